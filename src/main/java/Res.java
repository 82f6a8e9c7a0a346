/**
 * Index constants into the image and sound resource strips.
 */
public class Res
{
    // Image constants and "offsets" to the StoryBoard resource strip.
    public static final int LOADI = 0;
    /**
     * LOAD and PROCESS share the same range 0..21.
     */
    public static final int LOADF = 21;

    public static final int PROCESSI = 0;
    public static final int PROCESSF = 21;

    /**
     * Entity image indices 0..10. Each must match its position in the image strip, so reordering
     * the strip needs these updated.
     */
    public static final int CAMEL = 0;
    public static final int BUTTERFLY = 1;
    public static final int FENCEFRONT = 2;
    public static final int FENCESIDE = 3;
    public static final int MUSHROOM = 4;
    public static final int ARROW = 5;
    public static final int SHOVEL = 6;
    public static final int MUD = 7;
    public static final int GRASS = 8;
    public static final int SIGN = 9;
    public static final int SPIT = 10;

    // Sound constants and "offsets" to the StoryBoard sound strip.
    public static final int MUSIC = 0;
    public static final int MUSICF = 9;
    /**
     * Sits right after MUSICF (9). Inserting sounds between them shifts it.
     */
    public static final int CAMELGRUNT = 10;
    
    
} // Res
