/*
 * Walks up from list through its parents and returns true when moved is list itself or one of its
 * ancestors, compared by identity; the loop ends at a list whose parent is null.
 */
package sytarix.main;

import sytarix.model.SLList;

class SLModelHelper {

    static boolean isWithin(SLList list, SLList moved) {
        for (SLList l = list; l != null; l = l.getParent()) {
            if (l == moved) {
                return true;
            }
        }
        return false;
    }
}
