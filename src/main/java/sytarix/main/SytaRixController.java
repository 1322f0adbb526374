/*
 * Starts the application. It opens a single Hibernate session on an H2 database, seeds the
 * built-in Inbox and All lists on the first run, and then builds the window on the Swing event
 * thread. The session lives in a static field that every class reaches through getmSession. main
 * must therefore run before any UI class touches the database.
 */
package sytarix.main;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

import sytarix.model.SLItem;
import sytarix.model.SLList;

public class SytaRixController {

    private static Logger logger = Logger.getLogger(SytaRixController.class.getName());
    private static Session mSession;

    public static Session getmSession() {
        return mSession;
    }

    public static void main(String[] args) {
        // The sytarix.db system property overrides the file database; the test sets it to an
        // in-memory URL.
        String url = System.getProperty("sytarix.db", "jdbc:h2:~/sytarix");
        logger.info("database " + url);
        // The update schema mode creates or alters tables to fit the two entity classes at
        // startup.
        mSession = new Configuration()
                .setProperty("hibernate.connection.url", url)
                .setProperty("hibernate.hbm2ddl.auto", "update")
                .addAnnotatedClass(SLItem.class)
                .addAnnotatedClass(SLList.class)
                .buildSessionFactory().openSession();
        // The query also returns lists, because SLList extends SLItem. Seeding therefore happens
        // only when no rows exist at all, and later starts do not duplicate Inbox and All.
        if (mSession.createQuery("from SLItem").list().isEmpty()) {
            mSession.beginTransaction();
            mSession.save(new SLList("Inbox", true, "Inbox"));
            mSession.save(new SLList("All", false, "All"));
            mSession.getTransaction().commit();
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new SytaRixView();
            }
        });
    }
}
