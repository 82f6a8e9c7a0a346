/*
 * Animates a butterfly sprite as a small state machine. Each move call dispatches on the state to
 * wander, sleep, evade or explode handling. thrust both changes the velocity and adds to
 * thrustImpulse, which acts as a fatigue meter: wandering or evading ends in sleep once it passes
 * a threshold, and sleeping drains it before wandering resumes. touch calls escalate from evading
 * to exploding. Each draw call paints the current 64x64 sheet cell and steps the animation frame;
 * the last explosion frame kills the entity.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import org.solrono.game.Entity;
import org.solrono.game.Sound;

public class Butterfly extends Entity {

	public static final int EXPLODE=4;
	public static final int EVADE=5;
	/**
	 * Static, so one evade point set by setEvadePoint is shared by every butterfly.
	 */
	protected static int evadePtX=0,evadePtY=0;
	/**
	 * Grows by mass times the absolute thrust each call; compared against 0.5 when wandering and
	 * 2.0 when evading.
	 */
	protected double thrustImpulse=0.0;
	protected int touches=0;
	protected int maxTouches=8;
	protected int drawDelay=0,drawIteration=0;
	
	protected int rows,columns;
	public static final int BUTTERFLYRIGHT=0;
	/**
	 * Frames 0-15 face right and 16-31 face left; BUTTERFLYF is the last left frame.
	 */
	public static final int BUTTERFLYLEFT=16;
	public static final int BUTTERFLYF=31;
	
	public Butterfly()
	{
		super();
	}
	
	public Butterfly(int xBnd, int yBnd)
	{
		super(xBnd,yBnd);
		mass=0.005;
	}
	
	public Butterfly(int xBnd, int yBnd, Image srcImg, Sound srcSnd)
	{
		super(xBnd,yBnd,srcImg,srcSnd);
		mass=0.005;
	}
	public Butterfly(int xBnd, int yBnd, Image srcImgs[], Sound srcSnds[])
	{
		super(xBnd, yBnd, srcImgs, srcSnds);
		mass=0.005;
	}
	
	public void calcSize()
	{
		height=64;
		width=64;
		rows=theImgs[0].getHeight(this)/height;
		columns=theImgs[0].getWidth(this)/width;
	}
	public Rectangle getBoundingBox()
	{
		// A 32-pixel-high box starting height+64 pixels below locY, not the sprite itself.
		return new Rectangle((int)locX,(int)locY+height+64,width,32);
	}
	public void sleep()
	{
		state=SLEEPING;
		drawDelay=2;
	}
	protected void sleepMove(double time)
	{
		if(locY<maxY)
			land(time);
		// At 0.01 per move, an impulse just over 0.5 takes about 50 calls to drain.
		if(thrustImpulse>0.0)
			thrustImpulse-=0.01;
		else
		{
			touches=0;wander();
		}
	}
	public void wander()
	{
		state=WANDERING;
		drawDelay=0;
	}
	protected void wanderMove(double time)
	{
		// Each call adds at most 0.005*(0.25+0.25)=0.0025, so sleep needs more than 200 calls.
		thrust(0.5,(Math.random()-0.5),(Math.random()-0.5));
		super.move(time);
		if(thrustImpulse>0.5)
			sleep();
	}
	public void explode()
	{
		state=EXPLODE;
		drawDelay=2;
		if(currentImg<BUTTERFLYLEFT)
			currentImg=BUTTERFLYRIGHT;
		else
			currentImg=BUTTERFLYLEFT;
	}
	public void evade()
	{
		state=EVADE;
	}
	public void evadeMove(double time)
	{
		double dx=locX-evadePtX;
		double dy=locY-evadePtY;
		double distanceSq=dx*dx+dy*dy;
		// The push falls off with squared distance: at 10 pixels away the scale is 1.0.
		double scale=100/distanceSq;
		thrust(1.0,dx*scale,dy*scale);
		super.move(time);
		if(thrustImpulse>2.0)
			sleep();
	}
	public static void setEvadePoint(int x, int y)
	{
		evadePtX=x;
		evadePtY=y;
	}
	public void land(double time)
	{
		if(locX<minX|| locX>maxX-width)
		{
			Vx=-Vx;
			if(locX<minX)
				locX=minX;
			else
				locX=maxX-width;
		}
		else
			locX+=time*Vx;
		// Reaching the bottom edge stops all motion; the top edge reflects Vy.
		if(locY<minY||locY>maxY-height)
			if(locY>=maxY-height)
			{
				locY=maxY-height;
				Vy=0;
				Vx=0;
			}
			else
			{
				locY=minY;
				Vy=-Vy;
			}
		else
			locY+=time*Vy;
	}
	public void touch()
	{
		// Calls with touches 0-3 only count, calls with touches 4-7 also evade, and the call made
		// at touches 8 explodes.
		if(touches>=maxTouches)
		{
			explode();touches=0;
		}
		else
		{
			if(touches>=maxTouches/2)
				evade();
			touches++;
		}
	}
	public void thrust(double time, double Ax, double Ay)
	{
		setVelocity(Ax*time+Vx,Ay*time+Vy);
		thrustImpulse+=mass*(Math.abs(Ax*time)+Math.abs(Ay*time));
	}
	public boolean collide(Entity object)
	{
		return false;
	}
	public void move(double time)
	{
		switch(state)
		{
			case SLEEPING:
				sleepMove(time);
				break;
			case WANDERING:
				wanderMove(time);
				break;
			case EXPLODE:
				super.move(time);
				break;
			case EVADE:
				evadeMove(time);
				break;
		}
	}
	public void setVelocity(double xcomp, double ycomp)
	{
		super.setVelocity(xcomp,ycomp);
		// Shifts the frame by 16 so the facing follows the sign of Vx.
		if(Vx>0.0&&currentImg>=BUTTERFLYLEFT)
			currentImg=currentImg-BUTTERFLYLEFT+BUTTERFLYRIGHT;
		else if(Vx<0.0&&currentImg<BUTTERFLYLEFT)
			currentImg+=BUTTERFLYLEFT;
	}
	public void draw(Graphics g, ImageObserver observer)
	{
		drawFrame(g,observer);
		// The frame advances once every drawDelay+1 draws, wrapping within the current facing's
		// range.
		if(drawIteration<drawDelay)
			drawIteration++;
		else
		{
			drawIteration=0;
			if(state==EXPLODE&&(currentImg==BUTTERFLYLEFT-1||currentImg==BUTTERFLYF))
				kill();
			else
			{
				if(currentImg==BUTTERFLYLEFT-1)
					currentImg=BUTTERFLYRIGHT;
				else if(currentImg==BUTTERFLYF)
					currentImg=BUTTERFLYLEFT;
				else
					currentImg++;
			}
			
		}
	}
	public void drawFrame(Graphics g, ImageObserver observer)
	{
		int j=currentImg/columns;
		int i=currentImg-j*columns;
		int imgNum;
			if(state==EXPLODE)
				imgNum=1;
			else
				imgNum=0;
			drawShadow(g);
			g.drawImage(theImgs[imgNum],(int)locX, (int)locY, (int)locX+width,(int) locY+height,
			i*width, j*height, (i+1)*width, (j+1)*height, observer);
	}
}
