/*
 * Grass food with a random sprite column, a hint about laying down more, and a bounding box only
 * at its base.
 */
import java.awt.Image;
import java.awt.Rectangle;

import org.solrono.game.Sound;

public class Grass extends Food
{
    // Constructors
    public Grass()
    {
    }
    
    public Grass(int xBnd, int yBnd)
    {
        super(xBnd, yBnd);
    }
    
    public Grass(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        super(xBnd, yBnd, srcImgs, srcSnds);
        // Picks the column again once the images are set.
        currentColumn = (int)(3*Math.random());
    }
    
    // Methods
    public Rectangle getBoundingBox()
    {
        // Insets 8 pixels on each side and keeps the bottom 8 rows: at (100,50) with width 40 and
        // height 30 this gives (108,72,24,8).
        return new Rectangle((int)locX+8, (int)locY + height - 8, width -16, 8);
    } // getBoundingBox
        

    
    public String getHint()
    {
        return "lay down more grass by pressing the 'G' key";
    }
    
    public void calcSize()
    {
        height = theImgs[0].getHeight(this);
        // The sheet holds three sprites side by side, so one sprite is a third of its width.
        width = theImgs[0].getWidth(this)/3; // ugly hardcoded value (3 is # of Grass sprites in spritePlane)
    } // calcSize

} // Grass
