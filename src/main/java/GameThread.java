import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// The client's connection to the game server. A message either way is a 2-byte length, then
// that many bytes: a request is its op (short) and its payload; a reply is its op, its result
// byte and its payload. The thread connects, calls showMenu() on the canvas, then hands each
// reply to handleMessage(); when the connection fails or ends it calls setScreenState().
public class GameThread extends Thread
{
	public static boolean running = false;
	public static boolean connected = false;
	public static boolean active = false;
	public static int state = 0;

	static GameCanvas listener;
	static GameThread current;
	static ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	String host;
	int port;
	boolean closed;
	StreamConnection socket;
	DataInputStream in;
	DataOutputStream out;

	public GameThread()
	{
		// send() and shutdown() act on the thread constructed last.
		current = this;
	}

	static void attach(GameCanvas canvas)
	{
		listener = canvas;
	}

	public synchronized void connect(String host, int port)
	{
		this.host = host;
		this.port = port;
		notifyAll();
	}

	public void run()
	{
		try
		{
			synchronized (this)
			{
				// Waits until connect() gives a host or shutdown() sets closed; a wake-up with
				// neither waits again.
				while (host == null && !closed)
					wait();
			}
			socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
			in = socket.openDataInputStream();
			out = socket.openDataOutputStream();
			// A shutdown() during the open lands here; the throw skips the menu and goes on to
			// close().
			if (closed)
				throw new IOException("closed");
			connected = running = true;
			IdleTimer.enabled = true;
			listener.showMenu();
			while (!closed)
			{
				// The length is unsigned, 0 to 65535; a length of 0 hands on an empty Packet.
				byte[] payload = new byte[in.readUnsignedShort()];
				in.readFully(payload);
				listener.handleMessage(new Packet(payload));
			}
		}
		catch (Exception e)
		{
		}
		close();
		// the connection failed or ended by itself, or the answer to shutdown(), which the canvas waits for
		listener.setScreenState(0);
	}

	synchronized void close()
	{
		try
		{
			// the streams hold the connection open until they are closed too
			if (in != null)
				in.close();
			if (out != null)
				out.close();
			if (socket != null)
				socket.close();
		}
		catch (IOException e)
		{
		}
	}

	public synchronized void beginPacket(int op)
	{
		// All requests share one static buffer, so each packet must be built and sent before the
		// next beginPacket.
		buffer.reset();
		writeShort(op);
	}

	static void writeShort(int v)
	{
		// Big-endian, low 8 bits of each: 0x0116 gives 0x01 then 0x16.
		writeByte(v >> 8);
		writeByte(v);
	}

	static void writeByte(int v)
	{
		buffer.write(v);
	}

	static void writeInt(int v)
	{
		writeShort(v >> 16);
		writeShort(v);
	}

	// a field of len bytes: s cut or padded with NULs
	static void writeString(String s, int len)
	{
		// Default encoding; "ABCD" with len 12 gives 4 letters and 8 NULs, and a longer string is
		// cut at 12.
		byte[] b = s == null ? new byte[0] : s.getBytes();
		for (int i = 0; i < len; i++)
			writeByte(i < b.length ? b[i] : 0);
	}

	static void send()
	{
		GameThread t = current;
		try
		{
			// Same lock as close(), so the streams are not closed in the middle of a message; a
			// failed write is dropped.
			synchronized (t)
			{
				// The length counts op and payload: the sign-up request sends 34.
				t.out.writeShort(buffer.size());
				t.out.write(buffer.toByteArray());
				t.out.flush();
			}
		}
		catch (Exception e)
		{
		}
	}

	static void shutdown()
	{
		GameThread t = current;
		synchronized (t)
		{
			// Under the lock, so a run() still waiting for a host wakes and sees closed.
			t.closed = true;
			t.notifyAll();
		}
		t.close();
	}
}
