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
    return new Rectangle((int) locX-3, (int) locY+height-40, width+3, 40);
  }

  public void bounce(Entity object, int dir) {
    double oVx = object.getVx(), oVy = object.getVy();

    if (directional) {
      int oCDir = object.getCollisionDirection();

      switch (direction) {
        case 0 :	// pointed up
          if (!object.isCollided() || !(oCDir == 0 || oCDir == 1 || oCDir == 7))
            oVy = -2.0;
	  break;
        case 4 :	// pointed down
          if (!object.isCollided() || !(oCDir == 4 || oCDir == 3 || oCDir == 5))
            oVy = 2.0;
	  break;
      }

      if ((dir == 6 || dir == 7 || dir == 5) && oVx > 0 ||
        (dir == 2 || dir == 1 || dir == 3) && oVx < 0)
        oVx = 0;
    }
    else
      if (dir == 0 && oVy > 0 || dir == 4 && oVy < 0) oVy = -oVy;
      else if ((dir == 6 || dir == 7 || dir == 5) && oVx > 0 ||
        (dir == 2 || dir == 1 || dir == 3) && oVx < 0) oVx = -oVx;

    object.setVelocity(oVx,oVy);
  }

} // FenceSide class
