import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends Canvas implements Runnable, TextResources
{
	public static String statusMessage;
	public static SaveData saveData;
	public static String title = "";
	public static int counter = 0;
	public static Graphics screenGraphics = null;
	public static Image backdrop;
	public static Graphics backBufferGraphics;
	public static String playerName;
	public static String inputText;
	public static int count = 7;
	public static Main midlet;
	public static FontSprite dialogSprite = null;
	public static FontSprite labelSprite = null;
	public static FontSprite numberSprite = null;
	public static FontSprite smallSprite = null;
	public static String resultText;
	public static int stepCount;
	public static String noticeText;
	public static boolean loaded = false;
	public static long lastTime;
	public static boolean keyHeld = false;
	public static boolean paused = false;
	public static int scrollY;
	public static int scrollLimit;
	public static boolean active;
	public static int menuIndex;
	public static int cursorPos;
	public static boolean confirming = false;
	public static int choiceIndex;
	public static long startTime;
	public static int hitCount = 0;
	public static int selectedSlot = -1;
	public static boolean dirty = false;
	public static boolean hintShown = false;
	public static long phaseStartTime;
	public static boolean firstFrame = true;
	public static boolean redrawNeeded = true;
	public static int pieceCount;
	public static int roundCount;
	public static int stageCount;
	public static int turnCount;
	public static int unitCount;
	public static int winCount;
	public static int lossCount;
	public static String[] labels = new String[3];
	public static int[] ids = new int[3];
	public static int[] slotStates = new int[3];
	public static int bonus;
	public static int[] optionValues = {0, 0, 0, 0};
	public static int lastValue;
	public static byte level;
	public static int menuKind;
	public static String infoLine1;
	public static String infoLine2;
	public static String infoLine3;
	public static String infoLine4;
	public static String infoLine5;
	public static int mode2;
	public static int difficulty = 1;
	public static int score;
	public static int blinkCounter;
	public static int mode;
	public static int comboCount;
	public static int leftCount;
	public static int comboCount2;
	public static int level2;
	public static boolean pendingSwap;
	public static boolean allDone;
	public static boolean panelVisible;
	public static int activeSlot2;
	public static int pendingAction;
	public static int resultIndex;
	public static String header;
	public static int lineLength;
	public static boolean[] slotUsed = new boolean[4];
	public static int[] lanePosition = new int[4];
	public static int[] hp = new int[4];
	public static int[] slotKind = new int[4];
	public static int[] laneSpeeds = new int[4];
	public static int[] laneOffsets = new int[4];
	public static int currentLane;
	public static int screenState;
	public static int moveStep;
	public static int cursorPosition;
	public static int loopIndex;
	public static int drawX;
	public static int screenWidth;
	public static int screenHeight;
	public static int panelWidth;
	public static int baseY;
	public static int centerX;
	public static int centerY;
	public static int screenId;
	public static int previousState;
	public static int frameCounter2;
	public static int selectedIndex;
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
	public static Animation[] bodyFrames = new Animation[3];
	public static Image[][] frameImages = new Image[10][2];
	public static Animation[][] frameSprites = new Animation[10][3];
	public static Image[][] altImages = new Image[2][2];
	public static Animation[][] altSprites = new Animation[2][3];
	public static int logoY;
	public static int[] choiceIndexes = new int[10];
	public static int choiceSlot = 0;
	public static boolean idleMode = true;
	public static int idleCounter = 0;
	public static boolean idleDisabled = false;

	final void updateState()
	{
		if (idleMode)
		{
			return;
		}
		else
		{
			if ((screenId != 3) && (screenId != 10000))
			{
				hintShown = false;
			}

			if (dirty)
			{
				GraphicsUtil.fillRect(screenGraphics, 0, 0, panelWidth, baseY, 0);
				drawPanel(screenGraphics, centerX, centerY, 100, 29, 0);
				drawColoredText(screenGraphics, messages[2], centerX, centerY - 6, 1, 0xffffff);

				return;
			}
			else if (IdleTimer.enabled)
			{
				if (!idleDisabled)
				{
					// Every 100 idle ticks a key press is simulated; after 20 of them the game restarts
					if (IdleTimer.ticks > 100)
					{
						IdleTimer.ticks = 0;
						onKeyPressed(0x999f);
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
				if (counter == 1)
				{
					counter = 0;
					if (screenId == 97)
					{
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
						comboCount -= 1;
						if (comboCount == 0)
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
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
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
					GraphicsUtil.drawImage(screenGraphics, logoImage, screenWidth / 2, logoY, 17);
					if (System.currentTimeMillis() - phaseStartTime > 3000L)
					{
						logoImage = null;
						screenId = 5;
						return;
					}
				return;
				case 1:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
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
						GraphicsUtil.drawImage(backBufferGraphics, publisherLogo, screenWidth / 2, screenHeight - 1, 33);
						if (pressImage == null)
						{
							pressImage = loadImage("/press.png");
						}
					}
					paintScreen();
					if (frameCounter2 % 4 < 2)
					{
						GraphicsUtil.drawImage(screenGraphics, pressImage, screenWidth / 2, screenHeight - 27, 33);
						return;
					}
				break;
				case 2:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						header = "";
						releaseImages();
						title = introTexts[0];
						drawBorderFrame(backBufferGraphics);
					}
					paintScreen();
					drawIntro();
					return;
				case 3:
					paintScreen();
					if (frameCounter2 > 20000 / frameMillis)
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
					drawCenteredLabel(screenGraphics, centerX, (centerY - 21) - 10, messages[35], 0xffffff);
					drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 5, messages[36], 0xffffff);
					loopIndex = 0;

					while (loopIndex < 2)
					{
						if (choiceIndexes[choiceSlot] == loopIndex)
						{
							drawColoredText(screenGraphics, messages[40 + loopIndex], (centerX - 28) + (loopIndex * 55), centerY + 28, 1, 0xffffff);
							drawPanel(screenGraphics, (centerX - 42) + (loopIndex * 55), centerY + 25, 29, 14, 3);
						}
						else
						{
							drawPanel(screenGraphics, (centerX - 42) + (loopIndex * 55), centerY + 25, 29, 14, 2);
							drawColoredText(screenGraphics, messages[40 + loopIndex], (centerX - 28) + (loopIndex * 55), centerY + 28, 1, 0x646464);
						}

						loopIndex += 1;
					}
				return;
				case 6:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = messages[18];
						renderFrame(backBufferGraphics);
					}
					drawMenuPanel();
				return;
				case 7:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = messages[64];
						renderFrame(backBufferGraphics);
					}
					paintScreen();
					drawPanel(screenGraphics, centerX, centerY, 112, 48, 0);
					drawCenteredLabel(screenGraphics, centerX, centerY - 18, messages[64] + "!", 0xffffff);
					drawCenteredLabel(screenGraphics, centerX, centerY - 6, playerName, 0xffffff);
					drawCursorIcon(centerY + 9);
				return;
				case 10:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						for (int i = 0; i < slotFaceImages.length; i = i + 1)
						{
							slotFaceImages[i] = null;
						}
						releaseImages();
						title = messages[9];
						count = 6;
						drawPageDots();
					}
					paintScreen();
					GraphicsUtil.drawImage(screenGraphics, itemIcons[choiceIndexes[choiceSlot]], centerX - 40, centerY - 59, 0);
					drawLabelButton(screenGraphics, menuItems[choiceIndexes[choiceSlot]], centerX - 39, centerY + 21, 78, 17, false, true);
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
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = menuItems[0];
						count = 3;
						drawPageDots();
					}
					GraphicsUtil.drawImage(screenGraphics, backdrop, 0, 0, 0);
					drawLabelButton(screenGraphics, firstMenuTexts[choiceIndexes[choiceSlot]], centerX - 39, centerY - 19, 78, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 12:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = menuItems[1];
						count = 2;
						drawPageDots();
					}
					paintScreen();
					drawLabelButton(screenGraphics, secondMenuTexts[choiceIndexes[choiceSlot]], centerX - 45, centerY - 19, 90, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 16:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = menuItems[2];
						count = 6;
						drawPageDots();
					}
					paintScreen();
					drawLabelButton(screenGraphics, thirdMenuTexts[choiceIndexes[choiceSlot]], centerX - 45, centerY - 19, 90, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 20:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						count = 2;
						drawTwoButtons(backBufferGraphics);
					}
					paintScreen();
					loopIndex = 0;
					while (loopIndex < 2)
					{
						if (choiceIndexes[choiceSlot] == loopIndex)
						{
							drawPanel(screenGraphics, (centerX - 56), (centerY - 16) + (loopIndex * 20), 111, 14, 3);
							drawColoredText(screenGraphics, messages[38 + loopIndex], panelWidth / 2, (centerY - 15) + (loopIndex * 20), 1, 0xffffff);
						}
						loopIndex += 1;
					}
					drawIconPair(-1, 1);
				return;
				case 21:
					{
						int l = centerY - 48;
						if (frameCounter2 < 2)
						{
							frameCounter2 = 2;
							cursorPos = 0;
							header = "";
							drawFiveLines(backBufferGraphics, l);
						}
						paintScreen();
						drawCenteredLabel(screenGraphics, centerX, l + 61, header, 0x41FF41);
						drawLetterGridA(cursorPos, l + 75);
						if (frameCounter2 % 4 < 2)
						{
							int m = dialogSprite.stringWidth(header);
							if (header.length() == 12)
							{
								m -= dialogSprite.stringWidth("A") * 2;
							}
							drawRectOnGraphics(screenGraphics, (centerX + (m / 2)), l + 71, (centerX + (m / 2)) + 4, l + 71, 0xffffff);
						}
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

					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = thirdMenuTexts[0];
					}
					drawStatMenu();
					drawIconPair(-1, 1);
				return;
				case 81:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = thirdMenuTexts[1];
					}
					drawStatRows();
					drawIconPair(-1, 1);
				return;
				case 82:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = thirdMenuTexts[2];
						drawListHeader(backBufferGraphics);
					}
					paintScreen();
					drawSlotList();
					drawIconPair(-1, 1);
				return;
				case 83:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = thirdMenuTexts[3];
					}
					drawThreeValueRows();
					drawIconPair(-1, 1);
				return;
				case 84:
					if (frameCounter2 < 2)
					{
						cursorPos = 0;
						frameCounter2 = 2;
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
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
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
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						count = 2;
					}
					paintScreen();
					drawNameField(screenGraphics);
					drawOptionPanel(screenGraphics);
				return;
				case 87:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = menuItems[4];
						count = 6;
						drawPageDots();
					}
					paintScreen();
					drawLabelButton(screenGraphics, fifthMenuTexts[choiceIndexes[choiceSlot]], centerX - 39, centerY - 19, 78, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 88:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = menuItems[3];
						count = 3;
						drawThreeButtons(backBufferGraphics);
					}
					paintScreen();
					loopIndex = 0;
					while (loopIndex < 3)
					{
						if (choiceIndexes[choiceSlot] == loopIndex)
						{
							drawColoredText(screenGraphics, optionTexts[loopIndex], (centerX - 28), (centerY - 15) + (loopIndex * 19), 1, 0xffffff);
							switch (loopIndex)
							{
								case 0:
									drawColoredText(screenGraphics, optionTexts[3 + difficulty], (centerX + 33), (centerY - 15), 1, 0xffffff);
								break;
								case 1:
									drawColoredText(screenGraphics, optionTexts[8 + score], (centerX + 33), (centerY - 15) + (loopIndex * 19), 1, 0xffffff);
								break;
								case 2:
									if (getTab() > 0)
									{
										for (int l = 0; l < getTab(); l += 1)
										{
											GraphicsUtil.fillRect(screenGraphics, centerX + 21 + (l * 5), (centerY - 13) + (loopIndex * 19), 3, 8, 0xffffff);
										}
									}
									else
									{
										drawColoredText(screenGraphics, optionTexts[6 + ((getTab() > 0) ? 0 : 1)], centerX + 33, (centerY - 15) + (loopIndex * 19), 1, 0xffffff);
									}
								break;
							}
							drawPanel(screenGraphics, (centerX - 58), (centerY - 16) + (loopIndex * 19), 61, 14, 3);
							drawPanel(screenGraphics, centerX + 13, (centerY - 16) + (loopIndex * 19), 39, 14, 3);
							if (frameCounter2 % 4 < 2)
							{
								drawImageTopLeft(centerX + 6, (centerY - 13) + (loopIndex * 19), arrowImages[1]);
								drawImageCentered(centerX + 59, (centerY - 13) + (loopIndex * 19), arrowImages[1]);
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
									if (getTab() > 0)
									{
										for (int l = 0; l < getTab(); l += 1)
										{
											GraphicsUtil.fillRect(screenGraphics, centerX + 21 + (l * 5), (centerY - 13) + (loopIndex * 19), 3, 8, 0x646464);
										}
									}
									else
									{
										drawColoredText(screenGraphics, optionTexts[6 + ((getTab() > 0) ? 0 : 1)], centerX + 33, (centerY - 15) + (loopIndex * 19), 1, 0x646464);
									}
								break;
							}
						}

						loopIndex += 1;
					}
					drawIconPair(-1, 1);
				return;
				case 89:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						level2 = 0;
					}
					drawStatsPanel();
					drawIconPair(-1, 1);
				return;
				case 90:
					if (firstFrame)
					{
						beginTurn2();
						drawFrameBorders();

						firstFrame = false;
					}

					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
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

					if (frameCounter2 == 1500 / frameMillis)
					{
						onKeyPressed(0x40e);
					}
					else
					{
						return;
					}

				return;
				case 92:

					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
					}
					paintScreen();
					drawAllSlots(screenGraphics);

					if ((frameCounter2 >= 500 / frameMillis) && (frameCounter2 < 1500 / frameMillis))
					{
						drawSlotsByRow(screenGraphics, 0);
					}
					else if (frameCounter2 >= 1500 / frameMillis)
					{
						drawSlotsByRow(screenGraphics, 1);
					}

					if (frameCounter2 == 2500 / frameMillis)
					{
						blinkCounter = 0;
						gotoState(93);
					}
					else
					{
						return;
					}

				return;
				case 93:

					if (frameCounter2 < 2)
					{
						collectGarbage();
						frameCounter2 = 2;
						blinkCounter += 1;
						if (leftCount == 0 || comboCount2 == 0 || hp[0] == 0)
						{
							gotoState(103);
						}
						else
						{
							beginTurn();
						}
					}
					else if (frameCounter2 == 1000 / frameMillis)
					{
						onKeyPressed(0x401);
					}

					paintScreen();
					drawAllSlots(screenGraphics);

					if ((blinkCounter > 0) && (blinkCounter < 100))
					{
						if ((leftCount != 0) && (comboCount2 != 0) && hp[0] != 0)
						{
							drawHud(screenGraphics);
							drawStatusPanel(screenGraphics, 2);
							checkTimeout();
						}
					}
				return;
				case 94:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						panelVisible = false;
					}
					paintScreen();
					if (confirming)
					{
						idleCounter = 1;
						frameCounter2 -= 1;
						drawPanel(screenGraphics, centerX, centerY, 120, 100, 0);
						drawCenteredLabel(screenGraphics, centerX, (centerY - 21) - 10, messages[60], 0xffffff);
						drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 2, messages[61], 0xffffff);
						drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 14, messages[62], 0xffffff);
						int l = (int)(15L - ((System.currentTimeMillis() - startTime) / 1000L));
						drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 30, messages[63] + "   ", 0xffffff);
						drawCenteredLabel(screenGraphics, centerX + 35, (centerY - 21) + 30, (l + ""), 0xFA4100);

						int m = 0;
						while (m < 2)
						{
							if (choiceIndex == m)
							{
								drawColoredText(screenGraphics, messages[40 + m], (centerX - 28) + (m * 55), centerY + 28, 1, 0xffffff);
								drawPanel(screenGraphics, (centerX - 42) + (m * 55), centerY + 25, 29, 14, 3);
							}
							else
							{
								drawPanel(screenGraphics, (centerX - 42) + (m * 55), centerY + 25, 29, 14, 2);
								drawColoredText(screenGraphics, messages[40 + m], (centerX - 28) + (m * 55), centerY + 28, 1, 0x646464);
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

					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						selectedIndex = 0;
					}
					paintScreen();
					drawAllSlots(screenGraphics);
					drawMeter(screenGraphics);
					drawStatusPanel(screenGraphics, 1);
				return;
				case 96:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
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
										activeSlot2 = loopIndex;
										break;
									}
									loopIndex += 1;
								}

								if (comboCount2 <= 1)
								{
									beginDrag();
								}

							break;
							default:
								beginDrag();
							break;
							case 9:
							case 10:
								activeSlot2 = 0;
								if (leftCount <= 1)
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
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;

						if (pendingAction > 2)
						{
							drawAllSlots(screenGraphics);
							drawActionButtons(screenGraphics);
							endDrag();

							return;

						}

						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						startSlider();
						drawSlider(screenGraphics);
						drawSliderHandle(screenGraphics);
					}
					else
					{
						if (frameCounter2 > 0)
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
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						drawSlider(screenGraphics);

						if ((pendingAction <= 2) && panelVisible)
						{
							drawSliderHandle(screenGraphics);
						}
					}
					else if (frameCounter2 == 4)
					{
						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						drawSlider(screenGraphics);

						onKeyPressed(0x403);
					}
					else
					{
						drawAllSlots(screenGraphics);
						drawActionButtons(screenGraphics);
						if (frameCounter2 < 4)
						{
							drawSlider(screenGraphics);
						}
					}

					if (frameCounter2 >= 4)
					{
						drawStatusPanel(screenGraphics, 2);

						checkTimeout();
					}
				return;
				case 99:
					paintScreen();
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
					}
					drawAllSlots(screenGraphics);
					advanceLanes();
					if (frameCounter2 < 4)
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
					drawCenteredLabel(screenGraphics, centerX, (centerY - 6) - 25, messages[8], 0xffffff);
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
					}
					else
					{
						if (frameCounter2 == 1000 / frameMillis)
						{
							gotoState(93);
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
					initSlots();
					gotoState(102);
				return;
				case 102:
					paintScreen();
					updateSlots();
					advanceLanes();
					updateBars();
					pieceCount += 1;
					updateTurn();
				return;
				case 103:
					paintScreen();
					drawAllSlots(screenGraphics);
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						onKeyPressed(0x401);
					}
					else
					{
						return;
					}

				return;
				case 104:
					paintScreen();
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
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
							frameImages[m][0] = null;
							frameImages[m][1] = null;
							int n = 0;
							while (n < 3)
							{
								if (frameSprites[m][n] != null)
								{
									frameSprites[m][n].release();
								}
								frameSprites[m][n] = null;
								n += 1;
							}
							m += 1;
						}

						m = 0;
						while (m < 2)
						{
							altImages[m][0] = null;
							altImages[m][1] = null;
							int n = 0;
							while (n < 3)
							{
								if (altSprites[m][n] != null)
								{
									altSprites[m][n].release();
								}
								altSprites[m][n] = null;
								n += 1;
							}
							m += 1;
						}
						collectGarbage();
					}
					if (frameCounter2 < 1000 / frameMillis)
					{
						drawAllSlots(screenGraphics);
						drawClosing();
						return;

					}

					if (frameCounter2 == 1000 / frameMillis)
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
						comboCount2 = 0;
						onKeyPressed(0x40c);
						loopIndex = 0;
						while (loopIndex < 4)
						{
							laneSpeeds[loopIndex] = 99;
							laneOffsets[loopIndex] = 0;
							loopIndex += 1;
						}

						gotoState(90);
						firstFrame = true;
					}
					else
					{
						drawAllSlots(screenGraphics);
					}

				return;
				case 105:

					paintScreen();
					if (frameCounter2 < 5)
					{
						frameCounter2 = 5;
						releaseImages();
						if (mode == 1)
						{
							refreshScreen(5);
						}
						else
						{
							refreshScreen(4);
						}
					}
					if (frameCounter2 < 1500 / frameMillis)
					{
						drawBars(screenGraphics);
						drawAllSlots(screenGraphics);
						drawSlotsByRow(screenGraphics, 2);
						return;
					}
					else if (frameCounter2 >= 1500 / frameMillis)
					{
						drawBars(screenGraphics);
						drawAllSlots(screenGraphics);
						drawScore();
						return;
					}

				return;
				case 160:
					paintScreen();
					switch (mode2)
					{
						case 0:
							lineLength = infoLine1.length();
							drawPanel(screenGraphics, centerX, centerY, (7 * lineLength) + 6, 45, 0);
							drawCenteredLabelOnScreen(centerX, centerY - 13, infoLine1, 0xFA4100);
							drawCenteredLabelOnScreen(centerX, centerY + 2, infoLine2, 0xFA4100);
						break;
						case 1:
							drawPanel(screenGraphics, centerX, centerY, 120, 100, 0);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 21) - 10, infoLine1, 0xFA4100);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 5, infoLine2, 0xFA4100);
							drawCenteredLabel(screenGraphics, centerX, (centerY - 21) + 20, messages[19], 0xFA4100);
							loopIndex = 0;

							while (loopIndex < 2)
							{
								if (choiceIndexes[choiceSlot] == loopIndex)
								{
									drawColoredText(screenGraphics, messages[40 + loopIndex], (centerX - 28) + (loopIndex * 55), centerY + 28, 1, 0xFA4100);
									drawPanel(screenGraphics, (centerX - 42) + (loopIndex * 55), centerY + 25, 29, 14, 3);
								}
								else
								{
									drawPanel(screenGraphics, (centerX - 42) + (loopIndex * 55), centerY + 25, 29, 14, 2);
									drawColoredText(screenGraphics, messages[40 + loopIndex], (centerX - 28) + (loopIndex * 55), centerY + 28, 1, 0xffffff);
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

					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = menuItems[5];
						count = 3;
						drawPageDots();
					}
					paintScreen();
					drawLabelButton(screenGraphics, sixthMenuTexts[choiceIndexes[choiceSlot]], centerX - 43, centerY - 19, 86, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
					return;
				case 162:
				case 163:
				case 164:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						title = sixthMenuTexts[screenId - 162];
						count = 2;
						drawPageDots();

						drawX = (screenWidth - 96) >> 1;

						drawBox(backBufferGraphics, drawX, centerY - 54, 96, 15);
						drawColoredText(backBufferGraphics, playerName, (screenWidth / 2) + 4, (centerY + 2) - 54, 1, 0xffffff);

						drawBox(backBufferGraphics, drawX, (centerY + 14) - 54, 96, 15);
						drawColoredText(backBufferGraphics, messages[4], drawX + 3, ((centerY + 14) + 2) - 54, 0, 0xffffff);
						drawValue(backBufferGraphics, ((drawX + 96) - 7), ((centerY + 14) + 3) - 54, optionValues[level], 0);

						String label;
						switch (screenId)
						{
							case 162:
								label = sixthMenuTexts[0];
							break;
							default:
								label = messages[3];
							break;
						}

						drawBox(backBufferGraphics, drawX, (centerY + 28) - 54, 96, 15);
						drawColoredText(backBufferGraphics, label, drawX + 3, ((centerY + 28) + 2) - 54, 0, 0xffffff);
						drawValue(backBufferGraphics, ((drawX + 96) - 7), ((centerY + 28) + 3) - 54, lastValue, 0);
					}
					paintScreen();

					drawLabelButton(screenGraphics, sixthSubmenuTexts[choiceIndexes[choiceSlot]], centerX - 43, centerY - 19 + 15, 86, 17, false, true);
					drawFooterHint(screenGraphics);
					drawIconPair(-1, 1);
				return;
				case 170:
				case 171:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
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
								label = messages[3];
							break;
							default:
								label = messages[3];
							break;
						}

						for (int i = 0; i < 3; i += 1)
						{
							drawColoredText(backBufferGraphics, labels[i], centerX, (l - 65) + (45 * i), 1, 0xffffff);
							drawBox(backBufferGraphics, x, (l - 52) + (45 * i), 110, 15);
							drawBox(backBufferGraphics, x, (l - 38) + (45 * i), 110, 15);
							drawColoredText(backBufferGraphics, messages[4], x + 3, ((l - 52) + 2) + (45 * i), 0, 0xffffff);
							drawValue(backBufferGraphics, ((x + 110) - 7), (((l - 52) + 2) + 1) + (45 * i), ids[i], 0);
							drawColoredText(backBufferGraphics, label, x + 3, ((l - 38) + 2) + (45 * i), 0, 0xffffff);
							drawValue(backBufferGraphics, ((x + 110) - 7), (((l - 38) + 2) + 1) + (45 * i), slotStates[i], 0);
						}
					}
					paintScreen();
					drawIconPair(-1, 1);
				return;
				case 300:
					if (frameCounter2 < 2)
					{
						frameCounter2 = 2;
						stopGame();
						notifyChanged();
						logoImage = loadImage("/outro.png");
					}
					GraphicsUtil.fillRect(screenGraphics, 0, 0, panelWidth, baseY, 0);
					int l = logoImage.getWidth();

					ImageUtil.drawRegion(logoImage, centerX - (l / 2), centerY - 10, l, 19, 0, 0);
					ImageUtil.drawRegion(logoImage, centerX - (l / 2), baseY - 26, l, 23, 0, 19);

					if (frameCounter2 > 30)
					{
						midlet.destroyApp(true);
						((MIDlet)midlet).notifyDestroyed();
					}
				break;
				case 10000:
					paintScreen();
					if (frameCounter2 == 1)
					{
						startGame();
					}

					if (frameCounter2 > 20000 / frameMillis)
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
}
