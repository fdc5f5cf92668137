/*
 * Thin wrapper over a MIDP Graphics that forwards drawing calls one to one. setGraphics must run
 * before any other call, because every method dereferences the stored Graphics.
 */
import javax.microedition.lcdui.Graphics;

public final class Painter
{
    /**
     * Names and bit values match the Graphics anchor constants so they can be combined and passed
     * straight through.
     */
    public static int HCENTER = 1;
    public static int VCENTER = 2;
    public static int LEFT = 4;
    public static int RIGHT = 8;
    public static int TOP = 16;
    public static int BOTTOM = 32;

    private Graphics graphics = null;

    /**
     * Must be given the current Graphics for each paint pass before anything is drawn.
     */
    public final void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public final void setClip(int x, int y, int width, int height)
    {
        this.graphics.setClip(x, y, width, height);
    }

    public final void setColor(int color)
    {
        this.graphics.setColor(color);
    }

    public final void fillRect(int x, int y, int width, int height)
    {
        this.graphics.fillRect(x, y, width, height);
    }

    /**
     * Always fills a 37 by 37 pie that starts at 90 degrees, which MIDP places at the top; a
     * positive arcAngle sweeps counterclockwise.
     */
    public final void fillPie(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        this.graphics.fillArc(x, y, 37, 37, 90, arcAngle);
    }

    public final void drawRect(int x, int y, int width, int height)
    {
        this.graphics.drawRect(x, y, width, height);
    }

    public final void drawImage(PictureHolder image, int x, int y, int anchor)
    {
        this.graphics.drawImage(image.getImage(), x, y, anchor);
    }

    /**
     * Passes anchor 0, which MIDP treats as top left.
     */
    public final void drawRegion(PictureHolder image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor)
    {
        this.graphics.drawRegion(image.getImage(), srcX, srcY, width, height, transform, x, y, 0);
    }

    /**
     * The clip getters read straight from the wrapped Graphics.
     */
    public final int getClipX()
    {
        return this.graphics.getClipX();
    }

    public final int getClipY()
    {
        return this.graphics.getClipY();
    }

    public final int getClipWidth()
    {
        return this.graphics.getClipWidth();
    }

    public final int getClipHeight()
    {
        return this.graphics.getClipHeight();
    }
}
