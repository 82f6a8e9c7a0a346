/*
 * A mail dialog for sending feedback to a fixed recipient, whose address field is filled in and
 * locked. Pressing Send checks the sender address, disables the button, and sends a message whose
 * subject is prefixed with the application name and whose body starts with the preset message. On
 * success the dialog closes; any failure is shown in an error dialog and Send is re-enabled.
 */
import java.awt.event.ActionEvent;

import org.solrono.application.Application;
import org.solrono.doc.ErrorDialog;
import org.solrono.doc.MailDialog;
import org.solrono.doc.MailMessage;

public class FeedbackDialog extends MailDialog {
  protected String to="feedback@mail.example", message="";

  public FeedbackDialog(String aMessage) {
    super("Send Feedback",false,"smtp.mail.example");
    message = aMessage;
    messageArea.setText(message);
    toField.setText(to);
    // The recipient is fixed, so the field is shown but cannot be edited.
    toField.setEnabled(false);
    topCenter();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==sendButn) {
      try {
        String from = fromField.getText();
        if ( ! validEmailAddress(from))
          throw new Exception("Please enter a valid email address!");
        // Disabled while sending so it cannot be pressed again; the catch block turns it back on
        // if validation or sending fails.
        sendButn.setEnabled(false);
	
	MailMessage mailer = new MailMessage(to, from, 
          Application.name+": "+subjectField.getText(),
	  message+"\n"+messageArea.getText());
        mailer.send(server);
        dispose();
      }
      catch (Exception ex) { ErrorDialog.showError(ex); sendButn.setEnabled(true); }
    }
    else super.actionPerformed(e);
  } // actionPerformed()
} // FeedbackDialog class
