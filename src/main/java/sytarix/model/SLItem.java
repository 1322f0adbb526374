/*
 * Persistent item entity and base class of SLList, holding a title, an optional due day, a parent
 * list and a mark string. SLList.addChild and removeChild write the package-private parent field
 * directly. isList tells lists from plain items.
 */
package sytarix.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.Session;

@Entity
public class SLItem {

    /**
     * Assigned by Hibernate on save and null before that.
     */
    @Id
    @GeneratedValue
    private Long itemId;
    private String title;
    @ManyToOne
    SLList parent;
    /**
     * The DATE type stores only the day, so the values match SLUtil's dates in due-date queries.
     */
    @Temporal(TemporalType.DATE)
    private Date dueDate;
    private long lastModified;
    /**
     * Only the literals "Inbox" and "All" are recognised; the lists created in the test carry
     * null.
     */
    String mark;

    /**
     * No-argument constructor used by Hibernate when loading rows.
     */
    protected SLItem() {
    }

    public SLItem(String title) {
        this.title = title;
    }

    /**
     * Returns null when no row has that id.
     */
    public static SLItem findById(Long itemId, Session s) {
        return s.get(SLItem.class, itemId);
    }

    public Long getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public SLList getParent() {
        return parent;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isList() {
        return false;
    }

    public boolean isAll() {
        return "All".equals(mark);
    }

    public boolean isInbox() {
        return "Inbox".equals(mark);
    }

    @Override
    public String toString() {
        return title;
    }
}
