/*
 * Starts the level editor application: it loads one set of images and sounds at construction and
 * passes them to every CamelBuilderWindow it creates, whether the window is new, chosen in an open
 * dialog, or opened from a given file. Each window is registered with the application as an action
 * listener, then shown and started. The application handles feedback, settings and About itself
 * and passes other commands to Application.
 */
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import org.solrono.application.Application;
import org.solrono.game.Sound;

public class CamelControlBuilder extends Application {
    
    int wWidth, wHeight;
    Image[] images;
    Sound[] sounds;
    
    public CamelControlBuilder() {
        super();
        
        wWidth = 1152;
        // The window is the 1152 x 512 game area plus 25 pixels; off Mac OS X it grows by 25 more
        // in height and 10 in width, giving 1162 x 562, and then only the width is capped at the
        // screen width.
        wHeight = 512 + 25;
        
        images = loadImages();
        loadSounds();
        
        if (!MACOSX) { wHeight += 25; wWidth += 10; }
        
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        if (d.width < wWidth) wWidth = d.width;
    }
    
    protected void setAppName() {
        name = "CamelControlBuilder";
    }
    
    public Image[] loadImages() {
        // Each sprite is followed by its mask, the pairing processImages relies on when it
        // combines neighbouring entries.
        int numImages = 22;
        Image[] imgs = new Image[numImages];
        
        imgs[0] = getImage("camel.gif");
        imgs[1] = getImage("camelMask.gif");
        imgs[2] = getImage("butterfly.gif");
        imgs[3] = getImage("butterflyMask.gif");
        imgs[4] = getImage("fenceFront.gif");
        imgs[5] = getImage("fenceFrontMask.gif");
        imgs[6] = getImage("fenceSide.gif");
        imgs[7] = getImage("fenceSideMask.gif");
        imgs[8] = getImage("mushroom.gif");
        imgs[9] = getImage("mushroomMask.gif");
        imgs[10] = getImage("arrow.gif");
        imgs[11] = getImage("arrowMask.gif");
        imgs[12] = getImage("shovel.gif");
        imgs[13] = getImage("shovelMask.gif");
        imgs[14] = getImage("mud.gif");
        imgs[15] = getImage("mudMask.gif");
        imgs[16] = getImage("grass.gif");
        imgs[17] = getImage("grassMask.gif");
        imgs[18] = getImage("sign.gif");
        imgs[19] = getImage("signMask.gif");
        imgs[20] = getImage("spit.gif");
        imgs[21] = getImage("spitMask.gif");
        
        return imgs;
    }
    
    public Image getImage(String imageName) {
        // Every image name is resolved under Resources/.
        return super.getImage("Resources/" + imageName);
    }
    
    public void loadSounds() {
        int numSnds = 1;
        sounds = new Sound[numSnds];
        
        sounds[0] = getSound("Resources/camelGrunt.aif");
    }
    
    public Sound getSound(String clipName) {
        // The clip path is resolved relative to this class through getResource.
        return new Sound(this.getClass().getResource(clipName));
    }
    
    public void newWindow() {
        CamelBuilderWindow w = 
            new CamelBuilderWindow(wWidth, wHeight, images, sounds);
        w.addActionListener(this);
        w.show();
        w.start();
    }
    
    public void openWindow() {
        // A temporary Frame owns the file dialog and is disposed once show returns; getFile is
        // null when the user cancels, so no window opens.
        Frame owner = new Frame();
        FileDialog dialog = new FileDialog(owner, "Open:", FileDialog.LOAD);
        dialog.setFilenameFilter(new LevelFileFilenameFilter());
        dialog.show();
        owner.dispose();
        
        if (dialog.getFile() != null) {
            String fileName = dialog.getDirectory() + dialog.getFile();
            CamelBuilderWindow w = 
                new CamelBuilderWindow(wWidth, wHeight, images, sounds, fileName);
            w.addActionListener(this);
            w.show();
            w.start();
        }
    }
    
    public void openWindow(File file) {
        CamelBuilderWindow w = 
            new CamelBuilderWindow(wWidth, wHeight, images, sounds, file);
        w.addActionListener(this);
        w.show();
        w.start();
    }
    
    public void handleAbout() {
        // Routed to the last activated window, whose "About CamelControl" prefix matches this
        // text; nothing happens until some window has been activated.
        if (CamelBuilderWindow.frontWindow != null)
            CamelBuilderWindow.frontWindow.actionPerformed(new ActionEvent(this, 
              ActionEvent.ACTION_PERFORMED, "About CamelControlBuilder"));
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().startsWith("Send Feedback")) {
            FeedbackDialog f = new FeedbackDialog("");
            f.show();
        }
        else if (e.getActionCommand().startsWith("Settings")) {
            CamelBuilderSettingsDialog d = 
                new CamelBuilderSettingsDialog("Settings", false);
            d.show();
        }
        else super.actionPerformed(e);
    }
    
    /**
     * Construction loads every shared image and sound before start runs.
     */
    public static void main(String[] args) {
        // Initialize our application
        CamelControlBuilder application = new CamelControlBuilder();
        
        // Really, Really start our Application
        application.start();
    }
    
}
