import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

	/**
	 * Entity class for displaying a cursor.
	 */
public class Arrow extends Entity {
		/** 
		 * Invisible/disabled cursor type.
		 */
	public static final int DISABLED = 1;
		/** 
		 * Enabled cursor type.
		 */
	public static final int ENABLED = 0;
	/**
	 * Column 0–3 and row pick the sheet cell; row 0 is the enabled look and row 1 the disabled
	 * one.
	 */
	protected int currentColumn = 1, currentRow = ENABLED;
	protected int direction = -1;
	protected boolean enabled=true;

	public Arrow(int xBnd, int yBnd)
	{
		super(xBnd,yBnd);
	}
	public Arrow(int xBnd, int yBnd, Image srcImg, Sound srcSnd)
	{
		super(xBnd,yBnd,srcImg,srcSnd);
	}
	public Arrow(int xBnd, int yBnd, Image srcImgs[], Sound srcSnds[])
	{
		super(xBnd, yBnd, srcImgs, srcSnds);
	}
	/**
	 * Enables or disables the cursor.
	 * @param value a boolean instructing the cursor to be enabled (true) or disabled (false).
	 */
	public void setEnabled(boolean value)
	{
		enabled=value;
		if(enabled)
		 {
			currentRow=ENABLED;
		}
		else
		{
			currentRow=DISABLED;
			}
	}
	/** 
	 * @return a boolean indicating the cursor's status.
	 */
	public boolean getEnabled()
	{
		return enabled;
	}
	/** 
	 * Sets the width and height properties based
	 * on the images' dimensions (a sheet of four columns and two rows).
	 */
	
	public void calcSize()
	{
		height=theImgs[0].getHeight(this)/2;
		width=theImgs[0].getWidth(this)/4;
	}
	/** 
	 * The cursor's sprite may be rotated
	 * in eight principle directions (up, down, left, right,
	 * and the four directions halfway between the principle directions). 
	 * @param dir the direction in which to point the cursor.
	 */
	public void setDirection(int dir)
	{
		 // Values above 7 wrap, so 11 becomes 3; two directions share each of the four columns, so
		 // 3 draws column 1.
		 if(dir>7) dir=dir%8;
		direction=dir;
		currentColumn = direction / 2;
	}
	/**
	 * Returns the direction the cursor is currently pointing.
	 */
	public int getDirection()
	{
		return direction;
	}
	/**
	 * Centers the cursor on the given location.
	 */
	public void place(double x, double y)
	{
		// Offsets by half the size so the cell's center lands on (x, y).
		locX = x - width/2;
		locY = y - height/2;
	}
	/* Overriding superclass inputMethods */
	/**
	 * @return a boolean indicating whether this object is "clicked
	 * inside" -- will always return false for any considered point
	 * unless the cursor is visible.
	 */
	public boolean clickedInside(int wX, int wY)
	{
		return visible&&super.clickedInside(wX,wY);
	}
	/**
	 * Draws the cursor.
	 */
		
	public void draw(Graphics g, ImageObserver observer)
	{
		// The source rectangle is one sheet cell: with 16-pixel cells, column 2 row 1 reads
		// (32,16) to (48,32).
		g.drawImage(theImgs[currentImg],(int)locX, (int)locY, (int)locX+width,(int) locY+height,
		currentColumn * width, currentRow * height, (currentColumn+1) * width, (currentRow+1) * height, observer);
	}
}
