/*
 * Runs four tests in name order, one after another, on one emulator and one server started in
 * start(), so each test begins on the screen the one before it left. The account made in the first
 * test is the one the third test tries to take again. Each step presses a key through Game and
 * then waits for a screen number, with a time limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.microedition.rms.RecordStore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Sign-up against the stand-in, the welcome and the main menu, log-out, a taken name, quit.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest
{
	/**
	 * Shared by every test; start() builds it with 0 and hands the port it reports after start()
	 * to Game.start, which writes it into the JAD.
	 */
	static GameServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = new GameServer(0);
		server.start();
		Game.start(server.port());
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	@Test
	public void a_signUpMakesTheAccountSavesTheProfileAndLogsIn() throws Exception
	{
		Game.toSignUp();
		// Types the letters on the grid, sends each digit as its character's key code, then
		// presses the left soft key (-6).
		Game.signUp("HERO", "1234");
		// the sign-up's answer ends the connection; the keep-alive, which sends through it, stops with it
		Game.waitFor(() -> GameCanvas.connection != null, 5000, "the connection");
		Game.waitFor(() -> GameCanvas.connection == null, 5000, "the sign-up's connection to end");
		// The keep-alive flag, which GameThread sets on connecting, is off again once that
		// connection has ended.
		assertFalse(IdleTimer.enabled);
		Game.screen(7, 10000);
		GameServer.Account account = server.account("HERO");
		assertNotNull(account);
		assertEquals("1234", account.digits);
		// Record 1 holds the name from byte 2 and the digits from byte 14; both are four bytes
		// here because HERO and 1234 are four characters long.
		byte[] profile = RecordStore.openRecordStore("pow_mp_save", false).getRecord(1);
		assertEquals("HERO", new String(profile, 2, 4));
		assertEquals("1234", new String(profile, 14, 4));
		assertEquals("HERO", GameCanvas.nickname);
	}

	@Test
	public void b_welcomeLeadsToTheSixMenuPages()
	{
		Game.key(-5);
		Game.screen(10, 2000);
		for (int page = 1; page <= 6; page++)
		{
			Game.key(-4);
			// Each -4 moves one page on, and the sixth press wraps back to page 0, hence page % 6.
			assertEquals(page % 6, GameCanvas.choiceIndexes[GameCanvas.choiceSlot]);
		}
	}

	@Test
	public void c_logOutLeadsToTheAccountEntryWhereATakenNameIsRefused()
	{
		Game.key(-6);
		Game.screen(2, 2000);
		// The same name with other digits ends on screen 4 with state 14, and the server still
		// holds the first digits.
		Game.signUp("HERO", "5678");
		Game.screen(4, 10000);
		assertEquals(14, GameCanvas.screenState);
		assertEquals("1234", server.account("HERO").digits);
		Game.key(-5);
		Game.screen(2, 2000);
		assertEquals(0, GameCanvas.choice);
	}

	@Test
	public void d_quitFromTheMainMenuShowsTheOutroThenEnds()
	{
		Game.signUp("ZEDD", "4321");
		Game.screen(7, 10000);
		Game.key(-5);
		Game.screen(10, 2000);
		Game.key(-7);
		// From the main menu, the right soft key, then -3, then FIRE lead to the outro, screen
		// 300; after that the emulator's current MIDlet must change.
		Game.key(-3);
		Game.key(-5);
		Game.screen(300, 2000);
		Game.waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != GameCanvas.midlet, 10000, "the MIDlet to end");
	}
}
