/*
 * Runs two pages on one screen object: the main menu (page 4) and the full-game unlock (page 98).
 * On the menu, up and down wrap the cursor over the four entries, and fire opens the level choice,
 * one of two BluffScreen games, or quits. On the unlock page, the left soft key starts an SMS send
 * on its own thread; that thread sets sendStep, which render reads each frame. The static flags
 * are the unlock state that BaseScreen writes and reads back.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Page 4 is the main menu. Page 98 is the game unlock, shown when the trial is over and the level
 * is not unlocked; it offers the full game by SMS.
 */
public final class MenuScreen extends BaseScreen {
    /**
     * Set when a game starts; the trial ends 80 s later.
     */
    public static long gameStartTime;
    /**
     * Restored by BaseScreen.readRecord, so only a player with no record starts with it true;
     * nothing in this class clears it.
     */
    public static boolean trialActive = true;
    public static boolean fullUnlocked;
    /**
     * Indexed by story level.
     */
    public static boolean[] levelUnlocked = new boolean[10];
    public static boolean allItemsUnlocked;
    /**
     * One flag per item grid cell 0..8; its length fixes how many booleans the saved record holds
     * here, so changing it shifts every field after it.
     */
    public static boolean[] itemUnlocked = new boolean[9];
    /**
     * The main menu entry the cursor opens on.
     */
    public static int returnPage;
    /**
     * Built on first use by prepareCharge and kept for every later send.
     */
    public static SmsSender smsSender;
    /**
     * Only pages 4 and 98 draw or take keys; any other value shows nothing and ignores input.
     */
    private int page;
    private int cursor;
    /**
     * Page 98: 0 is the offer, 40 sending, 44 a failed send and 45 a paid one.
     */
    private int sendStep;
    private String[] entries;

    public MenuScreen(int page) {
        this.page = page;
        this.cursor = returnPage;
        this.entries = new String[]{"\u5f00\u59cb\u6e38\u620f", "\u6e38\u620f\u6559\u5b66", "\u4e09\u56fd\u526f\u672c", "\u9000\u51fa\u6e38\u620f"};
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        // A twelfth of the height: on a 240 px screen row is 20, so the entries sit at y 80, 100,
        // 120 and 140.
        int row = screenHeight / 12;
        switch (this.page) {
            case 4:
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                for (int i = 0; i < this.entries.length; i++) {
                    g.setColor(i == this.cursor ? 0xFFFF00 : 0xFFFFFF);
                    g.drawString(this.entries[i], screenWidth / 2, row * (4 + i), Graphics.HCENTER | Graphics.TOP);
                }
                return;
            case 98:
                g.setColor(0x79341F);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xFFFFFF);
                switch (this.sendStep) {
                    case 40:
                        g.drawString("\u4fe1\u606f\u53d1\u9001\u4e2d...", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 44:
                        g.drawString("\u53d1\u9001\u5931\u8d25", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 45:
                        g.drawString("\u53d1\u9001\u6210\u529f", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                        break;
                    default:
                        g.drawString("\u8bd5\u73a9\u5df2\u7ed3\u675f", screenWidth / 2, row * 2, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("\u53d1\u9001\u77ed\u4fe1\u6fc0\u6d3b\u5b8c\u6574\u6e38\u620f", screenWidth / 2, row * 3, Graphics.HCENTER | Graphics.TOP);
                        break;
                }
                g.drawString("\u53d1\u9001", 2, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("\u8fd4\u56de", screenWidth - 2, screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
                return;
            default:
                return;
        }
    }

    public final void handleKey(int rawKey) {
        int key = mapKey(rawKey);
        switch (this.page) {
            case 4:
                switch (key) {
                    case -1:
                        // Adding the length before the modulo keeps the result non-negative: from
                        // 0, (0 + 4 - 1) % 4 is 3, the last entry.
                        this.cursor = (this.cursor + this.entries.length - 1) % this.entries.length;
                        return;
                    case -2:
                        this.cursor = (this.cursor + 1) % this.entries.length;
                        return;
                    case -5:
                        // Entries 1 and 2 both start a BluffScreen at the saved level and differ
                        // only in which of its two flags is true.
                        switch (this.cursor) {
                            case 0:
                                ScreenManager.current = new LevelScreen(currentLevel);
                                return;
                            case 1:
                                ScreenManager.current = new BluffScreen(currentLevel, false, true);
                                return;
                            case 2:
                                ScreenManager.current = new BluffScreen(currentLevel, true, false);
                                return;
                            case 3:
                                MMORPGMidlet.quitApp();
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            case 98:
                switch (key) {
                    // -6 and -7 pass mapKey unchanged; this page takes them as the left and right
                    // soft keys, matching the labels render draws in the bottom corners.
                    case -6:
                        // The send waits for the operator's answer, so it runs on its own thread.
                        prepareCharge();
                        // Set before the thread starts so the next paint already shows the sending
                        // text; the thread later replaces it with 44 or 45.
                        this.sendStep = 40;
                        new Thread() {
                            public final void run() {
                                sendFullCharge();
                            }
                        }.start();
                        return;
                    case -7:
                        // Going back leaves sendStep as it is and starts no game.
                        this.page = 4;
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Only an answer of 0, a paid send, unlocks the full game, and the unlock is saved at once.
     */
    private void sendFullCharge() {
        // Runs on the send thread and blocks until the sender answers; an answer of 1, for
        // example, leaves fullUnlocked false and shows step 44.
        if (smsSender.sendFullCharge((byte) 0) == 0) {
            fullUnlocked = true;
            saveRecord();
            this.sendStep = 45;
            return;
        }
        this.sendStep = 44;
    }
}
