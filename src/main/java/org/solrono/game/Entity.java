/*
 * Models a moving sprite on a bounded field. It holds a position, velocity, size and state,
 * bounces off the limits set by setBounds in move, swaps velocities with another entity in collide
 * and sorts overlaps into compass directions. Its size comes from the first image, either at once
 * or later through imageUpdate, because the entity passes itself as the ImageObserver. Position
 * and velocity are doubles, but every bounds test uses the integer bounding box. write and read
 * stream the same fields in the same order, and precedes orders entities top to bottom, then left
 * to right.
 */
package org.solrono.game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Entity implements Cloneable, ImageObserver, Sortable {
  /* states */
  public static final int SLEEPING   = 0;

  public static final int WANDERING  = 1;

  public static final int SEEKING    = 2;

  /**
   * isAlive compares only against DEAD, so every other state value counts as alive.
   */
  public static final int DEAD       = 3;

  /* directions */
  public static final int NORTH        = 0;
  public static final int NORTHEAST    = 1;
  public static final int EAST         = 2;
  public static final int SOUTHEAST    = 3;
  public static final int SOUTH        = 4;
  public static final int SOUTHWEST    = 5;
  public static final int WEST         = 6;
  public static final int NORTHWEST    = 7;
  /**
   * Returned by getCollidedDirection; setCollisionDirection wraps only values above 7, so negative
   * values like these are stored unchanged.
   */
  public static final int CENTER       = -1;
  public static final int NODIRECTION  = -2;

  protected double locX = 0.0;
  protected double locY = 0.0;
  protected int width   = 0;
  protected int height  = 0;
  protected int minX    = 0;
  protected int minY    = 0;
  protected int maxX    = 100;
  protected int maxY    = 100;
  protected double Vx   = 0.0;
  /**
   * move multiplies these by a time in seconds, so a Vx of 50 moves the entity 5 pixels during a
   * 0.1 second step.
   */
  protected double Vy   = 0.0;  // placed in pixels / seconds
  protected double mass = 100.0;
  protected boolean visible    = true;
  protected boolean selectable = true;
  protected boolean collided   = false;
  protected int collisionDirection;
  protected int state   = WANDERING;
  /**
   * calcSize reads only the first image, while draw shows the one at currentImg.
   */
  protected Image[]     theImgs;
  protected Sound[]     theSnds;
  protected int currentImg = 0;
  protected boolean showHint = false;

  public Entity() {}

  public Entity(int xBnd, int yBnd) {
    maxX = xBnd;
    maxY = yBnd;
  }

  public Entity(int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
    maxX = xBnd;
    maxY = yBnd;
    Image[] imgs = null;
    Sound[] snds = null;

    // A null image or sound leaves its array null, and calcSize then keeps the size at 0.
    if (srcImg != null) {
      imgs = new Image[1];
      imgs[0] = srcImg;
    }
    if (srcSnd !=null) {
      snds = new Sound[1];
      snds[0] = srcSnd;
    }
    setResources(imgs, snds);
    calcSize();
  }

  public Entity(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    maxX = xBnd;
    maxY = yBnd;
    setResources(srcImgs, srcSnds);
    calcSize();
  }

  /** calculates size from first image, if any */
  public void calcSize() {
    if (theImgs == null)
      return;
    // getWidth and getHeight return -1 while the image is still loading; the size then arrives
    // later through imageUpdate.
    int w = theImgs[0].getWidth(this);
    int h = theImgs[0].getHeight(this);

    if (w != -1) width  = w;
    if (h != -1) height = h;
  }

  public synchronized Object clone() {
    try { 
      // Object.clone makes a shallow copy, so the clone shares the image and sound arrays with the
      // original.
      Entity c = (Entity) super.clone();
      return c;
    } catch (CloneNotSupportedException e) {
      throw new InternalError();   // should not happen.
    }
  }

  public Rectangle getBoundingBox() { 
    // The double position is truncated, so locX 10.7 gives a box starting at 10.
    return new Rectangle((int)locX, (int)locY, width, height);
  }

  public void setBounds(int aMinX, int aMinY, int aMaxX, int aMaxY) {
    minX = aMinX; minY = aMinY;
    maxX = aMaxX; maxY = aMaxY;
  }

  public boolean isCollided() { return collided; }
  public void setCollided(boolean madeCollision) { collided = madeCollision; }

  public void setCollisionDirection(int dir) {
    // Values above 7 wrap onto the eight directions, so 10 becomes 2 (EAST).
    if (dir>7)
      dir = dir % 8;
    collisionDirection = dir;
  }

  public int getCollisionDirection() {
    return collisionDirection;
  }

  public void setVisible(boolean value) {
    visible = value;
  }

  public void setSelectable(boolean value) {
    selectable = value;
  }

  public boolean getSelectable() { return selectable; }

  public void setResources(Image[] srcImgs, Sound[] srcSnds) { 
    theImgs = srcImgs;
    theSnds = srcSnds;
    calcSize();
  }

  public void setState(int value) { state = value; }
  public int getState() { return state; }

  public double getLocX() { return locX; }
  public double getLocY() { return locY; }
  public double getVx() { return Vx; }
  public double getVy() { return Vy; }
  public int  getWidth() { return width; }
  public int  getHeight() { return height; }
  public String getHint() { return ""; }

  public void setWidth(int w) { width = w; }
  public void setHeight(int h) { height = h; }
  public void setShowHint(boolean value) { showHint = value; }

  public boolean isVisible() { return visible; }
  public boolean isAlive() { return state!=DEAD; }
  public boolean isShowingHint() { return showHint; }

  public boolean clickedInside(int wX, int wY) { 
    // Both far edges are inclusive here, so a point at locX+width counts as inside, whereas
    // Rectangle.contains in inside excludes the right and bottom edges.
    return (locX <= wX && wX <= locX+width &&
            locY <= wY && wY <= locY+height);
  }

  public boolean inside(int wX, int wY) {
    return (getBoundingBox().contains(wX, wY));
  }

  public boolean inside(Rectangle rect) {
    return (getBoundingBox().intersects(rect));
  }

  public void place(double x, double y) { 
    locX = x; locY = y;
  }

  /** Override this, for additional movement stuff.
    @param time the time (in sec) to move for.
  **/
  public void move(double time) {
    // The box is taken before moving. An entity outside its limits is not advanced; it is snapped
    // back by its overshoot, and its velocity is reversed only if still heading outward. With maxX
    // 100, width 10, x 95 and Vx 5: Vx becomes -5 and locX drops by 5 to 90.
    Rectangle bnds = getBoundingBox();

    // X-direction
    if (bnds.x >= minX && bnds.x <= maxX - bnds.width)
      locX = locX + time*Vx;
    else {
      if ((bnds.x < minX && Vx < 0) ||
          (bnds.x > maxX - bnds.width && Vx > 0))
        Vx = -Vx;

      locX += (bnds.x < minX)? minX-bnds.x : maxX - bnds.width - bnds.x;
    }

    // Y-direction
    if (bnds.y >= minY && bnds.y <= maxY - bnds.height)
      locY = locY + time*Vy;
    else {
      if ((bnds.y < minY && Vy < 0) ||
          (bnds.y > maxY - bnds.height && Vy > 0))
        Vy = -Vy;

      locY += (bnds.y < minY)? minY-bnds.y : maxY - bnds.height - bnds.y;
    }
    // The flag set by collide lasts only until the next move.
    collided = false;
  }

  public void setVelocity(double xcomp, double ycomp) { Vx = xcomp; Vy = ycomp; }

  /** alters the velocity by the acceleration components Ax and Ay. */
  public void accelerate(double time, double Ax, double Ay) {
    setVelocity(Vx+Ax*time, Vy+Ay*time);
  }

  /** alters the velocity by accelerating the direction of motion w/ magnitude A. */
  public void accelerate(double time, double magA) {
    // The speed is changed along the current heading: with velocity 3, 4, speed 5, magA 10 and
    // time 0.5, it becomes 6, 8; a negative magA slows the entity and can reverse it.
    double magV = Math.sqrt(Vx*Vx+Vy*Vy);
    // no direction of motion to accelerate along
    if (magV == 0)
      return;
    double ux = (Vx/magV);
    double uy = (Vy/magV);
    setVelocity(Vx+ux*magA*time, Vy+uy*magA*time);
  }

  /** Collide with some other object. Simple, non-physics based model.
    */
  public boolean collide(Entity object) {
    Rectangle rect = getBoundingBox();
    double x;
    double y;

    // Needs both entities visible and their boxes overlapping. It swaps the two velocities but
    // marks only this entity as collided.
    if (visible && object.visible && object.inside(rect)) {  // collided!
      x = Vx;
      y = Vy;
      Vx = object.Vx;
      Vy = object.Vy;
      object.Vx = x;
      object.Vy = y;
      collided = true;
      return true;
    }
    return false;
  }

  /** @param object the object collided against.
  * @return the direction collided against  */
  public int getCollidedDirection(Entity object) {
    // Tests the other entity's corners against this box. Left and right overlaps are checked
    // before top and bottom, so a diagonal overlap is reported from the side branch. With this box
    // at 0,0 of size 10 by 10 and the other at -5,2 of size 8 by 4, its NE and SE corners fall
    // inside, giving WEST.
    Rectangle ob = object.getBoundingBox();
    Rectangle b = getBoundingBox();
    Point oNE = new Point(ob.x + ob.width, ob.y);
    Point oSE = new Point(ob.x + ob.width, ob.y + ob.height);
    Point oSW = new Point(ob.x, ob.y + ob.height);
    Point oNW = new Point(ob.x, ob.y);

    // collided against internal
    if (inside(oNE.x, oNE.y) &&
        inside(oSE.x, oSE.y) &&
        inside(oSW.x, oSW.y) &&
        inside(oNW.x, oNW.y))
      return CENTER;

    // check East and West collisions first
    if (oNW.x<b.x && b.x<oNE.x && oNE.x<b.x+b.width) { // left collision
      if (inside(oNE.x, oNE.y)) {
        if (inside(oSE.x, oSE.y))
          return WEST;
        else
          return SOUTHWEST;
      } else if (inside(oSE.x, oSE.y))
        return NORTHWEST;
      return WEST;
    } else if (b.x<oNW.x && oNW.x<b.x+b.width && b.x+b.width<oNE.x) { // right collision
      if (inside(oNW.x, oNW.y)) {
        if (inside(oSW.x, oSW.y))
          return EAST;
        else
          return SOUTHEAST;
      } else if (inside(oSW.x, oSW.y))
        return NORTHEAST;
      return EAST;
    }
    // check South and North collisions last
    else if (oNW.y<b.y && b.y<oSW.y) {  // top collision 
    if (inside(oSW.x, oSW.y)) {
      if (inside(oSE.x, oSE.y))
        return NORTH;
      else
        return NORTHEAST;
    } else if (inside(oSE.x, oSE.y))
      return NORTHWEST;
    return NORTH;
   } else if (oNW.y<b.y+b.height && b.y+b.height<oSW.y) { // bottom collision
   if (inside(oNW.x, oNW.y)) {
     if (inside(oNE.x, oNE.y))
       return SOUTH;
     else
       return SOUTHEAST;
   } else if (inside(oNE.x, oNE.y))
     return SOUTHWEST;
   return SOUTH;
  } else
    return NODIRECTION;
  }

  public void kill() { state = DEAD; }

  /** Override this, to draw this entity.
  **/
  public void draw(Graphics g, ImageObserver observer) {
    // theImgs must be set and currentImg a valid index, or the array access throws.
    g.drawImage(theImgs[currentImg], (int)locX, (int)locY, observer);
    if (showHint)
      drawHint(g);
  }

  public void drawHint(Graphics g) {
    Color oldColor = g.getColor();
    g.setColor(Color.gray);
    // The message is given the horizontal middle of the entity and a point 9 pixels above its top;
    // the color is restored afterwards.
    Game.drawMessage(g, getHint(), new Font("Serif", Font.BOLD, 10),
                     (int)(locX + width/2), (int)(locY - 9));
    g.setColor(oldColor);
  }

  public void drawShadow(Graphics g) {
    Color oldColor = g.getColor();
    // Alpha 16 of 255 makes the shadow a faint oval filling the bounding box.
    g.setColor(new Color(0, 0, 0, 16));
    Rectangle bnds = getBoundingBox();
    g.fillOval(bnds.x, bnds.y, bnds.width, bnds.height);
    g.setColor(oldColor);
  }

  /** method to handle image loading and screen updates **/
  public boolean imageUpdate(Image img, int infoflags,
     int x, int y, int w, int h) {

     // WIDTH and HEIGHT are ImageObserver flags; returning false tells the image producer that no
     // further updates are wanted.
     if ((infoflags & WIDTH) != 0) width = w;
     if ((infoflags & HEIGHT) != 0) height = h;

     return false;
   }

  /** Override me for writing extra data */
  public void write(DataOutputStream fout) throws IOException {
    // read must consume exactly this sequence; images, sounds and showHint are not saved, so they
    // must be restored separately.
    fout.writeDouble(locX);
    fout.writeDouble(locY);
    fout.writeInt(width);
    fout.writeInt(height);
    fout.writeInt(minX);
    fout.writeInt(minY);
    fout.writeInt(maxX);
    fout.writeInt(maxY);
    fout.writeDouble(Vx);
    fout.writeDouble(Vy);
    fout.writeDouble(mass);
    fout.writeBoolean(visible);
    fout.writeBoolean(selectable);
    fout.writeBoolean(collided);
    fout.writeInt(collisionDirection);
    fout.writeInt(state);
    fout.writeInt(currentImg);
  }

  /** Override me for reading extra data */
  public void read(DataInputStream fin) throws IOException {
    locX = fin.readDouble();
    locY = fin.readDouble();
    width = fin.readInt();
    height = fin.readInt();
    minX = fin.readInt();
    minY = fin.readInt();
    maxX = fin.readInt();
    maxY = fin.readInt();
    Vx = fin.readDouble();
    Vy = fin.readDouble();
    mass = fin.readDouble();
    // Goes through the setters, so subclasses that override them see the loaded values.
    setVisible(fin.readBoolean());
    setSelectable(fin.readBoolean());
    collided = fin.readBoolean();
    collisionDirection = fin.readInt();
    state = fin.readInt();
    currentImg = fin.readInt();
  }

  /** Sortable Method */
  public boolean precedes(Object b) {
    // Non-entities never precede. Otherwise the smaller integer box y comes first, and equal y
    // falls back to the unrounded x.
    if (!(b instanceof Entity))
      return false;
    int y = getBoundingBox().y;
    int by = ((Entity)b).getBoundingBox().y;
    if (y == by) return getLocX() < ((Entity)b).getLocX();
    else return y < by;
  }
}
