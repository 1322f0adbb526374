/*
 * Hides the drag-label glass pane as soon as a mouse button is pressed on the component this
 * listener is attached to.
 */
package sytarix.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DragLabelGlassPaneMouseListener extends MouseAdapter {

    private final DragLabelGlassPane pane;

    DragLabelGlassPaneMouseListener(DragLabelGlassPane pane) {
        this.pane = pane;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        pane.hideGlassPane();
    }
}
