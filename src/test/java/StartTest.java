/*
 * Runs a first start against a port whose listening socket was opened and then closed, so every
 * connection fails. The tests run in name order and share the client's static state. Each one
 * starts on the screen the previous one left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import javax.microedition.rms.RecordStore;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// A first start with no saved profile and no server: logo, sound prompt, title, pause,
// the account entry and its rules, and the connection that fails.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 picks a free port, and closing it leaves that port with no listener.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Game.start(closed.getLocalPort());
	}

	@Test
	public void a_soundPromptSavesTheChoiceThenTitle() throws Exception
	{
		Game.key(-4);
		Game.key(-5);
		Game.screen(1, 5000);
		assertEquals(0, GameCanvas.soundLevel);
		// The sound choice is saved as the second byte of record 1 in "pow_mp_save".
		byte[] profile = RecordStore.openRecordStore("pow_mp_save", false).getRecord(1);
		assertEquals(0, profile[1]);
	}

	@Test
	public void b_hidingAndShowingPausesAndFireResumes()
	{
		Main.game.hideNotify();
		Main.game.showNotify();
		// Showing the canvas again keeps it suspended, and the -1 key does not resume it. Only
		// keyPressed(-5) does.
		assertTrue(GameCanvas.suspended);
		Game.key(-1);
		assertTrue(GameCanvas.suspended);
		Main.game.keyPressed(-5);
		assertFalse(GameCanvas.suspended);
		Game.screen(1, 1000);
	}

	@Test
	public void c_nameEntryRefusesShortNamesAndKeepsTwelveLetters()
	{
		Game.frames(5);
		Game.key(-5);
		Game.screen(2, 5000);
		Game.signUpName("ABC");
		// A three-letter name keeps choice at 0.
		assertEquals(0, GameCanvas.choice);
		Game.key(-7);
		assertEquals("AB", GameCanvas.header);
		Game.key(-4);
		for (int i = 0; i < 12; i++)
			Game.key(-5);
		// Twelve presses starting from "AB" would give fourteen letters, but the name stops at
		// twelve.
		assertEquals("ABAAAAAAAAAA", GameCanvas.header);
		Game.key(-3);
		Game.key(-5);
		assertEquals(1, GameCanvas.choice);
		assertEquals(GameCanvas.header, GameCanvas.playerName);
	}

	@Test
	public void d_digitEntryNeedsFourToTwelveDigits()
	{
		Game.key('1');
		Game.key('2');
		Game.key('3');
		Game.key(-6);
		// Three digits are too few, so -6 stays on screen 2.
		assertEquals(2, GameCanvas.screenId);
		for (int i = 0; i < 12; i++)
			Game.key('9');
		// The twelve nines stop once "123" plus nine more reach twelve digits.
		assertEquals("123999999999", GameCanvas.label);
		for (int i = 0; i < 13; i++)
			Game.key(-7);
		assertEquals("", GameCanvas.label);
		assertEquals(0, GameCanvas.choice);
	}

	@Test
	public void e_withoutAServerTheMessageBoxOffersReconnectAndSignUp()
	{
		Game.signUp("ABCD", "1234");
		Game.screen(4, 25000);
		// The failed connection leaves screen 4 in state 7.
		assertEquals(7, GameCanvas.screenState);
		Game.key(-5);
		// More than five frames on screen 4 shows that the box came back after the retry. It is
		// not the old box still showing.
		Game.waitFor(() -> GameCanvas.screenId == 4 && GameCanvas.screenFrames > 5, 25000, "the message box again");
		Game.key(-6);
		Game.screen(2, 1000);
		assertEquals(0, GameCanvas.choice);
	}
}
