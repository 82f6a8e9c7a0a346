package org.solrono.game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

/**
 * A class that implements the methods exposed to handle the actions associated with a game.
 */
public abstract class Game {

    /**
     * Status codes. Only RUNNING lets GamePanel pass select, drag and move to the game; a mouse
     * click moves INTRODUCING to RUNNING.
     */
    public static final int LOADING = 0;
    public static final int INTRODUCING = 1;
    public static final int RUNNING = 2;
    public static final int COMPLETED = 3;
    public static final int FAILED = 4;
    public static final int PAUSED = 5;
    public static final int ALLCOMPLETED = 6;
    /**
     * An array containing the images that are used in the game.
     */
    protected Image imgs[];
    /**
     * An array containing the sounds that are used in the game.
     */
    protected Sound snds[];

    /**
     * A String value containing the current message displayed on screen.
     */
    protected String message = "";

    /**
     * An int value containing the current status of the game.
     * <p>
     * Common values: LOADING, INTRODUCING, RUNNING, PAUSED, COMPLETED, FAILED
     */
    protected int status = RUNNING;

    /**
     * An int value containing the current score of the game.
     * <p>
     * Typically the units are specific to the game mechanics.
     */
    protected int score = 0;

    /**
     * An int value containing the maximum x-axis value that is in the game's coordinate space.
     */
    protected int maxX = 400;

    /**
     * An int value containing the maximum y-axis value that is in the game's coordinate space.
     */
    protected int maxY = 200;

    /**
     * An int value containing the x-coordinate of the previous mouse position.
     */
    protected int prevX = 0;

    /**
     * An int value containing the y-coordinate of the previous mouse position.
     */
    protected int prevY = 0;

    /**
     * The Entity object which is currently selected.
     */
    protected Entity currentSelection;

    /**
     * The Color that is used as the background color of games.
     */
    protected static Color backgroundColor = null;

    // Construction
    public Game(int wWidth, int wHeight, Image srcImgs[], Sound srcSnds[]) {
        // The arrays are kept as passed, not copied, so the entity helpers read whatever the
        // caller's arrays hold.
        maxX = wWidth;
        maxY = wHeight;
        imgs = srcImgs;
        snds = srcSnds;
    }

    /**
     * Returns imgs[resi..resf], both ends inclusive, or null when the range is reversed or outside
     * imgs. Example: resi 2, resf 4 gives imgs[2], imgs[3], imgs[4].
     */
    public Image[] createEntityImgs(int resi, int resf) {
        if (resi > resf || resf >= imgs.length || resi < 0)
            return null;

        Image[] imgArray = new Image[resf - resi + 1];
        for (int i = resi; i <= resf; i++) {
            imgArray[i - resi] = imgs[i];
        }

        return imgArray;
    }

    public Sound[] createEntitySounds(int resi, int resf) {
        // Same inclusive layout as createEntityImgs: element 0 is snds[resi].
        Sound[] clipArray = new Sound[resf - resi + 1];
        for (int i = resi; i <= resf; i++) {
            clipArray[i - resi] = snds[i];
        }

        return clipArray;
    }

    // Methods
    public void run() {
        status = RUNNING;
    }

    public boolean step() {
        message = "step function has not been implemented";
        return false;
    }

    public void draw(Graphics g, ImageObserver observer) {
        message = "draw function has not been implemented";
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        status = value;
    }

    public Entity getCurrentSelection() {
        return currentSelection;
    }

    /**
     * In every status but RUNNING, GamePanel swallows presses, drags and moves without calling the
     * game.
     */
    public boolean acceptsInput() {
        return status == RUNNING;
    }

    public void setBounds(int aMaxX, int aMaxY) {
        maxX = aMaxX;
        maxY = aMaxY;
    }

    public boolean keyPressed(int key) {
        message = "keyPressed function has not been implemented";
        return false;
    }

    public synchronized void keyPressed(int key, int index) {

    }

    public synchronized boolean keyReleased(int key) {
        return false;
    }

    public boolean select(int x, int y) {
        message = "select function has not been implemented";
        return false;
    }

    public synchronized void select(int x, int y, int index) {

    }

    public boolean drag(int x, int y) {
        message = "drag function has not been implemented";
        return false;
    }

    public synchronized void drag(int x, int y, int index) {

    }

    public boolean move(int x, int y) {
        message = "drag function has not been implemented";
        return false;
    }

    public boolean deSelect(int x, int y) {
        message = "deselect function has not been implemented";
        return false;
    }

    public synchronized void deSelect(int x, int y, int index) {

    }

    /**
     * Shared by every Game. drawMessage overloads without a color argument use it, and null means
     * no box is drawn behind the text.
     */
    public static void setBackgroundColor(Color aColor) {
        backgroundColor = aColor;
    }

    public static Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Shortens str until its width in fnt fits within w pixels. Each pass drops five characters
     * and appends "...", so the length falls by two. Example: "abcdefgh" becomes "abc...", then
     * "a...", then "...". Strings of three characters or fewer, including an empty one, are
     * returned unchanged even if still wider than w.
     */
    public static String trim(String str, Graphics g, Font fnt, int w) {
        Graphics2D g2 = (Graphics2D) g;
        double strWidth = fnt.getStringBounds(str, g2.getFontRenderContext()).getWidth();
        while (strWidth > w && str.length() > 3) {
            str = str.substring(0, Math.max(0, str.length() - 5)) + "...";
            strWidth = fnt.getStringBounds(str, g2.getFontRenderContext()).getWidth();
        }

        return str;
    }

    public Rectangle2D drawMessage(Graphics g, String msg) {
        return drawMessage(g, msg, new Font("Serif", Font.BOLD, 36));
    }

    /**
     * Centers on the middle of the game area with anchor -1 and the shared background color.
     */
    public Rectangle2D drawMessage(Graphics g, String msg, Font msgFont) {
        return drawMessage(g, msg, msgFont, maxX / 2, maxY / 2);
    }

    public static Rectangle2D drawMessage(Graphics g, String msg, int x, int y) {
        return drawMessage(g, msg, new Font("Serif", Font.BOLD, 36), x, y, -1);
    }

    public static Rectangle2D drawMessage(Graphics g, String msg, Font msgFont, int x, int y) {
        return drawMessage(g, msg, msgFont, x, y, -1);
    }

    public static Rectangle2D drawMessage(Graphics g, String msg, Font msgFont, int x, int y, Color backgrndColor) {
        return drawMessage(g, msg, msgFont, x, y, -1, backgrndColor);
    }

    public static Rectangle2D drawMessage(Graphics g, String msg, Font msgFont, int x, int y, int anchor) {
        return drawMessage(g, msg, msgFont, x, y, anchor, backgroundColor);
    }

    /**
     * anchor picks which point of the text lands on (x, y): 0 top-center, 1 top-right, 2 right on
     * the baseline, 3 bottom-right, 4 bottom-center, 5 bottom-left, 6 left on the baseline, 7
     * top-left, and -1 centered on the baseline. Other values act like 6.
     */
    public static Rectangle2D drawMessage(Graphics g, String msg, Font msgFont, int x, int y, int anchor, Color backgrndColor) {
        Graphics2D g2 = (Graphics2D) g;
        Rectangle2D bnds = msgFont.getStringBounds(msg, g2.getFontRenderContext());
        int dx = 0, dy = 0;

        // Must come before the ascent and descent lookups below, which read the font from g2.
        g2.setFont(msgFont);
        // Horizontal alignment: -1, 0 and 4 center the text, 1 to 3 right-align it
        switch (anchor) {
            case 1:
            case 2:
            case 3:
                dx -= (int) bnds.getWidth();
                break;
            case -1:
            case 0:
            case 4:
                dx -= (int) (bnds.getWidth() / 2);
                break;
        }

        // Vertical alignment: 0, 1 and 7 hang below the point, 3 to 5 sit above it
        switch (anchor) {
            case 0:
            case 1:
            case 7:
                dy += g2.getFontMetrics().getAscent();
                break;
            case 3:
            case 4:
            case 5:
                dy -= g2.getFontMetrics().getDescent();
                break;
        }

        if (backgrndColor != null) {
            Color oldColor = g.getColor();
            g.setColor(backgrndColor);
            // The box top is the baseline minus the ascent. Only the RGB of backgrndColor is used,
            // because drawTransparentRect forces alpha 128. The old color is restored so the text
            // uses the caller's color.
            drawTransparentRect(g, x + dx, y + dy - g2.getFontMetrics().getAscent(), (int) bnds.getWidth(), (int) bnds.getHeight());
            g.setColor(oldColor);
        }
        g.drawString(msg, x + dx, y + dy);
        // Returns the measured size, not the drawn position; drawLabelMessage uses its width to
        // place the second string.
        return bnds;
    }

    /**
     * Draw the formatted label and message at the specified point with the given rectangular alignment. Example: LeftLabel: Message
     *
     * @param g         The Graphics object used to render the label and message.
     * @param label     The label of the formatted String. Example: LeftLabel: Message.
     * @param msg       The message of the formatted String. Example: LeftLabel: Message.
     * @param labelFont The font of the label.
     * @param msgFont   The font of the message.
     * @param x         The x-coordinate of the point at which to draw the label.
     * @param y         The y-coordinate of the point at which to draw the label.
     * @param anchor    The index of rectangular alignment with which to draw the label.
     */
    public static void drawLabelMessage(Graphics g, String label, String msg, Font labelFont, Font msgFont, int x, int y, int anchor) {
        // Label and message meet at x. For 1 to 3 the message is drawn first so its width can push
        // the label left. 0 and 4 pair a right-anchored label with a left-anchored message, below
        // or above y. Other anchors draw the label, then start the message one label-width to the
        // right.
        switch (anchor) {
            case 1:
            case 2:
            case 3:
                Rectangle2D bnds = drawMessage(g, msg, msgFont, x, y, anchor);
                drawMessage(g, label, labelFont, x - (int) bnds.getWidth(), y, anchor);
                break;
            case 0:
                drawMessage(g, label, labelFont, x, y, 1);
                drawMessage(g, msg, msgFont, x, y, 7);
                break;
            case 4:
                drawMessage(g, label, labelFont, x, y, 3);
                drawMessage(g, msg, msgFont, x, y, 5);
                break;
            default:
                bnds = drawMessage(g, label, labelFont, x, y, anchor);
                drawMessage(g, msg, msgFont, x + (int) bnds.getWidth(), y, anchor);
                break;
        }
    }

    /**
     * Draw a Rectangle that has alpha transparency of 128 and the current foreground color.
     *
     * @param g      The Graphics context to draw inside of.
     * @param x      The x coordinate to start drawing at.
     * @param y      The y coordinate to start drawing at.
     * @param width  The width of the rectangle.
     * @param height The height of the rectangle.
     */
    public static void drawTransparentRect(Graphics g, int x, int y, int width, int height) {
        drawTransparentRect(g, 128, x, y, width, height);
    }

    /**
     * Draw a Rectangle that has the given alpha transparency and the current foreground color.
     *
     * @param g            The Graphics context to draw inside of.
     * @param transparency The alpha transparency of the Rectangle.
     * @param x            The x coordinate to start drawing at.
     * @param y            The y coordinate to start drawing at.
     * @param width        The width of the rectangle.
     * @param height       The height of the rectangle.
     */
    public static void drawTransparentRect(Graphics g, int transparency, int x, int y, int width, int height) {
        Color oldColor = g.getColor();

        // The given alpha replaces the current color's own alpha. Color throws
        // IllegalArgumentException for values outside 0-255.
        g.setColor(new Color(oldColor.getRed(), oldColor.getGreen(), oldColor.getBlue(), transparency));
        g.fillRect(x, y, width, height);
        g.setColor(oldColor);
    }
}
