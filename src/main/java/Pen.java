import java.awt.Image;
import java.awt.Rectangle;

import org.solrono.game.Sound;

/**
 * A rectangle of fence members laid out clockwise: a front row along the top, a side column down
 * the right, a front row back along the bottom, and a side column up the left.
 */
public class Pen extends Field
{
    // Variables
    protected int fencesAcross;
    protected int fencesDown;
    protected Rectangle sideExRect;
    protected Rectangle frontExRect;
    protected boolean isOpen = false; // is it an open ended pen?
    /**
     * Index in placement order: 0..fencesAcross-1 is the top row, and so on. There are
     * 2*(fencesAcross+fencesDown) fences, and openAt must be below that or removeElementAt throws.
     */
    protected int openLocation = 0; // if so, index of the fence left out for the opening
    
    /**
     * Image indices passed to createEntityImgs for the two fence kinds.
     */
    public static int FENCEFRONTINDEX = 0;
    public static int FENCESIDEINDEX = 1;
    
    // Constructors
    public Pen(int numFencesAcross, int numFencesDown, int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        // Width and height start at 0 and are set below, once sample fences give their sizes.
        super(0, 0, xBnd, yBnd, srcImgs, srcSnds);
        fencesAcross = numFencesAcross;
        fencesDown = numFencesDown;
        
        // Set up bounding rectangles for the fence side and the fence front images
        // Use the fence bounding rectangles to define the fenceAcross x fenceDown starting Field/Pen
        frontExRect = createFenceFront().getBoundingBox();
        sideExRect = createFenceSide().getBoundingBox();

        // For example, 4 fences across with a 32-wide front box give width 128.
        width = numFencesAcross*frontExRect.width;
        height = numFencesDown*sideExRect.height;
        setup();
    }
    
    // Constructors
    public Pen(int openAt, int numFencesAcross, int numFencesDown, int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
    {
        super(0, 0, xBnd, yBnd, srcImgs, srcSnds);
        isOpen = true;
        openLocation = openAt;
        fencesAcross = numFencesAcross;
        fencesDown = numFencesDown;
        
        // Set up bounding rectangles for the fence side and the fence front images
        // Use the fence bounding rectangles to define the fenceAcross x fenceDown starting Field/Pen
        frontExRect = createFenceFront().getBoundingBox();
        sideExRect = createFenceSide().getBoundingBox();

        width = numFencesAcross*frontExRect.width;
        height = numFencesDown*sideExRect.height;
        setup();
    }
    
    // Methods
    protected FenceFront createFenceFront()
    {
        return new FenceFront(maxX, maxY, createEntityImgs(FENCEFRONTINDEX, FENCEFRONTINDEX), null);
    } // createFenceFront

    protected FenceSide createFenceSide()
    {
        return new FenceSide(maxX, maxY, createEntityImgs(FENCESIDEINDEX, FENCESIDEINDEX), null);
    } // createFenceSide
    
    public void setup()
    {
        Rectangle bnds = null;
        // Layout starts from the current location, so the pen is built where it stands at
        // construction.
        double cx = locX;
        double cy = locY;
        
        // Place a row of front facing fences.
        for (int i=0; i<fencesAcross; i++)
        {
            Fence aFence = createFenceFront();
            aFence.place(cx, cy);
            bnds = aFence.getBoundingBox();
            // Steps by bounding-box width, not image width, so neighbouring boxes meet.
            cx += frontExRect.width;
            members.add(members.size(), aFence);
        } // for
        
        // Place a column of side facing fences on the right side

        cx -= sideExRect.x; // negative offset.
        // bnds is the last top fence's box, so at least one fence across is needed or bnds is
        // null. The first side box's top is aligned with it.
        cy = bnds.y - sideExRect.y;
        for (int i=0; i<fencesDown; i++)
        {
            Fence aFence = createFenceSide();
            aFence.place(cx, cy);
            bnds = aFence.getBoundingBox();
            cy += sideExRect.height;
            members.add(members.size(), aFence);
        } // for

        // Place one row of front facing fences.
        cx -= frontExRect.x - sideExRect.x; // negative offset.
        // Aligns the bottom row's box bottom with the last right-side box bottom. This needs
        // fencesDown of at least 1.
        cy = bnds.y + bnds.height - frontExRect.y - frontExRect.height; // cancel offsets
        for (int i=0; i<fencesAcross; i++)
        {
            Fence aFence = createFenceFront();
            // Steps left before placing, because cx starts past the right edge.
            cx -= frontExRect.width;
            aFence.place(cx, cy);
            bnds = aFence.getBoundingBox();
            members.add(members.size(), aFence);
        } // for
        
        // Place a column of side facing fences on the left side
        
        cx -= sideExRect.width + sideExRect.x; // negative offset.
        // The left column starts level with the bottom row and climbs.
        cy = bnds.y + bnds.height - sideExRect.y - sideExRect.height;
        for (int i=0; i<fencesDown; i++)
        {
            Fence aFence = createFenceSide();
            aFence.place(cx, cy);
            cy -= sideExRect.height;
            members.add(members.size(), aFence);
        } // for
        
        // Removal comes after all fences are placed, so openLocation counts in placement order.
        if (isOpen) members.removeElementAt(openLocation); // remove a member for an opening
    } // setup
    
    public Rectangle getBoundingBox()
    {
        // The interior inset by one side-fence width on left and right and one front-fence box
        // height top and bottom. For example, 128 across with an 8-wide side box gives 112.
        return new Rectangle((int)locX+frontExRect.x+sideExRect.width, (int)locY+frontExRect.y+frontExRect.height, 
            fencesAcross*frontExRect.width-2*sideExRect.width, fencesDown*sideExRect.height-2*frontExRect.height);
    } // getBoundingBox
    
} // Pen
