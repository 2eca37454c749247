/*
 * Drives the client through room play against an in-memory GameServer shared by all tests. The
 * tests run in name order because each one starts on the screen the previous one left. Setup
 * creates the server and signs the client in through Game.signedUp, and teardown closes the
 * listener and every client socket. Each test then checks the server's own state, such as the room
 * name, the account's losses, the room list and lane HP.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// A named room, giving up a battle, and the stages of a raid, against the stand-in.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest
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

	// a command with its target and slider, by FIRE
	static void attack()
	{
		// If the key leaves the client on screen 96, one more FIRE is needed to reach the slider
		// screen 97. Either way, the last FIRE stops the slider.
		Game.screen(94, 30000);
		Game.frames(2);
		Game.key(-4);
		if (GameCanvas.screenId == 96)
			Game.key(-5);
		Game.screen(97, 2000);
		Game.key(-5);
	}

	@Test
	public void a_aNamedRoomNeedsFourLetters()
	{
		Game.choose(0);
		Game.screen(11, 2000);
		Game.choose(2);
		Game.screen(20, 2000);
		Game.choose(0);
		Game.screen(21, 2000);
		Game.type("ABC");
		// Three letters and a submit leave screen 21 unchanged, so the name is refused.
		while (GameCanvas.cursorPos != 26)
			Game.key(-4);
		Game.key(-5);
		assertEquals(21, GameCanvas.screenId);
		Game.type("D");
		while (GameCanvas.cursorPos != 26)
			Game.key(-4);
		Game.key(-5);
		Game.screen(90, 5000);
		// The server kept the typed name on the first room under way.
		assertEquals("ABCD", server.rooms.get(0).name);
		Game.screen(94, 20000);
	}

	@Test
	public void b_givingUpCountsDownThenLosesTheBattle()
	{
		Game.key(-7);
		assertTrue(GameCanvas.confirming);
		Game.waitFor(() -> !GameCanvas.confirming, 20000, "the dialog's count to end");
		attack();
		Game.screen(94, 30000);
		Game.key(-7);
		Game.key(-3);
		Game.key(-5);
		Game.screen(10, 15000);
		// Room.close adds a loss outside mode 2 and removes the room, so the list is empty.
		assertEquals(1, server.account("HERO").losses);
		assertTrue(server.rooms.isEmpty());
	}

	@Test
	public void c_aRaidClearsAStageThenShowsTheNext()
	{
		Game.choose(1);
		Game.screen(12, 2000);
		Game.choose(0);
		Game.screen(91, 10000);
		assertEquals(1, GameCanvas.currentPage);
		assertEquals(3, GameCanvas.pageCount);
		Game.screen(94, 20000);
		GameServer.Room room = server.rooms.get(0);
		// Both enemies drop to 1 HP, but one attack per turn reaches only one of them, so the loop
		// keeps attacking until the stage ends.
		room.lanes[1].hp = room.lanes[3].hp = 1;
		while (GameCanvas.screenId != 104)
		{
			attack();
			Game.waitFor(() -> GameCanvas.screenId == 94 || GameCanvas.screenId == 104, 30000, "a turn or the stage's end");
		}
		Game.screen(91, 10000);
		assertEquals(2, GameCanvas.currentPage);
		// nextStage builds new monsters on lanes 1 and 3, so lane 1 no longer holds the 1 HP set
		// above.
		assertFalse(room.lanes[1].hp == 1);
		Game.screen(94, 20000);
	}
}
