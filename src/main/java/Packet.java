import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// One message from the game server, read field by field in the order of the payload.
public class Packet
{
	DataInputStream data;

	Packet(byte[] payload)
	{
		data = new DataInputStream(new ByteArrayInputStream(payload));
	}

	public short readShort()
	{
		try
		{
			return data.readShort();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public byte readByte()
	{
		try
		{
			return data.readByte();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public int readInt()
	{
		try
		{
			return data.readInt();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	// a field of len bytes, cut at its first NUL
	public String readString(int len)
	{
		byte[] b = new byte[len];
		try
		{
			data.readFully(b);
		}
		catch (Exception e)
		{
		}
		int n = 0;
		while (n < len && b[n] != 0)
			n++;
		return new String(b, 0, n);
	}
}
