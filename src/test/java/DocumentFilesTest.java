/*
 * Checks two document paths: starting the application with a file path as its argument, and a Save
 * As that fails followed by a close that is cancelled. Commands that open modal dialogs are posted
 * with invokeLater, so this thread stays free to find and press them.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.solrono.application.Application;
import org.solrono.doc.DocSettings;
import org.solrono.doc.DocWindow;
import org.solrono.doc.ErrorDialog;
import org.solrono.doc.GoAwayDialog;

/** The framework's document files: one named at the start, and a save that fails; its run loop is never let end. */
class DocumentFilesTest {
    @TempDir
    Path folder;

    @Test
    void aFileNamedAtTheStartIsOpened() throws Exception {
        File file = folder.resolve("start.doc").toFile();
        // The file is created empty, and the assertion fails if it already existed.
        assertTrue(file.createNewFile());

        Application.main(new String[] {file.getPath()});
        ApplicationTest.window("start.doc");
    }

    @Test
    void aSaveThatFailsKeepsTheChangesAndClosingCanBeCancelled() throws Exception {
        DocWindow window = new DocWindow(275, 325);
        window.show();
        window.setSettings(new DocSettings());

        TestUtil.actLater(window, "Save As...");
        // The folder named missing is never created, so writing notes.doc there fails and an
        // ErrorDialog shows.
        TestUtil.choose(folder.resolve("missing").resolve("notes.doc").toFile());
        TestUtil.press(TestUtil.showing(ErrorDialog.class), "OK");

        SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        GoAwayDialog ask = TestUtil.showing(GoAwayDialog.class);
        TestUtil.press(ask, "Cancel");
        TestUtil.waitFor(() -> !ask.isShowing());
        // Running an empty task and waiting for it lets the events queued by Cancel finish before
        // the window is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(window.isShowing());
    }
}
