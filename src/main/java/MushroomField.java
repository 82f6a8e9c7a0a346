/*
 * Keeps itself stocked with 20 Mushroom members at random spots, topped up after construction, new
 * resources and cleanup. It keeps any object that enters its bounds inside them. Camels that touch
 * the mushrooms graze on them.
 */
import java.awt.Image;
import java.awt.Rectangle;

import org.solrono.game.Entity;
import org.solrono.game.EntityVector;
import org.solrono.game.Sound;

public class MushroomField extends Field
{
    // Variables
    protected int numMushrooms = 20;

    // Constructors
    public MushroomField()
    {
    }
    
    public MushroomField(int aWidth, int aHeight, int xBnd, int yBnd)
    {
        super(aWidth, aHeight, xBnd, yBnd);
        setup();
    }
    
    public MushroomField(int aWidth, int aHeight, int xBnd, int yBnd, Image srcImg, Sound srcSnd)
    {
        super(aWidth, aHeight, xBnd, yBnd, srcImg, srcSnd);
        setup();
    }
    
    public MushroomField(int aWidth, int aHeight, int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        super(aWidth, aHeight, xBnd, yBnd, srcImgs, srcSnds);
        setup();
    }

    // Methods
    public void calcSize()
    {
    } // calcSize

    public void setup()
    {
        if (members == null) members = new EntityVector();
        
        // Only the shortfall is created, so a top-up after cleanup replaces just the missing
        // mushrooms; with 20 or more members nothing is added.
        int numNewMushrooms = numMushrooms - members.size();
        for (int i=0; i < numNewMushrooms; i++)
        {
            Mushroom aMushroom = new Mushroom(maxX, maxY, createEntityImgs(0,0), null);
            // Scaling the random offset by the field size minus the mushroom size keeps each
            // sprite fully inside the field.
            aMushroom.place((int)(locX+(width-aMushroom.getWidth())*Math.random()),
                (int)(locY+(height-aMushroom.getHeight())*Math.random()));
            members.add(aMushroom);
            // Each mushroom goes into both members and entities.
            entities.add(aMushroom);
        } // for
    } // setup

    public void setResources(Image[] srcImgs, Sound[] srcSnds)
    {
        super.setResources(srcImgs, srcSnds);
        setup();
    }
    
    public synchronized void cleanup()
    {
        super.cleanup();
        setup();
    }
    
    public String getHint()
    {
        return "The Mushroom Field: Where the Camels Graze";
    }
    
    public boolean collide(Entity object)
    {
        Rectangle rect = this.getBoundingBox();
        // An object already flagged collided is skipped, along with any object that is hidden or
        // outside.
        if (isVisible() && object.isVisible() && !object.isCollided() && object.inside(rect))
        {
            int dir = getCollidedDirection(object);
            
            // moveInside runs before grazing, so the camel has already been pushed inside when
            // graze and the member checks run.
            moveInside(object, dir);
            
            if (object instanceof Camel) 
            {
                ((Camel)object).graze(rect); // tell the object what the field's location is
                for (int j=0; j<members.size(); j++)
                {
                    // The state is checked again on each pass, so once the camel is EATING the
                    // remaining mushrooms are not tested.
                    if (object.getState()!=Camel.EATING) ((Entity)members.get(j)).collide(object);
                } // for
            } // if
                
            collided = true;
            return true;
        }
        else
            return false;
    } // collide

} // MushroomField
