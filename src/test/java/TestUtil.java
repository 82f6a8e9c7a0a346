import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.solrono.doc.DocWindow;

/** Drives the windows the way a user does, and waits for what their threads bring about. */
class TestUtil {
    static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // Up to 100 tries 100 ms apart, about ten seconds in all.
        for (int i = 0; i < 100; i++) {
            T value = found.get();
            // Null and false both mean not yet, so a Boolean supplier works as a condition.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the builder as its main does and gives its first window, once its game is set up. */
    static CamelBuilderWindow startBuilder() throws Exception {
        CamelControlBuilder.main(new String[0]);
        // Waits until the first window exists and its game is set.
        return waitFor(() -> DocWindow.wVector.isEmpty() ? null
            : ((CamelBuilderWindow)DocWindow.wVector.get(0)).theGame != null ? (CamelBuilderWindow)DocWindow.wVector.get(0) : null);
    }

    /** The showing window of the given type that is not one of those given. */
    static <T extends Window> T showing(Class<T> type, Object... not) throws InterruptedException {
        return waitFor(() -> {
            search: for (Window w : Window.getWindows()) {
                // Windows are excluded by identity, so a new window of the same type can still be
                // found.
                for (Object o : not) if (w == o) continue search;
                // Hidden windows stay in getWindows, so only showing ones count.
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            }
            return null;
        });
    }

    /** Sends a menu item's action command to the window, on the event thread. */
    static void act(ActionListener window, String command) throws Exception {
        // invokeAndWait blocks until the action returns, so a command that shows a modal dialog
        // needs actLater.
        SwingUtilities.invokeAndWait(() -> window.actionPerformed(
            new ActionEvent(window, ActionEvent.ACTION_PERFORMED, command)));
    }

    /** As act, for a command that shows a modal dialog: does not wait for it. */
    static void actLater(ActionListener window, String command) {
        SwingUtilities.invokeLater(() -> window.actionPerformed(
            new ActionEvent(window, ActionEvent.ACTION_PERFORMED, command)));
    }

    /** Chooses the file in the file dialog that shows, as its OK button does. */
    static void choose(File file) throws InterruptedException {
        FileDialog dialog = showing(FileDialog.class);
        // The separator lets getDirectory() plus getFile() join into the file's path.
        dialog.setDirectory(file.getParent() + File.separator);
        dialog.setFile(file.getName());
        // Hiding the dialog ends its modal show, with directory and file already set.
        dialog.setVisible(false);
    }

    static void click(AbstractButton button) {
        // Queued, not run here, so a click that opens a modal dialog does not block the test
        // thread.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The components of the given type in the dialog, in their order. */
    static <T> List<T> all(Container dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : dialog.getComponents()) {
            // A container of the wanted type is taken whole; its own children are not searched.
            if (type.isInstance(c)) found.add(type.cast(c));
            else if (c instanceof Container) found.addAll(all((Container)c, type));
        }
        return found;
    }

    /** Presses the button of the dialog that has the given text. */
    static void press(Container dialog, String text) {
        for (Component c : dialog.getComponents()) {
            // Every button with this text is clicked, not just the first.
            if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())) click((AbstractButton)c);
            else if (c instanceof Container) press((Container)c, text);
        }
    }
}
