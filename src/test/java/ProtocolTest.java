import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

// The sign-up request that sendRequest writes, read off the socket in the framing of GameThread,
// and a refusal that handleMessage reads through Packet.
public class ProtocolTest
{
	@Test
	public void signUpRequestAndRefusal() throws Exception
	{
		// Port 0 lets the system pick a free port; the test plays the server itself.
		ServerSocket server = new ServerSocket(0);
		Game.start(server.getLocalPort());
		Game.toSignUp();
		Game.signUp("ABCD", "1234");
		Socket socket = server.accept();
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] request = new byte[in.readUnsignedShort()];
		in.readFully(request);
		// Op 2, name field 12, digits field 16, and 4 more bytes.
		assertEquals(2 + 12 + 16 + 4, request.length);
		assertEquals(0x0116, ((request[0] & 0xff) << 8) | (request[1] & 0xff));
		// trim drops the NUL padding.
		assertEquals("ABCD", new String(request, 2, 12).trim());
		assertEquals("1234", new String(request, 14, 16).trim());

		// 0x0117, result 0, reason 1: the digits are refused
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		// The length is op 2 + result 1 + reason 1.
		out.writeShort(4);
		out.writeShort(0x0117);
		out.writeByte(0);
		out.writeByte(1);
		out.flush();
		Game.screen(4, 5000);
		assertEquals(15, GameCanvas.screenState);
		assertEquals(1, GameCanvas.choice);
		socket.close();
	}
}
