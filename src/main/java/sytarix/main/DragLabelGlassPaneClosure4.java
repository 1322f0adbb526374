package sytarix.main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DragLabelGlassPaneClosure4 extends ComponentAdapter {

    private final DragLabelGlassPane pane;

    DragLabelGlassPaneClosure4(DragLabelGlassPane pane) {
        this.pane = pane;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        pane.requestFocusInWindow();
    }
}
