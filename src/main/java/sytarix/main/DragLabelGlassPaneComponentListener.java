/*
 * Asks for keyboard focus for the drag-label glass pane each time it is shown, so that key events
 * can reach it.
 */
package sytarix.main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DragLabelGlassPaneComponentListener extends ComponentAdapter {

    private final DragLabelGlassPane pane;

    DragLabelGlassPaneComponentListener(DragLabelGlassPane pane) {
        this.pane = pane;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        pane.requestFocusInWindow();
    }
}
