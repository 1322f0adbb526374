/*
 * Runs the real application against an in-memory H2 database and drives it with a Robot, like a
 * user. It clicks entries, drags lists and rows, and then checks the database through plain JDBC
 * and the tree and table state.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sytarix.model.SLItem;
import sytarix.model.SLList;

/**
 * The tests run in name order because each one depends on the tree and database left by the one
 * before.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SytaRixDragTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so query's
     * separate JDBC connections see the application's data.
     */
    private static final String URL = "jdbc:h2:mem:sytarix;DB_CLOSE_DELAY=-1";
    private static Robot robot;
    private static JTree tree;
    private static SLMiddleTableComponent table;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("sytarix.db", URL);
        SytaRixController.main(new String[0]);
        robot = new Robot();
        robot.setAutoDelay(30);
        // Polls until the glass pane is on screen, which means the window built on the event
        // thread is up.
        while (!SytaRixView.dragLabelGlassPane.isShowing()) {
            robot.delay(100);
        }
        // Runs on the event thread because list and item also change the source-list model.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                SytaRixController.getmSession().beginTransaction();
                SLList all = SytaRixController.getmSession()
                        .createQuery("from SLList where mark = 'All'", SLList.class).uniqueResult();
                // Resulting tree: All holds Home (with list Sub and item Milk), Work (with item
                // Report) and item Idea, while Inbox stays empty.
                SLList home = list("Home", all);
                list("Sub", home);
                item("Report", list("Work", all));
                item("Milk", home);
                item("Idea", all);
                SytaRixController.getmSession().getTransaction().commit();
            }
        });
        tree = (JTree) ((JScrollPane) SLLeftSourceListComponent.getInstance().getComponent().getComponent(0))
                .getViewport().getView();
        table = SLMiddleTableComponent.getInstance();
        robot.waitForIdle();
    }

    /**
     * Creates a list with due dates enabled, links and saves it, and adds its node by hand,
     * because the source list is not rebuilt from the database.
     */
    private static SLList list(String title, SLList parent) {
        SLList list = new SLList(title, true, null);
        parent.addChild(list);
        SytaRixController.getmSession().save(list);
        SLLeftSourceListComponent.getInstance().addList(list, parent);
        return list;
    }

    /**
     * Refreshes the list's counter, which the source list does not update on its own.
     */
    private static void item(String title, SLList list) {
        SLItem item = new SLItem(title);
        list.addChild(item);
        SytaRixController.getmSession().save(item);
        SLLeftSourceListComponent.getInstance().updateCounter(list);
    }

    /**
     * Reads one column of the first SLItem row with that title. The titles used are unique, and
     * r.next() is expected to find a row.
     */
    private static String query(String column, String title) throws Exception {
        try (Connection c = DriverManager.getConnection(URL);
                ResultSet r = c.createStatement().executeQuery(
                        "select " + column + " from SLItem where TITLE = '" + title + "'")) {
            r.next();
            return r.getString(1);
        }
    }

    /**
     * Only visible rows are searched, so a title inside a collapsed branch yields null.
     */
    private static TreePath path(String title) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath p = tree.getPathForRow(i);
            if (title.equals(String.valueOf(((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject()))) {
                return p;
            }
        }
        return null;
    }

    private static Point onScreen(JComponent c, Rectangle r) {
        // Aims 10 pixels in from the left edge at half the height. For example, bounds (20, 40,
        // 100, 18) give (30, 49) before the conversion to screen coordinates.
        Point p = new Point(r.x + 10, r.y + r.height / 2);
        SwingUtilities.convertPointToScreen(p, c);
        return p;
    }

    private static Point entry(String title) {
        return onScreen(tree, tree.getPathBounds(path(title)));
    }

    private static Point row(int row) {
        return onScreen(table, table.getCellRect(row, 0, true));
    }

    private static void click(Point p) {
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    /** Drags as a user does; answers whether the glass pane showed before the drop. */
    private static boolean drag(Point from, Point to) {
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Moves in ten even steps so that drag gestures and drop-location updates fire along the
        // way. For example, going from x=100 to x=200 passes 110, 120 and on up to 200.
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10);
        }
        robot.waitForIdle();
        // Read before the release, because the pane is expected to be hidden once the drop ends.
        boolean glassPaneShown = SytaRixView.dragLabelGlassPane.isVisible();
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // The extra pause lets drop handling finish before the caller checks results.
        robot.delay(300);
        robot.waitForIdle();
        return glassPaneShown;
    }

    @Test
    public void test1DemoMessageUntilClick() {
        assertTrue(SytaRixView.dragLabelGlassPane.isVisible());
        click(entry("Inbox"));
        assertFalse(SytaRixView.dragLabelGlassPane.isVisible());
    }

    @Test
    public void test2ListMovesOntoList() throws Exception {
        drag(entry("Work"), entry("Home"));
        assertEquals(query("ITEMID", "Home"), query("PARENT_ITEMID", "Work"));
        assertEquals("Home", path("Work").getParentPath().getLastPathComponent().toString());
    }

    @Test
    public void test3ItemMovesFromTableOntoList() throws Exception {
        click(entry("Work"));
        drag(row(0), entry("Inbox"));
        assertEquals(query("ITEMID", "Inbox"), query("PARENT_ITEMID", "Report"));
        assertEquals("Report", table.getValueAt(table.getSelectedRow(), 0));
    }

    @Test
    public void test4ItemScheduledOnlyWhereListHasDueDates() throws Exception {
        click(entry("Home"));
        drag(row(0), entry("Tomorrow"));
        assertEquals(SLUtil.tomorrow().toString(), query("DUEDATE", "Milk"));
        click(entry("All"));
        drag(row(0), entry("Tomorrow"));
        assertNull(query("DUEDATE", "Idea"));
    }

    @Test
    public void test5RefusedDropsChangeNothing() throws Exception {
        drag(entry("Inbox"), entry("Home"));
        assertNull(query("PARENT_ITEMID", "Inbox"));
        click(entry("Inbox"));
        drag(row(0), entry("All"));
        assertEquals(query("ITEMID", "Inbox"), query("PARENT_ITEMID", "Report"));
        drag(entry("Home"), entry("Sub"));
        assertEquals(query("ITEMID", "All"), query("PARENT_ITEMID", "Home"));
    }

    @Test
    public void test6GlassPaneShowsWhileListIsDragged() {
        assertTrue(drag(entry("Sub"), entry("Work")));
        assertFalse(SytaRixView.dragLabelGlassPane.isVisible());
    }
}
