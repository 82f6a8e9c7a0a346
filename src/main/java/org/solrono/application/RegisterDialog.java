/*
 * Asks for a registration number and a name and hands them to the owning Application for checking.
 * When the owner accepts them, the settings are saved and the dialog closes. A rejected entry
 * leaves the dialog open and shows no message. Each close sends LAUNCH to the owner, which acts on
 * it only if nothing has launched yet.
 */
package org.solrono.application;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.solrono.doc.StandardDialog;

/** A simple dialog box for the registration
 */
public class RegisterDialog extends StandardDialog
{
	protected Application owner;
	
	protected JTextField numberField;
	protected JTextField nameField;
	protected JButton okButn;
	protected JButton cancelButn;
	
	public RegisterDialog( String message, Application aOwner, boolean modal )
	{
		super(425, 175, new JFrame(), "Register", modal);
		
		owner = aOwner;
		// The width fits the prompt plus 50 pixels, and this size is also the minimum.
		width = getFontMetrics(defaultFont).stringWidth(message) + 50;
		minSize = new Dimension(width, height);
		setSize(minSize);
		topCenter();
		
		// first row
		c.anchor = GridBagConstraints.NORTH;
		c.weighty = 0.5;
		createLabel( message );
		
		// second row
		c.anchor = GridBagConstraints.WEST;
		c.weighty = 0.0;
		createLabel( "Registration Number:" );
		numberField = createTextField( 12 );
		
		// fourth row
		createLabel( "Registered to:" );
		nameField = createTextField( 0 );
		
		// fifth row
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.weighty = 0.5;
		c.gridwidth = GridBagConstraints.RELATIVE;
		cancelButn = createButton( "Cancel" );
		
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		okButn = createButton( "  OK  " );
	}
	
	/** When dealing with an action event
	 *  test to see whether it was on the
	 *  ok or cancel button
	 */
    public void actionPerformed( ActionEvent e )
    {
		if ( e.getSource() == okButn )
		{
			// Adds 1234 here because setRegistrationInfo subtracts it again before validating.
			long number = longFromField(numberField) + 1234;
			String name = nameField.getText();
			
			if (owner.setRegistrationInfo( number, name ))
			{
				owner.writePrefs();
				dispose();
			}
		}
		else if ( e.getSource() == cancelButn )
		{
			dispose();
		}
    }
	
    public synchronized void dispose()
    {
		super.dispose();
		
		// Sends LAUNCH so that an application waiting on this dialog still opens its first window.
		if (owner != null)
			owner.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "LAUNCH"));
	}
}
