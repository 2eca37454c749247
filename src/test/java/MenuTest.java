/*
 * Gives the server three accounts with 5, 3 and 8 wins; HERO then signs up, and all tests start
 * from the main menu. The tests run in name order: options, then help, then ranking. Each test
 * returns to screen 10 before it ends, because the next test starts with choose() from there.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Options, help and ranking from the main menu, against the stand-in.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
	static GameServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = new GameServer(0);
		String[] names = {"ANNA", "BORIS", "CLARA"};
		int[] wins = {5, 3, 8};
		for (int i = 0; i < 3; i++)
			Game.account(server, names[i], names[i]).wins = wins[i];
		Game.signedUp(server);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	@Test
	public void a_optionsSaveTheServerFlagAndTheLocalRows() throws Exception
	{
		Game.choose(3);
		Game.screen(88, 5000);
		// On the options screen, -4 changes the current row and -2 moves down one row, so these
		// presses set difficulty, then the next row, then sound level to 1.
		Game.key(-4);
		assertEquals(1, GameCanvas.difficulty);
		Game.key(-2);
		Game.key(-4);
		Game.key(-2);
		Game.key(-4);
		assertEquals(1, GameCanvas.soundLevel);
		Game.key(-7);
		Game.screen(10, 5000);
		assertEquals(1, server.account("HERO").option);
		byte[] profile = RecordStore.openRecordStore("pow_mp_save", false).getRecord(1);
		// The first two bytes of record 1 both hold 1 after the options are left with -7.
		assertArrayEquals(new byte[] {1, 1}, new byte[] {profile[0], profile[1]});
		Game.choose(3);
		Game.screen(88, 5000);
		assertEquals(1, GameCanvas.score);
		Game.key(-7);
		Game.screen(10, 5000);
	}

	@Test
	public void b_helpPagesTurnAndTheAboutTopicHasTheVersion()
	{
		Game.choose(4);
		Game.screen(87, 2000);
		Game.choose(0);
		Game.screen(89, 2000);
		// Topic 0 has two pages: -4 goes 0 to 1 and wraps back to 0, and -3 from 0 wraps to 1.
		Game.key(-4);
		assertEquals(1, GameCanvas.helpPage);
		Game.key(-4);
		assertEquals(0, GameCanvas.helpPage);
		Game.key(-3);
		assertEquals(1, GameCanvas.helpPage);
		Game.key(-7);
		Game.screen(87, 2000);
		Game.choose(4);
		Game.screen(89, 2000);
		assertEquals("1.0.0", GameCanvas.message);
		// The first -7 leaves the topic for the help list; the second leaves the list for the main
		// menu.
		Game.key(-7);
		Game.key(-7);
		Game.screen(10, 2000);
	}

	@Test
	public void c_rankingComesFromTheAccountsTheServerHolds()
	{
		Game.choose(5);
		Game.screen(161, 2000);
		Game.choose(1);
		Game.screen(163, 5000);
		// 4 is HERO's place by wins, the same as the last entry of rankingPlaces checked below.
		assertEquals(4, GameCanvas.optionValues[1]);
		Game.choose(0);
		Game.screen(170, 5000);
		// Top 3 by wins, highest first: CLARA 8, ANNA 5, BORIS 3.
		assertArrayEquals(new String[] {"CLARA", "ANNA", "BORIS"}, GameCanvas.rankingNames);
		assertArrayEquals(new int[] {8, 5, 3}, GameCanvas.rankingValues);
		Game.key(-5);
		Game.screen(163, 2000);
		Game.choose(1);
		Game.screen(171, 5000);
		assertArrayEquals(new String[] {"ANNA", "BORIS", "HERO"}, GameCanvas.rankingNames);
		assertArrayEquals(new int[] {2, 3, 4}, GameCanvas.rankingPlaces);
	}
}
