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
    return new Rectangle((int) locX, (int) locY+height-20, width, 20);
  }

  public void bounce(Entity object, int dir) {
    double oVx = object.getVx(), oVy = object.getVy();

    if (directional) {
      int oCDir = object.getCollisionDirection();

      switch (direction) {
        case 2 :	// pointed right
          if (!object.isCollided() || !(oCDir == 2 || oCDir == 1 || oCDir == 3))
            oVx = 2.0;
	  break;
        case 6 :	// pointed left
          if (!object.isCollided() || !(oCDir == 6 || oCDir == 7 || oCDir == 5))
            oVx = -2.0;
	  break;
      }

      if ((dir == 0 || dir == 7 || dir == 1) && oVy > 0 ||
        (dir == 4 || dir == 5 || dir == 3) && oVy < 0)
        oVy = 0;
    }
    else
      if (dir == 6 && oVx > 0 || dir == 2 && oVx < 0) oVx = -oVx;
      else if ((dir == 0 || dir == 7 || dir == 1) && oVy > 0 ||
        (dir == 4 || dir == 5 || dir == 3) && oVy < 0) oVy = -oVy;

    object.setVelocity(oVx,oVy);
  }

} // FenceFront class
