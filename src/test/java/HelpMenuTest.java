/*
 * Drives the builder's Help dialogs against a GreenMail SMTP server started once for the class,
 * reading what arrives from its received messages. The mail.smtp host and port system properties
 * point the application's sending at that server; one test points the port elsewhere to make
 * sending fail and restores it afterwards. Mailboxes are emptied before each test, so each count
 * of received messages starts at zero.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.solrono.application.RegisterDialog;
import org.solrono.doc.BugDialog;
import org.solrono.doc.ErrorDialog;
import org.solrono.doc.MailDialog;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/** Help > Send Feedback..., Report a Bug and Register..., with mail sent to a local SMTP server. */
class HelpMenuTest {
    static CamelBuilderWindow window;
    static GreenMail mail;

    @BeforeAll
    static void start() throws Exception {
        // A dynamic port avoids clashing with anything already listening on the fixed test port.
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        // startBuilder waits, up to about ten seconds, until the first window exists and has its
        // game.
        window = TestUtil.startBuilder();
    }

    @AfterAll
    static void stop() {
        mail.stop();
    }

    @BeforeEach
    void noMail() throws Exception {
        mail.purgeEmailFromAllMailboxes();
    }

    @Test
    void feedbackIsMailedFromAValidAddress() throws Exception {
        TestUtil.act(window, "Send Feedback...");
        FeedbackDialog dialog = TestUtil.showing(FeedbackDialog.class);
        // Fields come in layout order: 1 is the sender, 2 the subject and 3 the text; field 0 is
        // left untouched.
        List<JTextComponent> fields = TestUtil.all(dialog, JTextComponent.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(1).setText("player@mail.example");
            fields.get(2).setText("Camels");
            fields.get(3).setText("More mud, please.");
        });
        TestUtil.press(dialog, "Send");
        TestUtil.waitFor(() -> mail.getReceivedMessages().length == 1);

        MimeMessage sent = mail.getReceivedMessages()[0];
        assertEquals("feedback@mail.example", sent.getAllRecipients()[0].toString());
        assertEquals("player@mail.example", sent.getFrom()[0].toString());
        // The subject typed is sent behind a fixed CamelControlBuilder: prefix.
        assertEquals("CamelControlBuilder: Camels", sent.getSubject());
        assertTrue(GreenMailUtil.getBody(sent).contains("More mud, please."));
        TestUtil.waitFor(() -> !dialog.isShowing());
    }

    @Test
    void feedbackFromAnAddressWithoutAtIsRefused() throws Exception {
        TestUtil.act(window, "Send Feedback...");
        FeedbackDialog dialog = TestUtil.showing(FeedbackDialog.class);
        // The address has no @ sign, so the dialog refuses it and no mail arrives.
        SwingUtilities.invokeAndWait(() -> TestUtil.all(dialog, JTextComponent.class).get(1).setText("player"));
        TestUtil.press(dialog, "Send");

        ErrorDialog error = TestUtil.showing(ErrorDialog.class);
        // The expected message ends with a space and is matched exactly.
        assertEquals("Please enter a valid email address! ", TestUtil.all(error, JLabel.class).get(0).getText());
        TestUtil.press(error, "OK");
        assertEquals(0, mail.getReceivedMessages().length);
    }

    @Test
    void aMailThatCannotBeSentCanBeSentAgain() throws Exception {
        int closed;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the SMTP connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("mail.smtp.port", String.valueOf(closed));
        try {
            MailDialog dialog = new MailDialog("Mail", false, "127.0.0.1");
            SwingUtilities.invokeAndWait(() -> {
                dialog.show();
                List<JTextComponent> fields = TestUtil.all(dialog, JTextComponent.class);
                fields.get(0).setText("feedback@mail.example");
                fields.get(1).setText("player@mail.example");
            });
            TestUtil.press(dialog, "Send");
            TestUtil.press(TestUtil.showing(ErrorDialog.class), "OK");
            // Waiting for Send to be enabled again shows the failed attempt hands the dialog back
            // for another try, and it stays open.
            JButton send = TestUtil.all(dialog, JButton.class).stream().filter(b -> "Send".equals(b.getText())).findFirst().get();
            TestUtil.waitFor(send::isEnabled);
            assertTrue(dialog.isShowing());
            TestUtil.press(dialog, "Cancel");
        } finally {
            // Restored in finally so later tests reach GreenMail even when this one fails.
            System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        }
    }

    @Test
    void reportABugMailsTheErrorWithTheTextTyped() throws Exception {
        // invokeLater keeps this thread free to press the dialog's buttons while showError runs on
        // the event thread.
        SwingUtilities.invokeLater(() -> ErrorDialog.showError("Problems reading file!"));
        ErrorDialog error = TestUtil.showing(ErrorDialog.class);
        TestUtil.press(error, "Report a Bug");
        BugDialog dialog = TestUtil.showing(BugDialog.class);
        List<JTextComponent> fields = TestUtil.all(dialog, JTextComponent.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(1).setText("player@mail.example");
            fields.get(3).setText("It happened on open.");
        });
        TestUtil.press(dialog, "Send");
        TestUtil.waitFor(() -> mail.getReceivedMessages().length == 1);

        MimeMessage sent = mail.getReceivedMessages()[0];
        assertEquals("bugs@mail.example", sent.getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(sent);
        assertTrue(body.startsWith("Problems reading file!"), body);
        assertTrue(body.contains("It happened on open."));
    }

    @Test
    void registerRefusesAWrongNumberAndCancelCloses() throws Exception {
        // actLater, since the Register dialog is found and pressed from here instead of being
        // waited on.
        TestUtil.actLater(window, "Register...");
        RegisterDialog dialog = TestUtil.showing(RegisterDialog.class);
        List<JTextComponent> fields = TestUtil.all(dialog, JTextComponent.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText("1234567890");
            fields.get(1).setText("Player");
        });
        // The button's text has padding spaces, and press matches text exactly.
        TestUtil.press(dialog, "  OK  ");
        // The empty task lets the click's handling finish before the dialog is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(dialog.isShowing());
        // A refused number writes no Preferences file in the working folder.
        assertFalse(new File("Preferences").exists());

        TestUtil.press(dialog, "Cancel");
        TestUtil.waitFor(() -> !dialog.isShowing());
    }
}
