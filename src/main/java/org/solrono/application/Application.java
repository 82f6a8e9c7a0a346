package org.solrono.application;

import com.apple.eio.FileManager;
import com.apple.mrj.MRJFileUtils;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.solrono.doc.DocWindow;
import org.solrono.doc.ErrorDialog;

/** The parent Application class 
 */                           
public class Application implements Runnable, ActionListener
{
	/** Registered number and name
	 */
	private long regNumber = 0L;
	private String regName = "";
	
	/** Constants for doing obfuscated reg number computations
	 */
	private final static double p = 10004719.0;
	private final static double e = 10304852.0;
	
	/** Preferences path, name and version of application
	 */
	protected static String prefPath = "";
	public static String name;
	public static String version = "1.0.0";
	
	/** Main thread of the application
	 */
	protected Thread wThread;
	
	/** Flags to indicate what to do on next loop
	 */
	protected static volatile boolean launch = false;
	protected static volatile boolean open = false;
	protected static volatile boolean launched = false;
	protected static volatile boolean exit = false;
	
	/** Files to open at launch time
	 */
	protected static Vector openFiles = new Vector();
	
	/** Size of new document windows
	 */
	protected static int wWidth = 275;
	protected static int wHeight = 325;
	
	/** A flag that indicates whether or not we are 
	 * 	running under Mac OS X 
	 */
	public static boolean MACOSX = false;

	/** A blank constructor to make sure to set up the
	 *  fact that we are running with the Apple extensions
	 */
	public Application()
	{
		super();
		
		/** Is the application running on Mac OS X?
		 */
		try
		{
			// This must be set before macOSXRegistration and setPrefFileInfo read it.
			MACOSX = (System.getProperty("mrj.version") != null);
		}
		catch (Exception e)
		{
			MACOSX = false;
		}

		// The preference path must exist before readPrefs. The final LAUNCH sets the flag that run
		// acts on once start is called.
		macOSXRegistration();
		setupPrefPath();
		setAppName();
		readPrefs();
		actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "LAUNCH"));
	}
	
	protected void setupPrefPath()
	{
		if ( System.getProperty("os.name").startsWith("Mac") )
		{
			try
			{
				prefPath = MRJFileUtils.findFolder(MRJFileUtils.kPreferencesFolderType).getPath();
				prefPath += System.getProperty("file.separator");
				prefPath += this.getClass().getName();
				prefPath += " Preferences";
			}
			catch (IOException e) { prefPath = "Preferences"; }
		}
		else
			prefPath += "Preferences";
	}
	
	protected void setAppName()
	{
		name = "Application";
	}
	
	/** Starts with a new document, and then 
	 * 	loops opening and closing, until they
	 *  are all gone or we are supposed to quit
	 */
	public void start() 
	{
		wThread = new Thread( this );
        wThread.start();
	}
	
	public void run()
	{
        Thread theThread = Thread.currentThread();
        
        // Clearing wThread in stop ends this loop.
        while ( !exit && theThread == wThread )
        {
			if ( launch )
			{
				launch = false;
				if ( openFiles.isEmpty() )
				{
					newWindow();
				}
				else
				{
					while ( !openFiles.isEmpty() )
						openWindow( (File)openFiles.remove(0) );
				}
				// launched keeps the empty-window check below from quitting before the first
				// window has been shown.
				launched = true;
			}
			else if ( open )
			{
				open = false;
				openWindow();
				launched = true;
			}
			
			removeHiddenWindows();
			// The application exits once every window it opened has been hidden or closed.
			if ( launched && DocWindow.wVector.isEmpty() ) exit = true;
			
			try
			{
				Thread.currentThread().sleep(100);
			}
			catch (InterruptedException e)
			{
				ErrorDialog.showError(e, e.getMessage());
			}
        }
        
        stop();
	}
	
	public void stop()
	{
		wThread = null;
	  	System.exit(0);
	}
	
	public void actionPerformed( ActionEvent e )
	{
		if ( e.getActionCommand() == "LAUNCH" && !launched || 
				e.getActionCommand() == "New")
		launch = true;
		else if ( e.getActionCommand() == "Open..." )
			open = true;
		else if ( e.getActionCommand() == "Quit" )
			dispose();
		else if ( e.getActionCommand() == "Register..." )
			(new RegisterDialog("Please register your copy of " + name + ":", this, true)).show();
	}
	
	public void newWindow()
	{
		DocWindow w = new DocWindow(wWidth, wHeight);
		w.addActionListener(this);
		w.show();
	}
	
	public void openWindow() 
	{
		Frame owner = new Frame();
		FileDialog dialog = new FileDialog(owner, "Open", FileDialog.LOAD);
		dialog.show();
		owner.dispose();
		
		// getFile() is null when the dialog was cancelled
		String fileName = dialog.getFile();
		if ( fileName != null )
		{
			File theFile = new File(dialog.getDirectory() + fileName);
			DocWindow w = new DocWindow(wWidth, wHeight, theFile);
			w.addActionListener(this);
			w.show();
		}
	}

	public void openWindow( File file ) 
	{
		DocWindow w = new DocWindow(wWidth, wHeight, file);
		w.addActionListener(this);
		w.show();
	}
	
	public synchronized void removeHiddenWindows()
	{
		// Walking backwards keeps removals from shifting elements that have not been checked yet.
		for ( int i = DocWindow.wVector.size() - 1; i >= 0; --i )
		{
			if ( !((DocWindow)DocWindow.wVector.get( i )).isShowing() )
				DocWindow.wVector.removeElementAt( i );
		}
	}
	
	public synchronized void dispose() 
	{
		for ( int i = DocWindow.wVector.size() - 1; i >= 0; --i )
			((DocWindow)DocWindow.wVector.get( i )).dispose();
	}
	
	/** Register method, feel free to do this with something
	 * 	more secure however it works for my simple purposes
	 */
	protected boolean setRegistrationInfo( long number, String name )
	{
		// RegisterDialog adds 1234 to the typed number, so this subtraction cancels it. Keep the
		// two in step.
		if ( sdfgwer( (double)(number - 1234) ) )
		{
			regNumber = number;
			regName = name;
			return true;
		}
		else
			return false;
	}
	
	/** Checks whether the given number is a valid registration number
	 */
	private boolean sdfgwer( double number )
	{
		// A number is accepted only if, after this offset, it is at least 1000000000 and an exact
		// multiple of p.
		number -= 5002359.0;
		long n = (long)(number / p);
		return (number >= 1000000000.0 && (p*n) == number);
	}
	
	protected String getRegistrationName()
	{
		return regName;
	}
	
	public void writePrefs() 
	{
		try
		{
			File theFile = new File( prefPath );
			DataOutputStream fout = new DataOutputStream( new FileOutputStream( theFile ) );

			// The order here must match readPrefs: version string, then reg info, then settings.
			// The version is read back and discarded.
			fout.writeUTF(version + "\n");
			
			writeRegInfo(fout);
			writeSettings(fout);
			
			fout.close();
			setPrefFileInfo(theFile);
		}
		catch ( IOException e )
		{
			ErrorDialog.showError(e, e.getMessage());
		}
	}
	
	public void readPrefs() 
	{
		try
		{
			File filein = new File(prefPath);
			// With no file, the defaults set in the fields are kept.
			if ( !filein.exists() ) return;
			DataInputStream fin = new DataInputStream( new FileInputStream( filein ) );

			fin.readUTF();
			
			readRegInfo(fin);
			readSettings(fin);
			
			fin.close();
		}
		catch ( IOException e )
		{
			ErrorDialog.showError(e, "Problems reading preferences file!",
		    						 "Try deleting the preferences file.");
		}
	}
	
	protected void writeSettings( DataOutputStream fout ) throws IOException {}
	protected void readSettings( DataInputStream fin ) throws IOException {}
	
	protected void writeRegInfo( DataOutputStream fout ) throws IOException 
	{
		String numBuffer = String.valueOf(regNumber);
		String nameBuffer = regName;
			
		// Layout: both lengths, then for each digit of the number one double, or two while name
		// characters remain. The rest of the name follows as UTF only when the name is at least as
		// long as the number.
		fout.writeLong(numBuffer.length());
		fout.writeLong(nameBuffer.length());
		int i = 0;
		
		while ( i < numBuffer.length() )
		{
			if ( i < nameBuffer.length() )
			{
				fout.writeDouble( nameBuffer.charAt(i) * e );
				fout.writeDouble( ((double)numBuffer.charAt(i)) * nameBuffer.charAt(i) );
			}
			else
				fout.writeDouble( numBuffer.charAt(i) * e );

			i++;
		}
		
		if ( nameBuffer.length() >= numBuffer.length() )
			fout.writeUTF( nameBuffer.substring(numBuffer.length(), nameBuffer.length()) );
	}
	
	protected void readRegInfo( DataInputStream fin ) throws IOException 
	{
		long numLength = fin.readLong();
		long nameLength = fin.readLong();
			
		String numBuffer = "";
		String nameBuffer = "";
		char c;
	
		int i = 0;
		while ( i < numLength )
		{
			if ( i < nameLength )
			{
				// The second double is the digit times the name character just recovered, so it is
				// divided by that character.
				c = (char)(fin.readDouble() / e);
				nameBuffer += c;
				c = (char)(fin.readDouble() / c);
				numBuffer += c;
			}
			else
			{
				c = (char)(fin.readDouble() / e);
				numBuffer += c;
			}
				
			i++;
		}
			
		// This must use the same condition as writeRegInfo, or the stream falls out of step with
		// readSettings.
		if ( nameLength >= numLength )
			nameBuffer += fin.readUTF();
			
		regNumber = Long.valueOf(numBuffer).longValue();
		regName = nameBuffer;
	}
	
	/** Sets the type and creator of the preference file
	 *  if we are running under Mac OS X
	 */
	protected void setPrefFileInfo( File theFile ) throws IOException
	{
		if ( MACOSX )
		{
			FileManager.setFileTypeAndCreator(theFile.getPath(), 0x70726566, 
				 							  0x3F3F3F3F);
		}
	}
	
	/** Many times a method will throw an IOException if a data
	 *  file cannot be found, however it is easier to simply
	 *  return an error dialog box explaining that the file was
	 *  not found and then return possibly a blank image
	 */
	public Image getImage ( String imageName )
	{
		try
		{
			return Toolkit.getDefaultToolkit().getImage(
						 getClass().getResource(imageName));
		}
		catch (NullPointerException e) 
		{ 
			ErrorDialog.showError( "Could not find the image file: " + imageName);
			// Callers must allow a null image after the error dialog.
			return null;
		}
	}
	
/** This method must be overridden if About is used
 */
	public void handleAbout()
	{

	}
	
/** this is the handler that will end up being called
 * 	when a user double-clicks on a file in the finder.
 * 	Remember to set up the AppleEvent handler to call this
 * 	by using the class defined by Apple. 
 */
	public void handleOpenFile( File file )
	{
		openFiles.add(file);
		// The run loop opens queued files in place of a blank window on its next launch pass.
		launch = true;
	}

/** Registers the application to receive
 *  an Apple-event for "About..." in the Application Menu
 *  of Mac OS X, if we are running under Mac OS X
 */	
	public void macOSXRegistration()
	{
		if (MACOSX)
		{
			try
			{
				// The adapter is looked up by name, so a missing adapter or EAWT lands in the
				// catch blocks below.
				Class appApplicationAdapter = Class.forName("org.solrono.application.AppApplicationAdapter");
				Class[] defArgs = { Application.class };
				Method registerMethod = appApplicationAdapter.getDeclaredMethod("registerMacOSXApplication", defArgs);
				if (registerMethod != null)
				{
					Object args[] = { this };
					registerMethod.invoke(appApplicationAdapter, args);
				}
			}
			catch (NoClassDefFoundError e)
			{
				ErrorDialog.showError("This version of Mac OS X does not support the Apple EAWT. "
						+ "Application Menu handling has been disabled (" + e + ")");
			}
			catch (ClassNotFoundException e)
			{
				ErrorDialog.showError("This version of Mac OS X does not support the Apple EAWT. "
						+ "Application Menu handling has been disabled (" + e + ")");
			}
			catch (Exception e)
			{
				ErrorDialog.showError("Exception while loading the Application Adapter:");
				e.printStackTrace();
			}
		}
	}
	
/*
 ***** These are general convenience methods *****
 */

/** Generate a 4-byte integer based on the string 
 *  type and creator given. I'm assuming that the 
 *  creator text is not less than four characters
 */
	public static int getIntValue( String text )
	{
		// The first four characters are packed big-endian: "ABCD" gives 0x41424344. Shorter text
		// throws StringIndexOutOfBoundsException.
		int value = 0;
		int i = 0;
		
		while ( i < 4 )
		{
			value = value | (text.charAt(i) << (8 * (3-i)));
			++i;
		}
		
		return value;
	}
	
/** Entry point for the application
 */

	public static void main(String[] args)
	{
		boolean argsExist = (args != null && args.length != 0);
		Application application = new Application();
		
		// Files are queued before start, so the launch pass set off by the constructor opens them.
		if ( argsExist )
		{
			int i = 0;
			while ( i < args.length )
			{
				File aFile = new File(args[i]);
				
				if ( aFile.exists() )
					application.handleOpenFile(aFile);
			
				++i;
			}
		}
		
		application.start();
	}
}
