/*
 * Main window: the source list sits on the left and the item table on the right in a split pane,
 * with the shared drag-label glass pane as the frame's glass pane.
 */
package sytarix.main;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

class SytaRixView extends JFrame {

    /**
     * Static so that listeners and tests reach the pane without a frame reference.
     */
    static DragLabelGlassPane dragLabelGlassPane = new DragLabelGlassPane();

    SytaRixView() {
        super("SytaRix");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setGlassPane(dragLabelGlassPane);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                SLLeftSourceListComponent.getInstance().getComponent(),
                new JScrollPane(SLMiddleTableComponent.getInstance()));
        // Gives the left pane an initial 200-pixel width within the 800-pixel-wide frame.
        splitPane.setDividerLocation(200);
        add(splitPane);
        setSize(800, 600);
        setVisible(true);
        dragLabelGlassPane.setUp();
    }
}
