/*
 * Starts the phone with HERO already saved, against a server that knows HERO with three wins, so
 * pastTitle() leads to the log-in. The tests run in name order and depend on each other: the
 * notices lead to the menu, the menu waits for a keep-alive, then the idle limit and the loss of
 * the server each end the connection. The last test starts a new server on the same port, which
 * holds no accounts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// A start with a saved profile: log-in, the notices, the keep-alive, the idle time-out,
// the connection lost, and an account that the server does not know.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest
{
	static GameServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = new GameServer(0);
		// These three wins reach the client as playerWins after the log-in.
		Game.account(server, "HERO", "Hero").wins = 3;
		server.start();
		Game.start(server.port(), "HERO");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	@Test
	public void a_savedProfileLogsInAndPagesThroughTheNotices()
	{
		Game.pastTitle();
		Game.screen(6, 10000);
		assertEquals(3, GameCanvas.playerWins);
		assertEquals(GameServer.notices[0][0], GameCanvas.slotTitles[0]);
		Game.key(-5);
		// FIRE turns to the next page of notices, and the second FIRE leaves the notices for
		// screen 7.
		Game.waitFor(() -> GameServer.notices[1][0].equals(GameCanvas.slotTitles[0]), 5000, "the second page");
		Game.key(-5);
		Game.screen(7, 5000);
		assertTrue(server.account("HERO").noticesRead);
	}

	@Test
	public void b_keepAliveIsSentWhileIdleAndTheConnectionStays()
	{
		Game.key(-5);
		Game.screen(10, 2000);
		Game.waitFor(() -> GameCanvas.idleCounter >= 1, 20000, "a keep-alive");
		Game.frames(5);
		assertEquals(10, GameCanvas.screenId);
		assertTrue(GameThread.running);
	}

	@Test
	public void c_afterTwentyIdleKeepAlivesTheClientDisconnects()
	{
		// Sets the counter straight to 20, so the next keep-alive reaches the limit and the client
		// disconnects with message state 13.
		GameCanvas.idleCounter = 20;
		Game.screen(4, 20000);
		assertEquals(13, GameCanvas.screenState);
		Game.key(-5);
		Game.screen(10, 10000);
	}

	@Test
	public void d_aLostConnectionShowsTheMessageBox() throws Exception
	{
		server.stop();
		Game.screen(4, 5000);
		assertEquals(7, GameCanvas.screenState);
	}

	@Test
	public void e_anUnknownAccountIsSentBackToSignUp() throws Exception
	{
		// The new server is not given HERO, so the saved profile's log-in is refused with state 1.
		server = new GameServer(server.port());
		server.start();
		Game.key(-5);
		Game.waitFor(() -> GameCanvas.screenState == 1, 10000, "not registered");
		Game.screen(4, 2000);
		Game.key(-6);
		Game.screen(2, 2000);
		assertEquals(0, GameCanvas.choice);
	}
}
