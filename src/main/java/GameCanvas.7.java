import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable, TextResources {
    public static String message;
    public static Menu menu;
    public static String text = "";

    // Resource holders and core state
    public static Graphics screenGraphics = null;
    public static Random random = new Random();

    // Player name/status and UI state
    public static String playerName;
    public static String label;
    public static int initialCount = 7;
    public static MenuPanel dialogSprite = null;
    public static MenuPanel fontC = null;
    public static String currentName;
    public static int lastKey3;
    public static long startTime2;
    public static boolean paused = false;
    public static int pauseFrame;
    public static int choice;
    public static boolean active;
    public static int cursorPos;
    public static boolean effectOn = false;
    public static boolean dirty = false;
    public static boolean exiting = false;
    public static boolean hintShown = false;
    public static long phaseStartTime;
    public static long lastTime;
    public static boolean firstFrame = true;
    public static boolean active2 = true;

    // Character related data
    public static int pieceCount;
    public static int extraCount;
    public static int activeSlot;
    public static int focusSlot;
    public static int maxRows;
    public static int index;
    public static String infoLine1;
    public static int soundLevel = 4;
    public static int difficulty = 1;
    public static byte playerFaceIndex;
    public static int statValueA;
    public static int statValueB;
    public static int statValueC;
    public static int playerHp;
    public static int playerWeapon;
    public static int playerParam;
    public static int blinkCounter;
    public static int mode;
    public static int resultScore;
    public static byte resultType;
    public static int resultBonus;
    public static int resultCount;
    public static int resultTotal;
    public static int leftCount;
    public static byte playerLane;
    public static boolean pendingSwap;
    public static boolean numberNegative;
    public static boolean skillReady;
    public static boolean isPlayerChar = true;
    public static byte difficulty3;
    public static int resultIndex;
    public static int slotCount;
    public static byte[] slotOrder = new byte[4];
    public static String header;
    public static String rewardName;
    public static int maxLineLength;
    public static String[] slotNames = new String[4];
    public static String[] slotLabelsA = new String[4];
    public static String[] slotLabelsB = new String[4];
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
    public static int[] slotX = new int[4];
    public static int[] slotY = new int[4];
    public static int[] slotPhase = new int[4];
    public static int[] laneSpeeds = new int[4];
    public static int[] laneOffsets = new int[4];
    public static int[] slotParam = new int[4];
    public static int keyCode;
    public static int nextMode;
    public static int actorImageIndex;
    public static String nameLong;
    public static String nameShort;
    public static String playerLabelB;

    public static int[] rankThresholds = new int[11];
    public static byte[] layout = new byte[44];
    public static int loopIndex;
    public static int drawX;
    public static int drawY;

    // Image resources and rendering objects
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int screenId;
    public static int frameCounter2;
    public static int selectedIndex;
    public static Image[] itemIcons = new Image[6];
    public static Image[] actionImages = new Image[18];
    public static Image[] hudImages = new Image[8];
    public static Image[] arrowImages = new Image[2];
    public static Image borderVertical;
    public static Image backImage;
    public static Image borderHorizontal;
    public static Image titleBorder;
    public static Image dotImage;
    public static int[] choiceIndexes = new int[10];
    public static int[] optionParams = new int[10];
    public static int choiceSlot = 0;
    public static boolean quitting = false;

    public static void drawNumber(Graphics graphics, int x, int y, int value, int type) {
        int digitSize, digit, divisor, digitIndex;

        digitSize = 1;
        digitIndex = 0;
        switch (type) {
        case 5:
            GraphicsUtil.drawRegion(graphics, hudImages[6], x - 3, y - 1, 3, 10, 7, 0);
            x -= 9;
            // fall through to share the digit loop

        case 0:
        case 1:
        case 7:
            while (value / digitSize > 0 || digitSize == 1) {
                divisor = 1;
                for (int i2 = 0; i2 < digitIndex + 1; i2++) {
                    divisor *= 10;
                }
                digit = value % divisor / digitSize;

                GraphicsUtil.drawRegion(graphics, hudImages[type], x, y, 5, 8,
                        digit * 5, type == 5 ? 16 : 0);
                x -= 6;
                digitSize = 1;
                for (int i2 = 0; i2 < digitIndex + 1; i2++) {
                    digitSize *= 10;
                }
                digitIndex++;
                if (digitIndex % 3 == 0 && value / digitSize > 0) {
                    x += 2;
                    if (type == 5) {
                        GraphicsUtil.fillRect(graphics, x, y + 6, 1, 3, 65280);
                    } else {
                        GraphicsUtil.drawRegion(graphics, hudImages[type], x,
                                y + 5, 2, 3, 50, 5);
                    }
                    x -= 6;
                }
            }
            if (type == 5) {
                GraphicsUtil.drawRegion(graphics, hudImages[6], x - 2, y - 1,
                        7, 10, 0, 0);
            }
            return;

        case 2:
            while (value / digitSize > 0 || digitSize == 1) {
                divisor = 1;
                for (int i4 = 0; i4 < digitIndex + 1; i4++) {
                    divisor *= 10;
                }
                digit = value % divisor / digitSize;

                GraphicsUtil.drawRegion(graphics, hudImages[type], x, y, 7, 11,
                        digit * 7, 0);
                x -= 8;
                digitSize = 1;
                for (int i4 = 0; i4 < digitIndex + 1; i4++) {
                    digitSize *= 10;
                }
                digitIndex++;
            }
            return;
        case 3: // big
            while (value / digitSize > 0 || digitSize == 1) {
                divisor = 1;
                for (int i6 = 0; i6 < digitIndex + 1; i6++) {
                    divisor *= 10;
                }
                digit = value % divisor / digitSize;

                GraphicsUtil.drawRegion(graphics, hudImages[type], x, y, 12, 13,
                        digit * 12, 0);
                x -= 12;
                digitSize = 1;
                for (int i6 = 0; i6 < digitIndex + 1; i6++) {
                    digitSize *= 10;
                }
                digitIndex++;
            }
            return;
        case 4:
            if (value < 0) {
                value = -value;
                numberNegative = true;
            } else
                numberNegative = false;
            while (value / digitSize > 0 || digitSize == 1) {
                divisor = 1;
                for (int i8 = 0; i8 < digitIndex + 1; i8++) {
                    divisor *= 10;
                }
                digit = value % divisor / digitSize;

                GraphicsUtil.drawRegion(graphics, hudImages[type], x, y, 6, 10,
                        digit * 6, numberNegative ? 10 : 0);
                x -= 7;
                digitSize = 1;
                for (int i8 = 0; i8 < digitIndex + 1; i8++) {
                    digitSize *= 10;
                }
                digitIndex++;
            }
            return;
        }
    }

    public static void setCharacter(int partyIndex) {
        slotX[partyIndex] = 42;
        slotY[partyIndex] = centerY + 65;
        if (difficulty3 != 0) {
            slotY[partyIndex] += (lanePosition[partyIndex] / 2 == 0 ? -1 : 1)
                    * 23;
        }
    }

    public static void setScreen(int value) {
        screenId = value;
        frameCounter2 = 0;
    }

    public static void saveProfile() {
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
            if (record.getNumRecords() == 0)
                record.addRecord(temp, 0, temp.length);
            record.setRecord(1, temp, 0, temp.length);
        } catch (Exception e) {
            return;
        }
    }

    // GETデータ
    public final boolean loadProfile() {
        byte[] record = new byte[14 * 2];
        difficulty = 0;
        soundLevel = 4;
        playerName = "";
        label = "";
        RecordStore store;
        try {
            store = RecordStore.openRecordStore("pow_mp_save", false);
            if ((store == null) || (store.getNumRecords() < 1)) {
                return false;
            }
            record = store.getRecord(1);
        } catch (Exception e3) {
        }
        if (record.length < 14 * 2)
            return false;
        difficulty = record[0];
        soundLevel = record[1];
        playerName = trimControlChars(bytesToString(record, 2, 14));
        label = trimControlChars(bytesToString(record, 14, 14 * 2));
        return true;
    }

    /* バイト配列を文字列に変換 */
    public static String bytesToString(byte[] buffer, int sp, int ep) {
        int i = sp; // バッファインデックス
        String text = null; // 結果
        try {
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

                if (frameCounter2 % 4 < 2) {
                    arrowIndex = dialogSprite.stringWidth(header);
                    if (header.length() == 12)
                        arrowIndex -= dialogSprite.stringWidth("A") * 2;
                    drawRectOnGraphics(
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
        if (t != optionParams[choiceSlot]) {
            choiceIndexes[++choiceSlot] = 0;
            optionParams[choiceSlot] = t;
        }
        setScreen(t);
    }

    public final void setRootScreen(int t) {
        if (t == 10) {
            quitting = true;
        }
        choiceSlot = 0;
        choiceIndexes[0] = 0;
        optionParams[0] = t;
        setScreen(t);
    }

    public final void popScreen() {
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
        slotNames[0] = nameLong;
        slotLevels[0] = statValueA;
        slotAttack[0] = statValueB;
        slotDefense[0] = statValueC;
        hp[0] = playerHp;
        hpMax[0] = hp[0];
        mp[0] = 0;
        slotWeapon[0] = playerWeapon;
        slotFaceIndex[0] = playerFaceIndex;
        slotLabelsA[0] = nameShort;
        slotLabelsB[0] = playerLabelB;

        slotParam[0] = playerParam;
        slotUsed[0] = true;
        leftCount++;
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

        GraphicsUtil.fillRect(g, centerX - 51, centerY - 51 + selectedIndex * 12,
                102, 12, 12956683);

        for (loopIndex = 0; loopIndex < slotCount; loopIndex++) {
            if (mp[0] < rankThresholds[(slotOrder[loopIndex] - 3)]) {
                drawCenteredLabel(g, centerX, centerY - 51 + loopIndex * 12,
                        commandNames[(slotOrder[loopIndex] - 3)], 6579300);
                if ((slotOrder[loopIndex] == 9) || (slotOrder[loopIndex] == 10)) {
                }

            } else {
                drawCenteredLabel(g, centerX, centerY - 51 + loopIndex * 12,
                        commandNames[(slotOrder[loopIndex] - 3)], 16777215);
            }
        }
    }

    // ステータス画面
    final void drawStatus() {
        switch (difficulty3) {
        case 0:
        case 1:
            int y = centerY - 62;

            drawPanel(screenGraphics, centerX, centerY, 102, 124, 0);

            drawCenteredLabel(screenGraphics, centerX, y + 5, slotNames[0],
                    16777215);

            String mhd;
            if (mode == 1)
                mhd = uiTexts[5];
            else
                mhd = uiTexts[6];

            drawColoredText(screenGraphics, mhd, centerX, y + 5 + 14, 1,
                    16400640);
            drawColoredText(screenGraphics, uiTexts[49], centerX - 42, y + 5 + 30,
                    0, 16777215);
            drawLabelPlain(screenGraphics, centerX + 36, y + 5 + 31, statValueB);
            drawColoredText(screenGraphics, uiTexts[50], centerX - 42, y + 5 + 45,
                    0, 16777215);
            drawLabelPlain(screenGraphics, centerX + 36, y + 5 + 46, statValueC);
            drawColoredText(screenGraphics, uiTexts[29], centerX - 42, y + 5 + 65, 0,
                    16777215);
            drawLabel(screenGraphics, centerX + 36, y + 5 + 66, resultScore);
            drawColoredText(screenGraphics, statTexts[0], centerX - 42, y + 5 + 78, 0,
                    16777215);
            drawLabel(screenGraphics, centerX + 36, y + 5 + 79, resultBonus);

            drawColoredText(screenGraphics, uiTexts[4], centerX - 42, y + 5 + 91, 0,
                    4325185);
            drawLabelPlain(screenGraphics, centerX + 36, y + 5 + 92, resultTotal);
            drawCursorIcon(y + 5 + 104);

            break;
        case 2:
            y = centerY - 62;

            drawPanel(screenGraphics, centerX, centerY, 102, 124, 0);

            drawCenteredLabel(screenGraphics, centerX, y + 5 - 2, slotNames[0],
                    16777215);

            if (mode == 1)
                drawCenteredLabel(screenGraphics, centerX, y + 15,
                        typeNames[resultType], 16400640);
            else
                drawCenteredLabel(screenGraphics, centerX, y + 15,
                        uiTexts[31], 16400640);

            drawColoredText(screenGraphics, uiTexts[29], centerX - 34, y + 5 + 25, 0,
                    16777215);
            drawLabel(screenGraphics, centerX + 30, y + 5 + 26, resultScore);

            drawColoredText(screenGraphics, uiTexts[32], centerX - 34, y + 5 + 37, 0,
                    16777215);
            drawLabel(screenGraphics, centerX + 30, y + 5 + 38, resultCount);

            drawColoredText(screenGraphics, statTexts[0], centerX - 34, y + 5 + 49, 0,
                    16777215);
            drawLabel(screenGraphics, centerX + 30, y + 5 + 50, resultBonus);

            if (!rewardName.equals("NONE")) {
                drawCenteredLabel(screenGraphics, centerX, y + 5 + 12 + 52, rewardName,
                        16777215);
                drawCenteredLabel(screenGraphics, centerX, y + 5 + 12 + 52 + 12,
                        uiTexts[33] + "!!!", 16777215);
            }

            drawColoredText(screenGraphics, uiTexts[4], centerX - 34, y + 96,
                    0, 4325185);
            drawLabel(screenGraphics, centerX + 30, y + 97, resultTotal);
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
        drawX = 0;

        if (frameCounter2 == 0)
            drawX = -40;
        else if (frameCounter2 == 1)
            drawX = -20;

        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (!slotUsed[loopIndex])
                continue;
            if (hp[loopIndex] <= 0)
                continue;

            if ((screenId != 99)
                    && (loopIndex != activeSlot) && (loopIndex != focusSlot)
                    && (loopIndex != maxRows)) {
                continue;
            }

            drawY = difficulty3 == 0 ? 27 : lanePosition[loopIndex] / 2 == 0 ? 27
                    : screenHeight - 27 - 23;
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
                    drawImageTopLeft(drawX + actOffsetX[0], drawY
                            + actOffsetY[0], actionImages[0]);
                    drawImageTopLeft(drawX + actOffsetX[6 + actorImageIndex], drawY
                            + actOffsetY[6 + actorImageIndex], actionImages[6 + actorImageIndex]);
                    break;
                default:
                    loadIndexedImage(actionImages, "act", 1);
                    loadIndexedImage(actionImages, "act", 12 + actorImageIndex);
                    drawImageTopLeft(drawX + actOffsetX[1], drawY
                            + actOffsetY[1], actionImages[1]);
                    drawImageTopLeft(drawX + actOffsetX[12 + actorImageIndex], drawY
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
                    drawImageCentered(screenWidth - (drawX + actOffsetX[0]), drawY
                            + actOffsetY[0], actionImages[0]);
                    drawImageWithFlag(screenWidth - (drawX + actOffsetX[6 + actorImageIndex]), drawY
                            + actOffsetY[6 + actorImageIndex], actionImages[6 + actorImageIndex], isPlayerChar);
                    break;
                default:
                    loadIndexedImage(actionImages, "act", 12 + actorImageIndex);
                    drawImageCentered(screenWidth - (drawX + actOffsetX[1]), drawY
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
}
