/*
 * Mushroom food with a random sprite column, a hint about dragging, and a bounding box only at its
 * base.
 */
import java.awt.Image;
import java.awt.Rectangle;

import org.solrono.game.Sound;

public class Mushroom extends Food
{
    // Constructors
    public Mushroom()
    {
    }
    
    public Mushroom(int xBnd, int yBnd)
    {
        super(xBnd, yBnd);
    }
    
    public Mushroom(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        super(xBnd, yBnd, srcImgs, srcSnds);
        // Picks the column again once the images are set.
        currentColumn = (int)(3*Math.random());
    }
    
    // Methods
    public Rectangle getBoundingBox()
    {
        // Full width and the bottom 8 rows: at (10,20) with width 24 and height 30 this gives
        // (10,42,24,8).
        return new Rectangle((int)locX, (int)locY + height - 8,width,8);
    } // getBoundingBox
        
    public String getHint()
    {
        return "mushrooms can be repositioned by dragging";
    }
    
    public void calcSize()
    {
        height = theImgs[0].getHeight(this);
        // One sprite is a third of the sheet width, since the sheet holds three side by side.
        width = theImgs[0].getWidth(this)/3; // ugly hardcoded value (3 is # of Mushroom sprites in spritePlane)
    } // calcSize

} // Mushroom
