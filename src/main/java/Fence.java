/*
 * A fence entity that draws one of two side-by-side frames from its first image: column 0 is the
 * selectable look and column 1 the unselectable look. A fence can carry one or two arrows (image
 * 1) marking a direction; collide bounces entities off it and gives a Camel that direction. A
 * bi-directional fence flips its direction once its first colliding entity stops touching it. An
 * extractable fence can be dug out over 15 seconds while a shovel (image 2) is shown; move counts
 * the time down and then makes the fence selectable. write and read save and restore these flags
 * in the same order, and read rebuilds the arrows from the saved direction.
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

public class Fence extends Entity {
  /**
   * itsArrow is the main arrow; itsOtherArrow exists only on bi-directional fences, and the two
   * take turns being enabled.
   */
  protected Arrow itsArrow,
		      itsOtherArrow;
  protected Shovel  itsShovel;

  protected boolean directional 	= false,
		    biDirectional 	= false;
  /**
   * The first entity that hit a bi-directional fence; it is cleared, and the direction switched,
   * once that entity no longer collides.
   */
  protected Entity  collisionObject = null;
  /**
   * -1 until the fence is made directional.
   */
  protected int	    direction		= -1;
  protected boolean beingExtracted	= false,
		    extractable		= false;
  /**
   * Milliseconds of digging left, counted down in move.
   */
  protected long    extractionTime  = 0;

  /**
   * Starts at 1, the unselectable frame, matching the constructors that set selectable to false.
   */
  protected int currentColumn		= 1;

  public Fence() {
    super();
  }

  public Fence(int xBnd, int yBnd) {
    super(xBnd,yBnd);
    selectable = false;
  }

  public Fence(int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
    super(xBnd,yBnd,srcImg,srcSnd);
    selectable = false;
  }

  public Fence(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd,yBnd,srcImgs,srcSnds);
    selectable = false;
  }

  public void calcSize() {	// calculates width and height of sprite
    height = theImgs[0].getHeight(this);
    // The image holds two frames side by side, so a frame is half the image width; draw picks one
    // using currentColumn.
    width = theImgs[0].getWidth(this) / 2;
  }

  public boolean isDirectional() {
    return directional;
  }
  
  public boolean isExtractable() {
    return extractable;
  }
  
  public boolean makeDirectional(int dir) {
    if (theImgs != null) {
      Image[] imgArray = new Image[1];
      imgArray[0] = theImgs[1];
      itsArrow = new Arrow(maxX,maxY,imgArray,null);
    }
    else itsArrow = new Arrow(maxX,maxY);

    // The arrow's own direction must be set before placeArrow, because placeArrow reads it from
    // the arrow to choose its offset.
    itsArrow.setDirection(dir);
    placeArrow(itsArrow);
    direction = dir;
    directional = true;

    return true;
  }

  public boolean makeBiDirectional(int dir) {
    // Set before either arrow is placed, because placeArrow only offsets arrows from the centre
    // when biDirectional is true.
    biDirectional = true;

    if (theImgs != null) {
      Image[] imgArray = new Image[1];
      imgArray[0] = theImgs[1];
      itsOtherArrow = new Arrow(maxX,maxY,imgArray,null);
    }
    else itsOtherArrow = new Arrow(maxX,maxY);

    // The second arrow starts disabled and four direction steps away from dir; switchDirection
    // later swaps which arrow is enabled.
    itsOtherArrow.setEnabled(false);
    itsOtherArrow.setDirection(dir+4);
    placeArrow(itsOtherArrow);

    return makeDirectional(dir);
  }

  public void switchDirection() {
    // Turns the direction by four steps, wrapping past 7: for example 6 gives 10 % 8 = 2, and 1
    // gives 5.
    int dir = direction + 4;
    if ( dir > 7 ) dir %= 8;

    // A bi-directional fence swaps which of its two arrows is enabled; a single arrow is turned
    // and re-placed instead.
    if (biDirectional) {
      itsArrow.setEnabled(! itsArrow.getEnabled());
      itsOtherArrow.setEnabled(! itsOtherArrow.getEnabled());
    }
    else {
      itsArrow.setDirection(dir);
      placeArrow(itsArrow);
    }
    direction = dir;
  }

  public void setSelectable(boolean value) {
    // Column 0 shows the selectable frame and column 1 the unselectable one.
    if (value) currentColumn = 0;
    else       currentColumn = 1;

    selectable = value;
  }

  public void setExtractable(boolean value) {
    extractable = value;
  }

  public boolean extract() {
    // Returns false, changing nothing, if the fence is not extractable or is already being dug
    // out.
    if (extractable && !beingExtracted) {
      beingExtracted = true;
      extractionTime = 15000;

      if (theImgs != null) {
        Image[] imgArray = new Image[1];
        imgArray[0] = theImgs[2];
	itsShovel = new Shovel(maxX,maxY,imgArray,null);
      }
      else itsShovel = new Shovel(maxX,maxY);

      // The shovel is placed at the fence's centre, the same point place and setResources use.
      itsShovel.place(locX+width/2, locY+height/2);

      return true;
    }
    else return false;
  }

  public void bounce(Entity object, int dir) {
    // A plain fence reverses both velocity components whatever the hit direction; FenceFront and
    // FenceSide override this per axis.
    double oVx = -object.getVx(), oVy = -object.getVy();

    object.setVelocity(oVx,oVy);
  }

  public boolean collide(Entity object) {
    Rectangle rect = getBoundingBox();

    // Uses getBoundingBox, which subclasses narrow to a strip of the image, so only that strip
    // causes collisions.
    if (isVisible() && object.isVisible() && object.inside(rect)) {
      int     dir = getCollidedDirection(object);

      bounce(object,dir);
      // A directional fence cancels the camel's thrust and sets its forage direction; coast is
      // called only if the camel has not already been marked collided this time.
      if (directional && object instanceof Camel) {
        ((Camel)object).setThrustImpulse(0.0);
	((Camel)object).setForageDirection(direction);
	if (!object.isCollided()) ((Camel)object).coast();
      }
      // Stores dir+4 on the object; the subclass bounce methods read it back through
      // getCollisionDirection.
      object.setCollisionDirection(dir+4);
      object.setCollided(true);
      collided = true;

      // Only the first colliding entity is tracked, so later ones cannot trigger the flip.
      if (biDirectional && collisionObject == null)
	collisionObject = object;

      return true;
    }

    // Runs only on a call where the tracked entity no longer collides, so one pass by that entity
    // flips the direction once.
    if (biDirectional && collisionObject == object) {
      collisionObject = null;
      switchDirection();
    }

    return false;
  }

  public static String getTimeString(long time) {
    // Whole seconds, zero-padded to two digits: 9500 ms gives "09" and 15000 ms gives "15"; values
    // of 100 seconds or more simply get more digits.
    int seconds = (int) (time / 1000);
    String timeStr = "";

    if (seconds < 10) timeStr += "0";
    timeStr += seconds;

    return timeStr;
  }

  public void setResources(Image[] srcImgs, Sound[] srcSnds) {
    super.setResources(srcImgs,srcSnds);

    // Arrows and shovel get fresh images from the new array and are re-placed, since the fence's
    // position or size may have changed with the new resources.
    if (itsArrow != null) {
      Image[] imgArray = new Image[1];
      imgArray[0] = theImgs[1];
      itsArrow.setResources(imgArray,null);
      placeArrow(itsArrow);
    }

    if (itsOtherArrow != null) {
      Image[] imgArray = new Image[1];
      imgArray[0] = theImgs[1];
      itsOtherArrow.setResources(imgArray,null);
      placeArrow(itsOtherArrow);
    }

    if (itsShovel != null) {
      Image[] imgArray = new Image[1];
      imgArray[0] = theImgs[2];
      itsShovel.setResources(imgArray,null);
      itsShovel.place(locX+width/2, locY+height/2);
    }
  }

  public void place(double x, double y) {
    super.place(x,y);

    // placeArrow ignores null, so fences without arrows pass through safely.
    placeArrow(itsArrow);
    placeArrow(itsOtherArrow);
    if (itsShovel != null)
      itsShovel.place(locX+width/2, locY+height/2);
  }

  protected void placeArrow(Arrow anArrow) {
    if (anArrow != null) {
      // Starts at the fence centre; only bi-directional arrows are shifted half their size toward
      // their direction, so the pair sits apart. For example, a NORTH arrow 20 pixels high ends up
      // 10 pixels above centre. Diagonal directions get no shift.
      double x = locX+width/2, y = locY+height/2;

      if (biDirectional)
        switch (anArrow.getDirection()) {
	  case NORTH:
	    y -= anArrow.getHeight()/2;
	    break;
	  case EAST:
	    x += anArrow.getWidth()/2;
	    break;
	  case SOUTH:
	    y += anArrow.getHeight()/2;
	    break;
	  case WEST:
	    x -= anArrow.getWidth()/2;
	    break;
	}

      anArrow.place(x,y);
    }
  }

  public void move(double time) {
    if (beingExtracted) {
      // Counts down by the wall-clock time since CamelGame's last step, not by the time argument.
      extractionTime -= System.currentTimeMillis() - CamelGame.getLastStepTime();
      if (extractionTime <= 0) {
        // When digging ends the fence becomes selectable, shows column 0 and drops its shovel; the
        // extractable flag is left unchanged.
        selectable = true;
	beingExtracted = false;
	currentColumn = 0;
	itsShovel = null;
      }
    }
  }

  public String getHint() {
    // While digging, the hint is the remaining time in seconds instead of a description.
    if (beingExtracted)
      return getTimeString(extractionTime);
    else if (directional)
      return "movable fences take 15 seconds to dig out after being planted";
    else if (!extractable)
      return "this fence cannot be moved";
    else
      return super.getHint();
  }

  public void draw(Graphics g, ImageObserver observer) {
    // The source rectangle selects one frame: column 0 reads x from 0 to width and column 1 from
    // width to 2*width of the first image.
    g.drawImage(theImgs[currentImg], (int) locX, (int) locY,
      (int) locX+width, (int) locY+height,
      currentColumn*width, 0, (currentColumn+1)*width, height,
      observer);

    if (itsArrow != null)      itsArrow.draw(g,observer);
    if (itsOtherArrow != null) itsOtherArrow.draw(g,observer);
    if (itsShovel != null)     itsShovel.draw(g,observer);
    // The countdown hint is drawn for as long as digging lasts, even when hints are otherwise off.
    if (beingExtracted || showHint)
      drawHint(g);
  }

  /**
   * These fields must stay in the same order as the reads in read.
   */
  public void write(DataOutputStream fout) throws IOException {
    super.write(fout);

    fout.writeBoolean(directional);
    fout.writeBoolean(biDirectional);
    fout.writeInt(direction);
    fout.writeBoolean(beingExtracted);
    fout.writeBoolean(extractable);
    fout.writeLong(extractionTime);
  }

  public void read(DataInputStream fin) throws IOException {
    super.read(fin);

    directional = fin.readBoolean();
    biDirectional = fin.readBoolean();
    int dir = fin.readInt();
    // Arrows are rebuilt from the saved direction, using the current images if theImgs is already
    // set.
    if (biDirectional) makeBiDirectional(dir);
    else if (directional) makeDirectional(dir);
    beingExtracted = fin.readBoolean();
    // A fence that was mid-dig gets a shovel without images; setResources later gives it image 2
    // and places it.
    if (beingExtracted)
      itsShovel = new Shovel(maxX,maxY);
    extractable = fin.readBoolean();
    extractionTime = fin.readLong();

    // Re-applies the current selectable value so currentColumn matches it.
    setSelectable(selectable);
  }
} // Fence class
