/*
 * Runs two tests in name order on one session: Game.signedUp leaves the client on the main menu,
 * screen 10. The first test goes through the Battle menu to a quick 1on1 match and follows it
 * through screens 90, 92 and 94. The second test plays turns until the result screen, then reads
 * the saved record back through My Info.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// A quick match against the stand-in: the room, the turns, the result, the record.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest
{
	static GameServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = new GameServer(0);
		Game.signedUp(server);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	@Test
	public void a_quickMatchFillsTheRoomThenTurnOne()
	{
		Game.choose(0);
		Game.screen(11, 2000);
		Game.choose(0);
		Game.screen(90, 5000);
		Game.screen(92, 10000);
		assertFalse("the waiting room drew the fighters' names", GameCanvas.pendingSwap);
		// A 1on1 room holds one fighter on each side.
		assertEquals(2, GameCanvas.allyCount + GameCanvas.enemyCount);
		Game.screen(94, 10000);
		assertEquals(1, GameCanvas.blinkCounter);
	}

	@Test
	public void b_attacksUntilTheResultThenBackToTheMenu()
	{
		// Each turn moves on with -4 to screen 97 and confirms with FIRE, and this repeats until
		// the result screen, 105, appears in place of a new turn.
		while (GameCanvas.screenId != 105)
		{
			Game.waitFor(() -> GameCanvas.screenId == 94 || GameCanvas.screenId == 105, 30000, "a turn or the result");
			if (GameCanvas.screenId == 105)
				break;
			Game.key(-4);
			Game.screen(97, 2000);
			Game.key(-5);
		}
		GameServer.Account hero = server.account("HERO");
		// The server records exactly one game, as a win or a loss, and the client's win count
		// agrees with it.
		assertEquals(1, hero.wins + hero.losses);
		assertEquals(hero.wins, GameCanvas.playerWins);
		Game.frames(16);
		Game.key(-5);
		Game.screen(11, 2000);
		// Goes back to the main menu, then My Info (2) and Details (1), which is screen 81.
		Game.key(-7);
		Game.choose(2);
		Game.choose(1);
		Game.screen(81, 5000);
		assertEquals(hero.wins, GameCanvas.detailWins);
		assertEquals(hero.losses, GameCanvas.detailLosses);
	}
}
