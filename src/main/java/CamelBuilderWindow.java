/*
 * Hosts one level-editing game document in a window: it creates a new CamelBuilderGame or loads
 * one from a file, drives it from a background thread, and reads and writes it through data
 * streams. The first window to start turns the raw image array into masked sprites and keeps them
 * in a static array that every later window reuses. init hands the game to the panel built in
 * setupInterface, so that panel must exist before start runs init. The thread then steps and
 * repaints until stop clears theThread, while actionPerformed opens or refreshes the entity and
 * level editor dialogs.
 */
import com.apple.eio.FileManager;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.solrono.doc.DocWindow;
import org.solrono.doc.ErrorDialog;
import org.solrono.game.Game;
import org.solrono.game.Sound;

public class CamelBuilderWindow extends DocWindow 
  implements Runnable {
    
    /**
     * Set each time a window is activated; the application's About handler sends its command to
     * whichever window this holds.
     */
    public static CamelBuilderWindow frontWindow;
    
    protected CamelBuilderGamePanel theGamePanel;
    
    /**
     * Static, so the masked sprites are built once in start and then shared by every window; while
     * it is null, each new window keeps its raw images in tempImages.
     */
    protected static Image[] images = null;
    protected Image[] tempImages;
    protected Sound[] sounds;
    protected MediaTracker tracker;
    
    protected EntityEditorDialog entityEditor = null;
    protected LevelEditorDialog levelEditor = null;
    
    File loadFile = null;
    
    protected final int gameWidth = 1152;
    protected final int gameHeight = 512;
    
    protected int curLevel = 1;
    protected int levels = 1;
    
    protected CamelBuilderGame theGame;
    
    /**
     * The loop thread compares itself with this field on each pass, so setting it to null ends the
     * loop; volatile makes that change visible to the loop thread.
     */
    protected volatile Thread theThread;
    protected int delay;
    protected int fps = 16;
    
    public CamelBuilderWindow(int width, int height, Image[] aImages, Sound[] aSounds) {
        super(width, height);
        if (images == null) tempImages = aImages;
        sounds = aSounds;
    }
    
    public CamelBuilderWindow(int width, int height, Image[] aImages, Sound[] aSounds, 
      String fileName) {
        this(width, height, aImages, aSounds, new File(fileName));
    }
    
    public CamelBuilderWindow(int width, int height, Image[] aImages, Sound[] aSounds, 
      File file) {
        super(width, height);
        // Registers the window in wVector, names it after the file and marks it saved and
        // unmodified, since its contents come from disk in init.
        wVector.add(this);
        
        name = file.getName();
        setTitle(name);
        directory = file.getParentFile();
        loadFile = file;
        
        saved = true; dirty = false;
        
        if (images == null) tempImages = aImages;
        sounds = aSounds;
    }
    
    public void setupInterface() {
        super.setupInterface();
        
        // Set up the game panel
        theGamePanel = new CamelBuilderGamePanel(gameWidth, gameHeight, gameWidth, gameHeight);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        gridBag.setConstraints(theGamePanel, c);
        getContentPane().add(theGamePanel);
        theGamePanel.requestFocusInWindow();
        theGamePanel.addActionListener(this);
        
        addWindowListener(new CamelBuilderWindowAdapter(this));
    }
    
    public void setupMenuBar() {
        mb = new CamelBuilderMenuBar(this, !inApplet);
        setJMenuBar(mb);
    }
    
    public void init() {
        // With fps 16 the delay is 1000 / 16 = 62 ms by integer division; a fps of zero or less
        // falls back to 100 ms.
        delay = (fps > 0) ? (1000 / fps) : 100;
        if (loadFile == null) theGame = new CamelBuilderGame(1, gameWidth, gameHeight, images, sounds);
        else {
            theGame = new CamelBuilderGame(gameWidth, gameHeight, images, sounds);
            // If reading fails, the game keeps the state its constructor gave it and the window is
            // marked unsaved.
            saved = readFile(loadFile);
        }
        theGamePanel.setGame(theGame);
    }
    
    public synchronized void dispose() {
        // Clearing the thread first lets the loop exit on its next check instead of stepping a
        // disposed window.
        stop();
        super.dispose();
    }
    
    protected void setAsFrontWindow() {
        frontWindow = this;
    }
    
    static class CamelBuilderWindowAdapter extends WindowAdapter {
        private final CamelBuilderWindow window;
        
        CamelBuilderWindowAdapter(CamelBuilderWindow window) {
            this.window = window;
        }
        
        public void windowActivated(WindowEvent e) {
            window.setAsFrontWindow();
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        // Prefix tests are case-sensitive: commands starting "Entity" or "Level" create or reuse a
        // dialog and show it, while "ENTITY" and "LEVELUPDATED" only refresh a dialog that is
        // already open.
        if (e.getActionCommand().startsWith("Entity")) {
            if (entityEditor == null)
                entityEditor = new EntityEditorDialog(this, theGame.getSelection());
            else entityEditor.setEntity(theGame.getCurrentSelection());
            entityEditor.show();
        }
        else if (e.getActionCommand().startsWith("Level")) {
            if (levelEditor == null)
                levelEditor = new LevelEditorDialog(this, theGame);
            else levelEditor.setGame(theGame);
            levelEditor.show();
        }
        else if (e.getActionCommand().startsWith("ENTITY")) {
            if (entityEditor != null)
                entityEditor.setEntity(theGame.getCurrentSelection());
        }
        else if (e.getActionCommand().startsWith("LEVELUPDATED")) {
            if (levelEditor != null)
                levelEditor.setGame(theGame);
        }
        else if (e.getActionCommand().startsWith("Bounding Boxes")) {
            theGame.showOrHideBoundingBoxes();
        }
        else if (e.getActionCommand().startsWith("About CamelControl")) {
            // The application's About handler sends "About CamelControlBuilder", which matches
            // this prefix; the flag asks the panel to show the about view, and the game is paused.
            theGamePanel.showAbout = true;
            if (theGame != null) theGame.pause();
        }
        else super.actionPerformed(e);
    }
    
    public void start() {
        // get the images ready
        if (images == null) {
            // The raw images are released after processing, and the tracker waits until the masked
            // results are fully produced before the game uses them; an interrupt just skips the
            // wait.
            images = processImages(tempImages);
            for (int i = 0; i < tempImages.length; i++)
                tempImages[i] = null;
            tracker = new MediaTracker(this);
            for (int i = 0; i < images.length; i++)
                tracker.addImage(images[i], 0);
            try {
                tracker.waitForAll();
            } catch (InterruptedException e) {}
        }
        
        init();
        if (theThread == null) theThread = new Thread(this);
        theThread.start();
    }
    
    public void stop() {
        theThread = null;
    }
    
    public void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        mainLoop();
    }
    
    public void mainLoop() {
        long startTime = System.currentTimeMillis();
        
        while (Thread.currentThread() == theThread) {
            theGame.step();
            theGamePanel.repaint();
            
            // Delay depending on how far we are behind.
            try {
                // The target time advances by a fixed delay per frame instead of being read from
                // the clock, so a late frame gets a shorter or zero sleep: with delay 62, a step
                // ending 18 ms past its target sleeps max(0, -18) = 0 and the next step runs at
                // once to catch up.
                startTime += delay;
                Thread.sleep(Math.max(0, startTime - System.currentTimeMillis()));
            } catch (InterruptedException e) {
            	// An interrupt ends the loop the same way clearing theThread does.
            	break;
            }
        }
    }
    
    public Image[] processImages(Image[] aImages) {
        MediaTracker aTracker = new MediaTracker(this);
        
        for (int i = 0; i < aImages.length; i++)
            aTracker.addImage(aImages[i], 0);
        
        // Sizes are known only after loading completes, and filterImage needs them for getWidth
        // and getHeight.
        try {
            aTracker.waitForAll();
        } catch (Exception e) {
            ErrorDialog.showError(e, "Problems processing images!", this);
        }
        
        // Holds one masked sprite for each image and mask pair, followed by the images copied
        // unchanged; the Res bounds must fit this fixed size of 11.
        Image[] processedImgs = new Image[11];
        
        int current = 0;
        // Combine each image with the mask that follows it
        for (int i = Res.PROCESSI; i < Res.PROCESSF; i += 2) {
            processedImgs[current] = filterImage(aImages[i], aImages[i + 1]);
            current++;
        }
        // Images after the last pair are copied as they are, through Res.LOADF inclusive.
        for (int i = Res.PROCESSF + 1; i <= Res.LOADF; i++) {
            processedImgs[current] = aImages[i];
            current++;
        }
        
        return processedImgs;
    }
    
    public Image filterImage(Image srcImage, Image maskImage) {
        int width = srcImage.getWidth(this);
        int height = srcImage.getHeight(this);
        
        // Drawing the source into an offscreen image gives a producer for MaskFilter to read; the
        // returned image is produced through that filter.
        Image frame = createImage(width, height);
        frame.getGraphics().drawImage(srcImage, 0, 0, this);
        
        ImageFilter filter = new MaskFilter(maskImage, 0, 0, width, height);
        
        // filter the image
        ImageProducer producer = new FilteredImageSource(frame.getSource(), filter);
        
        return createImage(producer);
    }
    
    public void saveFileAs() {
        // A running game is paused while the save dialog is open, and it resumes only if it was
        // running before.
        boolean paused = false;
        if (theGame != null) {
            if (theGame.getStatus() == Game.RUNNING) {
                theGame.pause();
                paused = true;
            }
        }
        
        super.saveFileAs();
        
        if (paused) theGame.resume();
    }
    
    public boolean writeFile(File fileout) {
        boolean paused = false, written = false;
        if (theGame != null) {
            if (theGame.getStatus() == Game.RUNNING) {
                theGame.pause();
                paused = true;
            }
        }
        
        // written becomes true only after the game data is written; try-with-resources closes the
        // stream even on failure, and the game resumes afterwards either way.
        try (DataOutputStream fout = new DataOutputStream(new FileOutputStream(fileout))) {
            if (theGame != null) theGame.write(fout);
            written = true;
            // On Mac OS X the saved file is also stamped with fixed type and creator codes.
            if (CamelControlBuilder.MACOSX)
                FileManager.setFileTypeAndCreator(fileout.getPath(), 0x43614c76, 0x4361426c);
        } catch (IOException e) {
            ErrorDialog.showError(e, "Problems writing file!", this);
        }
        
        if (paused) theGame.resume();
        return written;
    }
    
    public boolean readFile(File filein) {
        // Any IOException, including a missing file, is shown to the user and reported as false;
        // with no game, the file is opened but nothing is read.
        try (DataInputStream fin = new DataInputStream(new FileInputStream(filein))) {
            if (theGame != null) theGame.read(fin);
        } catch (IOException e) {
            ErrorDialog.showError(e, "Problems reading file!", this);
            return false;
        }
        return true;
    }
    
}
