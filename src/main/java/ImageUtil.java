import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Text in the current font, and drawing on the screen Graphics of GameCanvas.
public class ImageUtil
{
	static FontSprite font;

	static void setFont(FontSprite f)
	{
		font = f;
	}

	// align 0: left edge at x; 1: centred on x; y is the top of the line
	static void drawString(Graphics g, String s, int x, int y, int align)
	{
		// Draws nothing without a text or a font set by setFont.
		if (s == null || font == null)
			return;
		g.setFont(font.font);
		g.setColor(font.color);
		// Any align but 1 draws left-aligned.
		g.drawString(s, x, y, Graphics.TOP | (align == 1 ? Graphics.HCENTER : Graphics.LEFT));
	}

	static void drawText(String s, int x, int y, int align)
	{
		drawString(GameCanvas.screenGraphics, s, x, y, align);
	}

	static void fillRect(int x, int y, int w, int h, int color)
	{
		GraphicsUtil.fillRect(GameCanvas.screenGraphics, x, y, w, h, color);
	}

	static void drawRegion(Image img, int x, int y, int w, int h, int srcX, int srcY)
	{
		GraphicsUtil.drawImageRegion(GameCanvas.screenGraphics, img, x, y, w, h, srcX, srcY);
	}
}
