// The texts and number tables of the game.
public interface TextResources
{
	// the common strings, shown on many screens
	String[] texts = {
		"Pick a command", "RSoft: give up", "Paused", "Score", "Rank",
		"WIN", "LOSE", "Waiting", "No action", "Main Menu",
		"", "", "", "", "",
		"Second phrase:", "said at the end", "Choose a target", "Notice", "Do you agree?",
		"", "", "", "First phrase:", "said at the start",
		"Up to 20 letters", "Round ", "LV", "Stage cleared", "Score",
		"", "FAILED", "Count", "Obtained", "Not learned",
		"Use sound?", "(You can change it)", "", "1 on 1", "2 on 2",
		"Yes", "No", "Level", "Points", "Wins",
		"Losses", "Level", "Exp", "Gold", "Wins",
		"Losses", "Points", "Attack", "Exp", "Defence",
		"", "Exit the game?", "See you again!", "Phrase", "",
		"Give up this", "battle? It counts", "as a loss.", "Auto cancel", "Welcome"};

	/**
	 * Positions are the choice indexes of the main menu: the tests open Options with 3 and Help
	 * with 4.
	 */
	String[] menuItems = {"Battle", "Boss Raid", "My Info", "Options", "Help", "Ranking"};
	String[] firstMenuTexts = {"Quick 1on1", "Quick 2on2", "Named Room", "Help", "Ranking"};
	String[] secondMenuTexts = {"Quick Raid", "Named Room", "Help", "Ranking"};
	String[] thirdMenuTexts = {"Record", "Details", "Skills", "Stats", "Phrases", "Nickname"};
	/**
	 * In the order of helpText0 to helpText5 and of helpPageCounts.
	 */
	String[] fifthMenuTexts = {"How to", "Battle", "Skills", "Raids", "About", "Manners"};
	String[] sixthMenuTexts = {"Level", "Wins", "Points"};
	String[] sixthSubmenuTexts = {"Top 3", "Around me"};
	String[] introTexts = {"Sign Up"};
	/**
	 * Entry 0 is empty; 1 to 7 belong to the name step, 8 to 12 to the code step.
	 */
	String[] entryTexts = {
		"",
		"Enter your name", "4 to 12 letters,", "A to Z.", "Move with arrows,", "FIRE adds a letter,", "Clear deletes,", "OK when done.",
		"Enter a code", "4 to 12 digits", "with the keypad.", "Keep it safe.", "Then press OK."};
	String[] optionTexts = {"Speed", "Option", "Sound", "Slow", "Normal", "Fast", "", "OFF", "Off", "On"};
	String[] statTexts = {"Bonus"};
	String[] typeNames = {"Normal", "Bronze", "Silver", "Gold", "Legend"};
	String[] skillNames = {"Fire Ball", "Ice Lance", "Thunder", "Quake", "Whirlwind", "Heal", "Guard Up", "Poison", "Sleep", "Silence", "Meteor"};
	String[] skillDescriptions = {
		"Burns one", "enemy.", "Freezes one", "enemy.", "Strikes one", "enemy hard.", "Hits every", "enemy.",
		"Cuts every", "enemy.", "Heals one", "friend.", "Guards one", "friend.", "Poisons one", "enemy.",
		"Puts one enemy", "to sleep.", "Stops enemy", "skills.", "Falls on every", "enemy."};
	String[] softKeyTexts = {"OK", "Back", "Exit", "Clear", "Enter", "Sign up"};
	String[] promptTexts = {
		"Your nickname:", "up to 8 letters,", "A to Z.",
		"Use this", "nickname?", "",
		"Room name for 1on1:", "4 to 12 letters.", "Friends who type", "the same name", "meet in the room.",
		"",
		"Room name, teams:", "4 to 12 letters.", "Friends who type", "the same name", "meet in the room."};
	int[] messageLineCounts = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 2, 2, 2, 2, 2, 2};
	String[] messageLines = {
		"The server", "refused that.",
		"Not registered.", "Please sign up.",
		"The room", "is full.",
		"The battle in", "it has begun.",
		"No such room.", "Try again.",
		"That name is", "not allowed.",
		"That name is", "already taken.",
		"Cannot reach", "the server.",
		"The server", "is busy.",
		"That room name", "is in use.",
		"Error.", "Error.", "Error.",
		"No reply for", "a long time.",
		"That name is", "already taken.",
		"That code is", "not valid.",
		"Sign up", "failed.",
		"Please sign up", "again.",
		"The room", "has closed."};
	String[] waitTexts = {"Connecting", "Loading", "Finding rivals", "Finding a raid", "Loading", "Saving"};

	String[] helpText0 = {"How to", "Arrows move,", "FIRE chooses,", "right soft key", "goes back.", "Battle", "Pick a mode in", "the Battle menu."};
	/**
	 * Lines per page, title included; they add up to the length of helpText0 (5 + 3 = 8), and the
	 * same holds for each helpPageLinesN.
	 */
	int[] helpPageLines0 = {5, 3};
	String[] helpText1 = {"Battle", "Right: attack", "Left: defend", "Up: charge", "Down: skills", "Timing", "Stop the bar on", "the mark for", "full power."};
	int[] helpPageLines1 = {5, 4};
	String[] helpText2 = {"Skills", "Skills cost MP.", "Pick four in", "My Info.", "Skills stay", "grey when MP", "is too low."};
	int[] helpPageLines2 = {7};
	String[] helpText3 = {"Raids", "Fight monsters", "with friends,", "stage by stage."};
	int[] helpPageLines3 = {4};
	String[] helpText4 = {"About", "Battle Client", "Version", ""};
	int[] helpPageLines4 = {4};
	String[] helpText5 = {"Manners", "Be kind to", "other players.", "Giving up", "counts as a loss."};
	int[] helpPageLines5 = {5};
	/**
	 * Entry n is the number of entries in helpPageLinesN.
	 */
	int[] helpPageCounts = {2, 2, 1, 1, 1, 1};

	// battle states: ticks that each lasts, and the first sprite frame of each
	// (12 and 13 start the bars at tick 4 and 5, and last until the bars' five ticks have ended)
	int[] stateFrames = {2, 4, 6, 6, 4, 4, 4, 4, 8, 8, 8, 18, 9, 10, 8, 6, 10, 6, 6, 6, 6, 4, 4, 6, 6, 4, 4, 4, 6};
	/**
	 * 29 entries, one per state, as in stateFrames and the 29 rows of frameMotion. A row of 60
	 * holds 20 ticks of three values; the longest state, 18 ticks, takes 54.
	 */
	int[] frameBase = {0, 10, 20, 30, 10, 12, 40, 44, 100, 110, 120, 130, 200, 210, 150, 160, 220, 50, 56, 62, 70, 0, 10, 20, 30, 10, 12, 40, 20};
	// per tick of each state: unused, dx, dy (bit 7 is the sign)
	int[][] frameMotion = new int[29][60];

	/**
	 * Interface fields are public static final: these arrays can't be replaced, only filled.
	 */
	int[] imageOffsetX = new int[57];
	int[] imageOffsetY = new int[57];
	int[] altImageOffsetX = new int[36];
	int[] altImageOffsetY = new int[36];
	int[] actOffsetX = new int[18];
	int[] actOffsetY = new int[18];

	// frames of the sheets whose weapon or effect is drawn behind the body
	boolean[] monsterWeaponBehind = new boolean[100];
	/**
	 * Indexed by frame, 0 to 99.
	 */
	boolean[] weapon1BehindSet2 = new boolean[100];
	boolean[] weapon2BehindSet0 = new boolean[100];
	boolean[] weapon2BehindSet1 = new boolean[100];
	boolean[] weapon2BehindSet2 = new boolean[100];
	boolean[] effectBehindSet1 = new boolean[100];
	boolean[] effectBehindSet2 = new boolean[100];
}
