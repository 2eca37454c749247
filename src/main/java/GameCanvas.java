/*
 * Runs the whole client, one screen at a time, on a single full-screen MIDP canvas. run() takes
 * the last key saved by keyPressed and passes it to handleKey, then repaints so that paint calls
 * updateState to draw the screen named by screenId, then counts screenFrames and sleeps out the
 * rest of frameMillis. Menus form a small stack kept in optionParams and choiceIndexes and are
 * moved by pushScreen, popScreen and setRootScreen. Server replies enter handleMessage, which
 * reads packet fields into static state and switches screens, while sendRequest writes each
 * request by opcode. A battle turn runs from the command screens 94–98, through reply 0x0404
 * filling layout and slotXs, to the animation screens 99–102. Nearly all state is static and
 * shared, including loop counters such as loopIndex and columnIndex, so the order of calls
 * matters.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable, TextResources {
	public static String statusMessage;
	public static Menu saveData;
	public static String title = "";
	/**
	 * Frame countdown armed by setState and run down in updateState. Above 1 it drops by one per
	 * frame. At exactly 1 it fires: one slider step on screen 97, or one tick of the command timer
	 * anywhere else. A negative value, as stopGame sets with setState(-1), parks it so that
	 * nothing fires.
	 */
	public static int counter = 0;
	/**
	 * Graphics of the frame being painted. paint stores it just before calling updateState, so
	 * drawing through it is only meaningful during a paint.
	 */
	public static Graphics screenGraphics = null;
	/**
	 * Off-screen image the size of the display. Screens draw their static parts into it once,
	 * through backBufferGraphics, in their first-frame setup. paintScreen then copies it to the
	 * screen every frame before the moving parts are drawn on top.
	 */
	public static Image backdrop;
	public static Graphics backBufferGraphics;
	public static String playerName;
	public static String inputText;
	/**
	 * Number of entries in the current menu. navigateList wraps the cursor inside 0..count-1, and
	 * updateTile and drawPageDot draw and space that many page dots. Each menu screen sets it in
	 * its first-frame setup.
	 */
	public static int count = 7;
	public static Main midlet;
	public static FontSprite dialogSprite = null;
	public static FontSprite labelSprite = null;
	public static FontSprite numberSprite = null;
	public static FontSprite smallSprite = null;
	public static String resultText;
	public static int stepCount;
	public static String noticeText;
	/**
	 * Lets suspend tell the first showNotify, when the canvas first appears, apart from later
	 * hide/show events that should pause the game.
	 */
	public static boolean shownOnce = false;
	/**
	 * Time of the last request. sendRequest compares it with the clock to detect a session that
	 * has been quiet for more than 45 seconds.
	 */
	public static long lastTime;
	public static boolean keyHeld = false;
	/**
	 * True while the quit question is shown over screens 2, 4 and 10. Keys then only move
	 * pauseFrame or answer the question.
	 */
	public static boolean paused = false;
	public static int scrollY;
	public static int scrollLimit;
	/**
	 * Chooses the login request in showMenu: true sends 278, which carries the label as well as
	 * the name, and false sends 262. handleNameEntryKey sets it true after a label is entered; the
	 * reconnect paths set it false.
	 */
	public static boolean active;
	public static int menuIndex;
	public static int cursorPos;
	/**
	 * True while the quit dialog is open on screen 94. updateState then skips the counter
	 * countdown, so the command timer is held for as long as the dialog stays up.
	 */
	public static boolean confirming = false;
	public static int choiceIndex;
	public static long startTime;
	public static int hitCount = 0;
	public static int selectedSlot = -1;
	public static boolean suspended = false;
	public static boolean hintShown = false;
	public static long phaseStartTime;
	/**
	 * Makes screen 90 draw the battle background and bar frames into the backdrop only once per
	 * entry. The code that enters screen 90 sets it back to true.
	 */
	public static boolean firstFrame = true;
	public static boolean redrawNeeded = true;
	public static int stateTick;
	public static int roundCount;
	public static int stageCount;
	public static int turnCount;
	public static int unitCount;
	public static int winCount;
	public static int lossCount;
	public static String[] rankingNames = new String[3];
	public static int[] rankingPlaces = new int[3];
	public static int[] rankingValues = new int[3];
	public static int bonus;
	/**
	 * Values read from reply 0x0515, one per ranking category; the category index is level.
	 */
	public static int[] optionValues = {0, 0, 0, 0};
	public static int lastValue;
	/**
	 * Ranking category picked on screen 161. It is sent as level + 1 with request 1300 and indexes
	 * optionValues.
	 */
	public static byte level;
	public static int menuKind;
	public static String infoLine1;
	public static String infoLine2;
	public static String infoLine3;
	public static String infoLine4;
	public static String infoLine5;
	/**
	 * Chooses the layout of info screen 160: 0 is a two-line notice, 1 adds a yes/no pair, and 2
	 * shows five lines.
	 */
	public static int mode2;
	/**
	 * Range 0 to 2, cycled on the options screen. It also sets the command timer pace: each count
	 * of countdown lasts 10 - difficulty frames, so 9 frames at the default of 1.
	 */
	public static int difficulty = 1;
	/**
	 * 0 or 1, toggled on the options screen. goal keeps the value the server sent, so leaving the
	 * options screen sends 290 only when the two differ.
	 */
	public static int score;
	/**
	 * Turn number: screen 93 adds one each time a turn starts, and drawHud shows it. Its parity
	 * also makes the name panels alternate between slotNames and slotAltNames.
	 */
	public static int blinkCounter;
	public static int outcome;
	/**
	 * Seconds left to choose a command. It starts at 10 on reply 0x0402 and drops once per counter
	 * firing; at 0 the player is forced into command 1.
	 */
	public static int countdown;
	/**
	 * Living participants on each side, worked out from lane parity against the player's lane. The
	 * join reply adds to them, while deaths in updateTurn and leave reply 0x040B take away; screen
	 * 93 ends the battle when either reaches 0.
	 */
	public static int allyCount;
	public static int enemyCount;
	public static int helpPage;
	/**
	 * Set when a participant joins, so that screen 90 redraws the face and name panels into the
	 * backdrop on its next frame.
	 */
	public static boolean pendingSwap;
	public static boolean allDone;
	public static boolean panelVisible;
	/**
	 * Slot that the current command targets. It is sent as that slot's lane with request 1027.
	 */
	public static int targetSlot;
	/**
	 * Command being prepared: 99 means none yet, 0–2 are the three basic commands chosen with the
	 * direction keys, and any other value is a skill code taken from playerSkills.
	 */
	public static int pendingAction;
	/**
	 * Index of the action from the current turn result now being animated. It selects column
	 * resultIndex of each four-entry group in layout and slotXs.
	 */
	public static int resultIndex;
	/**
	 * Text being edited on the letter-grid screens. It is also the payload for requests 768, 1280,
	 * 1282 and 1284.
	 */
	public static String header;
	public static int lineLength;
	/**
	 * Four participant slots; slot 0 is always the player, filled by initPlayerSlot. lanePosition
	 * holds the lane the server gave. Lane % 2 is the side, and matching lanePosition[0] % 2 means
	 * ally. Lane / 2 picks the top row (0) or the bottom row.
	 */
	public static boolean[] slotUsed = new boolean[4];
	public static int[] lanePosition = new int[4];
	public static int[] hp = new int[4];
	/**
	 * Per-slot kind, taken from the face code in join reply 0x0202. Kind 2 is drawn with the
	 * spr_mon sprite set and gets no shadow or head. Kind 0 uses its own face index for the head;
	 * kind 1 always uses head set 0.
	 */
	public static int[] slotKind = new int[4];
	/**
	 * Per-slot effect code: 99 means none, and 11–13 pick which spread-effect frames drawSlot lays
	 * over the slot. laneOffsets holds the number of turns left, counted down by updateSlotTimers,
	 * which puts the code back to 99 at 0.
	 */
	public static int[] laneSpeeds = new int[4];
	public static int[] laneOffsets = new int[4];
	public static int currentLane;
	/**
	 * Selects the message shown by screen 4, through drawListBox, and the follow-up taken by its
	 * keys. The error paths set it before pushing screen 4.
	 */
	public static int screenState;
	public static int moveStep;
	public static int cursorPosition;
	/**
	 * Shared static loop counter. Helpers such as computeSlotStep, drawSlot(Graphics) and the
	 * setSprite methods read it as their slot index, so it must hold that slot when they are
	 * called. Any nested call that loops over it leaves it changed.
	 */
	public static int loopIndex;
	public static int drawX;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * panelWidth and baseY equal screenWidth and screenHeight; both pairs are set from the canvas
	 * size in the constructor.
	 */
	public static int panelWidth;
	public static int baseY;
	public static int centerX;
	public static int centerY;
	/**
	 * Current screen. updateState draws it and handleKey routes keys by it. setScreen changes it
	 * and restarts screenFrames.
	 */
	public static int screenId;
	public static int previousState;
	/**
	 * Frames since the last setScreen, counted up by run after each paint. Most screens treat
	 * screenFrames < 2 as a one-time setup and then set it to 2 so the setup does not run again.
	 */
	public static int screenFrames;
	public static int selectedIndex;
	/**
	 * Length of one frame in milliseconds, so timings written as 1500 / frameMillis mean 15
	 * frames, about 1.5 seconds.
	 */
	public static int frameMillis = 100;
	public static Image[] itemIcons = new Image[6];
	public static Image[] slotFaceImages = new Image[4];
	public static Image[] arrowImages = new Image[2];
	public static Image titlePart;
	public static Image pressImage;
	public static Image publisherLogo;
	public static Image logoImage;
	public static Image iconImage;
	public static Image[] bodyImages = new Image[2];
	/**
	 * Frame tables for one sprite set, loaded by loadSpriteSetWithMode: index 0 from _basic.SP2, 1
	 * from _skill1.SP2 and 2 from _skill2.SP2. drawSprite picks one by the hundreds of the frame
	 * code.
	 */
	public static Animation[] bodyFrames = new Animation[3];
	public static Image[][] headImages = new Image[10][2];
	public static Animation[][] headFrames = new Animation[10][3];
	public static Image[][] weaponImages = new Image[2][2];
	public static Animation[][] weaponFrames = new Animation[2][3];
	public static int logoY;
	/**
	 * Cursor of each menu level in the screen stack. choiceSlot is the top index, and
	 * optionParams[choiceSlot] is the screen at that level. pushScreen starts each new level with
	 * its cursor at 0.
	 */
	public static int[] choiceIndexes = new int[10];
	public static int choiceSlot = 0;
	/**
	 * True until the constructor finishes loading. updateState draws nothing while it is set.
	 */
	public static boolean idleMode = true;
	/**
	 * Number of simulated idle requests since the last real key. handleKey sets it back to 0 on
	 * every key.
	 */
	public static int idleCounter = 0;
	public static boolean idleDisabled = false;
	
	public static Image[] iconImages = new Image[57];
	public static Image[] actionImages = new Image[18];
	public static Image[] hudImages = new Image[8];
	
	public static Image borderHorizontal;
	public static Image backImage;
	public static Image borderVertical;
	public static Image titleBorder;
	public static Image dotImage;
	
	public static Image[][] swordImages = new Image[2][2];
	public static Animation[][] swordFrames = new Animation[2][3];
	
	public static Image[][] effImages = new Image[2][2];
	public static Animation[][] effFrames = new Animation[2][3];
	
	public static Image[] shadowImages = new Image[2];
	public static Animation[] shadowFrames = new Animation[3];
	
	public static Image[] monImages = new Image[2];
	public static Animation[] monFrames = new Animation[1];
	
	public static Image[] monWpImages = new Image[2];
	public static Animation[] monWpFrames = new Animation[1];
	
	public static Image[] monEffImages = new Image[2];
	public static Animation[] monEffFrames = new Animation[1];
	
	public static Image[] monSwordImages = new Image[2];
	public static Animation[] monSwordFrames = new Animation[1];
	
	public static String statusText;
	public static String label;
	public static String token;
	
	public static Menu menu;
	public static FontSprite arrowSprite = null;
	public static FontSprite fontC = null;
	public static FontSprite activeMenu = null;
	/**
	 * Battle type chosen in the menus: 0, 1 or 2. 0 uses a single row, so setCharacter applies no
	 * vertical offset and no bottom bar frame is drawn. Mode 2 does not add to the win and loss
	 * totals in reply 0x0408.
	 */
	public static byte battleMode;
	
	public static int downX;
	public static int requestOp;
	public static int resultCode;
	/**
	 * Timing score of the slider, computed by endDrag and sent with request 1027: 100 on the mark
	 * exactly, 20 past it, and 20 plus the distance travelled when it stops short.
	 */
	public static int dragResult;
	
	/**
	 * Four skill codes shown on the skill editor, each from 3 to 13. skillLevels is indexed by
	 * code - 3, and a level of 99 there means the skill is not owned.
	 */
	public static byte[] skillChoices = new byte[4];
	public static int[] skillLevels = new int[11];
	public static int columnIndex;
	public static int selectedItem;
	public static int coins;
	public static GameThread connection;
	public static String message;
	public static Random random = new Random();
	/**
	 * Key saved by keyPressed for the next frame; -999 means none. run reads and clears it inside
	 * the same lock that keyPressed holds.
	 */
	public static int lastKeyCode = -999;
	/**
	 * Set by checkTimeout while a reply is awaited and cleared by handleMessage when one arrives.
	 */
	public static boolean busy = false;
	public static boolean isPaused = false;
	public static int choice;
	public static int cursor;
	/**
	 * Limits the quit dialog to one opening per command phase; reply 0x0402 clears it again.
	 */
	public static boolean moving;
	public static int frameCounter = 0;
	public static boolean exiting = false;
	public static boolean showWelcome = true;
	public static int index;
	public static int variant;
	/**
	 * Score value last received from the server, kept to find out whether the options screen
	 * changed score.
	 */
	public static int goal = 1;
	public static byte playerFaceIndex;
	public static int playerLevel;
	public static int playerWins;
	public static int playerLosses;
	public static int playerHp;
	public static int playerWeapon;
	public static int playerExp;
	public static int playerAttack;
	public static int playerDefence;
	public static int playerGold;
	public static int playerPoints;
	public static int detailLevel;
	public static int levelRank;
	public static int detailPoints;
	public static int pointsRank;
	public static int detailWins;
	public static int winsRank;
	public static int detailLosses;
	public static int lossesRank;
	public static int playerParam;
	public static int limitA;
	public static int limitB;
	/**
	 * Count received with the profile and stage replies. While it is above 0, a key on screen 6
	 * sends request 258 again with coins increased.
	 */
	public static byte chargeCount;
	public static int pageCount;
	public static int currentPage;
	/**
	 * Number of actions in the turn result (reply 0x0404). Actions are read into layout only up to
	 * four, and advanceStage compares resultIndex with it.
	 */
	public static int maxLevel;
	public static int resultScore;
	public static byte resultType;
	public static int resultBonus;
	public static int resultCount;
	public static int resultTotal;
	public static int stage;
	public static int pairCount;
	public static int targetLane;
	public static byte playerLane;
	public static boolean found;
	public static int slotIndex;
	public static boolean duplicate;
	public static int flags;
	public static int skillCount;
	/**
	 * The player's equipped skill codes. Unused entries hold 99, and skillCount counts the others,
	 * which are kept at the front.
	 */
	public static byte[] playerSkills = new byte[4];
	public static String[] slotTitles = new String[4];
	public static String headerText;
	public static String rewardName;
	public static int maxLineLength;
	public static String[] slotNames = new String[4];
	public static String[] slotFirstPhrases = new String[4];
	public static String[] slotSecondPhrases = new String[4];
	public static String[] slotAltNames = new String[4];
	public static int[] slotLevels = new int[4];
	public static int[] slotWins = new int[4];
	public static int[] slotLosses = new int[4];
	public static int[] hpMax = new int[4];
	public static int[] mp = new int[4];
	public static int[] slotWeapon = new int[4];
	public static byte[] slotFaceIndex = new byte[4];
	public static int[] slotFlag = new int[4];
	public static int[] slotPhase = new int[4];
	public static int[] slotExtra = new int[4];
	public static int nextMode;
	public static String nickname;
	public static String firstPhrase;
	public static String secondPhrase;
	/**
	 * MP cost of each skill, indexed by skill code - 3. A skill is usable when mp[0] is at least
	 * its cost.
	 */
	public static int[] skillCosts = new int[11];
	/**
	 * Two-byte values of the turn result in groups of four per action. Entries 0–3 are the actor's
	 * HP after each action, 4–7 the target's and 8–11 the second target's; initSlots copies them
	 * into hpFull.
	 */
	public static int[] slotXs = new int[12];
	/**
	 * One-byte values of the turn result in groups of four, each group indexed by action. Offsets
	 * 0/4/8 hold the actor's lane, action code and MP; 12/16/20 the target's lane, reaction and
	 * MP. 24 says whether a second target follows, 28 holds a mode (3 swaps actor and target), and
	 * 32/36/40 hold the second target's lane, reaction and MP.
	 */
	public static byte[] layout = new byte[44];
	public static int scanIndex;
	public static Image tempImage;
	public static boolean quitting = false;
    public static String serverHost;
    public static int serverPort;
    public static int pauseFrame;
    public static int stateDuration;
    public static int activeSlot;
    public static int focusSlot;
    public static int maxRows;
    public static int pageIndex;
    public static int colCount;
    public static int soundLevel = 4;
    /**
     * When set, the next resumeGame does not show the message screen; the flag clears itself on
     * that call.
     */
    public static boolean suppressNext;
    /**
     * Per-frame movement of a walking actor, with barY for x and barOffset for y. initSlots and
     * updateTurn work them out as distance divided by the frame count of the walking state.
     */
    public static int barY;
    public static int barOffset;
    public static int[] slotState = new int[4];
    public static int[] slotAnimTick = new int[4];
    public static int[] slotAnimLimit = new int[4];
    /**
     * Per-slot values the HP and MP bars move toward during the damage count. hpStep and mpStep
     * are the per-frame increments, and slotDX is the HP change shown as a floating number.
     */
    public static int[] hpFull = new int[4];
    public static int[] mpFull = new int[4];
    public static int[] hpStep = new int[4];
    public static int[] mpStep = new int[4];
    public static int[] slotDX = new int[4];
    public static int keyCode;
    /**
     * Screen id of each level of the menu stack, indexed by choiceSlot.
     */
    public static int[] optionParams = new int[10];
    public static boolean stopped = false;
    public static int pendingScreen = -1;
    public static long waitStartTime;
    public static int savedTick;
    /**
     * Anchor point of each slot's sprite. setCharacter puts it at the home position, and the
     * animation states move it by the motion tables and the walking steps.
     */
    public static int[] slotX = new int[4];
    public static int[] slotY = new int[4];
    public static int[] slotAnim = new int[4];
    /**
     * Frame code of each slot: the last two digits index a frame, and 100 or 200 pick the skill1
     * or skill2 table (see drawSprite).
     */
    public static int[] slotImage = new int[4];
    public static int panelX;
    public static int panelY;
    public static int spriteIndex;
    public static int drawY;
    public static int lastKey = -1;
    /**
     * Set per slot from its lane parity. While it is set, sprites are taken from the _r images and
     * mirrored across the screen width.
     */
    public static boolean flipped;
    /**
     * Length in pixels of each HP/MP bar, centerX - 38, for example 50 on a screen 176 pixels
     * wide.
     */
    public static int barLength;
    public static String scoreText;
    public static int anchorX;
    public static int anchorY;
    public static int initialCount = 7;
    public static boolean effectOn = false;
    public static int extraCount;
    public static boolean numberNegative;
    public static boolean skillReady;
    public static boolean isPlayerChar = true;
    public static int[] slotParam = new int[4];
    public static int actorImageIndex;
    public static String vKeyStr;
    public static int slotNum;
    public static int offset;
    /**
     * Battle background pieces loaded from gamebgN.png. drawBackground fills the needed entries,
     * draws them into the backdrop, then sets every entry back to null.
     */
    public static Image[] backgroundImages = new Image[22];
    public static Animation[] spriteSheets = new Animation[1];
    public static int listOffset;
    public static boolean listReady;
    public static int currentValue;
    public static String[] listLines = new String[10];

	/**
	 * Called by paint for every frame. It first handles the paused and idle cases and the frame
	 * countdown, then draws the screen named by screenId. Screens needing a setup run it when
	 * screenFrames < 2. Static parts go into the backdrop, and the moving parts are drawn straight
	 * onto screenGraphics after paintScreen copies the backdrop.
	 */
	final void updateState()
	{
		if (idleMode)
		{
			return;
		}
		else
		{
			// The hint flag set by startGame lasts only while the connecting screens 3 and 10000
			// are up.
			if ((screenId != 3) && (screenId != 10000))
			{
				hintShown = false;
			}

			// While suspended (see suspend), only a black screen with the pause notice is drawn.
			// No counters or screens advance until keyPressed receives key -5 and resume clears
			// the flag.
			if (suspended)
			{
				GraphicsUtil.fillRect(screenGraphics, 0, 0, panelWidth, baseY, 0);
				drawPanel(screenGraphics, centerX, centerY, 100, 29, 0);
				drawColoredText(screenGraphics, texts[2], centerX, centerY - 6, 1, 0xffffff);

				return;
			}
			else if (IdleTimer.enabled)
			{
				if (!idleDisabled)
				{
					// Every 100 idle ticks a key press is simulated; after 20 of them the game restarts
					if (IdleTimer.ticks > 100)
					{
						// The tick count restarts with each simulated request, so requests go out
						// every 101 frames while no key is pressed; handleKey puts idleCounter
						// back to 0.
						IdleTimer.ticks = 0;
						sendRequest(0x999f);
						idleCounter += 1;
						if (idleCounter > 20)
						{
							idleCounter = 0;
							screenState = 13;
							paused = false;
							restartGame();
						}

					}
					else
					{
						IdleTimer.ticks += 1;
					}
				}
			}

			if (!confirming)
			{
				// The countdown fires only at exactly 1. The firing branch rearms it, either with
				// setState(1) for the next slider step or with 10 - difficulty frames for the next
				// timer count.
				if (counter == 1)
				{
					counter = 0;
					if (screenId == 97)
					{
						// One slider step per firing. With centerX 120 the slider starts at 76 and
						// the mark is at 148. A step of 5 reaches 146 after 14 firings and 151
						// after 15. The clamp keeps the handle at most moveStep past the mark, and
						// drawSliderHandle ends the drag once it passes 148.
						cursorPosition += moveStep;
						if (cursorPosition > centerX - 44 + 72 + moveStep)
						{
							cursorPosition = centerX - 44 + 72 + moveStep;
						}
						else
						{
							setState(1);
						}
					}
					else
					{
						// Any other screen counts the command timer down. When it reaches 0,
						// command 1 is forced and endDrag is called with the slider placed exactly
						// on the mark.
						countdown -= 1;
						if (countdown == 0)
						{
							pendingAction = 1;
							cursorPosition = centerX - 44 + 72 + moveStep;
							endDrag();
						}
						setState(10 - difficulty);
					}
				}
				else if (counter > 0)
				{
					counter -= 1;
				}
			}

			previousState = screenId;
			switch (screenId)
			{
				case 0:
					// Logo screen: loads the logo and the soft-key background image once, centres
					// the logo vertically with 12 pixels to spare, and clears the backdrop to
					// white. After 3000 ms it moves to the sound prompt, screen 5.
					if (screenFrames < 2)
					{
						screenFrames = 2;
						try {
							logoImage = loadImage("/gamevillogo.png");
							iconImage = loadImage("/softbg.png");
							logoY = (screenHeight - (logoImage.getHeight() + 12)) / 2;
							logoImage.getHeight();
							logoImage.getWidth();
						} catch (Exception e) {}

						phaseStartTime = System.currentTimeMillis();

						GraphicsUtil.fillRect(backBufferGraphics, 0, 0, screenWidth, screenHeight, 0xffffff);
					}
					paintScreen();
					GraphicsUtil.drawImage(screenGraphics, logoImage, screenWidth / 2, logoY, Graphics.TOP | Graphics.HCENTER);
					if (System.currentTimeMillis() - phaseStartTime > 3000L)
					{
						logoImage = null;
						screenId = 5;
						return;
					}
				return;
				case 1:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						// The four title strips are 80 pixels high, so the 320-pixel block is
						// centred vertically; each strip is drawn into the backdrop and released
						// right away.
						int top = (baseY - 320) / 2;
						for (int i = 0; i < 4; i++)
						{
							titlePart = loadImage("/title_" + (i + 1) + ".png");
							GraphicsUtil.drawImage(backBufferGraphics, titlePart, centerX - titlePart.getWidth() / 2, top + 80 * i, 0);
							titlePart = null;
						}
						if (publisherLogo == null)
						{
							publisherLogo = loadImage("/gamevil.png");
						}
						GraphicsUtil.drawImage(backBufferGraphics, publisherLogo, screenWidth / 2, screenHeight - 1, Graphics.BOTTOM | Graphics.HCENTER);
						if (pressImage == null)
						{
							pressImage = loadImage("/press.png");
						}
					}
					paintScreen();
					// The press image shows on two frames out of every four, which makes it blink.
					if (screenFrames % 4 < 2)
					{
						GraphicsUtil.drawImage(screenGraphics, pressImage, screenWidth / 2, screenHeight - 27, Graphics.BOTTOM | Graphics.HCENTER);
						return;
					}
				break;
				case 2:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						header = "";
						releaseImages();
						title = introTexts[0];
						drawBorderFrame(backBufferGraphics);
					}
					paintScreen();
					drawNameEntry();
					return;
				case 3:
					paintScreen();
					// Waiting screen: after 20000 / frameMillis frames (200, or 20 seconds)
					// without a screen change, it gives up with message 7. restartGame stops the
					// connection and shows screen 4.
					if (screenFrames > 20000 / frameMillis)
					{
						screenState = 7;
						restartGame();
						return;
					}
					else
					{
						drawLoadingDots();
					}
				return;
				case 4:
					paintScreen();
					drawListBox();

					// Message screen: the quit question replaces the soft-key labels while it is
					// open, and the labels are shown only for messages 7 and 1.
					if (paused)
					{
						drawYesNo(screenGraphics);
						break;
					}
					else
					{
						if ((screenState == 7) || (screenState == 1))
						{
							drawIconPair(5, 2);
						}
					}
					return;
				case 5:
					GraphicsUtil.fillRect(screenGraphics, 0, 0, screenWidth, screenHeight, 0);
					drawPanel(screenGraphics, centerX, centerY, 120, 100, 0);
					drawCenteredLabel(screenGraphics, centerX, (centerY - 21) - 10, texts[35], 0xffffff);
					drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 5, texts[36], 0xffffff);
					loopIndex = 0;

					// Sound prompt with two buttons; the one equal to the current cursor is drawn
					// bright with a highlight frame and the other grey.
					while (loopIndex < 2)
					{
						if (choiceIndexes[choiceSlot] == loopIndex)
						{
							drawColoredText(screenGraphics, texts[40 + loopIndex], (centerX - 28) + (loopIndex * 55), centerY + 28, 1, 0xffffff);
							drawPanel(screenGraphics, (centerX - 42) + (loopIndex * 55), centerY + 25, 29, 14, 3);
						}
						else
						{
							drawPanel(screenGraphics, (centerX - 42) + (loopIndex * 55), centerY + 25, 29, 14, 2);
							drawColoredText(screenGraphics, texts[40 + loopIndex], (centerX - 28) + (loopIndex * 55), centerY + 28, 1, 0x646464);
						}

						loopIndex += 1;
					}
				return;
				case 6:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = texts[18];
						renderFrame(backBufferGraphics);
					}
					drawMenuPanel();
				return;
				case 7:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = texts[64];
						renderFrame(backBufferGraphics);
					}
					paintScreen();
					drawPanel(screenGraphics, centerX, centerY, 112, 48, 0);
					drawCenteredLabel(screenGraphics, centerX, centerY - 18, texts[64] + "!", 0xffffff);
					drawCenteredLabel(screenGraphics, centerX, centerY - 6, playerName, 0xffffff);
					drawCursorIcon(centerY + 9);
				return;
				case 10:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						// Main menu setup: drops the face images, frees the battle sprites through
						// releaseImages, and draws the frame and six page dots into the backdrop.
						for (int i = 0; i < slotFaceImages.length; i = i + 1)
						{
							slotFaceImages[i] = null;
						}
						releaseImages();
						title = texts[9];
						count = 6;
						updateTile();
					}
					paintScreen();
					// The menu picture and caption both follow the cursor; drawFooterHint marks
					// the dot under the current entry.
					GraphicsUtil.drawImage(screenGraphics, itemIcons[choiceIndexes[choiceSlot]], centerX - 40, centerY - 59, 0);
					drawLabelBorder(screenGraphics, menuItems[choiceIndexes[choiceSlot]], centerX - 39, centerY + 21, 78, 17, false, true);
					drawFooterHint(screenGraphics);

					if (paused)
					{
						drawYesNo(screenGraphics);
						break;
					}
					else
					{
						drawIconPair(5, 2);
					}
				return;
				case 11:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = menuItems[0];
						count = 3;
						updateTile();
					}
					GraphicsUtil.drawImage(screenGraphics, backdrop, 0, 0, 0);
					drawLabelBorder(screenGraphics, firstMenuTexts[choiceIndexes[choiceSlot]], centerX - 39, centerY - 19, 78, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 12:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = menuItems[1];
						count = 2;
						updateTile();
					}
					paintScreen();
					drawLabelBorder(screenGraphics, secondMenuTexts[choiceIndexes[choiceSlot]], centerX - 45, centerY - 19, 90, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 16:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = menuItems[2];
						count = 6;
						updateTile();
					}
					paintScreen();
					drawLabelBorder(screenGraphics, thirdMenuTexts[choiceIndexes[choiceSlot]], centerX - 45, centerY - 19, 90, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 20:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						count = 2;
						drawTwoButtons(backBufferGraphics);
					}
					paintScreen();
					loopIndex = 0;
					// Only the selected row is drawn again on screen; the unselected look of both
					// rows is already in the backdrop from drawTwoButtons.
					while (loopIndex < 2)
					{
						if (choiceIndexes[choiceSlot] == loopIndex)
						{
							drawPanel(screenGraphics, (centerX - 56), (centerY - 16) + (loopIndex * 20), 111, 14, 3);
							drawColoredText(screenGraphics, texts[38 + loopIndex], panelWidth / 2, (centerY - 15) + (loopIndex * 20), 1, 0xffffff);
						}
						loopIndex += 1;
					}
					drawIconPair(-1, 1);
				return;
				case 21:
					{
						// Room-name entry. The five prompt lines and the name box are drawn into
						// the backdrop once. Each frame shows the name, the 27-cell letter grid
						// and a blinking caret.
						int l = centerY - 48;
						if (screenFrames < 2)
						{
							screenFrames = 2;
							cursorPos = 0;
							header = "";
							drawFiveLines(backBufferGraphics, l);
						}
						paintScreen();
						drawCenteredLabel(screenGraphics, centerX, l + 61, header, 0x41FF41);
						drawLetterGridA(cursorPos, l + 75);
						if (screenFrames % 4 < 2)
						{
							// The caret sits half the text width to the right of centerX, just
							// after the centred name. At the 12-letter limit it is pulled back by
							// two widths of "A".
							int m = dialogSprite.stringWidth(header);
							if (header.length() == 12)
							{
								m -= dialogSprite.stringWidth("A") * 2;
							}
							drawLineOnGraphics(screenGraphics, (centerX + (m / 2)), l + 71, (centerX + (m / 2)) + 4, l + 71, 0xffffff);
						}
						// With an empty name the right soft key shows label 1 instead of 3; the
						// key handler for this screen leaves the screen when key -7 is pressed on
						// an empty name.
						if (header.length() == 0)
						{
							drawIconPair(4, 1);
							break;
						}
						else
						{
							drawIconPair(4, 3);
						}

						return;
					}
				case 80:

					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = thirdMenuTexts[0];
					}
					drawStatMenu();
					drawIconPair(-1, 1);
				return;
				case 81:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = thirdMenuTexts[1];
					}
					drawStatRows();
					drawIconPair(-1, 1);
				return;
				case 82:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = thirdMenuTexts[2];
						drawListHeader(backBufferGraphics);
					}
					paintScreen();
					drawSlotList();
					drawIconPair(-1, 1);
				return;
				case 83:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = thirdMenuTexts[3];
					}
					drawThreeValueRows();
					drawIconPair(-1, 1);
				return;
				case 84:
					if (screenFrames < 2)
					{
						cursorPos = 0;
						screenFrames = 2;
						title = thirdMenuTexts[4];
						drawFrameBox(backBufferGraphics);
					}
					paintScreen();
					drawNameEntry(screenGraphics);
					if (header.length() == 0)
					{
						drawIconPair(4, 1);
						break;
					}
					else
					{
						drawIconPair(4, 3);
					}

					return;
				case 85:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						// This inner switch can only see 85, because the outer case is 85.
						switch (screenId)
						{
							case 85:
								title = thirdMenuTexts[5];
							break;
							default:
							break;
						}
						drawTextLines(backBufferGraphics);
					}
					paintScreen();
					drawNameField(screenGraphics);
					if (header.length() == 0)
					{
						drawIconPair(4, 1);
						break;
					}
					else
					{
						drawIconPair(4, 3);
					}

					return;
				case 86:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						count = 2;
					}
					paintScreen();
					drawNameField(screenGraphics);
					drawOptionPanel(screenGraphics);
				return;
				case 87:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = menuItems[4];
						count = 6;
						updateTile();
					}
					paintScreen();
					drawLabelBorder(screenGraphics, fifthMenuTexts[choiceIndexes[choiceSlot]], centerX - 39, centerY - 19, 78, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 88:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = menuItems[3];
						count = 3;
						drawThreeButtons(backBufferGraphics);
					}
					paintScreen();
					loopIndex = 0;
					// Options screen: three rows for difficulty, score and sound. Unselected rows
					// are grey. The selected row is white with highlight frames and blinking
					// arrows on both sides of its value.
					while (loopIndex < 3)
					{
						if (choiceIndexes[choiceSlot] == loopIndex)
						{
							drawColoredText(screenGraphics, optionTexts[loopIndex], (centerX - 28), (centerY - 15) + (loopIndex * 19), 1, 0xffffff);
							switch (loopIndex)
							{
								case 0:
									// Difficulty 0–2 maps to optionTexts 3–5, and score 0–1 to
									// optionTexts 8–9.
									drawColoredText(screenGraphics, optionTexts[3 + difficulty], (centerX + 33), (centerY - 15), 1, 0xffffff);
								break;
								case 1:
									drawColoredText(screenGraphics, optionTexts[8 + score], (centerX + 33), (centerY - 15) + (loopIndex * 19), 1, 0xffffff);
								break;
								case 2:
									// Sound levels 1–5 show as that many white bars, 5 pixels
									// apart. Level 0 shows a text instead; the expression always
									// gives index 7 in that branch.
									if (soundLevel > 0)
									{
										for (int l = 0; l < soundLevel; l += 1)
										{
											GraphicsUtil.fillRect(screenGraphics, centerX + 21 + (l * 5), (centerY - 13) + (loopIndex * 19), 3, 8, 0xffffff);
										}
									}
									else
									{
										drawColoredText(screenGraphics, optionTexts[6 + ((soundLevel > 0) ? 0 : 1)], centerX + 33, (centerY - 15) + (loopIndex * 19), 1, 0xffffff);
									}
								break;
							}
							drawPanel(screenGraphics, (centerX - 58), (centerY - 16) + (loopIndex * 19), 61, 14, 3);
							drawPanel(screenGraphics, centerX + 13, (centerY - 16) + (loopIndex * 19), 39, 14, 3);
							if (screenFrames % 4 < 2)
							{
								drawLeftHalf(centerX + 6, (centerY - 13) + (loopIndex * 19), arrowImages[1]);
								drawRightHalf(centerX + 59, (centerY - 13) + (loopIndex * 19), arrowImages[1]);
							}
						}
						else
						{
							switch (loopIndex)
							{
								case 0:
									drawColoredText(screenGraphics, optionTexts[3 + difficulty], centerX + 33, (centerY - 15), 1, 0x646464);
								break;
								case 1:
									drawColoredText(screenGraphics, optionTexts[8 + score], centerX + 33, (centerY - 15) + (loopIndex * 19), 1, 0x646464);
								break;
								case 2:
									if (soundLevel > 0)
									{
										for (int l = 0; l < soundLevel; l += 1)
										{
											GraphicsUtil.fillRect(screenGraphics, centerX + 21 + (l * 5), (centerY - 13) + (loopIndex * 19), 3, 8, 0x646464);
										}
									}
									else
									{
										drawColoredText(screenGraphics, optionTexts[6 + ((soundLevel > 0) ? 0 : 1)], centerX + 33, (centerY - 15) + (loopIndex * 19), 1, 0x646464);
									}
								break;
							}
						}

						loopIndex += 1;
					}
					drawIconPair(-1, 1);
				return;
				case 89:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						helpPage = 0;
					}
					drawStatsPanel();
					drawIconPair(-1, 1);
				return;
				case 90:
					// Lobby. The background and bar frames are drawn into the backdrop once per
					// entry. pendingSwap redraws the participant panels after each join, and once
					// the last joiner is of kind 0 the info panel shows that joiner instead of the
					// waiting text.
					if (firstFrame)
					{
						drawBackground();
						drawFrameBorders();

						firstFrame = false;
					}

					if (screenFrames < 2)
					{
						screenFrames = 2;
						allDone = false;
					}

					if (pendingSwap)
					{
						if (slotKind[currentLane] == 0)
						{
							allDone = true;
						}

						drawSlots(backBufferGraphics);
						pendingSwap = false;
					}

					paintScreen();
					drawAllSlots(screenGraphics);

					if (allDone)
					{
						drawInfoPanel();
						break;
					}
					else
					{
						drawLoadingLabel();
					}

					return;
				case 91:
					paintScreen();
					drawAllSlots(screenGraphics);
					drawStatsPanel2();

					// Screen 91 sends 0x40e once, on frame 15, about 1.5 seconds after it appears.
					if (screenFrames == 1500 / frameMillis)
					{
						sendRequest(0x40e);
					}
					else
					{
						return;
					}

				return;
				case 92:

					if (screenFrames < 2)
					{
						screenFrames = 2;
					}
					paintScreen();
					drawAllSlots(screenGraphics);

					// First phrases of side-0 lanes show from frame 5, those of side 1 from frame
					// 15, and at frame 25 the turn starts on screen 93.
					if ((screenFrames >= 500 / frameMillis) && (screenFrames < 1500 / frameMillis))
					{
						drawSlotsByRow(screenGraphics, 0);
					}
					else if (screenFrames >= 1500 / frameMillis)
					{
						drawSlotsByRow(screenGraphics, 1);
					}

					if (screenFrames == 2500 / frameMillis)
					{
						blinkCounter = 0;
						setScreen(93);
					}
					else
					{
						return;
					}

				return;
				case 93:

					// Turn start: the turn number goes up and the battle ends on screen 103 if
					// either side is empty or the player has no HP. Otherwise the lane effect
					// timers tick once, and request 0x401 goes out on frame 10.
					if (screenFrames < 2)
					{
						collectGarbage();
						screenFrames = 2;
						blinkCounter += 1;
						if (allyCount == 0 || enemyCount == 0 || hp[0] == 0)
						{
							setScreen(103);
						}
						else
						{
							updateSlotTimers();
						}
					}
					else if (screenFrames == 1000 / frameMillis)
					{
						sendRequest(0x401);
					}

					paintScreen();
					drawAllSlots(screenGraphics);

					// The turn number and the waiting panel show for turns 1 to 99. checkTimeout
					// starts or checks the 80-second wait for the reply.
					if ((blinkCounter > 0) && (blinkCounter < 100))
					{
						if ((allyCount != 0) && (enemyCount != 0) && hp[0] != 0)
						{
							drawHud(screenGraphics);
							drawStatusPanel(screenGraphics, 2);
							checkTimeout();
						}
					}
				return;
				case 94:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						panelVisible = false;
					}
					paintScreen();
					if (confirming)
					{
						// While the quit dialog is open, screenFrames is held in place against the
						// increment in run, so the screen's frame-based steps stand still.
						idleCounter = 1;
						screenFrames -= 1;
						drawPanel(screenGraphics, centerX, centerY, 120, 100, 0);
						drawCenteredLabel(screenGraphics, centerX, (centerY - 21) - 10, texts[60], 0xffffff);
						drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 2, texts[61], 0xffffff);
						drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 14, texts[62], 0xffffff);
						// Seconds left on the quit dialog, counted from startTime: 4.5 s elapsed
						// gives 15 - 4 = 11. When it reaches 0 the dialog closes by itself and the
						// command choice goes on.
						int l = (int)(15L - ((System.currentTimeMillis() - startTime) / 1000L));
						drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 30, texts[63] + "   ", 0xffffff);
						drawCenteredLabel(screenGraphics, centerX + 35, (centerY - 21) + 30, (l + ""), 0xFA4100);

						int m = 0;
						while (m < 2)
						{
							if (choiceIndex == m)
							{
								drawColoredText(screenGraphics, texts[40 + m], (centerX - 28) + (m * 55), centerY + 28, 1, 0xffffff);
								drawPanel(screenGraphics, (centerX - 42) + (m * 55), centerY + 25, 29, 14, 3);
							}
							else
							{
								drawPanel(screenGraphics, (centerX - 42) + (m * 55), centerY + 25, 29, 14, 2);
								drawColoredText(screenGraphics, texts[40 + m], (centerX - 28) + (m * 55), centerY + 28, 1, 0x646464);
							}

							m += 1;
						}

						if (l <= 0)
						{
							confirming = false;

						}
					}
					else
					{
						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						drawStatusPanel(screenGraphics, 0);

						return;
					}

				return;
				case 95:

					if (screenFrames < 2)
					{
						screenFrames = 2;
						selectedIndex = 0;
					}
					paintScreen();
					drawAllSlots(screenGraphics);
					drawCommandList(screenGraphics);
					drawStatusPanel(screenGraphics, 1);
				return;
				case 96:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						// Target setup when the command screen is entered. Commands 0 and 3–7
						// target the first opponent slot (lane parity different from the
						// player's), skills 9 and 10 target slot 0. With a single candidate, or
						// for any other command, the slider starts at once with beginDrag.
						switch (pendingAction)
						{
							case 0:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
								loopIndex = 1;
								while (loopIndex < 4)
								{
									if (slotUsed[loopIndex] && ((lanePosition[loopIndex] % 2) != (lanePosition[0] % 2)))
									{
										targetSlot = loopIndex;
										break;
									}
									loopIndex += 1;
								}

								if (enemyCount <= 1)
								{
									beginDrag();
								}

							break;
							default:
								beginDrag();
							break;
							case 9:
							case 10:
								targetSlot = 0;
								if (allyCount <= 1)
								{
									beginDrag();
									return;

								}

							break;
						}
					}

					paintScreen();
					drawAllSlots(screenGraphics);
					drawActionButtons(screenGraphics);
					drawSlotName(screenGraphics);
					drawStatusPanel(screenGraphics, 1);
				return;
				case 97:
					paintScreen();
					if (screenFrames < 2)
					{
						screenFrames = 2;

						// Commands above 2 have no timing slider; endDrag is called at once and
						// scores 0.
						if (pendingAction > 2)
						{
							drawAllSlots(screenGraphics);
							drawActionButtons(screenGraphics);
							endDrag();

							return;

						}

						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						// resetSlider picks the speed and sets the countdown to 1, so the handle
						// moves from the next frame on.
						resetSlider();
						drawSlider(screenGraphics);
						drawSliderHandle(screenGraphics);
					}
					else
					{
						if (screenFrames > 0)
						{
							drawAllSlots(screenGraphics);
							drawActionButtons(screenGraphics);
							drawSlider(screenGraphics);
							drawSliderHandle(screenGraphics);

							return;
						}

						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						drawSlider(screenGraphics);
						drawSliderHandle(screenGraphics);
					}

				return;
				case 98:
					paintScreen();
					if (screenFrames < 2)
					{
						screenFrames = 2;
						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						drawSlider(screenGraphics);

						// The final handle picture, which shows the score, is drawn only for the
						// basic commands and only if a slider was shown.
						if ((pendingAction <= 2) && panelVisible)
						{
							drawSliderHandle(screenGraphics);
						}
					}
					else if (screenFrames == 4)
					{
						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						drawSlider(screenGraphics);

						sendRequest(0x403);
					}
					else
					{
						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						if (screenFrames < 4)
						{
							drawSlider(screenGraphics);
						}
					}

					if (screenFrames >= 4)
					{
						drawStatusPanel(screenGraphics, 2);

						checkTimeout();
					}
				return;
				case 99:
					paintScreen();
					if (screenFrames < 2)
					{
						screenFrames = 2;
					}
					drawAllSlots(screenGraphics);
					drawActionWindows();
					// The action windows stay for the first frames (screenFrames below 4), then
					// the first action of the result is played through advanceStage.
					if (screenFrames < 4)
					{
						return;
					}

					resultIndex = 0;
					advanceStage();
				return;
				case 100:
					paintScreen();
					drawAllSlots(screenGraphics);
					drawPanel(screenGraphics, centerX, centerY - 25, 80, 20, 0);
					drawCenteredLabel(screenGraphics, centerX, (centerY - 6) - 25, texts[8], 0xffffff);
					if (screenFrames < 2)
					{
						screenFrames = 2;
					}
					else
					{
						// Screen 100 shows a short notice for one second, then returns to turn
						// start.
						if (screenFrames == 1000 / frameMillis)
						{
							setScreen(93);
						}
						else
						{
							return;
						}

					}

				return;
				case 101:
					paintScreen();
					drawAllSlots(screenGraphics);
					// initSlots sets up the action at resultIndex; screen 102 then runs
					// updateBars, the tick count and updateTurn every frame until advanceStage
					// moves on.
					initSlots();
					setScreen(102);
				return;
				case 102:
					paintScreen();
					drawSlots();
					drawActionWindows();
					updateBars();
					stateTick += 1;
					updateTurn();
				return;
				case 103:
					paintScreen();
					drawAllSlots(screenGraphics);
					if (screenFrames < 2)
					{
						screenFrames = 2;
						sendRequest(0x401);
					}
					else
					{
						return;
					}

				return;
				case 104:
					paintScreen();
					if (screenFrames < 2)
					{
						screenFrames = 2;
						// Battle end: the body, head and weapon sprite sets are freed once, before
						// the result panel is shown.
						bodyImages[0] = null;
						bodyImages[1] = null;
						int m = 0;
						while (m < 3)
						{
							if (bodyFrames[m] != null)
							{
								bodyFrames[m].release();
							}
							bodyFrames[m] = null;
							m += 1;
						}

						m = 0;
						while (m < 10)
						{
							headImages[m][0] = null;
							headImages[m][1] = null;
							int n = 0;
							while (n < 3)
							{
								if (headFrames[m][n] != null)
								{
									headFrames[m][n].release();
								}
								headFrames[m][n] = null;
								n += 1;
							}
							m += 1;
						}

						m = 0;
						while (m < 2)
						{
							weaponImages[m][0] = null;
							weaponImages[m][1] = null;
							int n = 0;
							while (n < 3)
							{
								if (weaponFrames[m][n] != null)
								{
									weaponFrames[m][n].release();
								}
								weaponFrames[m][n] = null;
								n += 1;
							}
							m += 1;
						}
						collectGarbage();
					}
					if (screenFrames < 1000 / frameMillis)
					{
						drawAllSlots(screenGraphics);
						drawResultPanel();
						return;

					}

					// After one second the opponents are removed from the slots. Request 0x40c is
					// sent, every lane effect is cleared, and the lobby screen is entered again
					// with a full background redraw.
					if (screenFrames == 1000 / frameMillis)
					{
						drawAllSlots(screenGraphics);

						loopIndex = 1;

						while (loopIndex < 4)
						{
							if (slotUsed[loopIndex] && ((lanePosition[loopIndex] % 2) != (lanePosition[0] % 2)))
							{
								slotUsed[loopIndex] = false;
							}
							loopIndex += 1;

						}
						enemyCount = 0;
						sendRequest(0x40c);
						loopIndex = 0;
						while (loopIndex < 4)
						{
							laneSpeeds[loopIndex] = 99;
							laneOffsets[loopIndex] = 0;
							loopIndex += 1;
						}

						setScreen(90);
						firstFrame = true;
					}
					else
					{
						drawAllSlots(screenGraphics);
					}

				return;
				case 105:

					paintScreen();
					// Result screen setup: uses 5 instead of the usual 2, so the 1.5-second
					// threshold (15 frames) is reached ten frames later. It frees the battle
					// sprites and plays sound 5 for a win, 4 otherwise.
					if (screenFrames < 5)
					{
						screenFrames = 5;
						releaseImages();
						if (outcome == 1)
						{
							playSound(5);
						}
						else
						{
							playSound(4);
						}
					}
					if (screenFrames < 1500 / frameMillis)
					{
						drawBars(screenGraphics);
						drawAllSlots(screenGraphics);
						drawSlotsByRow(screenGraphics, 2);
						return;
					}
					else if (screenFrames >= 1500 / frameMillis)
					{
						drawBars(screenGraphics);
						drawAllSlots(screenGraphics);
						drawStatus();
						return;
					}

				return;
				case 160:
					paintScreen();
					switch (mode2)
					{
						case 0:
							lineLength = infoLine1.length();
							// The notice panel width follows the first line: 7 pixels per
							// character plus 6.
							drawPanel(screenGraphics, centerX, centerY, (7 * lineLength) + 6, 45, 0);
							drawCenteredLabelOnScreen(centerX, centerY - 13, infoLine1, 0xFA4100);
							drawCenteredLabelOnScreen(centerX, centerY + 2, infoLine2, 0xFA4100);
						break;
						case 1:
							drawPanel(screenGraphics, centerX, centerY, 120, 100, 0);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 21) - 10, infoLine1, 0xFA4100);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 5, infoLine2, 0xFA4100);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 20, texts[19], 0xFA4100);
							loopIndex = 0;

							while (loopIndex < 2)
							{
								if (choiceIndexes[choiceSlot] == loopIndex)
								{
									drawColoredText(screenGraphics, texts[40 + loopIndex], (centerX - 28) + (loopIndex * 55), centerY + 28, 1, 0xFA4100);
									drawPanel(screenGraphics, (centerX - 42) + (loopIndex * 55), centerY + 25, 29, 14, 3);
								}
								else
								{
									drawPanel(screenGraphics, (centerX - 42) + (loopIndex * 55), centerY + 25, 29, 14, 2);
									drawColoredText(screenGraphics, texts[40 + loopIndex], (centerX - 28) + (loopIndex * 55), centerY + 28, 1, 0xffffff);
								}

								loopIndex += 1;
							}
						break;
						case 2:
							drawPanel(screenGraphics, centerX, centerY, 120, 100, 0);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 26) - 10, infoLine1, 0xFA4100);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 26) + 5, infoLine2, 0xFA4100);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 26) + 20, infoLine3, 0xFA4100);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 26) + 35, infoLine4, 0xFA4100);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 26) + 50, infoLine5, 0xFA4100);
						break;
					}

				return;
				case 161:

					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = menuItems[5];
						count = 3;
						updateTile();
					}
					paintScreen();
					drawLabelBorder(screenGraphics, sixthMenuTexts[choiceIndexes[choiceSlot]], centerX - 43, centerY - 19, 86, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
					return;
				case 162:
				case 163:
				case 164:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = sixthMenuTexts[screenId - 162];
						count = 2;
						updateTile();

						// The three boxes are 96 pixels wide and centred by halving the spare
						// width with a shift.
						drawX = (screenWidth - 96) >> 1;

						drawButtonBox(backBufferGraphics, drawX, centerY - 54, 96, 15);
						drawColoredText(backBufferGraphics, playerName, (screenWidth / 2) + 4, (centerY + 2) - 54, 1, 0xffffff);

						drawButtonBox(backBufferGraphics, drawX, (centerY + 14) - 54, 96, 15);
						drawColoredText(backBufferGraphics, texts[4], drawX + 3, ((centerY + 14) + 2) - 54, 0, 0xffffff);
						drawNumber(backBufferGraphics, ((drawX + 96) - 7), ((centerY + 14) + 3) - 54, optionValues[level], 0);

						String label;
						// Screen 162 labels the second value with sixthMenuTexts[0]; screens 163
						// and 164 use texts[3].
						switch (screenId)
						{
							case 162:
								label = sixthMenuTexts[0];
							break;
							default:
								label = texts[3];
							break;
						}

						drawButtonBox(backBufferGraphics, drawX, (centerY + 28) - 54, 96, 15);
						drawColoredText(backBufferGraphics, label, drawX + 3, ((centerY + 28) + 2) - 54, 0, 0xffffff);
						drawNumber(backBufferGraphics, ((drawX + 96) - 7), ((centerY + 28) + 3) - 54, lastValue, 0);
					}
					paintScreen();

					drawLabelBorder(screenGraphics, sixthSubmenuTexts[choiceIndexes[choiceSlot]], centerX - 43, centerY - 19 + 15, 86, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 170:
				case 171:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						title = sixthSubmenuTexts[screenId - 170];
						drawBorderFrame(backBufferGraphics);
						int x = (screenWidth - 110) >> 1;
						int l = screenHeight >> 1;

						String label;
						switch (menuKind)
						{
							case 162:
								label = sixthMenuTexts[0];
							break;
							case 163:
								label = texts[3];
							break;
							default:
								label = texts[3];
							break;
						}

						// Three ranking entries, 45 pixels apart, each with a name, a place and a
						// value. They are drawn once into the backdrop from the arrays filled by
						// reply 0x050E.
						for (int i = 0; i < 3; i += 1)
						{
							drawColoredText(backBufferGraphics, rankingNames[i], centerX, (l - 65) + (45 * i), 1, 0xffffff);
							drawButtonBox(backBufferGraphics, x, (l - 52) + (45 * i), 110, 15);
							drawButtonBox(backBufferGraphics, x, (l - 38) + (45 * i), 110, 15);
							drawColoredText(backBufferGraphics, texts[4], x + 3, ((l - 52) + 2) + (45 * i), 0, 0xffffff);
							drawNumber(backBufferGraphics, ((x + 110) - 7), (((l - 52) + 2) + 1) + (45 * i), rankingPlaces[i], 0);
							drawColoredText(backBufferGraphics, label, x + 3, ((l - 38) + 2) + (45 * i), 0, 0xffffff);
							drawNumber(backBufferGraphics, ((x + 110) - 7), (((l - 38) + 2) + 1) + (45 * i), rankingValues[i], 0);
						}
					}
					paintScreen();
					drawIconPair(-1, 1);
				return;
				case 300:
					if (screenFrames < 2)
					{
						screenFrames = 2;
						// Exit screen: stops the connection and tells the menu object, then shows
						// the two halves of the outro image. After 30 frames the MIDlet is
						// destroyed.
						stopGame();
						notifyChanged();
						logoImage = loadImage("/outro.png");
					}
					GraphicsUtil.fillRect(screenGraphics, 0, 0, panelWidth, baseY, 0);
					int l = logoImage.getWidth();

					ImageUtil.drawRegion(logoImage, centerX - (l / 2), centerY - 10, l, 19, 0, 0);
					ImageUtil.drawRegion(logoImage, centerX - (l / 2), baseY - 26, l, 23, 0, 19);

					if (screenFrames > 30)
					{
						midlet.destroyApp(true);
						midlet.notifyDestroyed();
					}
				break;
				case 10000:
					paintScreen();
					// Connecting screen: startGame runs on frame 1, the first frame after
					// setScreen, because run adds to screenFrames only after each paint. As with
					// screen 3, it gives up with message 7 after 20 seconds.
					if (screenFrames == 1)
					{
						startGame();
					}

					if (screenFrames > 20000 / frameMillis)
					{
						screenState = 7;
						restartGame();
						return;
					}

					drawLoadingDots();
				return;
			}
		}
	}

	/**
	 * Arms the frame countdown used by updateState. Values above 1 delay the next firing by that
	 * many frames minus one, 1 fires on the next frame, and -1 disarms it.
	 */
	static void setState(int value) {
		GameCanvas.counter = value;
	}

	
	final void drawCenteredLabel(Graphics graphics, int x, int y, String text, int color)
	{ drawColoredText(graphics, text, x, y, 1, color); }

	
	final void drawCenteredLabelOnScreen(int x, int y, String text, int color)
	{ drawColoredText(screenGraphics, text, x, y, 1, color); }

	final void drawLeftLabel(Graphics graphics, int x, int y, String text, int color)
	{ drawColoredText(graphics, text, x, y, 0, color); }

	
	final void drawLeftLabelOnScreen(int x, int y, String text, int color)
	{ drawColoredText(screenGraphics, text, x, y, 0, color); }

	// picks the font that matches the requested color, then draws the text
	final void drawColoredText(Graphics graphics, String text, int x, int y, int align, int color)
	{
		// The decimal cases are 0x646464, 0xFA4100, 0xFFFFFF and 0x41FF41, the four colours the
		// constructor builds a FontSprite for. Any other colour is logged, and the font set by the
		// previous call stays in use.
		switch(color)
		{
			case 6579300:
				ImageUtil.setFont(fontC);
				break;
				
			case 16400640:
				ImageUtil.setFont(arrowSprite);
				break;
				
			case 16777215:
				ImageUtil.setFont(dialogSprite);
				break;
				
			case 4325185:
				ImageUtil.setFont(activeMenu);
				break;
			default:
				log("=======================drawString: No Color:" + color);
				break;
		}
		
		ImageUtil.drawString(graphics, text, x, y, align);
	}

	
	static void fillRectOnScreen(int x, int y, int w, int h, int color)
	{ GraphicsUtil.fillRect(screenGraphics, x, y, w, h, color); }

    
	
	static void drawRectOnScreen(int x, int y, int w, int h, int color)
	{ GraphicsUtil.drawRect(screenGraphics, x, y, w, h, color); }

	static void drawRectOnGraphics(Graphics graphics, int x, int y, int w, int h, int color)
	{ GraphicsUtil.drawRect(graphics, x, y, w, h, color); }

	static void setGraphicsColor(Graphics graphics, int color)
	{ graphics.setColor(color); }

	static void drawLineOnGraphics(Graphics graphics, int x1, int y1, int x2, int y2, int color)
	{ GraphicsUtil.drawLine(graphics, x1, y1, x2, y2, color); }

	static void drawLineOnGraphics(Graphics graphics, int x1, int y1, int x2, int y2)
	{ GraphicsUtil.drawLine(graphics, x1, y1, x2, y2); }

	static void drawDot(Graphics graphics, int x, int y, int color)
	{ GraphicsUtil.drawRect(graphics, x, y, 1, 1, color); }

	public static void drawImageAt(int x, int y, Image image)
	{ GraphicsUtil.drawImage(screenGraphics, image, x, y, 0); }

	public static void drawImageOn(Graphics graphics, int x, int y, Image image)
	{ GraphicsUtil.drawImage(graphics, image, x, y, 0); }

	
	public static void drawRightHalf(int x, int y, Image image)
	{
			// The image holds two mirrored halves side by side. For a width of 21, half is 11: the
			// left half is columns 0–10, the right half columns 10–20, drawn so that it ends just
			// left of x.
			int half = (image.getWidth() / 2) + 1;
			int height = image.getHeight();
			GraphicsUtil.drawImageRegion(screenGraphics, image, x - half, y, half, height, half - 1, 0);
	}

	
	public static void drawRightHalfOn(Graphics graphics, int x, int y, Image image)
	{
        int half = (image.getWidth() / 2) + 1;
		GraphicsUtil.drawImageRegion(graphics, image, x - half, y, half, image.getHeight(), half - 1, 0);
	}

	
	public static void drawRightHalfHeight(Graphics graphics, int x, int y, int height, Image image)
	{
			int half = (image.getWidth() / 2) + 1;
			GraphicsUtil.drawImageRegion(graphics, image, x - half, y, half, height, half - 1, 0);
	}

	
	public static void drawImageWithFlag(int x, int y, Image image, boolean flag)
	{
		// When flag is set, only the right half of a two-half image is drawn. Otherwise the whole
		// image is drawn ending at x.
		if (flag)
		{
			int half = (image.getWidth() / 2) + 1;
			int height = image.getHeight();
			GraphicsUtil.drawImageRegion(screenGraphics, image, x - half, y, half, height, half - 1, 0);
			return;
		}
		
		GraphicsUtil.drawImage(screenGraphics, image, x - image.getWidth(), y, 0);
	}

	
	public static void drawLeftHalfFrame(Graphics graphics, int x, int y, Image image, int h, int frame)
	{
			// The image holds frames stacked vertically, each h pixels high; frame picks the
			// source row as h * frame.
			GraphicsUtil.drawImageRegion(graphics, image, x, y, (image.getWidth() / 2) + 1, h, 0,  h * frame);
	}

	
	public static void drawRightHalfFrame(Graphics graphics, int x, int y, int h, Image image)
	{
			int half = (image.getWidth() / 2) + 1;
			// Always takes the second frame row of the right half, starting at source y = h.
			GraphicsUtil.drawImageRegion(graphics, image, x - half, y, half,  h, half - 1, h);
	}

	
	public static void drawLeftHalf(int x, int y, Image image)
	{
			int half = (image.getWidth() / 2) + 1;
			int height = image.getHeight();
			GraphicsUtil.drawImageRegion(screenGraphics, image, x, y, half, height, 0, 0);
	}

	
	public static void drawLeftHalfOn(Graphics graphics, int x, int y, Image image)
	{
			GraphicsUtil.drawImageRegion(graphics, image, x, y, (image.getWidth() / 2) + 1, image.getHeight(), 0,  0);
	}

	
	public static void drawLeftHalfHeight(Graphics graphics, int x, int y, int height, Image image)
	{
			GraphicsUtil.drawImageRegion(graphics, image, x, y, (image.getWidth() / 2) + 1, height, 0,  0);
	}

	
	public final void paintScreen()
	{
		// Copies the backdrop to the screen. On the battle screens 90–105 the HP/MP bars are drawn
		// over it, because they change from frame to frame.
		GraphicsUtil.drawImage(screenGraphics, backdrop, 0, 0, 0);
		if (screenId >= 90 && screenId <= 105) {
			drawBars(screenGraphics);
		}
	}

	public final void sendRequest(int op)
	{
		// Login requests 262 and 278 refresh the clock before the check, so they can never trip
		// the 45-second limit themselves.
		if(op == 262 || op == 278)
			lastTime = System.currentTimeMillis();
		// more than 45 seconds since the last command: drop back to state 13
		if (GameThread.active && ((System.currentTimeMillis() - lastTime)/1000) > 45) {
			idleCounter = 0;
			screenState = 13;
			paused = false;
			restartGame();
			lastTime = System.currentTimeMillis();
			return;
		}
		lastTime = System.currentTimeMillis();

		// The opcode is remembered in requestOp and written first by beginPacket. The payload
		// follows in the fixed order the server expects, and opcodes missing from the switch go
		// out with no payload.
		resultCode = 0;
		requestOp = op;
		connection.beginPacket(requestOp);
		
		switch (requestOp)
		{
			case 256:
				// Strings are written to fixed field widths given by the second argument: 12 for
				// the name, 4 for the token, 16 for the label, and 8 or 20 for edited text.
				GameThread.writeString(playerName, 12);
				GameThread.writeString(token, 4);
				break;

			case 258:
				GameThread.writeInt(coins);
				break;

			case 262:
				GameThread.writeString(playerName, 12);

				GameThread.writeString(token, 4);
				break;

			case 278:
				GameThread.writeString(playerName, 12);
				GameThread.writeString(label, 16);
				GameThread.writeString(token, 4);
				break;

			case 290:
				GameThread.writeInt(score);
				break;

			case 512:
				GameThread.writeByte(battleMode);
				break;

			case 768:
				GameThread.writeByte(battleMode);
				GameThread.writeString(header, 12);
				break;

			case 1027:
				// Command message: target lane, command code and slider score, one byte each.
				GameThread.writeByte(lanePosition[targetSlot]);
				GameThread.writeByte(pendingAction);
				GameThread.writeByte(dragResult);
				break;

			case 1280:
				GameThread.writeString(header, 8);
				break;
			case 1282:
			case 1284:
				GameThread.writeString(header, 20);
				break;

			case 1291:
				// Only chosen skills that are owned (level not 99) are written, in display order;
				// columnIndex counts them, and the filler afterwards makes four bytes in all.
				for (columnIndex = 0, loopIndex = 0; loopIndex < 4; loopIndex++)
				{
					if (skillLevels[skillChoices[loopIndex] -3] != 99)
					{
						GameThread.writeByte(skillChoices[loopIndex]);
						columnIndex++;
					}
				}
				
				// pad the remaining slots with 99
				for (loopIndex = columnIndex; loopIndex < 4; loopIndex++)
				{ GameThread.writeByte(0x63); }
				break;

			case 1293:
				GameThread.writeByte(selectedItem);
				GameThread.writeInt(1);
				break;
			case 1300:
				// The ranking category goes out counted from 1.
				GameThread.writeByte(level + 1);
				break;


		}
		
		GameThread.send();
	}

	public final void loadImages()
	{

		// Interface images used from the start: panel corners, the four command icons, menu arrows
		// and the glyph sheets used by drawNumber. loadMenuImages adds the menu chrome.
		iconImages[2] = loadImage("/ui2.png");
		iconImages[3] = loadImage("/ui3.png");
		
		iconImages[15] = loadImage("/ui15.png");
		iconImages[16] = loadImage("/ui16.png");
		iconImages[17] = loadImage("/ui17.png");
		iconImages[18] = loadImage("/ui18.png");
		iconImages[19] = loadImage("/ui19.png");
		for (int i = 0; i < 6; i++)
		{ actionImages[i] = loadImage("/act" + i + ".png"); }
		
		arrowImages[1] = loadImage("/menuarrow1.png");
		
		for (int i = 0; i < 8; i++)
		{hudImages[i] = loadImage("/gnum" + i + ".png");}
		loadMenuImages();
	}

	final void loadExtraImages()
	{
		// Battle-only interface images: the slider parts, the target arrow and the slider result
		// pictures. releaseImages frees them again.
		iconImages[34] = loadImage("/ui34.png");
		iconImages[35] = loadImage("/ui35.png");
		iconImages[36] = loadImage("/ui36.png");
		iconImages[37] = loadImage("/ui37.png");
		iconImages[38] = loadImage("/ui38.png");
		
		iconImages[48] = loadImage("/ui48.png");
		iconImages[49] = loadImage("/ui49.png");
		iconImages[52] = loadImage("/ui52.png");
		iconImages[53] = loadImage("/ui53.png");
	}

	final void loadMenuImages()
	{
		// Each image is loaded only if missing, so the method can be called again after
		// initPlayerSlot has dropped the menu chrome.
		for (int i = 0; i < 6; i++)
		{
			if (itemIcons[i] == null) {
				itemIcons[i] = loadImage("/mpic" + i + ".png");
			}
		}
		
		if (borderHorizontal == null) {
			borderHorizontal = loadImage("/ui_borderh.png");
		}
		if (borderVertical == null) {
			borderVertical = loadImage("/ui_borderv.png");
		}
		if (titleBorder == null) {
			titleBorder = loadImage("/ui_titlebox.png");
		}
		if (backImage == null) {
			backImage = loadImage("/ui_back.png");
		}
		if (dotImage == null) {
			dotImage = loadImage("/ui_menuicon.png");
		}
	}

	final void releaseImages()
	{

		// Releases every battle sprite set: Animation tables are released before their references
		// are dropped. Only actionImages 0 and 1 are kept.
		bodyImages[0] = null;
		bodyImages[1] = null;
		
		for (int i = 0; i < 3; i++)
		{
			if (bodyFrames[i] != null)
			{ bodyFrames[i].release(); }
			
			bodyFrames[i] = null;
		}
		
		for (int i = 0; i < 10; i++)
		{
			headImages[i][0] = null;
			headImages[i][1] = null;
			
			for (int j = 0; j < 3; j++)
			{
				if (headFrames[i][j] != null)
				{headFrames[i][j].release();}
				
				headFrames[i][j] = null;
			}
		}
		
		for (int i = 0; i < 2; i++)
		{
			weaponImages[i][0] = null;
			weaponImages[i][1] = null;
			
			for (int j = 0; j < 3; j++)
			{
				if (weaponFrames[i][j] != null)
				{ weaponFrames[i][j].release(); }
				
				weaponFrames[i][j] = null;
			}
		}
		
		for (int i = 0; i < 2; i++)
		{
			swordImages[i][0] = null;
			swordImages[i][1] = null;
			
			for (int j = 0; j < 3; j++)
			{
				if (swordFrames[i][j] != null)
				{ swordFrames[i][j].release(); }
				
				swordFrames[i][j] = null;
			}
		}
		
		for (int i = 0; i < 2; i++)
		{
			effImages[i][0] = null;
			effImages[i][1] = null;
			
			for (int j = 0; j < 3; j++)
			{
				if (effFrames[i][j] != null)
				{ effFrames[i][j].release(); }
				
				effFrames[i][j] = null;
			}
		}
		
		shadowImages[0] = null;
		shadowImages[1] = null;
		
		for (int i = 0; i < 3; i++)
		{
			if (shadowFrames[i] != null)
			{ shadowFrames[i].release(); }
			
			shadowFrames[i] = null;
		}
		
		monImages[0] = null;
		monImages[1] = null;
		
        if (monFrames[0] != null) {
          monFrames[0].release();
        }
		monFrames[0] = null;
		
		monWpImages[0] = null;
		monWpImages[1] = null;
		
        if (monWpFrames[0] != null) {
          monWpFrames[0].release();
        }
		monWpFrames[0] = null;
		
		monEffImages[0] = null;
		monEffImages[1] = null;
		
        if (monEffFrames[0] != null) {
          monEffFrames[0].release();
        }
		monEffFrames[0] = null;
		
		monSwordImages[0] = null;
		monSwordImages[1] = null;
		
        if (monSwordFrames[0] != null) {
          monSwordFrames[0].release();
        }

		monSwordFrames[0] = null;
		
		for (int i = 2; i < actionImages.length; i++)
		{ actionImages[i] = null; }
		
		iconImages[34] = null;
		iconImages[35] = null;
		iconImages[36] = null;
		iconImages[37] = null;
		iconImages[38] = null;
		iconImages[48] = null;
		iconImages[49] = null;
		iconImages[52] = null;
		iconImages[53] = null;
		
		// Memory is collected before the menu images are loaded again, so that the freed sprite
		// memory is available for them.
		collectGarbage();
		
		if (arrowImages[1] == null)
			arrowImages[1] = loadImage("/menuarrow1.png");
		loadMenuImages();
	}

	// Dispatches a server response by its opcode and result code.
	public final void handleMessage(Packet packet) {
		// Any reply ends the wait that checkTimeout is timing.
		busy = false;
		// Replies are handled only when the game is not suspended and frameCounter is not 1.
		// Otherwise the code after the if stops the session and shows message 7.
		if (!suspended && frameCounter != 1) {
			// GameThread.state 280 turns into message 17, whose confirm key on screen 4 leads back
			// to name entry.
			if (GameThread.state == 280) {
				screenState = 17;
				paused = false;
				stopGame();
				pushScreen(4);
				return;
			}
			if (!GameThread.running) {
				return;
			}
			// Each reply starts with a two-byte opcode and a one-byte result. Every case must read
			// its payload fields in the server's order, including fields it throws away, or all
			// later reads shift.
			short op = packet.readShort();
			byte subOp;
			resultCode = subOp = packet.readByte();
			switch (op) {
			case 0x0103:
				switch (resultCode) {
				case 1:
					// Reply 0x0103 with result 1 carries four 16-character title lines and a
					// count, then shows them on screen 6 as stage 1.
					for (int i = 0; i < 4; i++) {
						slotTitles[i] = packet.readString(16);
					}
					chargeCount = packet.readByte();
					stage = 1;
					setScreen(6);
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x0107:
				switch (resultCode) {
				case -9:
					screenState = 8;
					restartGame();
					return;
				case -2:
					screenState = 1;
					restartGame();
					return;
				case 1:
					// Profile reply. The two shorts, the two 8-character strings and the three
					// bytes after them are read only to keep the packet position. skillCount
					// counts the equipped skills that are not 99.
					nickname = packet.readString(8);
					playerFaceIndex = packet.readByte();
					playerLevel = packet.readShort();
					playerWins = packet.readInt();
					playerLosses = packet.readInt();
					playerHp = packet.readShort();
					packet.readShort();
					packet.readShort();
					playerWeapon = packet.readByte();
					playerSkills[0] = packet.readByte();
					playerSkills[1] = packet.readByte();
					playerSkills[2] = packet.readByte();
					playerSkills[3] = packet.readByte();
					skillCount = 0;
					for (loopIndex = 0; loopIndex < 4; loopIndex++) {
						if (playerSkills[loopIndex] != 99) {
							skillCount++;
						}
					}
					firstPhrase = trimTrailingSpaces(packet.readString(20));
					secondPhrase = trimTrailingSpaces(packet.readString(20));
					for (loopIndex = 0; loopIndex < 11; loopIndex++) {
						skillCosts[loopIndex] = packet.readByte();
					}
					playerParam = packet.readByte();
					limitA = packet.readByte();
					limitB = packet.readByte();
					// Negative limit bytes are treated as 0.
					if (limitA < 0) {
						limitA = 0;
					}
					if (limitB < 0) {
						limitB = 0;
					}
					chargeCount = packet.readByte();
					packet.readString(8);
					packet.readString(8);
					packet.readByte();
					packet.readByte();
					packet.readByte();
					tempImage = null;
					pressImage = null;
					logoImage = null;
					collectGarbage();
					// quitting is set by stopGame and by setRootScreen(10), so a profile that
					// arrives on a reconnect goes straight to the welcome screen or the main menu.
					if (quitting) {
						if (showWelcome) {
							setRootScreen(7);
							return;
						}
						setRootScreen(10);
						return;
					}
					// A positive count sends request 258 with coins set to 1, and the stage reply
					// then shows screen 6. Otherwise the welcome screen becomes the root.
					if (chargeCount > 0) {
						coins = 1;
						sendRequest(258);
						return;
					}
					chargeCount = 0;
					setRootScreen(7);
					return;
				default:
					screenState = 7;
					paused = false;
					stopGame();
					pushScreen(4);
					return;
				}
			case 0x0117: {
				// Success saves the profile, closes the old connection and connects again through
				// screen 10000; that setScreen replaces the message screen chosen by restartGame.
				// On failure a reason byte picks message 14, 15 or 0.
				if (resultCode == 1) {
					saveProfile();
					restartGame();
					nextMode = 0;
					active = false;
					setScreen(10000);
					return;
				}
				byte reason = packet.readByte();
				restartGame();
				if (reason == 0) {
					choice = 0;
					screenState = 14;
				} else if (reason == 1) {
					choice = 1;
					screenState = 15;
				} else {
					choice = 0;
					screenState = 0;
				}
				pushScreen(4);
				return;
			}
			case 0x0121:
				if (resultCode == 1) {
					// The options screen opens with both score and goal set from the server, so
					// leaving it can tell whether the player changed the value.
					score = goal = packet.readInt();
					pushScreen(88);
					return;
				}
				screenState = 0;
				pushScreen(4);
				return;
			case 0x0123:
				if (resultCode == 1) {
					popScreen();
					return;
				}
				screenState = 0;
				pushScreen(4);
				return;
			case 0x0201:
				switch (resultCode) {
				case 1:
					flags = packet.readByte();
					playerLane = packet.readByte();
					battleMode = packet.readByte();
					packet.readByte();
					// isPaused is set only while initPlayerSlot runs. The room flags byte is kept
					// for drawBackground.
					isPaused = true;
					initPlayerSlot();
					isPaused = false;
					firstFrame = true;
					return;
				default:
					screenState = 0;
					if (resultCode == -11) {
						screenState = 8;
					}
					pushScreen(4);
					return;
				}
			case 0x0202:
				switch (resultCode) {
				case 1:
					// take the first free slot
					for (loopIndex = 0; loopIndex < 4; loopIndex++) {
						if (!slotUsed[loopIndex]) {
							currentLane = loopIndex;
							break;
						}
					}
					slotUsed[currentLane] = true;
					lanePosition[currentLane] = packet.readByte();
					// A lane with the same parity as the player's belongs to the player's side.
					if (lanePosition[currentLane] % 2 == lanePosition[0] % 2) {
						allyCount++;
					} else {
						enemyCount++;
					}
					slotNames[currentLane] = packet.readString(8);
					slotLevels[currentLane] = packet.readShort();
					slotWins[currentLane] = packet.readInt();
					slotLosses[currentLane] = packet.readInt();
					hp[currentLane] = packet.readShort();
					hpMax[currentLane] = hp[currentLane];
					slotWeapon[currentLane] = packet.readByte();
					slotFaceIndex[currentLane] = packet.readByte();
					// Face code rule: 10 becomes face 0 of kind 2; codes below 10 are kind 0 with
					// that face; higher codes are kind 1 with 30 taken off, so 33 gives face 3.
					if (slotFaceIndex[currentLane] == 10) {
						slotFaceIndex[currentLane] = 0;
						slotKind[currentLane] = 2;
					} else if (slotFaceIndex[currentLane] < 10) {
						slotKind[currentLane] = 0;
					} else {
						slotFaceIndex[currentLane] -= 30;
						slotKind[currentLane] = 1;
					}
					slotFirstPhrases[currentLane] = packet.readString(20);
					slotSecondPhrases[currentLane] = packet.readString(20);
					slotExtra[currentLane] = packet.readByte();
					slotAltNames[currentLane] = packet.readString(8);
					mp[currentLane] = 0;
					setCharacter(currentLane);
					// Random phase 0–3 that staggers the idle animation between slots. Even
					// Math.abs(Integer.MIN_VALUE), which stays negative, leaves a remainder of 0.
					slotPhase[currentLane] = Math.abs(random.nextInt()) % 4;
					laneSpeeds[currentLane] = 99;
					laneOffsets[currentLane] = 0;
					pendingSwap = true;
					// A join while the message screen is up brings the lobby back with a full
					// redraw.
					if (screenId == 4) {
						setScreen(90);
						firstFrame = true;
					}
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x0301:
				switch (resultCode) {
				case 1:
					flags = packet.readByte();
					playerLane = packet.readByte();
					battleMode = packet.readByte();
					packet.readByte();
					isPaused = true;
					initPlayerSlot();
					isPaused = false;
					firstFrame = true;
					return;
				default:
					switch (resultCode) {
					case -16:
						screenState = 18;
						break;
					case -12:
						screenState = 9;
						break;
					case -5:
						screenState = 4;
						break;
					case -4:
						screenState = 3;
						break;
					case -3:
						screenState = 2;
						break;
					default:
						screenState = 0;
						break;
					}
					pushScreen(4);
					return;
				}
			case 0x0302:
				switch (resultCode) {
				case 1:
					paused = false;
					flags = packet.readByte();
					playerLane = packet.readByte();
					battleMode = packet.readByte();
					packet.readByte();
					isPaused = true;
					initPlayerSlot();
					isPaused = false;
					firstFrame = true;
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x0400:
				if (resultCode == 1) {
					setScreen(92);
				}
				return;
			case 0x0402:
				if (resultCode == 1) {
					// Start of a command phase: no command chosen yet, the timer counts 10 steps
					// of 10 - difficulty frames each, and the quit dialog may be opened again.
					pendingAction = 99;
					setState(10 - difficulty);
					countdown = 10;
					moving = false;
					setScreen(94);
				}
				return;
			case 0x0404:
				if (resultCode == 1) {
					// One byte per lane 0–3, in lane order. For an occupied lane it becomes that
					// slot's flag; for an empty lane the byte is read and kept only in
					// maxLineLength.
					for (loopIndex = 0; loopIndex < 4; loopIndex++) {
						found = false;
						for (columnIndex = 0; columnIndex < 4; columnIndex++) {
							if (slotUsed[columnIndex] && lanePosition[columnIndex] == loopIndex) {
								currentLane = columnIndex;
								found = true;
								break;
							}
						}
						if (found) {
							slotFlag[currentLane] = packet.readByte();
						} else {
							maxLineLength = packet.readByte();
						}
					}
					maxLevel = packet.readByte();
					// Each action fills column loopIndex of every four-entry group. Only the first
					// four actions are stored.
					for (loopIndex = 0; loopIndex < maxLevel && loopIndex < 4; loopIndex++) {
						layout[0 + loopIndex] = packet.readByte();
						layout[4 + loopIndex] = packet.readByte();
						slotXs[0 + loopIndex] = packet.readShort();
						layout[8 + loopIndex] = packet.readByte();
						layout[12 + loopIndex] = packet.readByte();
						layout[16 + loopIndex] = packet.readByte();
						slotXs[4 + loopIndex] = packet.readShort();
						layout[20 + loopIndex] = packet.readByte();
						layout[24 + loopIndex] = packet.readByte();
						layout[28 + loopIndex] = packet.readByte();
					}
					packet.readByte();
					// A second-target block follows only for actions whose layout[24 + i] is 1, in
					// action order.
					for (loopIndex = 0; loopIndex < maxLevel && loopIndex < 4; loopIndex++) {
						if (layout[24 + loopIndex] == 1) {
							layout[32 + loopIndex] = packet.readByte();
							layout[36 + loopIndex] = packet.readByte();
							slotXs[8 + loopIndex] = packet.readShort();
							layout[40 + loopIndex] = packet.readByte();
						}
					}
					setScreen(99);
				}
				return;
			case 0x0407:
				if (resultCode == 1) {
					flags = packet.readByte();
					setScreen(104);
				}
				return;
			case 0x0408:
				if (resultCode == 1) {
					outcome = packet.readByte();
					// Mode 2 battles leave the win and loss totals unchanged.
					if (battleMode != 2) {
						if (outcome == 1) {
							playerWins++;
						} else {
							playerLosses++;
						}
					}
					resultScore = packet.readShort();
					resultType = packet.readByte();
					resultBonus = packet.readShort();
					resultCount = packet.readShort();
					rewardName = packet.readString(15);
					resultTotal = packet.readInt();
					packet.readByte();
					packet.readInt();
					packet.readByte();
					setScreen(105);
				}
				return;
			case 0x040B:
				if (resultCode == 1) {
					targetLane = packet.readByte();
					for (loopIndex = 0; loopIndex < 4; loopIndex++) {
						// The leaving participant is found by lane. Its side count is reduced only
						// if it still had HP, because a slot at 0 HP was already counted out in
						// updateTurn.
						if (slotUsed[loopIndex] && lanePosition[loopIndex] == targetLane) {
							currentLane = loopIndex;
							break;
						}
					}
					slotUsed[currentLane] = false;
					if (hp[currentLane] != 0) {
						if (lanePosition[currentLane] % 2 == lanePosition[0] % 2) {
							allyCount--;
						} else {
							enemyCount--;
						}
					}
				}
				return;
			case 0x040D:
				if (resultCode == 1) {
					headerText = packet.readString(14);
					pageCount = packet.readByte();
					currentPage = packet.readByte();
					setScreen(91);
				}
				return;
			case 0x0501:
				switch (resultCode) {
				case -49:
					screenState = 5;
					pushScreen(4);
					return;
				case -15:
					screenState = 5;
					pushScreen(4);
					return;
				case -6:
					screenState = 6;
					pushScreen(4);
					return;
				case 1:
					nickname = header;
					// Nickname saved: the stack drops two levels, past the confirm screen 86 and
					// the entry screen 85, back to the settings menu.
					popScreens(2);
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x0503:
				// Screen 84 is already on top, so pushScreen does not add a level. On success the
				// same screen goes on to edit the second phrase, with cursor set to 1.
				pushScreen(84);
				switch (resultCode) {
				case -49:
					screenState = 5;
					pushScreen(4);
					return;
				case 1:
					firstPhrase = header;
					cursorPos = 0;
					header = secondPhrase;
					cursor = 1;
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x0505:
				switch (resultCode) {
				case -49:
					screenState = 5;
					pushScreen(4);
					return;
				case 1:
					secondPhrase = header;
					popScreen();
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x0506:
				switch (battleMode) {
				case 0:
				case 1:
					setScreen(11);
					break;
				case 2:
					setScreen(12);
					break;
				default:
					break;
				}
				return;
			case 0x0508:
				switch (resultCode) {
				case 1:
					detailLevel = packet.readShort();
					levelRank = packet.readShort();
					detailPoints = packet.readShort();
					pointsRank = packet.readShort();
					detailWins = packet.readShort();
					winsRank = packet.readShort();
					detailLosses = packet.readShort();
					lossesRank = packet.readShort();
					pushScreen(81);
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x050A:
				switch (resultCode) {
				case 1:
					// All skills start as not owned (99). Each pair then gives a skill code and a
					// level; codes outside 3–13 are ignored.
					for (loopIndex = 0; loopIndex < 11; loopIndex++) {
						skillLevels[loopIndex] = 99;
					}
					pairCount = packet.readByte();
					for (loopIndex = 0; loopIndex < pairCount; loopIndex++) {
						slotIndex = packet.readByte();
						byte slotLevel = packet.readByte();
						if (slotIndex - 3 >= 0 && slotIndex - 3 < skillLevels.length) {
							skillLevels[slotIndex - 3] = slotLevel;
						}
					}
					// The equipped skills fill the first choices. For example, equipped {5, 7}
					// gives {5, 7, 3, 4} after the free entries are filled.
					for (loopIndex = 0; loopIndex < skillCount; loopIndex++) {
						skillChoices[loopIndex] = playerSkills[loopIndex];
					}
					// fill the remaining entries with values not used yet
					while (loopIndex < 4) {
						for (columnIndex = 0; columnIndex < 11; columnIndex++) {
							duplicate = false;
							for (scanIndex = 0; scanIndex < loopIndex; scanIndex++) {
								if (skillChoices[scanIndex] == 3 + columnIndex) {
									duplicate = true;
									break;
								}
							}
							if (!duplicate) {
								skillChoices[loopIndex] = (byte) (3 + columnIndex);
								break;
							}
						}
						loopIndex++;
					}
					pushScreen(82);
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x050C:
				switch (resultCode) {
				case 1:
					columnIndex = 0;
					// Owned choices are packed to the front of playerSkills in display order, and
					// the rest is padded with 99.
					for (loopIndex = 0; loopIndex < 4; loopIndex++) {
						int rankIndex = skillChoices[loopIndex] - 3;
						if (rankIndex >= 0 && rankIndex < skillLevels.length && skillLevels[rankIndex] != 99) {
							playerSkills[columnIndex] = skillChoices[loopIndex];
							columnIndex++;
						}
					}
					skillCount = columnIndex;
					for (loopIndex = columnIndex; loopIndex < 4; loopIndex++) {
						playerSkills[loopIndex] = 99;
					}
					popScreen();
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x050E:
				switch (resultCode) {
				case -1:
					screenState = 0;
					pushScreen(4);
					break;
				case 1: {
					byte amount = packet.readByte();
					// At most three entries are stored even if the count byte is larger; the
					// ranking screen is 170 or 171 depending on the choice made.
					for (int i = 0; i < amount && i < rankingPlaces.length; i++) {
						rankingPlaces[i] = packet.readInt();
						rankingNames[i] = packet.readString(12);
						rankingValues[i] = packet.readInt();
					}
					pushScreen(170 + choiceIndexes[choiceSlot]);
					break;
				}
				default:
					break;
				}
				return;
			case 0x0511:
				switch (resultCode) {
				case 1:
					playerExp = packet.readInt();
					playerGold = packet.readInt();
					playerPoints = packet.readInt();
					pushScreen(80);
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x0513:
				switch (resultCode) {
				case 1:
					playerAttack = packet.readInt();
					playerExp = packet.readInt();
					playerDefence = packet.readInt();
					pushScreen(83);
					return;
				default:
					screenState = 0;
					pushScreen(4);
					return;
				}
			case 0x0515:
				switch (resultCode) {
				case -1:
					screenState = 0;
					pushScreen(4);
					break;
				case 1:
					optionValues[level] = packet.readInt();
					lastValue = packet.readInt();
					// Opens the detail screen 162–164 that matches the menu choice.
					pushScreen(161 + choiceIndexes[choiceSlot] + 1);
					break;
				default:
					break;
				}
				return;
			case 0x0600:
				if (resultCode == 1) {
					stage = packet.readByte();
					for (int i = 0; i < 4; i++) {
						slotTitles[i] = packet.readString(16);
					}
					chargeCount = 0;
					setScreen(6);
				}
				return;
			default:
				break;
			}
			return;
		}
		// Reached when a reply arrives while suspended or when frameCounter is 1: the session is
		// stopped, the countdown parked and message 7 shown.
		screenState = 7;
		paused = false;
		stopGame();
		setState(-1);
		pushScreen(4);
	}

	public final void navigateList(int key) {
		if (screenFrames < 2) {
			return;
		}
		// Codes -1 and -3 move back and -2 and -4 move forward, wrapping at both ends of the count
		// entries. Key -5 confirms through processInput.
		if (key == -3 || key == -1) {
			if (this.choiceIndexes[this.choiceSlot] > 0) {
				--this.choiceIndexes[this.choiceSlot];
			} else {
				this.choiceIndexes[this.choiceSlot] = count - 1;
			}
		} else if (key == -4 || key == -2) {
			if (this.choiceIndexes[this.choiceSlot] < count - 1) {
				++this.choiceIndexes[this.choiceSlot];
			} else {
				this.choiceIndexes[this.choiceSlot] = 0;
			}
		}
		if (key == -5) {
			this.processInput();
		}
	}

	/**
	 * Same as navigateList for exactly two choices. Key -7 also picks choice 1 and confirms,
	 * except on screen 160 unless variant is 1.
	 */
	public final void navigateListLimited(int key) {
		if (screenFrames < 2) {
			return;
		}
		if (key == -3 || key == -1) {
			if (this.choiceIndexes[this.choiceSlot] > 0) {
				--this.choiceIndexes[this.choiceSlot];
			} else {
				this.choiceIndexes[this.choiceSlot] = 1;
			}
		} else if (key == -4 || key == -2) {
			if (this.choiceIndexes[this.choiceSlot] < 1) {
				++this.choiceIndexes[this.choiceSlot];
			} else {
				this.choiceIndexes[this.choiceSlot] = 0;
			}
		}
		if (key == -5) {
			this.processInput();
			return;
		}

		if (key != -7) {
			return;
		}

		if (this.screenId == 160 && this.variant != 1) {
			return;
		}

		this.choiceIndexes[this.choiceSlot] = 1;
		this.processInput();
	}

	@Override
	public synchronized void keyPressed(int keyCode) {
		// Codes -32 and -33 are ignored. Only the latest other key is kept until run takes it; a
		// key pressed while suspended is dropped, and -5 also resumes.
		if (keyCode == -32 || keyCode == -33) {
			return;
		}
		lastKeyCode = keyCode;
		if (suspended) {
			if (lastKeyCode == -5) {
				GameCanvas.resume(2);
			}
			lastKeyCode = -999;
		}
	}

    public final void handleKey(int key) {
        // Runs on the frame loop with the key taken from keyPressed. Every key restarts the idle
        // count, and the key also goes into keyCode, which processInput and the name-entry handler
        // read.
        idleCounter = 0;
        keyCode = key;
        switch (screenId) {
            case 6:
                // Screen 6: while the count is positive each key asks again with one more coin.
                // Otherwise stage 1 goes on to the welcome screen and stage 9 to the exit screen.
                if (chargeCount > 0) {
                    coins++;
                    sendRequest(258);
                } else if (stage == 1) {
                    setRootScreen(7);
                } else if (stage == 9) {
                    setScreen(300);
                }
                break;
            case 7:
                count = 2;
                showWelcome = false;
                setRootScreen(10);
                break;
            case 1:
                // Keys during the first four frames of the title are ignored. After that a missing
                // name opens name entry, message state 1 shows the message screen, and anything
                // else connects.
                if (screenFrames > 3) {
                    if (playerName.equals("")) {
                        choice = 0;
                        pushScreen(2);
                    } else if (screenState == 1) {
                        setScreen(4);
                    } else {
                        nextMode = 0;
                        active = false;
                        setScreen(10000);
                    }
                }
                break;
            case 2:
                handleNameEntryKey(keyCode);
                break;
            case 4:
                // While the quit question is up, left/right switch between its buttons; confirming
                // on button 0 exits, and button 1 closes the question.
                if (paused) {
                    if ((keyCode == -3) || (keyCode == -4)) {
                        pauseFrame = (pauseFrame + 1) % 2;
                    } else if (keyCode == -5) {
                        if (pauseFrame == 0) {
                            setScreen(300);
                        } else {
                            paused = false;
                            pauseFrame = 1;
                        }
                    }
                    return;
                }
                if (keyCode == -6) {
                    if ((screenState == 7) || (screenState == 1)) {
                        stopGame();
                        choice = 0;
                        showWelcome = true;
                        setScreen(2);
                        paused = false;
                    }
                    return;
                }
                if (keyCode == -7) {
                    if ((screenState == 7) || (screenState == 1)) {
                        paused = true;
                        pauseFrame = 1;
                    }
                    return;
                }
                if (keyCode == -5) {
                    // With no connection, message states 14–16 return to the screen below, 17
                    // reopens name entry, 1 returns to the title and the rest reconnect. With a
                    // connection, a pending screen is opened first, if one is set.
                    if (!GameThread.running) {
                        if ((screenState == 14) || (screenState == 15) || (screenState == 16)) {
                            popScreen();
                        } else if (screenState == 17) {
                            choice = 0;
                            showWelcome = true;
                            pushScreen(2);
                        } else if (screenState == 1) {
                            setRootScreen(1);
                        } else {
                            nextMode = 0;
                            setScreen(10000);
                        }
                    } else if (pendingScreen > -1) {
                        pushScreen(pendingScreen);
                        pendingScreen = -1;
                    } else {
                        // Assumes the message was pushed above another screen, so choiceSlot is at
                        // least 1. Below a result screen (105) the message stays; below the
                        // nickname confirm screen (86) two levels are removed.
                        switch (optionParams[choiceSlot - 1]) {
                            case 105:
                                break;
                            case 86:
                                popScreens(2);
                                break;
                            default:
                                popScreen();
                                break;
                        }
                    }
                }
                break;
            case 5:
                if ((keyCode == -3) || (keyCode == -4)) {
                    // Left and right toggle the sound prompt. Choosing "on" gives level 4 only if
                    // sound was off, so an earlier level is kept. The choice is saved before the
                    // title screen appears.
                    choiceIndexes[choiceSlot] = (choiceIndexes[choiceSlot] + 1) % 2;
                } else if (keyCode == -5) {
                    if (choiceIndexes[choiceSlot] == 0) {
                        if (soundLevel == 0) {
                            soundLevel = 4;
                        }
                    } else {
                        soundLevel = 0;
                    }
                    saveProfile();
                    setScreen(1);
                    playSound(1);
                }
                break;
            case 10:
                if (paused) {
                    if ((keyCode == -3) || (keyCode == -4)) {
                        pauseFrame = (pauseFrame + 1) % 2;
                    } else if (keyCode == -5) {
                        if (pauseFrame == 0) {
                            setScreen(300);
                        } else {
                            paused = false;
                        }
                    }
                    return;
                }
                if (keyCode == -6) {
                    stopGame();
                    choice = 0;
                    showWelcome = true;
                    cursorPos = 0;
                    pushScreen(2);
                    return;
                }
                if (keyCode == -7) {
                    paused = true;
                    pauseFrame = 1;
                    return;
                }
                navigateList(keyCode);
                break;
            case 11:
            case 12:
            case 16:
            case 87:
            case 161:
            case 162:
            case 163:
            case 164:
                if (keyCode == -7) {
                    popScreen();
                    return;
                }
                navigateList(keyCode);
                break;
            case 20:
                if (keyCode == -7) {
                    popScreen();
                    return;
                }
                navigateList(keyCode);
                break;
            case 21:
                if ((keyCode == -5) || (keyCode == -6)) {
                    // Room name: up to 12 letters from A–Z. OK (cell 26) needs at least 4 letters,
                    // sends request 768 and waits on screen 3, with the wait text chosen from the
                    // battle type.
                    if (header.length() <= 12) {
                        if (cursorPos < 26) {
                            if (header.length() < 12) {
                                header += (char) ('A' + cursorPos);
                            }
                        } else if ((cursorPos == 26) && (header.length() >= 4)) {
                            nextMode = 0;
                            switch (battleMode) {
                                case 0:
                                    nextMode = 2;
                                    break;
                                case 1:
                                    nextMode = 4;
                                    break;
                                case 2:
                                    nextMode = 4;
                            }
                            sendRequest(768);
                            setScreen(3);
                        }
                    }
                } else if (key == -7) {
                    if (header.length() == 0) {
                        popScreen();
                    } else {
                        header = header.substring(0, header.length() - 1);
                    }
                } else {
                    moveCursorWrap(key);
                }
                break;
            case 170:
            case 171:
                if (keyCode == -7) {
                    popScreen();
                    return;
                } else if (keyCode == -5) {
                    popScreen();
                    return;
                }
                break;
            case 80:
            case 81:
            case 83:
                if ((keyCode == -5) || (keyCode == -7)) {
                    popScreen();
                    return;
                }
                break;
            case 82:
                if (keyCode == -1) {
                    if (choiceIndexes[choiceSlot] > 0) {
                        choiceIndexes[choiceSlot]--;
                    } else {
                        choiceIndexes[choiceSlot] = 3;
                    }
                } else if (keyCode == -2) {
                    if (choiceIndexes[choiceSlot] < 3) {
                        choiceIndexes[choiceSlot]++;
                    } else {
                        choiceIndexes[choiceSlot] = 0;
                    }
                } else if (keyCode == -3) {
                    loop:
                    do {
                        // The labelled continue goes to the while test with duplicate true, so the
                        // value steps again until it differs from the other three. With {5, 4, …},
                        // left on entry 0 gives 5 → 4 (taken) → 3; below 3 it wraps to 13.
                        if (skillChoices[choiceIndexes[choiceSlot]] > 3) {
                            skillChoices[choiceIndexes[choiceSlot]]--;
                        } else {
                            skillChoices[choiceIndexes[choiceSlot]] = 13;
                        }
                        duplicate = false;
                        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                            if ((loopIndex != choiceIndexes[choiceSlot]) && (skillChoices[choiceIndexes[choiceSlot]] == skillChoices[loopIndex])) {
                                duplicate = true;
                                continue loop;
                            }
                        }
                    } while (duplicate);
                } else if (keyCode == -4) {
                    loop:
                    do {
                        if (skillChoices[choiceIndexes[choiceSlot]] < 13) {
                            skillChoices[choiceIndexes[choiceSlot]]++;
                        } else {
                            skillChoices[choiceIndexes[choiceSlot]] = 3;
                        }
                        duplicate = false;
                        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                            if ((loopIndex != choiceIndexes[choiceSlot]) && (skillChoices[choiceIndexes[choiceSlot]] == skillChoices[loopIndex])) {
                                duplicate = true;
                                continue loop;
                            }
                        }
                    } while (duplicate);
                }
                if ((keyCode == -5) || (keyCode == -7)) {
                    processInput();
                }
                break;
            case 84:
                // Phrase entry on a 28-cell grid: the first character is a capital, later ones
                // lower case, with up to 20 characters; cell 26 adds a space and cell 27 trims
                // trailing spaces and sends the phrase.
                if ((keyCode == -5) || (keyCode == -6)) {
                    if (header.length() == 0) {
                        if (cursorPos < 26) {
                            header += (char) ('A' + cursorPos);
                        }
                    } else if (header.length() <= 20) {
                        if (cursorPos < 26) {
                            if (header.length() < 20) {
                                header += (char) ('a' + cursorPos);
                            }
                        } else if (cursorPos == 26) {
                            if (header.length() < 20) {
                                header += ' ';
                            }
                        } else if (cursorPos == 27) {
                            nextMode = 5;
                            header = trimTrailingSpaces(header);
                            if (cursor == 0) {
                                sendRequest(1282);
                            } else {
                                sendRequest(1284);
                            }
                            setScreen(3);
                        }
                    }
                } else if (key == -7) {
                    // Deleting past the start of the second phrase goes back to the first (cursor
                    // 0); on an empty first phrase the screen closes.
                    if (header.length() == 0) {
                        if (cursor == 0) {
                            popScreen();
                            return;
                        }
                        cursor--;
                    } else {
                        header = header.substring(0, header.length() - 1);
                    }
                } else {
                    moveCursor(keyCode);
                }
                break;
            case 85:
                // Nickname entry, up to 8 characters; cell 26 asks for confirmation on screen 86
                // instead of sending at once.
                if ((keyCode == -5) || (keyCode == -6)) {
                    if (header.length() == 0) {
                        if (cursorPos < 26) {
                            header += (char) ('A' + cursorPos);
                        }
                    } else if (header.length() <= 8) {
                        if (cursorPos < 26) {
                            if (header.length() < 8) {
                                header += (char) ('a' + cursorPos);
                            }
                        } else if (cursorPos == 26) {
                            pushScreen(86);
                        }
                    }
                } else if (key == -7) {
                    if (header.length() == 0) {
                        popScreen();
                    } else {
                        header = header.substring(0, header.length() - 1);
                    }
                } else {
                    moveCursorWrap(keyCode);
                }
                break;
            case 86:
            case 160:
                navigateListLimited(keyCode);
                break;
            case 88:
                if (keyCode == -1) {
                    if (choiceIndexes[choiceSlot] > 0) {
                        choiceIndexes[choiceSlot]--;
                    } else {
                        choiceIndexes[choiceSlot] = 2;
                    }
                    return;
                }
                if (keyCode == -2) {
                    if (choiceIndexes[choiceSlot] < 2) {
                        choiceIndexes[choiceSlot]++;
                    } else {
                        choiceIndexes[choiceSlot] = 0;
                    }
                    return;
                }
                // Left and right change the selected option; key -5 is turned into -4 so it acts
                // like right.
                if ((keyCode == -3) || (keyCode == -4)) {
                    processInput();
                    return;
                }
                if (keyCode == -5) {
                    keyCode = -4;
                    processInput();
                    return;
                }
                if (key == -7) {
                    saveProfile();
                    // Leaving saves the profile locally. If score differs from the server value,
                    // request 290 is sent and the screen waits; otherwise it just closes.
                    if (score != goal) {
                        nextMode = 1;
                        setScreen(3);
                        sendRequest(290);
                        return;
                    } else {
                        popScreen();
                        playSound(1);
                        return;
                    }
                }
                break;
            case 89:
                if ((keyCode == -3)) {
                    if (helpPage > 0) {
                        helpPage--;
                    } else {
                        // The number of pages comes from the help topic chosen on the screen below
                        // (choiceSlot - 1); paging wraps at both ends.
                        helpPage = TextResources.helpPageCounts[choiceIndexes[choiceSlot - 1]] - 1;
                    }
                } else if ((keyCode == -4) || (keyCode == -5)) {
                    if (helpPage < TextResources.helpPageCounts[choiceIndexes[choiceSlot - 1]] - 1) {
                        helpPage++;
                    } else {
                        helpPage = 0;
                    }
                } else if (keyCode == -7) {
                    popScreen();
                    return;
                }
                break;
            case 94:
                if (confirming) {
                    // Quit dialog keys: button 0 stops the session and reconnects to the menu
                    // through screen 10000, and button 1 closes the dialog.
                    if ((keyCode == -3) || (keyCode == -4)) {
                        choiceIndex++;
                        choiceIndex %= 2;
                    } else if (keyCode == -5) {
                        if (choiceIndex == 0) {
                            showWelcome = false;
                            confirming = false;
                            stopGame();
                            setState(-1);
                            nextMode = 0;
                            active = false;
                            setScreen(10000);
                        } else {
                            confirming = false;
                        }
                    }
                    return;
                }
                pendingAction = 99;
                // Three direction keys pick the basic commands 2, 1 and 0. Down opens the skill
                // list only if at least one equipped skill is affordable (pendingAction 20 is only
                // an internal marker).
                if (keyCode == -1) {
                    pendingAction = 2;
                } else if (keyCode == -3) {
                    pendingAction = 1;
                } else if (keyCode == -4) {
                    pendingAction = 0;
                } else if (keyCode == -2) {
                    if (skillCount > 0) {
                        for (scanIndex = 0; scanIndex < skillCount; scanIndex++) {
                            if (mp[0] >= skillCosts[playerSkills[scanIndex] - 3]) {
                                pendingAction = 20;
                                break;
                            }
                        }
                    }
                } else if ((keyCode == -7) && (!moving)) {
                    moving = true;
                    confirming = true;
                    choiceIndex = 1;
                    startTime = System.currentTimeMillis();
                }
                if (pendingAction == 20) {
                    setScreen(95);
                    return;
                }
                if (pendingAction != 99) {
                    setScreen(96);
                    return;
                }
                break;
            case 95:
                if (keyCode == -1) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    } else {
                        selectedIndex = skillCount - 1;
                    }
                } else if (keyCode == -2) {
                    if (selectedIndex < skillCount - 1) {
                        selectedIndex++;
                    } else {
                        selectedIndex = 0;
                    }
                }
                if (keyCode == -5) {
                    // A skill is taken only if mp[0] covers its cost; its code becomes the
                    // command.
                    if (mp[0] >= skillCosts[playerSkills[selectedIndex] - 3]) {
                        pendingAction = playerSkills[selectedIndex];
                        setScreen(96);
                    }
                } else if (keyCode == -7) {
                    pendingAction = 99;
                    setScreen(94);
                }
                break;
            case 96:
                if ((keyCode == -1) || (keyCode == -2)) {
                    switch (pendingAction) {
                        case 0:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            // Target cycling: looks for a used slot on the same side as the
                            // current target but in a different lane. The search starts at slot 1
                            // for attacks and at slot 0 for the support skills 9 and 10; with no
                            // other candidate the target stays.
                            for (loopIndex = 1; loopIndex < 4; loopIndex++) {
                                if (slotUsed[loopIndex] && (lanePosition[loopIndex] % 2 == lanePosition[targetSlot] % 2) && (lanePosition[loopIndex] != lanePosition[targetSlot])) {
                                    targetSlot = loopIndex;
                                    return;
                                }
                            }
                            break;
                        case 9:
                        case 10:
                            for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                                if (slotUsed[loopIndex] && (lanePosition[loopIndex] % 2 == lanePosition[targetSlot] % 2) && (lanePosition[loopIndex] != lanePosition[targetSlot])) {
                                    targetSlot = loopIndex;
                                    return;
                                }
                            }
                            break;
                    }
                    return;
                }
                if (keyCode == -5) {
                    beginDrag();
                    return;
                }
                if (keyCode == -7) {
                    switch (pendingAction) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                            setScreen(95);
                            break;
                        default:
                            setScreen(94);
                            break;
                    }
                    return;
                }
                break;
            case 97:
                if ((screenFrames > 0) && (keyCode == -5)) {
                    endDrag();
                    return;
                }
                break;
            case 105:
                // The result screen accepts the confirm key only after one second. It then resets
                // the stack to the main menu and reopens the submenu of the battle type just
                // played, placing the cursor on the matching entry for modes 1 and 2.
                if (screenFrames > (1000 / frameMillis) && (keyCode == -5)) {
                    setRootScreen(10);
                    switch (battleMode) {
                        case 1:
                            pushScreen(11);
                            choiceIndexes[choiceSlot] = 1;
                            break;
                        case 2:
                            choiceIndexes[choiceSlot] = 1;
                            pushScreen(12);
                            break;
                        case 0:
                            pushScreen(11);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    // Step towards the target values in about five frames, moving at least one unit per frame.
    static void computeSlotStep() {
        // Example: hp 100 toward hpFull 37 gives slotDX -63 and a step of -12. updateBars shows
        // 88, 76, 64, 52, 40, then updateTurn sets 37 once index reaches 5. Only the HP difference
        // is kept in slotDX, for the floating number.
        slotDX[loopIndex] = hpFull[loopIndex] - hp[loopIndex];
        hpStep[loopIndex] = slotDX[loopIndex] / 5;
        if (hpStep[loopIndex] == 0) {
            if (hpFull[loopIndex] > hp[loopIndex]) {
                hpStep[loopIndex] = 1;
            } else if (hpFull[loopIndex] < hp[loopIndex]) {
                hpStep[loopIndex] = -1;
            }
        }
        mpStep[loopIndex] = (mpFull[loopIndex] - mp[loopIndex]) / 5;
        if (mpStep[loopIndex] == 0) {
            if (mpFull[loopIndex] > mp[loopIndex]) {
                mpStep[loopIndex] = 1;
            } else if (mpFull[loopIndex] < mp[loopIndex]) {
                mpStep[loopIndex] = -1;
            }
        }
    }

    /**
     * Prepares the action at resultIndex. It finds the actor, target and optional second target by
     * lane, sets their final HP/MP values and steps, and picks their reaction states. It then puts
     * the actor into its opening state, with stateDuration taken from the state frame table.
     */
    final void initSlots() {
        stateTick = 0;
        // -1 means that this action has no second target; index -1 keeps updateBars idle until the
        // hit starts.
        maxRows = -1;
        index = -1;
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex]) {
                slotState[loopIndex] = 0;
                slotAnimTick[loopIndex] = 0;
                slotAnimLimit[loopIndex] = 0;
                slotDX[loopIndex] = 0;
                if (lanePosition[loopIndex] == layout[0 + resultIndex]) {
                    activeSlot = loopIndex;
                    hpFull[loopIndex] = slotXs[0 + resultIndex];
                    mpFull[loopIndex] = layout[8 + resultIndex];
                    computeSlotStep();
                }
                if (lanePosition[loopIndex] == layout[12 + resultIndex]) {
                    focusSlot = loopIndex;
                    hpFull[loopIndex] = slotXs[4 + resultIndex];
                    mpFull[loopIndex] = layout[20 + resultIndex];
                    computeSlotStep();
                    // Reaction 2 plays state 5 on the target; reaction 1 plays state 4 when the
                    // target's flag from the turn result is 1 and state 1 otherwise. startAttack
                    // applies the chosen state.
                    switch (layout[16 + resultIndex]) {
                        case 2:
                            pageIndex = 5;
                            break;
                        case 1:
                            if (slotFlag[focusSlot] == 1) {
                                pageIndex = 4;
                            } else {
                                pageIndex = 1;
                            }
                            break;
                    }
                }
                if ((layout[24 + resultIndex] > 0) && (lanePosition[loopIndex] == layout[32 + resultIndex])) {
                    maxRows = loopIndex;
                    hpFull[loopIndex] = slotXs[8 + resultIndex];
                    mpFull[loopIndex] = layout[40 + resultIndex];
                    computeSlotStep();
                    switch (layout[36 + resultIndex]) {
                        case 1:
                            if (slotFlag[maxRows] == 1) {
                                colCount = 4;
                            } else {
                                colCount = 1;
                            }
                            break;
                        case 2:
                            colCount = 5;
                            break;
                    }
                }
            }
        }
        switch (layout[4 + resultIndex]) {
            // Action 0 starts with a walk (state 2): the actor moves from x 42 to screenWidth - 67
            // over the state's frames, so a width of 176 gives 67 pixels divided by the frame
            // count. In two-row battles where the target is on the other row, it also moves 46
            // pixels up or down.
            case 0:
                slotState[activeSlot] = 2;
                barY = (screenWidth - 67 - 42) / TextResources.stateFrames[slotState[activeSlot]];
                if (battleMode == 0) {
                    barOffset = 0;
                    break;
                }
                if ((lanePosition[activeSlot] / 2) == (layout[12 + resultIndex] / 2)) {
                    barOffset = 0;
                    break;
                }
                if ((lanePosition[activeSlot] / 2) == 0) {
                    barOffset = 46 / TextResources.stateFrames[slotState[activeSlot]];
                    break;
                } else {
                    barOffset = -46 / TextResources.stateFrames[slotState[activeSlot]];
                    break;
                }
            // Other action codes go straight to states 12, 8 or 13 at the actor's home position.
            case 2:
            case 9:
            case 10:
                slotState[activeSlot] = 12;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                slotState[activeSlot] = 8;
                break;
            case 11:
            case 12:
            case 13:
                slotState[activeSlot] = 13;
                break;
        }
        stateDuration = TextResources.stateFrames[slotState[activeSlot]];
    }

    public final void showMenu() {
        // Login request sent when the connection is ready: 278 carries the label, 262 does not.
        if (active) {
            sendRequest(278);
        } else {
            sendRequest(262);
        }
    }

    public final void startGame() {
        idleDisabled = false;
        // The network thread is created once, at maximum priority, and reused while it exists;
        // stopGame drops it so the next start creates a new one.
        if (!GameThread.running) {
            if (connection == null) {
                connection = new GameThread();
                connection.setPriority(10);
                connection.start();
            }
            GameThread.attach(this);
            hintShown = true;
            connection.connect(serverHost, serverPort);
        }
    }

    public static void stopGame() {
        // Clears the network flags, gives the thread 400 ms to notice, then shuts it down.
        // quitting marks that a session existed, and the countdown is parked so no command timer
        // fires after the stop.
        stopped = true;
        GameThread.running = false;
        GameThread.connected = false;
        IdleTimer.enabled = false;
        waitMillis(400L);
        if (connection != null) {
            GameThread.shutdown();
        }
        connection = null;
        quitting = true;
        setState(-1);
        waitMillis(100L);
    }

    public final void restartGame() {
        stopGame();
        // A negative screenState stops the connection without showing the message screen.
        if (screenState <= -1) {
            return;
        }
        resumeGame();
    }

    final void resumeGame() {
        if (suppressNext) {
            suppressNext = false;
            return;
        }
        setScreen(4);
    }

    /**
     * Turns a reported state into a message: codes below 10 become message 7. A report that
     * arrives after stopGame has set stopped is not shown, and the flag is cleared in either case.
     */
    public final void setScreenState(int state) {
        if (!stopped) {
            if (state < 10) {
                screenState = 7;
            } else {
                screenState = state;
            }
            restartGame();
        }
        stopped = false;
    }

    /**
     * Hiding the canvas tells the menu object first, then pauses through suspend.
     */
    public void hideNotify() {
        notifyChanged();
        suspend(1);
    }

    public void showNotify() {
        suspend(1);
    }

    /**
     * Draws a panel in one of several styles. Styles 0 and 7 centre a box on (x, y), with even
     * sizes and corner pieces from iconImages 2 and 3; style 0 also fills it black first. Style 1
     * is a framed name plate. Style 3 is a white highlight just outside the rectangle. All other
     * styles fill a dark frame with a black inside.
     */
    public final void drawPanel(Graphics graphics, int x, int y, int width, int height, int style) {
        int darkColor = 0x525152;
        int whiteColor = 0xFFFFFF;

        switch (style) {
            case 0:
            case 7:
                // Rounding odd sizes up keeps the halving exact: a width of 29 becomes 30 and
                // panelX is x - 15.
                if (width % 2 == 1) width++;
                if (height % 2 == 1) height++;
                panelX = x - width / 2;
                panelY = y - height / 2;
                if (style == 0) {
                    GraphicsUtil.fillRect(graphics, panelX, panelY, width, height, 0);
                }
                GraphicsUtil.fillBackground(graphics, panelX + 1, panelY + 1, width - 2, height - 2, 0xADAAAD);

                drawLeftHalfOn(graphics, panelX + imageOffsetX[2], panelY + imageOffsetY[2], iconImages[2]);
                drawRightHalfOn(graphics, panelX + width + imageOffsetX[2], panelY + imageOffsetY[2], iconImages[2]);
                drawLeftHalfOn(graphics, panelX + imageOffsetX[3], panelY + height - 2 - 5 + imageOffsetY[3], iconImages[3]);
                drawRightHalfOn(graphics, panelX + width + imageOffsetX[3], panelY + height - 2 - 5 + imageOffsetY[3], iconImages[3]);
                break;

            case 1:
                drawRectOnGraphics(graphics, x, y, width, height, 0x000000);

                setGraphicsColor(graphics, 0xBDBABD);
                drawLineOnGraphics(graphics, x + 14, y, x + width - 14 - 1, y);
                drawLineOnGraphics(graphics, x + 14, y + height - 1, x + width - 14 - 1, y + height - 1);

                setGraphicsColor(graphics, 0x949A94);
                drawLineOnGraphics(graphics, x + 1, y, x + 13, y);
                drawLineOnGraphics(graphics, x + width - 14, y, x + width - 2, y);
                drawLineOnGraphics(graphics, x + 1, y + height - 1, x + 13, y + height - 1);
                drawLineOnGraphics(graphics, x + width - 14, y + height - 1, x + width - 2, y + height - 1);

                setGraphicsColor(graphics, 0xADAAAD);
                drawLineOnGraphics(graphics, x + 5, y, x + 8, y);
                drawLineOnGraphics(graphics, x + width - 9, y, x + width - 6, y);
                drawLineOnGraphics(graphics, x + 5, y + height - 1, x + 8, y + height - 1);
                drawLineOnGraphics(graphics, x + width - 9, y + height - 1, x + width - 6, y + height - 1);

                setGraphicsColor(graphics, 0x949A94);
                drawLineOnGraphics(graphics, x, y + 1, x, y + height - 2);
                drawLineOnGraphics(graphics, x + width - 1, y + 1, x + width - 1, y + height - 2);

                setGraphicsColor(graphics, 0xADAAAD);
                drawLineOnGraphics(graphics, x, y + 4, x, y + height - 5);
                drawLineOnGraphics(graphics, x + width - 1, y + 4, x + width - 1, y + height - 5);
                break;

            case 2:
            case 4:
            case 5:
            case 6:
            default:
                GraphicsUtil.fillRect(graphics, x, y + 1, 1, height - 2, darkColor);
                GraphicsUtil.fillRect(graphics, x + width - 1, y + 1, 1, height - 2, darkColor);

                // This style fills column by column using the shared columnIndex, so any caller
                // that relies on columnIndex must not draw with it in between.
                for (columnIndex = 1; columnIndex < width - 1; columnIndex++) {
                    GraphicsUtil.fillRect(graphics, x + columnIndex, y, 1, height, darkColor);
                    GraphicsUtil.fillRect(graphics, x + columnIndex, y + 1, 1, height - 2, 0x000000);
                }
                break;

            case 3:
                setGraphicsColor(graphics, whiteColor);
                drawLineOnGraphics(graphics, x, y - 1, x + width - 1, y - 1);
                drawLineOnGraphics(graphics, x, y + height, x + width - 1, y + height);
                drawLineOnGraphics(graphics, x - 1, y, x - 1, y + height - 1);
                drawLineOnGraphics(graphics, x + width, y, x + width, y + height - 1);

                drawDot(graphics, x, y, whiteColor);
                drawDot(graphics, x + width - 1, y, whiteColor);
                drawDot(graphics, x, y + height - 1, whiteColor);
                drawDot(graphics, x + width - 1, y + height - 1, whiteColor);
                break;
        }
    }

    public final void processInput() {
        switch (screenId) {
            case 162:
            case 163:
            case 164:
                menuKind = screenId;
                // Item code = (detail screen offset + 1) × 10 + cursor + 1: on screen 163 with the
                // cursor on row 2 this gives 2 × 10 + 3 = 23.
                selectedItem = (optionParams[choiceSlot] - 162 + 1) * 10 + choiceIndexes[choiceSlot] + 1;

                nextMode = 1;
                setScreen(3);
                sendRequest(1293);
                return;

            case 160:
                switch (mode2) {
                    case 0:
                    case 2:
                        restartGame();
                        setScreen(1);
                        return;
                    case 1:
                        // On notice layout 1, choice 0 shows the waiting screen with text 5. The
                        // other choice, and layouts 0 and 2, restart and return to the title.
                        if (choiceIndexes[choiceSlot] == 0) {
                            nextMode = 5;
                            setScreen(3);
                            return;
                        }
                        restartGame();
                        setScreen(1);
                        return;
                }
                return;

            case 161:
                level = (byte) choiceIndexes[choiceSlot];
                nextMode = 1;
                setScreen(3);
                sendRequest(1300);
                return;

            case 82:
                nextMode = 5;
                setScreen(3);
                sendRequest(1291);
                return;

            case 87:
                pushScreen(89);
                return;

            case 86:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        nextMode = 5;
                        setScreen(3);
                        sendRequest(1280);
                        return;
                    case 1:
                        popScreens(1);
                        return;
                }
                return;

            case 84:
                return;

            case 88:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        // Difficulty wraps 0 → 1 → 2 → 0 to the right and the other way to the
                        // left; score flips between 0 and 1 on either key.
                        if (keyCode == -4) {
                            difficulty++;
                            if (difficulty > 2) {
                                difficulty = 0;
                            }
                            return;
                        } else if (keyCode == -3) {
                            difficulty--;
                            if (difficulty < 0) {
                                difficulty = 2;
                            }
                            return;
                        }
                        return;

                    case 1:
                        if (keyCode == -3 || keyCode == -4) {
                            score = (score + 1) % 2;
                        }
                        return;

                    case 2:
                        if (keyCode == -3) {
                            lowerSound();
                            return;
                        } else if (keyCode == -4) {
                            raiseSound();
                            return;
                        }
                        return;
                }
                return;

            case 10:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        pushScreen(11);
                        return;
                    case 1:
                        pushScreen(12);
                        return;
                    case 2:
                        pushScreen(16);
                        return;
                    case 3:
                        // Menu entries that need server data show the waiting screen and send
                        // their request; the reply handler then pushes the screen that shows the
                        // data.
                        nextMode = 1;
                        setScreen(3);
                        sendRequest(288);
                        return;
                    case 4:
                        pushScreen(87);
                        return;
                    case 5:
                        pushScreen(161);
                        return;
                }
                return;

            case 12:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        battleMode = 2;
                        nextMode = 3;
                        setScreen(3);
                        sendRequest(512);
                        return;
                    case 1:
                        battleMode = 2;
                        pushScreen(21);
                        return;
                    case 2:
                        pushScreen(87);
                        return;
                    case 3:
                        pushScreen(161);
                        return;
                }
                return;

            case 16:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        nextMode = 1;
                        setScreen(3);
                        sendRequest(1296);
                        return;
                    case 1:
                        nextMode = 1;
                        setScreen(3);
                        sendRequest(1287);
                        return;
                    case 2:
                        nextMode = 1;
                        setScreen(3);
                        sendRequest(1289);
                        return;
                    case 3:
                        nextMode = 1;
                        setScreen(3);
                        sendRequest(1298);
                        return;
                    case 4:
                        cursorPos = 0;
                        cursor = 0;
                        header = firstPhrase;
                        pushScreen(84);
                        return;
                    case 5:
                        cursorPos = 0;
                        header = nickname;
                        pushScreen(85);
                        return;
                }
                return;

            case 20:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        battleMode = 0;
                        break;
                    case 1:
                        battleMode = 1;
                        break;
                }
                pushScreen(21);
                return;

            case 11:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        battleMode = 0;
                        nextMode = 2;
                        setScreen(3);
                        sendRequest(512);
                        return;
                    case 1:
                        battleMode = 1;
                        nextMode = 2;
                        setScreen(3);
                        sendRequest(512);
                        return;
                    case 2:
                        pushScreen(20);
                        return;
                    case 3:
                        pushScreen(87);
                        return;
                    case 4:
                        pushScreen(161);
                        return;
                }
                return;
        }
    }

    final void drawMenuPanel() {
        paintScreen();
        drawPanel(screenGraphics, centerX, centerY, 116, 76, 0);

        for (int i = 0; i < 4; i++) {
            drawCenteredLabel(screenGraphics, centerX, centerY - 31 + 12 * i, slotTitles[i], 0xFFFFFF);
        }

        drawCursorIcon(centerY + 22);
    }

    /**
     * Draws the action animation frame. Every other slot is drawn first according to its state:
     * idle, knocked back, hit or death. The actor is drawn last, so it appears on top, in its
     * walk, death or table-driven pose.
     */
    final void drawSlots() {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex] && loopIndex != activeSlot) {
                switch (slotState[loopIndex]) {
                    case 0:
                        drawSlot(screenGraphics);
                        break;
                    case 1:
                    case 4:
                        setSpriteSmall();
                        break;
                    case 5:
                        setSpriteMedium();
                        break;
                    case 6:
                        setSpriteWeapon();
                        break;
                    default:
                        setSpriteStats();
                        break;
                }
            }
        }

        loopIndex = activeSlot;
        switch (slotState[activeSlot]) {
            case 2:
            case 28:
                setSpriteDefault();
                return;
            case 6:
                setSpriteWeapon();
                return;
            default:
                setSpriteStats();
                return;
        }
    }

    final void setSpriteSmall() {
        // Knock-back state: kind 2 uses frames 21 further into frameBase, and the slot slides 2
        // pixels left per frame.
        spriteIndex = slotState[loopIndex];
        if (slotKind[loopIndex] == 2) {
            spriteIndex += 21;
        }
        slotImage[loopIndex] = frameBase[spriteIndex];
        slotX[loopIndex] -= 2;
        slotAnim[loopIndex] = -1;
        drawSlot(screenGraphics, loopIndex);
    }

    final void setSpriteMedium() {
        if (slotKind[loopIndex] == 2) {
            spriteIndex = 26;
        } else {
            spriteIndex = 5;
        }
        slotImage[loopIndex] = frameBase[spriteIndex];

        // Heavy hit: a 6-pixel jolt with sound 3 on its first tick, 2 pixels on the next, then it
        // holds still.
        if (slotAnimTick[loopIndex] == 0) {
            slotX[loopIndex] -= 6;
            playSound(3);
        } else if (slotAnimTick[loopIndex] == 1) {
            slotX[loopIndex] -= 2;
        }

        slotAnim[loopIndex] = -1;
        drawSlot(screenGraphics, loopIndex);
    }

    final void setSpriteWeapon() {
        if (slotKind[loopIndex] == 2) {
            spriteIndex = 27;
        } else {
            spriteIndex = 6;
        }
        // Death state: the frame follows the shared stateTick.
        slotImage[loopIndex] = frameBase[spriteIndex] + stateTick;

        slotAnim[loopIndex] = -1;
        drawSlot(screenGraphics, loopIndex);
    }

    final void setSpriteDefault() {
        if (slotKind[loopIndex] == 2) {
            slotImage[loopIndex] = frameBase[23];
        } else {
            slotImage[loopIndex] = frameBase[2];
        }
        // The actor walks by the per-frame steps worked out in initSlots or updateTurn.
        slotX[loopIndex] += barY;
        slotY[loopIndex] += barOffset;

        slotAnim[loopIndex] = -1;
        drawSlot(screenGraphics, loopIndex);
    }

    final void setSpriteStats() {
        spriteIndex = slotState[loopIndex];
        if (slotKind[loopIndex] == 2 && spriteIndex == 3) {
            spriteIndex = 24;
        }

        // In state 12 the frame stops at 4 from tick 4 on; the real tick is saved and restored
        // after drawing so updateTurn's timing is not disturbed.
        if (spriteIndex == 12 && stateTick >= 4) {
            savedTick = stateTick;
            stateTick = 4;
        }

        slotImage[loopIndex] = frameBase[spriteIndex] + stateTick;

        // Motion bytes: bit 7 is the sign, the low seven bits the distance
        maxLineLength = frameMotion[spriteIndex][3 * stateTick + 1];
        slotX[loopIndex] += ((maxLineLength & 0x80) > 0 ? -1 : 1) * (maxLineLength & 0x7F);

        maxLineLength = frameMotion[spriteIndex][3 * stateTick + 2];
        slotY[loopIndex] += ((maxLineLength & 0x80) > 0 ? -1 : 1) * (maxLineLength & 0x7F);

        drawSlot(screenGraphics, loopIndex);

        if (spriteIndex == 12 && stateTick >= 4) {
            stateTick = savedTick;
        }
    }

    final void drawSlot(Graphics graphics) {
        // Idle animation for living slots. On the frame where screenFrames % 4 equals the slot's
        // phase it flips between frames 0 and 1: phase 2 gives frame 0 on frame 2, frame 1 on
        // frame 6 and frame 0 on frame 10. Any other frame code falls back to 0.
        if (hp[loopIndex] > 0) {
            // On the result screens after a win, slots not of kind 2 play a three-frame pose
            // instead, moved by the motion byte last left in maxLineLength.
            if ((screenId == 104 || screenId == 105) && slotKind[loopIndex] != 2 && outcome == 1) {
                if (screenFrames < 3) {
                    slotImage[loopIndex] = frameBase[spriteIndex] + screenFrames;
                    slotX[loopIndex] += ((maxLineLength & 0x80) > 0 ? -1 : 1) * (maxLineLength & 0x7F);
                    slotY[loopIndex] += ((maxLineLength & 0x80) > 0 ? -1 : 1) * (maxLineLength & 0x7F);
                }
            } else {
                if (screenFrames % 4 == slotPhase[loopIndex]) {
                    slotImage[loopIndex] = screenFrames / 4 % 2;
                }

                if (slotImage[loopIndex] != 0 && slotImage[loopIndex] != 1) {
                    slotImage[loopIndex] = 0;
                }
            }
        } else {
            // A slot with no HP shows the second frame of the death state.
            slotImage[loopIndex] = frameBase[6] + 1;
        }
        slotAnim[loopIndex] = -1;

        if (slotState[activeSlot] == 12 && loopIndex == focusSlot && stateTick >= 4) {
            slotAnim[loopIndex] = 10 + stateTick - 4;
        }
        drawSlot(graphics, loopIndex);
    }

    final void drawSlotsByRow(Graphics graphics, int side) {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex]) {
                boolean isActive = true;

                // Sides 0 and 1 show the slots whose lane parity matches. Side 2 shows the
                // winners: the player's side after outcome 1, the other side otherwise.
                if (lanePosition[loopIndex] % 2 != side) {
                    if (side != 2) {
                        isActive = false;
                    } else if (outcome == 1) {
                        isActive = lanePosition[loopIndex] % 2 == lanePosition[0] % 2;
                    } else {
                        isActive = lanePosition[loopIndex] % 2 != lanePosition[0] % 2;
                    }
                }

                if (isActive) {
                    // Even lanes sit on the left edge and odd lanes on the right; lane / 2 puts
                    // the name plate at the top (y 12) or above the bottom bars.
                    drawPanel(graphics, lanePosition[loopIndex] % 2 == 0 ? 0 : screenWidth - 60, lanePosition[loopIndex] / 2 == 0 ? 12 : screenHeight - 12 - 15, 60, 15, 1);
                    drawCenteredLabelOnScreen(lanePosition[loopIndex] % 2 == 0 ? 30 : screenWidth - 30, lanePosition[loopIndex] / 2 == 0 ? 14 : screenHeight - 12 - 15 + 2, slotNames[loopIndex], 0xFA4100);

                    drawX = centerX;
                    drawY = lanePosition[loopIndex] / 2 == 0 ? 38 : screenHeight - 12 - 15 - 11;

                    drawPanel(graphics, drawX, drawY, screenWidth, 22, 0);
                    drawCenteredLabelOnScreen(drawX, drawY - 5, side == 2 ? slotSecondPhrases[loopIndex] : slotFirstPhrases[loopIndex], 0xFFFFFF);
                }
            }
        }
    }

    final void drawInfoPanel() {
        drawPanel(screenGraphics, centerX, centerY, 78, 86, 0);
        drawCenteredLabel(screenGraphics, centerX, centerY - 34, slotNames[currentLane], 0xFFFFFF);
        drawCenteredLabel(screenGraphics, centerX, centerY - 20, texts[27] + "." + slotLevels[currentLane], 0xFFFFFF);

        drawNumberStyle0(screenGraphics, centerX + 22, centerY + 12, slotWins[currentLane]);
        drawLeftLabel(screenGraphics, centerX - 27, centerY + 11, texts[49], 0xFFFFFF);

        drawNumberStyle0(screenGraphics, centerX + 22, centerY + 24, slotLosses[currentLane]);
        drawLeftLabel(screenGraphics, centerX - 27, centerY + 23, texts[50], 0xFFFFFF);
    }

    final void drawAllSlots(Graphics graphics) {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex]) {
                drawSlot(graphics);
            }
        }
    }

    final void drawSlotName(Graphics graphics) {
        if (lanePosition[targetSlot] % 2 == 0) {
            // Blinking target marker: the name alternates with the alternate name on odd turns
            // when one exists, and the arrow switches between its two frame rows on even and odd
            // frames.
            drawCenteredLabel(graphics, 30, lanePosition[targetSlot] / 2 == 0 ? 14 : screenHeight - 12 - 15 + 2, slotAltNames[targetSlot].length() == 0 || blinkCounter % 2 == 0 ? slotNames[targetSlot] : slotAltNames[targetSlot], 0xFA4100);
            if (screenFrames % 2 == 0) {
                drawLeftHalfHeight(graphics, imageOffsetX[48], (lanePosition[targetSlot] / 2 == 0 ? 19 : screenHeight - 19) + imageOffsetY[48], 12, iconImages[48]);
            } else {
                drawLeftHalfFrame(graphics, imageOffsetX[48] + 1, (lanePosition[targetSlot] / 2 == 0 ? 19 : screenHeight - 19) + imageOffsetY[48], iconImages[48], 12, 1);
            }
        } else {
            drawCenteredLabel(graphics, screenWidth - 30, lanePosition[targetSlot] / 2 == 0 ? 14 : screenHeight - 12 - 15 + 2, slotAltNames[targetSlot].length() == 0 || blinkCounter % 2 == 0 ? slotNames[targetSlot] : slotAltNames[targetSlot], 0xFA4100);
            if (screenFrames % 2 == 0) {
                drawRightHalfHeight(graphics, screenWidth - (1 + imageOffsetX[48]), (lanePosition[targetSlot] / 2 == 0 ? 19 : screenHeight - 19) + imageOffsetY[48], 12, iconImages[48]);
            } else {
                drawRightHalfFrame(graphics, screenWidth - (2 + imageOffsetX[48]), (lanePosition[targetSlot] / 2 == 0 ? 19 : screenHeight - 19) + imageOffsetY[48], 12, iconImages[48]);
            }
        }
    }

    final void drawStatsPanel2() {
        drawPanel(screenGraphics, centerX, centerY, 102, 86, 0);

        drawCenteredLabelOnScreen(centerX, centerY - 30, headerText, 0xFFFFFF);
        drawCenteredLabelOnScreen(centerX, centerY - 15, texts[26] + currentPage + "/" + pageCount, 0xFFFFFF);

        // Lists the participants in lanes 1 and 3 only, on two fixed rows.
        for (loopIndex = 1; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex]) {
                if (lanePosition[loopIndex] == 1) {
                    drawCenteredLabelOnScreen(centerX - 24, centerY + 4, slotNames[loopIndex], 0xFFFFFF);
                    drawLeftLabelOnScreen(centerX + 4, centerY + 4, texts[27] + "" + slotLevels[loopIndex], 0xFFFFFF);
                } else if (lanePosition[loopIndex] == 3) {
                    drawCenteredLabelOnScreen(centerX - 24, centerY + 20, slotNames[loopIndex], 0xFFFFFF);
                    drawLeftLabelOnScreen(centerX + 4, centerY + 20, texts[27] + "" + slotLevels[loopIndex], 0xFFFFFF);
                }
            }
        }
    }

    static void resetSlider() {
        // Slider speed: 4, 8 or 5 pixels per frame, each with one chance in three.
        maxLineLength = Math.abs(random.nextInt()) % 3;
        switch (maxLineLength) {
            case 0:
                moveStep = 4;
                break;
            case 1:
                moveStep = 8;
                break;
            default:
                moveStep = 5;
                break;
        }

        setState(1);
        // The handle starts at centerX - 44, which is 72 pixels left of the mark at centerX - 44 +
        // 72.
        cursorPosition = centerX - 44;
        panelVisible = true;
    }

    final void drawSlider(Graphics graphics) {
        if (panelVisible) {
            int sliderY = centerY;
            if (battleMode == 0) {
                sliderY = baseY - 26;
            }

            drawPanel(graphics, centerX, sliderY + 3, 110, 38, 0);

            GraphicsUtil.drawImage(graphics, iconImages[35], centerX - 44 + imageOffsetX[35], sliderY + imageOffsetY[35], 0);
            GraphicsUtil.drawImage(graphics, iconImages[36], centerX - 44 + imageOffsetX[36], sliderY + imageOffsetY[36], 0);
            GraphicsUtil.drawImage(graphics, iconImages[37], centerX - 44 + imageOffsetX[37], sliderY + imageOffsetY[37], 0);
        }
    }

    final void drawSliderHandle(Graphics graphics) {
        int sliderY = centerY;
        if (battleMode == 0) {
            sliderY = baseY - 26;
        }

        // On screen 98 the picture shows the score: 100 and 20 have their own pictures at the
        // mark; any other score shows a marker at the handle.
        if (screenId == 98) {
            if (dragResult == 100) {
                GraphicsUtil.drawImage(graphics, iconImages[52], centerX - 44 + 72 + imageOffsetX[52], sliderY + imageOffsetY[52], 0);
                playSound(0);
            } else if (dragResult == 20) {
                GraphicsUtil.drawImage(graphics, iconImages[53], centerX - 44 + 72 + imageOffsetX[53], sliderY + imageOffsetY[53], 0);
            } else {
                GraphicsUtil.drawImage(graphics, iconImages[49], cursorPosition - 20 + altImageOffsetX[35], sliderY - 11 + altImageOffsetY[35], 0);
                playSound(0);
            }
        }

        if (screenFrames % 2 == 0) {
            GraphicsUtil.drawImage(graphics, iconImages[38], centerX - 44 + 72 + imageOffsetX[38], sliderY + imageOffsetY[38], 0);
        }

        GraphicsUtil.drawImage(graphics, iconImages[34], cursorPosition + imageOffsetX[34], sliderY + imageOffsetY[34], 0);

        // Passing the mark while the slider is running ends the drag; the clamp in updateState
        // always lets the handle pass it.
        if (screenId == 97 && cursorPosition > centerX - 44 + 72) {
            endDrag();
        }
    }

    final void beginDrag() {
        // The countdown is cleared, and screen 97 sets it to 1 again on its first frame through
        // resetSlider.
        counter = 0;
        setScreen(97);
    }

    final void endDrag() {
        counter = 0;
        if (pendingAction > 2) {
            dragResult = 0;
        } else {
            // Scores for the basic commands: with the start at 76 and the mark at 148, stopping at
            // 116 gives 20 + 40 = 60, stopping on 148 gives 100, and passing it gives 20.
            if ((moveStep == 6 || moveStep == 7) && Math.abs(centerX - 44 + 72 - cursorPosition) <= moveStep / 2) {
                cursorPosition = centerX - 44 + 72;
            }

            if (cursorPosition < centerX - 44 + 72) {
                dragResult = 20 + cursorPosition - centerX + 44;
            } else if (cursorPosition == centerX - 44 + 72) {
                dragResult = 100;
            } else {
                dragResult = 20;
            }
        }
        setScreen(98);
    }

    // 实际绘制
    // frame numbers of 100 and up pick the second frame table, 200 and up the third
    static void drawSprite(Graphics graphics, Image[] images, Animation[] sprites, int frame) {
        Animation t = sprites[0];
        if (frame >= 400) {
            frame -= 400;
        } else if (frame >= 300) {
            frame -= 300;
        } else if (frame >= 200) {
            frame -= 200;
            t = sprites[2];
        } else if (frame >= 100) {
            frame -= 100;
            t = sprites[1];
        }
        // Mirroring: with anchorX 42, offsetX 10 and width 30 the piece normally covers x 32–61;
        // flipped on a 176-wide screen it starts at 176 − (42 − 10 + 30) = 114 and covers 114–143,
        // taken from the right-facing image.
        if (flipped) {
            int x = (anchorX - t.offsetX[frame] + t.width[frame]);
            x = screenWidth - x;
            GraphicsUtil.drawImageRegion(graphics, images[1], x, anchorY - t.offsetY[frame], t.width[frame], t.height[frame], t.srcX[frame], t.srcY[frame]);
        } else {
            GraphicsUtil.drawImageRegion(graphics, images[0], anchorX - t.offsetX[frame], anchorY - t.offsetY[frame], t.width[frame], t.height[frame], t.srcX[frame], t.srcY[frame]);
        }
    }

    final void drawSlot(Graphics graphics, int slot) {
        // Draws one slot in layers: effects marked to be behind, shadow, weapon when behind, body
        // (or monster), head, spread effect, weapon in front, then front effects. Which weapon
        // frames go behind is looked up per frame in the TextResources tables.
        flipped = (lanePosition[slot] % 2) != 0;
        anchorX = slotX[slot];
        anchorY = slotY[slot];
        drawSlotEffects(slot, true);
        boolean weaponBehind = false;
        if (slotKind[slot] != 2) {
            // Each sprite set is loaded on first use for the facing being drawn, so only the
            // images that actually appear are kept in memory.
            loadSpriteSet(shadowImages, shadowFrames, "sprshadow");
            drawSprite(graphics, shadowImages, shadowFrames, slotImage[slot]);
        }
        if (slotKind[slot] == 2) {
            if (weaponBehind = TextResources.monsterWeaponBehind[slotImage[slot] % 100]) {
                loadSpriteSetWithMode(monWpImages, monWpFrames, "spr_wp_mon", 0);
                drawSprite(graphics, monWpImages, monWpFrames, slotImage[slot]);
            }
        } else {
            int p = slotImage[slot] / 100;
            if (slotWeapon[slot] == 0) {
                if (p == 2) {
                    weaponBehind = TextResources.weapon1BehindSet2[slotImage[slot] % 100];
                }
            } else if (p == 1) {
                weaponBehind = TextResources.weapon2BehindSet1[slotImage[slot] % 100];
            } else if (p == 2) {
                weaponBehind = TextResources.weapon2BehindSet2[slotImage[slot] % 100];
            } else {
                weaponBehind = TextResources.weapon2BehindSet0[slotImage[slot] % 100];
            }
            if (weaponBehind) {
                loadSpriteSet(weaponImages[slotWeapon[slot]], weaponFrames[slotWeapon[slot]], "sprwp" + (slotWeapon[slot] + 1));
                drawSprite(graphics, weaponImages[slotWeapon[slot]], weaponFrames[slotWeapon[slot]], slotImage[slot]);
            }
        }
        if (slotKind[slot] == 2) {
            loadSpriteSetWithMode(monImages, monFrames, "spr_mon", 0);
            drawSprite(graphics, monImages, monFrames, slotImage[slot]);
        } else {
            loadSpriteSet(shadowImages, shadowFrames, "sprshadow");
            drawSprite(graphics, shadowImages, shadowFrames, slotImage[slot]);
            loadSpriteSet(bodyImages, bodyFrames, "sprbody");
            drawSprite(graphics, bodyImages, bodyFrames, slotImage[slot]);
        }
        // Kind 0 uses its own face for the head; kind 1 always uses head set 0.
        byte v = 0;
        if (slotKind[slot] != 2) {
            if (slotKind[slot] == 0) {
                v = slotFaceIndex[slot];
            }
            loadSpriteSet(headImages[v], headFrames[v], "sprhead" + (v + 1));
            drawSprite(graphics, headImages[v], headFrames[v], slotImage[slot]);
        }
        if (slotUsed[slot] && screenId != 105) {
            // Spread effect codes 11–13 pick frame pair 0, 1 or 2 of the spreff3 table; it is not
            // drawn on the final result screen.
            switch (laneSpeeds[slot]) {
                case 11:
                    loadSpreadSprites();
                    drawSpreadFrame(graphics, 0);
                    break;

                case 12:
                    loadSpreadSprites();
                    drawSpreadFrame(graphics, 1);
                    break;

                case 13:
                    loadSpreadSprites();
                    drawSpreadFrame(graphics, 2);
                    break;

                default:
                    break;
            }
        }
        if (!weaponBehind) {
            if (slotKind[slot] == 2) {
                loadSpriteSetWithMode(monWpImages, monWpFrames, "spr_wp_mon", 0);
                drawSprite(graphics, monWpImages, monWpFrames, slotImage[slot]);
            } else {
                loadSpriteSet(weaponImages[slotWeapon[slot]], weaponFrames[slotWeapon[slot]], "sprwp" + (slotWeapon[slot] + 1));
                drawSprite(graphics, weaponImages[slotWeapon[slot]], weaponFrames[slotWeapon[slot]], slotImage[slot]);
            }
        }
        drawSlotEffects(slot, false);
    }

    final void drawSlotEffects(int slot, boolean behind) {
        if (slotKind[slot] == 2) {
            if (!behind) {
                loadSpriteSetWithMode(monSwordImages, monSwordFrames, "spr_sword_mon", 0);
                drawSprite(screenGraphics, monSwordImages, monSwordFrames, slotImage[slot]);
                loadSpriteSetWithMode(monEffImages, monEffFrames, "spr_eff_mon", 0);
                drawSprite(screenGraphics, monEffImages, monEffFrames, slotImage[slot]);
                return;
            }
        } else {
            if (!behind) {
                loadSpriteSet(swordImages[slotWeapon[slot]], swordFrames[slotWeapon[slot]], "sprsword" + (slotWeapon[slot] + 1));
                drawSprite(screenGraphics, swordImages[slotWeapon[slot]], swordFrames[slotWeapon[slot]], slotImage[slot]);
                loadSpriteSet(effImages[0], effFrames[0], "spreff1");
                drawSprite(screenGraphics, effImages[0], effFrames[0], slotImage[slot]);
            }
            // Only frames from the skill tables (hundreds 1 or 2) can put spreff2 behind the body;
            // each frame's entry decides which of the two passes draws it.
            int p = slotImage[slot] / 100;
            boolean effectBehind;
            if (p == 1) {
                effectBehind = TextResources.effectBehindSet1[slotImage[slot] % 100];
            } else if (p == 2) {
                effectBehind = TextResources.effectBehindSet2[slotImage[slot] % 100];
            } else {
                effectBehind = false;
            }
            if (behind == effectBehind) {
                loadSpriteSet(effImages[1], effFrames[1], "spreff2");
                drawSprite(screenGraphics, effImages[1], effFrames[1], slotImage[slot]);
            }
        }
    }

    final void updateTurn() {
        // Called every frame on screen 102 after updateBars. Once the damage count reaches 5
        // frames, the involved slots' HP and MP are set to their final values and the count stops
        // (index -1).
        if (index >= 5) {
            index = -1;
            for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                if (!slotUsed[loopIndex]) {
                    continue;
                }
                if (loopIndex == activeSlot || loopIndex == focusSlot || loopIndex == maxRows) {
                    if (hp[loopIndex] != hpFull[loopIndex]) {
                        hp[loopIndex] = hpFull[loopIndex];
                    }
                    if (mp[loopIndex] != mpFull[loopIndex]) {
                        mp[loopIndex] = mpFull[loopIndex];
                    }
                }
            }
        }
        // When the actor's state has run its frame count, the state machine moves on and the new
        // state's length is loaded at the end.
        if (stateTick >= stateDuration) {
            stateTick = 0;
            switch (slotState[activeSlot]) {
                case 2:
                case 17:
                case 18:
                case 19:
                    // End of a walk: the actor is placed beside the target and starts the attack
                    // state for its action code: 0 → 3, 3 → 9, 4 → 10, 5 → 11, 6 → 14, 7 → 15.
                    slotX[activeSlot] = screenWidth - 67;
                    slotY[activeSlot] = centerY + 65;
                    if (battleMode != 0) {
                        slotY[activeSlot] += (layout[12 + resultIndex] / 2 != 0 ? 1 : -1) * 23;
                    }
                    switch (layout[4 + resultIndex]) {
                        case 0:
                            slotState[activeSlot] = 3;
                            break;

                        case 3:
                            slotState[activeSlot] = 9;
                            break;

                        case 4:
                            slotState[activeSlot] = 10;
                            break;

                        case 5:
                            slotState[activeSlot] = 11;
                            break;

                        case 6:
                            slotState[activeSlot] = 14;
                            break;

                        case 7:
                            slotState[activeSlot] = 15;
                            break;

                        default:
                            break;
                    }
                    break;
                case 3:
                case 9:
                case 10:
                case 11:
                case 14:
                case 15:
                case 16:
                    // Mode 3 with the original actor still acting swaps the roles: the former
                    // target becomes the actor and plays state 3 against the former actor.
                    if (layout[28 + resultIndex] == 3 && lanePosition[activeSlot] == layout[0 + resultIndex]) {
                        maxLineLength = activeSlot;
                        activeSlot = focusSlot;
                        focusSlot = maxLineLength;
                        slotState[activeSlot] = 3;
                        pageIndex = 1;
                        break;
                    }
                    // End of an attack: the damage count starts (index 0). After a swap the roles
                    // are put back and the swapped slot returns home. The actor then walks back to
                    // x 42 in state 28, with the vertical step reversed.
                    index = 0;
                    if (layout[28 + resultIndex] == 3) {
                        maxLineLength = activeSlot;
                        activeSlot = focusSlot;
                        focusSlot = maxLineLength;
                        slotState[focusSlot] = 0;
                        setCharacter(focusSlot);
                    }
                    slotState[activeSlot] = 28;
                    barY = (42 - slotX[activeSlot]) / TextResources.stateFrames[slotState[activeSlot]];
                    if (battleMode == 0) {
                        barOffset = 0;
                        break;
                    }
                    if (lanePosition[activeSlot] / 2 == layout[12 + resultIndex] / 2) {
                        barOffset = 0;
                        break;
                    }
                    if (lanePosition[activeSlot] / 2 == 0) {
                        barOffset = -46 / TextResources.stateFrames[slotState[activeSlot]];
                        break;
                    } else {
                        barOffset = 46 / TextResources.stateFrames[slotState[activeSlot]];
                        break;
                    }

                case 6:
                    // End of a death animation: the next action is played.
                    resultIndex++;
                    advanceStage();
                    break;

                case 8:
                    // End of state 8: codes 3–5 walk to the target like action 0; 6 and 7 pick
                    // state 17, 18 or 19 from the battle type and the target's row; 8 goes to
                    // state 20.
                    switch (layout[4 + resultIndex]) {
                        case 3:
                        case 4:
                        case 5:
                            slotState[activeSlot] = 2;
                            barY = (screenWidth - 67 - 42) / TextResources.stateFrames[slotState[activeSlot]];
                            if (battleMode == 0) {
                                barOffset = 0;
                                break;
                            }
                            if (lanePosition[activeSlot] / 2 == layout[12 + resultIndex] / 2) {
                                barOffset = 0;
                                break;
                            }
                            if (lanePosition[activeSlot] / 2 == 0) {
                                barOffset = 46 / TextResources.stateFrames[slotState[activeSlot]];
                            } else {
                                barOffset = -46 / TextResources.stateFrames[slotState[activeSlot]];
                            }
                            break;

                        case 6:
                        case 7:
                            if (battleMode == 0) {
                                slotState[activeSlot] = 17;
                            } else if (layout[12 + resultIndex] / 2 == layout[0 + resultIndex] / 2) {
                                slotState[activeSlot] = 17;
                            } else if (layout[12 + resultIndex] / 2 == 1) {
                                slotState[activeSlot] = 18;
                            } else {
                                slotState[activeSlot] = 19;
                            }
                            break;

                        case 8:
                            slotState[activeSlot] = 20;
                            break;

                        default:
                            break;
                    }
                    break;

                case 12:
                case 13:
                case 28:
                    // End of a return or a spell: the actor is set home. State 13 also puts its
                    // effect code on every slot of the actor's side, to last 3 turns.
                    setCharacter(activeSlot);
                    maxLineLength = -1;
                    for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                        if (!slotUsed[loopIndex]) {
                            continue;
                        }
                        if (slotState[activeSlot] == 13 && lanePosition[activeSlot] % 2 == lanePosition[loopIndex] % 2) {
                            laneSpeeds[loopIndex] = layout[4 + resultIndex];
                            laneOffsets[loopIndex] = 3;
                        }
                        // A slot that reached 0 HP through a real change in this action dies: it
                        // enters state 6 and its side count drops. If any died, the last one found
                        // becomes the actor so its death plays before the next action.
                        if (hp[loopIndex] == 0 && slotDX[loopIndex] != 0) {
                            maxLineLength = loopIndex;
                            slotState[maxLineLength] = 6;
                            if (lanePosition[loopIndex] % 2 == lanePosition[0] % 2) {
                                allyCount--;
                            } else {
                                enemyCount--;
                            }
                        }
                    }

                    if (maxLineLength >= 0) {
                        if (slotState[activeSlot] != 6) {
                            slotState[activeSlot] = 0;
                        }
                        activeSlot = maxLineLength;
                    } else {
                        resultIndex++;
                        advanceStage();
                    }
                    break;

                case 20:
                    switch (layout[4 + resultIndex]) {
                        case 8:
                            slotState[activeSlot] = 16;
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
            stateDuration = TextResources.stateFrames[slotState[activeSlot]];
        }
        if (slotState[activeSlot] != 6) {
            updateAnimations();
        }
    }

    final void advanceStage() {
        // Chooses what follows an action: no actions at all shows screen 100, more actions set up
        // the next one on screen 101, and the end of the list returns to turn start.
        if (maxLevel == 0) {
            setScreen(100);
            return;
        }
        if (resultIndex < maxLevel) {
            setScreen(101);
            return;
        } else {
            setScreen(93);
            return;
        }
    }

    final void updateAnimations() {
        // Reaction timers of the target and second target run only outside states 12 and 13 and
        // outside mode 3. When a reaction has lasted its limit, the slot returns to idle at home.
        if (slotState[activeSlot] != 12 && slotState[activeSlot] != 13 && layout[28 + resultIndex] != 3) {
            if (focusSlot != -1 && slotState[focusSlot] != 0) {
                slotAnimTick[focusSlot]++;

                if (slotAnimTick[focusSlot] >= slotAnimLimit[focusSlot]) {
                    slotState[focusSlot] = 0;
                    setCharacter(focusSlot);
                }
            }
            if (maxRows != -1 && slotState[maxRows] != 0) {
                slotAnimTick[maxRows]++;
                if (slotAnimTick[maxRows] >= slotAnimLimit[maxRows]) {
                    slotState[maxRows] = 0;
                    setCharacter(maxRows);
                }
            }
        }
        switch (slotState[activeSlot]) {
            case 3:
            case 9:
            case 10:
            case 11:
            case 14:
                switch (pageIndex) {
                    case 1:
                    case 4:
                        // Attack states hit on odd ticks: each hit restarts the target's reaction,
                        // lasting 2 frames. State 11 stops the hits after tick 10 and lands a
                        // final 3-frame hit on tick 17.
                        if (slotState[activeSlot] == 11 && stateTick == 17) {
                            startAttack();
                            slotAnimLimit[focusSlot] = 3;
                            return;
                        }
                        if (stateTick % 2 == 1) {
                            if (slotState[activeSlot] == 11 && stateTick > 10) {
                                return;
                            }
                            startAttack();
                            slotAnimLimit[focusSlot] = 2;
                        }
                        break;

                    case 5:
                        // In mode 3 the target plays state 5 for the whole action instead of
                        // repeated hits.
                        if (layout[28 + resultIndex] == 3) {
                            if (stateTick == 0) {
                                slotState[focusSlot] = 5;
                                slotAnimTick[focusSlot] = 0;
                                slotAnimLimit[focusSlot] = stateDuration;
                            }
                        } else if (stateTick % 2 == 1) {
                            startAttack();
                            slotAnimLimit[focusSlot] = 2;
                        }
                        break;

                    default:
                        break;
                }
                return;

            case 12:
                // State 12 starts the damage count and sound 6 on tick 4.
                if (stateTick == 4) {
                    index = 0;
                    playSound(6);
                    if (layout[4 + resultIndex] != 2) {
                        return;
                    }
                }
                break;

            case 13:
                if (stateTick == 4 && layout[4 + resultIndex] == 13) {
                    for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                    }

                    playSound(5);
                    return;
                }
                // State 13 plays sound 5 on tick 7, and on tick 4 when the action code is 13; the
                // damage count starts on tick 5.
                if (stateTick == 7) {
                    for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                    }

                    playSound(5);
                    return;
                }
                if (stateTick == 5) {
                    index = 0;
                }
                break;

            case 15:
                switch (pageIndex) {
                    case 1:
                    case 4:
                        if (stateTick == 2) {
                            startAttack();
                            slotAnimLimit[focusSlot] = 4;
                        }
                        break;

                    default:
                        break;
                }
                return;

            case 16:
                switch (pageIndex) {
                    case 1:
                    case 4:
                        // State 16 lands one hit on tick 8 and also starts the second target's
                        // reaction (colCount) for 3 frames.
                        if (stateTick == 8) {
                            startAttack();
                            slotAnimLimit[focusSlot] = 3;
                            if (maxRows != -1) {
                                slotState[maxRows] = colCount;
                                slotAnimTick[maxRows] = 0;
                                slotAnimLimit[maxRows] = 3;
                            }
                        }
                        break;

                    default:
                        break;
                }
                return;

            default:
                break;
        }
    }

    final void startAttack() {
        // The target takes the reaction state picked in initSlots. Sound 2 plays for attack states
        // 15 and 16, sound 0 for the others.
        slotState[focusSlot] = pageIndex;
        slotAnimTick[focusSlot] = 0;
        if (slotState[activeSlot] != 16 && slotState[activeSlot] != 15) {
            playSound(0);
            return;
        }
        playSound(2);
    }

    final void drawResultPanel() {
        drawPanel(screenGraphics, centerX, centerY, 88, 72, 0);
        drawCenteredLabel(screenGraphics, centerX, centerY - 20, headerText, 0xffffff);
        scoreText = TextResources.texts[26] + " " + currentPage;
        drawCenteredLabel(screenGraphics, centerX, centerY - 4, scoreText, 0xffffff);
        drawCenteredLabel(screenGraphics, centerX, centerY + 12, TextResources.texts[28], 0xffffff);
    }

    final void updateBars() {
        // Does nothing outside the damage count (index -1). Each frame it moves the involved
        // slots' HP and MP one step, never below 0. The HP change floats above the slot, rising 2
        // pixels per frame.
        if (index < 0) {
            return;
        }
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (!slotUsed[loopIndex]) {
                continue;
            }
            if (loopIndex == activeSlot || loopIndex == focusSlot || loopIndex == maxRows) {
                if (hp[loopIndex] != hpFull[loopIndex]) {
                    hp[loopIndex] += hpStep[loopIndex];
                    if (hp[loopIndex] < 0) {
                        hp[loopIndex] = 0;
                    }
                }
                if (mp[loopIndex] != mpFull[loopIndex]) {
                    mp[loopIndex] += mpStep[loopIndex];
                    if (mp[loopIndex] < 0) {
                        mp[loopIndex] = 0;
                    }
                }
                if (slotDX[loopIndex] != 0) {
                    flipped = (lanePosition[loopIndex] % 2) != 0;
                    if (!flipped) {
                        drawNumberStyle4(screenGraphics, slotX[loopIndex], slotY[loopIndex] - 40 - 2 * index, slotDX[loopIndex]);
                    } else {
                        drawNumberStyle4(screenGraphics, screenWidth - slotX[loopIndex], slotY[loopIndex] - 40 - 2 * index, slotDX[loopIndex]);
                    }
                }
            }
        }

        drawBars(screenGraphics);
        // A slot that hit 0 during the count is held at 1, so it keeps its standing pose and a
        // pixel of bar. updateTurn sets the real 0 at the end of the count, and the death check
        // follows.
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex] && (loopIndex == activeSlot || loopIndex == focusSlot || loopIndex == maxRows) && hp[loopIndex] == 0) {
                hp[loopIndex] = 1;
            }
        }

        index++;
    }

    public static void drawBars(Graphics graphics) {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (!slotUsed[loopIndex]) {
                continue;
            }
            int hpWidth;
            // Bar widths are proportional. With barLength 50, 30 of 120 HP gives 12, then 11 after
            // the one-pixel reduction. Any positive value keeps at least one pixel. MP is measured
            // against 100.
            if ((hpWidth = hp[loopIndex] * barLength / hpMax[loopIndex]) == 0 && hp[loopIndex] > 0) {
                hpWidth = 1;
            }
            // Left-side bars start at x 28 and grow right. Right-side bars end at the screen edge
            // minus 28 and grow left, so the width is offset from the far end.
            int hpX = lanePosition[loopIndex] % 2 == 0 ? 28 : (screenWidth - 28 - barLength);
            int hpY = lanePosition[loopIndex] / 2 == 0 ? 0 : screenHeight - 3 - 6;
            hpWidth--;
            if (hp[loopIndex] > 0) {
                if (lanePosition[loopIndex] % 2 == 0) {
                    GraphicsUtil.drawHLine(graphics, hpX, hpY, hpWidth, 0xb50000);
                    GraphicsUtil.drawHLine(graphics, hpX, hpY + 1, hpWidth, 0xff0000);
                    GraphicsUtil.drawHLine(graphics, hpX, hpY + 2, hpWidth, 0xb50000);
                } else {
                    int hpOffset = barLength - hpWidth;
                    GraphicsUtil.drawHLine(graphics, hpX + hpOffset, hpY, hpWidth, 0xb50000);
                    GraphicsUtil.drawHLine(graphics, hpX + hpOffset, hpY + 1, hpWidth, 0xff0000);
                    GraphicsUtil.drawHLine(graphics, hpX + hpOffset, hpY + 2, hpWidth, 0xb50000);
                }
            }
            int mpWidth;
            if ((mpWidth = mp[loopIndex] * barLength / 100) == 0 && mp[loopIndex] > 0) {
                mpWidth = 1;
            }
            int mpX = lanePosition[loopIndex] % 2 == 0 ? 28 : (screenWidth - 28 - barLength);
            int mpY = lanePosition[loopIndex] / 2 == 0 ? 6 : screenHeight - 3;
            mpWidth--;
            if (mp[loopIndex] > 0) {
                if (lanePosition[loopIndex] % 2 == 0) {
                    GraphicsUtil.drawHLine(graphics, mpX, mpY, mpWidth, 0x31307b);
                    GraphicsUtil.drawHLine(graphics, mpX, mpY + 1, mpWidth, 0x8ca2de);
                    GraphicsUtil.drawHLine(graphics, mpX, mpY + 2, mpWidth, 0x31307b);
                } else {
                    int mpOffset = barLength - mpWidth;
                    GraphicsUtil.drawHLine(graphics, mpX + mpOffset, mpY, mpWidth, 0x31307b);
                    GraphicsUtil.drawHLine(graphics, mpX + mpOffset, mpY + 1, mpWidth, 0x8ca2de);
                    GraphicsUtil.drawHLine(graphics, mpX + mpOffset, mpY + 2, mpWidth, 0x31307b);
                }
            }
        }

    }

    public static void clearSlots() {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            slotUsed[loopIndex] = false;
        }

        allyCount = 0;
        enemyCount = 0;
    }

    final void drawNumberStyle1(Graphics graphics, int x, int y, int value) {
        drawNumber(graphics, x, y, value, 1);
    }

    final void drawNumberStyle2(Graphics graphics, int i, int j, int k) {
        drawNumber(graphics, i, j, k, 2);
    }

    final void drawNumberStyle3(Graphics graphics, int i, int j, int k) {
        drawNumber(graphics, i, j, k, 3);
    }

    final void drawNumberStyle4(Graphics graphics, int i, int j, int k) {
        drawNumber(graphics, i, j, k, 4);
    }

    final void drawNumberStyle5(int i, int j, int k) {
        drawNumber(screenGraphics, i, j, k, 5);
    }

    final void drawNumberStyle0(Graphics graphics, int x, int y, int value) {
        drawNumber(graphics, x, y, value, 0);
    }

    final void drawNumberOnScreen(int i, int j, int k) {
        drawNumber(screenGraphics, i, j, k, 0);
    }

    final void drawNumberOnScreenStyle1(int i, int j, int k) {
        drawNumber(screenGraphics, i, j, k, 1);
    }

    final void drawValueOnScreen(int i, int j, int k) {
        drawNumber(screenGraphics, i, j, k, 0);
    }

    final void drawValueOnScreenStyle1(int i, int j, int k) {
        drawNumber(screenGraphics, i, j, k, 1);
    }

    /**
     * Draws value right-aligned, ending at x, from the lowest digit leftward. Type 0 draws 1234 as
     * 4, 3 and 2 at x, x−6 and x−12, then a separator at x−16 and 1 at x−22. Zero draws a single
     * 0. Only type 4 handles negatives; the other types expect value ≥ 0.
     */
    public static void drawNumber(Graphics graphics, int x, int y, int value, int type) {
        int digitSize, digit, divisor, digitIndex;

        digitSize = 1;
        digitIndex = 0;
        switch (type) {
        case 5:
            // Type 5 adds a badge: its right edge first, then the digits shifted left by 9, then
            // its left edge after the last digit; its separators are thin green lines.
            GraphicsUtil.drawImageRegion(graphics, hudImages[6], x - 3, y - 1, 3, 10, 7, 0);
            x -= 9;
            // fall through to share the digit loop

        case 0:
        case 1:
        case 7:
            while (value / digitSize > 0 || digitSize == 1) {
                divisor = 1;
                for (int i = 0; i < digitIndex + 1; i++) {
                    divisor *= 10;
                }
                digit = value % divisor / digitSize;

                GraphicsUtil.drawImageRegion(graphics, hudImages[type], x, y, 5, 8,
                        digit * 5, type == 5 ? 16 : 0);
                x -= 6;
                digitSize = 1;
                for (int i = 0; i < digitIndex + 1; i++) {
                    digitSize *= 10;
                }
                digitIndex++;
                // A separator goes before every third digit when higher digits remain; it shifts
                // the next digit 2 pixels right, so the gap is narrower.
                if (digitIndex % 3 == 0 && value / digitSize > 0) {
                    x += 2;
                    if (type == 5) {
                        GraphicsUtil.fillRect(graphics, x, y + 6, 1, 3, 65280);
                    } else {
                        GraphicsUtil.drawImageRegion(graphics, hudImages[type], x,
                                y + 5, 2, 3, 50, 5);
                    }
                    x -= 6;
                }
            }
            if (type == 5) {
                GraphicsUtil.drawImageRegion(graphics, hudImages[6], x - 2, y - 1,
                        7, 10, 0, 0);
            }
            return;

        case 2:
            while (value / digitSize > 0 || digitSize == 1) {
                divisor = 1;
                for (int i = 0; i < digitIndex + 1; i++) {
                    divisor *= 10;
                }
                digit = value % divisor / digitSize;

                GraphicsUtil.drawImageRegion(graphics, hudImages[type], x, y, 7, 11,
                        digit * 7, 0);
                x -= 8;
                digitSize = 1;
                for (int i = 0; i < digitIndex + 1; i++) {
                    digitSize *= 10;
                }
                digitIndex++;
            }
            return;
        case 3: // big
            while (value / digitSize > 0 || digitSize == 1) {
                divisor = 1;
                for (int i = 0; i < digitIndex + 1; i++) {
                    divisor *= 10;
                }
                digit = value % divisor / digitSize;

                GraphicsUtil.drawImageRegion(graphics, hudImages[type], x, y, 12, 13,
                        digit * 12, 0);
                x -= 12;
                digitSize = 1;
                for (int i = 0; i < digitIndex + 1; i++) {
                    digitSize *= 10;
                }
                digitIndex++;
            }
            return;
        case 4:
            if (value < 0) {
                value = -value;
                // For type 4 the sign picks the second glyph row (source y 10), so negative and
                // positive changes are drawn with different digit images.
                numberNegative = true;
            } else
                numberNegative = false;
            while (value / digitSize > 0 || digitSize == 1) {
                divisor = 1;
                for (int i = 0; i < digitIndex + 1; i++) {
                    divisor *= 10;
                }
                digit = value % divisor / digitSize;

                GraphicsUtil.drawImageRegion(graphics, hudImages[type], x, y, 6, 10,
                        digit * 6, numberNegative ? 10 : 0);
                x -= 7;
                digitSize = 1;
                for (int i = 0; i < digitIndex + 1; i++) {
                    digitSize *= 10;
                }
                digitIndex++;
            }
            return;
        }
    }

    public static void setCharacter(int partyIndex) {
        // Home position: x 42, and y centerY + 65 moved 23 pixels up or down for top- or
        // bottom-row lanes when the battle has two rows.
        slotX[partyIndex] = 42;
        slotY[partyIndex] = centerY + 65;
        if (battleMode != 0) {
            slotY[partyIndex] += (lanePosition[partyIndex] / 2 == 0 ? -1 : 1)
                    * 23;
        }
    }

    public static void setScreen(int value) {
        // Resetting screenFrames is what makes the new screen's first-frame setup run.
        screenId = value;
        screenFrames = 0;
    }

    public static void saveProfile() {
        // Record layout, 28 bytes: byte 0 difficulty, byte 1 sound level, bytes 2–13 the name and
        // 14–27 the label, zero-padded. The name is entered with at most 12 letters and the label
        // with at most 12 digits, so both fit.
        int len = 14 * 2;
        byte[] temp = new byte[len];
        int i = 0;
        while (i < temp.length) {
            temp[i] = 0x00;
            i++;
        }
        temp[0] = (byte) difficulty;
        temp[1] = (byte) soundLevel;
        i = 0;
        byte[] tempName = playerName.getBytes();
        while (i < tempName.length) {
            temp[(2 + i)] = tempName[i];
            i++;
        }
        i = 0;
        byte[] tempLabel = label.getBytes();
        while (i < tempLabel.length) {
            temp[(14 + i)] = tempLabel[i];
            i++;
        }

        RecordStore record;
        try {
            record = RecordStore.openRecordStore("pow_mp_save", true);
            // The first save adds record 1 and then overwrites it; later saves only overwrite. Any
            // store error leaves the old data as it was.
            if (record.getNumRecords() == 0)
                record.addRecord(temp, 0, temp.length);
            record.setRecord(1, temp, 0, temp.length);
            record.closeRecordStore();
        } catch (Exception e) {
            return;
        }
    }

    // GETデータ
    public final boolean loadProfile() {
        byte[] record = new byte[14 * 2];
        // Defaults are set first, so a missing, unreadable or short record leaves difficulty 0,
        // sound 4 and empty name and label, and the method returns false.
        difficulty = 0;
        soundLevel = 4;
        playerName = "";
        label = "";
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("pow_mp_save", false);
            if ((store == null) || (store.getNumRecords() < 1)) {
                return false;
            }
            record = store.getRecord(1);
        } catch (Exception e3) {
            return false;
        } finally {
            try {
                if (store != null)
                    store.closeRecordStore();
            } catch (Exception e) {
            }
        }
        if (record.length < 14 * 2)
            return false;
        difficulty = record[0];
        soundLevel = record[1];
        // Unused bytes are zeros, which decode to control characters, so trimControlChars cuts the
        // text at the first one.
        playerName = trimControlChars(bytesToString(record, 2, 14));
        label = trimControlChars(bytesToString(record, 14, 14 * 2));
        return true;
    }

    /* バイト配列を文字列に変換 */
    public static String bytesToString(byte[] buffer, int sp, int ep) {
        int i = sp; // バッファインデックス
        String text = null; // 結果
        try {
            // readUTF expects a two-byte big-endian length before the bytes. For bytes 2–14 the
            // length is 12, written as 0x00, 0x0C, followed by the twelve copied bytes.
            int textLength = ep - sp;
            byte[] byteBuffer = new byte[textLength + 2]; // バイト配列のバッファ
            // テキストサイズを設定(上位・下位)
            byteBuffer[0] = (byte) ((textLength >> 8) & 0x00ff);
            byteBuffer[1] = (byte) (textLength & 0x00ff);
            // 要求されたテキスト部分をコピー
            System.arraycopy(buffer, i, byteBuffer, 2, textLength);
            // バイトバッファIO オープン
            ByteArrayInputStream byteBufferIS = new ByteArrayInputStream(byteBuffer, 0,
                    byteBuffer.length);
            DataInputStream dis = new DataInputStream(byteBufferIS);
            text = dis.readUTF(); // UTF文字読み込み
            // IO ストリームクローズ
            byteBufferIS.close();
            dis.close();
        } catch (Exception e) {
        } // エラー時 null戻り

        return text; // 結果戻り
    }

    // 最初の制御文字の手前まで切り取る
    static String trimControlChars(String s) {
        int i;
        int iEnd;
        int len = s.length();
        iEnd = 0;
        // The loop stops at the first character below 0x20, so iEnd is the length of the printable
        // prefix.
        for (i = iEnd; i < len; i++) {
            if (s.charAt(i) < 0x20)
                break;
            iEnd++;
        }
        if (iEnd == 0)
            return "";
        return s.substring(0, iEnd);
    }

    final void drawNameEntry() {
        // ネーム / ラベル入力
        int arrowIndex = 0;
        switch (choice) {
        case 0: // ネーム

            // Name step: seven prompt lines, the boxed name in green, the letter grid and a
            // blinking caret. The quit question replaces them while it is open.
            if (!paused) {
                int x = centerX;
                int y = centerY - 57;
                for (int i = 0; i < 7; i++) {
                    drawCenteredLabel(screenGraphics, x, y + 12 * i,
                            entryTexts[(1 + i)], 16777215);
                }

                GraphicsUtil.fillRect(screenGraphics, centerX - 40, y + 86,
                        80, 13, 0);
                GraphicsUtil.drawRect(screenGraphics, centerX - 40, y + 86,
                        80, 13, 6579300);
                drawCenteredLabel(screenGraphics, centerX, y + 52 + 35, header, 4325185);

                drawLetterGridA(cursorPos, y + 64 + 35);

                if (screenFrames % 4 < 2) {
                    arrowIndex = dialogSprite.stringWidth(header);
                    if (header.length() == 12)
                        arrowIndex -= dialogSprite.stringWidth("A") * 2;
                    drawLineOnGraphics(
                            screenGraphics,
                            centerX + arrowIndex / 2,
                            y + 62 + 35,
                            centerX + arrowIndex / 2 + 4,
                            y + 62 + 35,
                            16777215);
                }
                if (header.length() == 0)
                    drawIconPair(4, 2);
                else
                    drawIconPair(4, 3);
            } else {
                drawYesNo(screenGraphics);
            }
            break;

        case 1: // ラベル

            // Label step: five prompt lines and the boxed digits. The soft keys depend on the
            // length: confirm appears from 4 digits on, and delete whenever the label is not
            // empty.
            int x2 = centerX;
            int y3 = centerY - 45;
            for (int i = 0; i < 5; i++) {
                drawCenteredLabel(screenGraphics, x2, y3 + 12 * i,
                        entryTexts[8 + i], 16777215);
            }

            GraphicsUtil.fillRect(screenGraphics, centerX - 40, y3 + 63,
                    80, 13, 0);
            GraphicsUtil.drawRect(screenGraphics, centerX - 40, y3 + 63,
                    80, 13, 6579300);
            drawCenteredLabel(screenGraphics, centerX, y3 + 64, label, 4325185);
            if (label.length() >= 4)
                drawIconPair(0, 3);
            else if (label.length() > 0)
                drawIconPair(-1, 3);
            else
                drawIconPair(-1, 1);
            break;
        }
    }

    final void handleNameEntryKey(int t) {
        // ネーム / ラベル入力
        switch (choice) {
        case 0: // ネーム

            if (!paused) {
                // Deleting on an empty name opens the quit question instead.
                if (t == -7) { // クリア
                    if (header.length() == 0) {
                        paused = true;
                    } else {
                        header = header.substring(0, header.length() - 1);
                    }
                } else if ((keyCode == -5)
                        || (keyCode == -6)) {
                    if (header.length() > 12) {
                    } else if (cursorPos < 26) { // A - Z
                        if (header.length() < 12) {
                            header += (char) (65 + cursorPos);
                        }
                    } else if (cursorPos == 26) { // 決定
                        // OK needs at least 4 letters. The name is then kept in playerName and
                        // entry moves to the label step.
                        if (header.length() < 4) {
                        } else {
                            playerName = header;
                            choice = 1;
                            label = "";
                        }
                    }
                } else {
                    moveCursorWrap(keyCode);
                }
            } else {
                if ((keyCode == -3) || (keyCode == -4)) {
                    pauseFrame = (pauseFrame + 1) % 2;
                } else if (keyCode == -5) {
                    if (pauseFrame == 0) {
                        setScreen(300);
                    } else {
                        paused = false;
                    }
                }
            }
            break;

        case 1: // ラベル

            int len = label.length();
            int digit = -1;
            // The label takes only the numeric keys, whose key codes in MIDP are the character
            // codes '0' to '9', up to 12 digits.
            switch (t) {
            case '2':
                digit = 2;
                break;
            case '8':
                digit = 8;
                break;
            case '4':
                digit = 4;
                break;
            case '6':
                digit = 6;
                break;
            case '0':
                digit = 0;
                break;
            case '1':
                digit = 1;
                break;
            case '3':
                digit = 3;
                break;
            case '5':
                digit = 5;
                break;
            case '7':
                digit = 7;
                break;
            case '9':
                digit = 9;
                break;
            }

            if (t == -7) {
                if (len > 0) {
                    label = label.substring(0, len - 1);
                } else {
                    choice = 0;
                    cursorPos = 0;
                }
            } else if (digit != -1) {
                if (len < 12) {
                    label += digit + "";
                }
            } else if (t == -6) {
                // Confirming with at least 4 digits starts a connection that logs in with the
                // label (active true).
                if (len < 4) {
                } else {
                    nextMode = 0;
                    active = true;
                    setScreen(10000);
                }
            }
            break;
        }
    }

    public final void pushScreen(int highlightStartIndex) {
        int t;

        t = highlightStartIndex;
        // A new level is added only when the screen differs from the one on top, starting with its
        // cursor at 0. Pushing the current screen again only restarts its frames. The arrays hold
        // 10 levels.
        if (t != optionParams[choiceSlot]) {
            choiceIndexes[++choiceSlot] = 0;
            optionParams[choiceSlot] = t;
        }
        setScreen(t);
    }

    public final void setRootScreen(int t) {
        // Resetting to the main menu marks that a session exists, which the profile reply uses to
        // skip the welcome screen.
        if (t == 10) {
            quitting = true;
        }
        choiceSlot = 0;
        choiceIndexes[0] = 0;
        optionParams[0] = t;
        setScreen(t);
    }

    public final void popScreen() {
        // Has no effect at the root; otherwise the screen below is shown again with its saved
        // cursor.
        if (choiceSlot > 0) {
            choiceSlot--;
            setScreen(optionParams[choiceSlot]);
        }
    }

    public final void popScreens(int t) {
        // t階層戻る
        if (choiceSlot < t)
            return;
        choiceSlot -= t;
        setScreen(optionParams[choiceSlot]);
    }

    public final void initPlayerSlot() {
        // Entering a battle frees the menu chrome and loads the battle interface images. It then
        // rebuilds slot 0 from the profile, as the only ally so far, and pushes the lobby with a
        // full redraw.
        borderHorizontal = null;
        borderVertical = null;
        titleBorder = null;
        backImage = null;
        dotImage = null;
        for (int i = 0; i < 6; i++)
            itemIcons[i] = null;
        arrowImages[1] = null;
        collectGarbage();

        loadExtraImages();

        clearSlots();
        lanePosition[0] = playerLane;
        slotNames[0] = nickname;
        slotAltNames[0] = "";
        slotLevels[0] = playerLevel;
        slotWins[0] = playerWins;
        slotLosses[0] = playerLosses;
        hp[0] = playerHp;
        hpMax[0] = hp[0];
        mp[0] = 0;
        slotWeapon[0] = playerWeapon;
        slotFaceIndex[0] = playerFaceIndex;
        slotFirstPhrases[0] = firstPhrase;
        slotSecondPhrases[0] = secondPhrase;

        slotParam[0] = playerParam;
        slotUsed[0] = true;
        allyCount++;
        setCharacter(0);
        slotPhase[0] = (Math.abs(random.nextInt()) % 4);
        laneSpeeds[0] = 99;
        laneOffsets[0] = 0;
        pendingSwap = false;
        blinkCounter = 0;
        effectOn = false;
        pushScreen(90);
        notifyChanged();
        firstFrame = true;
    }

    public final void drawCommandList(Graphics g) {
        drawPanel(g, centerX, centerY - 26, 110, 60, 0);

        // The highlight bar sits under the selected row, 12 pixels per row; skills the player
        // cannot afford with mp[0] are grey.
        GraphicsUtil.fillRect(g, centerX - 51, centerY - 51 + selectedIndex * 12,
                102, 12, 12956683);

        for (loopIndex = 0; loopIndex < skillCount; loopIndex++) {
            if (mp[0] < skillCosts[(playerSkills[loopIndex] - 3)]) {
                drawCenteredLabel(g, centerX, centerY - 51 + loopIndex * 12,
                        skillNames[(playerSkills[loopIndex] - 3)], 6579300);
                if ((playerSkills[loopIndex] == 9) || (playerSkills[loopIndex] == 10)) {
                }

            } else {
                drawCenteredLabel(g, centerX, centerY - 51 + loopIndex * 12,
                        skillNames[(playerSkills[loopIndex] - 3)], 16777215);
            }
        }
    }

    // ステータス画面
    final void drawStatus() {
        // Final result panel. Modes 0 and 1 show win or loss, the totals, the score, the bonus and
        // the total. Mode 2 shows a type name or a loss text, then score, count and bonus, and the
        // reward unless its name is "NONE".
        switch (battleMode) {
        case 0:
        case 1:
            int y = centerY - 62;

            drawPanel(screenGraphics, centerX, centerY, 102, 124, 0);

            drawCenteredLabel(screenGraphics, centerX, y + 5, slotNames[0],
                    16777215);

            String mhd;
            if (outcome == 1)
                mhd = texts[5];
            else
                mhd = texts[6];

            drawColoredText(screenGraphics, mhd, centerX, y + 5 + 14, 1,
                    16400640);
            drawColoredText(screenGraphics, texts[49], centerX - 42, y + 5 + 30,
                    0, 16777215);
            drawNumberStyle0(screenGraphics, centerX + 36, y + 5 + 31, playerWins);
            drawColoredText(screenGraphics, texts[50], centerX - 42, y + 5 + 45,
                    0, 16777215);
            drawNumberStyle0(screenGraphics, centerX + 36, y + 5 + 46, playerLosses);
            drawColoredText(screenGraphics, texts[29], centerX - 42, y + 5 + 65, 0,
                    16777215);
            drawNumberStyle1(screenGraphics, centerX + 36, y + 5 + 66, resultScore);
            drawColoredText(screenGraphics, statTexts[0], centerX - 42, y + 5 + 78, 0,
                    16777215);
            drawNumberStyle1(screenGraphics, centerX + 36, y + 5 + 79, resultBonus);

            drawColoredText(screenGraphics, texts[4], centerX - 42, y + 5 + 91, 0,
                    4325185);
            drawNumberStyle0(screenGraphics, centerX + 36, y + 5 + 92, resultTotal);
            drawCursorIcon(y + 5 + 104);

            break;
        case 2:
            y = centerY - 62;

            drawPanel(screenGraphics, centerX, centerY, 102, 124, 0);

            drawCenteredLabel(screenGraphics, centerX, y + 5 - 2, slotNames[0],
                    16777215);

            if (outcome == 1)
                drawCenteredLabel(screenGraphics, centerX, y + 15,
                        typeNames[resultType], 16400640);
            else
                drawCenteredLabel(screenGraphics, centerX, y + 15,
                        texts[31], 16400640);

            drawColoredText(screenGraphics, texts[29], centerX - 34, y + 5 + 25, 0,
                    16777215);
            drawNumberStyle1(screenGraphics, centerX + 30, y + 5 + 26, resultScore);

            drawColoredText(screenGraphics, texts[32], centerX - 34, y + 5 + 37, 0,
                    16777215);
            drawNumberStyle1(screenGraphics, centerX + 30, y + 5 + 38, resultCount);

            drawColoredText(screenGraphics, statTexts[0], centerX - 34, y + 5 + 49, 0,
                    16777215);
            drawNumberStyle1(screenGraphics, centerX + 30, y + 5 + 50, resultBonus);

            if (!rewardName.equals("NONE")) {
                drawCenteredLabel(screenGraphics, centerX, y + 5 + 12 + 52, rewardName,
                        16777215);
                drawCenteredLabel(screenGraphics, centerX, y + 5 + 12 + 52 + 12,
                        texts[33] + "!!!", 16777215);
            }

            drawColoredText(screenGraphics, texts[4], centerX - 34, y + 96,
                    0, 4325185);
            drawNumberStyle1(screenGraphics, centerX + 30, y + 97, resultTotal);
            drawCursorIcon(y + 109);
            break;
        }
    }

    // 各スロットの残りカウントを減らし、尽きたら99に戻す
    static void updateSlotTimers() {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (!slotUsed[loopIndex])
                continue;
            switch (laneSpeeds[loopIndex]) {
            case 11:
            case 12:
            case 13:
                laneOffsets[loopIndex]--;

                if (laneOffsets[loopIndex] <= 0)
                    laneSpeeds[loopIndex] = 99;
                break;
            }
        }
    }

    final void drawActionWindows() {
        // The windows slide in: x −40 on frame 0, −20 on frame 1, then 0.
        drawX = 0;

        if (screenFrames == 0)
            drawX = -40;
        else if (screenFrames == 1)
            drawX = -20;

        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (!slotUsed[loopIndex])
                continue;
            if (hp[loopIndex] <= 0)
                continue;

            // Screen 99 shows every living slot with its flag from the turn result. Screen 102
            // shows only the slots taking part in the current action, with their action or
            // reaction code.
            if ((screenId != 99)
                    && (loopIndex != activeSlot) && (loopIndex != focusSlot)
                    && (loopIndex != maxRows)) {
                continue;
            }

            drawY = battleMode == 0 ? 27 : lanePosition[loopIndex] / 2 == 0 ? 27
                    : screenHeight - 27 - 23;
            // Portrait image: kind 0 uses its face index, kind 1 image 4 and kind 2 image 5; only
            // kind 0 is drawn as a half image on the right side.
            switch (slotKind[loopIndex]) {
            case 0: // PC
                actorImageIndex = slotFaceIndex[loopIndex];
                isPlayerChar = true;
                break;
            case 1: // ENEMY
                actorImageIndex = 4;
                isPlayerChar = false;
                break;
            case 2: // BOSS
                actorImageIndex = 5;
                isPlayerChar = false;
                break;
            default:
                break;
            }

            // * コマンドでのキャラの行動
            if (screenId == 99) {
                maxLineLength = slotFlag[loopIndex];
            } else if (loopIndex == activeSlot) {
                maxLineLength = layout[4 + resultIndex];
            } else if (loopIndex == focusSlot) {
                maxLineLength = layout[16 + resultIndex];
            } else if (loopIndex == maxRows) {
                maxLineLength = layout[36 + resultIndex];
            }

            if (lanePosition[loopIndex] % 2 == 0) { // 左側

                // * actionWindow
                GraphicsUtil.drawRect(screenGraphics, drawX, drawY, 60, 23, 0);
                GraphicsUtil.drawRect(screenGraphics, drawX + 1, drawY + 1,
                        60 - 2, 23 - 2, 16769990);

                // Codes 0 and 3–8 use window art 0 with portraits from 6; other codes use art 1
                // with portraits from 12.
                switch (maxLineLength) {
                case 0:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    loadIndexedImage(actionImages, "act", 0);
                    loadIndexedImage(actionImages, "act", 6 + actorImageIndex);
                    drawLeftHalf(drawX + actOffsetX[0], drawY
                            + actOffsetY[0], actionImages[0]);
                    drawLeftHalf(drawX + actOffsetX[6 + actorImageIndex], drawY
                            + actOffsetY[6 + actorImageIndex], actionImages[6 + actorImageIndex]);
                    break;
                default:
                    loadIndexedImage(actionImages, "act", 1);
                    loadIndexedImage(actionImages, "act", 12 + actorImageIndex);
                    drawLeftHalf(drawX + actOffsetX[1], drawY
                            + actOffsetY[1], actionImages[1]);
                    drawLeftHalf(drawX + actOffsetX[12 + actorImageIndex], drawY
                            + actOffsetY[12 + actorImageIndex], actionImages[12 + actorImageIndex]);
                    break;
                }

                // * effect_b
                maxLineLength = maxLineLength > 2 ? 3 : maxLineLength;
                loadIndexedImage(actionImages, "act", 2 + maxLineLength);
                drawImageAt(
                        drawX + 60 - 19 + actOffsetX[2 + maxLineLength],
                        0 + drawY + actOffsetY[2 + maxLineLength],
                        actionImages[2 + maxLineLength]);
            } else { // 右側

                // * actionWindow
                fillRectOnScreen(screenWidth - drawX - 60, drawY, 60, 23, 0);
                fillRectOnScreen(screenWidth - drawX - 60 + 1, drawY + 1,
                        60 - 2, 23 - 2, 16769990);

                switch (maxLineLength) {
                case 0:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    loadIndexedImage(actionImages, "act", 6 + actorImageIndex);
                    drawRightHalf(screenWidth - (drawX + actOffsetX[0]), drawY
                            + actOffsetY[0], actionImages[0]);
                    drawImageWithFlag(screenWidth - (drawX + actOffsetX[6 + actorImageIndex]), drawY
                            + actOffsetY[6 + actorImageIndex], actionImages[6 + actorImageIndex], isPlayerChar);
                    break;
                default:
                    loadIndexedImage(actionImages, "act", 12 + actorImageIndex);
                    drawRightHalf(screenWidth - (drawX + actOffsetX[1]), drawY
                            + actOffsetY[1], actionImages[1]);
                    drawImageWithFlag(screenWidth - (drawX + actOffsetX[12 + actorImageIndex]), drawY
                            + actOffsetY[12 + actorImageIndex], actionImages[12 + actorImageIndex], isPlayerChar);
                    break;
                }

                // * effect_b
                maxLineLength = maxLineLength > 2 ? 3 : maxLineLength;
                loadIndexedImage(actionImages, "act", 2 + maxLineLength);
                drawImageAt(
                        screenWidth - drawX - 60 + 10 + actOffsetX[2 + maxLineLength],
                        0 + drawY + actOffsetY[2 + maxLineLength],
                        actionImages[2 + maxLineLength]);
            }
        }
    }

    final void drawHud(Graphics graphics) {
        // The label and the turn number shift 6 pixels left once the turn reaches two digits, so
        // the pair stays centred.
        if (blinkCounter < 10) {
            GraphicsUtil.drawImageRegion(graphics, hudImages[3], centerX - 33, centerY - 31, 52, 13, 120, 0);
            drawNumberStyle3(graphics, centerX + 21, centerY - 31, blinkCounter);
        } else {
            GraphicsUtil.drawImageRegion(graphics, hudImages[3], centerX - 39, centerY - 31, 52, 13, 120, 0);
            drawNumberStyle3(graphics, centerX + 27, centerY - 31, blinkCounter);
        }
    }

    static void drawActionButtons(Graphics graphics) {
        drawX = centerX;
        drawY = centerY - 40;
        if (battleMode == 0) {
            drawY -= 6;
        }
        GraphicsUtil.drawImage(graphics, iconImages[17], drawX - 12, drawY, 0);
        GraphicsUtil.drawImage(graphics, iconImages[16], drawX - 36 - 1, drawY + 16, 0);
        GraphicsUtil.drawImage(graphics, iconImages[15], drawX + 12 + 1, drawY + 16, 0);
        skillReady = false;
        // The skill button is lit only if at least one equipped skill is affordable with mp[0].
        if (skillCount > 0) {
            for (scanIndex = 0; scanIndex < skillCount; scanIndex++) {
                if (mp[0] >= skillCosts[playerSkills[scanIndex] - 3]) {
                    skillReady = true;
                }
            }
        }
        GraphicsUtil.drawImage(graphics, iconImages[18 + (skillReady ? 0 : 1)], drawX - 12, drawY + 30, 0);
        // The chosen command gets a two-pixel frame around its button: 0 right, 1 left, 2 top, and
        // anything else the skill button below.
        if (pendingAction != 99) {
            int x;
            int y;
            if (pendingAction == 0) {
                x = drawX + 12 + 1;
                y = drawY + 16;
            } else if (pendingAction == 1) {
                x = drawX - 36 - 1;
                y = drawY + 16;
            } else if (pendingAction == 2) {
                x = drawX - 12;
                y = drawY;
            } else {
                x = drawX - 12;
                y = drawY + 30;
            }
            GraphicsUtil.drawRect(graphics, x - 1, y - 1, 24, 24, 15721306);
            GraphicsUtil.drawRect(graphics, x, y, 23, 23, 15721306);
        }
    }

    public final void drawStatusPanel(Graphics graphics, int r) {
        int yOff = 0;
        // In single-row battles the panel sits 25 pixels lower.
        if (battleMode == 0) {
            yOff = 25;
        }
        switch (r) {
            case 0:
                // Style 0 shows the command prompt until 5 counts remain, then only the big
                // countdown number; the second line turns grey once the quit dialog has been used.
                if (countdown > 5) {
                    drawPanel(graphics, centerX, centerY + 28 + yOff, 120, 27, 0);
                    drawCenteredLabelOnScreen(centerX, centerY + 17 + yOff, TextResources.texts[0], 16777215);
                    drawCenteredLabelOnScreen(centerX, centerY + 28 + yOff, TextResources.texts[1], moving ? 6579300 : 16777215);
                    break;
                } else {
                    drawPanel(graphics, centerX, centerY + 28 + yOff, 26, 26, 0);
                    drawNumberStyle2(graphics, centerX - 4, centerY + 22 + yOff, countdown);
                    break;
                }
            case 1:
                drawPanel(graphics, centerX, centerY + 28 + yOff, 120, 27, 0);
                drawCenteredLabelOnScreen(centerX, centerY + 23 + yOff, TextResources.texts[17], 16777215);
                break;
            case 2:
                String suffix = "";
                if (screenFrames % 4 == 1) {
                    suffix = ".";
                } else if (screenFrames % 4 == 2) {
                    suffix = "..";
                } else if (screenFrames % 4 == 3) {
                    suffix = "...";
                }
                drawPanel(graphics, centerX, centerY + 28 + yOff, 80, 24, 0);
                drawLeftLabelOnScreen(centerX - 30, centerY + 23 + yOff, TextResources.texts[7] + suffix, 16777215);
                break;
        }
    }

    public final void checkTimeout() {
        // The first call starts the wait; later calls while no reply has come check it. After 80
        // seconds the session is stopped and message 13 is shown.
        if (busy) {
            // give up after 80 seconds of waiting
            if ((System.currentTimeMillis() - waitStartTime) / 1000 >= 80) {
                busy = false;
                screenState = 13;
                paused = false;
                stopGame();
                setState(-1);
                pushScreen(4);
            }
        } else {
            busy = true;
            waitStartTime = System.currentTimeMillis();
        }
    }

    final void drawStatsPanel() {
        int top = centerY - 57;
        renderFrame(screenGraphics);
        drawRectOnScreen((centerX - 52) - 7, top - 2, 118, 123, 0);
        fillRectOnScreen((centerX - 52) - 7, top - 2, 118, 123, 9737876);
        drawRectOnScreen((centerX - 52) - 6, top - 1, 116, 13, 3224625);
        // start of the current page: sum of the line counts of the pages before it
        offset = 0;
        for (loopIndex = 0; loopIndex < helpPage; loopIndex++) {
            switch (choiceIndexes[choiceSlot - 1]) {
                case 0:
                    offset += TextResources.helpPageLines0[loopIndex];
                    break;
                case 1:
                    offset += TextResources.helpPageLines1[loopIndex];
                    break;
                case 2:
                    offset += TextResources.helpPageLines2[loopIndex];
                    break;
                case 3:
                    offset += TextResources.helpPageLines3[loopIndex];
                    break;
                case 4:
                    offset += TextResources.helpPageLines4[loopIndex];
                    break;
                case 5:
                    offset += TextResources.helpPageLines5[loopIndex];
                    break;
            }
        }
        switch (choiceIndexes[choiceSlot - 1]) {
            case 0:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText0[offset], 16777215);
                maxLineLength = TextResources.helpPageLines0[helpPage];
                break;
            case 1:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText1[offset], 16777215);
                maxLineLength = TextResources.helpPageLines1[helpPage];
                break;
            case 2:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText2[offset], 16777215);
                maxLineLength = TextResources.helpPageLines2[helpPage];
                break;
            case 3:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText3[offset], 16777215);
                maxLineLength = TextResources.helpPageLines3[helpPage];
                break;
            case 4:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText4[offset], 16777215);
                maxLineLength = TextResources.helpPageLines4[helpPage];
                break;
            case 5:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText5[offset], 16777215);
                maxLineLength = TextResources.helpPageLines5[helpPage];
                break;
        }
        for (loopIndex = 1; loopIndex < maxLineLength; loopIndex++) {
            switch (choiceIndexes[choiceSlot - 1]) {
                case 0:
                    drawLeftLabelOnScreen(centerX - 56, top + (loopIndex * 12) + 1, TextResources.helpText0[offset + loopIndex], 16777215);
                    break;
                case 1:
                    drawLeftLabelOnScreen(centerX - 56, top + (loopIndex * 12) + 1, TextResources.helpText1[offset + loopIndex], 16777215);
                    break;
                case 2:
                    drawLeftLabelOnScreen(centerX - 56, top + (loopIndex * 12) + 1, TextResources.helpText2[offset + loopIndex], 16777215);
                    break;
                case 3:
                    drawLeftLabelOnScreen(centerX - 56, top + (loopIndex * 12) + 1, TextResources.helpText3[offset + loopIndex], 16777215);
                    break;
                case 4:
                    drawCenteredLabelOnScreen(centerX, top + (loopIndex * 17) + 9, TextResources.helpText4[offset + loopIndex], 16777215);
                    if (loopIndex == 3) {
                        drawCenteredLabelOnScreen(centerX, top + (loopIndex * 17) + 9, "v" + message, 16777215);
                        break;
                    } else {
                        break;
                    }
                case 5:
                    drawLeftLabelOnScreen(centerX - 56, top + (loopIndex * 12) + 1, TextResources.helpText5[offset + loopIndex], 16777215);
                    break;
            }
        }
        // Page number and arrows are shown only for topics with more than one page.
        if (TextResources.helpPageCounts[choiceIndexes[choiceSlot - 1]] > 1) {
            drawCenteredLabelOnScreen(centerX, top + 72 + 38, (helpPage + 1) + "/" + TextResources.helpPageCounts[choiceIndexes[choiceSlot - 1]], 16777215);
            drawLeftHalf(centerX - 35, top + 72 + 39, arrowImages[1]);
            drawRightHalf(centerX + 35, top + 72 + 39, arrowImages[1]);
        }
    }

    public final void updateTile() {
        drawBorderFrame(backBufferGraphics);
        for (loopIndex = 0; loopIndex < count; loopIndex++) {
            drawPageDot(backBufferGraphics, loopIndex, 12);
        }
    }

    // page dot i of count, from the cell at srcX of ui_menuicon
    final void drawPageDot(Graphics graphics, int i, int srcX) {
        // Example for 6 dots on a screen 176 wide: 80 / 6 = 13 is raised to 19. The five gaps span
        // 95, so the first dot is at (176 − 95 − 11) / 2 = 35.
        int spacing = 80 / count;
        if (spacing > 30) {
            spacing = 30;
        } else if (spacing < 19) {
            spacing = 19;
        }
        int yOffset = 0;
        if (screenId == 162 || screenId == 163 || screenId == 164) {
            yOffset = 15;
        } else if (screenId == 10) {
            yOffset = 40;
        }
        GraphicsUtil.drawImageRegion(graphics, dotImage, ((screenWidth - (spacing * (count - 1))) - 11) / 2 + (spacing * i), centerY + 6 + yOffset, 12, 15, srcX, 0);
    }

    public final void loadSpreadSprites() {
        if (flipped) {
            loadNamedImage(effImages[1], "spreff2_r", 1);
        } else {
            loadNamedImage(effImages[1], "spreff2", 0);
        }
        if (spriteSheets[0] == null) {
            spriteSheets[0] = new Animation("/spreff3.SP2");
        }
    }

    public static void drawSpreadFrame(Graphics graphics, int frame) {
        // Each effect has two frames that alternate every frame: effect 1 uses frames 2 and 3.
        int idx = (frame * 2) + (screenFrames % 2);
        if (flipped) {
            // mirrored around the screen's vertical axis
            GraphicsUtil.drawImageRegion(graphics, effImages[1][1], screenWidth - ((anchorX - spriteSheets[0].offsetX[idx]) + spriteSheets[0].width[idx]), anchorY - spriteSheets[0].offsetY[idx], spriteSheets[0].width[idx], spriteSheets[0].height[idx], spriteSheets[0].srcX[idx], spriteSheets[0].srcY[idx]);
        } else {
            GraphicsUtil.drawImageRegion(graphics, effImages[1][0], anchorX - spriteSheets[0].offsetX[idx], anchorY - spriteSheets[0].offsetY[idx], spriteSheets[0].width[idx], spriteSheets[0].height[idx], spriteSheets[0].srcX[idx], spriteSheets[0].srcY[idx]);
        }
    }

    public final void loadIndexedImage(Image[] images, String name, int slot) {
        if (images[slot] == null) {
            images[slot] = loadImage("/" + name + slot + ".png");
        }
    }

    public final void loadNamedImage(Image[] images, String name, int slot) {
        if (images[slot] == null) {
            images[slot] = loadImage("/" + name + ".png");
        }
    }

    public final void loadSpriteSet(Image[] images, Animation[] sprites, String name) {
        loadSpriteSetWithMode(images, sprites, name, 1);
    }

    public final void loadSpriteSetWithMode(Image[] images, Animation[] sprites, String name, int mode) {
        // Only the image for the facing being drawn is loaded. Mode 0 loads one frame table, and
        // mode 1 loads the basic, skill1 and skill2 tables used by drawSprite.
        if (flipped) {
            if (images[1] == null) {
                images[1] = loadImage("/" + name + "_r.png");
            }
        } else if (images[0] == null) {
            images[0] = loadImage("/" + name + ".png");
        }
        if (sprites[0] == null) {
            if (mode == 0) {
                sprites[0] = new Animation("/" + name + ".SP2");
            } else if (mode == 1) {
                sprites[0] = new Animation("/" + name + "_basic.SP2");
                sprites[1] = new Animation("/" + name + "_skill1.SP2");
                sprites[2] = new Animation("/" + name + "_skill2.SP2");
            }
        }
    }

    public final void drawBackground() {
        int i = 0;
        GraphicsUtil.fillRect(backBufferGraphics, 0, 0, screenWidth, screenHeight, 0);
        // Draws the battle background into the backdrop once. Bits 6–7 of the room flags pick sky
        // set 0 or 1 (other values draw no sky), bits 4–5 the ground strip and bits 0–1 the front
        // piece and its offset. The tiles are 30 pixels wide, enough to cover panelWidth.
        int top = (baseY / 2) - 95;
        int tiles = (panelWidth / 30) + 1;
        switch ((flags >> 6) & 3) {
            case 0:
                loadBackgroundImage(4);
                loadBackgroundImage(5);
                loadBackgroundImage(6);
                loadBackgroundImage(7);
                loadBackgroundImage(8);
                GraphicsUtil.fillRect(backBufferGraphics, 0, 0, screenWidth, top + 1, 11257599);
                for (int tile = 0; tile < tiles; tile++) {
                    drawImageOn(backBufferGraphics, 30 * tile, top, backgroundImages[4]);
                    drawImageOn(backBufferGraphics, 30 * tile, top + 30, backgroundImages[5]);
                }
                drawImageOn(backBufferGraphics, panelWidth - backgroundImages[6].getWidth(), (top - 2) - backgroundImages[6].getHeight(), backgroundImages[6]);
                drawImageOn(backBufferGraphics, 18, top - 30, backgroundImages[7]);
                drawImageOn(backBufferGraphics, 52, top - 15, backgroundImages[8]);
                break;
            case 1:
                loadBackgroundImage(9);
                loadBackgroundImage(10);
                loadBackgroundImage(11);
                loadBackgroundImage(12);
                loadBackgroundImage(13);
                GraphicsUtil.fillRect(backBufferGraphics, 0, 0, screenWidth, top + 1, 1645890);
                for (int tile2 = 0; tile2 < tiles; tile2++) {
                    drawImageOn(backBufferGraphics, 30 * tile2, top, backgroundImages[9]);
                    drawImageOn(backBufferGraphics, 30 * tile2, top + 30, backgroundImages[10]);
                }
                drawImageOn(backBufferGraphics, panelWidth - backgroundImages[11].getWidth(), (top - 2) - backgroundImages[11].getHeight(), backgroundImages[11]);
                drawImageOn(backBufferGraphics, 18, top - 30, backgroundImages[12]);
                drawImageOn(backBufferGraphics, 52, top - 15, backgroundImages[13]);
                break;
        }
        int layer = (flags >> 4) & 3;
        loadBackgroundImage(14 + layer);
        for (int t = 0; t < tiles; t++) {
            drawImageOn(backBufferGraphics, 30 * t, top + 83, backgroundImages[14 + layer]);
        }
        int variant = flags & 3;
        int pad = 0;
        int[] offsets = {3, 8, -8, 16};
        loadBackgroundImage(0 + variant);
        drawImageOn(backBufferGraphics, 0, top + offsets[variant], backgroundImages[0 + variant]);
        // release all background images once drawn
        while (true) {
            int k = i;
            if (k < backgroundImages.length) {
                backgroundImages[k] = null;
                i = k + 1;
            } else {
                collectGarbage();
                return;
            }
        }
    }

    public static void collectGarbage() {
        System.gc();
    }

    public final void loadBackgroundImage(int id) {
        if (backgroundImages[id] == null) {
            backgroundImages[id] = loadImage("/gamebg" + id + ".png");
        }
    }

    public final void drawFrameBorders() {
        GraphicsUtil.fillRect(backBufferGraphics, 0, 0, screenWidth, 12, 0);
        drawBorderStrip(0);
        GraphicsUtil.drawHLine(backBufferGraphics, 28, 4, barLength - 1, 8429760);
        GraphicsUtil.drawHLine(backBufferGraphics, 28, 10, barLength - 1, 8429760);
        GraphicsUtil.drawHLine(backBufferGraphics, 31, 4, barLength - 1 - 6, 8421504);
        GraphicsUtil.drawHLine(backBufferGraphics, 31, 10, barLength - 1 - 6, 8421504);
        // The end marks of each bar are drawn one pixel at a time down the closing column.
        int topLeftEnd = 28 + barLength;
        GraphicsUtil.drawVLine(backBufferGraphics, topLeftEnd, 0, 10, 8421504);
        GraphicsUtil.drawVLine(backBufferGraphics, topLeftEnd, 3, 1, 8429760);
        GraphicsUtil.drawVLine(backBufferGraphics, topLeftEnd, 4, 1, 0);
        GraphicsUtil.drawVLine(backBufferGraphics, topLeftEnd, 5, 1, 8429760);
        GraphicsUtil.drawVLine(backBufferGraphics, topLeftEnd, 9, 1, 8429760);
        drawBorderStrip(1);
        int topRightStart = (screenWidth - 28) - barLength;
        GraphicsUtil.drawHLine(backBufferGraphics, topRightStart + 1, 4, barLength - 1, 8429760);
        GraphicsUtil.drawHLine(backBufferGraphics, topRightStart + 1, 10, barLength - 1, 8429760);
        GraphicsUtil.drawHLine(backBufferGraphics, topRightStart + 3 + 1, 4, barLength - 1 - 6, 8421504);
        GraphicsUtil.drawHLine(backBufferGraphics, topRightStart + 3 + 1, 10, barLength - 1 - 6, 8421504);
        int topRightEnd = ((screenWidth - 28) - 1) - barLength;
        GraphicsUtil.drawVLine(backBufferGraphics, topRightEnd, 0, 10, 8421504);
        GraphicsUtil.drawVLine(backBufferGraphics, topRightEnd, 3, 1, 8429760);
        GraphicsUtil.drawVLine(backBufferGraphics, topRightEnd, 4, 1, 0);
        GraphicsUtil.drawVLine(backBufferGraphics, topRightEnd, 5, 1, 8429760);
        GraphicsUtil.drawVLine(backBufferGraphics, topRightEnd, 9, 1, 8429760);
        // The bottom bar frames are drawn only in two-row battles, where lanes 2 and 3 have bars
        // at the bottom.
        if (battleMode != 0) {
            GraphicsUtil.fillRect(backBufferGraphics, 0, screenHeight - 12, screenWidth, 12, 0);
            drawBorderStrip(2);
            GraphicsUtil.drawHLine(backBufferGraphics, 28, screenHeight - 5, barLength - 1, 8429760);
            GraphicsUtil.drawHLine(backBufferGraphics, 28, screenHeight - 11, barLength - 1, 8429760);
            GraphicsUtil.drawHLine(backBufferGraphics, 31, screenHeight - 5, barLength - 6, 8421504);
            GraphicsUtil.drawHLine(backBufferGraphics, 31, screenHeight - 11, barLength - 6, 8421504);
            int bottomLeftEnd = (28 + barLength) - 1;
            GraphicsUtil.drawVLine(backBufferGraphics, bottomLeftEnd, screenHeight - 9, 9, 8421504);
            GraphicsUtil.drawVLine(backBufferGraphics, bottomLeftEnd, screenHeight - 4, 1, 8429760);
            GraphicsUtil.drawVLine(backBufferGraphics, bottomLeftEnd, screenHeight - 5, 1, 0);
            GraphicsUtil.drawVLine(backBufferGraphics, bottomLeftEnd, screenHeight - 6, 1, 8429760);
            GraphicsUtil.drawVLine(backBufferGraphics, bottomLeftEnd, screenHeight - 10, 1, 8429760);
            drawBorderStrip(3);
            int bottomRightStart = (screenWidth - 28) - barLength;
            GraphicsUtil.drawHLine(backBufferGraphics, bottomRightStart + 1, screenHeight - 5, barLength - 1, 8429760);
            GraphicsUtil.drawHLine(backBufferGraphics, bottomRightStart + 1, screenHeight - 11, barLength - 1, 8429760);
            GraphicsUtil.drawHLine(backBufferGraphics, bottomRightStart + 3 + 1, screenHeight - 5, barLength - 1 - 6, 8421504);
            GraphicsUtil.drawHLine(backBufferGraphics, bottomRightStart + 3 + 1, screenHeight - 11, barLength - 1 - 6, 8421504);
            int bottomRightEnd = ((screenWidth - 28) - 1) - barLength;
            GraphicsUtil.drawVLine(backBufferGraphics, bottomRightEnd, screenHeight - 9, 10, 8421504);
            GraphicsUtil.drawVLine(backBufferGraphics, bottomRightEnd, screenHeight - 4, 1, 8429760);
            GraphicsUtil.drawVLine(backBufferGraphics, bottomRightEnd, screenHeight - 5, 1, 0);
            GraphicsUtil.drawVLine(backBufferGraphics, bottomRightEnd, screenHeight - 6, 1, 8429760);
            GraphicsUtil.drawVLine(backBufferGraphics, bottomRightEnd, screenHeight - 10, 1, 8429760);
        }
    }

    // side: bit 0 picks left/right, bit 1 picks top/bottom
    public static void drawBorderStrip(int side) {
        // Right-side strips start at screenWidth − 28 − barLength + 1, one pixel left of where the
        // right-side bars in drawBars begin.
        int x = side % 2 == 0 ? 28 : screenWidth - 28 - 1 - barLength + 2;
        int y = side / 2 == 0 ? 0 : screenHeight - 3 - 6;
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                y += 6;
            }
            GraphicsUtil.drawHLine(backBufferGraphics, x, y, barLength - 1, 8421504);
            GraphicsUtil.drawHLine(backBufferGraphics, x, y + 1, barLength - 1, 16777215);
            GraphicsUtil.drawHLine(backBufferGraphics, x, y + 2, barLength - 1, 12632256);
        }
    }

    final void renderFrame(Graphics graphics) {
        drawBorderFrame(graphics);
    }

    public final void drawBorderFrame(Graphics graphics) {
        drawBackground(graphics);
        // Vertical border: screens up to 144 pixels high use cut-down parts of the border art;
        // taller ones stretch it by tiling the middle parts across the extra height, split into
        // halves above and below the centre piece.
        if (screenHeight <= 144) {
            int topH = 78 - ((144 - screenHeight) / 2);
            int bottomH = (screenHeight - 18) - topH;
            GraphicsUtil.drawImageRegion(graphics, borderVertical, 0, 5, 5, 8, 0, 0);
            GraphicsUtil.drawImageRegion(graphics, borderVertical, 0, 13, 5, topH, 0, 8 + (78 - topH));
            GraphicsUtil.drawImageRegion(graphics, borderVertical, 0, 13 + topH, 5, bottomH, 0, 134 - bottomH);
            int rightX = screenWidth - 5;
            GraphicsUtil.drawImageRegion(graphics, borderVertical, rightX, 5, 5, 8, 5, 0);
            GraphicsUtil.drawImageRegion(graphics, borderVertical, rightX, 13, 5, topH, 5, 8 + (78 - topH));
            GraphicsUtil.drawImageRegion(graphics, borderVertical, rightX, 13 + topH, 5, bottomH, 5, 134 - bottomH);
        } else {
            int topH = (screenHeight - 144) / 2;
            int bottomH = (screenHeight - 144) - topH;
            GraphicsUtil.drawImageRegion(graphics, borderVertical, 0, 5, 5, 59, 0, 0);
            drawTiledVertical(graphics, 0, 64, topH, 0);
            GraphicsUtil.drawImageRegion(graphics, borderVertical, 0, 64 + topH, 5, 17, 0, 59);
            drawTiledVertical(graphics, 0, 64 + topH + 17, bottomH, 0);
            GraphicsUtil.drawImageRegion(graphics, borderVertical, 0, (screenHeight - 5) - 58, 5, 58, 0, 76);
            int rightX = screenWidth - 5;
            GraphicsUtil.drawImageRegion(graphics, borderVertical, rightX, 5, 5, 59, 5, 0);
            drawTiledVertical(graphics, rightX, 64, topH, 5);
            GraphicsUtil.drawImageRegion(graphics, borderVertical, rightX, 64 + topH, 5, 17, 5, 59);
            drawTiledVertical(graphics, rightX, 64 + topH + 17, bottomH, 5);
            GraphicsUtil.drawImageRegion(graphics, borderVertical, rightX, (screenHeight - 5) - 58, 5, 58, 5, 76);
        }
        // Horizontal border: the fixed pieces take 120 pixels and the extra width is tiled, split
        // between the two sides; the title box is centred and the title drawn in it.
        int leftW = (screenWidth - 120) / 2;
        int rightW = (screenWidth - 120) - leftW;
        GraphicsUtil.drawImageRegion(graphics, borderHorizontal, 0, 0, 21, 5, 0, 0);
        drawTiledHorizontal(graphics, 21, 0, leftW, 0);
        GraphicsUtil.drawImageRegion(graphics, borderHorizontal, 21 + leftW, 0, 77, 5, 21, 0);
        drawTiledHorizontal(graphics, 98 + leftW, 0, rightW, 0);
        GraphicsUtil.drawImageRegion(graphics, borderHorizontal, (screenWidth - 21), 0, 21, 5, 98, 0);
        int bottomY = screenHeight - 5;
        GraphicsUtil.drawImageRegion(graphics, borderHorizontal, 0, bottomY, 37, 5, 0, 5);
        drawTiledHorizontal(graphics, 37, bottomY, leftW, 5);
        GraphicsUtil.drawImageRegion(graphics, borderHorizontal, 37 + leftW, bottomY, 45, 5, 37, 5);
        drawTiledHorizontal(graphics, 82 + leftW, bottomY, rightW, 5);
        GraphicsUtil.drawImageRegion(graphics, borderHorizontal, (screenWidth - 37), bottomY, 37, 5, 82, 5);
        GraphicsUtil.drawImageRegion(graphics, titleBorder, centerX - 46, 0, 46, 15, 0, 0);
        GraphicsUtil.drawImageRegion(graphics, titleBorder, centerX, 0, 46, 15, 17, 0);
        drawColoredText(graphics, title, screenWidth / 2, 2, 1, 16777215);
    }

    public final void drawLabelBorder(Graphics graphics, String s, int x, int y, int w, int h, boolean outline, boolean highlight) {
        if (outline) {
            GraphicsUtil.drawStyledRect(graphics, x - 1, y - 1, w + 2, h + 2, 1, 16777215);
            GraphicsUtil.drawRect(graphics, x, y, w, h, 16777215);
        }
        drawButtonBox(graphics, x, y, w, h);
        if (!highlight) {
            drawCenteredLabelOnScreen(x + (w / 2), y + ((h - 11) / 2), s, 6579300);
        } else {
            drawCenteredLabelOnScreen(x + (w / 2), y + ((h - 11) / 2), s, 16777215);
        }
    }

    static void drawButtonBox(Graphics graphics, int x, int y, int w, int h) {
        GraphicsUtil.drawStyledRect(graphics, x, y, w, h, 1, 9737876);
        GraphicsUtil.fillRect(graphics, x + 1, y + 1, w - 2, h - 2, 0);
    }

    public final void drawSlots(Graphics graphics) {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex]) {
                if (lanePosition[loopIndex] % 2 == 0) {
                    if (slotKind[loopIndex] == 0) {
                        // Each face image is loaded, drawn into the backdrop and dropped at once,
                        // so faces are never kept in memory.
                        loadIndexedImage(slotFaceImages, "face", slotFaceIndex[loopIndex]);
                        drawLeftHalfOn(graphics, 0, (lanePosition[loopIndex] / 2 == 0) ? 0 : (screenHeight - 12),
                                slotFaceImages[slotFaceIndex[loopIndex]]);
                        slotFaceImages[slotFaceIndex[loopIndex]] = null;
                    }
                    drawPanel(graphics, 0, (lanePosition[loopIndex] / 2 == 0) ? 12 : (screenHeight - 12 - 15), 60, 15,
                            1);
                    if (slotAltNames[loopIndex].length() != 0 && blinkCounter % 2 != 0) {
                        drawCenteredLabel(graphics, 30, ((lanePosition[loopIndex] / 2 == 0) ? 14
                                : (screenHeight - 12 - 15 + 2)), slotAltNames[loopIndex], 16777215);
                    } else {
                        drawCenteredLabel(graphics, 30, ((lanePosition[loopIndex] / 2 == 0) ? 14
                                : (screenHeight - 12 - 15 + 2)), slotNames[loopIndex], 16777215);
                    }
                } else {
                    if (slotKind[loopIndex] == 0) {
                        loadIndexedImage(slotFaceImages, "face", slotFaceIndex[loopIndex]);
                        drawRightHalfOn(graphics, screenWidth, (lanePosition[loopIndex] / 2 == 0) ? 0
                                : (screenHeight - 12), slotFaceImages[slotFaceIndex[loopIndex]]);
                        slotFaceImages[slotFaceIndex[loopIndex]] = null;
                    }
                    drawPanel(graphics, screenWidth - 60, (lanePosition[loopIndex] / 2 == 0) ? 12
                            : (screenHeight - 12 - 15), 60, 15, 1);
                    if (slotAltNames[loopIndex].length() != 0 && blinkCounter % 2 != 0) {
                        drawCenteredLabel(graphics, (screenWidth - 30), ((lanePosition[loopIndex] / 2 == 0) ? 14
                                : (screenHeight - 12 - 15 + 2)), slotAltNames[loopIndex], 16777215);
                    } else {
                        drawCenteredLabel(graphics, (screenWidth - 30), ((lanePosition[loopIndex] / 2 == 0) ? 14
                                : (screenHeight - 12 - 15 + 2)), slotNames[loopIndex], 16777215);
                    }
                }
            }
        }
        collectGarbage();
    }

    private static void drawTiledVertical(Graphics graphics, int x, int y, int length, int srcX) {
        for (int l = 0, tiles = length / 11 + 1; l < tiles; l++)
            GraphicsUtil.drawImageRegion(graphics, borderVertical, x, y + 11 * l, 5, 11, srcX, 8);

    }

    static void drawBackground(Graphics graphics) {
        // Covers the area with the background tile. Odd rows use it as it is; even rows swap its
        // 21- and 31-pixel parts, so alternating rows are offset.
        for (int i = 0, j = screenWidth / backImage.getWidth() + 1, k = screenHeight / backImage.getHeight() + 1;
                i < j; i++)
            for (int l = 0; l < k; l++)
                if (l % 2 != 0) {
                    GraphicsUtil.drawImage(graphics, backImage, backImage.getWidth() * i,
                            backImage.getHeight() * l, 0);
                } else {
                    GraphicsUtil.drawImageRegion(graphics, backImage, backImage.getWidth() * i,
                            backImage.getHeight() * l, 21, 24, 31, 0);
                    GraphicsUtil.drawImageRegion(graphics, backImage, backImage.getWidth() * i + 21,
                            backImage.getHeight() * l, 31, 24, 0, 0);
                }

    }

    private static void drawTiledHorizontal(Graphics graphics, int x, int y, int length, int srcY) {
        for (int l = 0, tiles = length / 11 + 1; l < tiles; l++)
            GraphicsUtil.drawImageRegion(graphics, borderHorizontal, x + 11 * l, y, 11, 5, 10, srcY);

    }

    final void drawThreeButtons(Graphics graphics) {
        renderFrame(graphics);
        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
            drawPanel(graphics, centerX - 58, centerY - 16 + loopIndex * 19, 61, 14, 2);
            drawColoredText(graphics, TextResources.optionTexts[loopIndex], centerX - 28, centerY - 15 + loopIndex * 19, 1,
                    6579300);
            drawPanel(graphics, centerX + 13, centerY - 16 + loopIndex * 19, 39, 14, 2);
        }
    }

    final void drawStatMenu() {
        renderFrame(screenGraphics);
        // The first two rows use their own number styles; rows 2–5 share currentValue and style 0.
        for (loopIndex = 0; loopIndex < 6; loopIndex++) {
            drawPanel(screenGraphics, centerX - 60, centerY - 47 + loopIndex * 17, 81, 14, 2);
            drawPanel(screenGraphics, centerX + 23, centerY - 47 + loopIndex * 17, 37, 14, 2);
            drawColoredText(screenGraphics, TextResources.texts[46 + loopIndex], centerX - 19, centerY - 45 + loopIndex * 17, 1,
                    16777215);
            switch (loopIndex) {
                case 0:
                    drawNumberStyle5((centerX + 52), centerY - 44 + loopIndex * 17, playerLevel);
                    break;
                case 1:
                    drawNumberOnScreenStyle1((centerX + 52), centerY - 44 + loopIndex * 17, playerExp);
                    break;
                case 2:
                    currentValue = playerGold;
                    break;
                case 3:
                    currentValue = playerWins;
                    break;
                case 4:
                    currentValue = playerLosses;
                    break;
                case 5:
                    currentValue = playerPoints;
                    break;
            }
            if (loopIndex > 1)
                drawValueOnScreen((centerX + 52), centerY - 44 + loopIndex * 17, currentValue);
        }
    }

    final void drawStatRows() {
        renderFrame(screenGraphics);
        int i = 0;
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            drawPanel(screenGraphics, centerX - 54, centerY - 30 + loopIndex * 17, 39, 14, 2);
            drawPanel(screenGraphics, centerX - 13, centerY - 30 + loopIndex * 17, 67, 14, 2);
            drawColoredText(screenGraphics, TextResources.texts[42 + loopIndex], centerX - 35, centerY - 28 + loopIndex * 17, 1,
                    16777215);
            switch (loopIndex) {
                case 0:
                    currentValue = detailLevel;
                    i = levelRank;
                    break;
                case 1:
                    currentValue = detailPoints;
                    i = pointsRank;
                    break;
                case 2:
                    currentValue = detailWins;
                    i = winsRank;
                    break;
                case 3:
                    currentValue = detailLosses;
                    i = lossesRank;
                    break;
            }
            drawNumberOnScreen((centerX + 9), centerY - 27 + loopIndex * 17, currentValue);
            drawValueOnScreenStyle1((centerX + 52), centerY - 27 + loopIndex * 17, i);
        }
    }

    final void drawListHeader(Graphics graphics) {
        renderFrame(graphics);
        for (loopIndex = 0; loopIndex < 5; loopIndex++) {
            drawPanel(graphics, centerX - 58, centerY - 51 + loopIndex * 16, 91, 14, 2);
            drawPanel(graphics, centerX + 43, centerY - 51 + loopIndex * 16, 15, 14, 2);
        }
        drawCenteredLabel(graphics, centerX - 13, centerY - 49, "NAME", 16777215);
        drawCenteredLabel(graphics, centerX + 51, centerY - 49, "LV", 16777215);
        drawRectOnGraphics(graphics, centerX - 52, centerY + 31, 104, 27, 0);
        drawLineOnGraphics(graphics, centerX - 52, centerY + 30, centerX + 51, centerY + 30, 8404992);
        drawLineOnGraphics(graphics, centerX - 52, centerY + 58, centerX + 51, centerY + 58, 8404992);
        drawLineOnGraphics(graphics, centerX - 53, centerY + 31, centerX - 53, centerY + 57, 8404992);
        drawLineOnGraphics(graphics, centerX + 52, centerY + 31, centerX + 52, centerY + 57, 8404992);
    }

    final void drawSlotList() {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (choiceIndexes[choiceSlot] == loopIndex) {
                if (screenFrames % 4 < 2) {
                    drawLeftHalf(centerX - 65, centerY - 32 + loopIndex * 16, arrowImages[1]);
                    drawRightHalf(centerX + 40, centerY - 32 + loopIndex * 16, arrowImages[1]);
                }
                drawPanel(screenGraphics, centerX - 58, centerY - 35 + loopIndex * 16, 91, 14, 3);
                drawPanel(screenGraphics, centerX + 43, centerY - 35 + loopIndex * 16, 15, 14, 3);
            }
            // a level of 99 marks an entry that is not available
            if (skillLevels[skillChoices[loopIndex] - 3] == 99) {
                drawCenteredLabel(screenGraphics, centerX - 12, centerY - 33 + loopIndex * 16, TextResources.skillNames[skillChoices[loopIndex] - 3], 6579300);
                if (choiceIndexes[choiceSlot] == loopIndex)
                    drawLeftLabelOnScreen(centerX - 50, centerY + 32, TextResources.texts[34], 6579300);
            } else {
                drawCenteredLabel(screenGraphics, centerX - 12, centerY - 33 + loopIndex * 16,
                        TextResources.skillNames[skillChoices[loopIndex] - 3], 16777215);
                drawNumberStyle5(centerX + 48, centerY - 32 + loopIndex * 16, skillLevels[skillChoices[loopIndex] - 3]);
                if (choiceIndexes[choiceSlot] == loopIndex) {
                    drawLeftLabelOnScreen(centerX - 50, centerY + 32, TextResources.skillDescriptions[(skillChoices[loopIndex] - 3) * 2], 16777215);
                    drawLeftLabelOnScreen(centerX - 50, centerY + 45, TextResources.skillDescriptions[(skillChoices[loopIndex] - 3) * 2 + 1], 16777215);
                }
            }
        }
    }

    final void drawThreeValueRows() {
        renderFrame(screenGraphics);
        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
            drawPanel(screenGraphics, centerX - 50, centerY - 45 + loopIndex * 34, 100, 14, 2);
            drawPanel(screenGraphics, centerX - 50, centerY - 32 + loopIndex * 34, 100, 14, 2);
            drawColoredText(screenGraphics, TextResources.texts[52 + loopIndex], centerX, centerY - 43 + loopIndex * 34, 1,
                    16777215);
            switch (loopIndex) {
                case 0:
                    currentValue = playerAttack;
                    break;
                case 1:
                    currentValue = playerExp;
                    break;
                case 2:
                    currentValue = playerDefence;
                    break;
            }
            drawValueOnScreen(centerX + 24, centerY - 29 + loopIndex * 34, currentValue);
        }
    }

    final void drawFrameBox(Graphics graphics) {
        renderFrame(graphics);
        drawPanel(graphics, centerX - 62, centerY + 7, 126, 16, 6);
    }

    final void drawNameEntry(Graphics graphics) {
        String s = header;
        drawCenteredLabelOnScreen(centerX, centerY - 44, TextResources.texts[58] + "." + (cursor + 1), 16400640);
        if (cursor == 0) {
            drawCenteredLabelOnScreen(centerX, centerY - 32, TextResources.texts[23], 16777215);
            drawCenteredLabelOnScreen(centerX, centerY - 20, TextResources.texts[24], 16777215);
        } else {
            drawCenteredLabelOnScreen(centerX, centerY - 32, TextResources.texts[15], 16777215);
            drawCenteredLabelOnScreen(centerX, centerY - 20, TextResources.texts[16], 16777215);
        }
        drawCenteredLabelOnScreen(centerX, centerY - 8, TextResources.texts[25], 16777215);
        drawCenteredLabel(graphics, centerX, centerY + 9, s, 4325185);
        if (screenFrames % 4 < 2) {
            int i = dialogSprite.stringWidth(s);
            if (s.length() == 20)
                i -= dialogSprite.stringWidth("A") * 2;
            drawLineOnGraphics(graphics, centerX + i / 2, centerY + 20, centerX + i / 2 + 4, centerY + 20, 16777215);
        }
        drawLetterGridB(cursorPos, centerY + 27);
    }

    public static void drawLetterGridA(int selected, int y) {
        int x = centerX - 57;
        // Grid of 27 cells, 14 per row and 8 pixels wide: A–Z, with OK in cell 26 drawn as its own
        // box at the lower right. The selected cell blinks red on two frames of four.
        String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z", "OK" };
        ImageUtil.fillRect(x, y, 115, 22, 0);
        ImageUtil.fillRect(x + 99, y + 12, 13, 9, 255);
        if (screenFrames % 4 < 2)
            if (selected == 26) {
                ImageUtil.fillRect(x + 99, y + 12, 13, 9, 16711680);
            } else {
                ImageUtil.fillRect(x + 2 + selected % 14 * 8, y + 1 + 11 * (selected / 14), 7, 9, 16711680);
            }
        ImageUtil.setFont(dialogSprite);
        for (int l = 0; l < letters.length; l++) {
            int nudge;
            if (l == 8) {
                nudge = 1;
            } else if (l == 26) {
                nudge = 1;
            } else {
                nudge = 0;
            }
            ImageUtil.drawText(letters[l], x + 3 + l % 14 * 8 + nudge, y + 11 * (l / 14), 0);
        }
    }

    public static int moveCursorWrap(int key) {
        if (key != -7 && key != -5 && key != -6) {
            if (key == -1) {
                // Positions run modulo 28, so ±14 switches rows: from 20 both up and down give 6.
                // Right from OK (26) passes 27 and wraps to 0.
                cursorPos = (cursorPos + 28 - 14) % 28;
            } else if (key == -2) {
                cursorPos = (cursorPos + 28 + 14) % 28;
            } else if (key == -3) {
                cursorPos = (cursorPos + 28 - 1) % 28;
            } else if (key == -4) {
                cursorPos = (cursorPos + 28 + 1) % 28;
                if (cursorPos == 27)
                    cursorPos = 0;
            }
        }
        // this grid has only 27 cells, so position 27 falls back to the last one
        if (cursorPos == 27)
            cursorPos = 26;
        return key;
    }

    public static void drawLetterGridB(int selected, int y) {
        int x = centerX - 60;
        String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z", " ", "OK" };
        // 28 cells: A–Z, a space key in cell 26 (the grey box) and OK in cell 27.
        ImageUtil.fillRect(x, y, 120, 22, 0);
        ImageUtil.fillRect(x + 99, y + 13, 5, 7, 6710886);
        ImageUtil.fillRect(x + 106, y + 12, 13, 9, 255);
        if (screenFrames % 4 < 2)
            if (selected == 27) {
                ImageUtil.fillRect(x + 106, y + 12, 13, 9, 16711680);
            } else {
                ImageUtil.fillRect(x + 2 + selected % 14 * 8, y + 1 + 11 * (selected / 14), 7, 9, 16711680);
            }
        ImageUtil.setFont(dialogSprite);
        for (int l = 0; l < letters.length; l++) {
            int nudge;
            if (l == 8) {
                nudge = 1;
            } else if (l == 26) {
                nudge = 1;
            } else {
                nudge = 0;
            }
            ImageUtil.drawText(letters[l], x + 3 + l % 14 * 8 + nudge, y + 11 * (l / 14), 0);
        }
    }

    public static int moveCursor(int key) {
        if (key != -7 && key != -5 && key != -6) {
            if (key == -1) {
                // Same moves as moveCursorWrap without the fold-back, for the 28-cell grid.
                cursorPos = (cursorPos + 28 - 14) % 28;
            } else if (key == -2) {
                cursorPos = (cursorPos + 28 + 14) % 28;
            } else if (key == -3) {
                cursorPos = (cursorPos + 28 - 1) % 28;
            } else if (key == -4) {
                cursorPos = (cursorPos + 28 + 1) % 28;
            }
        }
        return key;
    }

    static String trimTrailingSpaces(String s) {
        int i = s.length();
        int j;
        // Scans back from the end past spaces; a string of only spaces gives "".
        for (j = i - 1; j >= 0 && s.charAt(j) == ' '; j--);
        if (j < 0)
            return "";
        return s.substring(0, j + 1);
    }

    final void drawTextLines(Graphics graphics) {
        renderFrame(graphics);
        drawPanel(graphics, centerX - 62, centerY + 7, 126, 16, 6);
        drawCenteredLabel(graphics, centerX, centerY - 32, TextResources.promptTexts[0], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 20, TextResources.promptTexts[1], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 8, TextResources.promptTexts[2], 16777215);
    }

    final void drawNameField(Graphics graphics) {
        String s = header;
        drawCenteredLabel(graphics, centerX, centerY + 9, s, 4325185);
        if (screenFrames % 4 < 2) {
            int i = dialogSprite.stringWidth(s);
            if (s.length() == 8)
                i -= dialogSprite.stringWidth("A") * 2;
            drawLineOnGraphics(graphics, centerX + i / 2, centerY + 20, centerX + i / 2 + 4, centerY + 20, 16777215);
        }
        drawLetterGridA(cursorPos, centerY + 27);
    }

    final void drawOptionPanel(Graphics graphics) {
        drawPanel(graphics, centerX - 60, centerY - 35 - 5, 120, 94, 5);
        drawCenteredLabel(graphics, centerX, centerY - 32, TextResources.promptTexts[3], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 20, TextResources.promptTexts[4], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 8, TextResources.promptTexts[5], 16777215);
        drawCenteredLabel(graphics, centerX, centerY + 8, header, 4325185);
        for (loopIndex = 0; loopIndex < 2; loopIndex++) {
            drawPanel(graphics, centerX - 42 + loopIndex * 55, centerY + 35, 29, 14, 2);
            drawColoredText(graphics, TextResources.texts[40 + loopIndex], centerX - 28 + loopIndex * 55, centerY + 38, 1,
                    6579300);
            if (choiceIndexes[choiceSlot] == loopIndex) {
                drawColoredText(graphics, TextResources.texts[40 + loopIndex], centerX - 28 + loopIndex * 55, centerY + 38, 1,
                        16777215);
                drawPanel(graphics, centerX - 42 + loopIndex * 55, centerY + 35, 29, 14, 3);
            }
        }
    }

    final void drawYesNo(Graphics graphics) {
        drawPanel(graphics, centerX - 53, centerY - 34, 106, 68, 5);
        drawCenteredLabel(graphics, centerX, centerY - 22, TextResources.texts[56], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 7, TextResources.texts[57], 16777215);
        for (int i = 0; i < 2; i++) {
            drawPanel(graphics, centerX - 42 + i * 55, centerY + 15, 29, 14, (pauseFrame == i) ? 3 : 2);
            drawColoredText(graphics, TextResources.texts[40 + i], centerX - 27 + i * 55, centerY + 17, 1,
                    (pauseFrame == i) ? 16777215 : 6579300);
        }
    }

    final void drawListBox() {
        listOffset = 0;
        // The messages are stored one after another, so message n starts after the line counts of
        // messages 0..n-1. The panel is 7 pixels per character of the longest line and 15 pixels
        // per line plus one extra line.
        for (loopIndex = 0; loopIndex < screenState; loopIndex++)
            listOffset += TextResources.messageLineCounts[loopIndex];
        maxLineLength = 0;
        for (loopIndex = 0; loopIndex < TextResources.messageLineCounts[screenState]; loopIndex++) {
            listReady = true;
            if (listReady)
                listLines[loopIndex] = TextResources.messageLines[listOffset + loopIndex];
            if (maxLineLength < listLines[loopIndex].length())
                maxLineLength = listLines[loopIndex].length();
        }
        columnIndex = 0;
        drawPanel(screenGraphics, centerX, centerY, maxLineLength * 7, (TextResources.messageLineCounts[screenState] + 1) * 15 + columnIndex + 4, 0);
        for (loopIndex = 0; loopIndex < TextResources.messageLineCounts[screenState]; loopIndex++)
            drawCenteredLabel(screenGraphics, centerX, centerY - TextResources.messageLineCounts[screenState] * 15 / 2 + loopIndex * 15 - 4 - columnIndex / 3,
                    listLines[loopIndex], 16777215);
        drawCursorIcon(centerY + TextResources.messageLineCounts[screenState] * 15 / 2 - 5);
    }

    final void drawTwoButtons(Graphics graphics) {
        renderFrame(graphics);
        for (loopIndex = 0; loopIndex < 2; loopIndex++) {
            drawPanel(graphics, centerX - 56, centerY - 16 + loopIndex * 20, 111, 14, 2);
            drawColoredText(graphics, TextResources.texts[38 + loopIndex], panelWidth / 2, centerY - 15 + loopIndex * 20, 1,
                    6579300);
        }
    }

    final void drawFiveLines(Graphics graphics, int i) {
        renderFrame(graphics);
        for (int j = 0; j < 5; j++)
            drawCenteredLabel(graphics, centerX, i + 12 * j, TextResources.promptTexts[((battleMode == 0) ? 6 : 12) + j], 16777215);
        drawPanel(graphics, centerX - 40, i + 59, 80, 15, 6);
    }

    final void drawLoadingDots() {
        String s = "";
        if (screenFrames % 4 == 1) {
            s = ".";
        } else if (screenFrames % 4 == 2) {
            s = "..";
        } else if (screenFrames % 4 == 3) {
            s = "...";
        }
        // The wait text comes from nextMode, which the code setting screen 3 or 10000 chooses.
        // Dots cycle from none to three over four frames.
        int i = dialogSprite.stringWidth(TextResources.waitTexts[nextMode]) + 14;
        drawPanel(screenGraphics, centerX, centerY, i + 22, 30, 0);
        drawLeftLabel(screenGraphics, centerX - i / 2, centerY - 7 + 2,
                TextResources.waitTexts[nextMode] + s, 16777215);
    }

    final void drawLoadingLabel() {
        String s = "";
        if (screenFrames % 4 == 1) {
            s = ".";
        } else if (screenFrames % 4 == 2) {
            s = "..";
        } else if (screenFrames % 4 == 3) {
            s = "...";
        }
        int i = dialogSprite.stringWidth(TextResources.texts[7]) + 14;
        drawPanel(screenGraphics, centerX, centerY, i + 22, 30, 0);
        drawLeftLabel(screenGraphics, centerX - i / 2, centerY - 6, TextResources.texts[7] + s,
                16777215);
    }

    final void drawIconPair(int index1, int index2) {
        // -1 leaves that soft-key label out; otherwise index1 labels the left corner and index2
        // the right.
        if (index1 != -1) {
            drawImageOn(screenGraphics, 0, baseY - 11, iconImage);
            drawCenteredLabel(screenGraphics, 28, baseY - 11, TextResources.softKeyTexts[index1], 16777215);
        }
        if (index2 != -1) {
            drawImageOn(screenGraphics, panelWidth - 57, baseY - 11, iconImage);
            drawCenteredLabel(screenGraphics, panelWidth - 28, baseY - 11, TextResources.softKeyTexts[index2], 16777215);
        }
    }

    final void drawCursorIcon(int i) {
        drawPanel(screenGraphics, centerX - 10, i + 1, 18, 9, 3);
        drawCenteredLabel(screenGraphics, centerX, i, TextResources.softKeyTexts[0], 16777215);
    }

    static void playSound(int i) {
        if (menu != null)
            Menu.play(i);

    }

    void notifyChanged() {
        if (menu != null)
            menu.notifyChanged();

    }

    final void lowerSound() {
        // Sound levels wrap 0–5 in both directions; the menu object is told at once, and a click
        // plays if sound stays on.
        soundLevel = (soundLevel + 6 - 1) % 6;
        notifyChanged();
        if (soundLevel != 0)
            playSound(3);

    }

    final void raiseSound() {
        soundLevel = (soundLevel + 1) % 6;
        notifyChanged();
        if (soundLevel != 0)
            playSound(3);

    }

    public static Thread gameThread;

    public GameCanvas(MIDlet m) {
        // Sets up the canvas in full-screen mode and takes its size. It creates the backdrop and
        // one font per text colour, and reads the server address and version from the application
        // properties. idleMode is cleared only after the profile and images are loaded, which lets
        // updateState start drawing.
        midlet = (Main) m;
        setFullScreenMode(true);
        screenWidth = panelWidth = getWidth();
        screenHeight = baseY = getHeight();
        centerX = panelWidth / 2;
        centerY = baseY / 2;
        // Each bar takes the space between its 28-pixel margin and 10 pixels short of the centre.
        barLength = centerX - 38;
        backdrop = Image.createImage(screenWidth, screenHeight);
        backBufferGraphics = backdrop.getGraphics();
        dialogSprite = new FontSprite(0xffffff);
        arrowSprite = new FontSprite(0xfa4100);
        fontC = new FontSprite(0x646464);
        activeMenu = new FontSprite(0x41ff41);
        menu = new Menu();
        // the game server and the version, from the JAD
        serverHost = m.getAppProperty("Server-Host");
        serverPort = Integer.parseInt(m.getAppProperty("Server-Port"));
        message = m.getAppProperty("MIDlet-Version");
        loadProfile();
        loadImages();
        idleMode = false;
    }

    public void paint(Graphics graphics) {
        screenGraphics = graphics;
        updateState();
    }

    // the frame loop: the key kept by keyPressed, then the frame, then the rest of frameMillis
    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            int key;
            // The key is read and cleared under the same lock as keyPressed, so only the latest
            // key of each frame is handled.
            synchronized (this) {
                key = lastKeyCode;
                lastKeyCode = -999;
            }
            if (key != -999)
                handleKey(key);
            // serviceRepaints waits for paint, so handleKey and updateState never run at the same
            // time on this loop, and screenFrames goes up only after the frame is drawn.
            repaint();
            serviceRepaints();
            screenFrames++;
            // A frame that took longer than frameMillis gets no sleep at all.
            waitMillis(frameMillis - (System.currentTimeMillis() - start));
        }
    }

    static Image loadImage(String path) {
        try {
            // Returns null when the image cannot be created.
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    static void waitMillis(long ms) {
        try {
            if (ms > 0)
                Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    void log(String s) {
        System.out.println(s);
    }

    // the dot of the page that the cursor is on, over the dots that updateTile drew
    final void drawFooterHint(Graphics graphics) {
        drawPageDot(graphics, choiceIndexes[choiceSlot], 0);
    }

    // 1: the canvas was hidden or shown again: pause (the first show is the start, not a return)
    final void suspend(int i) {
        // The first call only records that the canvas has been shown; every later hide or show
        // sets suspended.
        if (shownOnce)
            suspended = true;
        shownOnce = true;
    }

    // 2: FIRE on the pause screen: go on
    static void resume(int i) {
        suspended = false;
    }
}
