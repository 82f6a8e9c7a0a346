/*
 * PlayLevel: a short example host for CamelGame, the engine that plays the levels
 * CamelControlBuilder saves. It does the game program's part and no more: loads the
 * sprites of Resources/ and gives CamelGame its sounds, loads the level file given,
 * runs it, and steps it, dropping mushrooms ahead of the herd as a player's clicks
 * would, printing the level's progress as it goes.
 *
 *   java -cp target/classes src/example/java/PlayLevel.java level.dat [seconds]
 */
import java.awt.Image;
import java.io.DataInputStream;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import org.solrono.game.Game;
import org.solrono.game.Sound;

public class PlayLevel {
    static final String[] SPRITES = {"camel", "butterfly", "fenceFront", "fenceSide", "mushroom",
        "arrow", "shovel", "mud", "grass", "sign", "spit"};

    public static void main(String[] args) throws Exception {
        // The images in Res order, the masks left out
        Image[] images = new Image[SPRITES.length];
        for (int i = 0; i < SPRITES.length; i++)
            images[i] = ImageIO.read(CamelGame.class.getResource("/Resources/" + SPRITES[i] + ".gif"));

        // Level music at the level's index, the camel grunt at 10: the grunt stands in for each
        Sound grunt = new Sound(CamelGame.class.getResource("/Resources/camelGrunt.aif"));
        Sound[] sounds = new Sound[Res.CAMELGRUNT + 1];
        for (int i = 0; i < sounds.length; i++) sounds[i] = grunt;

        CamelGame game = new CamelGame(1152, 512, images, sounds);
        try (DataInputStream in = new DataInputStream(new FileInputStream(args[0]))) {
            game.loadLevel(in);
        }
        long seconds = args.length > 1 ? Long.parseLong(args[1]) : 20;
        System.out.println(game.getMessage());

        game.run();
        for (int step = 1; game.getStatus() == Game.RUNNING && step <= seconds * 16; step++) {
            // every two seconds a click drops a mushroom a little further towards the grass field
            if (step % 32 == 0) {
                int x = 400 + (int)(step / 32 * 60 % 600), y = 300 + (int)(Math.random() * 100);
                game.select(x, y);
                game.deSelect(x, y);
            }
            game.step();
            if (step % 16 == 0) report(game);
            Thread.sleep(1000 / 16);
        }
        report(game);
        System.exit(0);
    }

    static void report(CamelGame game) {
        String[] status = {"loading", "introducing", "running", "completed", "failed", "paused", "all completed"};
        System.out.println("camels controlled: " + game.getNumCamelsControlled() + " of " + game.getNumCamels()
            + ", time left: " + game.getTimeLeft() / 1000 + " s, status: " + status[game.getStatus()]
            + (game.getStatus() == Game.FAILED ? " (" + game.getMessage() + ")" : ""));
    }
}
