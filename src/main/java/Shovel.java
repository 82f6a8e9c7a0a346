/*
 * Tool sprite that draws one column of its sprite strip. place centres it on the given point.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

public class Shovel extends Entity
{
    // Variables
    protected int currentColumn = 0;
    
    // Constructors
    public Shovel(int xBnd, int yBnd)
    {
        super(xBnd, yBnd);
    }
    
    public Shovel(int xBnd, int yBnd, Image srcImg, Sound srcSnd)
    {
        super(xBnd, yBnd, srcImg, srcSnd);
    }

    public Shovel(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        super(xBnd, yBnd, srcImgs, srcSnds);
    }
    
    // Methods
    public void place(double x, double y)
    {
        // Centres the sprite on the point. width/2 is integer division, so x 100 with width 33
        // gives 84.
        locX = x-width/2;
        locY = y-height/2;
    }

    public void draw(Graphics g, ImageObserver observer)
    {
        // currentColumn stays 0 unless changed, so the first sprite in the strip is drawn. No hint
        // is drawn here.
        g.drawImage(theImgs[currentImg],
            (int)locX, (int)locY,
            (int)locX+width, (int)locY+height,
            currentColumn*width, 0, 
            (currentColumn+1)*width, height,
            observer);
    } // draw
        
} // Shovel
