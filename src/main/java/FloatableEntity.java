/*
 * Gives an Entity a height above the ground. Each move applies gravity to the height first and
 * then runs the inherited movement. While the entity is off the ground, draw adds a shadow under
 * it.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

public class FloatableEntity extends Entity
{
    // Variables
    protected float g = -.1f;
    protected double locZ = 0;
    protected double Vz = 0;

    // Constructors
    public FloatableEntity()
    {
    }
    
    public FloatableEntity(int xBnd, int yBnd)
    {
        super(xBnd, yBnd);
    }
    
    public FloatableEntity(int xBnd, int yBnd, Image srcImg, Sound srcSnd)
    {
        super(xBnd, yBnd, srcImg, srcSnd);
    }

    public FloatableEntity(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        super(xBnd, yBnd, srcImgs, srcSnds);
    }

    // Methods
    public void place(double x, double y, double z)
    {
        locX = x;
        locY = y;
        locZ = z;
    }

    public void moveZ(double time)
    {
        // Apply Gravity
        Vz = Vz + g*time;
        // The height changes only while it is above zero. An entity that lands, or one already at
        // zero, has Vx, Vy, Vz and its height reset, so it also stops sliding.
        if (locZ > 0)
            locZ = locZ + time*Vz;
        else
        {
            Vx = Vy = Vz = locZ = 0.0; // stop.
        } // if
    } // moveZ

    public void move(double time)
    {
        // moveZ runs first so that a landing clears Vx and Vy before super.move runs.
        moveZ(time);
        super.move(time);
    } // move

    public void draw(Graphics g, ImageObserver observer)
    {
        // Draw shadow
        if (locZ > 0) drawShadow(g);
        // The sprite is drawn after the shadow so it covers the shadow.
        super.draw(g, observer);
    } // draw
        
} // FloatableEntity
