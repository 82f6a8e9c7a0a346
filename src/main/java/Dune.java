/*
 * Entity that only stores its bounds; its empty draw makes it invisible.
 */
import java.awt.Graphics;
import java.awt.image.ImageObserver;

import org.solrono.game.Entity;

public class Dune extends Entity {
    public Dune(int xBnd, int yBnd) {
        super(xBnd,yBnd);
    }
    
    public void draw(Graphics g, ImageObserver observer) {}
}
