/*
 * Moves the shared drag-label glass pane to follow the lists tree's drop location during a drag.
 * The drop point is converted from tree coordinates to screen coordinates first.
 */
package sytarix.main;

import java.awt.Component;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

class CustomListsTreeDropLocationListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        JTree.DropLocation dl = (JTree.DropLocation) evt.getNewValue();
        // The new drop location is null when there is no current drop target, and then the pane is
        // left where it is.
        if (dl != null) {
            Point point = dl.getDropPoint();
            // Converts the point in place, so the same Point object then holds screen coordinates.
            SwingUtilities.convertPointToScreen(point, (Component) evt.getSource());
            SytaRixView.dragLabelGlassPane.moveTo(point);
        }
    }
}
