/*
 * A fence whose collisions come only from a 20-pixel strip along the bottom of its image. A plain
 * one reverses the object's x velocity when it is hit from west or east while moving into the
 * fence, and otherwise reverses y when the object is moving into it from the north or south. A
 * directional one pointing EAST or WEST pushes the object at 2 pixels per step along x and stops
 * any y motion into the fence.
 */
import java.awt.Image;
import java.awt.Rectangle;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

public class FenceFront extends Fence {

  public FenceFront() {
    super();
  }

  public FenceFront(int xBnd, int yBnd) {
    super(xBnd,yBnd);
  }

  public FenceFront(int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
    super(xBnd,yBnd,srcImg,srcSnd);
  }

  public FenceFront(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd,yBnd,srcImgs,srcSnds);
  }

  public Rectangle getBoundingBox() {
    // Covers only the bottom 20 pixels: for example, locY 100 and height 60 give a box from y 140
    // to 160.
    return new Rectangle((int) locX, (int) locY+height-20, width, 20);
  }

  public void bounce(Entity object, int dir) {
    double oVx = object.getVx(), oVy = object.getVy();

    if (directional) {
      int oCDir = object.getCollisionDirection();

      switch (direction) {
        case EAST :	// pointed right
          // The push is skipped only when the object is already collided and its recorded
          // collision direction lies on the eastern side; the WEST case below mirrors this for the
          // western side.
          if (!object.isCollided() || !(oCDir == EAST || oCDir == NORTHEAST || oCDir == SOUTHEAST))
            oVx = 2.0;
	  break;
        case WEST :	// pointed left
          if (!object.isCollided() || !(oCDir == WEST || oCDir == NORTHWEST || oCDir == SOUTHWEST))
            oVx = -2.0;
	  break;
      }

      // Motion into the fence from the north or south is stopped, not reversed, so the object
      // slides along the pointed direction.
      if ((dir == NORTH || dir == NORTHWEST || dir == NORTHEAST) && oVy > 0 ||
        (dir == SOUTH || dir == SOUTHWEST || dir == SOUTHEAST) && oVy < 0)
        oVy = 0;
    }
    else
      if (dir == WEST && oVx > 0 || dir == EAST && oVx < 0) oVx = -oVx;
      else if ((dir == NORTH || dir == NORTHWEST || dir == NORTHEAST) && oVy > 0 ||
        (dir == SOUTH || dir == SOUTHWEST || dir == SOUTHEAST) && oVy < 0) oVy = -oVy;

    // In every case the object's velocity is replaced with the adjusted pair.
    object.setVelocity(oVx,oVy);
  }

} // FenceFront class
