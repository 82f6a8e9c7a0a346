/*
 * Draws and moves a spit projectile that falls under gravity, hits a camel, then plays a splash
 * and removes itself. Its image is a sheet of four columns by three rows: row 0 holds the four
 * flight directions, and rows 1 and 2 hold the splash frames. The values currentRow and
 * currentColumn pick the frame, and getBoundingBox, collide and draw all read them. Landing in
 * moveZ or a hit in collide moves it to row 1, and draw then steps through the splash and calls
 * kill.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

public class Spit extends FloatableEntity 
{
	/**
	 * Row index of the flight frames. Rows at or above DROPPED are splash frames.
	 */
	public static final int FALLING = 0;
	/**
	 * direction values
	 */
	public final static int UP = 0;
	public final static int RIGHT = 1;
	public final static int DOWN = 2;
	public final static int LEFT = 3;
	
	public final static int DROPPED = 1;
	
	protected int currentColumn = 0;
	protected int currentRow = 0;
	protected int drawDelay = 0;
	protected int drawIteration = 0;
	protected Entity itsOwner;

	public Spit( )
	{
		selectable = false;
	}

	public Spit( int xBnd, int yBnd, Entity owner ) 
	{
		super(xBnd, yBnd);
		
		selectable = false;
		itsOwner = owner;
	}
	
	public Spit( int xBnd, int yBnd, Image srcImg, Sound srcSnd, Entity owner )
	{
		super(xBnd, yBnd, srcImg, srcSnd);
		
		selectable = false;
		itsOwner = owner;
	}
	
	public Spit( int xBnd, int yBnd, Image srcImgs[], Sound srcSnds[], Entity owner )
	{
		super(xBnd, yBnd, srcImgs, srcSnds);
		
		selectable = false;
		itsOwner = owner;
	}

	public void calcSize( )
	{
		// The frame size is one cell of the three-row by four-column sheet.
		height = theImgs[0].getHeight(this) / 3;
		width = theImgs[0].getWidth(this) / 4;
	}
	
	public Rectangle getBoundingBox()
	{
		int x = (int)locX;
		int y = (int)locY;
		int w = width;
		int h = height;
		
		// While in flight the box shrinks to the drop's shape: 12 by 18 when facing up or down, 18
		// by 12 when facing sideways. Splash frames use the full cell.
		if ( currentRow == FALLING )
		{
			switch( currentColumn )
			{
			case UP:
				x += 4;
				y += 1;
				w = 12;
				h = 18;
				break;
			case DOWN:
				x += 4;
				y += 1;
				w = 12;
				h = 18;
				break;
			case RIGHT:
				x += 1;
				y += 4;
				w = 18;
				h = 12;
				break;
			case LEFT:
				x += 1;
				y += 4;
				w = 18;
				h = 12;
				break;
			}
		}
		
		return new Rectangle(x,y,w,h);
	}
	
	public void setDirection( int dir )
	{
		// Takes an eight-way direction and reduces it to four columns, so dir 5 gives column 2
		// (DOWN) and dir 9 wraps to 1, giving column 0.
		if ( dir > 7 ) dir %= 8;
		
		currentColumn = dir / 2;
	}
	

	public void moveZ(double time) 
	{
		Vz += g * time;
		
		if ( locZ > 0 )
		{
			locZ += time * Vz;
		}
		else
		{
			// On landing the spit stops and is hidden, and the splash starts from its first frame.
			// The row check keeps a splash already under way from restarting.
			Vz = 0;
			Vy = Vx = 0;
			locZ = 0;
			
			visible = false; 
			
			if ( currentRow < DROPPED )
			{
				this.currentRow = DROPPED;
				this.currentColumn = 0;
			}
		}
	}
	
	public void move(double time) 
	{
		// Wall hits are tested on the box before super.move. The facing is then reset from the
		// velocity that super.move leaves.
		Rectangle bnds = getBoundingBox();
		boolean hitLWall = bnds.x < minX;
		boolean hitRWall = false;
		boolean hitTWall = bnds.y < minY;
		boolean hitBWall = false;
		
		if (!hitLWall)
			hitRWall = bnds.x > ( maxX - bnds.width );
			
		if (!hitTWall)
			hitBWall = bnds.y > (maxY - bnds.height);
		
		super.move( time );
		
		if ( hitLWall || hitRWall )
			updateHImage();
		if ( hitTWall || hitBWall )
			updateVImage();
	}
	
	public boolean collide( Entity object ) 
	{
		Rectangle rect = getBoundingBox();
		
		// Only a flying spit that has not yet hit anything can strike, and only a visible camel
		// other than the one that fired it.
		if ( currentRow == FALLING && !isCollided() &&
			 	itsOwner != object && isVisible() &&
				object.isVisible() && object.inside(rect) && 
				object instanceof Camel ) 
		{
			int dir = getCollidedDirection( object );
			
			object.setCollisionDirection( dir + 4 );
			object.setCollided( true );
				
			if (object instanceof Camel)
				object.accelerate( 1.0, 1.0 );
			
			collided = true;

			if ( currentRow < DROPPED )
			{
				this.currentRow = DROPPED;
				this.currentColumn = 0;
			}
			
			return true; 
		}
		
		return false;
	}

	public void updateImage() 
	{
		if ( Math.abs(Vx) > Math.abs(Vy) )
		{
			updateHImage();
		}
		else
		{
			updateVImage();
		}
	}
	
	public void updateHImage() 
	{
		if ( Vx >= 0.0 )
			currentColumn = RIGHT;
		else
			currentColumn = LEFT;
	}

	public void updateVImage() 
	{
		if ( Vy >= 0.0 )
			currentColumn = UP;
		else
			currentColumn = DOWN;
	}
	
	public void draw( Graphics g, ImageObserver observer ) 
	{
		if ( currentRow >= DROPPED )
		{
			if ( drawIteration < drawDelay )
			{
				drawIteration++;
			}
			else
			{
				// Each frame is held for drawDelay extra calls. After column 3 of row 1 the splash
				// goes on to row 2, and after column 3 of row 2 the spit is killed.
				if (currentColumn < 3) 
					currentColumn++;
				else
				{
					if (currentRow == DROPPED)
					{
						currentRow++;
						currentColumn = 0;
					}
					else
					{
						kill();
					}
				}

				drawIteration = 0;
			}
		}
		
		if ( currentRow == FALLING )
			drawShadow(g);
		
		// The source rectangle cuts the current cell out of the sheet. Height locZ lifts the image
		// above its ground position.
		g.drawImage(theImgs[currentImg], 
					(int)locX, (int)(locY - locZ),
					(int)locX + width, (int)(locY - locZ) + height,
					currentColumn * width, currentRow * height,
					(currentColumn + 1) * width, (currentRow + 1) * height, 
					observer);
	}
}
