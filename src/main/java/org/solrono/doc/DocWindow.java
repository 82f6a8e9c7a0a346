/*
 * Provides a document frame that holds a DocSettings object and saves it to, or loads it from, a
 * file through data streams. Menu actions from its DocMenuBar arrive in actionPerformed, which
 * handles Close, Save and Save As itself and forwards every other command to registered listeners.
 * The dirty and saved flags steer the flow: saveFile falls back to Save As until a read or write
 * has succeeded, and dispose asks about saving while dirty. Closing the frame goes through
 * dispose, which tells listeners with a DISPOSE action once the window is gone.
 */
package org.solrono.doc;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;

public class DocWindow extends JFrame implements ActionListener {
    
    protected int wWidth = 275;
    protected int wHeight = 325;
    
    protected DocMenuBar mb;

    protected ActionListener actionListener;
    
    /**
     * Every constructed window is added here, and the list's size at construction picks the
     * Untitled number.
     */
    public static Vector wVector = new Vector();

    protected GridBagLayout gridBag;
    protected GridBagConstraints c;

    public static boolean inApplet = false;

    protected DocSettings settings;
    
    /**
     * dirty marks unsaved changes to the settings; saved becomes true once this window's file has
     * been read or written successfully, which lets Save reuse name and directory.
     */
    protected boolean dirty = false;
    protected boolean saved = false;

    public String name;
    public File directory;

    /**
     * Create an Untitled Document Window 
     */
    public DocWindow () {
	wVector.add(this);

	name = "Untitled";

	// For the third window registered the name becomes "Untitled 3"; the first one stays plain
	// "Untitled".
	if (wVector.size() > 1) {
	    name += (" "+wVector.size());
	}

	setupSettings();
	setupInterface();
    }

    /**
     * create an "empty" Document Window of a certain width and height
     */
    public DocWindow (int width, int height) {
	wVector.add(this);

	name = "Untitled";

	if (wVector.size() > 1) {
	    name += (" "+wVector.size());
	}

	wWidth = width;
	wHeight = height;
	setSize(wWidth, wHeight);
	center();

	setupSettings();
	setupInterface();
    }

    /**
     * create a Document Window of a certain width and height which loads the 
     * file "fileName".
     */
    public DocWindow (int width, int height, String fileName) {
	this(width, height, new File(fileName));
    }

    /**
     * create a Document Window of a certain width and height which loads the 
     * file "file".
     */
    public DocWindow (int width, int height, File file) {
	wVector.add(this);
	
	name = file.getName();
	directory = file.getParentFile();
	
	wWidth = width;
	wHeight = height;
	setSize(wWidth, wHeight);

	setupSettings();
	setupInterface();

	// A failed read leaves saved false, so the next Save asks for a location; dirty is cleared
	// because loading is not an edit.
	saved = readFile(file);
	dirty = false;
    }

    public void setupSettings () {
	settings = new DocSettings();
    }

    public void setupInterface () {
	setupLayout();
	setupMenuBar();
	setupTitle();
	setupWindow();
    }

    public void setupLayout () {
	gridBag = new GridBagLayout();
	getContentPane().setLayout(gridBag);
				
	c = new GridBagConstraints();
	c.insets = new Insets(2, 2, 2, 2);

	c.gridwidth = GridBagConstraints.REMAINDER;
    }

    public void setupMenuBar () {
	mb = new DocMenuBar(this);
	setJMenuBar(mb);
    }

    public void setupTitle () {
	setTitle(name);
    }

    public void setupWindow () {
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	// The frame must not close by itself: windowClosing calls dispose, which may keep the window
	// open after the save prompt.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(new DocWindowAdapter(this));
    }

    /**
     * center the Window within the bounds of the screen
     */
    public void center() {
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	
	int w = getSize().width;
	int h = getSize().height;
	
	int x = (d.width - w) / 2;
	int y = (d.height - h) / 2;
				
	setLocation(x,y);
    }

    /*================================================================
     * Event handling code
     *================================================================*/

    /**
     * add an ActionListener to receive action events from the DocWindow
     */
    public void addActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /**
     * remove an ActionListener from the DocWindow
     */
    public void removeActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public void actionPerformed(ActionEvent e) {
	// Commands are menu item texts. "Save" is tested before the prefix "Save As", so "Save As..."
	// reaches the third branch; anything else, such as New, Open... or Quit, goes to the
	// listeners.
	if (e.getActionCommand().equals("Close")) {
	    dispose();
	} else if (e.getActionCommand().equals("Save")) {
	    saveFile();
	} else if (e.getActionCommand().startsWith("Save As")) {
	    saveFileAs();
	} else if (actionListener != null) {
	    actionListener.actionPerformed(e);
	}
    }

    public static class DocWindowAdapter extends WindowAdapter {
            private final DocWindow window;

            public DocWindowAdapter(DocWindow window) {
		this.window = window;
	    }

            public void windowClosing(WindowEvent evt) {
		window.dispose();
	    }
	}

    /*================================================================
     * Methods
     *================================================================*/

    /**
     * Set the settings
     */
    public void setSettings (DocSettings aSettings) {
	settings = aSettings;
	dirty = true;
    }

    /**
     * Get the settings
     */
    public DocSettings getSettings () {
	return (settings);
    }

    /**
     * Save the file to the current directory+filename...
     * if none exists, delegate a Save As...
     */
    public void saveFile() {
	if (!saved) {
	    saveFileAs();
	} else if (name != null) {
	    boolean written;
	    if (directory != null) {
		// Rebuilds the path from the stored directory and name; with no directory the name is
		// resolved against the working directory.
		written = writeFile(new File(directory.getPath()+File.separator+name));
	    } else {
		written = writeFile(new File(name));
	    }
	    if (written) {
		dirty = false;
		saved = true;
	    }
	}
    }

    /**
     * Present a FileDialog and save accordingly...
     */
    public void saveFileAs() {
	FileDialog dialog = new FileDialog(this, "Save As", FileDialog.SAVE);
	dialog.setFile(name);
	if (directory != null) {
	    dialog.setDirectory(directory.getPath());
	} 
	dialog.show();
	// getFile is null when the user cancels, leaving name, directory and both flags unchanged.
	if (dialog.getFile() != null) {
	    name = dialog.getFile();
	    name = appendExtension(name);
	    directory = new File(dialog.getDirectory());
	    boolean written = writeFile(new File(directory.getPath()+File.separator+name));
	    // The title follows the chosen name even if the write fails; only a successful write
	    // clears dirty.
	    setTitle(name);

	    if (written) {
		dirty = false;
		saved = true;
	    }
	}
    }

    /**
     * appendExtension should return the proper filename with extension
     */
    protected String appendExtension(String fileName) {
	return (fileName);
    }

    /**
     * Write settings to disk; false if they could not be written
     */
    public boolean writeFile(File fileout) {
	// try-with-resources closes the stream on both paths; only IOException is caught, so other
	// exceptions from settings.write reach the caller.
	try (DataOutputStream fout = new DataOutputStream(new FileOutputStream(
		fileout))) {
	    settings.write(fout);
	} catch(IOException e) {
	    ErrorDialog.showError(e, "Problems writing file!", this);
	    return false;
	}
	return true;
    }

    /**
     * Read in settings from disk; false if they could not be read
     */
    public boolean readFile(File filein) {
	try (DataInputStream fin = new DataInputStream(new FileInputStream(
		filein))) {
	    settings.read(fin);
	} catch(IOException e) {
	    ErrorDialog.showError(e, "Problems reading file!", this);
	    return false;
	}
	return true;
    }

    /**
     * Write out a String to disk
     */
    protected void writeString(FileOutputStream fout, String theStr) {
	try {
	    // Each char is cast to a byte, keeping only its low eight bits: 'A' writes 0x41, while a
	    // character above U+00FF loses its high byte.
	    for (int i = 0; i < theStr.length(); i++) {
		fout.write((byte)theStr.charAt(i));
	    }
	} catch(IOException e) {
	    ErrorDialog.showError(e, "Problems writing string!", this);
	}
    }

    public synchronized void dispose() {
	// Applet windows close without asking about unsaved changes.
	if (!inApplet) {
	    if (dirty) {
		GoAwayDialog dialog = new GoAwayDialog("Save changes to \""+
		    name+"\" before closing?", this, true); 
		dialog.show();

		if (dialog.isCancel()) {
		    return;
		} else if (dialog.isSave()) {
		    saveFile();
		    // Still dirty means the write failed or Save As was cancelled, so the window stays
		    // open.
		    if (dirty) {
			return;
		    }
		}
	    }
	}

	// Removes the menu bar from the shared list before the frame goes away, then notifies
	// listeners.
	DocMenuBar.dispose(mb);
	super.dispose();
	
	if (actionListener != null) {
	    actionListener.actionPerformed(new ActionEvent(this, 
		ActionEvent.ACTION_FIRST, "DISPOSE"));
	}
    }

}
