/*
 * Builds the left-hand source list from two categories. The first holds the user's lists, loaded
 * from the database as a tree. The second holds fixed Today, Tomorrow and Next week entries. Every
 * tree node for an SLList comes from the entries map, so addList, removeList, select and
 * updateCounter all reuse one node per list. Selecting any entry reloads the middle table, which
 * calls due() to fill itself for scheduled entries. List counters count a list's direct non-list
 * children, and scheduled counters count the items due on that exact day.
 */
package sytarix.main;

import com.explodingpixels.macwidgets.SourceList;
import com.explodingpixels.macwidgets.SourceListCategory;
import com.explodingpixels.macwidgets.SourceListItem;
import com.explodingpixels.macwidgets.SourceListSelectionListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import sytarix.model.SLItem;
import sytarix.model.SLList;

class SLLeftSourceListComponent extends SourceList {

    private static SLLeftSourceListComponent instance;
    /**
     * The key is SLList, whose equality is object identity because neither entity class overrides
     * equals, so a lookup must use the same loaded instance.
     */
    private final Map<SLList, SLTreeListItem> entries = new HashMap<SLList, SLTreeListItem>();
    SourceListItem today = new SourceListItem(SLUtil.bundle.getString("today"));
    SourceListItem tomorrow = new SourceListItem(SLUtil.bundle.getString("tomorrow"));
    SourceListItem nextWeek = new SourceListItem(SLUtil.bundle.getString("nextweek"));

    /**
     * Lazily created without locking. The first call runs database queries, so SytaRixController
     * must already have opened the session.
     */
    static SLLeftSourceListComponent getInstance() {
        if (instance == null) {
            instance = new SLLeftSourceListComponent();
        }
        return instance;
    }

    private SLLeftSourceListComponent() {
        SourceListCategory lists = new SourceListCategory(SLUtil.bundle.getString("lists"));
        SourceListCategory scheduled = new SourceListCategory(SLUtil.bundle.getString("scheduled"));
        getModel().addCategory(lists);
        getModel().addCategory(scheduled);
        // Only lists with no parent go straight into the lists category, ordered by id. With the
        // seed data, Inbox therefore comes before All, and descendants are attached below by
        // addChildLists.
        for (SLList list : SytaRixController.getmSession()
                .createQuery("from SLList where parent is null order by itemId", SLList.class).list()) {
            getModel().addItemToCategory(entry(list), lists);
            addChildLists(list);
        }
        getModel().addItemToCategory(today, scheduled);
        getModel().addItemToCategory(tomorrow, scheduled);
        getModel().addItemToCategory(nextWeek, scheduled);
        addSourceListSelectionListener(new SourceListSelectionListener() {
            @Override
            public void sourceListItemSelected(SourceListItem item) {
                SLMiddleTableComponent.getInstance().reload();
            }
        });
        // Assumes the SourceList's first child is a JScrollPane whose view is the JTree. It
        // installs the drag-and-drop handler on that tree, and a different layout would throw
        // ClassCastException.
        CustomListsTreeTransferHandler.install((JTree) ((JScrollPane) getComponent().getComponent(0)).getViewport().getView());
        // Scheduled counters are computed here once. After due dates change,
        // updateScheduledCounters must be called again.
        updateScheduledCounters();
    }

    /**
     * Creates the item on first request and returns the same one afterwards. A lookup of a list
     * never added to the model therefore yields a node that is not in the tree.
     */
    private SLTreeListItem entry(SLList list) {
        if (!entries.containsKey(list)) {
            entries.put(list, new SLTreeListItem(list));
        }
        return entries.get(list);
    }

    /**
     * Depth-first: each child list is attached under its parent before its own children, so the
     * parent node already exists for addItemToItem. Plain items are skipped here and only counted.
     */
    private void addChildLists(SLList list) {
        for (SLItem child : list.getChildren()) {
            if (child.isList()) {
                addList((SLList) child, list);
                addChildLists((SLList) child);
            }
        }
        updateCounter(list);
    }

    List<SLItem> due(SourceListItem entry) {
        // Any entry other than today or tomorrow falls through to next week, so callers should
        // pass only scheduled entries. The match is on an exact date: Next week finds items due
        // exactly seven days from today, not within the coming week.
        Date day = entry == today ? SLUtil.today() : entry == tomorrow ? SLUtil.tomorrow() : SLUtil.nextWeek();
        return SytaRixController.getmSession().createQuery("from SLItem where dueDate = :d", SLItem.class)
                .setParameter("d", day).list();
    }

    /**
     * Runs three queries, one for each scheduled entry.
     */
    void updateScheduledCounters() {
        today.setCounterValue(due(today).size());
        tomorrow.setCounterValue(due(tomorrow).size());
        nextWeek.setCounterValue(due(nextWeek).size());
    }

    void select(SLList list) {
        setSelectedItem(entry(list));
    }

    /**
     * Counts only direct children that are not lists. For example, a list holding two items and
     * one sub-list with five items shows 2.
     */
    void updateCounter(SLList list) {
        int count = 0;
        for (SLItem child : list.getChildren()) {
            if (!child.isList()) {
                count++;
            }
        }
        entry(list).setCounterValue(count);
    }

    /**
     * Changes only the source-list model; the SLList children and the database must be updated
     * separately by the caller.
     */
    void addList(SLList list, SLList parent) {
        getModel().addItemToItem(entry(list), entry(parent));
    }

    /**
     * oldParent must be the list whose node currently holds this list's node, or nothing is
     * removed from the right place.
     */
    void removeList(SLList list, SLList oldParent) {
        getModel().removeItemFromItem(entry(list), entry(oldParent));
    }
}
