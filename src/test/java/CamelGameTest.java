/*
 * Tests CamelGame on levels that CamelBuilderGame saves and that are loaded back through a byte
 * array, using real sprites and silent CountingSounds whose counters show what was played, looped
 * or stopped. Each test starts from a fresh builder level and game. The tests cover loading,
 * completion, running out of time, mud, the staggered release, clicks on camels, ground and
 * fences, pause, saving a game in progress, and camel behaviour. Tests set timeLeft,
 * extractionTime or positions directly, then call step so the game acts on them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.solrono.game.Entity;
import org.solrono.game.EntityVector;
import org.solrono.game.Game;
import org.solrono.game.Sound;

/** CamelGame playing a level as the builder saves it. */
class CamelGameTest {
    /** A silent Sound that counts what it is asked to do. */
    static class CountingSound extends Sound {
        int plays, loops, stops;
        /**
         * The null URL makes Sound's constructor fail and its catch leave clip null; the overrides
         * only count calls.
         */
        CountingSound() { super(null); }
        public void play() { plays++; }
        public void loop() { loops++; }
        public void stop() { stops++; }
    }

    static final String[] SPRITES = {"camel", "butterfly", "fenceFront", "fenceSide", "mushroom",
        "arrow", "shovel", "mud", "grass", "sign", "spit"};

    Image[] images = new Image[SPRITES.length];
    /**
     * One counter per sprite name; the tests read index 1 for the level music and 10 for the camel
     * grunt.
     */
    CountingSound[] sounds = new CountingSound[SPRITES.length];
    CamelBuilderGame builder;
    CamelGame game;

    @BeforeEach
    void saveAndLoadALevel() throws Exception {
        for (int i = 0; i < SPRITES.length; i++) {
            images[i] = ImageIO.read(getClass().getResource("/Resources/" + SPRITES[i] + ".gif"));
            sounds[i] = new CountingSound();
        }
        builder = new CamelBuilderGame(1, 1152, 512, images, sounds);
        game = load(builder);
    }

    CamelGame load(CamelBuilderGame level) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The builder writes to memory, and loadLevel reads the same bytes as it would read a
        // saved file.
        level.write(new DataOutputStream(bytes));
        CamelGame loaded = new CamelGame(1152, 512, images, sounds);
        loaded.loadLevel(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return loaded;
    }

    static List<String> describe(EntityVector entities) {
        List<String> found = new ArrayList<>();
        for (Object o : entities) {
            Entity e = (Entity)o;
            found.add(e.getClass().getName() + " " + e.getLocX() + "," + e.getLocY() + " " + e.getSelectable());
        }
        return found;
    }

    /** Places the camel so that its feet stand at (x, y). */
    static void stand(Entity camel, int x, int y) {
        Rectangle feet = camel.getBoundingBox();
        // Moves by the gap between the feet box and (x, y): with feet at (120, 80) and location
        // (100, 40), standing at (600, 300) places the camel at (580, 260).
        camel.place(camel.getLocX() + x - feet.x, camel.getLocY() + y - feet.y);
    }

    static Point center(Entity e) {
        Rectangle r = e.getBoundingBox();
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    @Test
    void aLevelSavedByTheBuilderLoadsAndRuns() throws Exception {
        builder.keyPressed('M');
        builder.keyPressed('G');
        builder.keyPressed('1');
        builder.keyPressed('0');
        builder.keyPressed('0');
        builder.setLevelTitle("Level 1: Loaded");
        game = load(builder);

        assertEquals(Game.INTRODUCING, game.getStatus());
        assertEquals("Level 1: Loaded", game.getMessage());
        assertEquals(describe(builder.barriers), describe(game.barriers));
        assertEquals(describe(builder.attractors), describe(game.attractors));
        assertEquals(builder.target.getBoundingBox(), game.target.getBoundingBox());
        assertEquals(5, game.getNumCamels());
        assertEquals(1000, game.stagReleaseTimeInc);

        game.run();
        // run starts the music looping once; step gives true while the level runs and false while
        // paused, as the pause test shows.
        assertEquals(1, sounds[1].loops);
        assertTrue(game.step());
        assertEquals(Game.RUNNING, game.getStatus());
    }

    @Test
    void theLevelCompletesWhenEveryCamelIsInTheGrassField() {
        game.run();
        Rectangle field = game.target.getBoundingBox();
        // Every camel stands 100 right and 40 down inside the field, so one step counts all five
        // as controlled, completes the level and stops the music.
        for (Object camel : game.herd) stand((Entity)camel, field.x + 100, field.y + 40);
        game.step();
        assertEquals(5, game.getNumCamelsControlled());
        assertEquals(Game.COMPLETED, game.getStatus());
        assertEquals(1, sounds[1].stops);
    }

    @Test
    void theLevelFailsWhenTheTimeRunsOut() throws Exception {
        game.run();
        // timeLeft is in milliseconds; 1 left and a 5 ms sleep make the next step find the time
        // run out.
        game.timeLeft = 1;
        Thread.sleep(5);
        game.step();
        assertEquals(Game.FAILED, game.getStatus());
        assertEquals("Out of Time!", game.getMessage());
    }

    @Test
    void mudStopsACamelAndFailsTheLevelWhenItIsAnAttractor() {
        game.run();
        Camel camel = (Camel)game.herd.get(0);
        stand(camel, 600, 300);
        // Mud from sprite 7 is put at (580, 280), 20 up and left of the camel's feet at (600,
        // 300); as a barrier it stops the camel with a grunt, and moved to attractors it fails the
        // level.
        Mud mud = new Mud(1152, 512, game.createEntityImgs(7), null);
        mud.place(580, 280);
        game.barriers.add(mud);
        game.step();
        assertEquals(Camel.STOPPING, camel.getState());
        assertEquals(1, sounds[10].plays);
        assertEquals(Game.RUNNING, game.getStatus());

        game.barriers.remove(mud);
        game.attractors.add(mud);
        game.step();
        assertEquals(Game.FAILED, game.getStatus());
        assertEquals("You lost a camel to the mud!", game.getMessage());
    }

    @Test
    void theStaggeredReleaseAddsCamelsOverTimeUpToTheTotal() throws Exception {
        builder.setStagReleaseTimeInc(500);
        game = load(builder);
        game.run();
        // With a 500 ms increment only one camel is out at run; at 1600 ms three more have come,
        // one each at 500, 1000 and 1500, and at 60000 ms the herd stops at the total of five.
        assertEquals(1, game.herd.size());
        game.timeLeft = game.timeAlotted - 1600;
        game.step();
        assertEquals(4, game.herd.size());
        game.timeLeft = game.timeAlotted - 60000;
        game.step();
        assertEquals(5, game.herd.size());
    }

    @Test
    void aClickOnACamelMakesItGruntAndSpit() {
        game.run();
        Camel camel = (Camel)game.herd.get(0);
        stand(camel, 600, 300);
        // select on a camel gives true, plays the grunt and makes a spit; the step after deSelect
        // puts the spit in attractors.
        assertTrue(game.select(610, 310));
        assertEquals(1, sounds[10].plays);
        assertNotNull(camel.getSpit());
        game.deSelect(610, 310);
        game.step();
        assertTrue(game.attractors.contains(camel.getSpit()));
    }

    @Test
    void aClickOnGroundDropsAMushroomUnlessItCollidesAndADragMovesIt() {
        game.run();
        int attractors = game.attractors.size();
        Rectangle field = game.target.getBoundingBox();
        // A click inside the grass field adds nothing; a click at (700, 100) adds a mushroom
        // centred on it, and dragging that mushroom moves it without adding another.
        game.select(field.x + 50, field.y + 50);
        game.deSelect(field.x + 50, field.y + 50);
        assertEquals(attractors, game.attractors.size());

        game.select(700, 100);
        game.deSelect(700, 100);
        Entity mushroom = (Entity)game.attractors.get(game.attractors.size() - 1);
        assertTrue(mushroom instanceof Mushroom);
        assertEquals(700 - mushroom.getWidth() / 2, mushroom.getLocX());

        game.select(700, 100);
        game.drag(760, 140);
        game.deSelect(760, 140);
        assertEquals(760 - mushroom.getWidth() / 2, mushroom.getLocX());
        assertEquals(attractors + 1, game.attractors.size());
    }

    @Test
    void aDroppedFenceIsPlantedAndAClickDigsAPlantedFenceOutIn15Seconds() throws Exception {
        game.run();
        Fence fence = (Fence)game.barriers.get(0);
        assertTrue(fence.getSelectable());
        Point at = center(fence);
        Rectangle field = game.target.getBoundingBox();

        game.select(at.x, at.y);
        game.drag(field.x + 50, field.y + 50);
        game.deSelect(field.x + 50, field.y + 50);
        // Dropped in the grass field, the fence goes back and stays selectable; dropped at (700,
        // 100), it is planted and can no longer be picked up.
        assertEquals(at, center(fence));
        assertTrue(fence.getSelectable());

        game.select(at.x, at.y);
        game.drag(700, 100);
        game.deSelect(700, 100);
        assertFalse(fence.getSelectable());
        at = center(fence);

        // A click on the planted fence starts a 15000 ms extraction; with the time cut to 1 and a
        // 5 ms sleep, the next step finishes it and the fence becomes selectable.
        game.select(at.x, at.y);
        assertTrue(fence.beingExtracted);
        assertEquals(15000, fence.extractionTime);
        game.deSelect(at.x, at.y);
        game.step();
        assertFalse(fence.getSelectable());
        fence.extractionTime = 1;
        Thread.sleep(5);
        game.step();
        assertTrue(fence.getSelectable());
    }

    @Test
    void spacePausesAndResumes() {
        game.run();
        // Key code 32 is space; pausing stops the music once, and resuming loops it a second time
        // after the loop at run.
        game.keyPressed(32);
        assertEquals(Game.PAUSED, game.getStatus());
        assertFalse(game.step());
        assertEquals(1, sounds[1].stops);
        game.keyPressed(32);
        assertEquals(Game.RUNNING, game.getStatus());
        assertEquals(2, sounds[1].loops);
    }

    @Test
    void writeThenReadRestoresAGameInProgress() throws Exception {
        game.run();
        Camel camel = (Camel)game.herd.get(0);
        stand(camel, 600, 300);
        game.select(610, 310);
        game.deSelect(610, 310);
        game.keyPressed('M');
        game.step();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        game.write(new DataOutputStream(bytes));
        CamelGame read = new CamelGame(1152, 512, images, sounds);
        // read gives back a running game, where loadLevel gives a level intro.
        read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(Game.RUNNING, read.getStatus());
        assertEquals(game.getMessage(), read.getMessage());
        assertEquals(game.getTimeLeft(), read.getTimeLeft());
        assertEquals(game.getNumCamels(), read.getNumCamels());
        assertEquals(describe(game.barriers), describe(read.barriers));
        assertEquals(describe(game.herd), describe(read.herd));
        assertEquals(describe(game.attractors), describe(read.attractors));
        assertEquals(game.target.getBoundingBox(), read.target.getBoundingBox());
        assertTrue(read.step());
    }

    @Test
    void camelsEatFoodTheyMeetRestWhenTiredAndFollowADirectionalFence() {
        game.run();
        Camel eater = (Camel)game.herd.get(0);
        stand(eater, 600, 300);
        Mushroom food = (Mushroom)game.create(4);
        Rectangle feet = eater.getBoundingBox();
        // The food's bottom sits 2 pixels below the bottom of the eater's feet box, so the two
        // touch on the first step.
        food.place(feet.x, feet.y + feet.height - food.getHeight() + 2);
        game.attractors.add(food);
        game.entities.add(food);
        game.step();
        assertEquals(Camel.EATING, eater.getState());
        // The eater gets up to 30 steps to use the food up, after which it forages again.
        for (int i = 0; i < 30 && game.attractors.contains(food); i++) game.step();
        assertFalse(game.attractors.contains(food));
        assertEquals(Camel.FORAGING, eater.getState());

        Camel tired = (Camel)game.herd.get(1);
        stand(tired, 800, 100);
        tired.wander();
        tired.setThrustImpulse(3000);
        game.step();
        assertEquals(Camel.RESTING, tired.getState());

        Camel follower = (Camel)game.herd.get(2);
        stand(follower, 300, 420);
        FenceSide up = (FenceSide)game.create(3);
        up.makeDirectional(0);
        Rectangle f = follower.getBoundingBox();
        // The fence's bottom lands 42 pixels below the top of the follower's feet box, 3 right of
        // its left edge; one step sets the follower coasting, with forageDirection equal to the
        // fence's direction 0.
        up.place(f.x + 3, f.y - up.getHeight() + 40 + 2);
        game.barriers.add(up);
        game.step();
        assertEquals(Camel.COASTING, follower.getState());
        assertEquals(0, follower.forageDirection);
    }
}
