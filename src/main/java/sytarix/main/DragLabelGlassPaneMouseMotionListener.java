/*
 * Consumes every mouse-move and mouse-drag event it receives, marking them handled so they are not
 * passed on for further processing.
 */
package sytarix.main;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragLabelGlassPaneMouseMotionListener extends MouseMotionAdapter {

    @Override
    public void mouseMoved(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        e.consume();
    }
}
