/*
 * Displays one line of text with an OK button that closes the dialog; subclasses replace
 * setupInterface to add other controls. The dialog is widened to fit the text before
 * setupInterface runs, and the showMessage helpers build and show one in a single call.
 */
package org.solrono.doc;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class MessageDialog extends StandardDialog {

	protected JButton okButn;
	protected String message;
	protected JLabel messageLabel;
	protected int minimumWidth = 200;
	
	public MessageDialog(String message, boolean modal) {
		this(message, null, modal);
	}

	public MessageDialog(String aMessage, JFrame parent, boolean modal) {
		super(425, 100, parent, modal); 

		// A null message is shown and measured as empty text.
		if (aMessage == null) {
			message = "";
		} else {
			message = aMessage;
		}
						
		// Text width plus 50 pixels, at least minimumWidth: 100 pixels of text gives 150, raised
		// to 200; 300 pixels gives 350.
		width = getFontMetrics(defaultFont).stringWidth(message) + 50;
		if (width < minimumWidth) 
			width = minimumWidth;
		minSize = new Dimension(width, height);
		setSize(minSize);
	
		setupInterface(message);	
	}
	
	protected void setupInterface(String aMessage) {
		messageLabel = createLabel(aMessage);
	
		c.weighty = 1.0;
	
		c.anchor = GridBagConstraints.SOUTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		okButn = createButton("OK");
	}
	
	public static void showMessage(String message) {
		MessageDialog dialog = new MessageDialog(message, true);
		dialog.show();
	}
		 
	public static void showMessage(String message, boolean modal) {
		MessageDialog dialog = new MessageDialog(message, modal);
		dialog.show();
	}
		 
	public static void showMessage(String message, JFrame parent) {
		MessageDialog dialog = new MessageDialog(message, parent, true);
		dialog.show();
	}

	public void setMessage(String aMessage) {
		message = aMessage;	
		// The label may be absent when a subclass's setupInterface does not create it.
		if (messageLabel != null) {
			messageLabel.setText(aMessage);
		}
	}
	
	public void actionPerformed (ActionEvent e) {
		if (e.getSource() == okButn) {
			dispose();
		} else {
			super.actionPerformed(e);
		}
	}
}
