import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable, TextResources {

    public static String message;
    public static Menu menu;
    public static String text = "";
    public static int counter = 0;
    public static Graphics screenGraphics = null;
    public static String token;
    public static boolean confirming = false;
    public static int choiceIndex;
    public static long startTime;
    public static boolean moving;
    public static int frameCounter = 0;
    public static int lastKey = -1;
    public static boolean dirty = false;
    public static int pieceCount;
    public static int stateDuration;
    public static int activeSlot;
    public static int focusSlot;
    public static int maxRows;
    public static int pageIndex;
    public static int colCount;
    public static int index;
    public static int currentPage;
    public static int actionCount;
    public static int leftCount;
    public static int comboCount2;
    public static int barY;
    public static int barOffset;
    public static boolean flipped;
    public static byte rowMode;
    public static int resultIndex;
    public static String headerText;
    public static int maxLineLength;
    public static int barLength;
    public static String scoreText;
    public static boolean[] slotUsed = new boolean[4];
    public static int[] lanePosition = new int[4];
    public static int[] hpMax = new int[4];
    public static int[] hp = new int[4];
    public static int[] mp = new int[4];
    public static int[] slotWeapon = new int[4];
    public static byte[] slotFaceIndex = new byte[4];
    public static int[] slotKind = new int[4];
    public static int[] slotKind2 = new int[4];
    public static int[] slotAnimTick = new int[4];
    public static int[] slotAnimLimit = new int[4];
    public static int[] hpFull = new int[4];
    public static int[] mpFull = new int[4];
    public static int[] hpStep = new int[4];
    public static int[] mpStep = new int[4];
    public static int[] slotDX = new int[4];
    public static int[] slotX = new int[4];
    public static int[] slotY = new int[4];
    public static int[] slotImage = new int[4];
    public static int[] laneSpeeds = new int[4];
    public static int[] laneOffsets = new int[4];
    public static byte[] layout = new byte[44];
    public static int loopIndex;
    public static int screenWidth;
    public static int screenHeight;
    public static int anchorX;
    public static int anchorY;
    public static int centerX;
    public static int centerY;
    public static int screenId;
    public static Image[] bodyImages = new Image[2];
    public static Resource[] bodyFrames = new Resource[3];
    public static Image[][] headImages = new Image[10][2];
    public static Resource[][] headFrames = new Resource[10][3];
    public static Image[][] altImages = new Image[2][2];
    public static Resource[][] altSprites = new Resource[2][3];
    public static Image[][] pairImagesB = new Image[2][2];
    public static Resource[][] pairSpritesB = new Resource[2][3];
    public static Image[][] effectImages = new Image[2][2];
    public static Resource[][] effectFrames = new Resource[2][3];
    public static Image[] shadowImages = new Image[2];
    public static Resource[] shadowFrames = new Resource[3];
    public static Image[] monImages = new Image[2];
    public static Resource[] monFrames = new Resource[1];
    public static Image[] monWpImages = new Image[2];
    public static Resource[] monWpFrames = new Resource[1];
    public static Image[] monEffImages = new Image[2];
    public static Resource[] monEffFrames = new Resource[1];
    public static Image[] monSwordImages = new Image[2];
    public static Resource[] monSwordFrames = new Resource[1];

    // 实际绘制
    // frame numbers of 100 and up pick the second frame table, 200 and up the third
    static void drawSprite(Graphics graphics, Image[] images, Resource[] sprites, int frame) {
        Resource t = sprites[0];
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
        if (flipped) {
            int x = (anchorX - t.offsetX[frame] + t.width[frame]);
            x = screenWidth - x;
            GraphicsUtil.drawImageRegion(graphics, images[1], x, anchorY - t.offsetY[frame], t.width[frame], t.height[frame], t.srcX[frame], t.srcY[frame]);
        } else {
            GraphicsUtil.drawImageRegion(graphics, images[0], anchorX - t.offsetX[frame], anchorY - t.offsetY[frame], t.width[frame], t.height[frame], t.srcX[frame], t.srcY[frame]);
        }
    }

    final void drawSlot(Graphics graphics, int slot) {
        flipped = (lanePosition[slot] % 2) != 0;
        anchorX = slotX[slot];
        anchorY = slotY[slot];
        drawSlotEffects(slot, true);
        boolean weaponBehind = false;
        if (slotKind[slot] != 2) {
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
                loadSpriteSet(altImages[slotWeapon[slot]], altSprites[slotWeapon[slot]], (new StringBuffer()).append("sprwp").append(slotWeapon[slot] + 1).toString());
                drawSprite(graphics, altImages[slotWeapon[slot]], altSprites[slotWeapon[slot]], slotImage[slot]);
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
        byte v = 0;
        if (slotKind[slot] != 2) {
            if (slotKind[slot] == 0) {
                v = slotFaceIndex[slot];
            }
            loadSpriteSet(headImages[v], headFrames[v], (new StringBuffer()).append("sprhead").append(v + 1).toString());
            drawSprite(graphics, headImages[v], headFrames[v], slotImage[slot]);
        }
        if (slotUsed[slot] && screenId != 105) {
            switch (laneSpeeds[slot]) {
                case 11: // '\013'
                    loadStatusIcons();
                    drawStatusIcon(graphics, 0);
                    break;

                case 12: // '\f'
                    loadStatusIcons();
                    drawStatusIcon(graphics, 1);
                    break;

                case 13: // '\r'
                    loadStatusIcons();
                    drawStatusIcon(graphics, 2);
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
                loadSpriteSet(altImages[slotWeapon[slot]], altSprites[slotWeapon[slot]], (new StringBuffer()).append("sprwp").append(slotWeapon[slot] + 1).toString());
                drawSprite(graphics, altImages[slotWeapon[slot]], altSprites[slotWeapon[slot]], slotImage[slot]);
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
                loadSpriteSet(pairImagesB[slotWeapon[slot]], pairSpritesB[slotWeapon[slot]], (new StringBuffer()).append("sprsword").append(slotWeapon[slot] + 1).toString());
                drawSprite(screenGraphics, pairImagesB[slotWeapon[slot]], pairSpritesB[slotWeapon[slot]], slotImage[slot]);
                loadSpriteSet(effectImages[0], effectFrames[0], "spreff1");
                drawSprite(screenGraphics, effectImages[0], effectFrames[0], slotImage[slot]);
            }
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
                loadSpriteSet(effectImages[1], effectFrames[1], "spreff2");
                drawSprite(screenGraphics, effectImages[1], effectFrames[1], slotImage[slot]);
            }
        }
    }

    final void updateTurn() {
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
        if (pieceCount >= stateDuration) {
            pieceCount = 0;
            switch (slotKind2[activeSlot]) {
                case 2: // '\002'
                case 17: // '\021'
                case 18: // '\022'
                case 19: // '\023'
                    slotX[activeSlot] = screenWidth - 67;
                    slotY[activeSlot] = centerY + 65;
                    if (rowMode != 0) {
                        slotY[activeSlot] += (layout[12 + resultIndex] / 2 != 0 ? 1 : -1) * 23;
                    }
                    switch (layout[4 + resultIndex]) {
                        case 0: // '\0'
                            slotKind2[activeSlot] = 3;
                            break;

                        case 3: // '\003'
                            slotKind2[activeSlot] = 9;
                            break;

                        case 4: // '\004'
                            slotKind2[activeSlot] = 10;
                            break;

                        case 5: // '\005'
                            slotKind2[activeSlot] = 11;
                            break;

                        case 6: // '\006'
                            slotKind2[activeSlot] = 14;
                            break;

                        case 7: // '\007'
                            slotKind2[activeSlot] = 15;
                            break;

                        default:
                            break;
                    }
                    break;
                case 3: // '\003'
                case 9: // '\t'
                case 10: // '\n'
                case 11: // '\013'
                case 14: // '\016'
                case 15: // '\017'
                case 16: // '\020'
                    if (layout[28 + resultIndex] == 3 && lanePosition[activeSlot] == layout[0 + resultIndex]) {
                        maxLineLength = activeSlot;
                        activeSlot = focusSlot;
                        focusSlot = maxLineLength;
                        slotKind2[activeSlot] = 3;
                        pageIndex = 1;
                        break;
                    }
                    index = 0;
                    if (layout[28 + resultIndex] == 3) {
                        maxLineLength = activeSlot;
                        activeSlot = focusSlot;
                        focusSlot = maxLineLength;
                        slotKind2[focusSlot] = 0;
                        resetSlot(focusSlot);
                    }
                    slotKind2[activeSlot] = 28;
                    barY = (42 - slotX[activeSlot]) / TextResources.stateFrames[slotKind2[activeSlot]];
                    if (rowMode == 0) {
                        barOffset = 0;
                        break;
                    }
                    if (lanePosition[activeSlot] / 2 == layout[12 + resultIndex] / 2) {
                        barOffset = 0;
                        break;
                    }
                    if (lanePosition[activeSlot] / 2 == 0) {
                        barOffset = -46 / TextResources.stateFrames[slotKind2[activeSlot]];
                        break;
                    } else {
                        barOffset = 46 / TextResources.stateFrames[slotKind2[activeSlot]];
                        break;
                    }

                case 6: // '\006'
                    resultIndex++;
                    advanceStage();
                    break;

                case 8: // '\b'
                    switch (layout[4 + resultIndex]) {
                        case 3: // '\003'
                        case 4: // '\004'
                        case 5: // '\005'
                            slotKind2[activeSlot] = 2;
                            barY = (screenWidth - 67 - 42) / TextResources.stateFrames[slotKind2[activeSlot]];
                            if (rowMode == 0) {
                                barOffset = 0;
                                break;
                            }
                            if (lanePosition[activeSlot] / 2 == layout[12 + resultIndex] / 2) {
                                barOffset = 0;
                                break;
                            }
                            if (lanePosition[activeSlot] / 2 == 0) {
                                barOffset = 46 / TextResources.stateFrames[slotKind2[activeSlot]];
                            } else {
                                barOffset = -46 / TextResources.stateFrames[slotKind2[activeSlot]];
                            }
                            break;

                        case 6: // '\006'
                        case 7: // '\007'
                            if (rowMode == 0) {
                                slotKind2[activeSlot] = 17;
                            } else if (layout[12 + resultIndex] / 2 == layout[0 + resultIndex] / 2) {
                                slotKind2[activeSlot] = 17;
                            } else if (layout[12 + resultIndex] / 2 == 1) {
                                slotKind2[activeSlot] = 18;
                            } else {
                                slotKind2[activeSlot] = 19;
                            }
                            break;

                        case 8: // '\b'
                            slotKind2[activeSlot] = 20;
                            break;

                        default:
                            break;
                    }
                    break;

                case 12: // '\f'
                case 13: // '\r'
                case 28: // '\034'
                    resetSlot(activeSlot);
                    maxLineLength = -1;
                    for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                        if (!slotUsed[loopIndex]) {
                            continue;
                        }
                        if (slotKind2[activeSlot] == 13 && lanePosition[activeSlot] % 2 == lanePosition[loopIndex] % 2) {
                            laneSpeeds[loopIndex] = layout[4 + resultIndex];
                            laneOffsets[loopIndex] = 3;
                        }
                        if (hp[loopIndex] == 0 && slotDX[loopIndex] != 0) {
                            maxLineLength = loopIndex;
                            slotKind2[maxLineLength] = 6;
                            if (lanePosition[loopIndex] % 2 == lanePosition[0] % 2) {
                                leftCount--;
                            } else {
                                comboCount2--;
                            }
                        }
                    }

                    if (maxLineLength > 0) {
                        if (slotKind2[activeSlot] != 6) {
                            slotKind2[activeSlot] = 0;
                        }
                        activeSlot = maxLineLength;
                    } else {
                        resultIndex++;
                        advanceStage();
                    }
                    break;

                case 20: // '\024'
                    switch (layout[4 + resultIndex]) {
                        case 8: // '\b'
                            slotKind2[activeSlot] = 16;
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
            stateDuration = TextResources.stateFrames[slotKind2[activeSlot]];
        }
        if (slotKind2[activeSlot] != 6) {
            updateAnimations();
        }
    }

    final void advanceStage() {
        if (actionCount == 0) {
            setScreen(100);
            return;
        }
        if (resultIndex < actionCount) {
            setScreen(101);
            return;
        } else {
            setScreen(93);
            return;
        }
    }

    final void updateAnimations() {
        if (slotKind2[activeSlot] != 12 && slotKind2[activeSlot] != 13 && layout[28 + resultIndex] != 3) {
            if (focusSlot != -1 && slotKind2[focusSlot] != 0) {
                slotAnimTick[focusSlot]++;

                if (slotAnimTick[focusSlot] >= slotAnimLimit[focusSlot]) {
                    slotKind2[focusSlot] = 0;
                    resetSlot(focusSlot);
                }
            }
            if (maxRows != -1 && slotKind2[maxRows] != 0) {
                slotAnimTick[maxRows]++;
                if (slotAnimTick[maxRows] >= slotAnimLimit[maxRows]) {
                    slotKind2[maxRows] = 0;
                    resetSlot(maxRows);
                }
            }
        }
        switch (slotKind2[activeSlot]) {
            case 3: // '\003'
            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 14: // '\016'
                switch (pageIndex) {
                    case 1: // '\001'
                    case 4: // '\004'
                        if (slotKind2[activeSlot] == 11 && pieceCount == 17) {
                            startAttack();
                            slotAnimLimit[focusSlot] = 3;
                            return;
                        }
                        if (pieceCount % 2 == 1) {
                            if (slotKind2[activeSlot] == 11 && pieceCount > 10) {
                                return;
                            }
                            startAttack();
                            slotAnimLimit[focusSlot] = 2;
                        }
                        break;

                    case 5: // '\005'
                        if (layout[28 + resultIndex] == 3) {
                            if (pieceCount == 0) {
                                slotKind2[focusSlot] = 5;
                                slotAnimTick[focusSlot] = 0;
                                slotAnimLimit[focusSlot] = stateDuration;
                            }
                        } else if (pieceCount % 2 == 1) {
                            startAttack();
                            slotAnimLimit[focusSlot] = 2;
                        }
                        break;

                    default:
                        break;
                }
                return;

            case 12: // '\f'
                if (pieceCount == 4) {
                    index = 0;
                    playSound(6);
                    if (layout[4 + resultIndex] != 2) {
                        return;
                    }
                }
                break;

            case 13: // '\r'
                if (pieceCount == 4 && layout[4 + resultIndex] == 13) {
                    for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                    }

                    playSound(5);
                    return;
                }
                if (pieceCount == 7) {
                    for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                    }

                    playSound(5);
                    return;
                }
                if (pieceCount == 5) {
                    index = 0;
                }
                break;

            case 15: // '\017'
                switch (pageIndex) {
                    case 1: // '\001'
                    case 4: // '\004'
                        if (pieceCount == 2) {
                            startAttack();
                            slotAnimLimit[focusSlot] = 4;
                        }
                        break;

                    default:
                        break;
                }
                return;

            case 16: // '\020'
                switch (pageIndex) {
                    case 1: // '\001'
                    case 4: // '\004'
                        if (pieceCount == 8) {
                            startAttack();
                            slotAnimLimit[focusSlot] = 3;
                            if (maxRows != -1) {
                                slotKind2[maxRows] = colCount;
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
        slotKind2[focusSlot] = pageIndex;
        slotAnimTick[focusSlot] = 0;
        if (slotKind2[activeSlot] != 16 && slotKind2[activeSlot] != 15) {
            playSound(0);
            return;
        }
        playSound(2);
    }

    final void drawResultPanel() {
        drawBox(screenGraphics, centerX, centerY, 88, 72, 0);
        drawText(screenGraphics, centerX, centerY - 20, headerText, 0xffffff);
        scoreText = (new StringBuffer()).append(TextResources.texts[26]).append(" ").append(currentPage).toString();
        drawText(screenGraphics, centerX, centerY - 4, scoreText, 0xffffff);
        drawText(screenGraphics, centerX, centerY + 12, TextResources.texts[28], 0xffffff);
    }

    final void updateBars() {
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
            if ((hpWidth = hp[loopIndex] * barLength / hpMax[loopIndex]) == 0 && hp[loopIndex] > 0) {
                hpWidth = 1;
            }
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

        leftCount = 0;
        comboCount2 = 0;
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
}
