/*
 * Simulates one animated camel sprite in a small game, drawn from a 128-pixel-grid sprite sheet
 * whose row picks the pose (rest, walking per facing, eating per facing) and whose column picks
 * the animation frame or, when resting, the facing. Each tick move() checks the walls, then
 * dispatches on state to a per-state move method; these switch states among wandering, seeking,
 * resting, eating, foraging, coasting and stopping. The thrustImpulse fatigue counter drives those
 * switches. Pose changes capture the old bounding box in oldStateBndBox so updateImage can keep
 * the collided edge in place. write and read must stay in the same field order.
 */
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

public class Camel extends Entity {
	public static final int REST = 0;
	public static final int RESTOPENMOUTH = 1;
	public static final int FRONT = 2;
	public static final int RIGHT = 3;
	public static final int BACK = 4;
	public static final int LEFT = 5;
	public static final int FRONTEATING = 6;
	public static final int RIGHTEATING = 7;
	public static final int BACKEATING = 8;
	public static final int LEFTEATING = 9;
	//Modes
	public static final int RESTING = 0x04;
	public static final int EATING = 0x05;
	public static final int FORAGING = 0x06;
	public static final int COASTING = 0x07;
	public static final int STOPPING = 0x08;
	//speeds
	public static final double NORMALSPEED = 2.0;
	//thresholds
	public double tiredThreshold = 2000.0;
	
	protected int rows;
	protected int columns;
	
	protected int currentColumn = 0;
	protected int currentRow = FRONT;
	protected int drawDelay = 2;
	protected int drawIteration = 0;
	
	protected double thrustImpulse = 0.0;
	protected double eatImpulse = 0.0;
	protected double wanderSpeed = Camel.NORMALSPEED;
	protected double forageSpeed = Camel.NORMALSPEED;
	protected int wanderDirection = NODIRECTION;
	protected int forageDirection = NODIRECTION;
	
	protected Entity itsPrey;
	protected Food itsFood;
	protected FloatableEntity itsSpit;
	
	protected static EntityVector itsBarriers = new EntityVector();
	
	protected Rectangle oldStateBndBox;
	
	public Camel() {}

	public Camel(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
		super(xBnd, yBnd, srcImgs, srcSnds);
		
		// Random initial fatigue between 0 and tiredThreshold, so camels do not all tire on the
		// same tick.
		thrustImpulse = Math.random() * tiredThreshold;
		
		// Picks FRONT..LEFT; the rounding makes FRONT and LEFT each about half as likely as RIGHT
		// or BACK.
		currentRow = (int) Math.round(Math.random() * 3) + FRONT;
		
		double thrustMag = Math.random() + 1.0;
		if(currentRow == RIGHT) {
			Vx = thrustMag; Vy = 0;
		} else if(currentRow == LEFT) {
			Vx = -thrustMag; Vy = 0;
		} else if(currentRow == FRONT) {
			Vy = thrustMag; Vx = 0;
		} else if(currentRow == BACK) {
			Vy = -thrustMag; Vx = 0;
		}
	}
	
	/**
	 * Frames are fixed at 128x128; a 512x1280 sheet would give 4 columns and 10 rows.
	 */
	public void calcSize() {
		height = 128;
		width = 128;
		rows = theImgs[0].getHeight(this) / height;
		columns = theImgs[0].getWidth(this) / width;
	}
	
	/**
	 * Returns only the footprint near the bottom of the frame, not the full 128x128 image, so
	 * collisions use the feet. In rest rows the column holds the facing: column 0 front, 1 right,
	 * 2 back, 3 left.
	 */
	public Rectangle getBoundingBox() {
		int x = (int) locX, y = (int) locY, w = width, h = height;
		
		switch(currentRow) {
		case REST:
		case RESTOPENMOUTH:
			switch(currentColumn + FRONT) {
			case FRONT:
				x += 23; y += 105;
				w = 81; h = 24;
				break;
			case RIGHT:
				x += 9; y += 110;
				w = 68; h = 20;
				break;
			case BACK:
				x += 22; y += 105;
				w = 82; h = 24;
				break;
			case LEFT:
				x += 49; y += 110;
				w = 68; h = 20;
				break;
			}
			break;
		case FRONT:
		case FRONTEATING:
			x += 42; y += 97;
			w = 50; h = 31;
			break;
		case RIGHT:
		case RIGHTEATING:
			x += 9; y += 110;
			w = 87; h = 20;
			break;
		case BACK:
		case BACKEATING:
			x += 38; y += 97;
			w = 55; h = 31;
			break;
		case LEFT:
		case LEFTEATING:
			x += 30; y += 110;
			w = 87; h = 20;
			break;
		}
		
		return new Rectangle(x, y, w, h);
	}
	
	public boolean clickedInside(int wX, int wY) {
		return inside(wX, wY);
	}
	
	public static void setBarriers(EntityVector barriers) {
		itsBarriers = barriers;
	}
	
	public String getHint() {
		switch(state) {
		case WANDERING:
			return "a camel will wander around if it does not eat for a while";
		case Camel.RESTING:
			return "if tired, a camel will rest";
		case Camel.EATING:
			return "camels will eat food that they run into";
		case Camel.FORAGING:
			return "after eating, a camel will travel straight for a short time";
		case Camel.COASTING:
			return "camels will travel in the direction that the arrow points";
		default:
			return "lead the camel to the field of grass to graze";
		}
	}
	
	public Entity getPrey() {
		return itsPrey;
	}
	
	public void setPrey(Entity thePrey) {
		itsPrey = thePrey;
	}
	
	public FloatableEntity getSpit() {
		return itsSpit;
	}
	
	public boolean eaten(Food item) {
		return itsFood == item;
	}
	
	/**
	 * Directions wrap modulo 8; a second hit before collided is cleared is averaged with the first
	 * by mergeDirections.
	 */
	public void setCollisionDirection(int dir) {
		if(dir > 7) {
			dir %= 8;
		}
		if(collided) {
			collisionDirection = mergeDirections(dir,collisionDirection);
		} else {
			collisionDirection = dir;
		}
	}
	
	public void setForageDirection(int dir) {
		if(dir > 7) {
			dir %= 8;
		}
		forageDirection = dir;
	}
	
	/**
	 * Averages two of the eight directions the short way round the circle. With oDir 7 and nDir 1,
	 * nDir becomes 9, the mean 8 wraps to 0. With 0 and 3 the mean 1.5 rounds to 2, and since the
	 * gap is odd and the result even, the result steps toward the true mean, giving 1.
	 */
	protected int mergeDirections(int oDir, int nDir) {
		if(nDir - oDir > 4) {
			oDir += 8;
		} else if(oDir - nDir > 4) {
			nDir += 8;
		}
		
		int dir = Math.round((float) ((oDir + nDir) / 2.0));
		if(dir > 7){
			dir %= 8;
		}
		
		if((Math.abs(nDir - oDir) == 3 || Math.abs(nDir - oDir) == 1) && dir%2 == 0) {
			if((nDir + oDir) / 2.0 > dir) {
				dir++;
			} else {
				dir--;
			}
		}
		return dir;
	}
	
	public void setThrustImpulse(double value) {
		thrustImpulse = value;
	}
	
	/**
	 * Uses the box saved before a pose change, if any, and consumes it so it applies to one update
	 * only.
	 */
	public void updateImage() {
		Rectangle oldBndBox;
		if(oldStateBndBox == null) {
			oldBndBox = getBoundingBox();
		} else {
			oldBndBox = oldStateBndBox;
			oldStateBndBox = null;
		}
		
		if(Math.abs(Vx) > Math.abs(Vy)) {
			updateHImage();
		} else {
			updateVImage();
		}
		
		if(collided) {
			positionCorrectly(oldBndBox);
			collided = false;
		}
	}
	
	/**
	 * Shifts the camel so that, after a pose change, the box edge on the collision side stays
	 * where it was. After a NORTH hit the top edge is kept, after a SOUTH hit the bottom edge;
	 * EAST keeps the right edge and WEST the left.
	 */
	public void positionCorrectly(Rectangle oldBndBox) {
		double dx = 0.0, dy = 0.0;
		
		Rectangle bndBox = getBoundingBox();
		switch(collisionDirection) {
		case NORTH:
		case NORTHEAST:
		case NORTHWEST:
			dy = oldBndBox.y - bndBox.y;
			break;
		case SOUTHEAST:
		case SOUTH:
		case SOUTHWEST:
			dy = oldBndBox.y + oldBndBox.height - bndBox.y - bndBox.height;
			break;
		}
		
		switch(collisionDirection) {
		case NORTHEAST:
		case EAST:
		case SOUTHEAST:
			dx = oldBndBox.x + oldBndBox.width - bndBox.x - bndBox.width;
			break;
		case SOUTHWEST:
		case WEST:
		case NORTHWEST:
			dx = oldBndBox.x - bndBox.x;
			break;
		}
		
		place(locX + dx, locY + dy);
	}
	
	/**
	 * Moves this box flush against the object's box on the given side. For EAST cases this box's
	 * right edge meets the object's left edge. The move is undone if it lands in any barrier; the
	 * result reports whether it stayed.
	 */
	public boolean positionNextTo(Entity object, int side) {
		double dx = 0.0;
		double dy = 0.0;
		Rectangle bndBox = getBoundingBox();
		Rectangle oBndBox = object.getBoundingBox();
		switch(side) {
		case NORTH:
			dy = oBndBox.y + oBndBox.height - bndBox.y;
			break;
		case NORTHEAST:
		case EAST:
		case SOUTHEAST:
			dx = oBndBox.x - bndBox.width - bndBox.x;
			break;
		case SOUTH:
			dy = oBndBox.y - bndBox.height - bndBox.y;
			break;
		case SOUTHWEST:
		case WEST:
		case NORTHWEST:
			dx = oBndBox.x + oBndBox.width - bndBox.x;
			break;
		}
		double oldLocX = locX, oldLocY = locY;
		
		place(locX + dx, locY + dy);
		
		boolean barrierCollide = false;
		if(itsBarriers != null) {
			int i = 0;
			while(!barrierCollide && i < itsBarriers.size())
				barrierCollide = ((Entity) itsBarriers.get(i++)).collide(this);
		}
		
		if(barrierCollide) {
			place(oldLocX, oldLocY);
		}
		
		return !barrierCollide;
	}
	
	public void updateHImage() {
		if(state == Camel.RESTING) {
			return;
		}
		if(Vx >= 0) {
			currentRow = Camel.RIGHT;
		} else {
			currentRow = Camel.LEFT;
		}
	}
	
	public void updateVImage() {
		if(state == Camel.RESTING) {
			return;
		}
		if(Vy >= 0) {
			currentRow = Camel.FRONT;
		} else {
			currentRow = Camel.BACK;
		}
	}
	
	/**
	 * CENTER picks one of the four eating rows at random; diagonal directions count as their
	 * horizontal neighbour.
	 */
	public void updateEatingImage(int dir) {
		switch(dir) {
		case CENTER:
			currentRow = (int) (Math.random() * 4) + Camel.FRONTEATING;
			break;
		case NORTH:
			currentRow = Camel.BACKEATING;
			break;
		case NORTHEAST:
		case EAST:
		case SOUTHEAST:
			currentRow = Camel.RIGHTEATING;
			break;
		case SOUTH:
			currentRow = Camel.FRONTEATING;
			break;
		case SOUTHWEST:
		case WEST:
		case NORTHWEST:
			currentRow = Camel.LEFTEATING;
			break;
		}
	}
	
	/**
	 * Fatigue grows with the absolute velocity change, weighted by mass.
	 */
	public void thrust(double time, double Ax, double Ay) {
		setVelocity(Ax * time + Vx, Ay * time + Vy);
		thrustImpulse += mass * (Math.abs(Ax * time) + Math.abs(Ay * time));
	}
	
	public void grunt() {
		theSnds[0].play();
		spit();
	}
	
	/**
	 * The spit uses the second image and the camel's movement bounds.
	 */
	public boolean spit() {
		Image[] imgArray = new Image[1];
		imgArray[0] = theImgs[1];
		itsSpit = new Spit(maxX, maxY, imgArray, null, this);
		
		return spit(itsSpit);
	}
	
	/**
	 * Refused while eating. Facing becomes a direction code 0, 2, 4 or 6 (front, right, back,
	 * left), taken from the column when resting and from the walking or eating row otherwise. The
	 * object starts at the mouth and moves at the camel's velocity plus one unit in that facing.
	 */
	public boolean spit(FloatableEntity object) {
		if(state == Camel.EATING) return false;
		
		if(currentRow == Camel.REST) {
			currentRow = Camel.RESTOPENMOUTH;
		}
		
		double dx = 0.0, dy = 0.0;
		double dVx = 0.0, dVy = 0.0;
		double dVmag = 1.0;
		int dir;
		
		// Eating rows give codes 8 to 14, which match no case, so those spits get no extra offset
		// or velocity.
		if(currentRow <= Camel.RESTOPENMOUTH) {
			dir = currentColumn * 2;
		} else {
			dir = (currentRow - Camel.FRONT) * 2;
		}
		
		switch(dir) {
		case 0:
			dVy = dVmag;
			dx += width / 2 - 4; dy += 6;
			break;
		case 2:
			dVx = dVmag;
			dx += width - 15;
			break;
		case 4:
			dVy = -dVmag;
			dx += width / 2 - 4; dy -= 20;
			break;
		case 6:
			dVx = -dVmag;
			dx -= 5;
			break;
		}
		
		object.place(locX + dx, locY + height - object.getHeight() + dy,
			height - 20 - object.getHeight());
		object.setVelocity(Vx + dVx, Vy + dVy);
		
		if(object instanceof Spit) {
			((Spit) object).setDirection(dir);
		}
		return true;
	}
	
	public void eat(Food theFood) {
		state = EATING;
		// A repeat call for the same food only keeps the EATING state.
		if(itsFood == theFood) return;
		
		itsFood = theFood;
		
		setVelocity(0.0, 0.0);
		
		int oldRow = currentRow;
		updateEatingImage(collisionDirection);
		
		// If the camel cannot be placed beside the food, the eating pose must match the old
		// facing: walking rows plus 4 are the eating rows, and rest rows use the column, which
		// holds the facing.
		if(!positionNextTo(itsFood, collisionDirection)) {
			if(oldRow < Camel.FRONTEATING) {
				if(oldRow >= Camel.FRONT) {
					currentRow = oldRow + 4;
				} else {
					currentRow = currentColumn + Camel.FRONTEATING;
				}
			}
		}
		
		// eatMove counts this down by 100 per tick, so eating lasts about 20 ticks at the default
		// threshold.
		eatImpulse = tiredThreshold;
	}
	
	public void forage() {
		if(state != EATING) {
			state = FORAGING;
		}
	}
	
	public void coast() {
		state = COASTING;
	}
	
	/**
	 * Confines movement to the field, inset by 2 pixels.
	 */
	public void graze(Rectangle fieldBnds) {
		minX = fieldBnds.x + 2;
		minY = fieldBnds.y + 2;
		maxX = fieldBnds.x + fieldBnds.width - 2;
		maxY = fieldBnds.y + fieldBnds.height - 2;
	}
	
	/**
	 * The state changes even when the prey is dead; only the prey reference is kept as it was.
	 */
	public void seek(Entity thePrey) {
		state = SEEKING;
		
		if(!thePrey.isAlive()) return;
		
		itsPrey = thePrey;
	}
	
	/**
	 * Saves the box before switching to the rest row, which encodes facing in the column;
	 * (currentRow - FRONT) % 4 maps both walking and eating rows to 0..3.
	 */
	public void rest() {
		state = Camel.RESTING;
		setVelocity(0.0, 0.0);
		oldStateBndBox = getBoundingBox();
		if(currentRow > Camel.RESTOPENMOUTH) {
			currentColumn = (currentRow - Camel.FRONT) % 4;
			currentRow = Camel.REST;
		}
	}
	
	public void stop() {
		state = Camel.STOPPING;
		setVelocity(0.0, 0.0);
		if(currentRow > Camel.RESTOPENMOUTH) {
			currentColumn = (currentRow - Camel.FRONT) % 4;
			currentRow = Camel.REST;
		}
	}
	
	public void wander() {
		state = WANDERING;
		if(wanderDirection == NODIRECTION) {
			// Yields 0, 2, 4 or 6.
			wanderDirection = 2 * (int) Math.round(Math.random() * 3);
		}
	}
	
	//Moves
	//--------------------------------------------------------------------------------------
	protected void seekMove(double time) {
		// Dropping a dead prey means restMove will later choose wander rather than seek.
		if(!itsPrey.isAlive()) {
			itsPrey = null;
			rest();
			return;
		} else if(thrustImpulse > tiredThreshold) {
			rest();
			return;
		}
		// After a collision only the pose is updated; the heading is recalculated on non-colliding
		// ticks.
		if(collided) {
			updateImage();
		} else {
			oldStateBndBox = null;
			seekCalculate(time);
		}
		thrustImpulse += mass * time * 0.25;
		super.move(time);
	}
	
	/**
	 * Heads straight at the prey at unit speed; dx 3, dy 4 gives norm 5 and velocity (0.6, 0.8).
	 * Only when both offsets are zero is no velocity set.
	 */
	protected void seekCalculate(double time) {
		double dx = itsPrey.getLocX() - locX;
		double dy = itsPrey.getLocY() - locY;
		double magnitude;
		if(dx != 0 && Vx != 0) {
			magnitude = 1.0;
		} else if(dx == 0 && dy == 0) {
			magnitude = 0.0;
		} else {
			magnitude = 1.0;
		}
		
		if(magnitude != 0.0) {
			double norm = Math.sqrt(dx*dx + dy*dy);
			dx /= norm;
			dy /= norm;
			setVelocity(dx * magnitude, dy * magnitude);
			thrustImpulse += mass * time * magnitude;
			oldStateBndBox = getBoundingBox();
			updateImage();
		}
	}
	
	protected void eatMove(double time) {
		// When the countdown ends the food is consumed, fatigue resets and the camel forages away
		// along the side where it hit the food.
		if(eatImpulse > 0.0) {
			eatImpulse -= 100.0;
		} else {
			if(itsFood != null) {
				itsFood.kill();
				itsFood = null;
			}
			thrustImpulse = 0.0;
			collided = false;
			setForageDirection(collisionDirection);
			state = Camel.FORAGING;
		}
	}
	
	protected void wanderMove(double time) {
		if(!directedMove(time, wanderSpeed, wanderDirection)) {
			wanderDirection = NODIRECTION;
		}
	}
	
	protected void forageMove(double time) {
		if(!directedMove(time, forageSpeed, forageDirection)) {
			forageDirection = NODIRECTION;
		}
	}
	
	/**
	 * Velocity is set only while fatigue is zero or below, as right after eating or resting, and
	 * the per-tick fatigue increase then keeps that heading for later ticks. Returns false only
	 * when the camel gets tired and rests.
	 */
	protected boolean directedMove(double time, double speed, int dir) {
		if(collided) {
			updateImage();
		} else {
			oldStateBndBox = null;
		}
		if(thrustImpulse > tiredThreshold) {
			rest();
			return false;
		} else if(thrustImpulse <= 0.0) {
			double ux = 0.0, uy = 0.0;
			switch(dir) {
			case NORTH:
				uy = -1.0;
				break;
			case NORTHEAST:
			case EAST:
			case SOUTHEAST:
				ux = 1.0;
				break;
			case SOUTH:
				uy = 1.0;
				break;
			case SOUTHWEST:
			case WEST:
			case NORTHWEST:
				ux = -1.0;
				break;
			}
			setVelocity(speed * ux, speed * uy);
			oldStateBndBox = getBoundingBox();
			updateImage();
		}
		thrustImpulse += mass * time * 0.25;
		super.move(time);
		return true;
		}
	
	/**
	 * Keeps moving only while collided; otherwise it switches to foraging, unless it is eating.
	 */
	protected void coastMove(double time) {
		if(collided) {
			updateImage();
			super.move(time);
		} else {
			forage();
		}
	}
	
	protected void restMove(double time) {
		if(collided && oldStateBndBox != null) {
			updateImage();
		} else {
			oldStateBndBox = null;
		}
		
		//Randomly move head
		if(thrustImpulse < tiredThreshold / 2 && wanderDirection == NODIRECTION) {
			int oColumn = currentColumn;
			wanderDirection = 2 * (int) Math.round(Math.random() * 3);
			switch(wanderDirection) {
			case NORTH:
				currentColumn = 2;
				break;
			case EAST:
				currentColumn = 1;
				break;
			case SOUTH:
				currentColumn = 0;
				break;
			case WEST:
				currentColumn = 3;
				break;
			}
			
			//Correct for rotating through barrier
			boolean barrierCollide = false;
			if(itsBarriers != null) {
				int i = 0;
				while(!barrierCollide && i < itsBarriers.size())
					barrierCollide = ((Entity) itsBarriers.get(i++)).collide(this);
			}
			
			// If the turned head overlaps a barrier, the old facing is restored and the wander
			// direction is set a quarter turn either way; column 0 gives 2 or 6.
			if(barrierCollide) {
				currentColumn = oColumn;
				if(Math.random() < 0.5) {
					wanderDirection = (currentColumn*2 + 2) % 8;
				} else {
					wanderDirection = (currentColumn*2 + 6) % 8;
				}
			}
		}
		
		//Recover from tiredness
		if(thrustImpulse > 0) {
			thrustImpulse -= 100.0;
		} else {
			thrustImpulse = 0.0;
			if(itsPrey == null || Math.random() <= 0.5) {
				wander();
			} else {
				seek(itsPrey);
			}
		}
	}
	
	protected void stopMove(double time) {}
	
	public void move(double time) {
		// Walls are tested on the box before this tick's movement. Right and bottom are checked
		// only when the opposite wall was not hit.
		Rectangle bnds = getBoundingBox();
		boolean hitLWall, hitRWall, hitTWall, hitBWall;
		hitLWall = (bnds.x < minX);
		hitRWall = false;
		hitTWall = (bnds.y < minY);
		hitBWall = false;
		if(!hitLWall) {
			hitRWall = (bnds.x > maxX - bnds.width);
		}
		if(!hitTWall) {
			hitBWall = (bnds.y > maxY - bnds.height);
		}

		switch(state) {
		case WANDERING:
			wanderMove(time);
			break;
		case SEEKING:
			seekMove(time);
			break;
		case Camel.RESTING:
			restMove(time);
			break;
		case Camel.EATING:
			eatMove(time);
			break;
		case Camel.FORAGING:
			forageMove(time);
			break;
		case Camel.COASTING:
			coastMove(time);
			break;
		case Camel.STOPPING:
			stopMove(time);
			break;
		default:
			super.move(time);
		}

		if(hitLWall || hitTWall || hitRWall || hitBWall) {
			collided = true;
			if(hitLWall) {
				collisionDirection = WEST;
			} else if(hitRWall) {
				collisionDirection = EAST;
			}
			// A vertical hit overrides a horizontal one in collisionDirection.
			if(hitTWall) {
				collisionDirection = NORTH;
			} else if(hitBWall) {
				collisionDirection = SOUTH;
			}

			// The eating pose is left as it is.
			if(state != Camel.EATING) {
				updateImage();
			}
		}
	}
	//--------------------------------------------------------------------------------------
	public void superMove(double time) { super.move(time); }
	
	/**
	 * Only walking and eating rows animate; the column advances once every drawDelay + 1 calls, so
	 * with drawDelay 2 each frame shows for three draws, and frames wrap after column 3.
	 */
	public void draw(Graphics g, ImageObserver observer) {
		drawFrame(g, observer);
		if(currentRow>RESTOPENMOUTH) {
			if(drawIteration < drawDelay) {
				drawIteration++;
			} else {
				currentColumn++;
				drawIteration = 0;
			}
			if(currentColumn > 3) {
				currentColumn = 0;
			}
		}
		if(showHint) drawHint(g);
	}
	
	/**
	 * Copies the cell at the current column and row of the sprite sheet.
	 */
	public void drawFrame(Graphics g, ImageObserver observer) {
		g.drawImage(theImgs[currentImg],(int) locX,(int) locY,(int) locX + width,(int) locY + height,
			currentColumn * width,currentRow * height,(currentColumn + 1) * width,(currentRow + 1) * height,observer);
	}
	
	/**
	 * Fields follow the parent's data in the same order that read expects.
	 */
	public void write(DataOutputStream fout) throws IOException {
		super.write(fout);
		fout.writeInt(currentColumn);
		fout.writeInt(currentRow);
		fout.writeInt(drawDelay);
		fout.writeInt(drawIteration);
		fout.writeDouble(thrustImpulse);
		fout.writeDouble(eatImpulse);
		fout.writeInt(forageDirection);
	}
	
	public void read(DataInputStream fin) throws IOException {
		super.read(fin);
		currentColumn = fin.readInt();
		currentRow = fin.readInt();
		drawDelay = fin.readInt();
		drawIteration = fin.readInt();
		thrustImpulse = fin.readDouble();
		eatImpulse = fin.readDouble();
		forageDirection = fin.readInt();
	}
}
