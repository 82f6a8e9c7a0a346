/*
 * Asks whether to save before closing, with Don't Save, Cancel and Save buttons; any button
 * records its choice in two flags and closes the dialog. A caller shows it modally and reads
 * isCancel and isSave afterwards; Don't Save leaves both false.
 */
package org.solrono.doc;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

public class GoAwayDialog extends MessageDialog {
    protected JButton saveButn;
    protected JButton dontSaveButn;
    protected JButton cancelButn;

    protected boolean save = false;
    protected boolean cancel = false;

    public GoAwayDialog (String aMessage, JFrame parent, boolean modal) { 
	super(aMessage, parent, modal); 
    }

    protected void setupInterface(String aMessage) {
	c.weighty = 1;
	c.anchor = GridBagConstraints.CENTER;
	createLabel(aMessage);
	// The weights give Don't Save most of the spare width, so it sits at the left while Cancel and
	// Save group at the right.
	c.weightx = 0.75;
	c.weighty = 0;
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.SOUTHWEST;
	dontSaveButn = createButton("Don't Save");
	c.weightx = 0.12;
	c.gridwidth = GridBagConstraints.RELATIVE;
	c.anchor = GridBagConstraints.SOUTHEAST;
	cancelButn = createButton("Cancel");
	c.weightx = 0.13;
	c.gridwidth = GridBagConstraints.REMAINDER;
	saveButn = createButton("Save");
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == dontSaveButn) {
	    cancel = false;
	} else if (e.getSource() == cancelButn) {
	    cancel = true;
	} else if (e.getSource() == saveButn) {
	    save = true;
	}
	dispose();
    }

    public boolean isSave () {
	return (save);
    }

    public boolean isCancel () {
	return (cancel);
    }
}
