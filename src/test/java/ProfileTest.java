/*
 * Adds BOBBY with the nickname Bob, signs up HERO, and opens My Info, screen 16; each test returns
 * there. The tests run in name order: records and stats, the skill loadout, the two phrases, a
 * rename, then two refused renames. Each change is checked both on the server's account and in the
 * client's fields.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The character screens of menu 16 against the stand-in: what is changed is kept by the server.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileTest
{
	static GameServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = new GameServer(0);
		// Holds the nickname Bob, so renaming HERO to Bob is refused later.
		Game.account(server, "BOBBY", "Bob");
		Game.signedUp(server);
		Game.choose(2);
		Game.screen(16, 2000);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	@Test
	public void a_statusRecordsAndStatsShowTheServersValues()
	{
		Game.choose(0);
		Game.screen(80, 5000);
		assertEquals(100, GameCanvas.playerGold);
		Game.key(-5);
		Game.choose(1);
		Game.screen(81, 5000);
		assertEquals(1, GameCanvas.detailLevel);
		assertEquals(2, GameCanvas.levelRank);
		Game.key(-5);
		Game.choose(3);
		Game.screen(83, 5000);
		assertEquals(12, GameCanvas.playerAttack);
		Game.key(-5);
		Game.screen(16, 2000);
	}

	@Test
	public void b_skillLoadoutKeepsOnlyLearnedSkills()
	{
		Game.choose(2);
		Game.screen(82, 5000);
		// -4 sets slot 0 to skill 7, Poison, and FIRE saves. The server's loadout comes back as 4,
		// 5, 6 and 99, and the client counts three skills.
		Game.key(-4);
		assertEquals(7, GameCanvas.skillChoices[0]);
		Game.key(-5);
		Game.screen(16, 5000);
		assertArrayEquals(new byte[] {4, 5, 6, 99}, server.account("HERO").loadout);
		assertEquals(3, GameCanvas.skillCount);
		Game.choose(2);
		Game.screen(82, 5000);
		// On reopening, the client shows 3 in the slot where the server holds 99.
		assertArrayEquals(new byte[] {4, 5, 6, 3}, GameCanvas.skillChoices);
		Game.key(-7);
		Game.screen(16, 5000);
	}

	@Test
	public void c_theTwoPhrasesAreSentOneAfterTheOther()
	{
		Game.choose(4);
		Game.screen(84, 5000);
		Game.clear();
		Game.type("Go");
		// The phrase screen's confirm cell is 27, where the name grids use 26.
		while (GameCanvas.cursorPos != 27)
			Game.key(-4);
		Game.key(-5);
		// After the first phrase is sent, the cursor field moves to 1 for the second phrase.
		Game.waitFor(() -> GameCanvas.cursor == 1, 5000, "the second phrase");
		Game.clear();
		Game.type("Win");
		while (GameCanvas.cursorPos != 27)
			Game.key(-4);
		Game.key(-5);
		Game.screen(16, 5000);
		assertEquals("Go", server.account("HERO").phrase1);
		assertEquals("Win", server.account("HERO").phrase2);
	}

	@Test
	public void d_renameAsksFirstThenTheServerKeepsIt()
	{
		rename("Ace");
		Game.screen(86, 2000);
		Game.key(-5);
		Game.screen(16, 5000);
		assertEquals("Ace", server.account("HERO").nickname);
		assertEquals("Ace", GameCanvas.nickname);
	}

	@Test
	public void e_renameRefusalsShowTheirMessages()
	{
		// Bob is taken, which gives state 6. A one-letter name, with -3 from A to the confirm cell
		// and FIRE twice, gives state 5; neither changes the server's Ace.
		rename("Bob");
		Game.key(-5);
		Game.screen(4, 5000);
		assertEquals(6, GameCanvas.screenState);
		Game.key(-5);
		Game.screen(85, 2000);
		Game.clear();
		Game.type("A");
		Game.key(-3);
		Game.key(-5);
		Game.key(-5);
		Game.screen(4, 5000);
		assertEquals(5, GameCanvas.screenState);
		Game.key(-5);
		Game.screen(85, 2000);
		assertEquals("Ace", server.account("HERO").nickname);
	}

	// on the nickname screen of menu 16: the letters, then the OK cell
	static void rename(String nickname)
	{
		// Opens Nickname (5), clears the field, types the name, walks right to cell 26 and presses
		// FIRE, which leads to the question on screen 86.
		Game.choose(5);
		Game.screen(85, 2000);
		Game.clear();
		Game.type(nickname);
		while (GameCanvas.cursorPos != 26)
			Game.key(-4);
		Game.key(-5);
	}
}
