/*
 * Exercises the builder on one window shared by all tests: the level intro, the keys that add
 * entities or change the level number and release time, pause, the bounding-box toggle, and mouse
 * selection and dragging. Test 1 is ordered first because it clicks the intro away; the rest share
 * the running game, so each puts its entities where the others won't click. The helpers press and
 * release keys on the panel and find what a key added by comparing a vector with a copy taken
 * before.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.solrono.game.Entity;
import org.solrono.game.Game;

/** The builder as its main starts it: its level, keys and mouse. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CamelControlBuilderTest {
    static CamelBuilderWindow window;
    static CamelBuilderGamePanel panel;
    static CamelBuilderGame game;

    @BeforeAll
    static void start() throws Exception {
        window = TestUtil.startBuilder();
        panel = window.theGamePanel;
        game = window.theGame;
    }

    static void key(int code) {
        panel.pressedKey(code);
        panel.releasedKey(code);
    }

    /**
     * Holding shift around the key gives its shifted variant: M then makes mud, and D a two-way
     * fence.
     */
    static void shiftKey(int code) {
        panel.pressedKey(KeyEvent.VK_SHIFT);
        key(code);
        panel.releasedKey(KeyEvent.VK_SHIFT);
    }

    static void click(int x, int y) {
        panel.pressedMouse(x, y);
        panel.releasedMouse(x, y);
    }

    /** The entity that the key, shifted or not, adds to the vector. */
    static Entity added(Vector v, int code, boolean shift) {
        // The copy taken before the key lets the loop return the first element not in it; the
        // result is null if the key added nothing.
        List before = new ArrayList(v);
        if (shift) shiftKey(code);
        else key(code);
        for (Object o : v) if (!before.contains(o)) return (Entity)o;
        return null;
    }

    static Mushroom mushroomAt(double x, double y) {
        Mushroom m = (Mushroom)added(game.attractors, KeyEvent.VK_M, false);
        m.place(x, y);
        return m;
    }

    @Test @Order(1)
    void startsOnTheLevelIntroAndAClickBeginsIt() {
        assertEquals("Untitled", window.getTitle());
        assertEquals(Game.INTRODUCING, game.getStatus());
        assertEquals("Level 1: Out to the Grass Field", game.getMessage());

        click(600, 300);

        assertEquals(Game.RUNNING, game.getStatus());
        assertEquals(5, game.getNumCamels());
    }

    @Test
    void keysAddCamelsFoodMudGrassAndFences() {
        Rectangle camel = added(game.herd, KeyEvent.VK_C, false).getBoundingBox();
        assertEquals(6, game.getNumCamels());
        assertTrue(game.start.getBoundingBox().contains(camel.x, camel.y));

        Entity mushroom = added(game.attractors, KeyEvent.VK_M, false);
        assertTrue(mushroom instanceof Mushroom);
        assertTrue(added(game.barriers, KeyEvent.VK_M, true) instanceof Mud);
        Entity grass = added(game.attractors, KeyEvent.VK_G, false);
        assertTrue(grass instanceof Grass);
        // out of the way of the other tests' clicks
        mushroom.place(10, 470);
        grass.place(50, 470);

        Fence front = (Fence)added(game.barriers, KeyEvent.VK_1, false);
        Fence side = (Fence)added(game.barriers, KeyEvent.VK_2, false);
        assertTrue(front instanceof FenceFront && !front.isDirectional());
        assertTrue(side instanceof FenceSide && !side.isDirectional());

        // Each pair is a key and the direction it must give; 0 and 4 (W, X) make side fences and 2
        // and 6 (D, A) front fences, as k[1] % 4 == 0 checks.
        int[][] directed = {{KeyEvent.VK_W, 0}, {KeyEvent.VK_X, 4}, {KeyEvent.VK_A, 6}, {KeyEvent.VK_D, 2}};
        for (int[] k : directed) {
            Fence f = (Fence)added(game.barriers, k[0], false);
            assertEquals(k[1], f.direction);
            assertEquals(k[1] % 4 == 0, f instanceof FenceSide);
            assertFalse(f.biDirectional);
        }
        assertTrue(((Fence)added(game.barriers, KeyEvent.VK_D, true)).biDirectional);
        assertTrue(game.entities.containsAll(game.barriers));
    }

    @Test
    void keysChangeTheLevelNumberReleaseTimeAndRemoveTheSelection() throws Exception {
        int level = game.getLevel();
        key('=');
        assertEquals(level + 1, game.getLevel());
        // From level + 1, level + 2 presses of '-' would go down to -1, so the level must stop at
        // 1.
        for (int i = 0; i < level + 2; i++) key('-');
        assertEquals(1, game.getLevel());

        long release = game.getStagReleaseTimeInc();
        key(KeyEvent.VK_0);
        key(KeyEvent.VK_0);
        key(KeyEvent.VK_9);
        // The three keys together add 500, and the start field's hint must end with the new value
        // after a space.
        assertEquals(release + 500, game.getStagReleaseTimeInc());
        assertTrue(game.start.getHint().endsWith(" " + (release + 500)));

        Mushroom m = mushroomAt(900, 150);
        // (910, 160) is 10 pixels in from the mushroom's location at (900, 150).
        click(910, 160);
        assertEquals(m, game.getSelection());
        key(KeyEvent.VK_BACK_SPACE);
        TestUtil.waitFor(() -> !game.entities.contains(m) && !game.attractors.contains(m));
    }

    @Test
    void spacePausesAndResumes() {
        key(KeyEvent.VK_SPACE);
        assertEquals(Game.PAUSED, game.getStatus());
        key(KeyEvent.VK_SPACE);
        assertEquals(Game.RUNNING, game.getStatus());
    }

    @Test
    void boundingBoxesToggleByKeyAndMenuAndTheCheckMarkFollows() throws Exception {
        CamelBuilderMenuBar menu = (CamelBuilderMenuBar)window.getJMenuBar();
        key(KeyEvent.VK_B);
        assertTrue(game.drawBoundingBoxes);
        assertTrue(menu.viewBoundingBox.isSelected());

        TestUtil.act(window, "Bounding Boxes");
        assertFalse(game.drawBoundingBoxes);
        assertFalse(menu.viewBoundingBox.isSelected());
    }

    @Test
    void clickSelectsShiftAddsAndADragMovesTheSelectionUnlessItsDropCollides() throws Exception {
        Mushroom a = mushroomAt(600, 150);
        Mushroom b = mushroomAt(700, 150);

        // a camel in the pen is picked, not the start field beneath it
        Camel camel = (Camel)game.herd.get(0);
        // The wait lasts until the camel comes after the start field in entities, the order in
        // which a click at its feet must pick the camel.
        TestUtil.waitFor(() -> game.entities.indexOf(camel) > game.entities.indexOf(game.start));
        Rectangle feet = camel.getBoundingBox();
        click(feet.x + 2, feet.y + 2);
        assertTrue(game.getSelection() instanceof Camel);

        click(610, 160);
        assertEquals(1, game.selections.size());
        panel.pressedKey(KeyEvent.VK_SHIFT);
        // Shift held during a click adds to the selection instead of replacing it, so one
        // selection becomes two.
        click(710, 160);
        panel.releasedKey(KeyEvent.VK_SHIFT);
        assertEquals(2, game.selections.size());

        panel.pressedMouse(610, 160);
        panel.draggedMouse(660, 210);
        panel.releasedMouse(660, 210);
        // A drag of (50, 50) moves both selected mushrooms: a from (600, 150) to (650, 200), and b
        // from x 700 to 750.
        assertEquals(650, a.getLocX());
        assertEquals(200, a.getLocY());
        assertEquals(750, b.getLocX());

        Rectangle fence = ((Entity)game.barriers.get(0)).getBoundingBox();
        panel.pressedMouse(660, 210);
        // The press is 10 right of and 10 below a's location, so this drop would put a at
        // (fence.x, fence.y - 22), over the first barrier; the collision leaves both mushrooms
        // where they were.
        panel.draggedMouse(fence.x + 10, fence.y - 24 + 12);
        panel.releasedMouse(fence.x + 10, fence.y - 24 + 12);
        assertEquals(650, a.getLocX());
        assertEquals(200, a.getLocY());
        assertEquals(750, b.getLocX());

        panel.pressedMouse(660, 210);
        // A drop above the panel's top edge is refused too, and a keeps y 200.
        panel.draggedMouse(660, -100);
        panel.releasedMouse(660, -100);
        assertEquals(200, a.getLocY());

        // a window's panel takes a press before the window has started its game
        new CamelBuilderGamePanel(1152, 512, 1152, 512).pressedMouse(600, 300);
    }
}
