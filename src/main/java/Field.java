/*
 * A container entity that keeps three lists: members, which move with it; interlopers, entities
 * that were brought inside; and entities, the list that draw sorts and paints and that cleanup
 * scans. place and move shift every member by the same offset the field itself moves. moveInside
 * snaps an entity against the inner edge of the field's bounding box on a given side and registers
 * it as an interloper. cleanup removes dead entities from all three lists. write and read add only
 * the showBnds flag to the base entity data.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.solrono.game.Entity;
import org.solrono.game.EntityVector;
import org.solrono.game.Sound;

public class Field extends Entity {
  /**
   * The getters return these vectors themselves, so changes callers make through them affect the
   * field directly.
   */
  protected EntityVector  members 		= new EntityVector(),
                          interlopers	= new EntityVector(),
                          entities    = new EntityVector();
                                       // full list, sorted by display level
  protected boolean       showBnds    = false;
  protected String        hint        = "";

  public Field() {
    super();
  }

  public Field(int aWidth, int aHeight, int xBnd, int yBnd) {
    super(xBnd,yBnd);
    width = aWidth;
    height = aHeight;
  }

  public Field(int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
    super(xBnd,yBnd,srcImg,srcSnd);
  }

  public Field(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd,yBnd,srcImgs,srcSnds);
  }

  public Field(int aWidth, int aHeight, int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
    super(xBnd,yBnd,srcImg,srcSnd);
    width = aWidth;
    height = aHeight;
  }

  public Field(int aWidth, int aHeight, int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd,yBnd,srcImgs,srcSnds);
    width = aWidth;
    height = aHeight;
  }

  public void setup() { }

  public synchronized void cleanup() {
    int index;

    // Scans by index because entries are removed during the loop.
    for (int i=0; i<entities.size(); i++)
      if ( !((Entity)entities.get(i)).isAlive() ) {
        // A dead entity is also taken out of interlopers and members, so neither list keeps it
        // after it leaves entities.
        index = interlopers.indexOf(entities.get(i));
	if (index != -1) interlopers.removeElementAt(index);

        index = members.indexOf(entities.get(i));
	if (index != -1) members.removeElementAt(index);

        entities.removeElementAt(i);
        i--;	// recheck the entity shifted into this slot
      }
  }

  public EntityVector getMembers() {
    return members;
  }

  public EntityVector getInterlopers() {
    return interlopers;
  }
  
  public void setShowBnds(boolean value) {
    showBnds = value;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String aHint) {
    hint = aHint;
  }

  public void place(double x, double y) {
    double dx,dy;

    for (int i=0; i<members.size(); i++) {
      // Offsets are taken from the old locX/locY before super.place changes them: for example, a
      // member at x 130 with the field moving from 100 to 200 gets dx 30 and ends at 230.
      dx = ((Entity)members.get(i)).getLocX()-locX;
      dy = ((Entity)members.get(i)).getLocY()-locY;
      ((Entity)members.get(i)).place(x+dx,y+dy);
    }

    super.place(x,y);
  }

  public void move(double time) {
    // The old location is kept because super.move changes locX and locY before the members are
    // shifted.
    double dx,dy,oldLocX = locX, oldLocY = locY;

    super.move(time);	// in case we have velocity


    for (int i=0; i<members.size(); i++) {
      dx = ((Entity)members.get(i)).getLocX()-oldLocX;
      dy = ((Entity)members.get(i)).getLocY()-oldLocY;
      ((Entity)members.get(i)).place(locX+dx,locY+dy);
    }
  }
  
  public boolean addInterloper(Entity object) {
    // Rejects an entity that is already an interloper and returns false, so it is not added to
    // entities twice that way.
    if (!interlopers.contains(object)) {
      interlopers.add(object);
      entities.add(object);
      return true;
    }
    else return false;
  }

  public boolean moveInside(Entity object, int side) {
    // NODIRECTION does nothing; CENTER registers the object without moving it and still returns
    // false.
    if (side == NODIRECTION) return false;
    else if (side == CENTER) {
      addInterloper(object);
      return false;
    }

    double x = object.getLocX(), y = object.getLocY();
    Rectangle bndBox = getBoundingBox(), oBndBox = object.getBoundingBox();

    switch(side) {		// x-dim
      case NORTHEAST :	// top-right
      case EAST :	// right
      case SOUTHEAST :	// bottom-right
        // Lines up the right edge of the object's box with the field's. The subtracted term is the
        // box's offset from the object's location: with a field box at x 0 and width 400, and an
        // object box of width 20 starting 5 pixels right of locX, x becomes 375 and the box spans
        // 380 to 400.
        x = bndBox.x + bndBox.width - oBndBox.width - (oBndBox.x - object.getLocX());
	break;
      case SOUTHWEST :	// bottom-left
      case WEST :	// left
      case NORTHWEST :	// top-left
        x = bndBox.x - (oBndBox.x - object.getLocX());
	break;
    }
    // NORTH and SOUTH skip the x switch, and EAST and WEST skip this one, so only the matching
    // coordinate is changed.
    switch(side) {		// y-dim
      case NORTH :	// top
      case NORTHEAST :	// top-right
      case NORTHWEST :	// top-left
        // Lines up the top edges, allowing for the object box's vertical offset from its location.
        y = bndBox.y - (oBndBox.y - object.getLocY());
	break;
      case SOUTHEAST :	// bottom-right
      case SOUTHWEST :	// bottom-left
      case SOUTH :	// bottom
        y = bndBox.y + bndBox.height - oBndBox.height - (oBndBox.y - object.getLocY());
	break;
    }

    object.place(x, y);
    addInterloper(object);

    return true;
  }

  public Image[] createEntityImgs(int resi, int resf) {
    // The range is inclusive: resi 2 and resf 4 give a three-element array of theImgs[2] to
    // theImgs[4].
    Image[] imgArray = new Image[resf-resi+1];

    for (int i=resi; i<=resf; i++)
      imgArray[i-resi] = theImgs[i];

    return imgArray;
  }

  public void draw(Graphics g, ImageObserver observer) {
    // Sorted on every draw so display order stays correct after entities move or are added.
    entities.sort();
    for (int i=0; i<entities.size(); i++)
      ((Entity) entities.get(i)).draw(g, observer);

    if (showHint) drawHint(g);

    if (showBnds) {
      // The previous colour is put back after the outline, so later drawing is not affected.
      Color oldColor = g.getColor();
      Rectangle rect = getBoundingBox();

      g.setColor(Color.gray);
      g.drawRect(rect.x,rect.y,rect.width,rect.height);
      g.setColor(oldColor);
    }
  }

  public void write(DataOutputStream fout) throws IOException {
    super.write(fout);

    // Only showBnds is written here; the member lists and the hint are not saved by this method.
    fout.writeBoolean(showBnds);
  }

  public void read(DataInputStream fin) throws IOException {
    super.read(fin);

    showBnds = fin.readBoolean();
  }
} // Field class
