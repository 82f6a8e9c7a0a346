/*
 * Runs a camel-herding level on top of the Game base class. setupLevel builds the barriers
 * (including a pen), a start field over the pen, randomly placed camels inside that field, the
 * level's attractors and a grass target, then merges them all into one entities list that drawing,
 * selection and cleanup walk. step moves barriers and attractors, lets each barrier and attractor
 * not being held collide with each camel, drops camels the target captures from the drawn list,
 * then moves the camels. Key and mouse handlers add entities and drag selected groups, and a drop
 * that overlaps a barrier, a camel or the window edge is reverted. write and read save level
 * settings and entity vectors; read rebuilds the camels fresh and restores each camel's prey as an
 * index into attractors.
 */
import java.awt.Color;
import java.awt.Font;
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

public class CamelBuilderGame extends Game{
/**
 * Indices into the Game image array; create and createEntityImgs switch on them and getResIndex
 * maps entity classes back to them. SPIT_IDX only supplies the camel's second image.
 */
private static final int
	CAMEL_IDX = 0,
	BUTTERFLY_IDX = 1,
	DFENCE_IDX = 2,
	SFENCE_IDX = 3,
	MUSHROOM_IDX = 4,
	ARROW_IDX = 5,
	SHOVEL_IDX = 6,
	MUD_IDX = 7,
	GRASS_IDX = 8,
	SPIT_IDX = 10;

	/**
	 * entities is rebuilt by combineEntities from the three role lists plus target and start;
	 * cleanup removes dead entities from every list at once.
	 */
	protected EntityVector entities;
	protected EntityVector herd;
	protected EntityVector barriers;
	protected EntityVector attractors;

	/**
	 * Created inside createBarriers, so createStart must run after it.
	 */
	protected Pen herdPen;
	protected Field start;
	/**
	 * getNumCamelsControlled and cleanup treat this as a Field.
	 */
	protected Entity target;  	//Field

	/**
	 * Static, so it is shared by every instance; run, resume and step stamp it.
	 */
	protected static long lastStepTime;
	protected long timeLeft;
	protected long timeAlloted;

	/**
	 * Keys '0' and '9' change this in steps of 500, and the start field's hint shows the value.
	 */
	protected long stagReleaseTimeInc = 0;

	protected boolean showHints = false;
	/**
	 * Set once the first Mushroom or Fence has been picked up and dropped, so its hint shows only
	 * on that first pick.
	 */
	protected boolean mushroomHintShown = false;
	protected boolean dFenceHintShown = false;
	protected boolean targetHintShowing = false;

	protected int level = 1;
	protected int iterations = 0;
	protected boolean entitiesTouched = false;
	protected Entity levelIcon = null;

	protected String levelTitle;

	/**
	 * Next free slot for palette items; createBarriers advances it from (10, 25) along one row.
	 */
	protected double curX = 10, curY = 25;

	protected boolean drawBoundingBoxes = false;

	/**
	 * Leaves no level built, so setupLevel or read must run before anything walks entities or
	 * herd.
	 */
	public CamelBuilderGame(int wWidth, int wHeight,
			Image[] srcImgs,
			Sound[] srcSnds){
		super(wWidth, wHeight, srcImgs, srcSnds);
		status = LOADING;
		message = "loading";
		target = null;
	}

	public CamelBuilderGame(
			int startLevel,
			int wWidth, int wHeight,
			Image[] srcImgs,
			Sound[] srcSnds
	){
		super(wWidth, wHeight, srcImgs, srcSnds);
		setupLevel(startLevel);
	}

	/**
	 * Status INTRODUCING makes draw render nothing until resume switches to RUNNING. Level n gets
	 * n+4 camels, so level 1 starts with 5.
	 */
	public void setupLevel(int theLevel){
		status = INTRODUCING;

		level = theLevel;
		message = levelTitle = createLevelTitle(theLevel);
		setupTime(theLevel);

	    // Def: an EntityVector of objects that camels cannot move through
		barriers = createBarriers(theLevel);
		start = createStart(herdPen.getBoundingBox()); //depends on pen
		herd = createCamels(theLevel+4, start.getBoundingBox()); //depends on start
		attractors = createAttractors(theLevel, herd); //depends on camels
		target = createTarget(theLevel);

		combineEntities(); // depends on barriers, attractors, herd
	}

	/**
	 * Uses the field level, which setupLevel assigns just before calling, so the number shown
	 * matches theLevel.
	 */
	public String createLevelTitle(int theLevel){
		switch(theLevel){
		case 1: return "Level " +level+": Out to the Grass Field";
		case 2: return "Level " +level+": A Pesky Butterfly";
		case 3: return "Level " +level+": A River of Mud";
		case 4: return "Level " +level+": Pac-Camel";
		case 5: return "Level " +level+": Detour";
		case 6: return "Level " +level+": Mud in the Road";
		case 7: return "Level " +level+": Fences that Point Two Ways";
		case 8: return "Level " +level+": Rivers of Mud!";
		case 9: return "Level " +level+": A Grass Island in a Sea of Mud";
		default: return "Level " +level;
		}
	}

	/**
	 * Every level gets 8 * 60 * 1000 = 480000 ms.
	 */
	public void setupTime(int theLevel){
		switch(theLevel){
		default:
			timeLeft = timeAlloted = 8 * 60 * 1000;
			return;
		}
	}

	/**
	 * Each camel's x is a random offset within bnds.width minus the camel width, plus bnds.x. For
	 * example, width 200, camel width 40 and random 0.5 give bnds.x + 80. The y value also
	 * subtracts the new camel's bounding-box y.
	 */
	public EntityVector createCamels(int numCamels, Rectangle bnds){
		EntityVector camels = new EntityVector();

		for(int i = 0; i < numCamels; i++){
			Camel theCamel = (Camel)create(CAMEL_IDX);
			theCamel.place(
					(int)((bnds.width-theCamel.getBoundingBox().width)*Math.random()) + bnds.x,
					(int)((bnds.height-theCamel.getBoundingBox().height)*Math.random()) + bnds.y - theCamel.getBoundingBox().y);
			theCamel.setShowHint(true);
			camels.add(theCamel);
		}

		return camels;
	}
	/**
	 * The field covers the given rectangle exactly and is bounded by the window size.
	 */
	public Field createStart(Rectangle bnds){
		Field aField = new Field(bnds.width, bnds.height, maxX, maxY);
		aField.setShowBnds(true);
		aField.place(bnds.x, bnds.y);
		aField.setShowHint(true);
		aField.setHint("staggered release time increment: " + stagReleaseTimeInc);

		return aField;
	}

	/**
	 * Lays out four palette fences in one row, each 10 px after the previous one: side fences
	 * facing north and south, then front fences facing east and west. curX is not reset on entry,
	 * so a second call continues where the last one stopped.
	 */
	public EntityVector createBarriers(int theLevel){
		EntityVector theBarriers = new EntityVector();

		Fence aFence = (FenceSide)create(SFENCE_IDX);
		aFence.makeDirectional(Entity.NORTH);
		aFence.place(curX, curY);
		aFence.setExtractable(true);
		aFence.setSelectable(true);
		curX += 10 + aFence.getWidth();
		theBarriers.add(aFence);

		aFence = (FenceSide)create(SFENCE_IDX);
		aFence.makeDirectional(Entity.SOUTH);
		aFence.place(curX, curY);
		aFence.setExtractable(true);
		aFence.setSelectable(true);
		curX += 10 + aFence.getWidth();
		theBarriers.add(aFence);

		aFence = (FenceFront)create(DFENCE_IDX);
		aFence.makeDirectional(Entity.EAST);
		aFence.place(curX, curY);
		aFence.setExtractable(true);
		aFence.setSelectable(true);
		curX += 10 + aFence.getWidth();
		theBarriers.add(aFence);

		aFence = (FenceFront)create(DFENCE_IDX);
		aFence.makeDirectional(Entity.WEST);
		aFence.place(curX, curY);
		aFence.setExtractable(true);
		aFence.setSelectable(true);
		curX += 10 + aFence.getWidth();
		theBarriers.add(aFence);

		herdPen = new Pen(0, 3, 3,
				maxX, maxY,
				createEntityImgs(DFENCE_IDX, SFENCE_IDX),
				null);
		herdPen.place(128, 192);
		// The pen's fences are plain barriers, so camels collide with them like any other fence.
		theBarriers.addAll(herdPen.getMembers());

		// Later palette items added by key start from mid-window.
		curX = maxX/2;
		return theBarriers;
	}

	/**
	 * Stacks Mud tiles down the column at x until y reaches maxY. The last tile may overhang. The
	 * update clause runs after the body, so m is already assigned when getHeight is called.
	 */
	public EntityVector createMudRiver(double x){
		EntityVector river = new EntityVector();
		Mud m = null;
		for(double y = 0; y < maxY; y+= m.getHeight()){
			m = new Mud(maxX, maxY,
					createEntityImgs(MUD_IDX, MUD_IDX), null);
			m.place(x, y);
			river.add(m);
		}
		return river;
	}

	public Fence addFenceToBarriers(boolean facesFront, boolean biDirectional, int dir){
		Fence aFence = addFenceToBarriers(facesFront);
		if(biDirectional) aFence.makeBiDirectional(dir);
		else aFence.makeDirectional(dir);
		return aFence;
	}

	/**
	 * Places the new fence at the palette cursor. It is added to entities directly because
	 * combineEntities has already run.
	 */
	public Fence addFenceToBarriers(boolean facesFront){
		Fence aFence;
		if(facesFront) aFence = (FenceFront)create(DFENCE_IDX);
		else aFence = (FenceSide)create(SFENCE_IDX);
		aFence.place(curX, curY);
		curX += 10 + aFence.getWidth();
		// Wraps to a new row 60 px lower once past maxX-100; with maxX 640, a cursor at 560 moves
		// to the next row.
		if(curX > maxX-100) { curX = 10; curY += 60; }
		barriers.add(aFence);
		entities.add(aFence);
		return aFence;
	}

	public void addMudToBarriers(){
		Entity theField = create(MUD_IDX);
		theField.place(curX, curY);
		curX += 10 + theField.getWidth();
		// Wraps only past maxX itself, unlike the fence palette.
		if(curX > maxX) { curX = 10; curY += 60; }
		barriers.add(theField);
		entities.add(theField);
	}

	/**
	 * Random spot anywhere in the window, with no collision check.
	 */
	public void addMushroomToAttractors(){
		Mushroom theShroom = (Mushroom)create(MUSHROOM_IDX); //mushroom attractor
		theShroom.place((int)(maxX*Math.random()), (int)(maxY*Math.random()));
		attractors.add(theShroom);
		entities.add(theShroom);
	}

	public void addGrassToAttractors(){
		Grass theGrass = (Grass)create(GRASS_IDX);
		theGrass.place((int)(maxX*Math.random()), (int)(maxY*Math.random()));
		attractors.add(theGrass);
		entities.add(theGrass);
	}

	/**
	 * Same placement formula as createCamels, inside the given rectangle.
	 */
	public void addCamelToHerd(Rectangle bnds){
		Camel theCamel = (Camel)create(CAMEL_IDX);
		theCamel.place(
				(int)((bnds.width-theCamel.getBoundingBox().width)*Math.random()) + bnds.x,
				(int)((bnds.height-theCamel.getBoundingBox().height)*Math.random()) + bnds.y - theCamel.getBoundingBox().y);
		herd.add(theCamel);
		entities.add(theCamel);
	}

	/**
	 * Called for every camel on every step, so the contains checks keep a live spit from being
	 * added twice. Dead spit is dropped later by cleanup.
	 */
	public void addCamelSpit(Entity aCamel){
		if(!(aCamel instanceof Camel)) return;

		FloatableEntity camelSpit = ((Camel)aCamel).getSpit();

		if(camelSpit != null && camelSpit.isAlive()){
			if(!attractors.contains(camelSpit)) attractors.add(camelSpit);
			if(!entities.contains(camelSpit)) entities.add(camelSpit); //initially, not yet on play field
		}
	}

	/**
	 * Only level 2 adds anything: a butterfly at a random spot that every Camel in seekers is set
	 * to seek.
	 */
	public EntityVector createAttractors(int theLevel, EntityVector seekers){
		EntityVector theAttractors = new EntityVector();

		if(theLevel == 2){
			Butterfly theFly = (Butterfly)create(BUTTERFLY_IDX); //butterfly attractor
			theFly.place((int)(maxX*Math.random()), (int)(maxY*Math.random()));
			for(int i = 0; i < seekers.size(); i++){
				Entity seeker = (Entity)seekers.get(i);
				if(seeker instanceof Camel) ((Camel)seeker).seek(theFly);
			}
			theAttractors.add(theFly);
		}

		return theAttractors;
	}

	/**
	 * Ignores theLevel. The 256x128 field sits one pixel in from the bottom-right corner; in a
	 * 640x480 window it lands at (383, 351).
	 */
	public Entity createTarget(int theLevel){
		Field theField = new GrassField(256, 128,
			maxX, maxY,
			createEntityImgs(GRASS_IDX, GRASS_IDX),
			null);
		theField.place(maxX-257, maxY-129);
		return theField;
	}

	/**
	 * Any other index, including SHOVEL_IDX and SPIT_IDX, yields null.
	 */
	public Entity create(int resIndex){
		switch(resIndex){
			case CAMEL_IDX: return new Camel(
				maxX, maxY,
				createEntityImgs(CAMEL_IDX),
				createEntitySounds(CAMEL_IDX));
			case BUTTERFLY_IDX: return new Butterfly( //butterfly attractor
				maxX, maxY,
				createEntityImgs(BUTTERFLY_IDX), null);
			case DFENCE_IDX: return new FenceFront(
				maxX, maxY,
				createEntityImgs(DFENCE_IDX), null);
			case SFENCE_IDX: return new FenceSide(
				maxX, maxY,
				createEntityImgs(SFENCE_IDX), null);
			case MUSHROOM_IDX: return new Mushroom( //mushroom attractor
				maxX, maxY,
				createEntityImgs(MUSHROOM_IDX), null);
			case ARROW_IDX: return new Arrow(maxX, maxY, createEntityImgs(ARROW_IDX), null);
			case MUD_IDX: return new Mud(maxX, maxY,
				createEntityImgs(MUD_IDX), null);
			case GRASS_IDX: return new Grass(maxX, maxY,
				createEntityImgs(GRASS_IDX), null);
			default: return null;
		}
	}

	/**
	 * Camels get two images (body and spit) and fences get three (fence, arrow, shovel).
	 * Everything else uses the two-argument form with the same index for both ends.
	 */
	public Image[] createEntityImgs(int resi){
		switch(resi){
		case CAMEL_IDX: return createCamelImgs(resi);
		case SFENCE_IDX:
		case DFENCE_IDX: return createFenceImgs(resi);
		default: return createEntityImgs(resi, resi);
		}
	}
	/**
	 * Only camels get sounds; every other index gets null.
	 */
	public Sound[] createEntitySounds(int resi){
		switch(resi){
			case CAMEL_IDX: return createEntitySounds(0,0);
			default: return null;
		}
	}

	public Image[] createCamelImgs(int res){
		Image[] imgArray = new Image[2];
		imgArray[0] = super.imgs[res];
		imgArray[1] = super.imgs[SPIT_IDX];
		return imgArray;
	}

	public Image[] createFenceImgs(int res){
		Image[] imgArray = new Image[3];
		imgArray[0] = super.imgs[res];
		imgArray[1] = super.imgs[ARROW_IDX];
		imgArray[2] = super.imgs[SHOVEL_IDX];
		return imgArray;
	}

	/**
	 * Camel.setBarriers is static, so all camels share the current barrier list.
	 */
	protected void combineEntities(){
		entities = new EntityVector();
		entities.addAll(barriers);
		entities.addAll(herd);
		entities.addAll(attractors);
		entities.add(target);
		entities.add(start);
		Camel.setBarriers(barriers);
	}

	/**
	 * The first matching test wins. MushroomField and GrassField share the indices of Mushroom and
	 * Grass, and any other class gives -1.
	 */
	public int getResIndex(Entity obj){
		if(obj instanceof Camel) return CAMEL_IDX;
		else if(obj instanceof Butterfly) return BUTTERFLY_IDX;
		else if(obj instanceof FenceFront) return DFENCE_IDX;
		else if(obj instanceof FenceSide) return SFENCE_IDX;
		else if(obj instanceof Mushroom) return MUSHROOM_IDX;
		else if(obj instanceof Grass) return GRASS_IDX;
		else if(obj instanceof Arrow) return ARROW_IDX;
		else if(obj instanceof Shovel) return SHOVEL_IDX;
		else if(obj instanceof MushroomField) return MUSHROOM_IDX;
		else if(obj instanceof GrassField) return GRASS_IDX;
		else if(obj instanceof Mud) return MUD_IDX;
		return -1;
	}

	/**
	 * A loaded icon takes precedence. Otherwise a new entity is built on each call according to
	 * the level.
	 */
	public Entity getLevelIcon(){
		if(levelIcon != null) return levelIcon;

		switch(level){
			case 1: case 9:
				return new GrassField(256, 128,
					maxX, maxY,
					createEntityImgs(GRASS_IDX, GRASS_IDX),
					null);
			case 2:
				return create(BUTTERFLY_IDX);
			case 3: case 5:
			case 6: case 8:
				return create(MUD_IDX);
			case 7: {
				Fence aFence = (FenceFront)create(DFENCE_IDX);
				aFence.makeBiDirectional(Entity.EAST);
				return aFence;
			}
			default:
				return create(CAMEL_IDX);
		}
	}

	/**
	 * The named entity is used only if it loads as an Entity; its images and sounds are reattached
	 * by class.
	 */
	public void setLevelIcon(String iconName){
		Object entityObj = new EntityVector().loadEntity(iconName);
		if(entityObj instanceof Entity){
			levelIcon = (Entity)entityObj;
			int res = getResIndex(levelIcon);
			levelIcon.setResources(createEntityImgs(res), createEntitySounds(res));
		}
	}

	public int getLevel(){ return level; }
	public void setLevel(int val){ level = val; }

	public String getLevelTitle(){ return levelTitle; }
	public void setLevelTitle(String title){ levelTitle = title; }

	//this depends on having herd and target set up
	public int getNumCamelsControlled(){
		if(target != null ){
			return ((Field)target).getInterlopers().size();
		} else return -1;
	}

	public int getNumCamels(){ return herd.size(); }

	public static long getLastStepTime(){ return lastStepTime; }

	public long getTimeLeft(){ return timeLeft; }
	public long getTimeAlloted(){ return timeAlloted; }
	public void setTimeAlloted(long time){ timeAlloted = time; }
	/**
	 * For example, 480000 allotted with 300000 left gives 180000.
	 */
	public long getTimeSpent(){ return timeAlloted - timeLeft; }

	public long getStagReleaseTimeInc(){
		return stagReleaseTimeInc;
	}
	public void setStagReleaseTimeInc(long val){
		stagReleaseTimeInc = val;
	}

	/**
	 * The most recently added selection, or null when nothing is selected.
	 */
	public Entity getSelection(){
		if(selections.size() > 0) return (Entity)selections.get(selections.size()-1);
			else return null;
	}

	/**
	 * Pushes the new window size to every entity as well.
	 */
	public void setBounds(int aMaxX, int aMaxY){
		super.setBounds(aMaxX, aMaxY);
		for(int i = 0; i < entities.size(); i++) {
			((Entity)entities.get(i)).setBounds(0,0,aMaxX,aMaxY);
		}
	}

	/**
	 * Reattaches images and sounds to loaded entities, chosen by each entity's class.
	 */
	protected void setResources(EntityVector vector){
		for(int i=0; i < vector.size(); i++){
			Entity obj = (Entity)vector.get(i);
			int res = getResIndex(obj);
			obj.setResources(createEntityImgs(res), createEntitySounds(res));
		}
	}

	/**
	 * curSelOLocX/Y remember where the grabbed entity was at press time so a blocked drop can
	 * revert. curSelDx/Dy keep the grabbed point under the pointer.
	 */
	protected EntityVector selections = new EntityVector();
	protected boolean addSelection = false;
	protected boolean deSelect = true;
	double curSelOLocX, curSelOLocY;
	int curSelDx = 0, curSelDy = 0;

	/**
	 * Changing the level here does not rebuild anything. Holding shift (addSelection) makes the
	 * direction keys add bidirectional fences and makes 'M' add mud instead of a mushroom.
	 */
	public synchronized boolean keyPressed(int key){
		switch(key){
		//level
			case '-':
				if(level > 1) level--;
				return true;
			case '=':
				level++;
				return true;
		//barriers
			case 'W': addFenceToBarriers(false, addSelection, Entity.NORTH);
				return true;
			case 'D': addFenceToBarriers(true, addSelection, Entity.EAST);
				return true;
			case 'A': addFenceToBarriers(true, addSelection, Entity.WEST);
				return true;
			case 'X': addFenceToBarriers(false, addSelection, Entity.SOUTH);
				return true;
			case '1':
				addFenceToBarriers(true);
				return true;
			case '2':
				addFenceToBarriers(false);
				return true;
			case 'M':
				if(addSelection) addMudToBarriers();
				else addMushroomToAttractors();
				return true;
			case 'G':
				addGrassToAttractors();
				return true;
			case 'C':
				addCamelToHerd(start.getBoundingBox());
				return true;
			case 'B':
				showOrHideBoundingBoxes();
				return true;
			// Killed entities stay visible until cleanup removes them during the next step, which
			// runs only while RUNNING.
			case '\b': if(selections.size() > 0){
				for(int i = 0; i < selections.size(); i++) {
					((Entity)selections.get(i)).kill();
				}
				return true;
			} else return false;
			case ' ':
				// pause returns false when already paused, so a second space resumes.
				if(!pause()) resume();
				return true;
		//for stagReleaseTimeInc
			case '0': stagReleaseTimeInc += 500;
				start.setHint("staggered release time increment: " + stagReleaseTimeInc);
				return true;
			case '9': stagReleaseTimeInc -= 500;
				start.setHint("staggered release time increment: " + stagReleaseTimeInc);
				return true;
			case KeyEvent.VK_SHIFT: addSelection = true;
				return true;
			default: return false;
		}
	}

	/**
	 * Keeps the menu bar's check state in sync.
	 */
	public void showOrHideBoundingBoxes(){
		drawBoundingBoxes = !drawBoundingBoxes;
		CamelBuilderMenuBar.setViewBoundingBox(drawBoundingBoxes);
	}

	public synchronized boolean keyReleased(int key){
		switch(key){
			case KeyEvent.VK_SHIFT: addSelection = false;
				return true;
			default: return false;
		}
	}

	/**
	 * Moves the grabbed entity and shifts every other selection by the same delta, so the group
	 * keeps its layout. Moving from (100,50) to (110,45) shifts the others by (+10,-5).
	 */
	protected void placeSelections(double x, double y){
		double dx = x-currentSelection.getLocX();
		double dy = y-currentSelection.getLocY();
		currentSelection.place(x, y);

		for(int i=0; i < selections.size(); i++){
			Entity s = (Entity)selections.get(i);
			if(s != currentSelection) s.place(s.getLocX()+dx, s.getLocY()+dy);
		}
	}

	/**
	 * Scans from the end of entities, the last drawn after sorting, so the topmost hit wins; edges
	 * count as inside. Picking an unselected entity without shift replaces the selection. Picking
	 * one already selected sets deSelect, so a release without dragging can deselect it.
	 */
	public synchronized boolean select(int x, int y){
		boolean selection = false;
		for(int i = entities.size()-1; i >= 0 && !selection; i--){
			Entity obj = (Entity)entities.get(i);
			if((obj.getLocX() <= x && x <= obj.getLocX()+obj.getWidth()) &&
				(obj.getLocY() <= y && y <= obj.getLocY()+obj.getHeight())){
				selection = true;
				currentSelection = obj;
				if(!selections.contains(currentSelection)){
					if(!addSelection) selections.removeAllElements();
					selections.add(selections.size(),currentSelection);
					deSelect = false;
				} else {
					deSelect = true;
				}
			}
		}

		if(selection){
			curSelOLocX = currentSelection.getLocX();
			curSelOLocY = currentSelection.getLocY();

			// Entity at (100,50) clicked at (110,60) gives offset (-10,-10).
			curSelDx = (int)(currentSelection.getLocX()-x);
			curSelDy = (int)(currentSelection.getLocY()-y);

			if(currentSelection instanceof Mushroom && !mushroomHintShown ||
				currentSelection instanceof Fence && !dFenceHintShown){
				currentSelection.setShowHint(true);
			}
		} else if(!addSelection) selections.removeAllElements();

		return selection;
	}

	/**
	 * Any drag clears deSelect, so the release keeps the selection. Always returns false.
	 */
	public synchronized boolean drag(int x, int y){
		if(currentSelection != null){
			placeSelections(x+curSelDx, y+curSelDy);
			deSelect = false;
			entitiesTouched = true;
		}

		return false;
	}

	/**
	 * If any selected entity overlaps something, the whole group returns to where the grabbed one
	 * was at press. Otherwise, for a click on an already-selected entity, shift removes it and a
	 * plain click narrows the selection to it.
	 */
	public synchronized boolean deSelect(int x, int y){
		if(currentSelection != null){
			boolean collided = false;

			//revert if will collide
			for(int i = 0; i < selections.size() && !collided; i++){
				collided = collides((Entity)selections.get(i));
			}
			if(collided){
				placeSelections(curSelOLocX, curSelOLocY);
			}else if(deSelect){
				if(addSelection) selections.remove(currentSelection);
				else {
					selections.removeAllElements();
					selections.add(currentSelection);
				}
			}

			// After its first drop, the Mushroom or Fence hint is hidden for good.
			if(currentSelection instanceof Mushroom && !mushroomHintShown){
				currentSelection.setShowHint(false);
				mushroomHintShown = true;
			} else if(currentSelection instanceof Fence && !dFenceHintShown){
				currentSelection.setShowHint(false);
				dFenceHintShown = true;
			}
			currentSelection = null;

			return true;
		}
		// A release with nothing held only hides the target hint.
		if(targetHintShowing){
			target.setShowHint(false);
			targetHintShowing = false;
			return true;
		}

		return false;
	}

	/**
	 * Tests overlap with every barrier and camel other than obj itself, then whether obj lies
	 * outside the window. With maxX 640 and width 40, x must stay within 0..600.
	 */
	public boolean collides(Entity obj){
		boolean collided = false;

		for(int j = 0; j < barriers.size() && !collided; j++){
			if(barriers.get(j) != obj){
				Rectangle rect = ((Entity)barriers.get(j)).getBoundingBox();
				collided = obj.inside(rect);
			}
		}
		for(int j = 0; j < herd.size() && !collided; j++){
			if(herd.get(j) != obj){
				Rectangle rect = ((Entity)herd.get(j)).getBoundingBox();
				collided = obj.inside(rect);
			}
		}
		if(!collided){
			Rectangle bnds = obj.getBoundingBox();
			if(bnds.x < 0 || bnds.x > maxX-bnds.width || bnds.y < 0 || bnds.y > maxY-bnds.height)
				collided = true;
		}
		return collided;
	}


	public void run(){
		super.run();

		lastStepTime = System.currentTimeMillis();
	}

	public synchronized boolean pause(){
		if(status == PAUSED) return false;
		status = PAUSED;
		message =  "Paused";
		return true;
	}

	public synchronized boolean resume(){
		if(status == RUNNING) return false;
		status = RUNNING;
		message =  "Resumed";
		lastStepTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * Barriers and attractors move first, then each camel is tested against them, skipping the one
	 * being held so it cannot push camels mid-drag. Camels are moved after their collisions are
	 * applied.
	 */
	public synchronized boolean step(){
		if(status != RUNNING) return false;

		long currentTime = System.currentTimeMillis();

		iterations++;

		//move objects (doesn't care if collision occurs)
		for(int i = 0; i < barriers.size(); i++) {
			((Entity)barriers.get(i)).move(1.0);
		}

		for(int i = 0; i< attractors.size(); i++){
			((Entity)attractors.get(i)).move(1.0);
		}

		for(int i = 0; i < herd.size(); i++){
			for(int j = 0; j < attractors.size(); j++){
				if(attractors.get(j) != currentSelection)
					((Entity)attractors.get(j)).collide((Entity)herd.get(i));
			}
			for(int j = 0; j < barriers.size(); j++){
				if(barriers.get(j) != currentSelection)
					((Entity)barriers.get(j)).collide((Entity)herd.get(i));
			}
			// A captured camel leaves only the drawn list; herd keeps it, so it still moves and
			// collides.
			if(target.collide((Entity)herd.get(i)))
				entities.removeElement(herd.get(i));

			((Entity)herd.get(i)).move(1.0);
			addCamelSpit((Entity)herd.get(i));
		}

		cleanup();

		lastStepTime = currentTime;

		return true;
	}

	/**
	 * The i-- after a removal keeps the element shifted into slot i from being skipped.
	 */
	public synchronized void cleanup(){
		for(int i = 0; i < entities.size(); i++){
			if(!((Entity)entities.get(i)).isAlive()){
				int index = attractors.indexOf(entities.get(i));
				if(index != -1) attractors.removeElementAt(index);
				index = herd.indexOf(entities.get(i));
				if(index != -1) herd.removeElementAt(index);
				index = barriers.indexOf(entities.get(i));
				if(index != -1) barriers.removeElementAt(index);
				entities.removeElementAt(i--);
			}
		}
		if(target instanceof Field) ((Field)target).cleanup();
	}

	/**
	 * Draws four gray lines along the box edges across the whole window, plus the entity's
	 * coordinates in a 9-point font.
	 */
	public synchronized void drawGuides(Graphics g, Entity object){
		Color oldColor = g.getColor();

		Rectangle rect = object.getBoundingBox();

		g.setColor(Color.gray);
		g.drawLine(0, rect.y, maxX, rect.y);
		g.drawLine(0, rect.y+rect.height, maxX, rect.y+rect.height);
		g.drawLine(rect.x, 0, rect.x, maxY);
		g.drawLine(rect.x+rect.width, 0, rect.x+rect.width, maxY);

		drawMessage(g, "(" + (int)object.getLocX() + ", " + (int)object.getLocY() + ")", new Font(null, Font.PLAIN, 9), (int)object.getLocX(), (int)object.getLocY());

		g.setColor(oldColor);
	}

	public synchronized void drawBoundingBoxes(Graphics g, Entity object){
		Color oldColor = g.getColor();

		g.setColor(Color.gray);
		Rectangle rect = object.getBoundingBox();
		g.drawRect(rect.x, rect.y, rect.width, rect.height);

		g.setColor(oldColor);
	}

	/**
	 * Sorting first sets the paint order that select scans in reverse. Bounding-box mode draws
	 * outlines instead of images.
	 */
	public synchronized void draw(Graphics g, ImageObserver observer){
		if(status == LOADING || status == INTRODUCING || status == PAUSED) return;

		entities.sort();

		int i;
		for(i = 0; i< entities.size(); i++){
			if(drawBoundingBoxes) drawBoundingBoxes(g, (Entity)entities.get(i));
			else ((Entity)entities.get(i)).draw(g, observer);

			if(selections.contains(entities.get(i))) drawGuides(g, (Entity)entities.get(i));
		}
	}

	/**
	 * The order here must match read. Camels are saved only as a count, plus a prey link per
	 * camel.
	 */
	public void write(DataOutputStream fout) throws IOException{
		fout.writeInt(level);
		fout.writeUTF(levelTitle);
		writeEntity(fout, getLevelIcon());
		fout.writeLong(timeAlloted);
		fout.writeLong(stagReleaseTimeInc);
		barriers.write(fout);
		attractors.write(fout);
		writeEntity(fout, target);
		fout.writeInt(herd.size());
		writeEntity(fout, start);
		writeHerdLinks(fout);
	}

	/**
	 * Camels are rebuilt at random spots inside the loaded start field. Attractors are read before
	 * the herd links because links are indices into them. timeLeft is reset to the full allotment.
	 */
	public void read(DataInputStream fin) throws IOException{
		level = fin.readInt();
		levelTitle = message = fin.readUTF();
		levelIcon = readEntity(fin);
		timeAlloted = timeLeft = fin.readLong();
		stagReleaseTimeInc = fin.readLong();
		barriers = readEntityVector(fin);
		attractors = readEntityVector(fin);
		target = readEntity(fin);
		int numCamels = fin.readInt();
		start = (Field)readEntity(fin);
		start.setShowHint(true);
		start.setHint("staggered release time increment:" + stagReleaseTimeInc);
		herd = createCamels(numCamels, start.getBoundingBox());
		readHerdLinks(fin);
		combineEntities();
		status = INTRODUCING;
	}

	/**
	 * A single entity is written as a one-element vector so it shares the vector format.
	 */
	protected void writeEntity(DataOutputStream fout, Entity theEntity) throws IOException{
		EntityVector eVector = new EntityVector();
		eVector.add(theEntity);
		eVector.write(fout);
	}

	protected Entity readEntity(DataInputStream fin) throws IOException{
		return (Entity)readEntityVector(fin).get(0);
	}

	/**
	 * Loaded entities get their images and sounds reattached before use.
	 */
	protected EntityVector readEntityVector(DataInputStream fin) throws IOException{
		EntityVector vector = new EntityVector();
		vector.read(fin);
		setResources(vector);
		return vector;
	}

	/**
	 * Writes the herd size, then for each camel its prey's index in attractors. The value is -1
	 * when there is no prey or the prey is not in attractors.
	 */
	protected void writeHerdLinks(DataOutputStream fout) throws IOException{
		fout.writeInt(herd.size());
		for(int i = 0; i < herd.size(); i++){
			Entity m = (Entity)herd.get(i);
			if(m instanceof Camel && ((Camel)m).getPrey() != null){
				fout.writeInt(attractors.indexOf(((Camel)m).getPrey()));
			}else{
				fout.writeInt(-1);
			}
		}
	}

	/**
	 * Entries with -1 leave a camel without prey; the others index into the attractors already
	 * read.
	 */
	protected void readHerdLinks(DataInputStream fin) throws IOException{
		int size = fin.readInt();
		for(int i = 0; i < size; i++){
			int index = fin.readInt();
			if(index != -1 && herd.get(i) instanceof Camel){
				((Camel)herd.get(i)).setPrey((Entity)attractors.elementAt(index));
			}
		}
	}
}
