import javax.microedition.lcdui.Font;

// One text colour of the game, over the device's small font.
public class FontSprite
{
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	int color;

	FontSprite(int color)
	{
		this.color = color;
	}

	int stringWidth(String s)
	{
		return font.stringWidth(s);
	}
}
