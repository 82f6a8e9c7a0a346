import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import org.solrono.game.Entity;
import org.solrono.game.EntityVector;
import org.solrono.game.Game;
import org.solrono.game.ScrollingPanel;

/******************************************************************************
 *  class CamelBuilderGamePanel
 *****************************************************************************/
public class CamelBuilderGamePanel extends ScrollingPanel {
/*  --INSTANCE FIELDS-- */
	/** The EntityVector for the arrows displayed when the panel is scrolling. */
	protected EntityVector dragArrows;
	/** The Entity for the level icon. */
	protected Entity levelIcon = null;
	/** True if the panel is automatically scrolling. */
	protected boolean autoScroll = false;
	/** A reference to the currently selected Entity. */
	protected Entity selection = null;
	/** A flag set if the about menu item has been selected to show the about info. */
	public boolean showAbout = false;

/*  --CONSTRUCTORS-- */
	/** Constructor for CamelBuilderGamePanel. */
	public CamelBuilderGamePanel(int visibleWidth,int visibleHeight,int aWidth,int aHeight) {
		super(visibleWidth,visibleHeight,aWidth,aHeight);
	}
	/** Constructor to define a panel and game. */
	public CamelBuilderGamePanel(int visibleWidth,int visibleHeight,int aWidth,int aHeight,Game aGame) {
		super(visibleWidth,visibleHeight,aWidth,aHeight,aGame);
	}

/*  --METHODS-- */
	/**
	Creates an EntityVector with 4 Arrow Entities which indicated which way is left, right, up, and down.
	*/
	public EntityVector createDragArrows() {
		// fixToBounds hides index 0 at the top edge, 1 at the right, 2 at the bottom and 3 at the
		// left, so the direction codes stepped here must map to those indices through i/2.
		EntityVector arrows = new EntityVector();
		// i runs 0, 2, 4, 6, and each value must match one of the direction cases below or that
		// arrow stays at the centre.
		for(int i = 0; i < 7; i += 2) {
			Arrow anArrow = (Arrow)((CamelBuilderGame)itsGame).create(Res.ARROW);
			double dx = 0.0, dy = 0.0;
			switch(i) {
				case Entity.NORTH: dy = anArrow.getHeight()-visible.height/2; break;
				case Entity.EAST: dx = visible.width/2-anArrow.getWidth(); break;
				case Entity.SOUTH: dy = visible.height/2-anArrow.getHeight(); break;
				case Entity.WEST: dx = anArrow.getWidth()-visible.width/2; break;
			}
			// Offsets are from the centre and leave each arrow one arrow length inside its edge.
			// With a 400x300 view and a 20-pixel-tall arrow, the north arrow lands at (200, 20).
			anArrow.place(dx+visible.width/2,dy+visible.height/2);
			anArrow.setDirection(i);
			arrows.add(i/2,anArrow);
		}
		return arrows;
	}

	/**
	Sets the bounds, keeping the size of the visible area, and repositions the drag arrows.
	
	@param x the new x location of the rectangle.
	@param y the new y location of the rectangle.
	@param aWidth ignored; the visible width is used.
	@param aHeight ignored; the visible height is used.
	*/
	public void setBounds(int x,int y,int aWidth,int aHeight) {
		// The requested size is dropped so the component always matches the visible area, which
		// the arrow positions below are computed from.
		super.setBounds(x,y,visible.width,visible.height);
		if(dragArrows != null) {
			for(int i = 0; i < dragArrows.size(); i++) {
				Arrow anArrow = (Arrow)dragArrows.get(i);
				double dx = 0.0, dy = 0.0;
				// i*2 turns the list index back into the direction code used in createDragArrows.
				switch(i*2) {
					case Entity.NORTH: dy = anArrow.getHeight()-visible.height/2; break;
					case Entity.EAST: dx = visible.width/2-anArrow.getWidth(); break;
					case Entity.SOUTH: dy = visible.height/2-anArrow.getHeight(); break;
					case Entity.WEST: dx = anArrow.getWidth()-visible.width/2; break;
				}
				anArrow.place(dx+visible.width/2,dy+visible.height/2);
			}
		}
	}

	/**
	Shifts the visible area so that it does not go outside the larger area.
	@return true if the visible area was shifted to keep it inside the panel.
	*/
	public boolean fixToBounds() {
		boolean fixed = false;
		/* First set all the arrows to visible before fixing the bounds. */
		if(dragArrows != null) for(int i = 0; i < dragArrows.size(); i++) ((Entity)dragArrows.get(i)).setVisible(true);
		/* Fix to bounds and remember to turn off arrow that is causing fix. */
		if(visible.x < 0) {
			visible.x = 0; fixed = true; if(dragArrows != null) ((Entity)dragArrows.get(3)).setVisible(false);
		}
		if(visible.y < 0) {
			visible.y = 0; fixed = true; if(dragArrows != null) ((Entity)dragArrows.get(0)).setVisible(false);
		}
		// width and height are the whole scrolling area, so this largest x keeps the view's right
		// edge on the area's right edge.
		if(visible.x > width-visible.width) {
			visible.x = width-visible.width; fixed = true; if(dragArrows != null) ((Entity)dragArrows.get(1)).setVisible(false);
		}
		if(visible.y > height-visible.height) {
			visible.y = height-visible.height; fixed = true; if(dragArrows != null) ((Entity)dragArrows.get(2)).setVisible(false);
		}
		return fixed;
	}

	/**
	Initiates the panel to automatically scroll to the x and y direction specified.
	
	@param svx the pixels/unittime to automatically scroll in the horizontal direction.
	@param svy the pixels/unittime to automatically scroll in the vertical direction.
	*/
	public void autoScroll(double svx,double svy) { autoScroll=true; vx=svx; vy=svy; }

	/**
	Stops scrolling completely.
	*/
	public void stopAutoScroll() { vy=0.0; vx=0.0; autoScroll=false; }

/*  --LISTENER METHODS-- */
	/** The ActionListener added for messages from this panel. */
	protected ActionListener actionListener;
	/** Add an ActionListener to this Component. */
	public void addActionListener(ActionListener l) { actionListener = AWTEventMulticaster.add(actionListener,l); }
	/** Remove an ActionListener from this Component. */
	public void removeActionListener(ActionListener l) { actionListener = AWTEventMulticaster.remove(actionListener,l); }

/*  --EVENT METHODS-- */
	/**
	Pressed a Key on the Keyboard.
	
	@param key the key pressed.
	*/
	public synchronized boolean pressedKey(int key) {
		// Space clears the about overlay before the game sees the key, whether or not the game
		// consumes it.
		if(key == KeyEvent.VK_SPACE) showAbout = false;
		if(itsGame != null) {
			// A key the game consumes is reported as LEVELUPDATED and is not passed on to the
			// scrolling handler.
			if(itsGame.keyPressed(key)) {
				if(actionListener != null) actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"LEVELUPDATED"));
				return true;
			} else return super.pressedKey(key);
		} else return false;
	}
	/**
	Called to allow key release handling.
	
	@param key the key released.
	*/
	public synchronized boolean releasedKey(int key) {
		// The scrolling handler gets first claim on releases, and the game only sees keys it did
		// not consume.
		if(super.releasedKey(key)) return true;
		else if(itsGame != null) {
			return ((CamelBuilderGame)itsGame).keyReleased(key);
		} else return false;
	}
	/**
	Pressed the Mouse button.
	
	@param x the x location in event space.
	@param y the y location in event space.
	*/
	public synchronized boolean pressedMouse(int x,int y) {
		// The press is handled first so the selection read below reflects it. ENTITYCHANGED fires
		// only when the selected reference changes, not on every click.
		boolean value =  super.pressedMouse(x,y);
		if(itsGame == null) return value;
		Entity newSelection = ((CamelBuilderGame)itsGame).getSelection();
		if(selection != newSelection) {
			selection = newSelection;
			if(actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"ENTITYCHANGED"));
			}
		}
		return value;
	}
	/**
	Mouse is dragged while pressed.
	
	@param x the x location in event space.
	@param y the y location in event space.
	*/
	public synchronized boolean draggedMouse(int x,int y) {
		// Fired on every drag, before the drag is applied and whether or not anything moved.
		if(actionListener != null) actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"ENTITYUPDATED"));
		return super.draggedMouse(x,y);
	}
	/**
	Mouse button is released.
	
	@param x the x location in event space.
	@param y the y location in event space.
	*/
	public synchronized boolean releasedMouse(int x,int y) {
		if(itsGame != null) {
			// Outside the default states a release only advances the game state, and no selection
			// is made.
			switch(itsGame.getStatus()) {
				case Game.INTRODUCING:
					itsGame.run();
					return true;
				case Game.COMPLETED:
					((CamelBuilderGame)itsGame).setupLevel(((CamelBuilderGame)itsGame).getLevel()+1);
					levelIcon = null;
					return true;
				case Game.FAILED: /* feedback */
					// The failed screen invites a click to send feedback, and this opens it.
					new FeedbackDialog("").show();
					return true;
				default:
					boolean value = super.releasedMouse(x,y);
					Entity newSelection = ((CamelBuilderGame)itsGame).getSelection();
					if(selection != newSelection) {
						selection = newSelection;
						if(actionListener != null) {
							actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"ENTITYCHANGED"));
						}
					}
					return value;
			}
		} else return super.releasedMouse(x,y);
	}
	
/*  --RENDERING METHODS-- */
	/**
	Gets the time in milliseconds and returns a string with the minutes and seconds in the format of MM:SS
	
	@param time the time in milliseconds to configure the output string for.
	@return the time in a string with the format MM:SS.
	*/
	public static String getTimeString(long time) {
		// Example: 125000 ms gives 2 minutes and 5 seconds, "02:05". Leftover milliseconds are
		// truncated, and minutes above 99 print with more digits.
		int minutes = (int)(time/60000);
		int seconds = (int)((time-(minutes*1000*60))/1000);
		String timeStr = "";
		if(minutes < 10) timeStr += "0";
		timeStr += minutes+":";
		if(seconds < 10) timeStr += "0";
		timeStr += seconds;
		return timeStr;
	}

	/**
	Called to draw the textual information.
	
	@param g the graphics object to render to.
	*/
	public void drawTextInfo(Graphics g) {
		if(itsGame != null) {
			switch(itsGame.getStatus()) {
				case Game.LOADING:
					Game.drawMessage(g,"Loading",new Font("Serif",Font.BOLD,36),visible.width/2,visible.height/2);
					break;
				case Game.INTRODUCING:
					Game.drawMessage(g,itsGame.getMessage(),visible.width/2,visible.height/2);
					Game.drawMessage(g,"Click to Begin",new Font("Serif",Font.PLAIN,16),visible.width/2,visible.height/2+36);
					// The icon is fetched and placed once per intro, and a release on a completed
					// level resets it.
					if(levelIcon == null) {
						levelIcon = ((CamelBuilderGame)itsGame).getLevelIcon();
						Rectangle bnds = levelIcon.getBoundingBox();
						// Shifting by the box's offset from the location centres the bounding box
						// horizontally and puts its bottom 36 pixels above the centre, over the
						// message.
						levelIcon.place(visible.width/2 - bnds.x + levelIcon.getLocX() - bnds.width/2,visible.height/2 - bnds.y + levelIcon.getLocY() - bnds.height-36);
					}
					if(levelIcon != null) levelIcon.draw(g,null);
					break;
				case Game.RUNNING:
					drawRunningInfo(g);
					break;
				case Game.COMPLETED:
					Game.drawMessage(g,"Level "+((CamelBuilderGame)itsGame).getLevel()+" Completed!",visible.width/2,visible.height/2);
					Game.drawMessage(g,"Time Spent: "+getTimeString(((CamelBuilderGame)itsGame).getTimeSpent()),new Font("Serif",Font.PLAIN,16),visible.width/2,visible.height/2+36);
					Game.drawMessage(g,"Click to continue",new Font("Serif",Font.PLAIN,16),visible.width/2,visible.height/2+52);
					break;
				case Game.PAUSED:
					drawPausedInfo(g);
					break;
				// FAILED falls here, and releasedMouse opens the feedback dialog for it.
				default:
					Game.drawMessage(g,itsGame.getMessage(),visible.width/2,visible.height/2);
					Game.drawMessage(g,"What did you think of this game? Click to send feedback",new Font("Serif",Font.PLAIN,16),visible.width/2,visible.height/2+36);
					break;
			}
		} else Game.drawMessage(g,"Loading",new Font("Serif",Font.BOLD,36),visible.width/2,visible.height/2);
		if(scrolling) {
			// Arrows are built on the first scrolling frame, and ones hidden by fixToBounds are
			// skipped.
			if(dragArrows == null) dragArrows = createDragArrows();
			for(int i = 0; i < dragArrows.size(); i++) {
				if(((Entity)dragArrows.get(i)).isVisible()) ((Entity)dragArrows.get(i)).draw(g,null);
			}
		}
	}

	/**
	Called to draw the paused info, and the about info if requested.
	
	@param g the graphics object to render to.
	*/
	public void drawPausedInfo(Graphics g) {
		// The about text is drawn first so the paused message paints over it. Space clears
		// showAbout.
		if(showAbout) drawAboutInfo(g);
		Game.drawMessage(g,"Paused",visible.width/2,visible.height/2);
		Game.drawMessage(g,"Press the space bar to continue",new Font("Serif",Font.PLAIN,16),visible.width/2,visible.height/2+36);
	}

	/**
	Called to draw the about information.
	
	@param g the graphics object to render to.
	*/
	public void drawAboutInfo(Graphics g) {
		int x = visible.width/2;
		int y = 48;

		// The previous color is restored so later drawing on the same Graphics is unaffected.
		Color oldColor = g.getColor();
		g.setColor(new Color(80,30,0));
		Game.drawMessage(g,"CamelControlBuilder",new Font("Serif",Font.BOLD,30),x,y);
		y += 30;
		Game.drawMessage(g,"A program to build levels for the CamelControl game.",new Font("Serif",Font.PLAIN,16),x,y);
		y += 46;
		Game.drawMessage(g,"Art/Design/Programming:",new Font("Serif",Font.BOLD,20),x,y);
		y += 20;
		Game.drawMessage(g,"Jordan Avery",new Font("Serif",Font.PLAIN,16),x,y);
		y += 30;
		g.setColor(oldColor);
	}

	/**
	Called to draw the running status information.
	
	@param g the graphics object to render to.
	*/
	public void drawRunningInfo(Graphics g) {
		Font infoFont = new Font("Serif",Font.BOLD,12);
		Font labelFont = new Font("Serif",Font.PLAIN,12);
		// Level 0 is shown as training rather than by number.
		if(((CamelBuilderGame)itsGame).getLevel() == 0) Game.drawMessage(g,"Training ",infoFont,visible.width,0,1);
		else Game.drawLabelMessage(g,"Level: ",((CamelBuilderGame)itsGame).getLevel()+" ",labelFont,infoFont,visible.width,0,1);
		Game.drawLabelMessage(g," Camels Controlled: ",((CamelBuilderGame)itsGame).getNumCamelsControlled()+" of "+((CamelBuilderGame)itsGame).getNumCamels(),labelFont,infoFont,0,0,7);
		Game.drawLabelMessage(g," Time Remaining: ",getTimeString(((CamelBuilderGame)itsGame).getTimeLeft()),labelFont,infoFont,0,14,7);
	}

/*  --MISC. METHODS-- */
	/**
	Moves the visible area to the location specified.
	
	@param time the time increment to update the visible area for.
	*/
	public void move(double time) {
		// The cast truncates toward zero, so a step under one pixel, such as vx 0.5 over time 1,
		// moves nothing.
		visible.x += (int)(vx*time);
		visible.y += (int)(vy*time);
		// Hitting an edge ends auto scrolling only; a manual scroll keeps its velocity here.
		if(fixToBounds() && autoScroll) stopAutoScroll();
	}
}
