import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.solrono.doc.DocWindow;
import org.solrono.game.Game;

/** The builder as its main starts it; its run loop is never let end. */
class CamelControlBuilderTest {
    static CamelBuilderWindow window;

    @BeforeAll
    static void start() throws Exception {
        CamelControlBuilder.main(new String[0]);
        window = TestUtil.waitFor(() -> DocWindow.wVector.isEmpty() ? null
            : ((CamelBuilderWindow)DocWindow.wVector.get(0)).theGame != null ? (CamelBuilderWindow)DocWindow.wVector.get(0) : null);
    }

    @Test
    void startsOnTheLevelIntroAndAClickBeginsIt() {
        assertEquals("Untitled", window.getTitle());
        assertEquals(Game.INTRODUCING, window.theGame.getStatus());
        assertEquals("Level 1: Out to the Grass Field", window.theGame.getMessage());

        window.theGamePanel.pressedMouse(600, 300);
        window.theGamePanel.releasedMouse(600, 300);

        assertEquals(Game.RUNNING, window.theGame.getStatus());
        assertEquals(5, window.theGame.getNumCamels());
    }
}
