/*
 * Tests EntityVector's ordering by vertical location, its write and read through Data streams, how
 * reading skips an entity whose class name is unknown, and SortableVector's sort. The helpers
 * place entities and turn a vector into bytes and back, and each read fills a fresh vector.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.solrono.doc.ErrorDialog;
import org.solrono.game.Entity;
import org.solrono.game.EntityVector;
import org.solrono.game.SortableVector;

/** What the levels' files and the drawing order rest on. */
class EntityVectorTest {

    static Entity at(Entity e, double x, double y) {
        e.place(x, y);
        return e;
    }

    static byte[] written(EntityVector v) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        v.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    static EntityVector read(byte[] bytes) throws Exception {
        EntityVector v = new EntityVector();
        v.read(new DataInputStream(new ByteArrayInputStream(bytes)));
        return v;
    }

    @Test
    void addKeepsTheEntitiesOrderedByLocY() {
        EntityVector v = new EntityVector();
        // a and a2 share locY 100, so expecting a before a2 shows that equal locations keep the
        // order they were added in.
        Entity c = at(new Entity(), 0, 300), a = at(new Entity(), 0, 100), b = at(new Entity(), 0, 200), a2 = at(new Entity(), 0, 100);
        v.add(c);
        v.add(a);
        v.add(b);
        v.add(a2);
        // Arrays.asList compares element by element, so this holds only if v is a list of exactly
        // these four in this order.
        assertEquals(Arrays.asList(a, a2, b, c), v);
    }

    @Test
    void writeThenReadGivesBackTheEntitiesWithTheirState() throws Exception {
        EntityVector v = new EntityVector();
        Mushroom m = (Mushroom)at(new Mushroom(), 600, 300);
        m.setState(Entity.SEEKING);
        FenceFront f = (FenceFront)at(new FenceFront(), 40, 20);
        f.makeBiDirectional(2);
        f.setExtractable(true);
        f.setSelectable(false);
        v.add(m);
        v.add(f);

        EntityVector r = read(written(v));
        assertEquals(2, r.size());
        // The read vector holds them in locY order: the FenceFront at y 20 first, the Mushroom at
        // y 300 second.
        FenceFront rf = (FenceFront)r.get(0);
        Mushroom rm = (Mushroom)r.get(1);
        assertEquals(600, rm.getLocX());
        assertEquals(300, rm.getLocY());
        assertEquals(Entity.SEEKING, rm.getState());
        // currentColumn is compared with the original's value rather than a constant, so the test
        // does not depend on what a new Mushroom starts with.
        assertEquals(m.currentColumn, rm.currentColumn);
        assertTrue(rf.isDirectional() && rf.biDirectional && rf.isExtractable());
        assertEquals(2, rf.direction);
        assertFalse(rf.getSelectable());
    }

    @Test
    void anUnknownClassInAFileIsReportedAndSkipped() throws Exception {
        EntityVector v = new EntityVector();
        v.add(at(new Mushroom(), 600, 100));
        Entity grass = at(new Grass(), 600, 200);
        // data holding a byte 255 is skipped whole
        grass.setWidth(255);
        v.add(grass);
        v.add(at(new Mushroom(), 600, 300));
        // ISO-8859-1 maps each byte to one char and back, so renaming the class leaves every other
        // byte as written.
        String bytes = new String(written(v), StandardCharsets.ISO_8859_1).replace("Grass", "Grazz");

        EntityVector[] r = new EntityVector[1];
        // The read runs on its own thread so this one can find and dismiss the ErrorDialog it
        // raises; the one-slot array carries the result out of the lambda.
        Thread reading = new Thread(() -> {
            try {
                r[0] = read(bytes.getBytes(StandardCharsets.ISO_8859_1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        reading.start();
        ErrorDialog error = TestUtil.showing(ErrorDialog.class);
        TestUtil.press(error, "OK");
        reading.join(10000);

        // Only the two Mushrooms remain, at y 100 and 300, so the entity after the unknown one is
        // still read from the right place.
        assertEquals(2, r[0].size());
        assertEquals(100, ((Entity)r[0].get(0)).getLocY());
        assertEquals(300, ((Entity)r[0].get(1)).getLocY());
    }

    @Test
    void sortPutsEachEntityBeforeThoseItPrecedesAndKeepsTheOrderOfTheRest() {
        SortableVector v = new SortableVector();
        Entity low = at(new Entity(), 50, 300), right = at(new Entity(), 90, 100), left = at(new Entity(), 10, 100);
        Entity same = at(new Entity(), 500, 200), same2 = at(new Entity(), 500, 200);
        List<Entity> all = Arrays.asList(low, same, right, same2, left);
        v.addAll(all);
        v.sort();
        // left (x 10) and right (x 90) share y 100 and come first, left ahead; same and same2 are
        // identical and keep their added order; low at y 300 ends the list.
        assertEquals(Arrays.asList(left, right, same, same2, low), v);
    }
}
