import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable, TextResources {

    public static String message;
    public static GameMidlet midlet;
    public static String text = "";
    public static int timer = 0;
    public static Graphics screenGraphics = null;
    public static Random random = new Random();
    public static int count = 7;
    public static MenuPanel arrowSprite = null;
    public static MenuPanel activeMenu = null;
    public static String currentName;
    public static int lastKey3;
    public static String token;
    public static boolean busy = false;
    public static long startTime2;
    public static boolean isPaused = false;
    public static boolean paused = false;
    public static int pauseFrame;
    public static int choice;
    public static boolean active;
    public static int cursor;
    public static int cursorPos;
    public static int pieceCount;
    public static int activeSlot;
    public static int focusSlot;
    public static int selectedItem;
    public static byte level;
    public static int menuKind;
    public static String infoLine3;
    public static String infoLine4;
    public static int mode2;
    public static int difficulty = 1;
    public static int score;
    public static int pageCount;
    public static int currentPage;
    public static int blinkCounter;
    public static int dragResult;
    public static int mode;
    public static int barY;
    public static int barOffset;
    public static int savedLevel;
    public static boolean panelVisible;
    public static byte difficulty3;
    public static int activeSlot2;
    public static int pendingAction;
    public static String[] slotTitles = new String[4];
    public static String header;
    public static String headerText;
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
    public static int[] hp = new int[4];
    public static int[] slotKind = new int[4];
    public static int[] slotKind2 = new int[4];
    public static int[] slotAnimTick = new int[4];
    public static int[] slotX = new int[4];
    public static int[] slotY = new int[4];
    public static int[] slotAnim = new int[4];
    public static int[] slotImage = new int[4];
    public static int[] slotPhase = new int[4];
    public static int keyCode;
    public static int currentLane;
    public static int nextMode;
    public static int panelX;
    public static int panelY;
    public static int moveStep;
    public static int cursorPosition;
    public static int spriteIndex;
    public static String nameLong;
    public static String nameShort;
    public static int loopIndex;
    public static int columnIndex;
    public static int drawX;
    public static int drawY;
    public static int screenWidth;
    public static int screenHeight;
    public static int baseY;
    public static int centerX;
    public static int centerY;
    public static int screenId;
    public static int frameCounter2;
    public static Image[] iconImages = new Image[57];
    public static int[] choiceIndexes = new int[10];
    public static int[] optionParams = new int[10];
    public static int choiceSlot = 0;

    public final void drawPanel(Graphics graphics, int x, int y, int width, int height, int style) {
        int darkColor = 0x525152;
        int whiteColor = 0xFFFFFF;

        switch (style) {
            case 0:
            case 7:
                if (width % 2 == 1) width++;
                if (height % 2 == 1) height++;
                panelX = x - width / 2;
                panelY = y - height / 2;
                if (style == 0) {
                    GraphicsUtil.fillRect(graphics, panelX, panelY, width, height, 0);
                }
                GraphicsUtil.fillBackground(graphics, panelX + 1, panelY + 1, width - 2, height - 2, 0xADAAAD);

                drawImageTopLeftOn(graphics, panelX + imageOffsetX[2], panelY + imageOffsetY[2], iconImages[2]);
                drawImageCenteredOn(graphics, panelX + width + imageOffsetX[2], panelY + imageOffsetY[2], iconImages[2]);
                drawImageTopLeftOn(graphics, panelX + imageOffsetX[3], panelY + height - 2 - 5 + imageOffsetY[3], iconImages[3]);
                drawImageCenteredOn(graphics, panelX + width + imageOffsetX[3], panelY + height - 2 - 5 + imageOffsetY[3], iconImages[3]);
                break;

            case 1:
                fillRectOnGraphics(graphics, x, y, width, height, 0x000000);

                setGraphicsColor(graphics, 0xBDBABD);
                drawFrame(graphics, x + 14, y, x + width - 14 - 1, y);
                drawFrame(graphics, x + 14, y + height - 1, x + width - 14 - 1, y + height - 1);

                setGraphicsColor(graphics, 0x949A94);
                drawFrame(graphics, x + 1, y, x + 13, y);
                drawFrame(graphics, x + width - 14, y, x + width - 2, y);
                drawFrame(graphics, x + 1, y + height - 1, x + 13, y + height - 1);
                drawFrame(graphics, x + width - 14, y + height - 1, x + width - 2, y + height - 1);

                setGraphicsColor(graphics, 0xADAAAD);
                drawFrame(graphics, x + 5, y, x + 8, y);
                drawFrame(graphics, x + width - 9, y, x + width - 6, y);
                drawFrame(graphics, x + 5, y + height - 1, x + 8, y + height - 1);
                drawFrame(graphics, x + width - 9, y + height - 1, x + width - 6, y + height - 1);

                setGraphicsColor(graphics, 0x949A94);
                drawFrame(graphics, x, y + 1, x, y + height - 2);
                drawFrame(graphics, x + width - 1, y + 1, x + width - 1, y + height - 2);

                setGraphicsColor(graphics, 0xADAAAD);
                drawFrame(graphics, x, y + 4, x, y + height - 5);
                drawFrame(graphics, x + width - 1, y + 4, x + width - 1, y + height - 5);
                break;

            case 2:
            case 4:
            case 5:
            case 6:
            default:
                GraphicsUtil.fillRect(graphics, x, y + 1, 1, height - 2, darkColor);
                GraphicsUtil.fillRect(graphics, x + width - 1, y + 1, 1, height - 2, darkColor);

                for (columnIndex = 1; columnIndex < width - 1; columnIndex++) {
                    GraphicsUtil.fillRect(graphics, x + columnIndex, y, 1, height, darkColor);
                    GraphicsUtil.fillRect(graphics, x + columnIndex, y + 1, 1, height - 2, 0x000000);
                }
                break;

            case 3:
                setGraphicsColor(graphics, whiteColor);
                drawFrame(graphics, x, y - 1, x + width - 1, y - 1);
                drawFrame(graphics, x, y + height, x + width - 1, y + height);
                drawFrame(graphics, x - 1, y, x - 1, y + height - 1);
                drawFrame(graphics, x + width, y, x + width, y + height - 1);

                drawBar(graphics, x, y, whiteColor);
                drawBar(graphics, x + width - 1, y, whiteColor);
                drawBar(graphics, x, y + height - 1, whiteColor);
                drawBar(graphics, x + width - 1, y + height - 1, whiteColor);
                break;
        }
    }

    public final void processInput() {
        switch (screenId) {
            case 162:
            case 163:
            case 164:
                menuKind = screenId;
                selectedItem = (optionParams[choiceSlot] - 162 + 1) * 10 + choiceIndexes[choiceSlot] + 1;

                nextMode = 1;
                setMode(3);
                onKeyPressed(1293);
                return;

            case 160:
                switch (mode2) {
                    case 0:
                    case 2:
                        restartGame();
                        setMode(1);
                        return;
                    case 1:
                        if (choiceIndexes[choiceSlot] == 0) {
                            nextMode = 5;
                            setMode(3);
                            return;
                        }
                        restartGame();
                        setMode(1);
                        return;
                }
                return;

            case 161:
                level = (byte) choiceIndexes[choiceSlot];
                nextMode = 1;
                setMode(3);
                onKeyPressed(1300);
                return;

            case 82:
                nextMode = 5;
                setMode(3);
                onKeyPressed(1291);
                return;

            case 87:
                setScreen(89);
                return;

            case 86:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        nextMode = 5;
                        setMode(3);
                        onKeyPressed(1280);
                        return;
                    case 1:
                        startAction(1);
                        return;
                }
                return;

            case 84:
                return;

            case 88:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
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
                            prevTab();
                            return;
                        } else if (keyCode == -4) {
                            nextTab();
                            return;
                        }
                        return;
                }
                return;

            case 10:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        setScreen(11);
                        return;
                    case 1:
                        setScreen(12);
                        return;
                    case 2:
                        setScreen(16);
                        return;
                    case 3:
                        nextMode = 1;
                        setMode(3);
                        onKeyPressed(288);
                        return;
                    case 4:
                        setScreen(87);
                        return;
                    case 5:
                        setScreen(161);
                        return;
                }
                return;

            case 12:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        difficulty3 = 2;
                        nextMode = 3;
                        setMode(3);
                        onKeyPressed(512);
                        return;
                    case 1:
                        difficulty3 = 2;
                        setScreen(21);
                        return;
                    case 2:
                        setScreen(87);
                        return;
                    case 3:
                        setScreen(161);
                        return;
                }
                return;

            case 16:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        nextMode = 1;
                        setMode(3);
                        onKeyPressed(1296);
                        return;
                    case 1:
                        nextMode = 1;
                        setMode(3);
                        onKeyPressed(1287);
                        return;
                    case 2:
                        nextMode = 1;
                        setMode(3);
                        onKeyPressed(1289);
                        return;
                    case 3:
                        nextMode = 1;
                        setMode(3);
                        onKeyPressed(1298);
                        return;
                    case 4:
                        cursorPos = 0;
                        cursor = 0;
                        header = nameShort;
                        setScreen(84);
                        return;
                    case 5:
                        cursorPos = 0;
                        header = nameLong;
                        setScreen(85);
                        return;
                }
                return;

            case 20:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        difficulty3 = 0;
                        break;
                    case 1:
                        difficulty3 = 1;
                        break;
                }
                setScreen(21);
                return;

            case 11:
                switch (choiceIndexes[choiceSlot]) {
                    case 0:
                        difficulty3 = 0;
                        nextMode = 2;
                        setMode(3);
                        onKeyPressed(512);
                        return;
                    case 1:
                        difficulty3 = 1;
                        nextMode = 2;
                        setMode(3);
                        onKeyPressed(512);
                        return;
                    case 2:
                        setScreen(20);
                        return;
                    case 3:
                        setScreen(87);
                        return;
                    case 4:
                        setScreen(161);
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

    final void drawSlots() {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex] && loopIndex != activeSlot) {
                switch (slotKind2[loopIndex]) {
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
        switch (slotKind2[activeSlot]) {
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
        spriteIndex = slotKind2[loopIndex];
        if (slotKind[loopIndex] == 2) {
            spriteIndex += 21;
        }
        slotImage[loopIndex] = frameBase[spriteIndex];
        slotX[loopIndex] -= 2;
        slotAnim[loopIndex] = -1;
        drawSlotSprite(screenGraphics, loopIndex);
    }

    final void setSpriteMedium() {
        if (slotKind[loopIndex] == 2) {
            spriteIndex = 26;
        } else {
            spriteIndex = 5;
        }
        slotImage[loopIndex] = frameBase[spriteIndex];

        if (slotAnimTick[loopIndex] == 0) {
            slotX[loopIndex] -= 6;
            playEffect(3);
        } else if (slotAnimTick[loopIndex] == 1) {
            slotX[loopIndex] -= 2;
        }

        slotAnim[loopIndex] = -1;
        drawSlotSprite(screenGraphics, loopIndex);
    }

    final void setSpriteWeapon() {
        if (slotKind[loopIndex] == 2) {
            spriteIndex = 27;
        } else {
            spriteIndex = 6;
        }
        slotImage[loopIndex] = frameBase[spriteIndex] + pieceCount;

        slotAnim[loopIndex] = -1;
        drawSlotSprite(screenGraphics, loopIndex);
    }

    final void setSpriteDefault() {
        if (slotKind[loopIndex] == 2) {
            slotImage[loopIndex] = frameBase[23];
        } else {
            slotImage[loopIndex] = frameBase[2];
        }
        slotX[loopIndex] += barY;
        slotY[loopIndex] += barOffset;

        slotAnim[loopIndex] = -1;
        drawSlotSprite(screenGraphics, loopIndex);
    }

    final void setSpriteStats() {
        spriteIndex = slotKind2[loopIndex];
        if (slotKind[loopIndex] == 2 && spriteIndex == 3) {
            spriteIndex = 24;
        }

        if (spriteIndex == 12 && pieceCount >= 4) {
            savedLevel = pieceCount;
            pieceCount = 4;
        }

        slotImage[loopIndex] = frameBase[spriteIndex] + pieceCount;

        // Motion bytes: bit 7 is the sign, the low seven bits the distance
        maxLineLength = frameMotion[spriteIndex][3 * pieceCount + 1];
        slotX[loopIndex] += ((maxLineLength & 0x80) > 0 ? -1 : 1) * (maxLineLength & 0x7F);

        maxLineLength = frameMotion[spriteIndex][3 * pieceCount + 2];
        slotY[loopIndex] += ((maxLineLength & 0x80) > 0 ? -1 : 1) * (maxLineLength & 0x7F);

        drawSlotSprite(screenGraphics, loopIndex);

        if (spriteIndex == 12 && pieceCount >= 4) {
            pieceCount = savedLevel;
        }
    }

    final void drawSlot(Graphics graphics) {
        if (hp[loopIndex] > 0) {
            if ((screenId == 104 || screenId == 105) && slotKind[loopIndex] != 2 && mode == 1) {
                if (frameCounter2 < 3) {
                    slotImage[loopIndex] = frameBase[spriteIndex] + frameCounter2;
                    slotX[loopIndex] += ((maxLineLength & 0x80) > 0 ? -1 : 1) * (maxLineLength & 0x7F);
                    slotY[loopIndex] += ((maxLineLength & 0x80) > 0 ? -1 : 1) * (maxLineLength & 0x7F);
                }
            } else {
                if (frameCounter2 % 4 == slotPhase[loopIndex]) {
                    slotImage[loopIndex] = frameCounter2 / 4 % 2;
                }

                if (slotImage[loopIndex] != 0 && slotImage[loopIndex] != 1) {
                    slotImage[loopIndex] = 0;
                }
            }
        } else {
            slotImage[loopIndex] = frameBase[6] + 1;
        }
        slotAnim[loopIndex] = -1;

        if (slotKind2[activeSlot] == 12 && loopIndex == focusSlot && pieceCount >= 4) {
            slotAnim[loopIndex] = 10 + pieceCount - 4;
        }
        drawSlotSprite(graphics, loopIndex);
    }

    final void drawSlotsByRow(Graphics graphics, int side) {
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex]) {
                boolean isActive = true;

                if (lanePosition[loopIndex] % 2 != side) {
                    if (side != 2) {
                        isActive = false;
                    } else if (mode == 1) {
                        isActive = lanePosition[loopIndex] % 2 == lanePosition[0];
                    } else {
                        isActive = lanePosition[loopIndex] % 2 != lanePosition[0];
                    }
                }

                if (isActive) {
                    drawPanel(graphics, lanePosition[loopIndex] % 2 == 0 ? 0 : screenWidth - 60, lanePosition[loopIndex] / 2 == 0 ? 12 : screenHeight - 12 - 15, 60, 15, 1);
                    drawCenteredLabelOnScreen(lanePosition[loopIndex] % 2 == 0 ? 30 : screenWidth - 30, lanePosition[loopIndex] / 2 == 0 ? 14 : screenHeight - 12 - 15 + 2, slotNames[loopIndex], 0xFA4100);

                    drawX = centerX;
                    drawY = lanePosition[loopIndex] / 2 == 0 ? 38 : screenHeight - 12 - 15 - 11;

                    drawPanel(graphics, drawX, drawY, screenWidth, 22, 0);
                    drawCenteredLabelOnScreen(drawX, drawY - 5, side == 2 ? slotLabelsB[loopIndex] : slotLabelsA[loopIndex], 0xFFFFFF);
                }
            }
        }
    }

    final void drawInfoPanel() {
        drawPanel(screenGraphics, centerX, centerY, 78, 86, 0);
        drawCenteredLabel(screenGraphics, centerX, centerY - 34, slotNames[currentLane], 0xFFFFFF);
        drawCenteredLabel(screenGraphics, centerX, centerY - 20, texts[27] + "." + slotLevels[currentLane], 0xFFFFFF);

        drawLabelPlain(screenGraphics, centerX + 22, centerY + 12, slotAttack[currentLane]);
        drawLeftLabel(screenGraphics, centerX - 27, centerY + 11, texts[49], 0xFFFFFF);

        drawLabelPlain(screenGraphics, centerX + 22, centerY + 24, slotDefense[currentLane]);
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
        if (lanePosition[activeSlot2] % 2 == 0) {
            drawCenteredLabel(graphics, 30, lanePosition[activeSlot2] / 2 == 0 ? 14 : screenHeight - 12 - 15 + 2, slotAltNames[activeSlot2].length() == 0 || blinkCounter % 2 == 0 ? slotNames[activeSlot2] : slotAltNames[activeSlot2], 0xFA4100);
            if (frameCounter2 % 2 == 0) {
                drawImageTopLeftHeight(graphics, imageOffsetX[48], (lanePosition[activeSlot2] / 2 == 0 ? 19 : screenHeight - 19) + imageOffsetY[48], 12, iconImages[48]);
            } else {
                drawImageSegment(graphics, imageOffsetX[48] + 1, (lanePosition[activeSlot2] / 2 == 0 ? 19 : screenHeight - 19) + imageOffsetY[48], iconImages[48], 12, 1);
            }
        } else {
            drawCenteredLabel(graphics, screenWidth - 30, lanePosition[activeSlot2] / 2 == 0 ? 14 : screenHeight - 12 - 15 + 2, slotAltNames[activeSlot2].length() == 0 || blinkCounter % 2 == 0 ? slotNames[activeSlot2] : slotAltNames[activeSlot2], 0xFA4100);
            if (frameCounter2 % 2 == 0) {
                drawImageCenteredHeight(graphics, screenWidth - (1 + imageOffsetX[48]), (lanePosition[activeSlot2] / 2 == 0 ? 19 : screenHeight - 19) + imageOffsetY[48], 12, iconImages[48]);
            } else {
                drawImageCenteredSegment(graphics, screenWidth - (2 + imageOffsetX[48]), (lanePosition[activeSlot2] / 2 == 0 ? 19 : screenHeight - 19) + imageOffsetY[48], 12, iconImages[48]);
            }
        }
    }

    final void drawStatsPanel2() {
        drawPanel(screenGraphics, centerX, centerY, 102, 86, 0);

        drawCenteredLabelOnScreen(centerX, centerY - 30, headerText, 0xFFFFFF);
        drawCenteredLabelOnScreen(centerX, centerY - 15, texts[26] + currentPage + "/" + pageCount, 0xFFFFFF);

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
        cursorPosition = centerX - 44;
        panelVisible = true;
    }

    final void drawSlider(Graphics graphics) {
        if (panelVisible) {
            int sliderY = centerY;
            if (difficulty3 == 0) {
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
        if (difficulty3 == 0) {
            sliderY = baseY - 26;
        }

        if (screenId == 98) {
            if (dragResult == 100) {
                GraphicsUtil.drawImage(graphics, iconImages[52], centerX - 44 + 72 + imageOffsetX[52], sliderY + imageOffsetY[52], 0);
                playEffect(0);
            } else if (dragResult == 20) {
                GraphicsUtil.drawImage(graphics, iconImages[53], centerX - 44 + 72 + imageOffsetX[53], sliderY + imageOffsetY[53], 0);
            } else {
                GraphicsUtil.drawImage(graphics, iconImages[49], cursorPosition - 20 + altImageOffsetX[35], sliderY - 11 + altImageOffsetY[35], 0);
                playEffect(0);
            }
        }

        if (frameCounter2 % 2 == 0) {
            GraphicsUtil.drawImage(graphics, iconImages[38], centerX - 44 + 72 + imageOffsetX[38], sliderY + imageOffsetY[38], 0);
        }

        GraphicsUtil.drawImage(graphics, iconImages[34], cursorPosition + imageOffsetX[34], sliderY + imageOffsetY[34], 0);

        if (screenId == 97 && cursorPosition > centerX - 44 + 72) {
            endDrag();
        }
    }

    final void beginDrag() {
        timer = 0;
        setMode(97);
    }

    final void endDrag() {
        timer = 0;
        if (pendingAction > 2) {
            dragResult = 0;
        } else {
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
        setMode(98);
    }

}
