/*
 * A Swing panel that hands keyboard and mouse input to a Game and paints it. Inner adapters turn
 * each AWT event into a synchronized panel method, which passes the key code or coordinates to the
 * current game; when no game is set, each of these methods returns false. Painting fills the
 * background, lets the game draw itself on top, then calls the drawTextInfo hook. When the panel's
 * size changes, the new size is pushed to the game unless constantBounds is set.
 */
package org.solrono.game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

/**
 * A JPanel class that handles user interaction and display of the currently selected game.
 */
public class GamePanel extends JPanel {

    /**
     * The currently selected Game object
     */
    protected Game itsGame;

    /**
     * The width of the panel.
     */
    protected int width;

    /**
     * The height of the panel.
     */
    protected int height;

    /**
     * The minimum dimensions of this GamePanel.
     */
    protected Dimension minSize;

    /**
     * The boolean flag that indicates whether the bounds of this GamePanel are allowed to change.
     */
    protected boolean constantBounds = false;

    /**
     * The Color that is used as the background color of this GamePanel.
     */
    protected Color backgroundColor = Color.white;

    // Construction
    public GamePanel(int aWidth, int aHeight) {
        width = aWidth;
        height = aHeight;
        // minSize keeps the construction size; later setBounds calls change width and height but
        // never minSize.
        minSize = new Dimension(width, height);
        setupInterface();
    }

    public GamePanel(int aWidth, int aHeight, Game aGame) {
        this(aWidth, aHeight);
        // The game is not resized here; it keeps the bounds from its own constructor until a
        // setBounds call brings a different size.
        itsGame = aGame;
    }

    public void setupInterface() {
        addKeyListener(new GPKeyAdapter());
        addMouseListener(new GPMouseAdapter());
        addMouseMotionListener(new GPMouseMotionAdapter());
        // Without focus the panel gets no key events, so pressedKey and releasedKey would never
        // run.
        setFocusable(true);
    }

    public synchronized void setGame(Game game) {
        // Synchronized like the input handlers, so a game swap waits until any running handler has
        // returned.
        itsGame = game;
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        return minSize;
    }

    public void setBounds(int x, int y, int aWidth, int aHeight) {
        super.setBounds(x, y, aWidth, aHeight);

        // Only a real size change is passed on. With a 400x200 panel, setBounds(0, 0, 400, 200)
        // does nothing, while setBounds(0, 0, 500, 200) calls itsGame.setBounds(500, 200). With
        // constantBounds true, width and height stay as constructed.
        if (!constantBounds && (width != aWidth || height != aHeight)) {
            width = aWidth;
            height = aHeight;
            if (itsGame != null)
                itsGame.setBounds(aWidth, aHeight);
        }
    }

    public void paintComponent(Graphics g) {
        drawBackground(g);
        if (itsGame != null)
            itsGame.draw(g, this);
        // Drawn last so any text overlay sits above the game.
        drawTextInfo(g);
    }

    public synchronized void drawBackground(Graphics g) {
        Color oldColor = g.getColor();
        g.setColor(backgroundColor);
        // Fills the stored width and height, not the component's current size.
        g.fillRect(0, 0, width, height);
        g.setColor(oldColor);
    }

    /**
     * Empty hook for subclasses.
     */
    public void drawTextInfo(Graphics g) {
    }

    public synchronized boolean pressedKey(int key) {
        if (itsGame != null) {
            // Key presses reach the game whatever its status.
            return itsGame.keyPressed(key);
        }
        return false;
    }

    public synchronized boolean releasedKey(int key) {
        return itsGame != null && itsGame.keyReleased(key);
    }

    public synchronized boolean clickedMouse(int x, int y) {
        // A click only starts a game that is INTRODUCING; clicks in any other status are ignored.
        if (itsGame != null && itsGame.getStatus() == Game.INTRODUCING) {
            itsGame.run();
            return true;
        }
        return false;
    }

    public synchronized boolean pressedMouse(int x, int y) {
        if (itsGame != null) {
            if (itsGame.acceptsInput()) {
                return itsGame.select(x, y);
            }
            // A game that is not accepting input still counts the event as handled, so subclasses
            // that check this result take no action of their own.
            return true;
        }
        return false;
    }

    public synchronized boolean releasedMouse(int x, int y) {
        if (itsGame != null) {
            // Unlike a press, a release is forwarded whatever the status, so the game always sees
            // the end of a selection.
            return itsGame.deSelect(x, y);
        }
        return false;
    }

    public synchronized boolean draggedMouse(int x, int y) {
        if (itsGame != null) {
            if (itsGame.acceptsInput()) {
                return itsGame.drag(x, y);
            }
            return true;
        }
        return false;
    }

    public synchronized boolean movedMouse(int x, int y) {
        if (itsGame != null) {
            if (itsGame.acceptsInput()) {
                return itsGame.move(x, y);
            }
            return true;
        }
        return false;
    }

    /**
     * The adapters discard the boolean results; those only matter to subclasses that call these
     * methods through super.
     */
    class GPKeyAdapter extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            pressedKey(e.getKeyCode());
        }

        public void keyReleased(KeyEvent e) {
            releasedKey(e.getKeyCode());
        }
    }

    class GPMouseAdapter extends MouseAdapter {
        public synchronized void mouseClicked(MouseEvent e) {
            clickedMouse(e.getX(), e.getY());
        }

        public synchronized void mousePressed(MouseEvent e) {
            pressedMouse(e.getX(), e.getY());
        }

        public synchronized void mouseReleased(MouseEvent e) {
            releasedMouse(e.getX(), e.getY());
        }
    }

    class GPMouseMotionAdapter extends MouseMotionAdapter {
        public synchronized void mouseDragged(MouseEvent e) {
            draggedMouse(e.getX(), e.getY());
        }

        public synchronized void mouseMoved(MouseEvent e) {
            movedMouse(e.getX(), e.getY());
        }
    }
}
