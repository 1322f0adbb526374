/*
 * A transparent JPanel with no layout, used as a glass pane. During a drag it draws a faded screen
 * capture of the dragged row that follows the mouse. When there is no drag image and setUp has
 * created the label, it paints a translucent white veil with a message from the bundle. startDrag
 * captures the image and records where the mouse sits inside it, moveTo repositions it from screen
 * points, and hideGlassPane drops the image and hides the pane.
 */
package sytarix.main;

import com.explodingpixels.util.PlatformUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class DragLabelGlassPane extends JPanel {

    private static Logger logger = Logger.getLogger(DragLabelGlassPane.class.getName());
    private JLabel label;
    private Point pointInPane;
    private Point mouseScreenPoint;
    private BufferedImage dragImage;
    /**
     * Mouse offset inside the captured row at drag start, in screen pixels.
     */
    private int xMouseStartOffset;
    private int yMouseStartOffset;
    /**
     * Starting screen y, which moveTo uses to choose a ±4 pixel nudge.
     */
    private int yMouseStart;

    public DragLabelGlassPane() {
        setLayout(null);
        this.setOpaque(false);
    }

    public final void hideGlassPane() {
        logger.info("hideGlassPane ");
        // With dragImage null, paintComponent falls back to the veil branch. pointInPane is left
        // as it was.
        dragImage = null;
        setVisible(false);
        repaint();
    }

    public final void startDrag(Rectangle draggedComponentScreenBounds) {
        logger.info("DLGP:     init ");
        try {

            // Robot cannot be created in a headless environment. Any failure here is logged
            // through java.util.logging, and the method goes on to set up the mouse offsets
            // anyway.
            Robot robot = new Robot();
            dragImage = robot.createScreenCapture(draggedComponentScreenBounds);

            // Redraws the capture at 30% opacity into a premultiplied ARGB image of the same size.
            BufferedImage img = new BufferedImage(dragImage.getWidth(),
                    dragImage.getHeight(),
                    BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g2 = img.createGraphics();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
            g2.drawImage(dragImage, null, 0, 0);
            g2.dispose();
            dragImage = img;
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(DragLabelGlassPane.class.getName()).log(Level.SEVERE, null, ex);
        }

        mouseScreenPoint = MouseInfo.getPointerInfo().getLocation();
        pointInPane = new Point(mouseScreenPoint);
        SwingUtilities.convertPointFromScreen(pointInPane, this);
        logger.debug("                      draggedComponent Screen Bounds: " + draggedComponentScreenBounds);
        logger.debug("                      Start Mouse Screen Location   : " + mouseScreenPoint);
        logger.debug("Start Mouse Location (Pane)   : " + pointInPane);
        // Example: a row at screen (100,200) with the mouse at (130,208) gives offsets 30 and 8.
        xMouseStartOffset = mouseScreenPoint.x - draggedComponentScreenBounds.x;
        yMouseStartOffset = mouseScreenPoint.y - draggedComponentScreenBounds.y;
        yMouseStart = mouseScreenPoint.y;
        logger.info("xMouseStartOffset =" + xMouseStartOffset
                + "  yMouseStartOffset = " + yMouseStartOffset);
        this.setVisible(true);
    }

    public final void moveTo(Point sp) {
        int yDelta = 0;
        // Nudges the image 4 pixels up when the mouse is above its start, 4 down when below, and
        // not at all at the same y.
        if (sp.y < yMouseStart) {
            yDelta = -4;
        }
        if (sp.y > yMouseStart) {
            yDelta = 4;
        }
        mouseScreenPoint = sp;
        pointInPane = new Point(mouseScreenPoint);
        SwingUtilities.convertPointFromScreen(pointInPane, this);

        logger.debug("                     MoveTo Mouse Screen Location  : " + mouseScreenPoint);
        logger.debug("MoveTo Mouse Location (Pane)  : " + pointInPane);
        // Example: with offsets 30 and 8, a pane point of (150,300) below the start gives a
        // drawing origin of (120,296).
        pointInPane.x = pointInPane.x - xMouseStartOffset;
        pointInPane.y = pointInPane.y - yMouseStartOffset + yDelta;
        logger.debug("MoveTo adj Mouse Location (Pane)  : " + pointInPane);
        repaint();
    }

    @Override
    @SuppressWarnings("empty-statement")
    protected void paintComponent(Graphics g) {
        if (dragImage != null && pointInPane != null) {
            // On the Mac the offset point from moveTo is used as is. Elsewhere the x offset is
            // subtracted again and the y offset added back.
            if (PlatformUtils.isMac()) {
                logger.debug("drawing at Mouse Location (Pane):=" + pointInPane);
                g.drawImage(this.dragImage, pointInPane.x, pointInPane.y, null);
            } else {
                g.drawImage(this.dragImage, pointInPane.x - xMouseStartOffset,
                        pointInPane.y + yMouseStartOffset, null);
            }
        } else {
            if (label == null) {
                return;
            } else {

                Graphics2D graphics = (Graphics2D) g;
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);


                Rectangle rect = graphics.getClipBounds();
                AlphaComposite composite =
                        AlphaComposite.SrcOver.derive(0.75f);

                Composite oldComposite = graphics.getComposite();
                graphics.setComposite(composite);
                graphics.setColor(getBackground());
                graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
                FontMetrics fontMetrics = g.getFontMetrics();
                // Places the text at a quarter of the free width and centres it vertically, less
                // the font descent. The label's own size enters both.
                int x = (getWidth() - label.getWidth()) / 4;
                int y = (getHeight() - label.getHeight() - fontMetrics.getDescent()) / 2;
                graphics.setColor(Color.darkGray);
                graphics.drawString(SLUtil.bundle.getString("demomsg"), x, y);

            }
        }
    }

    /**
     * Must be called for the veil to be drawn, because label stays null until then.
     * setFocusTraversalKeysEnabled(false) lets Tab reach the key listener instead of moving focus.
     */
    final void setUp() {
        label = new JLabel();

        addMouseListener(new DragLabelGlassPaneMouseListener(this));

        addMouseMotionListener(new DragLabelGlassPaneMouseMotionListener());

        addKeyListener(new DragLabelGlassPaneKeyListener(this));
        setFocusTraversalKeysEnabled(false);

        addComponentListener(new DragLabelGlassPaneComponentListener(this));

        setBackground(Color.WHITE);
        setFont(new Font("Default", Font.BOLD, 16));
        this.setVisible(true);
    }
}
