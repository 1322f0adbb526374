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
    private final Map<SLList, SLTreeListItem> entries = new HashMap<SLList, SLTreeListItem>();
    SourceListItem b = new SourceListItem(SLUtil.a.getString("today"));
    SourceListItem c = new SourceListItem(SLUtil.a.getString("tomorrow"));
    SourceListItem d = new SourceListItem(SLUtil.a.getString("nextweek"));

    static SLLeftSourceListComponent getInstance() {
        if (instance == null) {
            instance = new SLLeftSourceListComponent();
        }
        return instance;
    }

    private SLLeftSourceListComponent() {
        SourceListCategory lists = new SourceListCategory(SLUtil.a.getString("lists"));
        SourceListCategory scheduled = new SourceListCategory(SLUtil.a.getString("scheduled"));
        getModel().addCategory(lists);
        getModel().addCategory(scheduled);
        for (Object list : SytaRixController.getmSession()
                .createQuery("from SLList where parent is null order by itemId").list()) {
            getModel().addItemToCategory(entry((SLList) list), lists);
            addChildLists((SLList) list);
        }
        getModel().addItemToCategory(b, scheduled);
        getModel().addItemToCategory(c, scheduled);
        getModel().addItemToCategory(d, scheduled);
        addSourceListSelectionListener(new SourceListSelectionListener() {
            @Override
            public void sourceListItemSelected(SourceListItem item) {
                SLMiddleTableComponent.getInstance().a();
            }
        });
        CustomListsTreeTransferHandler.install((JTree) ((JScrollPane) getComponent().getComponent(0)).getViewport().getView());
        a();
    }

    private SLTreeListItem entry(SLList list) {
        if (!entries.containsKey(list)) {
            entries.put(list, new SLTreeListItem(list));
        }
        return entries.get(list);
    }

    private void addChildLists(SLList list) {
        for (SLItem child : list.getChildren()) {
            if (child.isList()) {
                a((SLList) child, list);
                addChildLists((SLList) child);
            }
        }
        b(list);
    }

    List<SLItem> due(SourceListItem entry) {
        Date day = entry == b ? SLUtil.e() : entry == c ? SLUtil.f() : SLUtil.g();
        return SytaRixController.getmSession().createQuery("from SLItem where dueDate = :d", SLItem.class)
                .setParameter("d", day).list();
    }

    void a() {
        b.setCounterValue(due(b).size());
        c.setCounterValue(due(c).size());
        d.setCounterValue(due(d).size());
    }

    void a(SLList list) {
        setSelectedItem(entry(list));
    }

    void b(SLList list) {
        int count = 0;
        for (SLItem child : list.getChildren()) {
            if (!child.isList()) {
                count++;
            }
        }
        entry(list).setCounterValue(count);
    }

    void a(SLList list, SLList parent) {
        getModel().addItemToItem(entry(list), entry(parent));
    }

    void b(SLList list, SLList oldParent) {
        getModel().removeItemFromItem(entry(list), entry(oldParent));
    }
}
