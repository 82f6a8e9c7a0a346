/*
 * Fixed patch that traps Camels. Any visible object inside it is pushed back within its bounds and
 * flagged collided. A Camel is also stopped on every contact, and it grunts on its first entry.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

public class Mud extends Field
{
    // Variables
    protected Entity collisionObject = null;
    
    // Constructors
    public Mud()
    {
    }
    
    public Mud(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        super(xBnd, yBnd, srcImgs, srcSnds);
        // Mud cannot be selected.
        selectable = false;
    }

    // Methods.
    public boolean collide(Entity object)
    {
        Rectangle rect = getBoundingBox();
        // There is no isCollided test, so an object caught in the mud is held on every pass.
        if (isVisible() && object.isVisible() && object.inside(rect))
        {
            int dir = getCollidedDirection(object);
            
            // Read before stop and moveInside run, so it reflects membership before this contact.
            boolean newAddition = !interlopers.contains(object);
            
            if (object instanceof Camel) ((Camel)object).stop();
            
            moveInside(object, dir);
            
            // a camel newly stuck in the mud grunts.
            if (newAddition && object instanceof Camel) ((Camel)object).grunt();
            
            collided = true;
            object.setCollided(true);
            return true;
        }
        else
            return false;
    } // collide

    /**
     * Left empty, so mud never moves.
     */
    public void move(double time)
    {
    } // move

    public String getHint()
    {
        return "camels stuck in mud cannot move";
    }
    
    public void draw(Graphics g, ImageObserver observer)
    {
        // Drawn at the image's own size, without the column cropping that food uses.
        g.drawImage(theImgs[currentImg],
            (int)locX, (int)locY,
            observer);
        if (showHint) drawHint(g);
    } // draw

} // Mud
