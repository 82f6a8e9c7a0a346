import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.solrono.doc.StandardDialog;

/******************************************************************************
 *  class CamelBuilderSettingsDialog
 *****************************************************************************/
public class CamelBuilderSettingsDialog extends StandardDialog {
/*  --INSTANCE FIELDS-- */
	protected JButton okButn;
	
/*  --CONSTRUCTORS-- */
	public CamelBuilderSettingsDialog(String title,boolean modal) {
		super(350,380,new JFrame(),title,modal);
	}
	
/*  --SETUP METHODS-- */
	/**
	Sets up all the graphical user interface components using GridBagLayout as the layout manager.
	*/
	protected void setupInterface() {
		super.setupInterface();
		// c is shared by every later add, so settings made here carry into each label until
		// changed.
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(2,4,2,4);
		
		// Blank labels in a 4-point font act as small vertical spacers.
		createLabel(" ",new Font(null,Font.BOLD,4));
		createLabel("Keys:",new Font(null,Font.BOLD,14));
		createLabel(" ",new Font(null,Font.BOLD,4));
		
		setupKeyAndDescLabels("C","add a camel to the herd");
		setupKeyAndDescLabels("M (+SHIFT)","add mushroom (add mud)");
		setupKeyAndDescLabels("G","add grass");
		createLabel(" ",new Font(null,Font.BOLD,4));
		setupKeyAndDescLabels("1","add front fence");
		setupKeyAndDescLabels("2","add side fence");
		setupKeyAndDescLabels("W, X (+SHIFT)","add (bi)directional side fence");
		setupKeyAndDescLabels("A, D (+SHIFT)","add (bi)directional front fence");
		setupKeyAndDescLabels("B","show/hide bounding boxes");
		createLabel(" ",new Font(null,Font.BOLD,4));
		setupKeyAndDescLabels("-","decrease level number");
		setupKeyAndDescLabels("+","increase level number");
		setupKeyAndDescLabels("9","decrease staggered release time");
		setupKeyAndDescLabels("0","increase staggered release time");
		
		// Extra vertical space goes to the button's row, and SOUTH pins the button to the bottom.
		// The anchor must be reset because setupKeyAndDescLabels leaves it at EAST.
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.SOUTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		okButn = createButton("  OK  ");
	}
	
	/**
	Called when events occur from menu selections or buttons in the dialog.
	
	@param e the ActionEvent describing the event type.
	*/
	public void actionPerformed(ActionEvent e) {
		// OK only closes the dialog; other sources go to the inherited handler.
		if(e.getSource() == okButn) {
			dispose();
		} else super.actionPerformed(e);
	}
	
	/**
	Creates a key and description label.
	
	@param key the key value to display in the label.
	@param desc the description of the key value to display in the label.
	*/
	protected void setupKeyAndDescLabels(String key,String desc) {
		c.anchor = GridBagConstraints.WEST;
		// RELATIVE makes the key the next-to-last cell and REMAINDER ends the row, giving two
		// columns. This leaves c at EAST and REMAINDER for later adds.
		c.gridwidth = GridBagConstraints.RELATIVE;
		createLabel(key+":");
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		createLabel(desc);
	}
	
	/** 
	A convenience method to create and add a label to the dialog.
	
	@param name the name string of the label to create.
	@return the new created JLabel.
	*/
	protected JLabel createLabel(String name) {
		JLabel aLabel = new JLabel(name);
		// fill is set on every call because c is shared and other adds may have changed it.
		c.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(aLabel,c);
		getContentPane().add(aLabel);
		return aLabel;
	}
	
	/** 
	A convenience method to create and add a label to the dialog.
	
	@param name the name string of the label to create.
	@param aFont the font of the label.
	@return the new created JLabel.
	*/
	protected JLabel createLabel(String name,Font aFont) {
		JLabel aLabel = new JLabel(name);
		aLabel.setFont(aFont);
		c.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(aLabel,c);
		getContentPane().add(aLabel);
		return aLabel;
	}

}
