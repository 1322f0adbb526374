package sytarix.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DragLabelGlassPaneClosure3 extends KeyAdapter {

    private final DragLabelGlassPane pane;

    DragLabelGlassPaneClosure3(DragLabelGlassPane pane) {
        this.pane = pane;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        pane.hideGlassPane();
    }
}
