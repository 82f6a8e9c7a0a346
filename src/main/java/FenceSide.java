/*
 * A fence whose collisions come from its lower 40 pixels, widened 3 pixels to the left. A plain
 * one reverses the object's y velocity when it is hit from north or south while moving into the
 * fence, and otherwise reverses x when the object is moving into it from the west or east. A
 * directional one pointing NORTH or SOUTH pushes the object at 2 pixels per step along y and stops
 * any x motion into the fence.
 */
import java.awt.Image;
import java.awt.Rectangle;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

public class FenceSide extends Fence {

  public FenceSide() {
    super();
  }

  public FenceSide(int xBnd, int yBnd) {
    super(xBnd,yBnd);
  }

  public FenceSide(int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
    super(xBnd,yBnd,srcImg,srcSnd);
  }

  public FenceSide(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd,yBnd,srcImgs,srcSnds);
  }

  public Rectangle getBoundingBox() {
    // For example, locX 50 and width 10 give a box from x 47 to 60, covering the bottom 40 pixels
    // of the image.
    return new Rectangle((int) locX-3, (int) locY+height-40, width+3, 40);
  }

  public void bounce(Entity object, int dir) {
    double oVx = object.getVx(), oVy = object.getVy();

    if (directional) {
      int oCDir = object.getCollisionDirection();

      // NORTH sets vy to -2 and SOUTH to +2; the push is skipped only when the object is already
      // collided and its recorded collision direction lies on that same side.
      switch (direction) {
        case NORTH :	// pointed up
          if (!object.isCollided() || !(oCDir == NORTH || oCDir == NORTHEAST || oCDir == NORTHWEST))
            oVy = -2.0;
	  break;
        case SOUTH :	// pointed down
          if (!object.isCollided() || !(oCDir == SOUTH || oCDir == SOUTHEAST || oCDir == SOUTHWEST))
            oVy = 2.0;
	  break;
      }

      // Motion into the fence from the west or east is zeroed rather than reversed, so the object
      // slides along the pointed direction.
      if ((dir == WEST || dir == NORTHWEST || dir == SOUTHWEST) && oVx > 0 ||
        (dir == EAST || dir == NORTHEAST || dir == SOUTHEAST) && oVx < 0)
        oVx = 0;
    }
    else
      if (dir == NORTH && oVy > 0 || dir == SOUTH && oVy < 0) oVy = -oVy;
      else if ((dir == WEST || dir == NORTHWEST || dir == SOUTHWEST) && oVx > 0 ||
        (dir == EAST || dir == NORTHEAST || dir == SOUTHEAST) && oVx < 0) oVx = -oVx;

    // In every case the object's velocity is replaced with the adjusted pair.
    object.setVelocity(oVx,oVy);
  }

} // FenceSide class
