import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The drawing helpers of GameCanvas: lines, boxes and regions of images.
public class GraphicsUtil
{
	static void fillRect(Graphics g, int x, int y, int w, int h, int color)
	{
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	static void drawRect(Graphics g, int x, int y, int w, int h, int color)
	{
		g.setColor(color);
		g.drawRect(x, y, w, h);
	}

	// a line from (x1, y1) to (x2, y2)
	static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int color)
	{
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
	}

	// a line in the colour already set
	static void drawLine(Graphics g, int x1, int y1, int x2, int y2)
	{
		g.drawLine(x1, y1, x2, y2);
	}

	static void drawHLine(Graphics g, int x, int y, int len, int color)
	{
		g.setColor(color);
		g.drawLine(x, y, x + len, y);
	}

	static void drawVLine(Graphics g, int x, int y, int len, int color)
	{
		g.setColor(color);
		g.drawLine(x, y, x, y + len);
	}

	static void drawImage(Graphics g, Image img, int x, int y, int anchor)
	{
		if (img != null)
			g.drawImage(img, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

	// the part (srcX, srcY, w, h) of img at (x, y); a part that runs past the image is clipped
	static void drawImageRegion(Graphics g, Image img, int x, int y, int w, int h, int srcX, int srcY)
	{
		if (img == null)
			return;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// clipRect intersects with the clip already set, so the region never draws outside it; the
		// old clip is put back after.
		g.clipRect(x, y, w, h);
		// Shifted so (srcX, srcY) lands on (x, y): srcX 16 at x 10 draws the image from x -6.
		g.drawImage(img, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}

	// the inside of a dialog panel: a 1-px frame in the colour
	static void fillBackground(Graphics g, int x, int y, int w, int h, int color)
	{
		// drawRect covers w + 1 pixels, so w - 1 gives an outer width of w.
		drawRect(g, x, y, w - 1, h - 1, color);
	}

	// an outline of outer size w x h; style 1 leaves the corners out
	static void drawStyledRect(Graphics g, int x, int y, int w, int h, int style, int color)
	{
		// c shortens each side by a pixel at both ends: w 10 gives a top line from x + 1 to x + 8.
		int c = style == 1 ? 1 : 0;
		g.setColor(color);
		g.drawLine(x + c, y, x + w - 1 - c, y);
		g.drawLine(x + c, y + h - 1, x + w - 1 - c, y + h - 1);
		g.drawLine(x, y + c, x, y + h - 1 - c);
		g.drawLine(x + w - 1, y + c, x + w - 1, y + h - 1 - c);
	}
}
