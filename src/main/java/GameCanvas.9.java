import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable, TextResources {
    public static String message;

    public static Menu menu;

    public static String text = "";

    public static int counter = 0;

    public static Graphics screenGraphics = null;

    public static int count = 7;

    public static MenuPanel dialogSprite = null;

    public static MenuPanel arrowSprite = null;

    public static MenuPanel fontC = null;

    public static MenuPanel activeMenu = null;

    public static String currentName;

    public static int lastKey3;

    public static String token;

    public static boolean busy = false;

    public static long startTime2;

    public static boolean isPaused = false;

    public static int mode;

    public static int selectedButton;

    public static int cursorPos;

    public static int index;

    public static int[] ids = new int[3];

    public static int[] slotStates = new int[3];

    public static int selectedItem;

    public static int[] optionValues = { 0, 0, 0, 0 };

    public static int lastValue;

    public static byte level;

    public static int menuKind;

    public static String infoLine1;

    public static String infoLine2;

    public static String infoLine3;

    public static String infoLine4;

    public static int soundLevel = 4;

    public static int statValueA;

    public static int statValueB;

    public static int statValueC;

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

    public static int blinkCounter;

    public static int listOffset;

    public static boolean listReady;

    public static byte difficulty3;

    public static String header;

    public static int maxLineLength;

    public static String[] slotNames = new String[4];

    public static String[] slotAltNames = new String[4];

    public static boolean[] slotUsed = new boolean[4];

    public static int[] lanePosition = new int[4];

    public static byte[] slotFaceIndex = new byte[4];

    public static int[] slotKind = new int[4];

    public static int currentValue;

    public static int nextMode;

    public static int screenState;

    public static byte[] cardRanks = new byte[4];

    public static int[] slotLevels2 = new int[11];

    public static int loopIndex;

    public static int columnIndex;

    public static int screenWidth;

    public static int screenHeight;

    public static int panelWidth;

    public static int baseY;

    public static int centerX;

    public static int centerY;

    public static int frameCounter2;

    public static Image[] slotFaceImages = new Image[4];

    public static Image[] arrowImages = new Image[2];

    public static Image borderVertical;

    public static Image backImage;

    public static Image borderHorizontal;

    public static Image iconImage;

    public static int[] choiceIndexes = new int[10];

    public static int choiceSlot = 0;

    public static String[] listLines = new String[10];

    public final void drawSlots(Graphics graphics) {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex]) {
                if (lanePosition[loopIndex] % 2 == 0) {
                    if (slotKind[loopIndex] == 0) {
                        loadIndexedImage(slotFaceImages, "face", slotFaceIndex[loopIndex]);
                        drawImageTopLeftOn(graphics, 0, (lanePosition[loopIndex] / 2 == 0) ? 0 : (screenHeight - 12),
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
                        drawImageCenteredOn(graphics, screenWidth, (lanePosition[loopIndex] / 2 == 0) ? 0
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

    private static void drawTiledVertical(Graphics graphics, int i, int j, int k, int color) {
        for (int l = 0, i1 = k / 11 + 1; l < i1; l++)
            GraphicsUtil.drawTileSegment(graphics, borderVertical, i, j + 11 * l, 5, 11, color, 8);

    }

    static void drawBackground(Graphics graphics) {
        for (int i = 0, j = screenWidth / backImage.getWidth() + 1, k = screenHeight / backImage.getHeight() + 1;
                i < j; i++)
            for (int l = 0; l < k; l++)
                if (l % 2 != 0) {
                    GraphicsUtil.drawImageFlag(graphics, backImage, backImage.getWidth() * i,
                            backImage.getHeight() * l, 0);
                } else {
                    GraphicsUtil.drawTileSegment(graphics, backImage, backImage.getWidth() * i,
                            backImage.getHeight() * l, 21, 24, 31, 0);
                    GraphicsUtil.drawTileSegment(graphics, backImage, backImage.getWidth() * i + 21,
                            backImage.getHeight() * l, 31, 24, 0, 0);
                }

    }

    private static void drawTiledHorizontal(Graphics graphics, int i, int j, int k, int color) {
        for (int l = 0, i1 = k / 11 + 1; l < i1; l++)
            GraphicsUtil.drawTileSegment(graphics, borderHorizontal, i + 11 * l, j, 11, 5, 10, color);

    }

    final void drawThreeButtons(Graphics graphics) {
        renderFrame(graphics);
        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
            drawPanel(graphics, centerX - 58, centerY - 16 + loopIndex * 19, 61, 14, 2);
            drawColoredText(graphics, TextResources.eW[loopIndex], centerX - 28, centerY - 15 + loopIndex * 19, 1,
                    6579300);
            drawPanel(graphics, centerX + 13, centerY - 16 + loopIndex * 19, 39, 14, 2);
        }
    }

    final void drawStatMenu() {
        renderFrame(screenGraphics);
        for (loopIndex = 0; loopIndex < 6; loopIndex++) {
            drawPanel(screenGraphics, centerX - 60, centerY - 47 + loopIndex * 17, 81, 14, 2);
            drawPanel(screenGraphics, centerX + 23, centerY - 47 + loopIndex * 17, 37, 14, 2);
            drawColoredText(screenGraphics, TextResources.eX[46 + loopIndex], centerX - 19, centerY - 45 + loopIndex * 17, 1,
                    16777215);
            switch (loopIndex) {
                case 0:
                    drawScreenLabelCentered((centerX + 52), centerY - 44 + loopIndex * 17, statValueA);
                    break;
                case 1:
                    drawScreenLabelBold((centerX + 52), centerY - 44 + loopIndex * 17, statValueD);
                    break;
                case 2:
                    currentValue = statValueG;
                    break;
                case 3:
                    currentValue = statValueB;
                    break;
                case 4:
                    currentValue = statValueC;
                    break;
                case 5:
                    currentValue = statValueH;
                    break;
            }
            if (loopIndex > 1)
                drawScreenLabelRight((centerX + 52), centerY - 44 + loopIndex * 17, currentValue);
        }
    }

    final void drawStatRows() {
        renderFrame(screenGraphics);
        int i = 0;
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            drawPanel(screenGraphics, centerX - 54, centerY - 30 + loopIndex * 17, 39, 14, 2);
            drawPanel(screenGraphics, centerX - 13, centerY - 30 + loopIndex * 17, 67, 14, 2);
            drawColoredText(screenGraphics, TextResources.eX[42 + loopIndex], centerX - 35, centerY - 28 + loopIndex * 17, 1,
                    16777215);
            switch (loopIndex) {
                case 0:
                    currentValue = entryValueA;
                    i = entryIndexA;
                    break;
                case 1:
                    currentValue = entryValueB;
                    i = entryIndexB;
                    break;
                case 2:
                    currentValue = entryValueC;
                    i = entryIndexC;
                    break;
                case 3:
                    currentValue = entryValueD;
                    i = entryIndexD;
                    break;
            }
            drawScreenLabelPlain((centerX + 9), centerY - 27 + loopIndex * 17, currentValue);
            drawScreenLabel((centerX + 52), centerY - 27 + loopIndex * 17, i);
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
        fillRectOnGraphics(graphics, centerX - 52, centerY + 31, 104, 27, 0);
        drawRectOnGraphics(graphics, centerX - 52, centerY + 30, centerX + 51, centerY + 30, 8404992);
        drawRectOnGraphics(graphics, centerX - 52, centerY + 58, centerX + 51, centerY + 58, 8404992);
        drawRectOnGraphics(graphics, centerX - 53, centerY + 31, centerX - 53, centerY + 57, 8404992);
        drawRectOnGraphics(graphics, centerX + 52, centerY + 31, centerX + 52, centerY + 57, 8404992);
    }

    final void drawSlotList() {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (choiceIndexes[choiceSlot] == loopIndex) {
                if (frameCounter2 % 4 < 2) {
                    drawImageTopLeft(centerX - 65, centerY - 32 + loopIndex * 16, arrowImages[1]);
                    drawImageCentered(centerX + 40, centerY - 32 + loopIndex * 16, arrowImages[1]);
                }
                drawPanel(screenGraphics, centerX - 58, centerY - 35 + loopIndex * 16, 91, 14, 3);
                drawPanel(screenGraphics, centerX + 43, centerY - 35 + loopIndex * 16, 15, 14, 3);
            }
            // a level of 99 marks an entry that is not available
            if (slotLevels2[cardRanks[loopIndex] - 3] == 99) {
                drawCenteredLabel(screenGraphics, centerX - 12, centerY - 33 + loopIndex * 16, TextResources.eK[cardRanks[loopIndex] - 3], 6579300);
                if (choiceIndexes[choiceSlot] == loopIndex)
                    drawLeftLabelOnScreen(centerX - 50, centerY + 32, TextResources.eX[34], 6579300);
            } else {
                drawCenteredLabel(screenGraphics, centerX - 12, centerY - 33 + loopIndex * 16,
                        TextResources.eK[cardRanks[loopIndex] - 3], 16777215);
                drawScreenLabelCentered(centerX + 48, centerY - 32 + loopIndex * 16, slotLevels2[cardRanks[loopIndex] - 3]);
                if (choiceIndexes[choiceSlot] == loopIndex) {
                    drawLeftLabelOnScreen(centerX - 50, centerY + 32, TextResources.eJ[(cardRanks[loopIndex] - 3) * 2], 16777215);
                    drawLeftLabelOnScreen(centerX - 50, centerY + 45, TextResources.eJ[(cardRanks[loopIndex] - 3) * 2 + 1], 16777215);
                }
            }
        }
    }

    final void drawThreeValueRows() {
        renderFrame(screenGraphics);
        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
            drawPanel(screenGraphics, centerX - 50, centerY - 45 + loopIndex * 34, 100, 14, 2);
            drawPanel(screenGraphics, centerX - 50, centerY - 32 + loopIndex * 34, 100, 14, 2);
            drawColoredText(screenGraphics, TextResources.eX[52 + loopIndex], centerX, centerY - 43 + loopIndex * 34, 1,
                    16777215);
            switch (loopIndex) {
                case 0:
                    currentValue = statValueE;
                    break;
                case 1:
                    currentValue = statValueD;
                    break;
                case 2:
                    currentValue = statValueF;
                    break;
            }
            drawScreenLabelRight(centerX + 24, centerY - 29 + loopIndex * 34, currentValue);
        }
    }

    final void drawFrameBox(Graphics graphics) {
        renderFrame(graphics);
        drawPanel(graphics, centerX - 62, centerY + 7, 126, 16, 6);
    }

    final void drawNameEntry(Graphics graphics) {
        String s = header;
        drawCenteredLabelOnScreen(centerX, centerY - 44, new StringBuffer().append(TextResources.eX[58]).append(".").append(selectedButton + 1).toString(), 16400640);
        if (selectedButton == 0) {
            drawCenteredLabelOnScreen(centerX, centerY - 32, TextResources.eX[23], 16777215);
            drawCenteredLabelOnScreen(centerX, centerY - 20, TextResources.eX[24], 16777215);
        } else {
            drawCenteredLabelOnScreen(centerX, centerY - 32, TextResources.eX[15], 16777215);
            drawCenteredLabelOnScreen(centerX, centerY - 20, TextResources.eX[16], 16777215);
        }
        drawCenteredLabelOnScreen(centerX, centerY - 8, TextResources.eX[25], 16777215);
        drawCenteredLabel(graphics, centerX, centerY + 9, s, 4325185);
        if (frameCounter2 % 4 < 2) {
            int i = dialogSprite.stringWidth(s);
            if (s.length() == 20)
                i -= dialogSprite.stringWidth("A") * 2;
            drawRectOnGraphics(graphics, centerX + i / 2, centerY + 20, centerX + i / 2 + 4, centerY + 20, 16777215);
        }
        drawLetterGridB(cursorPos, centerY + 27);
    }

    public static void drawLetterGridA(int i, int j) {
        int k = centerX - 57;
        String[] s = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z", "OK" };
        ImageUtil.fillRect(k, j, 115, 22, 0);
        ImageUtil.fillRect(k + 99, j + 12, 13, 9, 255);
        if (frameCounter2 % 4 < 2)
            if (i == 26) {
                ImageUtil.fillRect(k + 99, j + 12, 13, 9, 16711680);
            } else {
                ImageUtil.fillRect(k + 2 + i % 14 * 8, j + 1 + 11 * (i / 14), 7, 9, 16711680);
            }
        ImageUtil.setPanel(dialogSprite);
        for (int l = 0; l < s.length; l++) {
            int i1;
            if (l == 8) {
                i1 = 1;
            } else if (l == 26) {
                i1 = 1;
            } else {
                i1 = 0;
            }
            ImageUtil.drawText(s[l], k + 3 + l % 14 * 8 + i1, j + 11 * (l / 14), 0);
        }
    }

    public static int moveCursorWrap(int i) {
        int j = i;
        if (i != -7 && i != -5 && i != -6) {
            if (i == -1) {
                cursorPos = (cursorPos + 28 - 14) % 28;
            } else if (i == -2) {
                cursorPos = (cursorPos + 28 + 14) % 28;
            } else if (i == -3) {
                cursorPos = (cursorPos + 28 - 1) % 28;
            } else if (i == -4) {
                cursorPos = (cursorPos + 28 + 1) % 28;
                if (cursorPos == 27)
                    cursorPos = 0;
            }
        }
        // this grid has only 27 cells, so position 27 falls back to the last one
        if (cursorPos == 27)
            cursorPos = 26;
        return j;
    }

    public static void drawLetterGridB(int i, int j) {
        int k = centerX - 60;
        String[] s = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z", " ", "OK" };
        ImageUtil.fillRect(k, j, 120, 22, 0);
        ImageUtil.fillRect(k + 99, j + 13, 5, 7, 6710886);
        ImageUtil.fillRect(k + 106, j + 12, 13, 9, 255);
        if (frameCounter2 % 4 < 2)
            if (i == 27) {
                ImageUtil.fillRect(k + 106, j + 12, 13, 9, 16711680);
            } else {
                ImageUtil.fillRect(k + 2 + i % 14 * 8, j + 1 + 11 * (i / 14), 7, 9, 16711680);
            }
        ImageUtil.setPanel(dialogSprite);
        for (int l = 0; l < s.length; l++) {
            int i1;
            if (l == 8) {
                i1 = 1;
            } else if (l == 26) {
                i1 = 1;
            } else {
                i1 = 0;
            }
            ImageUtil.drawText(s[l], k + 3 + l % 14 * 8 + i1, j + 11 * (l / 14), 0);
        }
    }

    public static int moveCursor(int i) {
        int j = i;
        if (i != -7 && i != -5 && i != -6) {
            if (i == -1) {
                cursorPos = (cursorPos + 28 - 14) % 28;
            } else if (i == -2) {
                cursorPos = (cursorPos + 28 + 14) % 28;
            } else if (i == -3) {
                cursorPos = (cursorPos + 28 - 1) % 28;
            } else if (i == -4) {
                cursorPos = (cursorPos + 28 + 1) % 28;
            }
        }
        return j;
    }

    static String trimTrailingSpaces(String s) {
        int i = s.length();
        int j;
        for (j = i - 1; j >= 0 && s.charAt(j) == ' '; j--);
        if (j < 0)
            return "";
        return s.substring(0, j + 1);
    }

    final void drawTextLines(Graphics graphics) {
        renderFrame(graphics);
        drawPanel(graphics, centerX - 62, centerY + 7, 126, 16, 6);
        drawCenteredLabel(graphics, centerX, centerY - 32, TextResources.eU[0], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 20, TextResources.eU[1], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 8, TextResources.eU[2], 16777215);
    }

    final void drawNameField(Graphics graphics) {
        String s = header;
        drawCenteredLabel(graphics, centerX, centerY + 9, s, 4325185);
        if (frameCounter2 % 4 < 2) {
            int i = dialogSprite.stringWidth(s);
            if (s.length() == 8)
                i -= dialogSprite.stringWidth("A") * 2;
            drawRectOnGraphics(graphics, centerX + i / 2, centerY + 20, centerX + i / 2 + 4, centerY + 20, 16777215);
        }
        drawLetterGridA(cursorPos, centerY + 27);
    }

    final void drawOptionPanel(Graphics graphics) {
        drawPanel(graphics, centerX - 60, centerY - 35 - 5, 120, 94, 5);
        drawCenteredLabel(graphics, centerX, centerY - 32, TextResources.eU[3], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 20, TextResources.eU[4], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 8, TextResources.eU[5], 16777215);
        drawCenteredLabel(graphics, centerX, centerY + 8, header, 4325185);
        for (loopIndex = 0; loopIndex < 2; loopIndex++) {
            drawPanel(graphics, centerX - 42 + loopIndex * 55, centerY + 35, 29, 14, 2);
            drawColoredText(graphics, TextResources.eX[40 + loopIndex], centerX - 28 + loopIndex * 55, centerY + 38, 1,
                    6579300);
            if (choiceIndexes[choiceSlot] == loopIndex) {
                drawColoredText(graphics, TextResources.eX[40 + loopIndex], centerX - 28 + loopIndex * 55, centerY + 38, 1,
                        16777215);
                drawPanel(graphics, centerX - 42 + loopIndex * 55, centerY + 35, 29, 14, 3);
            }
        }
    }

    final void drawYesNo(Graphics graphics) {
        drawPanel(graphics, centerX - 53, centerY - 34, 106, 68, 5);
        drawCenteredLabel(graphics, centerX, centerY - 22, TextResources.eX[56], 16777215);
        drawCenteredLabel(graphics, centerX, centerY - 7, TextResources.eX[57], 16777215);
        for (int i = 0; i < 2; i++) {
            drawPanel(graphics, centerX - 42 + i * 55, centerY + 15, 29, 14, (mode == i) ? 3 : 2);
            drawColoredText(graphics, TextResources.eX[40 + i], centerX - 27 + i * 55, centerY + 17, 1,
                    (mode == i) ? 16777215 : 6579300);
        }
    }

    final void drawListBox() {
        listOffset = 0;
        for (loopIndex = 0; loopIndex < screenState; loopIndex++)
            listOffset += TextResources.eZ[loopIndex];
        maxLineLength = 0;
        for (loopIndex = 0; loopIndex < TextResources.eZ[screenState]; loopIndex++) {
            listReady = true;
            if (listReady)
                listLines[loopIndex] = TextResources.eY[listOffset + loopIndex];
            if (maxLineLength < listLines[loopIndex].length())
                maxLineLength = listLines[loopIndex].length();
        }
        columnIndex = 0;
        drawPanel(screenGraphics, centerX, centerY, maxLineLength * 7, (TextResources.eZ[screenState] + 1) * 15 + columnIndex + 4, 0);
        for (loopIndex = 0; loopIndex < TextResources.eZ[screenState]; loopIndex++)
            drawCenteredLabel(screenGraphics, centerX, centerY - TextResources.eZ[screenState] * 15 / 2 + loopIndex * 15 - 4 - columnIndex / 3,
                    listLines[loopIndex], 16777215);
        drawCursorIcon(centerY + TextResources.eZ[screenState] * 15 / 2 - 5);
    }

    final void drawTwoButtons(Graphics graphics) {
        renderFrame(graphics);
        for (loopIndex = 0; loopIndex < 2; loopIndex++) {
            drawPanel(graphics, centerX - 56, centerY - 16 + loopIndex * 20, 111, 14, 2);
            drawColoredText(graphics, TextResources.eX[38 + loopIndex], panelWidth / 2, centerY - 15 + loopIndex * 20, 1,
                    6579300);
        }
    }

    final void drawFiveLines(Graphics graphics, int i) {
        renderFrame(graphics);
        for (int j = 0; j < 5; j++)
            drawCenteredLabel(graphics, centerX, i + 12 * j, TextResources.eU[((difficulty3 == 0) ? 6 : 12) + j], 16777215);
        drawPanel(graphics, centerX - 40, i + 59, 80, 15, 6);
    }

    final void drawLoadingDots() {
        String s = "";
        if (frameCounter2 % 4 == 1) {
            s = ".";
        } else if (frameCounter2 % 4 == 2) {
            s = "..";
        } else if (frameCounter2 % 4 == 3) {
            s = "...";
        }
        int i = dialogSprite.stringWidth(TextResources.fa[nextMode]) + 14;
        drawPanel(screenGraphics, centerX, centerY, i + 22, 30, 0);
        drawLeftLabel(screenGraphics, centerX - i / 2, centerY - 7 + 2,
                new StringBuffer().append(TextResources.fa[nextMode]).append(s).toString(), 16777215);
    }

    final void drawLoadingLabel() {
        String s = "";
        if (frameCounter2 % 4 == 1) {
            s = ".";
        } else if (frameCounter2 % 4 == 2) {
            s = "..";
        } else if (frameCounter2 % 4 == 3) {
            s = "...";
        }
        int i = dialogSprite.stringWidth(TextResources.eX[7]) + 14;
        drawPanel(screenGraphics, centerX, centerY, i + 22, 30, 0);
        drawLeftLabel(screenGraphics, centerX - i / 2, centerY - 6, new StringBuffer().append(TextResources.eX[7]).append(s).toString(),
                16777215);
    }

    final void drawIconPair(int index1, int index2) {
        if (index1 != -1) {
            drawImageOn(screenGraphics, 0, baseY - 11, iconImage);
            drawCenteredLabel(screenGraphics, 28, baseY - 11, TextResources.eT[index1], 16777215);
        }
        if (index2 != -1) {
            drawImageOn(screenGraphics, panelWidth - 57, baseY - 11, iconImage);
            drawCenteredLabel(screenGraphics, panelWidth - 28, baseY - 11, TextResources.eT[index2], 16777215);
        }
    }

    final void drawCursorIcon(int i) {
        drawPanel(screenGraphics, centerX - 10, i + 1, 18, 9, 3);
        drawCenteredLabel(screenGraphics, centerX, i, TextResources.eT[0], 16777215);
    }

    final void redrawScreen(int i) {
        forwardCommand(i);
    }

    final void refreshScreen(int i) {
        forwardCommand(i);
    }

    static void forwardCommand(int i) {
        if (menu != null)
            Menu.handleCommand(i);

    }

    void notifyChanged() {
        if (menu != null)
            menu.notifyChanged();

    }

    static int getTab() {
        return soundLevel;
    }

    final void prevTab() {
        soundLevel = (soundLevel + 6 - 1) % 6;
        notifyChanged();
        if (soundLevel != 0)
            refreshScreen(3);

    }

    final void nextTab() {
        soundLevel = (soundLevel + 1) % 6;
        notifyChanged();
        if (soundLevel != 0)
            refreshScreen(3);

    }

}
