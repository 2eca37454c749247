import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable, TextResources {
	public static String message;
	public static Menu menu;
	public static String text = "";
	public static int counter = 0;
	public static Graphics screenGraphics = null;
	public static Random random = new Random();
	public static int count = 7;
	public static int lastKeyCode = -999;
	public static MenuPanel dialogSprite = null;
	public static MenuPanel arrowSprite = null;
	public static MenuPanel activeMenu = null;
	public static boolean busy = false;
	public static boolean isPaused = false;
	public static boolean paused = false;
	public static int choice;
	public static boolean active;
	public static int cursor;
	public static int cursorPos;
	public static boolean moving;
	public static int frameCounter = 0;
	public static boolean dirty = false;
	public static boolean exiting = false;
	public static long lastTime;
	public static boolean firstFrame = true;
	public static boolean active2 = true;
	public static int index;
	public static String[] labels = new String[3];
	public static int[] ids = new int[3];
	public static int[] slotStates = new int[3];
	public static int[] optionValues = {0, 0, 0, 0};
	public static int lastValue;
	public static byte level;
	public static int variant;
	public static int difficulty = 1;
	public static int goal = 1;
	public static int score;
	public static byte difficulty2;
	public static int statValueA;
	public static int statValueB;
	public static int statValueC;
	public static int extraA;
	public static int extraB;
	public static int statValueD;
	public static int statValueE;
	public static int statValueF;
	public static int statValueG;
	public static int statValueH;
	public static int entryValueA;
	public static int entryIndexA;
	public static int entryValueB;
	public static int entryIndexB;
	public static int entryValueC;
	public static int entryIndexC;
	public static int entryValueD;
	public static int entryIndexD;
	public static int extraC;
	public static int limitA;
	public static int limitB;
	public static byte chargeCount;
	public static int coins;
	public static int pageCount;
	public static int currentPage;
	public static int maxLevel;
	public static int mode;
	public static int sideA;
	public static byte sideB;
	public static int sideC;
	public static int sideD;
	public static int sideE;
	public static int comboCount;
	public static int leftCount;
	public static int comboCount2;
	public static int stage;
	public static int pairCount;
	public static int targetLane;
	public static byte flagByte;
	public static boolean found;
	public static boolean pendingSwap;
	public static int slotIndex;
	public static boolean duplicate;
	public static int flags;
	public static byte difficulty3;
	public static int pendingAction;
	public static int slotCount;
	public static byte[] slotOrder = new byte[4];
	public static String[] slotTitles = new String[4];
	public static String header;
	public static String headerText;
	public static String sessionName;
	public static int maxLineLength;
	public static String[] slotNames = new String[4];
	public static String[] slotLabelsA = new String[4];
	public static String[] slotLabelsB = new String[4];
	public static String[] slotAltNames = new String[4];
	public static boolean[] slotUsed = new boolean[4];
	public static int[] lanePosition = new int[4];
	public static int[] slotLevels = new int[4];
	public static int[] slotAttack = new int[4];
	public static int[] slotDefense = new int[4];
	public static int[] hpMax = new int[4];
	public static int[] hp = new int[4];
	public static int[] mp = new int[4];
	public static int[] slotWeapon = new int[4];
	public static byte[] slotFaceIndex = new byte[4];
	public static int[] slotKind = new int[4];
	public static int[] slotFlag = new int[4];
	public static int[] slotPhase = new int[4];
	public static int[] laneSpeeds = new int[4];
	public static int[] laneOffsets = new int[4];
	public static int[] slotExtra = new int[4];
	public static int currentLane;
	public static int nextMode;
	public static int screenState;
	public static byte[] cardRanks = new byte[4];
	public static String nameLong;
	public static String nameShort;
	public static String nameFull;
	public static int[] slotLevels2 = new int[11];
	public static int[] rankThresholds = new int[11];
	public static int[] slotXs = new int[12];
	public static byte[] layout = new byte[44];
	public static int loopIndex;
	public static int columnIndex;
	public static int scanIndex;
	public static int screenId;
	public static int frameCounter2;
	public static Image tempImage;
	public static Image pressImage;
	public static Image logoImage;
	public static int keyRepeat;
	public static int[] choiceIndexes = new int[10];
	public static int choiceSlot = 0;
	public static boolean quitting = false;

	// Dispatches a server response by its opcode and result code.
	public final void handleMessage(Packet packet) {
		busy = false;
		if (!dirty && frameCounter != 1) {
			if (GameThread.state == 280) {
				screenState = 17;
				paused = false;
				stopGame();
				showScreen(4);
				return;
			}
			if (!GameThread.running) {
				return;
			}
			short op = packet.readShort();
			byte subOp;
			keyRepeat = subOp = packet.readByte();
			switch (op) {
			case 0x0103:
				switch (keyRepeat) {
				case 1:
					for (int i = 0; i < 4; i++) {
						slotTitles[i] = packet.readString(16);
					}
					chargeCount = packet.readByte();
					stage = 1;
					queueAction(6);
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x0107:
				switch (keyRepeat) {
				case -9:
					screenState = 8;
					restartGame();
					return;
				case -2:
					screenState = 1;
					restartGame();
					return;
				case 1:
					nameLong = packet.readString(8);
					difficulty2 = packet.readByte();
					statValueA = packet.readShort();
					statValueB = packet.readInt();
					statValueC = packet.readInt();
					extraA = packet.readShort();
					packet.readShort();
					packet.readShort();
					extraB = packet.readByte();
					slotOrder[0] = packet.readByte();
					slotOrder[1] = packet.readByte();
					slotOrder[2] = packet.readByte();
					slotOrder[3] = packet.readByte();
					slotCount = 0;
					for (loopIndex = 0; loopIndex < 4; loopIndex++) {
						if (slotOrder[loopIndex] != 99) {
							slotCount++;
						}
					}
					nameShort = trimTrailingSpaces(packet.readString(20));
					nameFull = trimTrailingSpaces(packet.readString(20));
					for (loopIndex = 0; loopIndex < 11; loopIndex++) {
						rankThresholds[loopIndex] = packet.readByte();
					}
					extraC = packet.readByte();
					limitA = packet.readByte();
					limitB = packet.readByte();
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
					freeMemory();
					if (quitting) {
						if (active2) {
							startScreen(7);
							return;
						}
						startScreen(10);
						return;
					}
					if (chargeCount > 0) {
						coins = 1;
						onKeyPressed(258);
						return;
					}
					chargeCount = 0;
					startScreen(7);
					return;
				default:
					screenState = 7;
					paused = false;
					stopGame();
					showScreen(4);
					return;
				}
			case 0x0117: {
				if (keyRepeat == 1) {
					resetSession();
					restartGame();
					nextMode = 0;
					active = false;
					queueAction(10000);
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
				showScreen(4);
				return;
			}
			case 0x0121:
				if (keyRepeat == 1) {
					score = goal = packet.readInt();
					showScreen(88);
					return;
				}
				screenState = 0;
				showScreen(4);
				return;
			case 0x0123:
				if (keyRepeat == 1) {
					reloadState();
					return;
				}
				screenState = 0;
				showScreen(4);
				return;
			case 0x0201:
				switch (keyRepeat) {
				case 1:
					flags = packet.readByte();
					flagByte = packet.readByte();
					difficulty3 = packet.readByte();
					packet.readByte();
					isPaused = true;
					refreshState();
					isPaused = false;
					firstFrame = true;
					return;
				default:
					screenState = 0;
					if (keyRepeat == -11) {
						screenState = 8;
					}
					showScreen(4);
					return;
				}
			case 0x0202:
				switch (keyRepeat) {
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
					if (lanePosition[currentLane] % 2 == lanePosition[0] % 2) {
						leftCount++;
					} else {
						comboCount2++;
					}
					slotNames[currentLane] = packet.readString(8);
					slotLevels[currentLane] = packet.readShort();
					slotAttack[currentLane] = packet.readInt();
					slotDefense[currentLane] = packet.readInt();
					hp[currentLane] = packet.readShort();
					hpMax[currentLane] = hp[currentLane];
					slotWeapon[currentLane] = packet.readByte();
					slotFaceIndex[currentLane] = packet.readByte();
					if (slotFaceIndex[currentLane] == 10) {
						slotFaceIndex[currentLane] = 0;
						slotKind[currentLane] = 2;
					} else if (slotFaceIndex[currentLane] < 10) {
						slotKind[currentLane] = 0;
					} else {
						slotFaceIndex[currentLane] -= 30;
						slotKind[currentLane] = 1;
					}
					slotLabelsA[currentLane] = packet.readString(20);
					slotLabelsB[currentLane] = packet.readString(20);
					slotExtra[currentLane] = packet.readByte();
					slotAltNames[currentLane] = packet.readString(8);
					mp[currentLane] = 0;
					initSlot(currentLane);
					slotPhase[currentLane] = Math.abs(random.nextInt()) % 4;
					laneSpeeds[currentLane] = 99;
					laneOffsets[currentLane] = 0;
					pendingSwap = true;
					if (screenId == 4) {
						queueAction(90);
						firstFrame = true;
					}
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x0301:
				switch (keyRepeat) {
				case 1:
					flags = packet.readByte();
					flagByte = packet.readByte();
					difficulty3 = packet.readByte();
					packet.readByte();
					isPaused = true;
					refreshState();
					isPaused = false;
					firstFrame = true;
					return;
				default:
					switch (keyRepeat) {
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
					showScreen(4);
					return;
				}
			case 0x0302:
				switch (keyRepeat) {
				case 1:
					paused = false;
					flags = packet.readByte();
					flagByte = packet.readByte();
					difficulty3 = packet.readByte();
					packet.readByte();
					isPaused = true;
					refreshState();
					isPaused = false;
					firstFrame = true;
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x0400:
				if (keyRepeat == 1) {
					queueAction(92);
				}
				return;
			case 0x0402:
				if (keyRepeat == 1) {
					pendingAction = 99;
					setState(10 - difficulty);
					comboCount = 10;
					moving = false;
					queueAction(94);
				}
				return;
			case 0x0404:
				if (keyRepeat == 1) {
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
					for (loopIndex = 0; loopIndex < maxLevel && loopIndex < 4; loopIndex++) {
						if (layout[24 + loopIndex] == 1) {
							layout[32 + loopIndex] = packet.readByte();
							layout[36 + loopIndex] = packet.readByte();
							slotXs[8 + loopIndex] = packet.readShort();
							layout[40 + loopIndex] = packet.readByte();
						}
					}
					queueAction(99);
				}
				return;
			case 0x0407:
				if (keyRepeat == 1) {
					flags = packet.readByte();
					queueAction(104);
				}
				return;
			case 0x0408:
				if (keyRepeat == 1) {
					mode = packet.readByte();
					if (difficulty3 != 2) {
						if (mode == 1) {
							statValueB++;
						} else {
							statValueC++;
						}
					}
					sideA = packet.readShort();
					sideB = packet.readByte();
					sideC = packet.readShort();
					sideD = packet.readShort();
					sessionName = packet.readString(15);
					sideE = packet.readInt();
					packet.readByte();
					packet.readInt();
					packet.readByte();
					queueAction(105);
				}
				return;
			case 0x040B:
				if (keyRepeat == 1) {
					targetLane = packet.readByte();
					for (loopIndex = 0; loopIndex < 4; loopIndex++) {
						if (slotUsed[loopIndex] && lanePosition[loopIndex] == targetLane) {
							currentLane = loopIndex;
							break;
						}
					}
					slotUsed[currentLane] = false;
					if (hp[currentLane] != 0) {
						if (lanePosition[currentLane] % 2 == lanePosition[0] % 2) {
							leftCount--;
						} else {
							comboCount2--;
						}
					}
				}
				return;
			case 0x040D:
				if (keyRepeat == 1) {
					headerText = packet.readString(14);
					pageCount = packet.readByte();
					currentPage = packet.readByte();
					queueAction(91);
				}
				return;
			case 0x0501:
				switch (keyRepeat) {
				case -49:
					screenState = 5;
					showScreen(4);
					return;
				case -15:
					screenState = 5;
					showScreen(4);
					return;
				case -6:
					screenState = 6;
					showScreen(4);
					return;
				case 1:
					nameLong = header;
					enterMode(2);
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x0503:
				showScreen(84);
				switch (keyRepeat) {
				case -49:
					screenState = 5;
					showScreen(4);
					return;
				case 1:
					nameShort = header;
					cursorPos = 0;
					header = nameFull;
					cursor = 1;
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x0505:
				switch (keyRepeat) {
				case -49:
					screenState = 5;
					showScreen(4);
					return;
				case 1:
					nameFull = header;
					reloadState();
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x0506:
				switch (difficulty3) {
				case 0:
				case 1:
					queueAction(11);
					break;
				case 2:
					queueAction(12);
					break;
				default:
					break;
				}
				return;
			case 0x0508:
				switch (keyRepeat) {
				case 1:
					entryValueA = packet.readShort();
					entryIndexA = packet.readShort();
					entryValueB = packet.readShort();
					entryIndexB = packet.readShort();
					entryValueC = packet.readShort();
					entryIndexC = packet.readShort();
					entryValueD = packet.readShort();
					entryIndexD = packet.readShort();
					showScreen(81);
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x050A:
				switch (keyRepeat) {
				case 1:
					for (loopIndex = 0; loopIndex < 11; loopIndex++) {
						slotLevels2[loopIndex] = 99;
					}
					pairCount = packet.readByte();
					for (loopIndex = 0; loopIndex < pairCount; loopIndex++) {
						slotIndex = packet.readByte();
						byte slotLevel = packet.readByte();
						if (slotIndex - 3 >= 0 && slotIndex - 3 < slotLevels2.length) {
							slotLevels2[slotIndex - 3] = slotLevel;
						}
					}
					for (loopIndex = 0; loopIndex < slotCount; loopIndex++) {
						cardRanks[loopIndex] = slotOrder[loopIndex];
					}
					// fill the remaining entries with values not used yet
					while (loopIndex < 4) {
						for (columnIndex = 0; columnIndex < 11; columnIndex++) {
							duplicate = false;
							for (scanIndex = 0; scanIndex < loopIndex; scanIndex++) {
								if (cardRanks[scanIndex] == 3 + columnIndex) {
									duplicate = true;
									break;
								}
							}
							if (!duplicate) {
								cardRanks[loopIndex] = (byte) (3 + columnIndex);
								break;
							}
						}
						loopIndex++;
					}
					showScreen(82);
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x050C:
				switch (keyRepeat) {
				case 1:
					columnIndex = 0;
					for (loopIndex = 0; loopIndex < 4; loopIndex++) {
						int rankIndex = cardRanks[loopIndex] - 3;
						if (rankIndex >= 0 && rankIndex < slotLevels2.length && slotLevels2[rankIndex] != 99) {
							slotOrder[columnIndex] = cardRanks[loopIndex];
							columnIndex++;
						}
					}
					slotCount = columnIndex;
					for (loopIndex = columnIndex; loopIndex < 4; loopIndex++) {
						slotOrder[loopIndex] = 99;
					}
					reloadState();
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x050E:
				switch (keyRepeat) {
				case -1:
					screenState = 0;
					showScreen(4);
					break;
				case 1: {
					byte amount = packet.readByte();
					for (int i = 0; i < amount && i < ids.length; i++) {
						ids[i] = packet.readInt();
						labels[i] = packet.readString(12);
						slotStates[i] = packet.readInt();
					}
					showScreen(170 + choiceIndexes[choiceSlot]);
					break;
				}
				default:
					break;
				}
				return;
			case 0x0511:
				switch (keyRepeat) {
				case 1:
					statValueD = packet.readInt();
					statValueG = packet.readInt();
					statValueH = packet.readInt();
					showScreen(80);
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x0513:
				switch (keyRepeat) {
				case 1:
					statValueE = packet.readInt();
					statValueD = packet.readInt();
					statValueF = packet.readInt();
					showScreen(83);
					return;
				default:
					screenState = 0;
					showScreen(4);
					return;
				}
			case 0x0515:
				switch (keyRepeat) {
				case -1:
					screenState = 0;
					showScreen(4);
					break;
				case 1:
					optionValues[level] = packet.readInt();
					lastValue = packet.readInt();
					showScreen(161 + choiceIndexes[choiceSlot] + 1);
					break;
				default:
					break;
				}
				return;
			case 0x0600:
				if (keyRepeat == 1) {
					stage = packet.readByte();
					for (int i = 0; i < 4; i++) {
						slotTitles[i] = packet.readString(16);
					}
					chargeCount = 0;
					queueAction(6);
				}
				return;
			default:
				break;
			}
			return;
		}
		screenState = 7;
		paused = false;
		stopGame();
		setState(-1);
		showScreen(4);
	}

	public final void navigateList(int key) {
		if (frameCounter2 < 2) {
			return;
		}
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

	public final void navigateListLimited(int key) {
		if (frameCounter2 < 2) {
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
	public void keyPressed(int keyCode) {
		if (keyCode == -32 || keyCode == -33) {
			return;
		}
		lastKeyCode = keyCode;
		if (dirty) {
			if (lastKeyCode == -5) {
				GameCanvas.runCommand(2);
			}
			lastKeyCode = -999;
		}
	}
}
