/*
 * Saves a builder level with Save As... and Save to a temporary file, opens it into a second
 * window, and checks that the game read back matches the first in barriers, attractors, target,
 * camel count and release time. It also checks that New makes another window and that Close
 * removes it. Windows are found in the static DocWindow.wVector. describe reduces entities to
 * class and whole-number location, so two lists compare by value.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.solrono.doc.DocWindow;
import org.solrono.game.Entity;
import org.solrono.game.EntityVector;
import org.solrono.game.Game;

/** The builder's File menu: Save, Save As..., Open..., New and Close. */
class BuilderFilesTest {
    static CamelBuilderWindow window;

    @TempDir
    static Path folder;

    @BeforeAll
    static void start() throws Exception {
        window = TestUtil.startBuilder();
        // Begins the level from its intro, so the keys below act on a running game.
        window.theGamePanel.releasedMouse(600, 300);
    }

    static List<String> describe(EntityVector entities) {
        List<String> found = new ArrayList<>();
        for (Object o : entities) {
            Entity e = (Entity)o;
            found.add(e.getClass().getName() + " " + (int)e.getLocX() + "," + (int)e.getLocY());
        }
        return found;
    }

    /** Another window, started, whose title begins so. */
    static CamelBuilderWindow otherWindow(String title) throws InterruptedException {
        return TestUtil.waitFor(() -> {
            for (Object o : DocWindow.wVector) {
                CamelBuilderWindow w = (CamelBuilderWindow)o;
                // Leaves out the first window even if its title matches, and skips a window whose
                // game is not yet set.
                if (w != window && w.getTitle().startsWith(title) && w.theGame != null) return w;
            }
            return null;
        });
    }

    @Test
    void saveAsThenSaveWriteTheLevelAndOpenReadsItIntoANewWindow() throws Exception {
        CamelBuilderGame game = window.theGame;
        CamelBuilderGamePanel panel = window.theGamePanel;
        // Space pauses the running game, M adds a mushroom and 0 changes the release time, so the
        // saved level differs from the default one.
        panel.pressedKey(KeyEvent.VK_SPACE);
        panel.pressedKey(KeyEvent.VK_M);
        panel.pressedKey(KeyEvent.VK_0);
        game.setLevelTitle("Level 1: Saved");

        File file = folder.resolve("level.dat").toFile();
        TestUtil.actLater(window, "Save As...");
        TestUtil.choose(file);
        TestUtil.waitFor(() -> "level.dat".equals(window.getTitle()));

        // Key 2 adds a side fence after Save As..., so the second Save must write a longer file.
        panel.pressedKey(KeyEvent.VK_2);
        long length = file.length();
        TestUtil.act(window, "Save");
        assertTrue(file.length() > length);

        TestUtil.actLater(window, "Open...");
        TestUtil.choose(file);
        // Open... reads the file into a new window titled after it; the level read starts on its
        // intro, with its title as the message.
        CamelBuilderGame read = otherWindow("level.dat").theGame;

        assertEquals(Game.INTRODUCING, read.getStatus());
        assertEquals("Level 1: Saved", read.getMessage());
        assertEquals(describe(game.barriers), describe(read.barriers));
        assertEquals(describe(game.attractors), describe(read.attractors));
        assertEquals(game.target.getBoundingBox(), read.target.getBoundingBox());
        assertEquals(game.getNumCamels(), read.getNumCamels());
        assertEquals(500, read.getStagReleaseTimeInc());
    }

    @Test
    void newOpensAnotherWindowAndCloseClosesIt() throws Exception {
        TestUtil.act(window, "New");
        CamelBuilderWindow second = otherWindow("Untitled ");
        assertTrue(second.isShowing());

        TestUtil.act(second, "Close");
        assertFalse(second.isDisplayable());
        // Close makes the window undisplayable at once, while its removal from wVector is waited
        // for.
        TestUtil.waitFor(() -> !DocWindow.wVector.contains(second));
        assertTrue(window.isShowing());
    }
}
