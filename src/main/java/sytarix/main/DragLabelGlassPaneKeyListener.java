/*
 * Hides the drag-label glass pane on any key press, whichever key it is, by calling hideGlassPane.
 */
package sytarix.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DragLabelGlassPaneKeyListener extends KeyAdapter {

    private final DragLabelGlassPane pane;

    DragLabelGlassPaneKeyListener(DragLabelGlassPane pane) {
        this.pane = pane;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        pane.hideGlassPane();
    }
}
