/*
 * Shows the items of the entry selected in the left source list as a single-selection table of
 * title and due date, and lets the selected row be dragged out as a move. The rows list mirrors
 * the table model row for row, so a row index maps straight back to its SLItem. reload and addRow
 * keep both in step.
 */
package sytarix.main;

import com.explodingpixels.macwidgets.SourceListItem;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

import sytarix.model.SLItem;

class SLMiddleTableComponent extends JTable {

    private static SLMiddleTableComponent instance;
    /**
     * Index i here is table row i. This holds because no row sorter is set, so view and model
     * indices match.
     */
    private final List<SLItem> rows = new ArrayList<SLItem>();
    private final DefaultTableModel model = new DefaultTableModel(
            new Object[] {SLUtil.bundle.getString("title"), SLUtil.bundle.getString("due")}, 0);

    static SLMiddleTableComponent getInstance() {
        if (instance == null) {
            instance = new SLMiddleTableComponent();
        }
        return instance;
    }

    private SLMiddleTableComponent() {
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setDragEnabled(true);
        setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return MOVE;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                // Returns null with no row selected, so a drag without a selection exports
                // nothing.
                return getSelectedRow() < 0 ? null : new TransferableSLItem(rows.get(getSelectedRow()));
            }
        });
    }

    /**
     * Clears both the rows list and the model before refilling, keeping them the same length.
     */
    void reload() {
        rows.clear();
        model.setRowCount(0);
        SourceListItem selected = SLLeftSourceListComponent.getInstance().getSelectedItem();
        // A list entry shows its direct non-list children; a scheduled entry shows items due on
        // that day; with nothing selected the table stays empty.
        if (selected instanceof SLTreeListItem) {
            for (SLItem item : ((SLTreeListItem) selected).getSLList().getChildren()) {
                if (!item.isList()) {
                    addRow(item);
                }
            }
        } else if (selected != null) {
            for (SLItem item : SLLeftSourceListComponent.getInstance().due(selected)) {
                addRow(item);
            }
        }
    }

    private void addRow(SLItem item) {
        rows.add(item);
        model.addRow(new Object[] {item.getTitle(), item.getDueDate()});
    }

    /**
     * indexOf compares by identity, so the item must be the same instance that reload added;
     * otherwise nothing is selected.
     */
    void select(SLItem item) {
        int row = rows.indexOf(item);
        if (row >= 0) {
            setRowSelectionInterval(row, row);
        }
    }
}
