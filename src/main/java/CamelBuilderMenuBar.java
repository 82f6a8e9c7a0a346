import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.solrono.application.Application;
import org.solrono.doc.DocMenuBar;

/******************************************************************************
 *  class CamelBuilderMenuBar
 *****************************************************************************/
public class CamelBuilderMenuBar extends DocMenuBar {
/*  --INSTANCE FIELDS-- */
	/** The view menu. */
	protected JMenu view;
	/** The menu item for showing all the bounding boxes. */
	protected JMenuItem viewBoundingBox;
	/** The help menu. */
	protected JMenu help;
	/** The help menu items. */
	protected JMenuItem helpRegister,helpFeedback,helpAbout;
	/** The edit menu items for the entity and the level. */
	protected JMenuItem editEntity,editLevel;
	/** A flag set to indicate if the file and help options should be shown. */
	protected boolean showFileOptions = true;

/*  --CONSTRUCTORS-- */
	/** Constructor for a basic MenuBar. */
	public CamelBuilderMenuBar(ActionListener aListener) {
		super(aListener);
	}
	/** Constructor which also optionally sets up the file menu options. */
	public CamelBuilderMenuBar(ActionListener aListener,boolean fileOptions) {
		// Set before setupInterface, since setupHelpMenu reads it while building.
		showFileOptions = fileOptions;
		setupInterface(aListener);
	}

/*  --SETUP METHODS-- */
	/**
	Sets up the interface for the menubar.
	*/
	public void setupInterface(ActionListener aListener) {
		super.setupInterface(aListener);
		setupViewMenu();
		setupHelpMenu();
	}

	/**
	Sets up the edit menu items.
	*/
	public void setupEditMenu() {
		// These items are appended after those added by the inherited setup.
		super.setupEditMenu();
		editEntity = createMenuItem("Entity...");
		editLevel = createMenuItem("Level...");
		edit.add(editEntity);
		edit.add(editLevel);
	}

	/**
	Sets up the view menu items.
	*/
	public void setupViewMenu() {
		view = new JMenu("View",true);
		viewBoundingBox = createCheckBoxMenuItem("Bounding Boxes");
		add(view);
		view.add(viewBoundingBox);
	}

	/** Set the selection for the viewBoundingBox menuItem */
	public static void setViewBoundingBox(boolean selectedValue) {
		// Static so a toggle reaches every open menubar. Only this subclass has the item, so other
		// menubars are skipped.
		if(menubars != null) {
			for(int i = 0; i < menubars.size(); i++) {
				if(menubars.get(i) instanceof CamelBuilderMenuBar) {
					((CamelBuilderMenuBar)menubars.get(i)).viewBoundingBox.setSelected(selectedValue);
				}
			}
		}
	}

	/**
	Sets up the help menu items.
	*/
	public void setupHelpMenu() {
		// Without file options no help menu is built and its items stay null.
		if(!showFileOptions) return;
		help = new JMenu("Help",true);
		helpRegister = createAccMenuItem("Register...",KeyEvent.VK_R);
		helpFeedback = createAccMenuItem("Send Feedback...",KeyEvent.VK_F);
		// On Mac OS X the About item and its separator are left out. Items are appended in call
		// order, so About comes before Register.
		if(!Application.MACOSX) {
			helpAbout = createMenuItem("About CamelControlBuilder");
			help.addSeparator();
			help.add(helpAbout);
		}
		add(help);
		help.add(helpRegister);
		help.add(helpFeedback);
	}
}
