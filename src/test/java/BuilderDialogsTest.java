/*
 * Opens the builder's Entity..., Level..., Settings... and About items on one builder window
 * shared by all tests, and checks their effect on its CamelBuilderGame. The entity editor must
 * load the selected entity, follow a new selection and write edits back through Apply. The level
 * editor must apply number, title, icon and times, and must keep the old icon when an unknown name
 * is refused with an ErrorDialog. About must pause the game until space is pressed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.solrono.doc.ErrorDialog;
import org.solrono.game.Game;

/** The builder's editors, settings and about, from its menus. */
class BuilderDialogsTest {
    static CamelBuilderWindow window;
    static CamelBuilderGame game;

    @BeforeAll
    static void start() throws Exception {
        window = TestUtil.startBuilder();
        game = window.theGame;
        // A click on the panel begins the level from its intro, as CamelControlBuilderTest checks,
        // so the tests work on a running game.
        window.theGamePanel.releasedMouse(600, 300);
    }

    static void select(org.solrono.game.Entity e) {
        // The press and release land 2 pixels in from the entity's location, which selects it.
        int x = (int)e.getLocX() + 2, y = (int)e.getLocY() + 2;
        window.theGamePanel.pressedMouse(x, y);
        window.theGamePanel.releasedMouse(x, y);
    }

    @Test
    void entityEditorShowsAndFollowsTheSelectionAndApplyWritesItBack() throws Exception {
        // create(4) gives a Mushroom, the sprite at index 4; it is put in both attractors and
        // entities, the two vectors the game keeps such an entity in.
        Mushroom m = (Mushroom)game.create(4);
        m.place(700, 60);
        game.attractors.add(m);
        game.entities.add(m);
        select(m);
        TestUtil.act(window, "Entity...");
        EntityEditorDialog editor = window.entityEditor;
        assertTrue(editor.isShowing());
        assertEquals("Mushroom", editor.entityLabel.getText());
        assertEquals(700.0, editor.locXSpinner.getValue());
        // A mushroom has no extractable setting, so the box is hidden; for the fence below it
        // shows.
        assertFalse(editor.extractableBox.isVisible());

        Fence fence = game.addFenceToBarriers(true);
        fence.place(900, 60);
        select(fence);
        // Lets the events already queued on the Swing event thread run, so the editor has followed
        // the new selection before the asserts.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("FenceFront", editor.entityLabel.getText());
        assertTrue(editor.extractableBox.isVisible());
        assertEquals(fence.getWidth(), editor.widthSpinner.getValue());

        // The edits and the Apply click run on the event thread, and invokeAndWait returns only
        // after Apply has written the values back.
        SwingUtilities.invokeAndWait(() -> {
            editor.extractableBox.setSelected(true);
            editor.locXSpinner.setValue(950.0);
            editor.locYSpinner.setValue(80.0);
            editor.applyButn.doClick();
        });
        assertEquals(950, fence.getLocX());
        assertEquals(80, fence.getLocY());
        assertTrue(fence.isExtractable());
    }

    @Test
    void levelEditorAppliesTheLevelAndRefusesAnIconThatIsNoEntity() throws Exception {
        TestUtil.act(window, "Level...");
        LevelEditorDialog editor = window.levelEditor;
        assertTrue(editor.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            editor.levelSpinner.setValue(3);
            editor.levelTitleField.setText("Level 3: Mud Test");
            editor.levelIconField.setText("Mud");
            editor.timeAllotedField.setText("60000");
            editor.stagReleaseTimeField.setText("1500");
            editor.applyButn.doClick();
        });
        assertEquals(3, game.getLevel());
        assertEquals("Level 3: Mud Test", game.getLevelTitle());
        assertTrue(game.getLevelIcon() instanceof Mud);
        assertEquals(60000, game.getTimeAlloted());
        assertEquals(1500, game.getStagReleaseTimeInc());

        SwingUtilities.invokeAndWait(() -> editor.levelIconField.setText("NoSuchEntity"));
        TestUtil.click(editor.applyButn);
        ErrorDialog error = TestUtil.showing(ErrorDialog.class);
        TestUtil.press(error, "OK");
        TestUtil.waitFor(() -> !error.isShowing());
        assertTrue(game.getLevelIcon() instanceof Mud);
    }

    @Test
    void settingsShowTheKeysAndAboutPausesUntilSpace() throws Exception {
        TestUtil.act(window, "Settings...");
        TestUtil.showing(CamelBuilderSettingsDialog.class);

        TestUtil.act(window, "About CamelControlBuilder");
        // About sets the panel's showAbout flag and pauses the game; space both clears the flag
        // and resumes.
        assertTrue(window.theGamePanel.showAbout);
        assertEquals(Game.PAUSED, game.getStatus());
        window.theGamePanel.pressedKey(KeyEvent.VK_SPACE);
        assertFalse(window.theGamePanel.showAbout);
        assertEquals(Game.RUNNING, game.getStatus());
    }
}
