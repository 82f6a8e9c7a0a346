/*
 * Collects recipient, sender, subject and body in a form and sends them as a MailMessage through
 * the server given at construction. Send checks both addresses, disables itself while sending and
 * closes the dialog on success; any exception is shown in an error dialog and re-enables Send.
 * Cancel closes the dialog.
 */
package org.solrono.doc;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MailDialog extends StandardDialog {
	protected JTextField toField;	
	protected JTextField fromField;
	protected JTextField subjectField;
	protected JTextArea messageArea;
	protected JButton sendButn;		
	protected JButton cancelButn;
	protected String server = "";

	public MailDialog(String aTitle, boolean modal, String aServer) {
		super(350, 300, new JFrame(), aTitle, modal);
		server = aServer;
	}
	
	protected void setupInterface() {
		super.setupInterface();
	
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		
		createLabel("To:");
		toField = createTextField();
	
		createLabel("From:");
		fromField = createTextField();
	
		createLabel("Subject:");
		subjectField = createTextField();	
	
		createLabel("Message:");
		messageArea = new JTextArea("", 8, 40);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		// Only vertical scrolling is offered; word wrap keeps lines within the visible width.
		JScrollPane scrollPane = new JScrollPane(messageArea, 
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);	
		gridBag.setConstraints(scrollPane, c);	
		getContentPane().add(scrollPane);
		
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.weighty = 0.5;
		// RELATIVE puts Cancel next to last in the row, and REMAINDER ends the row with Send at
		// the right.
		c.gridwidth = GridBagConstraints.RELATIVE;
		cancelButn = createButton("Cancel");
		
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		sendButn = createButton("Send");
	}
	
	public void actionPerformed (ActionEvent e) {
		if (e.getSource() == sendButn) {
			try {
				String to = toField.getText();
				String from = fromField.getText();
					
				if (!validEmailAddress(to))
					throw (new Exception(
						"Please enter a valid "+
						"recipient email address!"));
			
				if (!validEmailAddress(from))
					throw (new Exception(
						"Please enter a valid "+
						"sender email address!"));
					
				// Disabling Send stops a second click from sending the same mail again while send
				// runs.
				sendButn.setEnabled(false);
				
				MailMessage message = new MailMessage(
					to, from, 
					subjectField.getText(), 
					messageArea.getText());
				
				message.send(server);
						
				dispose();
			} catch(Exception ex) {
				// The empty text gives a dialog reading the exception message followed by a space.
				ErrorDialog.showError(ex, "");
				sendButn.setEnabled(true);
			}
		} else if (e.getSource() == cancelButn) {
			dispose();
		} else {
			super.actionPerformed(e);
		}
	}
	
	/**
	 * Accepts any string with at least one '@': "a@" passes and "abc" fails.
	 */
	public static boolean validEmailAddress(String address) {
		return (contains(address, '@'));
	}
		
	public static boolean contains(String str, char c) {
		boolean found = false;
	
		int strLen = str.length();
		
		// Stops at the first match; an empty string returns false.
		for (int i = 0; i < strLen && !found; i++) {
			if (c == str.charAt(i)) {
				found = true;
			}
		}

		return (found);
	}
}
