/*
 * Runs one camel-herding level on top of the Game base class. Setup or loading builds separate
 * barrier, herd and attractor lists plus a start field and a target field, and combineEntities
 * merges them into the single entities list that drawing, bounds updates and cleanup walk. Mouse
 * select, drag and deSelect let the player move fences and attractors, and collides decides
 * whether a drop is kept. Each step charges elapsed wall-clock time, moves entities, lets camels
 * react to mud, barriers and the target, then purges dead entities and may release more camels.
 * State round-trips through write and read, while loadLevel reads a layout and creates a fresh
 * herd.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.solrono.game.Entity;
import org.solrono.game.EntityVector;
import org.solrono.game.Game;
import org.solrono.game.Sound;

public class CamelGame extends Game {
  // Basic game entities:
  protected EntityVector entities; 
  protected EntityVector herd;
  protected EntityVector barriers;
  protected EntityVector attractors;
  
  protected Pen herdPen;
  protected Field start;
  protected Entity target;
  
  /**
   * Static, so every instance shares it; run and resume reset it so time spent before starting or
   * while paused is not charged to timeLeft.
   */
  protected static long lastStepTime;
  /**
   * Milliseconds remaining; step subtracts real elapsed time and fails the level once it goes
   * below zero.
   */
  protected long timeLeft;
  /**
   * Milliseconds granted for the level; timeAlotted minus timeLeft is the elapsed time that drives
   * staggered release.
   */
  protected long timeAlotted;
  /**
   * Milliseconds between staggered camel releases; zero turns staggeredCamelRelease off.
   */
  protected long stagReleaseTimeInc = 0;
  
  /**
   * Camels that must reach the target to complete the level, and the cap for staggered release.
   */
  protected int totalNumCamels = 5;
  
  public boolean showHints = false;
  protected Entity hintShowingSelection = null;
    
  /**
   * Status saved by pause so resume can restore it.
   */
  protected int oldStatus = RUNNING;
  

  
  /* Level information */
  protected int level = 0;
  
  /* Time management information */
  protected int iterations = 0;
  
  protected boolean entitiesTouched = false;
  
  protected Entity levelIcon = null;
  
  /**
   * Starts in LOADING with no target, so draw shows nothing until read, loadLevel or setupLevel
   * fills the lists.
   */
  public CamelGame(int wWidth, int wHeight, 
                   Image[] srcImgs, Sound[] srcSnds) {
    super(wWidth,wHeight,srcImgs,srcSnds);
    status = LOADING;
    message = "Loading";
    
    target = null;
  }
  
  /**
   * Builds a playable level at once, ending in INTRODUCING.
   */
  public CamelGame(int startLevel, int wWidth, 
                   int wHeight, Image[] srcImgs, Sound[] srcSnds) {
    super(wWidth,wHeight,srcImgs,srcSnds);
    setupLevel(startLevel);
  }
  
  
  /**
   * Order matters: level is set before createLevelTitle because its default branch reads the
   * field, and createBarriers must run before createCamels because it creates herdPen, whose box
   * places the herd. Example: theLevel 2 gives "Level 2", five minutes and three camels.
   */
  public void setupLevel(int theLevel) {
    if(theLevel == 0) showHints = true;
    
    level = theLevel;
    message = createLevelTitle(theLevel);
    
    setupTime(theLevel);
    
    barriers = createBarriers(theLevel);
    // theLevel+1 camels, so level 0 has one camel and level 4 has five.
    herd = createCamels(theLevel+1,herdPen.getBoundingBox());
    totalNumCamels = herd.size();
    
    attractors = createAttractors(theLevel,herd);
    
    start = createStart(herdPen.getBoundingBox());
    target = createTarget(theLevel);
    
    combineEntities();
    status = INTRODUCING; // loaded
  }
  
  /**
   * The default branch reads the level field, not the parameter, so callers must set level first
   * as setupLevel does.
   */
  public String createLevelTitle(int theLevel) {
    switch(theLevel) {
      case 0:
        return "Camelpoke Training";
      default:
        return "Level "+level;
    }
  }
  
  public void setupTime(int theLevel) {
    switch(theLevel) {
      case 0:
        // 8*60*1000 = 480000 ms, eight minutes for training; other levels get 300000 ms.
        timeLeft = 8*60*1000;
        timeAlotted = 8*60*1000;
        break;
      default:
        timeLeft = 5*60*1000;
        timeAlotted = 5*60*1000;
        break;
    }
  }
  
  public EntityVector createCamels(int numCamels, Rectangle bnds) {
    EntityVector camels = new EntityVector();
    
    for(int i=0; i<numCamels; i++) { 
      Camel theCamel = (Camel)create(Res.CAMEL);
      // Random spot whose box stays inside bnds. Example: bnds width 200 and camel width 40 give x
      // from bnds.x to bnds.x+159 after truncation; y also subtracts the camel box's own y offset.
      theCamel.place(
        (int)((bnds.width-theCamel.getBoundingBox().width)*Math.random())+bnds.x,
        (int)((bnds.height-theCamel.getBoundingBox().height)*Math.random())+bnds.y
        - theCamel.getBoundingBox().y );
      camels.add(theCamel);
    }
    
    return camels;
  }
  
  public EntityVector createBarriers(int theLevel) {
    EntityVector theBarriers = new EntityVector();
    // Four loose fences are lined up at y 25, each advanced by its width plus a 10 pixel gap.
    double curX=10, curY=25;
    Fence aFence;
    
    // Each loose fence faces a different direction and starts selectable and extractable.
    aFence = (FenceSide)create(Res.FENCESIDE);
    aFence.makeDirectional(Entity.NORTH);
    aFence.setExtractable(true);
    aFence.setSelectable(true);
    aFence.place(curX,curY);
    curX += 10 + aFence.getWidth();
    theBarriers.add(aFence);
    
    aFence = (FenceSide)create(Res.FENCESIDE);
    aFence.makeDirectional(Entity.SOUTH);
    aFence.setExtractable(true);
    aFence.setSelectable(true);
    aFence.place(curX,curY);
    curX += 10 + aFence.getWidth();
    theBarriers.add(aFence);
    
    aFence = (FenceFront)create(Res.FENCEFRONT);
    aFence.makeDirectional(Entity.WEST);
    aFence.setExtractable(true);
    aFence.setSelectable(true);
    aFence.place(curX,curY);
    curX += 10 + aFence.getWidth();
    theBarriers.add(aFence);
    
    aFence = (FenceFront)create(Res.FENCEFRONT);
    aFence.makeDirectional(Entity.EAST);
    aFence.setExtractable(true);
    aFence.setSelectable(true);
    aFence.place(curX,curY);
    theBarriers.add(aFence);
    
    // The pen's member fences go into barriers too, so camels collide with the pen and
    // createCamels and createStart read its box.
    herdPen = new Pen(0, 3, 3, maxX, maxY, createEntityImgs(Res.FENCEFRONT,Res.FENCESIDE), null);
    herdPen.place(128.0,192.0);
    theBarriers.addAll(herdPen.getMembers());
    
    return theBarriers;
  }
  
  public EntityVector createAttractors(int theLevel,
      EntityVector seekers) {
    EntityVector theAttractors = new EntityVector();
    Mushroom theShroom;
    // Five mushrooms at random spots anywhere in the field, with no collision check.
    for(int i=0; i<5; i++) {
      theShroom = (Mushroom)create(Res.MUSHROOM);
      theShroom.place((int)(maxX*Math.random()),(int)(maxY*Math.random()));
      theAttractors.add(theShroom);
    }
    
    return theAttractors;
  }
  
  /**
   * The start field covers the same rectangle as the pen; staggered release places new camels
   * inside it.
   */
  public Field createStart(Rectangle bnds) {
    Field theField = new Field(bnds.width,bnds.height,
                               maxX,maxY);
    theField.place(bnds.x,bnds.y);
    
    return theField;
  }
  
  public Entity createTarget(int theLevel) {
    Field theField = new GrassField(256, 128, maxX, maxY, 
      createEntityImgs(Res.GRASS,Res.GRASS), null);
    // A 256 by 128 grass field placed with x = maxX-448; for maxX 640 that is x 192.
    theField.place(maxX-512+64,maxY-129);
              
    return theField;
  }
  
  // Resource Index Doc:
  // 0: camel
  // 1: butterfly
  // 2: fence front
  // 3: fence side
  // 4: mushroom
  // 5: arrow
  // 6: shovel
  // 7: mud
  // 8: grass
  public Entity create(int resIndex) {
    // Any index not listed here yields null.
    switch(resIndex) {
      case Res.CAMEL:
        return new Camel(maxX, maxY, createEntityImgs(Res.CAMEL),
                         createEntitySounds(Res.CAMEL));
      case Res.BUTTERFLY:
        return new Butterfly(maxX, maxY, createEntityImgs(Res.BUTTERFLY),
                             null);
      case Res.FENCEFRONT:
        return new FenceFront(maxX, maxY, createEntityImgs(Res.FENCEFRONT),
                              null);
      case Res.FENCESIDE:
        return new FenceSide(maxX, maxY, createEntityImgs(Res.FENCESIDE),
                             null);
      case Res.MUSHROOM:
        return new Mushroom(maxX, maxY, createEntityImgs(Res.MUSHROOM),
                            null);
      case Res.ARROW:
        return new Arrow(maxX, maxY, createEntityImgs(Res.ARROW),
                         null);
      case Res.GRASS:
        return new Grass(maxX, maxY, createEntityImgs(Res.GRASS),
                         null);
      default:
        return null;
    }
  }
  
  /**
   * Camels get body and spit images, fences get their own image plus arrow and shovel images, and
   * any other index passes itself as both arguments of the two-index overload.
   */
  public Image[] createEntityImgs(int resIndex) {
    switch(resIndex) {
      case Res.CAMEL:
				return createCamelImgs(resIndex);
      case Res.FENCEFRONT:
      case Res.FENCESIDE:
        return createFenceImgs(resIndex);
      default:
        return createEntityImgs(resIndex,resIndex);
    }
  }
  
  /**
   * Only camels get sounds, their grunt; every other index gets null.
   */
  public Sound[] createEntitySounds(int resIndex) {
    switch(resIndex) {
      case Res.CAMEL:
				return createEntitySounds(Res.CAMELGRUNT,Res.CAMELGRUNT);
      default:
        return null;
    }
  }
  
  public Image[] createCamelImgs(int resIndex) {
    Image[] imgArray = new Image[2];
    imgArray[0] = imgs[resIndex];
    imgArray[1] = imgs[Res.SPIT];
    return imgArray;
  }
  
  public Image[] createFenceImgs(int resIndex) {
    Image[] imgArray = new Image[3];
    imgArray[0] = imgs[resIndex];
    imgArray[1] = imgs[Res.ARROW];
    imgArray[2] = imgs[Res.SHOVEL];
    return imgArray;
  }
  
  /**
   * Rebuilds entities from the current lists, so it must run again whenever barriers, herd,
   * attractors or target are replaced, as read and loadLevel do.
   */
  protected void combineEntities() {
    entities = new EntityVector();
    entities.addAll(barriers);
    entities.addAll(herd);
    entities.addAll(attractors);
    entities.add(target);
    
    // Hands the barrier list to Camel statically, so every camel collides against this level's
    // fences.
    Camel.setBarriers(barriers);
  }
  
  public void addMushroomToAttractors() {
    Mushroom theShroom = (Mushroom)create(Res.MUSHROOM);
    // Keeps drawing random positions until the mushroom hits nothing.
    do {
      theShroom.place((int)(maxX*Math.random()),
        (int)(maxY*Math.random()));
    } while(collides(theShroom));
    
    attractors.add(theShroom);
    entities.add(theShroom);
  }
  
  /**
   * Unlike mushrooms, grass is placed at one random spot without a collision check.
   */
  public void addGrassToAttractors() {
    Grass theGrass = (Grass)create(Res.GRASS);
    theGrass.place((int)(maxX*Math.random()),
                   (int)(maxY*Math.random()));
    
    attractors.add(theGrass);
    entities.add(theGrass);
  }
  
  /**
   * Same placement formula as createCamels; adding to entities as well makes the camel drawn and
   * cleaned up at once.
   */
  public void addCamelToHerd(Rectangle bnds) {
    Camel theCamel = (Camel)create(Res.CAMEL);
    theCamel.place(
      (int)((bnds.width-theCamel.getBoundingBox().width)*Math.random())+bnds.x,
      (int)((bnds.height-theCamel.getBoundingBox().height)*Math.random())+bnds.y
      - theCamel.getBoundingBox().y );
    herd.add(theCamel);
    entities.add(theCamel);
  }
  
  /**
   * Called for every camel on every step, so the contains checks stop the same spit being listed
   * twice; spit that is not yet alive waits for a later step.
   */
  public void addCamelSpit(Entity aCamel) {
    if(aCamel instanceof Camel) {
      FloatableEntity camelSpit = ((Camel)aCamel).getSpit();
      // Only if the camel has spit
      if(camelSpit != null && camelSpit.isAlive()) {
        // And not already been added to the lists
        if(!attractors.contains(camelSpit)) attractors.add(camelSpit);
        // Spit joins attractors so it is moved and cleaned up with them.
        if(!entities.contains(camelSpit)) entities.add(camelSpit);
      }
    }
  }
  
  /**
   * Where the current selection stood before dragging, restored when its drop collides, and the
   * cursor-to-entity offset that keeps it from jumping to the cursor.
   */
  double curSelOLocX, curSelOLocY;
  int curSelDx = 0, curSelDy = 0;
  
  /**
   * Maps an entity to the resource index whose images and sounds it needs after being read; the
   * fields map to their tile resource, and unknown types give -1.
   */
  public int getResIndex(Entity obj) {
    if(obj instanceof Camel) return Res.CAMEL;
    else if(obj instanceof Butterfly) return Res.BUTTERFLY;
    else if(obj instanceof FenceFront) return Res.FENCEFRONT;
    else if(obj instanceof FenceSide) return Res.FENCESIDE;
    else if(obj instanceof Mushroom) return Res.MUSHROOM;
    else if(obj instanceof Grass) return Res.GRASS;
    else if(obj instanceof Arrow) return Res.ARROW;
    else if(obj instanceof Shovel) return Res.SHOVEL;
    else if(obj instanceof MushroomField) return Res.MUSHROOM;
    else if(obj instanceof GrassField) return Res.GRASS;
    else if(obj instanceof Mud) return Res.MUD;
    else if(obj instanceof Spit) return Res.SPIT;
    else return -1;
  }
  
  // Level icon is created lazily on first request
  public Entity getLevelIcon() {
    // The switch has only a default, so every level gets a camel icon.
    if(levelIcon == null) switch(level) {
      default:
        levelIcon = create(Res.CAMEL);
    }
    
    return levelIcon;
  }
  
  public int getLevel() { return level; }
  
  public int getNumCamelsControlled() {
    // Counts entities inside the target field; -1 without a target means step never reports
    // completion.
    if(target!=null) return (((Field)target).getInterlopers()).size();
    else return -1;
  }
  public int getNumCamels() { return totalNumCamels; }
  
  public static long getLastStepTime() { return lastStepTime; }
  public long getTimeLeft() { return timeLeft; }
  // Note: if timeLeft and timeAlotted are not set before run called,
  //   this method will return 0, for obvious reasons.
  public long getTimeSpent() { return timeAlotted - timeLeft; }
  
  /**
   * Pushes the new bounds to each entity, so entities must already be built.
   */
  public void setBounds(int aMaxX, int aMaxY) {
    super.setBounds(aMaxX,aMaxY);
    for(int i=0; i<entities.size(); i++)
      ((Entity)entities.get(i)).setBounds(0,0,aMaxX,aMaxY);
  }
  
  /**
   * Entities read from a stream are given images and sounds again, chosen by their type.
   */
  protected void setResources(EntityVector vector) {
    for(int i=0; i<vector.size(); i++) {
      Entity obj = (Entity)vector.get(i);
      int resIndex = getResIndex(obj);
      
      obj.setResources(createEntityImgs(resIndex),
        createEntitySounds(resIndex));
    }
  }
  
  /**
   * 'M' plants a mushroom; space toggles pause, since pause returns false when already paused and
   * resume runs instead.
   */
  public synchronized boolean keyPressed(int key) {
    switch(key) {
      case 'M':// Add mushroom to field
        addMushroomToAttractors();
        return true;
      case KeyEvent.VK_SPACE:// game pause
        if(!pause()) resume();
        return true;
      default:
        return false;
    }
  }
  
  /**
   * Camels hit by the click only grunt and are never selected. Selectable barriers become the
   * selection; a non-selectable fence instead tries extract, whose result decides whether the
   * search goes on. Failing all hits, a mushroom is planted centred on the click if it collides
   * with nothing, and the click counts as handled either way.
   */
  public synchronized boolean select(int x, int y) {
    boolean selection = false;
    // Note: Herd has priority,
    //   then barriers, then attractors with most recent having priority
    for(int i=herd.size()-1;i>=0;i--)
      if(((Entity)herd.get(i)).clickedInside(x,y)) {
        selection=true;
        if(herd.get(i) instanceof Camel)
          ((Camel)herd.get(i)).grunt(); }
    for(int i=barriers.size()-1;i>=0&&!selection;i--) {
      if(((Entity)barriers.get(i)).clickedInside(x,y)) {
        Entity aEntity = (Entity)barriers.get(i);
				
				if(aEntity.getSelectable()) {
          currentSelection = aEntity;
          selection=true;
        } else if(aEntity instanceof Fence) {
          selection = ((Fence)aEntity).extract();
        }
      }
    }
    for(int i=attractors.size()-1;i>=0&&!selection;i--) {
      if(((Entity)attractors.get(i)).clickedInside(x,y)) {
				selection=true;
				currentSelection = (Entity)attractors.get(i);
			}
    }
    
    if(!selection) {
      Entity newSelection = create(Res.MUSHROOM);
      
      // Centring example: a 32 by 32 mushroom clicked at (100,80) is placed at (84,64).
      newSelection.place(x-newSelection.getWidth()/2,
                         y-newSelection.getHeight()/2);
      
      // If selection does not collide to the size of a mushroom
			
			if(!collides(newSelection)) {
				currentSelection = newSelection;
        attractors.add(currentSelection);
        entities.add(currentSelection);
      }
      
      selection=true;
    }
    
    // currentSelection is null after a camel click, a failed extract or a colliding planted
    // mushroom, so no drag state is recorded.
    if(selection && currentSelection != null) {
      curSelOLocX = currentSelection.getLocX();
      curSelOLocY = currentSelection.getLocY();
      
      // Example: entity at (50,60) clicked at (70,65) gives offsets -20 and -5, which drag adds
      // back to the cursor.
      curSelDx = (int)(currentSelection.getLocX()-x);
      curSelDy = (int)(currentSelection.getLocY()-y);
      
      if(showHints) currentSelection.setShowHint(true);
    }
    
    return selection;
  }
  
  /**
   * Always returns false, even while moving a selection.
   */
  public synchronized boolean drag(int x, int y) {
    if(currentSelection != null) {
      currentSelection.place(x+curSelDx,y+curSelDy);
      entitiesTouched=true;
    }
    return false;
  }
  
  /**
   * With hints on, hovering highlights the first entity in list order under the cursor and clears
   * the previous one; otherwise the base class handles movement.
   */
  public boolean move(int x, int y) {
    if(showHints) {
      if(hintShowingSelection != null) {
        hintShowingSelection.setShowHint(false);
      }
      hintShowingSelection = null;
      
      for(int i=0; i<entities.size() && hintShowingSelection == null; i++) {
        if(((Entity)(entities.get(i))).clickedInside(x,y)) {
          
          // Set selection:
          hintShowingSelection = (Entity)entities.get(i);
          hintShowingSelection.setShowHint(true);
        }
      }
      
      return true;
    } else {
      return super.move(x,y);
    }
  }
  
  public synchronized boolean deSelect(int x, int y) {
    // A colliding drop snaps back to its original spot; a fence dropped cleanly becomes
    // unselectable, so later clicks on it take the extract path.
    if(currentSelection != null) {
      if(collides(currentSelection))
        currentSelection.place(curSelOLocX,curSelOLocY);
			else if(currentSelection instanceof Fence)
				((Fence)currentSelection).setSelectable(false);
			
      currentSelection.setShowHint(false);
      
      currentSelection = null;
      return true;
    }
    return false;
  }
  
  /**
   * Checks barriers, then herd members, skipping obj itself, then the target field, then the
   * screen edges, and stops at the first hit.
   */
  public boolean collides(Entity obj) {
		// Collide barriers and herd members:
    boolean collided = false;
    for(int j=0; j<barriers.size() && !collided; j++) {
      if(barriers.get(j) != obj) {
        Rectangle rect = ((Entity)barriers.get(j)).getBoundingBox();
        collided = obj.inside(rect);
      }
    }
		for(int j=0; j<herd.size() && !collided; j++) {
      if(herd.get(j) != obj) {
        Rectangle rect = ((Entity)herd.get(j)).getBoundingBox();
        collided = obj.inside(rect);
      }
    }
    // Collide with target field:
		if(!collided) {
      Rectangle rect = target.getBoundingBox();
      collided = obj.inside(rect);
    }
		
    // Collide with screen:
    if(!collided) {
      Rectangle bnds = obj.getBoundingBox();
      
      // Example: maxX 640 and width 32 allow x only from 0 to 608.
      if(bnds.x<0 || bnds.x>maxX-bnds.width ||
         bnds.y<0 || bnds.y>maxY-bnds.height) {
        collided=true;
      }
    }
    
    return collided;
	}
  
  public void run() {
    super.run();
    // Set after super.run so the first step does not count time from before the game started.
    lastStepTime = System.currentTimeMillis();
    
    startMusic();
  }
  
  public void startMusic() {
    // Music tracks are indexed by level offset from Res.MUSIC; nothing starts while paused.
    if(status != PAUSED) snds[Res.MUSIC+level].loop();
  }
  
  public void stopMusic() {
    snds[Res.MUSIC+level].stop();
  }
  
  public synchronized boolean pause() {
    if(status == PAUSED) {
      return false;
    } else {
      // Saved so resume returns to whatever state the game was in, not always RUNNING.
      oldStatus = status;
      status = PAUSED;
      message = "Paused";
      stopMusic();
      return true;
    }
  }
  
  public synchronized boolean resume() {
    if(status != PAUSED) {
      return false;
    } else {
      status = oldStatus;
      message = "Resumed";
      // Resets the step clock so the paused duration is not subtracted from timeLeft.
      lastStepTime = System.currentTimeMillis();
      
      // Only update music if status was not loaded
      if(status == RUNNING) startMusic();
      
      return true;
    }
  }
  
  /**
   * Only acts while RUNNING. A failure sets status but the rest of this step still runs; the
   * status check stops the next call.
   */
  public synchronized boolean step() {
    if(status != RUNNING) return false;
    
    // Handle time:
    long currentTime = System.currentTimeMillis();
    // Real elapsed milliseconds since the last step, e.g. 16 ms at about 60 steps per second.
    timeLeft -= currentTime - lastStepTime;
    if(timeLeft < 0) {
      fail();
      
      message = "Out of Time!";
    }
    iterations++;
    
    // Move entities:
    for(int i=0; i<barriers.size(); i++)
      ((Entity)barriers.get(i)).move(1.0);
    // Then each camel in turn: mud other than the held selection fails the level, barriers other
    // than the held selection push it, a camel the target absorbs leaves entities but stays in
    // herd, and then it moves and its spit is registered.
    for(int i=0; i<attractors.size(); i++)
      ((Entity)attractors.get(i)).move(1.0);
    
    // Update status:
    for(int i=0; i<herd.size(); i++) {
      // Check attractors for mud:
      for(int j=0; j<attractors.size(); j++)
        if(attractors.get(j) != currentSelection && // wait 'till dropped
           ((Entity)attractors.get(j)).collide((Entity)herd.get(i)) &&
           attractors.get(j) instanceof Mud) {
          // Fires for every mud a camel touches, so the message is set on each hit.
          fail();
          
          message = "You lost a camel to the mud!";
        }
      
      // Collide with barriers:
      for(int j=0; j<barriers.size(); j++)
        if(barriers.get(j) != currentSelection) // since already moved
          ((Entity)barriers.get(j)).collide((Entity)herd.get(i));
      
      // Remove herd members:
      if(target.collide((Entity)herd.get(i)))
        entities.removeElement(herd.get(i));
      
      ((Entity)herd.get(i)).move(1.0);
      
			addCamelSpit((Entity)herd.get(i));
    }      
    
    // Handle released action:
    cleanup();
    
    // Runs after cleanup so herd.size counts only live camels when deciding how many to add.
    staggeredCamelRelease();
    
    // Update status:
    if(getNumCamelsControlled() >= totalNumCamels) {
      // Camels absorbed by the target are what getNumCamelsControlled counts, so completion comes
      // once all needed camels are inside it.
      status=COMPLETED;
      stopMusic();
    }
    
    // Uses the time read at the top so time spent in this step counts toward the next one.
    lastStepTime = currentTime;
    return true;
  }
  
  public void fail() {
      status = FAILED;
      stopMusic();
  }
  
  /**
   * Removes dead entities from entities and from whichever of attractors or herd holds them.
   */
  public synchronized void cleanup() {
    // Do cleanup and re-stack:
    for(int i=0; i<entities.size(); i++)
      if(!((Entity)entities.get(i)).isAlive()) {
        int index = attractors.indexOf(entities.get(i));
        if(index != -1) attractors.removeElementAt(index);
        index = herd.indexOf(entities.get(i));
        if(index != -1) herd.removeElementAt(index);
        // The i-- makes the loop revisit this index, which now holds the element that shifted
        // down, so it is not skipped.
        entities.removeElementAt(i--);
      }
		
    // Lets the target field drop its own dead interlopers as well.
    if(target instanceof Field) ((Field)target).cleanup();
  }
  
  protected void staggeredCamelRelease() {
    if(stagReleaseTimeInc > 0) {
      // Example: increment 30000 ms and 65000 ms spent give 1 + 2 = 3 camels needed; with one in
      // the herd, two are added.
      int numNeededNow = 1 + (int)((timeAlotted-timeLeft)/stagReleaseTimeInc);
      int numToAdd;
      
      // Cap at known maximum
      if(numNeededNow > totalNumCamels)
        numNeededNow = totalNumCamels;
      
      // Zero or negative when the herd already has enough, so the loop adds nothing.
      numToAdd = numNeededNow - herd.size();
      
      for(int i=0; i<numToAdd; i++) {
        // Without a start field, camels appear in a 10 by 10 square at the origin.
        if(start == null)
          addCamelToHerd(new Rectangle(0,0,10,10));
        else
          addCamelToHerd(start.getBoundingBox());
      }
    }
  }
  
  public synchronized void draw(Graphics g, ImageObserver observer) {
    // Nothing is drawn while loading, introducing or paused.
    if(status == LOADING || status == INTRODUCING || status == PAUSED) return;
    
    // The list is re-sorted every frame before drawing in list order.
    entities.sort();
    for(int i=0; i<entities.size(); i++) {
      ((Entity)entities.get(i)).draw(g,observer);
      if(currentSelection == entities.get(i))
        drawGuides(g,(Entity)entities.get(i));
    }
  }
  
  public synchronized void drawGuides(Graphics g, Entity object) {
    Color oldColor = g.getColor();
    Rectangle rect = object.getBoundingBox();
    
    // Translucent grey lines run across the whole screen along each edge of the selection's box.
    g.setColor(new Color(64,64,64,64));
    g.drawLine(0,rect.y,maxX,rect.y);
    g.drawLine(0,rect.y+rect.height,maxX,rect.y+rect.height);
    g.drawLine(rect.x,0,rect.x,maxY);
    g.drawLine(rect.x+rect.width,0,rect.x+rect.width,maxY);
    
    g.setColor(oldColor);
  }
  
  /**
   * The field order here must match read exactly: level, message, icon, times, release increment,
   * camel count, the three lists, start and target, prey links, then status.
   */
  public void write(DataOutputStream fout)
      throws IOException {
    fout.writeInt(level);
    fout.writeUTF(message);
    
    writeEntity(fout,getLevelIcon());
    
    fout.writeLong(timeAlotted);
    fout.writeLong(timeLeft);
    fout.writeLong(stagReleaseTimeInc);
    fout.writeInt(totalNumCamels);
    
    barriers.write(fout);
    herd.write(fout);
    attractors.write(fout);
    
    // Start and target travel together as a two-element vector so read can take them back by
    // position.
    EntityVector targetVector = new EntityVector();
    targetVector.insertElementAt(start,0);
    targetVector.insertElementAt(target,1);
    targetVector.write(fout);
    // Written after attractors because each link is an index into that list.
    writeHerdLinks(fout);
    
    fout.writeInt(status);
  }
  
  /**
   * Mirrors write; links are resolved only after attractors is read, and combineEntities rebuilds
   * entities and Camel's barrier list before status is restored.
   */
  public void read(DataInputStream fin)
      throws IOException {
    level = fin.readInt();
    message = fin.readUTF();
    
    levelIcon = readEntity(fin);
    
    timeAlotted = fin.readLong();
    timeLeft = fin.readLong();
    stagReleaseTimeInc = fin.readLong();
    totalNumCamels = fin.readInt();
    
    barriers = readEntityVector(fin);
    herd = readEntityVector(fin);
    attractors = readEntityVector(fin);
    
    // Element 0 is the start field and element 1 the target, as write stores them.
    EntityVector targetVector = readEntityVector(fin);
    start = (Field)targetVector.get(0);
    target = (Entity)targetVector.get(1);
    
    readHerdLinks(fin);
    combineEntities();
    
    status = fin.readInt();
  }
  
  /**
   * Reads a level layout, not a saved game: one time value, no herd, target read alone and the
   * camel count after it, so the stream order differs from write.
   */
  public void loadLevel(DataInputStream fin)
      throws IOException {
    level = fin.readInt();
    message = fin.readUTF();
    
    levelIcon = readEntity(fin);
    
    // The single stored time fills both fields, so a loaded level starts with no time spent.
    timeAlotted = timeLeft = fin.readLong();
    stagReleaseTimeInc = fin.readLong();
    
    barriers = readEntityVector(fin);
    attractors = readEntityVector(fin);
    
    target = readEntity(fin);
    
    totalNumCamels = fin.readInt();
    start = (Field)readEntity(fin);
    
    // Without staggering the full herd is created at once; otherwise one camel starts and
    // staggeredCamelRelease adds the rest.
    if(stagReleaseTimeInc == 0)
      herd = createCamels(totalNumCamels,start.getBoundingBox());
    else
      herd = createCamels(1,start.getBoundingBox());
    
    // Prey links index into the attractors just read.
    readHerdLinks(fin);
    combineEntities();
    
    status = INTRODUCING;
  }
  
  /**
   * Wrapping one entity in a vector lets readEntity read it back with readEntityVector.
   */
  protected void writeEntity(DataOutputStream fout,
      Entity theEntity) throws IOException {
    EntityVector eVector = new EntityVector();
    eVector.add(theEntity);
    eVector.write(fout);
  }
  
  protected Entity readEntity(DataInputStream fin) throws IOException {
    // Takes element 0 of the one-element vector that writeEntity produced.
    return (Entity)readEntityVector(fin).get(0);
  }
  
  protected EntityVector readEntityVector(DataInputStream fin)
      throws IOException {
    EntityVector vector = new EntityVector();
    vector.read(fin);
    setResources(vector);
    return vector;
  }
  
  /**
   * Each herd slot gets one int: its camel's prey as an index into attractors, or -1 for none or a
   * non-camel.
   */
  protected void writeHerdLinks(DataOutputStream fout) throws IOException {
    fout.writeInt(herd.size());
    
    for(int i=0; i<herd.size(); i++) {
      Entity m = (Entity)herd.get(i);
      // indexOf gives -1 when the prey is not in attractors, which read treats as no prey.
      if(m instanceof Camel && ((Camel)m).getPrey() != null)
        fout.writeInt(attractors.indexOf(((Camel)m).getPrey()));
      else
        fout.writeInt(-1);
    }
  }
  
  /**
   * Link i applies to herd member i, in the order the herd was read or created.
   */
  protected void readHerdLinks(DataInputStream fin) throws IOException {
    int size = fin.readInt();
    
    for(int i=0; i<size; i++) {
      int index = fin.readInt();
      // Skips -1 and non-camels; other indices are looked up in the current attractors list.
      if(index != -1 && herd.get(i) instanceof Camel)
        ((Camel)herd.get(i)).setPrey((Entity)attractors.elementAt(index));
    }
  }
  
}
