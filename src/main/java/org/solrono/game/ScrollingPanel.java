/*
 * A GamePanel whose game area (width by height) is larger than the part shown on screen; the
 * Rectangle visible marks the shown part in game coordinates. Each paint moves visible by the
 * velocity (vx, vy), clamps it inside the area, draws the whole game into an offscreen image and
 * copies only the visible part to the screen. Arrow keys and mouse drags set the velocity, and
 * mouse coordinates are shifted by visible.x and visible.y into game coordinates before reaching
 * the GamePanel handlers. A drag scrolls only when the game does not consume it and the selected
 * entity, if any, touches or leaves the visible edge.
 */
package org.solrono.game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * A GamePanel class that scrolls the display area in response to user interaction.
 */
public class ScrollingPanel extends GamePanel {

    /**
     * The Image object used as the offscreen buffer.
     */
    protected Image offscreenImg;

    /**
     * The Graphics object used as the offscreen buffer.
     */
    protected Graphics offscreen;

    /**
     * The Rectangle that determines the dimensions of the portion of this ScrollingPanel that is currently visible to the user.
     */
    protected Rectangle visible;

    /**
     * The velocity of this ScrollingPanel along the x-axis.
     */
    protected double vx = 0;

    /**
     * The velocity of this ScrollingPanel along the y-axis.
     */
    protected double vy = 0;

    /**
     * The base magnitude of the velocity of this ScrollingPanel on both its axes.
     */
    protected double vmag = 8;

    /**
     * The x-coordinate of the previous mouse position.
     */
    protected int prevX = 0;

    /**
     * The y-coordinate of the previous mouse position.
     */
    protected int prevY = 0;

    /**
     * The boolean flag that indicates whether the ScrollingPanel should scroll the user's view by moving through the game rather than moving
     * the current Entity.
     */
    protected boolean scrolling = false;

    // Construction
    public ScrollingPanel(int visibleWidth, int visibleHeight, int aWidth, int aHeight) {
        // The full area is the panel's width and height. minSize is then replaced by the visible
        // size, and constantBounds makes GamePanel.setBounds leave width, height and the game's
        // bounds alone.
        super(aWidth, aHeight);
        // A Rectangle built from a width and height starts at the origin, so the view begins at
        // the top-left corner.
        visible = new Rectangle(visibleWidth, visibleHeight);
        minSize = new Dimension(visibleWidth, visibleHeight);
        constantBounds = true;
    }

    public ScrollingPanel(int visibleWidth, int visibleHeight, int aWidth, int aHeight, Game aGame) {
        super(aWidth, aHeight, aGame);
        visible = new Rectangle(visibleWidth, visibleHeight);
        minSize = new Dimension(visibleWidth, visibleHeight);
        constantBounds = true;
    }

    protected void createOffscreen() {
        try {
            // If creation fails, offscreen is set to null so the next paint tries again.
            offscreenImg = createImage(width, height);
            offscreen = offscreenImg.getGraphics();
            offscreen.setColor(Color.white);
        } catch (Exception e) {
            offscreen = null;
        }
    }

    /**
     * The preferred size is the visible size and the maximum is the full area, so a layout gives
     * the panel the window size rather than the whole game.
     */
    public Dimension getPreferredSize() {
        return minSize;
    }

    public Dimension getMaximumSize() {
        return new Dimension(width, height);
    }

    public void setBounds(int x, int y, int aWidth, int aHeight) {
        // The requested size is clamped to the game area. With an 800x600 area, setBounds(0, 0,
        // 1000, 500) gives an 800x500 view and component.
        visible.width = aWidth;
        if (visible.width > width) visible.width = width;
        visible.height = aHeight;
        if (visible.height > height) visible.height = height;
        super.setBounds(x, y, visible.width, visible.height);
    }

    public void setScrolling(boolean value) {
        scrolling = value;
    }

    public boolean hitVisibleBounds(Entity object) {
        Rectangle bnds = object.getBoundingBox();
        boolean hitLWall = (bnds.x < visible.x);
        boolean hitRWall = false;
        boolean hitTWall = (bnds.y < visible.y);
        boolean hitBWall = false;

        // The right edge is tested only when the left one is not hit. With visible.x 100,
        // visible.width 300 and a box 20 wide, a box at x greater than 380 counts as a hit.
        if (!hitLWall)
            hitRWall = (bnds.x > visible.x + visible.width - bnds.width);

        if (!hitTWall)
            hitBWall = (bnds.y > visible.y + visible.height - bnds.height);

        return hitLWall || hitTWall || hitRWall || hitBWall;
    }

    public void paint(Graphics g) {
        // One time unit per paint, so the view moves vx and vy pixels per repaint and scroll speed
        // follows how often paint runs.
        move(1);

        if (offscreen == null)
            createOffscreen();

        // The overridden drawBackground clears only the visible region of the buffer.
        drawBackground(offscreen);

        if (itsGame != null)
            itsGame.draw(offscreen, this);

        // The source rectangle is visible and the destination starts at 0,0, so only the shown
        // part of the full-area buffer reaches the screen.
        g.drawImage(offscreenImg, 0, 0, visible.width, visible.height, visible.x, visible.y, visible.x + visible.width,
                visible.y + visible.height, this);
        // Drawn on the screen graphics, in screen coordinates rather than game coordinates.
        drawTextInfo(g);
    }

    public synchronized void drawBackground(Graphics g) {
        Color oldColor = g.getColor();
        g.setColor(backgroundColor);
        g.fillRect(visible.x, visible.y, visible.width, visible.height);
        g.setColor(oldColor);
    }

    public void move(double time) {
        // The cast drops the fraction: vx 5.66 moves 5 pixels.
        visible.x += (int) (vx * time);
        visible.y += (int) (vy * time);

        fixToBounds();
    }

    public boolean fixToBounds() {
        boolean fixed = false;
        if (visible.x < 0) {
            visible.x = 0;
            fixed = true;
        }
        if (visible.y < 0) {
            visible.y = 0;
            fixed = true;
        }
        // If the view is as wide as the area, x is clamped to 0.
        if (visible.x > width - visible.width) {
            visible.x = width - visible.width;
            fixed = true;
        }
        if (visible.y > height - visible.height) {
            visible.y = height - visible.height;
            fixed = true;
        }

        return fixed;
    }

    public synchronized boolean pressedKey(int key) {
        // The game sees the key first; if it consumes the key, the view does not scroll.
        if (super.pressedKey(key)) return true;

        switch (key) {
            // Left and right both set vx, so the key pressed last wins.
            case KeyEvent.VK_LEFT:
                vx = -vmag;
                break;
            case KeyEvent.VK_RIGHT:
                vx = vmag;
                break;
            case KeyEvent.VK_UP:
                vy = -vmag;
                break;
            case KeyEvent.VK_DOWN:
                vy = vmag;
                break;
        }

        switch (key) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                setScrolling(true);
                return true;
            default:
                return false;
        }
    }

    public synchronized boolean releasedKey(int key) {
        if (super.releasedKey(key)) return true;

        // Releasing either horizontal key stops all horizontal motion, even if the other key is
        // still held.
        switch (key) {
            case KeyEvent.VK_LEFT:
                vx = 0;
                break;
            case KeyEvent.VK_RIGHT:
                vx = 0;
                break;
            case KeyEvent.VK_UP:
                vy = 0;
                break;
            case KeyEvent.VK_DOWN:
                vy = 0;
                break;
        }

        switch (key) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                setScrolling(false);
                return true;
            default:
                return false;
        }
    }

    public synchronized boolean pressedMouse(int x, int y) {
        // The previous position is kept in screen coordinates, as the starting point for the drag
        // direction.
        prevX = x;
        prevY = y;
        // If the game does not take the press, scrolling is switched on. Either way the press
        // counts as handled.
        if (!super.pressedMouse(x + visible.x, y + visible.y)) {
            setScrolling(true);
        }
        return true;
    }

    public synchronized boolean releasedMouse(int x, int y) {
        if (super.releasedMouse(x + visible.x, y + visible.y)) return true;

        // A release the game did not take ends any scroll in progress.
        if (scrolling) {
            vx = vy = 0;
            setScrolling(false);
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean draggedMouse(int x, int y) {
        double dx, dy, magnitude, ux, uy;

        // GamePanel returns true when the game is not accepting input, so drag scrolling happens
        // only with no game, or with a game that is accepting input and does not consume the drag.
        if (!super.draggedMouse(x + visible.x, y + visible.y)) {
            if (itsGame == null || itsGame.getCurrentSelection() == null || hitVisibleBounds(itsGame.getCurrentSelection())) {
                dx = x - prevX;
                dy = y - prevY;

                // Only the drag direction is used, so speed is always vmag. A drag of (3, 4) gives
                // magnitude 5, unit (0.6, 0.8) and velocity (4.8, 6.4) with vmag 8.
                magnitude = Math.sqrt(dx * dx + dy * dy);

                ux = dx / magnitude;
                uy = dy / magnitude;

                vx = ux * vmag;
                vy = uy * vmag;

                // The next drag event measures from here, so the direction follows the latest
                // motion.
                prevX = x;
                prevY = y;
                setScrolling(true);
            } else {
                vx = vy = 0;
                setScrolling(false);
            }
        }

        return true;
    }

    public synchronized boolean movedMouse(int x, int y) {
        // Mouse moves are only shifted into game coordinates; they never change the scroll.
        return super.movedMouse(x + visible.x, y + visible.y);
    }
}
