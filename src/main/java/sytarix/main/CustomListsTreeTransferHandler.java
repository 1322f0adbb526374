/*
 * Supports moving items by drag-and-drop within a JTree of custom lists. A drag exports the
 * selected list as a TransferableSLItem and starts the drag image on the view's glass pane. On a
 * drop, canImport and importData each reload the dragged item from the controller's session, using
 * the id read through the string flavor. A drop onto a list row moves the item under that list. A
 * drop onto a non-list source-list row instead sets the item's due date. install attaches the
 * handler, the drop mode and a drop-location listener to a tree.
 */
package sytarix.main;

import com.explodingpixels.macwidgets.SourceListItem;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;

class CustomListsTreeTransferHandler extends TransferHandler {

    private static Logger logger = Logger.getLogger(CustomListsTreeTransferHandler.class.getName());

    /**
     * Only MOVE is offered. The move itself is carried out in importData, and exportDone removes
     * nothing from the source.
     */
    @Override
    public int getSourceActions(JComponent c) {
        return MOVE;
    }

    /**
     * Returns the screen-space bounds of the first entry of getSelectionRows, which startDrag uses
     * as the capture rectangle. Returns null when nothing is selected, or when anything throws,
     * such as a component that is not a JTree.
     */
    private static Rectangle getSelectionBounds(JComponent dragSrcComponent) {
        Rectangle selectionBoundary = null;
        try {
            JTree tree = (JTree) dragSrcComponent;
            int[] selRows = tree.getSelectionRows();
            if (selRows == null || selRows.length == 0) {
                return null;
            }
            selectionBoundary = tree.getRowBounds(selRows[0]);
            Point modifiedLocation = selectionBoundary.getLocation();
            // getRowBounds gives tree coordinates, but Robot.createScreenCapture in startDrag
            // needs screen coordinates, so only the origin is converted and the size is kept.
            SwingUtilities.convertPointToScreen(modifiedLocation, tree);
            selectionBoundary.setLocation(modifiedLocation);
            return selectionBoundary;
        } catch (Exception e) {
            logger.warn(e);
            return null;
        }
    }

    /**
     * Yields the SLList wrapped by the path's last node only when its user object is an
     * SLTreeListItem. A null path, any other user object, or a node that is not a
     * DefaultMutableTreeNode gives null, which callers read as "not a list row".
     */
    private static SLList getSLList(TreePath selPath) {
        if (selPath == null) {
            return null;
        }

        SLList selNodeSL = null;
        try {
            DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
            Object selNodeObj = selNode.getUserObject();
            if (selNodeObj == null) {
                selNodeSL = null;
            } else if (selNodeObj instanceof SLTreeListItem) {
                SLTreeListItem treeListItem = (SLTreeListItem) selNodeObj;
                selNodeSL = treeListItem.getSLList();
            }

        } catch (Exception e) {
            logger.warn(e);
            selNodeSL = null;
        }
        return selNodeSL;
    }

    /**
     * Complements getSLList: an SLTreeListItem is excluded, so a list row never matches here.
     * importData compares the result with the today, tomorrow and nextWeek items.
     */
    private static SourceListItem getSourceListItem(TreePath selPath) {
        if (selPath == null) {
            return null;
        }
        SourceListItem selNodeSL = null;
        try {
            DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
            Object selNodeObj = selNode.getUserObject();
            if (selNodeObj == null) {
                selNodeSL = null;
            } else if (selNodeObj instanceof SourceListItem
                    && !(selNodeObj instanceof SLTreeListItem)) {
                selNodeSL = (SourceListItem) selNodeObj;
            }

        } catch (Exception e) {
            logger.warn(e);
            selNodeSL = null;
        }
        return selNodeSL;
    }

    private SLList getSelectedSLList(JComponent c) {
        try {
            JTree tree = (JTree) c;
            TreePath selPath = tree.getSelectionPath();
            return getSLList(selPath);
        } catch (Exception e) {
            logger.warn(e);
            return null;
        }
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        SLItem slItem = getSelectedSLList(c);
        // Returning null from createTransferable cancels the drag. This happens for non-list rows
        // and for the All and Inbox lists, and in that case the glass pane is never started.
        if ((slItem == null) || slItem.isAll() || slItem.isInbox()) {
            logger.info("createTransferable: Can not move null or Inbox or All" + "; attempting " + slItem);
            return null;
        }
        logger.info("createTransferable: " + slItem + " " + slItem.getItemId());
        Rectangle selectionBoundary = getSelectionBounds(c);
        // Captures the dragged row's image at the bounds computed above. exportDone and importData
        // hide it again.
        SytaRixView.dragLabelGlassPane.startDrag(selectionBoundary);  // start drag animation
        return new TransferableSLItem(slItem);
    }

    @Override
    protected void exportDone(JComponent c, Transferable t, int action) {
        // Hidden before the null check, so a cancelled drag also clears the image.
        SytaRixView.dragLabelGlassPane.hideGlassPane();
        if (t == null) {
            return;
        }

        try {
            // Only logs. Any failure to read the data just ends the method.
            logger.info("exportDone: " + c.getClass() + "item action =" + action + t.getTransferData(TransferableSLItem.slItemFlavor));
        } catch (Exception e) {
            logger.warn(e);
            return;
        }
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
        SLItem slItemToDrop = null;
        SLList currentDropList = null;

        // Accepts only real drops that carry slItemFlavor. The id is then read through
        // stringFlavor and parsed with Long.decode, so a non-numeric id throws and the drop is
        // refused.
        if (!support.isDataFlavorSupported(TransferableSLItem.slItemFlavor)) {
            logger.info("canImport returning false$$$$$$$$$$$$$$$");
            return false;
        }

        if (!support.isDrop()) {
            logger.info("canImport returning false$$$$$$$$$$$$$$$");
            return false;
        }

        Transferable t = support.getTransferable();
        Object itemId;
        try {
            itemId = t.getTransferData(DataFlavor.stringFlavor);
            slItemToDrop = SLItem.findById(Long.decode((String) itemId), SytaRixController.getmSession()); //Should not find null item;

        } catch (Exception e) {
            logger.warn(e);
            return false;
        }
        if ((slItemToDrop == null) || slItemToDrop.isAll() || slItemToDrop.isInbox()) {
            logger.info("Can not move null or Inbox or All" + "; attempting " + slItemToDrop);
            return false;
        }

        // With DropMode.USE_SELECTION a JTree reports a JTree.DropLocation, so this cast holds for
        // drops on this tree.
        JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
        currentDropList = getSLList(dl.getPath());
        // A non-list target is accepted only if it is a scheduling row. An item whose parent
        // exists but has no due-date flag is refused. An item with no parent is accepted.
        if (currentDropList == null) {
            SourceListItem slitem = getSourceListItem(dl.getPath());
            if (slitem == null) {
                logger.info("Can not move - nothing to drop on");
                return false;
            }//if
            logger.info("attempting to drop on a scheduled list" + slitem);
            if (slItemToDrop.getParent() != null) {
                if (!slItemToDrop.getParent().getHasDueDate()) {
                    return false;
                }
            }
            return true;
        }//if null


        // Compares ids rather than objects to refuse dropping a list onto itself.
        if (currentDropList.getItemId().equals(slItemToDrop.getItemId())) {
            logger.debug("Can not move on yourself");
            return false;
        }
        // Dropping into the current parent would be a no-op move, so it is refused.
        if (currentDropList.equals(slItemToDrop.getParent())) {
            logger.info("Can not move from and to same list");
            return false;
        }

        // Refuses a list drop when SLModelHelper.isWithin(target, dragged) holds, per its message
        // moving a list into its own child.
        if (slItemToDrop.isList() && SLModelHelper.isWithin(currentDropList, (SLList) slItemToDrop)) {
            logger.info("Can not move into a child list!");
            return false;
        }
        if (!slItemToDrop.isList() && currentDropList.isAll()) {
            logger.info("Can not move an Item into All List!");
            return false;
        }

        logger.info("canImport: current Drop List " + currentDropList + ": " + currentDropList.getItemId());
        // The drop line is turned on only for accepted list targets. The scheduling-row branch
        // returns true without it.
        support.setShowDropLocation(true);
        return true;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport support) {
        SytaRixView.dragLabelGlassPane.hideGlassPane();
        // Re-runs every canImport check, then fetches the item again, so the code below can rely
        // on a non-null item and a valid target.
        if (!canImport(support)) {
            logger.info("importData returning false$$$$$$$$$$$$$$$");
            return false;
        }

        Transferable t = support.getTransferable();
        Object itemId;
        SLItem slItemToDrop = null;
        try {
            itemId = t.getTransferData(DataFlavor.stringFlavor);
            slItemToDrop = SLItem.findById(Long.decode((String) itemId), SytaRixController.getmSession());
        } catch (Exception e) {
            logger.warn(e);
            return false;
        }

        JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
        SLList currentDropList = getSLList(dl.getPath());
        if (currentDropList == null) {
            SourceListItem slitem = getSourceListItem(dl.getPath());
            // The transaction starts before the row is matched. If the row is none of the three
            // items, the item is still saved and committed unchanged.
            SytaRixController.getmSession().beginTransaction();
            try {
                if (slitem.equals(SLLeftSourceListComponent.getInstance().today)) {
                    slItemToDrop.setDueDate(SLUtil.today());
                    slItemToDrop.setLastModified(System.currentTimeMillis());
                }

                if (slitem.equals(SLLeftSourceListComponent.getInstance().tomorrow)) {
                    slItemToDrop.setDueDate(SLUtil.tomorrow());
                    slItemToDrop.setLastModified(System.currentTimeMillis());
                }

                if (slitem.equals(SLLeftSourceListComponent.getInstance().nextWeek)) {
                    slItemToDrop.setDueDate(SLUtil.nextWeek());
                    slItemToDrop.setLastModified(System.currentTimeMillis());
                }

                SytaRixController.getmSession().save(slItemToDrop);
                SytaRixController.getmSession().getTransaction().commit();
                // The scheduled counters and the middle table are refreshed only after the commit
                // succeeds.
                SLLeftSourceListComponent.getInstance().updateScheduledCounters();
                SLMiddleTableComponent.getInstance().reload();


            } catch (Exception e) {
                logger.warn(e);
                SytaRixController.getmSession().getTransaction().rollback();
                return false;
            }//catch

        } else {
            SLList oldParentList = slItemToDrop.getParent();
            logger.info("+++++Import Data: Moving " + slItemToDrop + ": " + slItemToDrop.getItemId()
                    + " ==> " + currentDropList + ": " + currentDropList.getItemId());
            try {
                SytaRixController.getmSession().beginTransaction();
                // Removal from the old parent and addition to the new one happen in one
                // transaction, so both parent lists change together.
                oldParentList.removeChild(slItemToDrop);
                currentDropList.addChild(slItemToDrop);
                slItemToDrop.setLastModified(System.currentTimeMillis());
                SytaRixController.getmSession().getTransaction().commit();

                SytaRixController.getmSession().save(oldParentList);
                SytaRixController.getmSession().save(currentDropList);
                SytaRixController.getmSession().save(slItemToDrop);


                SLLeftSourceListComponent customLists = SLLeftSourceListComponent.getInstance();
                // Only lists appear in the left tree, so only they are removed from the old branch
                // and re-added under the new one.
                if (slItemToDrop.isList()) {
                    customLists.removeList((SLList) slItemToDrop, oldParentList);
                    customLists.addList((SLList) slItemToDrop, currentDropList);
                }

                // Both counters change because one list lost a child and the other gained it. The
                // destination is then selected, and the moved item is selected in the reloaded
                // table.
                customLists.updateCounter(oldParentList);
                customLists.updateCounter(currentDropList);
                customLists.select(currentDropList);
                SLMiddleTableComponent.getInstance().reload();
                SLMiddleTableComponent.getInstance().select(slItemToDrop);
            } catch (Exception e) {
                logger.warn(e);
                // The failure may come after the commit, during the saves or the UI updates, when
                // no transaction is active. The isActive check avoids calling rollback then.
                if (SytaRixController.getmSession().getTransaction().isActive()) {
                    SytaRixController.getmSession().getTransaction().rollback();
                }
                return false;
            }//catch
        }//else

        return true;
    }

    /**
     * USE_SELECTION makes the tree's selection track the drop location during a drag. The property
     * listener is told of each dropLocation change.
     */
    public static void install(JTree tree) {
        tree.setDragEnabled(true);
        tree.setDropMode(DropMode.USE_SELECTION);
        tree.setTransferHandler(new CustomListsTreeTransferHandler());
        tree.addPropertyChangeListener("dropLocation", new CustomListsTreeDropLocationListener());
    }
}//CustomListsTreeTransferHandler
