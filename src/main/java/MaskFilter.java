/*
 * Image filter that keeps each pixel's colour but takes its alpha from the brightness of a mask
 * region grabbed once, when the filter is built. Bright mask pixels become transparent and dark
 * ones opaque.
 */
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

class MaskFilter extends RGBImageFilter {
    protected int[] maskPixels;
    int maskWidth;
    int maskHeight;
    
    public MaskFilter(Image mask, int x, int y, int width, int height) {
        maskPixels = new int[width*height];
        maskWidth = width;
        maskHeight = height;
        // Copies the region row by row, width pixels per row, starting at (x, y) of the mask.
        PixelGrabber pg = new PixelGrabber(mask, x, y,
                                             width, height,
                                             maskPixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.err.println("MaskFilter was interrupted while waiting for pixels!");
        }
        if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
            System.err.println("MaskFilter image fetch was aborted or errored!");
        }
        
        // Alpha depends on pixel position, so filtering only the colour table, which carries no
        // position, is turned off.
        canFilterIndexColorModel = false;
    } // constructor

  public int filterRGB(int x, int y, int rgb) {
    int maskPixelRgb;
    // Past the end of the grabbed mask, the pixel's own colour serves as the mask.
    if (x+y*maskWidth < maskPixels.length)
        maskPixelRgb = maskPixels[x+y*maskWidth];
    else
        maskPixelRgb = rgb;
    int r = maskPixelRgb >>> 16 & 0xff; // red
    int g = maskPixelRgb >>> 8  & 0xff; // green
    int b = maskPixelRgb        & 0xff; // blue
    // A white mask pixel gives alpha 0 and a black one gives 255.
    int alpha = 255-(int)((255)*((r+g+b)/(3.0*255.0)));
    return (alpha<<24 & 0xff000000) + (rgb & 0x00ffffff); 
    
  }
    
  
    
}
