/*
 * Holds the bundle of UI texts and builds dates relative to the current local day. They are
 * java.sql.Date values with no time part, so they compare equal to DATE columns in queries.
 */
package sytarix.main;

import java.time.LocalDate;
import java.util.Date;
import java.util.ResourceBundle;

class SLUtil {

    static final ResourceBundle bundle = ResourceBundle.getBundle("sytarix.main.sytarix");

    static Date today() {
        return day(0);
    }

    static Date tomorrow() {
        return day(1);
    }

    static Date nextWeek() {
        return day(7);
    }

    private static Date day(int days) {
        // plusDays rolls over month and year ends, for example from the 28th of February to the
        // 1st of March.
        return java.sql.Date.valueOf(LocalDate.now().plusDays(days));
    }
}
