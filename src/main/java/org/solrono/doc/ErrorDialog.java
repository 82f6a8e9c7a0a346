/*
 * Shows an error message in bold with an optional second line of advice, plus OK and Report a Bug
 * buttons; Report a Bug closes this dialog and opens a modal bug report prefilled with the
 * message. The static showError overloads each build and show a modal dialog, prefixing any
 * exception message to the given text.
 */
package org.solrono.doc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ErrorDialog extends MessageDialog {

    protected JButton reportButn;
    
    protected String suggestion = null;
    /**
     * Assigned while the superclass constructor runs setupInterface; giving this field an
     * initializer would reset it after that constructor returns, since field initializers run
     * afterwards.
     */
    protected JLabel suggestionLabel;

    public ErrorDialog(String message) {
	this(message, (JFrame)null);
    }

    public ErrorDialog(String message, String aSuggestion) {
	this(message, (JFrame)null);

	suggestion = aSuggestion;
	suggestionLabel.setText(suggestion);
	// Resizes after the message-only sizing done by MessageDialog, now taking the suggestion into
	// account.
	setupDimensions();
    }

    public ErrorDialog(String aMessage, JFrame parent) { 
	super(aMessage, parent, true); 
    } 

    public ErrorDialog(String aMessage, String aSuggestion, JFrame parent) { 
	super(aMessage, parent, true); 

	suggestion = aSuggestion;
	suggestionLabel.setText(suggestion);
	setupDimensions();
    } 

    protected void setupInterface(String aMessage) {
	createLabel(aMessage, defaultFont.deriveFont(Font.BOLD));
	suggestionLabel = createLabel("", defaultFont);

	c.anchor = GridBagConstraints.SOUTHWEST;
	c.weighty = 0.5;
	c.gridwidth = GridBagConstraints.RELATIVE;
	reportButn = createButton("Report a Bug");

	c.anchor = GridBagConstraints.SOUTHEAST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	// Reusing okButn lets MessageDialog.actionPerformed close the dialog on OK.
	okButn = createButton("OK");
    }

    protected void setupDimensions() {
	// Width is the wider of the bold message and the suggestion, plus 50, but at least
	// minimumWidth: a 180-pixel message and a 260-pixel suggestion give 310.
	width = getFontMetrics(defaultFont.deriveFont(Font.BOLD)).
	    stringWidth(message) + 50;

	if (suggestion != null) {
	    int suggestionWidth = 
		getFontMetrics(defaultFont).stringWidth(suggestion) + 50;
	    if (suggestionWidth > width) {
		width = suggestionWidth;
	    }
	}

	if (width < minimumWidth) 
	    width = minimumWidth;
	minSize = new Dimension(width, height);
	setSize(minSize);
    }

    public static void showError(String message) {
	ErrorDialog error = new ErrorDialog(message, (JFrame)null);
	error.show();
    }

    public static void showError(Exception e) {
	showError(e, "", (JFrame)null);
    }

    public static void showError(Exception e, String message) {
	showError(e, message, (JFrame)null);
    }

    public static void showError(Exception e, String message, String 
	suggestion) {
	
	showError(e, message, suggestion, (JFrame)null);
    }

    public static void showError(Exception e, String message, JFrame parent) {
	ErrorDialog error; 
	// With an exception message such as "disk full" and the text "Problems writing file!", the
	// dialog reads "disk full Problems writing file!"; with none, only the given text is shown.
	if (e.getMessage() == null) {
   	    error = new ErrorDialog(message, parent);
	} else {
	    error = new ErrorDialog(e.getMessage()+" "+
		message, parent);
	}
	error.show();
    }

    public static void showError(Exception e, String message, String 
	suggestion, JFrame parent) {
	
	ErrorDialog error; 
	if (e.getMessage() == null) {
   	    error = new ErrorDialog(message, suggestion, parent);
	} else {
	    error = new ErrorDialog(e.getMessage()+" "+
		message, suggestion, parent);
	}
	error.show();
    }

    public static void showError(String message, JFrame parent) {
	ErrorDialog error = new ErrorDialog(message, parent);
	error.show();
    }

    public static void showError(String message, String suggestion, JFrame 
	parent) {
	
	ErrorDialog error = new ErrorDialog(message, suggestion, parent);
	error.show();
    }

    public static void showError(String message, String suggestion) {
	ErrorDialog error = new ErrorDialog(message, suggestion);
	error.show();
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == reportButn) {
	    dispose();
	    // This dialog is closed before the bug report opens, so the two are not on screen
	    // together.
	    BugDialog bugDialog = new BugDialog(message, true);
	    bugDialog.show();
	} else {
	    super.actionPerformed(e);
	}
    }
}
