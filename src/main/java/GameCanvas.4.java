import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable, TextResources {

    public static String message;
    public static Menu menu;
    public static String text = "";
    public static int counter = 0;
    public static Graphics screenGraphics = null;
    public static String playerName;
    public static String label;
    public static int count = 7;
    public static MenuPanel dialogSprite = null;
    public static MenuPanel arrowSprite = null;
    public static MenuPanel fontC = null;
    public static MenuPanel activeMenu = null;
    public static String currentName;
    public static int lastKey3;
    public static String token;
    public static boolean paused = false;
    public static int pauseFrame;
    public static int choice;
    public static boolean active;
    public static int cursor;
    public static int cursorPos;
    public static boolean confirming = false;
    public static int choiceIndex;
    public static long startTime;
    public static boolean moving;
    public static boolean exiting = false;
    public static boolean hintShown = false;
    public static long lastTime;
    public static boolean active2 = true;
    public static int pieceCount;
    public static int rowHeight;
    public static int activeSlot;
    public static int focusSlot;
    public static int maxRows;
    public static int pageIndex;
    public static int colCount;
    public static int index;
    public static String infoLine1;
    public static int soundLevel = 4;
    public static int goal = 1;
    public static int score;
    public static boolean suppressNext;
    public static byte chargeCount;
    public static int coins;
    public static int stage;
    public static int level2;
    public static int barY;
    public static int barOffset;
    public static boolean duplicate;
    public static byte difficulty3;
    public static int activeSlot2;
    public static int pendingAction;
    public static int resultIndex;
    public static int slotCount;
    public static byte[] slotOrder = new byte[4];
    public static String header;
    public static boolean[] slotUsed = new boolean[4];
    public static int[] lanePosition = new int[4];
    public static int[] hp = new int[4];
    public static int[] mp = new int[4];
    public static int[] slotFlag = new int[4];
    public static int[] slotKind2 = new int[4];
    public static int[] slotAnimTick = new int[4];
    public static int[] slotAnimLimit = new int[4];
    public static int[] hpFull = new int[4];
    public static int[] mpFull = new int[4];
    public static int[] hpStep = new int[4];
    public static int[] mpStep = new int[4];
    public static int[] slotDX = new int[4];
    public static int keyCode;
    public static int nextMode;
    public static int screenState;
    public static byte[] cardRanks = new byte[4];
    public static int[] rankThresholds = new int[11];
    public static int[] slotXs = new int[12];
    public static byte[] layout = new byte[44];
    public static int loopIndex;
    public static int scanIndex;
    public static int screenWidth;
    public static int screenId;
    public static int frameCounter2;
    public static int selectedIndex;
    public static int frameMillis = 100;
    public static GameThread connection;
    public static int[] choiceIndexes = new int[10];
    public static int[] optionParams = new int[10];
    public static int choiceSlot = 0;
    public static boolean quitting = false;
    public static int idleCounter = 0;
    public static boolean stopped = false;
    public static boolean idleDisabled = false;
    public static int pendingScreen = -1;

    public final void handleKey(int key) {
        idleCounter = 0;
        keyCode = key;
        switch (screenId) {
            case 6:
                if (chargeCount > 0) {
                    coins++;
                    onKeyPressed(258);
                } else if (stage == 1) {
                    openScreen(7);
                } else if (stage == 9) {
                    enterScreen(300);
                }
                break;
            case 7:
                count = 2;
                active2 = false;
                openScreen(10);
                break;
            case 1:
                if (frameCounter2 > 3) {
                    if (playerName.equals("")) {
                        choice = 0;
                        goToScreen(2);
                    } else if (screenState == 1) {
                        enterScreen(4);
                    } else {
                        nextMode = 0;
                        active = false;
                        enterScreen(10000);
                    }
                }
                break;
            case 2:
                processScreenKey(keyCode);
                break;
            case 4:
                if (paused) {
                    if ((keyCode == -3) || (keyCode == -4)) {
                        pauseFrame = (pauseFrame + 1) % 2;
                    } else if (keyCode == -5) {
                        if (pauseFrame == 0) {
                            enterScreen(300);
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
                        active2 = true;
                        enterScreen(2);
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
                    if (!GameThread.running) {
                        if ((screenState == 14) || (screenState == 15) || (screenState == 16)) {
                            returnToMenu();
                        } else if (screenState == 17) {
                            choice = 0;
                            active2 = true;
                            goToScreen(2);
                        } else if (screenState == 1) {
                            openScreen(1);
                        } else {
                            nextMode = 0;
                            enterScreen(10000);
                        }
                    } else if (pendingScreen > -1) {
                        goToScreen(pendingScreen);
                        pendingScreen = -1;
                    } else {
                        switch (optionParams[choiceSlot - 1]) {
                            case 105:
                                break;
                            case 86:
                                openSubScreen(2);
                                break;
                            default:
                                returnToMenu();
                                break;
                        }
                    }
                }
                break;
            case 5:
                if ((keyCode == -3) || (keyCode == -4)) {
                    choiceIndexes[choiceSlot] = (choiceIndexes[choiceSlot] + 1) % 2;
                } else if (keyCode == -5) {
                    if (choiceIndexes[choiceSlot] == 0) {
                        if (soundLevel == 0) {
                            soundLevel = 4;
                        }
                    } else {
                        soundLevel = 0;
                    }
                    resetState();
                    enterScreen(1);
                    redrawScreen(1);
                }
                break;
            case 10:
                if (paused) {
                    if ((keyCode == -3) || (keyCode == -4)) {
                        pauseFrame = (pauseFrame + 1) % 2;
                    } else if (keyCode == -5) {
                        if (pauseFrame == 0) {
                            enterScreen(300);
                        } else {
                            paused = false;
                        }
                    }
                    return;
                }
                if (keyCode == -6) {
                    stopGame();
                    choice = 0;
                    active2 = true;
                    cursorPos = 0;
                    goToScreen(2);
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
                    returnToMenu();
                    return;
                }
                navigateList(keyCode);
                break;
            case 20:
                if (keyCode == -7) {
                    returnToMenu();
                    return;
                }
                navigateList(keyCode);
                break;
            case 21:
                if ((keyCode == -5) || (keyCode == -6)) {
                    if (header.length() <= 12) {
                        if (cursorPos < 26) {
                            if (header.length() < 12) {
                                header = new StringBuffer().append(header).append((char) ('A' + cursorPos)).toString();
                            }
                        } else if ((cursorPos == 26) && (header.length() >= 4)) {
                            switch (difficulty3) {
                                case 0:
                                    nextMode = 2;
                                    break;
                                case 1:
                                    nextMode = 4;
                                    break;
                                case 2:
                                    nextMode = 4;
                            }
                            nextMode = 0;
                            onKeyPressed(768);
                            enterScreen(3);
                        }
                    }
                } else if (key == -7) {
                    if (header.length() == 0) {
                        returnToMenu();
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
                    returnToMenu();
                    return;
                } else if (keyCode == -5) {
                    returnToMenu();
                    return;
                }
                break;
            case 80:
            case 81:
            case 83:
                if ((keyCode == -5) || (keyCode == -7)) {
                    returnToMenu();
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
                        if (cardRanks[choiceIndexes[choiceSlot]] > 3) {
                            cardRanks[choiceIndexes[choiceSlot]]--;
                        } else {
                            cardRanks[choiceIndexes[choiceSlot]] = 13;
                        }
                        duplicate = false;
                        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                            if ((loopIndex != choiceIndexes[choiceSlot]) && (cardRanks[choiceIndexes[choiceSlot]] == cardRanks[loopIndex])) {
                                duplicate = true;
                                continue loop;
                            }
                        }
                    } while (duplicate);
                } else if (keyCode == -4) {
                    loop:
                    do {
                        if (cardRanks[choiceIndexes[choiceSlot]] < 13) {
                            cardRanks[choiceIndexes[choiceSlot]]++;
                        } else {
                            cardRanks[choiceIndexes[choiceSlot]] = 3;
                        }
                        duplicate = false;
                        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                            if ((loopIndex != choiceIndexes[choiceSlot]) && (cardRanks[choiceIndexes[choiceSlot]] == cardRanks[loopIndex])) {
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
                if ((keyCode == -5) || (keyCode == -6)) {
                    if (header.length() == 0) {
                        if (cursorPos < 26) {
                            header = new StringBuffer().append(header).append((char) ('A' + cursorPos)).toString();
                        }
                    } else if (header.length() <= 20) {
                        if (cursorPos < 26) {
                            if (header.length() < 20) {
                                header = new StringBuffer().append(header).append((char) ('a' + cursorPos)).toString();
                            }
                        } else if (cursorPos == 26) {
                            if (header.length() < 20) {
                                header = new StringBuffer().append(header).append((char) (' ')).toString();
                            }
                        } else if (cursorPos == 27) {
                            nextMode = 5;
                            header = trimTrailingSpaces(header);
                            if (cursor == 0) {
                                onKeyPressed(1282);
                            } else {
                                onKeyPressed(1284);
                            }
                            enterScreen(3);
                        }
                    }
                } else if (key == -7) {
                    if (header.length() == 0) {
                        if (cursor == 0) {
                            returnToMenu();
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
                if ((keyCode == -5) || (keyCode == -6)) {
                    if (header.length() == 0) {
                        if (cursorPos < 26) {
                            header = new StringBuffer().append(header).append((char) ('A' + cursorPos)).toString();
                        }
                    } else if (header.length() <= 8) {
                        if (cursorPos < 26) {
                            if (header.length() < 8) {
                                header = new StringBuffer().append(header).append((char) ('a' + cursorPos)).toString();
                            }
                        } else if (cursorPos == 26) {
                            goToScreen(86);
                        }
                    }
                } else if (key == -7) {
                    if (header.length() == 0) {
                        returnToMenu();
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
                    resetState();
                    if (score != goal) {
                        nextMode = 1;
                        enterScreen(3);
                        onKeyPressed(290);
                        return;
                    } else {
                        returnToMenu();
                        applySettings(1);
                        return;
                    }
                }
                break;
            case 89:
                if ((keyCode == -3)) {
                    if (level2 > 0) {
                        level2--;
                    } else {
                        level2 = TextResources.optionCounts[choiceIndexes[choiceSlot - 1]] - 1;
                    }
                } else if ((keyCode == -4) || (keyCode == -5)) {
                    if (level2 < TextResources.optionCounts[choiceIndexes[choiceSlot - 1]] - 1) {
                        level2++;
                    } else {
                        level2 = 0;
                    }
                } else if (keyCode == -7) {
                    returnToMenu();
                    return;
                }
                break;
            case 94:
                if (confirming) {
                    if ((keyCode == -3) || (keyCode == -4)) {
                        choiceIndex++;
                        choiceIndex %= 2;
                    } else if (keyCode == -5) {
                        if (choiceIndex == 0) {
                            active2 = false;
                            stopGame();
                            setState(-1);
                            nextMode = 0;
                            active = false;
                            enterScreen(10000);
                        } else {
                            confirming = false;
                        }
                    }
                    return;
                }
                pendingAction = 99;
                if (keyCode == -1) {
                    pendingAction = 2;
                } else if (keyCode == -3) {
                    pendingAction = 1;
                } else if (keyCode == -4) {
                    pendingAction = 0;
                } else if (keyCode == -2) {
                    if (slotCount > 0) {
                        for (scanIndex = 0; scanIndex < slotCount; scanIndex++) {
                            if (mp[0] >= rankThresholds[slotOrder[scanIndex] - 3]) {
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
                    enterScreen(95);
                    return;
                }
                if (pendingAction != 99) {
                    enterScreen(96);
                    return;
                }
                break;
            case 95:
                if (keyCode == -1) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    } else {
                        selectedIndex = slotCount - 1;
                    }
                } else if (keyCode == -2) {
                    if (selectedIndex < slotCount - 1) {
                        selectedIndex++;
                    } else {
                        selectedIndex = 0;
                    }
                }
                if (keyCode == -5) {
                    if (mp[0] >= rankThresholds[slotOrder[selectedIndex] - 3]) {
                        pendingAction = slotOrder[selectedIndex];
                        enterScreen(96);
                    }
                } else if (keyCode == -7) {
                    pendingAction = 99;
                    enterScreen(94);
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
                            for (loopIndex = 1; loopIndex < 4; loopIndex++) {
                                if (slotUsed[loopIndex] && (lanePosition[loopIndex] % 2 == lanePosition[activeSlot2] % 2) && (lanePosition[loopIndex] != lanePosition[activeSlot2])) {
                                    activeSlot2 = loopIndex;
                                    return;
                                }
                            }
                            break;
                        case 9:
                        case 10:
                            for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                                if (slotUsed[loopIndex] && (lanePosition[loopIndex] % 2 == lanePosition[activeSlot2] % 2) && (lanePosition[loopIndex] != lanePosition[activeSlot2])) {
                                    activeSlot2 = loopIndex;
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
                            enterScreen(95);
                            break;
                        default:
                            enterScreen(94);
                            break;
                    }
                    return;
                }
                break;
            case 97:
                if ((frameCounter2 > 0) && (keyCode == -5)) {
                    endDrag();
                    return;
                }
                break;
            case 105:
                if (frameCounter2 > (1000 / frameMillis) && (keyCode == -5)) {
                    openScreen(10);
                    switch (difficulty3) {
                        case 1:
                            goToScreen(11);
                            choiceIndexes[choiceSlot] = 1;
                            break;
                        case 2:
                            choiceIndexes[choiceSlot] = 1;
                            goToScreen(12);
                            break;
                        case 0:
                            goToScreen(11);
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

    final void initSlots() {
        pieceCount = 0;
        maxRows = -1;
        index = -1;
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            if (slotUsed[loopIndex]) {
                slotKind2[loopIndex] = 0;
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
            case 0:
                slotKind2[activeSlot] = 2;
                barY = (screenWidth - 67 - 42) / TextResources.stepDivisors[slotKind2[activeSlot]];
                if (difficulty3 == 0) {
                    barOffset = 0;
                    break;
                }
                if ((lanePosition[activeSlot] / 2) == (layout[12 + resultIndex] / 2)) {
                    barOffset = 0;
                    break;
                }
                if ((lanePosition[activeSlot] / 2) == 0) {
                    barOffset = 46 / TextResources.stepDivisors[slotKind2[activeSlot]];
                    break;
                } else {
                    barOffset = -46 / TextResources.stepDivisors[slotKind2[activeSlot]];
                    break;
                }
            case 2:
            case 9:
            case 10:
                slotKind2[activeSlot] = 12;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                slotKind2[activeSlot] = 8;
                break;
            case 11:
            case 12:
            case 13:
                slotKind2[activeSlot] = 13;
                break;
        }
        rowHeight = TextResources.stepDivisors[slotKind2[activeSlot]];
    }

    public final void showMenu() {
        if (active) {
            onKeyPressed(278);
        } else {
            onKeyPressed(262);
        }
    }

    public final void startGame() {
        idleDisabled = false;
        if (!GameThread.running) {
            if (connection == null) {
                connection = new GameThread();
                connection.setPriority(10);
                connection.start();
            }
            GameThread.attach(this);
            hintShown = true;
            connection.connect(currentName, lastKey3);
        }
    }

    public static void stopGame() {
        stopped = true;
        GameThread.running = false;
        GameThread.connected = false;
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
        enterScreen(4);
    }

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

    public void hideNotify() {
        notifyChanged();
        refreshDisplay(1);
    }

    public void showNotify() {
        refreshDisplay(1);
    }

}
