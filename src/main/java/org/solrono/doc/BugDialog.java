/*
 * Prefills a mail dialog for reporting a bug, with the recipient and subject fixed and locked and
 * the given message seeding the body. On Send it checks only the sender address, then mails the
 * original message followed by whatever the user typed.
 */
package org.solrono.doc;

import java.awt.event.ActionEvent;

import org.solrono.application.Application;

public class BugDialog extends MailDialog {
	protected String subject = "Bug Report";
	protected String to = "bugs@mail.example";
	protected String message = "";

	public BugDialog (String aMessage, boolean modal) {
		super("Report Bug", modal, "smtp.freeshell.org");

		message = aMessage;
		messageArea.setText(message);

		toField.setText(to);
		toField.setEnabled(false);	
			
		subjectField.setText(Application.name+" "+subject);
		subjectField.setEnabled(false);
	}
	
	public void actionPerformed (ActionEvent e) {
		if (e.getSource() == sendButn) {
			try {
				String from = fromField.getText();
					
				if (!validEmailAddress(from))
					throw (new Exception(
						"Please enter a valid email address!"));
				
				sendButn.setEnabled(false);

				// The body repeats the original message ahead of the user's text, so the report
				// keeps it even if the user cleared the text area.
				MailMessage mailer = new MailMessage(to, from, subject, 
					message+"\n"+messageArea.getText());
				mailer.send(server);
						
				dispose();
			} catch(Exception ex) {
				ErrorDialog.showError(ex);
				sendButn.setEnabled(true);
			}
		} else {
			super.actionPerformed(e);
		}
	}
}
