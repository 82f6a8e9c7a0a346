/*
 * Tests two drawing helpers: ScrollingPanel's limit on the size it is laid out to, and Game.trim,
 * which shortens a title to fit a width in a font.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;
import org.solrono.game.Game;
import org.solrono.game.ScrollingPanel;

/** What the game panels draw: a scrolling panel's visible area, and text trimmed to a width. */
class GameDrawingTest {

    @Test
    void aScrollingPanelTakesTheSizeItIsLaidOutToWithinTheGame() {
        ScrollingPanel panel = new ScrollingPanel(100, 80, 400, 300);
        // 200 by 150 is under the 400 by 300 given at construction, so it is kept; 500 by 500 is
        // cut to 400 by 300, each side to its own limit.
        panel.setBounds(0, 0, 200, 150);
        assertEquals(new Dimension(200, 150), panel.getSize());
        panel.setBounds(0, 0, 500, 500);
        assertEquals(new Dimension(400, 300), panel.getSize());
    }

    @Test
    void trimEndsTextThatIsTooWideWithAnEllipsis() {
        // The image only supplies a Graphics with a font render context; its size plays no part.
        Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
        Font font = new Font("Serif", Font.BOLD, 36);
        String title = "Level 1: Out to the Grass Field";

        String trimmed = Game.trim(title, g, font, 200);
        assertTrue(trimmed.endsWith("...") && title.startsWith(trimmed.substring(0, trimmed.length() - 3)), trimmed);
        assertTrue(font.getStringBounds(trimmed, ((Graphics2D)g).getFontRenderContext()).getWidth() <= 200);
        // At width 1 no text fits, yet the result is the ellipsis alone, even for a short word.
        assertEquals("...", Game.trim(title, g, font, 1));
        assertEquals("...", Game.trim("Camp", g, font, 1));
    }
}
