import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game canvas drawing: HUD, action buttons, help pages, page dots, the spread
// effect, the stage backgrounds and the screen borders.
public class GameCanvas extends Canvas implements Runnable, TextResources {
    public static String message;
    public static Menu menu;
    public static String text = "";
    public static int counter = 0;
    public static Graphics screenGraphics = null;
    public static Graphics backBufferGraphics;
    public static String vKeyStr;
    public static int count = 7;
    public static MenuPanel dialogSprite = null;
    public static MenuPanel arrowSprite = null;
    public static int lastKey;
    public static boolean busy = false;
    public static long startTime2;
    public static boolean paused = false;
    public static boolean moving;
    public static int slotNum;
    public static int activeSlot;
    public static int focusSlot;
    public static int maxRows;
    public static int pageIndex;
    public static int colCount;
    public static String[] labels = new String[3];
    public static int blinkCounter;
    public static int comboCount;
    public static int level2;
    public static boolean flipped;
    public static boolean skillReady;
    public static int offset;
    public static int flags;
    public static byte difficulty3;
    public static int pendingAction;
    public static int slotCount;
    public static byte[] slotOrder = new byte[4];
    public static int maxLineLength;
    public static int barLength;
    public static int[] mp = new int[4];
    public static int screenState;
    public static int[] rankThresholds = new int[11];
    public static int loopIndex;
    public static int scanIndex;
    public static int drawX;
    public static int drawY;
    public static int screenWidth;
    public static int screenHeight;
    public static int panelWidth;
    public static int baseY;
    public static int anchorX;
    public static int anchorY;
    public static int centerX;
    public static int centerY;
    public static int screenId;
    public static int frameCounter2;
    public static Image[] iconImages = new Image[57];
    public static Image[] hudImages = new Image[8];
    public static Image[] arrowImages = new Image[2];
    public static Image[] backgroundImages = new Image[22];
    public static Image borderVertical;
    public static Image borderHorizontal;
    public static Image titleBorder;
    public static Image dotImage;
    public static Image[][] effImages = new Image[2][2];
    public static Resource[] spriteSheets = new Resource[1];
    public static int[] choiceIndexes = new int[10];
    public static int choiceSlot = 0;

    final void drawHud(Graphics graphics) {
        if (blinkCounter < 10) {
            GraphicsUtil.drawImageRegion(graphics, hudImages[3], centerX - 33, centerY - 31, 52, 13, 120, 0);
            drawLabelRight(graphics, centerX + 21, centerY - 31, blinkCounter);
        } else {
            GraphicsUtil.drawImageRegion(graphics, hudImages[3], centerX - 39, centerY - 31, 52, 13, 120, 0);
            drawLabelRight(graphics, centerX + 27, centerY - 31, blinkCounter);
        }
    }

    static void drawActionButtons(Graphics graphics) {
        drawX = centerX;
        drawY = centerY - 40;
        if (difficulty3 == 0) {
            drawY -= 6;
        }
        GraphicsUtil.drawImage(graphics, iconImages[17], drawX - 12, drawY, 0);
        GraphicsUtil.drawImage(graphics, iconImages[16], drawX - 36 - 1, drawY + 16, 0);
        GraphicsUtil.drawImage(graphics, iconImages[15], drawX + 12 + 1, drawY + 16, 0);
        skillReady = false;
        if (slotCount > 0) {
            for (scanIndex = 0; scanIndex < slotCount; scanIndex++) {
                if (mp[0] >= rankThresholds[slotOrder[scanIndex] - 3]) {
                    skillReady = true;
                }
            }
        }
        GraphicsUtil.drawImage(graphics, iconImages[18 + (skillReady ? 0 : 1)], drawX - 12, drawY + 30, 0);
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
        if (difficulty3 == 0) {
            yOff = 25;
        }
        switch (r) {
            case 0:
                if (comboCount > 5) {
                    drawPanel(graphics, centerX, centerY + 28 + yOff, 120, 27, 0);
                    drawCenteredLabelOnScreen(centerX, centerY + 17 + yOff, TextResources.uiStrings[0], 16777215);
                    drawCenteredLabelOnScreen(centerX, centerY + 28 + yOff, TextResources.uiStrings[1], moving ? 6579300 : 16777215);
                    break;
                } else {
                    drawPanel(graphics, centerX, centerY + 28 + yOff, 26, 26, 0);
                    drawLabelCentered(graphics, centerX - 4, centerY + 22 + yOff, comboCount);
                    break;
                }
            case 1:
                drawPanel(graphics, centerX, centerY + 28 + yOff, 120, 27, 0);
                drawCenteredLabelOnScreen(centerX, centerY + 23 + yOff, TextResources.uiStrings[17], 16777215);
                break;
            case 2:
                String suffix = "";
                if (frameCounter2 % 4 == 1) {
                    suffix = ".";
                } else if (frameCounter2 % 4 == 2) {
                    suffix = "..";
                } else if (frameCounter2 % 4 == 3) {
                    suffix = "...";
                }
                drawPanel(graphics, centerX, centerY + 28 + yOff, 80, 24, 0);
                drawLeftLabelOnScreen(centerX - 30, centerY + 23 + yOff, new StringBuffer().append(TextResources.uiStrings[7]).append(suffix).toString(), 16777215);
                break;
        }
    }

    public final void checkTimeout() {
        if (busy) {
            // give up after 80 seconds of waiting
            if ((System.currentTimeMillis() - startTime2) / 1000 >= 80) {
                busy = false;
                screenState = 13;
                paused = false;
                stopGame();
                setTarget(-1);
                selectSlot(4);
            }
        } else {
            busy = true;
            startTime2 = System.currentTimeMillis();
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
        for (loopIndex = 0; loopIndex < level2; loopIndex++) {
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
                maxLineLength = TextResources.helpPageLines0[level2];
                break;
            case 1:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText1[offset], 16777215);
                maxLineLength = TextResources.helpPageLines1[level2];
                break;
            case 2:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText2[offset], 16777215);
                maxLineLength = TextResources.helpPageLines2[level2];
                break;
            case 3:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText3[offset], 16777215);
                maxLineLength = TextResources.helpPageLines3[level2];
                break;
            case 4:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText4[offset], 16777215);
                maxLineLength = TextResources.helpPageLines4[level2];
                break;
            case 5:
                drawCenteredLabelOnScreen(centerX, top, TextResources.helpText5[offset], 16777215);
                maxLineLength = TextResources.helpPageLines5[level2];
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
                        drawCenteredLabelOnScreen(centerX, top + (loopIndex * 17) + 9, new StringBuffer().append("v").append(message).toString(), 16777215);
                        break;
                    } else {
                        break;
                    }
                case 5:
                    drawLeftLabelOnScreen(centerX - 56, top + (loopIndex * 12) + 1, TextResources.helpText5[offset + loopIndex], 16777215);
                    break;
            }
        }
        if (TextResources.helpPageCounts[choiceIndexes[choiceSlot - 1]] > 1) {
            drawCenteredLabelOnScreen(centerX, top + 72 + 38, new StringBuffer().append(level2 + 1).append("/").append(TextResources.helpPageCounts[choiceIndexes[choiceSlot - 1]]).toString(), 16777215);
            drawImageTopLeft(centerX - 35, top + 72 + 39, arrowImages[1]);
            drawImageCentered(centerX + 35, top + 72 + 39, arrowImages[1]);
        }
    }

    public final void updateTile() {
        drawBorderFrame(backBufferGraphics);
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
        for (loopIndex = 0; loopIndex < count; loopIndex++) {
            GraphicsUtil.drawImageRegion(backBufferGraphics, dotImage, ((screenWidth - (spacing * (count - 1))) - 11) / 2 + (spacing * loopIndex), centerY + 6 + yOffset, 12, 15, 12, 0);
        }
    }

    public final void loadSpreadSprites() {
        if (flipped) {
            loadNamedImage(effImages[1], "spreff2_r", 1);
        } else {
            loadNamedImage(effImages[1], "spreff2", 0);
        }
        if (spriteSheets[0] == null) {
            spriteSheets[0] = new Resource("/spreff3.SP2");
        }
    }

    public static void drawSpreadFrame(Graphics graphics, int frame) {
        int idx = (frame * 2) + (frameCounter2 % 2);
        if (flipped) {
            // mirrored around the screen's vertical axis
            GraphicsUtil.drawImageRegion(graphics, effImages[1][1], screenWidth - ((anchorX - spriteSheets[0].framePivotX[idx]) + spriteSheets[0].frameWidth[idx]), anchorY - spriteSheets[0].framePivotY[idx], spriteSheets[0].frameWidth[idx], spriteSheets[0].frameHeight[idx], spriteSheets[0].frameSrcX[idx], spriteSheets[0].frameSrcY[idx]);
        } else {
            GraphicsUtil.drawImageRegion(graphics, effImages[1][0], anchorX - spriteSheets[0].framePivotX[idx], anchorY - spriteSheets[0].framePivotY[idx], spriteSheets[0].frameWidth[idx], spriteSheets[0].frameHeight[idx], spriteSheets[0].frameSrcX[idx], spriteSheets[0].frameSrcY[idx]);
        }
    }

    public final void loadIndexedImage(Image[] images, String name, int slot) {
        if (images[slot] == null) {
            images[slot] = loadImage(new StringBuffer().append("/").append(name).append(slot).append(".png").toString());
        }
    }

    public final void loadNamedImage(Image[] images, String name, int slot) {
        if (images[slot] == null) {
            images[slot] = loadImage(new StringBuffer().append("/").append(name).append(".png").toString());
        }
    }

    public final void loadSpriteSet(Image[] images, Resource[] sprites, String name) {
        loadSpriteSetWithMode(images, sprites, name, 1);
    }

    public final void loadSpriteSetWithMode(Image[] images, Resource[] sprites, String name, int mode) {
        if (flipped) {
            if (images[1] == null) {
                images[1] = loadImage(new StringBuffer().append("/").append(name).append("_r.png").toString());
            }
        } else if (images[0] == null) {
            images[0] = loadImage(new StringBuffer().append("/").append(name).append(".png").toString());
        }
        if (sprites[0] == null) {
            if (mode == 0) {
                sprites[0] = new Resource(new StringBuffer().append("/").append(name).append(".SP2").toString());
            } else if (mode == 1) {
                sprites[0] = new Resource(new StringBuffer().append("/").append(name).append("_basic.SP2").toString());
                sprites[1] = new Resource(new StringBuffer().append("/").append(name).append("_skill1.SP2").toString());
                sprites[2] = new Resource(new StringBuffer().append("/").append(name).append("_skill2.SP2").toString());
            }
        }
    }

    public final void drawBackground() {
        int i = 0;
        GraphicsUtil.fillRect(backBufferGraphics, 0, 0, screenWidth, screenHeight, 0);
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
            backgroundImages[id] = loadImage(new StringBuffer().append("/gamebg").append(id).append(".png").toString());
        }
    }

    public final void drawFrameBorders() {
        GraphicsUtil.fillRect(backBufferGraphics, 0, 0, screenWidth, 12, 0);
        drawBorderStrip(0);
        int i = 0;
        GraphicsUtil.drawHLine(backBufferGraphics, 28, 4, barLength - 1, 8429760);
        GraphicsUtil.drawHLine(backBufferGraphics, 28, 10, barLength - 1, 8429760);
        GraphicsUtil.drawHLine(backBufferGraphics, 31, 4, barLength - 1 - 6, 8421504);
        GraphicsUtil.drawHLine(backBufferGraphics, 31, 10, barLength - 1 - 6, 8421504);
        int i2 = 28 + barLength;
        GraphicsUtil.drawVLine(backBufferGraphics, i2, i, 10, 8421504);
        GraphicsUtil.drawVLine(backBufferGraphics, i2, 3, 1, 8429760);
        GraphicsUtil.drawVLine(backBufferGraphics, i2, 4, 1, 0);
        GraphicsUtil.drawVLine(backBufferGraphics, i2, 5, 1, 8429760);
        GraphicsUtil.drawVLine(backBufferGraphics, i2, 9, 1, 8429760);
        drawBorderStrip(1);
        int i3 = (screenWidth - 28) - barLength;
        GraphicsUtil.drawHLine(backBufferGraphics, i3 + 1, 4, barLength - 1, 8429760);
        GraphicsUtil.drawHLine(backBufferGraphics, i3 + 1, 10, barLength - 1, 8429760);
        GraphicsUtil.drawHLine(backBufferGraphics, i3 + 3 + 1, 4, barLength - 1 - 6, 8421504);
        GraphicsUtil.drawHLine(backBufferGraphics, i3 + 3 + 1, 10, barLength - 1 - 6, 8421504);
        int i4 = ((screenWidth - 28) - 1) - barLength;
        GraphicsUtil.drawVLine(backBufferGraphics, i4, 0, 10, 8421504);
        GraphicsUtil.drawVLine(backBufferGraphics, i4, 3, 1, 8429760);
        GraphicsUtil.drawVLine(backBufferGraphics, i4, 4, 1, 0);
        GraphicsUtil.drawVLine(backBufferGraphics, i4, 5, 1, 8429760);
        GraphicsUtil.drawVLine(backBufferGraphics, i4, 9, 1, 8429760);
        if (difficulty3 != 0) {
            GraphicsUtil.fillRect(backBufferGraphics, 0, screenHeight - 12, screenWidth, 12, 0);
            drawBorderStrip(2);
            GraphicsUtil.drawHLine(backBufferGraphics, 28, screenHeight - 5, barLength - 1, 8429760);
            GraphicsUtil.drawHLine(backBufferGraphics, 28, screenHeight - 11, barLength - 1, 8429760);
            GraphicsUtil.drawHLine(backBufferGraphics, 31, screenHeight - 5, barLength - 6, 8421504);
            GraphicsUtil.drawHLine(backBufferGraphics, 31, screenHeight - 11, barLength - 6, 8421504);
            int i5 = (28 + barLength) - 1;
            GraphicsUtil.drawVLine(backBufferGraphics, i5, screenHeight - 9, 9, 8421504);
            GraphicsUtil.drawVLine(backBufferGraphics, i5, screenHeight - 4, 1, 8429760);
            GraphicsUtil.drawVLine(backBufferGraphics, i5, screenHeight - 5, 1, 0);
            GraphicsUtil.drawVLine(backBufferGraphics, i5, screenHeight - 6, 1, 8429760);
            GraphicsUtil.drawVLine(backBufferGraphics, i5, screenHeight - 10, 1, 8429760);
            drawBorderStrip(3);
            int i6 = (screenWidth - 28) - barLength;
            GraphicsUtil.drawHLine(backBufferGraphics, i6 + 1, screenHeight - 5, barLength - 1, 8429760);
            GraphicsUtil.drawHLine(backBufferGraphics, i6 + 1, screenHeight - 11, barLength - 1, 8429760);
            GraphicsUtil.drawHLine(backBufferGraphics, i6 + 3 + 1, screenHeight - 5, barLength - 1 - 6, 8421504);
            GraphicsUtil.drawHLine(backBufferGraphics, i6 + 3 + 1, screenHeight - 11, barLength - 1 - 6, 8421504);
            int i7 = ((screenWidth - 28) - 1) - barLength;
            GraphicsUtil.drawVLine(backBufferGraphics, i7, screenHeight - 9, 10, 8421504);
            GraphicsUtil.drawVLine(backBufferGraphics, i7, screenHeight - 4, 1, 8429760);
            GraphicsUtil.drawVLine(backBufferGraphics, i7, screenHeight - 5, 1, 0);
            GraphicsUtil.drawVLine(backBufferGraphics, i7, screenHeight - 6, 1, 8429760);
            GraphicsUtil.drawVLine(backBufferGraphics, i7, screenHeight - 10, 1, 8429760);
        }
    }

    // side: bit 0 picks left/right, bit 1 picks top/bottom
    public static void drawBorderStrip(int side) {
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
        drawFrameBackground(graphics);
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
        drawColoredText(graphics, text, screenWidth / 2, 2, 1, 16777215);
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
}
