/*
 * Builds the File and Edit menus for a document window and wires every item to one ActionListener,
 * which receives the item's text as its action command. setupInterface stores the listener before
 * creating any item, because each factory method attaches whatever listener is current at that
 * moment. Each bar set up this way is kept in a shared static list until the static dispose
 * removes it.
 */
package org.solrono.doc;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.solrono.application.Application;

public class DocMenuBar extends JMenuBar {


    protected JMenu file, edit;
    protected JMenuItem fileNew, fileOpen, fileClose;
    protected JMenuItem fileSave, fileSaveAs, fileQuit;
    protected JMenuItem editSettings;
    
    protected ActionListener listener;

    /**
     * Created by the first setupInterface call, so dispose requires that at least one bar has
     * already been set up.
     */
    protected static Vector menubars;

    /**
     * Leaves the bar empty and unregistered; the caller must call setupInterface to add the menus.
     */
    public DocMenuBar () {
	super();
    }

    public DocMenuBar (ActionListener aListener) {
	super();
	setupInterface(aListener);
    }

    public void setupInterface (ActionListener aListener) {
	listener = aListener;

	setupFileMenu();
	setupEditMenu();

	if (menubars == null) {
	    menubars = new Vector();
	}
	
	menubars.add(this);
    }

    public void setupFileMenu () {
	file = new JMenu("File", true);
	file.setMnemonic('F');

	fileNew = createAccMenuItem("New", KeyEvent.VK_N);
	fileOpen = createAccMenuItem("Open...", KeyEvent.VK_O);
	fileClose = createAccMenuItem("Close", KeyEvent.VK_W);
	fileSave = createAccMenuItem("Save", KeyEvent.VK_S);
	fileSaveAs = createMenuItem("Save As...");
	fileQuit = createMenuItem("Quit");

	add(file);
	file.add(fileNew);
	file.add(fileOpen);
	file.add(fileClose);
	file.addSeparator();
	file.add(fileSave);
	file.add(fileSaveAs);
	// On macOS the Quit item and its separator are left out of the File menu.
	if (!Application.MACOSX) {
	    file.addSeparator();
	    file.add(fileQuit);
	}
    }

    public void setupEditMenu () {
	edit = new JMenu("Edit", true);
	edit.setMnemonic('E');
	    
	editSettings = createMenuItem("Settings...");

	add(edit);
	edit.add(editSettings);
    }

    protected JMenuItem createMenuItem (String name) {
	JMenuItem item = new JMenuItem(name);
	item.addActionListener(listener);
	return (item);
    }

    protected JMenuItem createMenuItem (String name, int mnemonic) {
	JMenuItem item = new JMenuItem(name, mnemonic);
	item.addActionListener(listener);
	return (item);
    }

    protected JCheckBoxMenuItem createCheckBoxMenuItem (String name) {
	return (createCheckBoxMenuItem(name, false));
    }

    protected JCheckBoxMenuItem createCheckBoxMenuItem (String name, 
							boolean selectionState) {
	JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, selectionState);
	item.addActionListener(listener);
	return (item);
    }

    /**
     * Uses the key code as both mnemonic and accelerator, combined with the platform's menu
     * shortcut modifier: VK_S gives mnemonic S and Ctrl+S, or Command+S on macOS.
     */
    protected JMenuItem createAccMenuItem(String name, int accelerator) {
	JMenuItem item = createMenuItem(name, accelerator);
	item.setAccelerator(KeyStroke.getKeyStroke(accelerator, 
	    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	return (item);
    }

    public static void dispose(DocMenuBar aMenuBar) {
	menubars.removeElement(aMenuBar);
    }
}
