/*
 * Makes two windows through CamelControlBuilder.newWindow without starting Application's run loop,
 * then checks that Quit from the first window disposes both and that removeHiddenWindows then
 * empties DocWindow.wVector.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.solrono.doc.DocWindow;

/** File > Quit, without the run loop: once the windows are gone, Application.stop would end the JVM. */
class BuilderQuitTest {

    @Test
    void quitClosesEveryWindowAndLeavesNoneToRun() throws Exception {
        CamelControlBuilder application = new CamelControlBuilder();
        application.newWindow();
        application.newWindow();
        assertEquals(2, DocWindow.wVector.size());
        DocWindow first = (DocWindow)DocWindow.wVector.get(0);
        DocWindow second = (DocWindow)DocWindow.wVector.get(1);
        assertEquals("Untitled 2", second.getTitle());

        TestUtil.act(first, "Quit");
        assertFalse(first.isDisplayable());
        assertFalse(second.isDisplayable());
        // With no run loop here, the test calls removeHiddenWindows itself, and after it wVector
        // must be empty.
        application.removeHiddenWindows();
        assertTrue(DocWindow.wVector.isEmpty());
    }
}
