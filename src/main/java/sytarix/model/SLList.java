/*
 * List entity: an SLItem that owns child items, including other lists, so together they form a
 * tree. children is the inverse side of SLItem.parent, so the stored link is each child's parent
 * field. addChild and removeChild update both sides in memory.
 */
package sytarix.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

@Entity
public class SLList extends SLItem {

    @OneToMany(mappedBy = "parent")
    private List<SLItem> children = new ArrayList<SLItem>();
    /**
     * The seed data sets this true for Inbox and false for All.
     */
    private boolean hasDueDate;

    protected SLList() {
    }

    public SLList(String title, boolean hasDueDate, String mark) {
        super(title);
        this.hasDueDate = hasDueDate;
        this.mark = mark;
    }

    public List<SLItem> getChildren() {
        return children;
    }

    public boolean getHasDueDate() {
        return hasDueDate;
    }

    public void addChild(SLItem item) {
        children.add(item);
        item.parent = this;
    }

    public void removeChild(SLItem item) {
        children.remove(item);
        // With its parent cleared, the child would load as a top-level item unless it is added to
        // another list.
        item.parent = null;
    }

    @Override
    public boolean isList() {
        return true;
    }
}
