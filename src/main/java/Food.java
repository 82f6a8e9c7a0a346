/*
 * Base for edible entities. Each one draws one of three side-by-side sprite columns, chosen at
 * random. It is eaten by the first visible Camel found inside its bounding box. It saves its
 * column after the inherited state, so a load restores the same look.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

public abstract class Food extends FloatableEntity
{
    // Variables
    protected int currentColumn = (int)(3*Math.random());
    
    // Constructors
    public Food()
    {
    }
    
    public Food(int xBnd, int yBnd)
    {
        super(xBnd, yBnd);
    }
    
    public Food(int xBnd, int yBnd, Image srcImg, Sound srcSnd)
    {
        super(xBnd, yBnd, srcImg, srcSnd);
    }

    public Food(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        super(xBnd, yBnd, srcImgs, srcSnds);
    }
    
    // Methods

    public void draw(Graphics g, ImageObserver observer)
    {
        // The source rectangle cuts one column out of the strip; for column 2 and width 20 it
        // spans x 40 to 60.
        g.drawImage(theImgs[currentImg],
            (int)locX, (int)locY,
            (int)locX+width, (int)locY+height,
            currentColumn*width, 0, 
            (currentColumn+1)*width, height,
            observer);

        if (showHint) drawHint(g);
    } // draw

    public boolean collide(Entity object)
    {
        Rectangle rect = getBoundingBox();
        // The isCollided check means food is eaten only once; any later contact returns false.
        if (!isCollided() && isVisible() && object.isVisible() &&
            object.inside(rect))
        {
            if (object instanceof Camel)
            {
                
                int dir = getCollidedDirection(object);

                // The camel gets the collision direction offset by 4, not the raw value.
                object.setCollisionDirection(dir+4);
                object.setCollided(true);
                
                ((Camel)object).eat(this);
                collided = true;
                return true;
            }
            else 
                return false;
        }
        else
            return false;
    } // collide
    
    // File I/O
    public void write(DataOutputStream fout) throws IOException
    {
        super.write(fout);
        // Written after super.write, the same order read uses to read it back.
        fout.writeInt(currentColumn);
    } // write
    
    public void read(DataInputStream fin) throws IOException
    {
        super.read(fin);
        currentColumn = fin.readInt();
    } // read
    
} // Food
