/*
 * Drives the framework's Application through its File menu. It starts the application, saves the
 * untitled window to a temporary file, makes a second window with New, opens the file into a third
 * window and closes the second. Along the way it checks titles, that no ErrorDialog shows, and the
 * window count in DocWindow.wVector. All windows share the static wVector, so the counts depend on
 * the order of the steps.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.solrono.application.Application;
import org.solrono.doc.DocWindow;
import org.solrono.doc.ErrorDialog;

/** The framework's own start: document windows, their files, New and Close; its run loop is never let end. */
class ApplicationTest {
    @TempDir
    Path folder;

    /**
     * Looks through TestUtil.waitFor for a showing window whose title is exactly this one; the
     * lambda gives null while none matches.
     */
    static DocWindow window(String title) throws InterruptedException {
        return TestUtil.waitFor(() -> {
            for (Object o : DocWindow.wVector)
                if (title.equals(((DocWindow)o).getTitle()) && ((DocWindow)o).isShowing()) return (DocWindow)o;
            return null;
        });
    }

    @Test
    void documentWindowsSaveOpenNewAndClose() throws Exception {
        Application.main(new String[0]);
        DocWindow first = window("Untitled");

        File file = folder.resolve("notes.doc").toFile();
        TestUtil.actLater(first, "Save As...");
        TestUtil.choose(file);
        TestUtil.waitFor(() -> "notes.doc".equals(first.getTitle()));
        assertTrue(file.exists());
        TestUtil.act(first, "Save");

        TestUtil.act(first, "New");
        DocWindow second = window("Untitled 2");

        TestUtil.act(second, "Open...");
        TestUtil.choose(file);
        // The file is opened into the third entry of wVector, after the first and second windows,
        // so the test waits for a size of 3 and for that entry to be showing.
        DocWindow opened = TestUtil.waitFor(() -> DocWindow.wVector.size() == 3
            && ((DocWindow)DocWindow.wVector.get(2)).isShowing() ? (DocWindow)DocWindow.wVector.get(2) : null);
        assertEquals("notes.doc", opened.getTitle());
        for (Window w : Window.getWindows()) assertFalse(w instanceof ErrorDialog && w.isShowing());

        TestUtil.act(second, "Close");
        assertFalse(second.isDisplayable());
        TestUtil.waitFor(() -> DocWindow.wVector.size() == 2);
    }
}
