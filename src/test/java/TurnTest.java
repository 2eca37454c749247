import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The rules of a turn, in a quick two-on-two against the stand-in: the countdown's own action,
// the skill check, the target choice, the slider's power, and the bars that land on the server's HP.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TurnTest
{
	static GameServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = new GameServer(0);
		GameServer.Account hero = Game.account(server, "HERO", "Hero");
		hero.hp = 400;
		// The log-in reply then counts zero notice pages, so no notice screens come before the
		// menu.
		hero.noticesRead = true;
		server.start();
		Game.start(server.port(), "HERO");
		Game.pastTitle();
		Game.screen(7, 10000);
		Game.key(-5);
		Game.screen(10, 2000);
		Game.choose(0);
		Game.screen(11, 2000);
		Game.choose(1);
		Game.screen(94, 20000);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	// waits for the next command select, then checks that every bar shows the server's values
	static void nextTurn()
	{
		// Waiting for 98 first keeps the 94 still showing from this turn from passing as the next
		// one.
		Game.screen(98, 5000);
		Game.screen(94, 30000);
		GameServer.Room room = server.rooms.get(0);
		for (int slot = 0; slot < 4; slot++)
			if (GameCanvas.slotUsed[slot])
			{
				GameServer.Fighter f = room.lanes[GameCanvas.lanePosition[slot]];
				assertEquals(f.hp, GameCanvas.hp[slot]);
				assertEquals(f.mp, GameCanvas.mp[slot]);
			}
	}

	// the slider stopped at this offset from its start (72 is the mark)
	static void stopSlider(int offset, int step)
	{
		Game.screen(97, 2000);
		GameCanvas.moveStep = step;
		// The slider starts at centerX - 44. Offset 72 should give 100, offset 36 should give 56,
		// and offset 77 with a step of 5 should give 20.
		GameCanvas.cursorPosition = GameCanvas.centerX - 44 + offset;
		Game.key(-5);
	}

	@Test
	public void a_theCountdownDefendsByItself()
	{
		Game.screen(98, 15000);
		assertEquals(1, GameCanvas.pendingAction);
		nextTurn();
	}

	@Test
	public void b_skillsNeedMpThenTheTargetChangesAndAnEarlyStopIsWeak()
	{
		// The player only defended in the first turn and so still has 0 MP. That is below the 20
		// the cheapest skill costs, so the screen must stay.
		Game.key(-2);
		assertEquals(94, GameCanvas.screenId);
		Game.key(-4);
		Game.screen(96, 2000);
		int first = GameCanvas.targetSlot;
		Game.key(-1);
		assertNotEquals(first, GameCanvas.targetSlot);
		// Odd lanes are the other side.
		assertEquals(1, GameCanvas.lanePosition[GameCanvas.targetSlot] % 2);
		Game.key(-5);
		stopSlider(36, 0);
		assertEquals(56, GameCanvas.dragResult);
		nextTurn();
	}

	@Test
	public void c_aLateStopIsTheWeakest()
	{
		Game.key(-1);
		stopSlider(77, 5);
		assertEquals(20, GameCanvas.dragResult);
		nextTurn();
	}

	@Test
	public void d_aStopOnTheMarkIsFullPower()
	{
		Game.key(-1);
		stopSlider(72, 0);
		assertEquals(100, GameCanvas.dragResult);
		// the player's own record comes first; its MP bar ends on the server's value
		Game.screen(102, 5000);
		Game.waitFor(() -> GameCanvas.resultIndex == 1, 10000, "the next record");
		assertEquals(server.rooms.get(0).lanes[0].mp, GameCanvas.mp[0]);
		Game.screen(94, 30000);
	}

	@Test
	public void e_withEnoughMpTheSkillListOpens()
	{
		// Three attacks at +10 MP each leave 30 MP, which is enough for the first skill at 20.
		Game.key(-2);
		Game.screen(95, 2000);
		Game.key(-5);
		assertEquals(GameCanvas.playerSkills[0], GameCanvas.pendingAction);
		if (GameCanvas.screenId == 96)
			Game.key(-5);
		Game.screen(98, 5000);
		assertEquals(0, GameCanvas.dragResult);
		Game.waitFor(() -> GameCanvas.screenId == 94 || GameCanvas.screenId == 105, 30000, "the next turn");
	}
}
