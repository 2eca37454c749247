import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import javax.microedition.rms.RecordStore;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

// Runs the real MIDlet in MicroEmulator, headless, and plays it: keys go to the canvas.
public class Game
{
	interface Condition
	{
		boolean holds();
	}

	// starts Main with the JAD, its server setting pointed at this port; waits for the sound prompt
	static void start(int port) throws Exception
	{
		start(port, null);
	}

	// the same, on a phone whose RMS holds this saved profile (as saveProfile writes it)
	static void start(int port, String savedName) throws Exception
	{
		// A copy of battle.jad with the port swapped in; battle.jad itself is left as it is.
		String jad = new String(Files.readAllBytes(Paths.get("battle.jad")), "UTF-8").replaceAll("Server-Port: \\d+", "Server-Port: " + port);
		File file = File.createTempFile("battle", ".jad");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write(jad);
		out.close();
		// as org.microemu.app.Headless.main does, with the RMS filled before the MIDlet starts
		Field field = Headless.class.getDeclaredField("emulator");
		field.setAccessible(true);
		Common emulator = (Common) field.get(new Headless());
		emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320", "--propertiesjad", file.getPath(), "--usesystemclassloader", "Main")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		if (savedName != null)
		{
			// 28 bytes, all zero except the name from byte 2; a name longer than 12 bytes would
			// run into the digits at byte 14.
			byte[] profile = new byte[28];
			profile[1] = 0;
			// length() counts chars, which equals the byte count only for one-byte characters.
			System.arraycopy(savedName.getBytes(), 0, profile, 2, savedName.length());
			RecordStore.openRecordStore("pow_mp_save", true).addRecord(profile, 0, profile.length);
		}
		emulator.initMIDlet(true);
		screen(5, 10000);
	}

	static void waitFor(Condition c, long ms, String what)
	{
		long end = System.currentTimeMillis() + ms;
		while (!c.holds())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + " (screen " + GameCanvas.screenId + ")");
			GameCanvas.waitMillis(20);
		}
	}

	static void screen(final int id, long ms)
	{
		waitFor(() -> GameCanvas.screenId == id, ms, "screen " + id);
	}

	// waits while the frame loop runs n frames (a screen switch may set the counter back, a dialog hold it)
	static void frames(int n)
	{
		// Bounded at n + 1 frame times, so a counter that stops cannot hang the test; frames then
		// returns early.
		long end = System.currentTimeMillis() + (n + 1) * GameCanvas.frameMillis;
		int seen = GameCanvas.screenFrames;
		for (int count = 0; count < n && System.currentTimeMillis() < end; GameCanvas.waitMillis(5))
			if (GameCanvas.screenFrames != seen)
			{
				seen = GameCanvas.screenFrames;
				count++;
			}
	}

	// a key press, handled in the frame loop before the next key
	static void key(int k)
	{
		Main.game.keyPressed(k);
		// -999 in lastKeyCode marks the key as taken.
		waitFor(() -> GameCanvas.lastKeyCode == -999, 5000, "key " + k);
		frames(2);
	}

	static void keys(int k, int times)
	{
		for (int i = 0; i < times; i++)
			key(k);
	}

	// sound off at the prompt, then a key on the title: the account entry on a first start,
	// the log-in with a saved profile
	static void pastTitle()
	{
		key(-4);
		key(-5);
		screen(1, 5000);
		frames(5);
		key(-5);
	}

	static void toSignUp()
	{
		pastTitle();
		screen(2, 5000);
	}

	// an account that the server already holds
	static GameServer.Account account(GameServer server, String name, String nickname)
	{
		GameServer.Account a = new GameServer.Account();
		a.name = name;
		a.nickname = nickname;
		server.accounts.put(name, a);
		return a;
	}

	// a first start against the server: HERO signs up, then the welcome, then the main menu
	static void signedUp(GameServer server) throws Exception
	{
		server.start();
		start(server.port());
		toSignUp();
		signUp("HERO", "1234");
		screen(7, 10000);
		key(-5);
		screen(10, 2000);
	}

	// the item of the list on screen, by the cursor
	static void choose(int item)
	{
		// The cursor goes right until it is on item.
		while (GameCanvas.choiceIndexes[GameCanvas.choiceSlot] != item)
			key(-4);
		key(-5);
	}

	// letters on a grid whose first letter is a capital and the others small; FIRE on each
	static void type(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			// Letters count from A at 0: 'g' is 6.
			int letter = Character.toUpperCase(text.charAt(i)) - 'A';
			while (GameCanvas.cursorPos != letter)
				key(GameCanvas.cursorPos < letter ? -4 : -3);
			key(-5);
		}
	}

	// deletes what a text field holds, with the right soft key
	static void clear()
	{
		while (GameCanvas.header.length() > 0)
			key(-7);
	}

	// name and digits on the account entry, then the left soft key
	static void signUp(String name, String digits)
	{
		signUpName(name);
		for (int i = 0; i < digits.length(); i++)
			key(digits.charAt(i));
		key(-6);
	}

	// the letters of the name, then the OK cell
	static void signUpName(String name)
	{
		type(name);
		// Cell 26, just after Z, is OK.
		while (GameCanvas.cursorPos != 26)
			key(-3);
		key(-5);
	}
}
