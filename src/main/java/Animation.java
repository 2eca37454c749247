import java.io.DataInputStream;
import java.io.InputStream;

// The frame table of a sprite sheet, read from a .SP2 file:
// a big-endian short with the number of frames, then six shorts a frame:
// pivot x, pivot y, width, height, source x, source y.
public class Animation
{
	public int[] offsetX, offsetY, width, height, srcX, srcY;

	public Animation(String path)
	{
		try
		{
			InputStream in = getClass().getResourceAsStream(path);
			DataInputStream data = new DataInputStream(in);
			int n = data.readShort();
			offsetX = new int[n];
			offsetY = new int[n];
			width = new int[n];
			height = new int[n];
			srcX = new int[n];
			srcY = new int[n];
			for (int i = 0; i < n; i++)
			{
				offsetX[i] = data.readShort();
				offsetY[i] = data.readShort();
				width[i] = data.readShort();
				height[i] = data.readShort();
				srcX[i] = data.readShort();
				srcY[i] = data.readShort();
			}
			data.close();
		}
		catch (Exception e)
		{
			throw new RuntimeException("cannot read " + path);
		}
	}

	public void release()
	{
		offsetX = offsetY = width = height = srcX = srcY = null;
	}
}
