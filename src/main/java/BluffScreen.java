/*
 * Runs one table of a four-seat dice bluffing game on a MIDP canvas, where seat 0 at the bottom is
 * the player and seats 1 to 3 are moved by decideAction. A single integer state drives everything:
 * update advances timers and animations for the current state, handleKey reacts to keys in that
 * state and render draws it, so all three must agree on each state number. Each round startRound
 * deals five dice per seat and takes antes, seats then claim a count of one face in turn, endRound
 * decides who loses the call and the state 23 key handler pays out the pot. A chat thread started
 * each round writes showChat, chatSpeaker and chatText, which render reads. Item use, tutorial
 * panels and an unlock purchase flow branch off the main states and return to them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BluffScreen extends BaseScreen implements Runnable {
    /**
     * Table level 1 to 10 after the dungeon and tutorial overrides. Every per-level array is read
     * at level - 1, so level 4 reads startGold 2400 and baseRate 30.
     */
    private int level;
    private int[] startGold;
    private int[] baseRate;
    /**
     * A seat becomes eliminated only in startRound, once its gold is below 0. Eliminated seats get
     * no dice, pay no ante, and are skipped by turn and dealer rotation.
     */
    private boolean[] eliminated;
    /**
     * One text per level, read at level - 1 and drawn on the loading screen. The settlement switch
     * in handleKey holds the rules that actually decide the table.
     */
    private String[] winGoals;
    private String[] loseConditions;
    /**
     * Screen state shared by update, handleKey and render: 0 to 2 load, 3 to 13 open the curtain
     * and shake the cups, 14 is a turn, 15 and 16 show a claim bubble, 17 reveals the dice, 23
     * settles, 18 to 20 use an item, 21 and 22 show a random event, 30 to 34 are tutorial panels,
     * 98 and 99 the unlock screens, 101 lost and 102 won.
     */
    private int state;
    /**
     * Shared by waitThenSetState and tickLoading. waitThenSetState resets it to 0 whenever it
     * changes state, so each wait starts counting from zero.
     */
    private int tick;
    private int animTick;
    /**
     * Width of each black curtain stripe; a key in state 2 sets it to 25 and state 3 shrinks it by
     * 1 per tick.
     */
    private int curtainWidth;
    private Image noItemHint;
    private Image itemLockedMask;
    private Image itemIcons;
    private Image rewardTitle;
    private Image heads;
    private Image dice;
    private Image diceCup;
    private Image table;
    private Image levBorder;
    private Image levBorder2;
    private Image chooseBorder;
    private Image borderLight;
    private Image chooseBg;
    private Image chooseFont;
    private Image headNames;
    private Image goldIcon;
    private Image bigDigits;
    private Image arrows;
    private Image randomEvents;
    private Image rateBoard;
    private Image rateLabels;
    private Image crossMark;
    private Image tutorialKeys;
    private Image countUnit;
    private Image smallDigits;
    private Image bubble;
    private Image callBluffText;
    private Image giveUpText;
    private Image stakeIcon;
    private Image infoBorder;
    private Image infoLabels;
    private Image itemAnimA;
    private Image itemAnimB;
    private Image itemAnimC;
    private Image charmAnim;
    private Image panel;
    private Image itemGridBg;
    private Image itemCursor;
    private Image itemNames;
    private Image startText;
    private Image resultText;
    private Image dialogBorder;
    private Image menuHint;
    private Image loadingBg;
    private Image loadingAnim;
    private Image menuArrow;
    private Image gameMenu;
    private Image[] faces;
    private Image faceBorder;
    private Image smallDigits2;
    private Image dealerMark;
    private Image tutorialText;
    private Image confirmKey;
    /**
     * Frame 0 to 4 of the borderLight highlight, advanced every 3 ticks by tickFlash while state
     * 14 runs.
     */
    private int flashFrame;
    private int flashTick;
    /**
     * Selected action button: 0 items, 1 bid at the current rate, 2 call, 3 raise, 4 give up. It
     * is kept after the player acts, and state 16 reads it to tell a call from a bid.
     */
    private int menuChoice;
    /**
     * Layout sizes in pixels for portraits and dice. Most seat, cup and bubble positions are
     * derived from these three values.
     */
    private int headWidth = 52;
    private int headHeight = 51;
    private int diceSize = 32;
    /**
     * Half the width of the random event panel. State 21 grows it by 5 per tick until it reaches
     * half of levBorder2's width.
     */
    private int eventPanelHalfWidth;
    /**
     * Cup body and lid positions for seats 0 to 3, in the order bottom, right, top, left.
     * startRound recomputes them each round, states 5 to 12 move them, and state 13 slides the
     * seat 0 cup to cupTargetX, cupTargetY.
     */
    private int cup0X;
    private int cup0Y;
    private int lid0Y;
    private int cup1X;
    private int cup1Y;
    private int lid1Y;
    private int cup2X;
    private int cup2Y;
    private int lid2Y;
    private int cup3X;
    private int cup3Y;
    private int lid3Y;
    /**
     * Counts ticks spent in state 5 during the shake; it reaches 7 on the fourth pass, which ends
     * the shake.
     */
    private int shakeCount;
    private int cupTargetX;
    private int cupTargetY;
    /**
     * Coins per seat. It may go negative, since no payment, event or item checks the balance
     * first.
     */
    private int[] gold = new int[4];
    /**
     * Sum of the raise amounts each seat added this round, drawn beside its stake icon. startRound
     * zeroes it, and antes and plain bids do not add to it.
     */
    private int[] stakes = new int[4];
    /**
     * Everything each seat paid this round, the ante included. The settlement board shows it for
     * the round loser.
     */
    private int[] roundPaid = new int[4];
    /**
     * Seats out of this round only: set for a seat that gives up and for the round loser. Finished
     * seats get no turn and no share of the pot, and startRound clears the flag for seats still in
     * play.
     */
    private boolean[] finished = new boolean[4];
    /**
     * Five dice per seat, stored as faces 0 to 5 and drawn as 1 to 6 pips. Face 0 is wild, see
     * countWithWild.
     */
    private int[][] hands = null;
    /**
     * Portrait index for each seat. The heads image holds 7 portraits per row, so head 15 is
     * column 1 of row 2.
     */
    private int[] headIndex;
    /**
     * Seat whose turn it is, 0 to 3. It starts each round at the dealer and nextPlayer moves it
     * on.
     */
    private int turn;
    /**
     * Current claim stored as count minus one, so 0 means one die and 19 means twenty, the largest
     * claim. bidFace is the claimed face 0 to 5; both start each round at 0.
     */
    private int bidCount;
    private int bidFace;
    /**
     * How many dice of each face lie on the table across all seats still in play. decideAction
     * reads these true totals, so opponents bid with knowledge of every hand, not just their own.
     */
    private int[] faceTotals = new int[6];
    /**
     * What the seat in turn did: 0 nothing yet, 1 bid at the current rate, 2 bid with a raise, 3
     * call. smartBid relies on it being 0 on entry, which nextPlayer and startRound ensure.
     */
    private int aiAction;
    /**
     * Price of each action this round. It starts at the level's base rate and grows with every
     * raise, see addStake.
     */
    private int currentRate;
    /**
     * Sum of all payments this round. endRound divides it among the seats still in the round.
     */
    private int pot;
    /**
     * Which picker the player's keys drive in state 14: 0 action menu, 1 raise amount, 2 claim
     * count, 3 claim face.
     */
    private int inputMode;
    /**
     * Claim being built by the pickers, in the same count-minus-one and face-index form as
     * bidCount and bidFace. pickRaise 0 to 2 selects a raise of 2, 4 or 10 times the base rate.
     */
    private int pickCount;
    private int pickFace;
    private int pickRaise;
    /**
     * Frame of the speech bubble: 1 while it appears in state 15, 0 once its content shows in
     * state 16.
     */
    private int bubbleFrame;
    /**
     * Scratch values for the item animations in states 19 and 20. Their meaning depends on
     * selectedItem, and item 4 reuses itemX as a fixed y coordinate.
     */
    private int itemFrame;
    private int itemY;
    private int itemX;
    private int itemStep;
    /**
     * Cursor in the 4 by 4 item grid, 0 to 15. Only cells 0 to 8 are items with a description, a
     * name and an animation.
     */
    private int selectedItem = 0;
    /**
     * Set by item 3. While it is true, opponents only add one die to the claim, and nextPlayer
     * clears it when the turn comes back to seat 0.
     */
    private boolean allFollow;
    /**
     * Set by item 5 so state 14 also draws the opponents' dice. nextPlayer clears it on every turn
     * change.
     */
    private boolean revealAll;
    /**
     * Set by item 6. Until the next round, opponents claim the face they hold fewest of.
     */
    private boolean confused;
    /**
     * Everything paid by all seats this round, antes included. Item 7 gives this amount to the
     * player.
     */
    private int roundTotal;
    private String[] itemDescriptions;
    /**
     * Scroll state of the item tip: tipX is where the text is drawn, tipOffset how far it has
     * moved, and tipEnd the distance after which updateTipText restarts it.
     */
    private int tipX;
    private int tipEnd;
    private int tipOffset;
    private int loadFrame = 0;
    /**
     * Centre of the random event panel; its pieces are drawn at this x minus or plus
     * eventPanelHalfWidth.
     */
    private int eventPanelX = screenWidth / 2 - 10;
    private int eventPanelY = screenHeight / 2 - 40;
    /**
     * Next image group loadNextResource loads, 0 to 24, then 25 once everything is loaded. The
     * loading screen shows loadStep * 4, which reaches 100 at 25.
     */
    private int loadStep;
    private boolean loaded;
    /**
     * Outcome of the last settlement: 0 keeps playing, 1 the table is lost, 2 it is won.
     */
    private int result;
    /**
     * Read by the chat thread: 1 chat, 2 idle while the in-game menu is open, 100 stop.
     */
    private int threadMode;
    /** This round's chat thread. An earlier round's thread sees it is no longer this and returns. */
    private Thread chatThread;
    public String[] chatLines;
    public String[] levelLines;
    /**
     * Written by the chat thread and read by drawChat: whether a line is showing, which seat says
     * it and the text itself.
     */
    private boolean showChat;
    private int chatSpeaker;
    private int chatIndex;
    private String chatText;
    private boolean menuOpen;
    private int menuIndex;
    /**
     * Dungeon tables use level 10 values, a random table picture and random opponents, and grant
     * items when won.
     */
    private boolean isDungeon;
    /**
     * Frame of each seat's expression portrait, set at settlement and cycled by updateFaceStates.
     */
    private int[] faceFrames;
    /**
     * Seat that lost the last call; it shows the loss expression and, on the settlement board,
     * what it paid.
     */
    private int roundLoser;
    private int faceTick;
    /**
     * Three reward slots, one per opponent row on the reward list. Item 25 marks an empty slot,
     * and rewardCounts holds the count for each filled slot.
     */
    private byte[] rewardItems;
    private byte[] rewardCounts;
    private String tipText;
    /**
     * Seat that opens each round. advanceDealer moves it on, skipping eliminated seats.
     */
    private int dealer;
    /**
     * Random event 0 to 7 shown in states 21 and 22, one eighth of the randomEvents image each.
     */
    private int randomEvent;
    /**
     * Amount paid to each seat still in the round at settlement, set by endRound.
     */
    private int share;
    private boolean isTutorial;
    /**
     * Blink counter 0 to 2 for the tutorial confirm key; frame 0 is drawn when it is 0 and frame 1
     * otherwise.
     */
    private int keyBlink;
    /**
     * Step of the unlock purchase screen in state 99, starting at 41: 41 waits to send, 40 is
     * sending, 42 follows results -1 or 2 and offers the service page, 43 shows that page, 44
     * follows result 1, and 45 follows result 0 and grants the unlock.
     */
    private byte chargeStep = 41;
    /**
     * Option 0 or 1 picked on the offer screen in state 98; it is copied into chargeOption when
     * the player goes on.
     */
    private byte chargeChoice = 0;
    /**
     * Result returned by the send in sendCharge, which runs on its own thread; -2 means nothing
     * was sent.
     */
    public byte chargeResult;

    /**
     * lev is the story level. The dungeon mode forces level 10 and the tutorial forces level 1; the
     * tutorial wins if both flags are set. currentLevel and the saved record keep lev as it was
     * passed.
     */
    public BluffScreen(int lev, boolean isDungeon, boolean isTutorial) {
        this.eventPanelX = screenWidth / 2 - 10;
        this.eventPanelY = screenHeight / 2 - 40;
        this.isTutorial = isTutorial;
        this.level = lev;
        currentLevel = lev;
        saveRecord();
        this.isDungeon = isDungeon;
        if (this.isDungeon) {
            this.level = 10;
        }
        if (this.isTutorial) {
            this.level = 1;
        }
        // A fresh array per table, so no seat starts eliminated.
        this.eliminated = new boolean[4];
        this.result = 0;
        this.loadStep = 0;
        // The tip starts at x = 200, the same start updateTipText uses.
        this.tipX = 200;
        this.cupTargetX = 165;
        this.cupTargetY = 276;
        this.shakeCount = 0;
        // Initial cup positions, the same values startRound sets again at the start of every
        // round.
        this.cup0X = (screenWidth - this.headWidth) / 2 + 13;
        this.cup0Y = screenHeight - this.headHeight - 100;
        this.lid0Y = this.cup0Y - 30;
        this.cup1X = screenWidth - this.headWidth - 40;
        this.cup1Y = (screenHeight - this.headHeight) / 2 + 13 - this.headHeight / 2;
        this.lid1Y = this.cup1Y - 30;
        this.cup2X = (screenWidth - this.headWidth) / 2 + 13;
        this.cup2Y = this.headHeight + 40;
        this.lid2Y = this.cup2Y - 30;
        this.cup3X = this.headWidth + 10;
        this.cup3Y = (screenHeight - this.headHeight) / 2 + 13 - this.headHeight / 2;
        this.lid3Y = this.cup3Y - 30;
        // Indexed by level - 1. Story levels double the starting gold each time, from 300 up to
        // 76800; level 10 uses 50000 gold and a base rate of 500.
        this.startGold = new int[]{300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 50000};
        this.baseRate = new int[]{5, 10, 15, 30, 50, 70, 100, 200, 700, 500};
        // Six general chat lines; the chat thread picks one with random(6).
        this.chatLines = new String[]{"\u5feb\u70b9\u5566\uff0c\u6162\u6b7b\u4e86\uff01", "\u597d\u7d2f\u597d\u56f0\uff01",
                "\u5feb\u63b7\u5feb\u63b7\uff01\u9ec4\u82b1\u83dc\u90fd\u51c9\u4e86",
                "\u773c\u89c2\u516d\u8def\uff0c\u8033\u542c\u516b\u65b9\uff01",
                "\u865a\u865a\u5b9e\u5b9e\uff0c\u771f\u771f\u5047\u5047\uff0c\u54c8\u54c8",
                "\u54c7\u567b\uff01~\u5f88\u597d\uff01\u5f88\u5f3a\u5927\uff01"};
        // Ten descriptions: entries 0 to 8 describe the item of the same index, and entry 9 is
        // shown for an empty or unusable slot, see updateTipText.
        this.itemDescriptions = new String[]{"\u968f\u65f6\u968f\u5730\u7684\u5151\u6362100\u4e24\u73b0\u94f6\uff0c\u5168\u56fd\u8054\u4fdd",
                "\u91cd\u65b0\u6447\u4e00\u6b21\u8272\u5b50\uff0c\u7ed3\u679c\u4e00\u5b9a\u6bd4\u73b0\u5728\u7684\u70b9\u6570\u5927",
                "\u8ba9\u724c\u9762\u53d8\u8eab\u8d85\u7ea7\u5f3a\u724c\uff0c\u5168\u90e8\u90fd\u662f1\u70b9",
                "\u8ba9\u5bf9\u624b\u795e\u9b42\u98a0\u5012\uff0c\u4e00\u8f6e4\u76d8\u5168\u90e8\u8ddf\u6ce8",
                "\u8ba9\u724c\u9762\u53d8\u8eab\u8d85\u7ea7\u5f3a\u724c\uff0c\u5168\u90e8\u90fd\u662f6\u70b9",
                "\u8ba9\u5bf9\u624b\u9b42\u98de\u9b44\u6563\u5e76\u5c06\u7897\u9707\u788e\uff0c\u770b\u5230\u73a9\u5bb6\u6240\u6709\u70b9\u6570",
                "\u8ff7\u60d1\u5bf9\u624b\uff0c\u8ba9\u5bf9\u624b\u8bf4\u51fa\u7684\u6570\u5b57\u90fd\u662f\u81ea\u5df1\u6ca1\u6709\u7684\u6216\u8005\u662f\u6bd4\u8f83\u5c11\u7684",
                "\u6b3a\u9a97\u5bf9\u624b\uff0c\u62ff\u56de\u81ea\u5df1\u4e0b\u6ce8\u7684\u6240\u6709\u94b1\uff0c\u8fd9\u5c40\u4e0d\u7b97",
                "\u81ea\u52a8\u5f97\u5230\u6240\u6709\u4eba\u624b\u4e2d\u7684\u91d1\u5e0110\u4e24",
                "\u5728'\u4e09\u56fd\u526f\u672c'\u6a21\u5f0f\u4e2d\u53ef\u4ee5\u83b7\u5f97\u5404\u79cd\u9053\u5177\uff0c\u5feb\u53bb\u6311\u6218\u5427\uff01"};
        this.winGoals = new String[]{"\u5218\u5907\u6218\u80dc\u4efb\u610f\u4e00\u540d\u5bf9\u624b",
                "\u5173\u7fbd\u6218\u80dc\u534e\u96c4", "\u6218\u80dc\u5415\u5e03",
                "\u8c82\u7985\u6218\u80dc\u8463\u5353\u3001\u5415\u5e03\uff0c\u5fc5\u987b\u8463\u5353\u5148\u8f93\uff0c\u5415\u5e03\u540e\u8f93",
                "\u5218\u5907\u6218\u80dc\u66f9\u64cd", "\u5f20\u98de\u6218\u80dc\u66f9\u64cd",
                "\u5468\u745c\u6218\u80dc\u848b\u5e72\u3001\u66f9\u64cd\u3001\u5f20\u5141",
                "\u8bf8\u845b\u4eae\u6218\u80dc\u5468\u745c\u3001\u66f9\u64cd\uff0c\u5fc5\u987b\u5148\u6218\u80dc\u66f9\u64cd\uff0c\u518d\u6218\u80dc\u5468\u745c",
                "\u9a6c\u8d85\u6218\u80dc\u66f9\u64cd\u3001\u5f20\u90c3",
                "\u5fc5\u987b\u6218\u80dc\u6240\u6709\u5bf9\u624b\u624d\u80fd\u83b7\u5f97\u5956\u52b1\u9053\u5177"};
        this.loseConditions = new String[]{"\u5218\u5907\u88ab\u6253\u8d25", "\u5173\u7fbd\u88ab\u6253\u8d25",
                "\u5218\u5907\u88ab\u6253\u8d25", "\u8c82\u7985\u88ab\u6253\u8d25", "\u5218\u5907\u88ab\u6253\u8d25",
                "\u5f20\u98de\u88ab\u6253\u8d25", "\u5468\u745c\u88ab\u6253\u8d25",
                "\u8bf8\u845b\u4eae\u88ab\u6253\u8d25", "\u9a6c\u8d85\u88ab\u6253\u8d25",
                "\u81ea\u5df1\u7684\u91d1\u5e01\u5c11\u4e8e0"};
        // All seats start with zero dice; startRound deals the real ones.
        this.hands = new int[4][5];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                this.hands[i][j] = 0;
            }
        }
        // Each seat starts with the level's starting gold; startRound resets stakes to 0 before
        // the first ante.
        for (int i = 0; i < 4; i++) {
            this.gold[i] = this.startGold[this.level - 1];
            this.stakes[i] = this.baseRate[this.level - 1];
            this.finished[i] = false;
        }
        // Story levels fix each seat's portrait and the four level lines the chat thread can show,
        // one per seat.
        switch (this.level) {
            case 1:
                this.headIndex = new int[]{0, 1, 3, 2};
                this.levelLines = new String[]{"\u5144\u5f1f\u521a\u6765\uff0c\u5927\u5bb6\u591a\u7f69\u7740\u70b9\uff01",
                        "\u627e\u4e2a\u5730\u65b9\uff0c\u6211\u4eec\u591a\u559d\u51e0\u676f\uff01",
                        "\u6211\u53ea\u662f\u8def\u8fc7\u8d5a\u70b9\u5916\u5feb\uff01",
                        "\u5927\u54e5\u82f1\u4fca\u6f47\u6d12\uff0c\u5c11\u8d5a\u70b9\u5566"};
                break;
            case 2:
                this.headIndex = new int[]{1, 4, 6, 5};
                this.levelLines = new String[]{"\u534e\u96c4\u5c0f\u513f\uff0c\u524d\u6765\u9001\u6b7b\uff01",
                        "\u4e91\u957f\u5144\u9760\u4f60\u5566\uff01",
                        "\u65e0\u540d\u5c0f\u8f88\u6562\u5728\u592a\u5c81\u5934\u4e0a\u52a8\u571f",
                        "\u8fd9\u4f4d\u957f\u80e1\u5b50\u5e05\u54e5\u4e0d\u9760\u8c31\u554a\uff1f"};
                break;
            case 3:
                this.headIndex = new int[]{0, 1, 7, 2};
                this.levelLines = new String[]{"\u6625\u54e5\u7b2c\u4e8c\u660e\u663e\u6ca1\u6211\u5e05\u561b\uff01",
                        "\u808c\u8089\u4e0d\u9519\uff0c\u53ef\u60dc\u6ca1\u80e1\u5b50\uff01",
                        "\u6211\u5c31\u662f\u98ce\u6d41\u501c\u50a5\u7684\u9ab0\u795e\uff01",
                        "\u5c0f\u767d\u808c\u8089\u7537\u6709\u4ec0\u4e48\u597d\u70ab\u8000\u7684"};
                break;
            case 4:
                this.headIndex = new int[]{8, 10, 11, 7};
                this.levelLines = new String[]{"\u8fd9\u4e24\u4f4d\u5e05\u54e5\u8c01\u66f4\u6709\u624d\u5462\uff1f",
                        "\u7f8e\u5973\uff0c\u4f60\u8bf4\u51e0\u70b9\uff1f\u6211\u5168\u4fe1\uff01",
                        "\u8001\u5144\uff0c\u5343\u4e07\u522b\u6d41\u9f3b\u8840\u54c8\u3002",
                        "\u6211\u5b57\u5949\u5148\uff0c\u4eba\u79f0\u4e1c\u65b9\u4e0d\u8d25\u3002"};
                break;
            case 5:
                this.headIndex = new int[]{0, 11, 4, 12};
                this.levelLines = new String[]{"\u6211\u5f53\u5609\u5bbe\u6709\u6ca1\u6709\u5de5\u8d44\u554a\uff1f",
                        "\u8d62\u6211\uff1f\u8bb2\u5c31\u65e0\u654c\uff0c\u505a\u5c31\u65e0\u529b",
                        "\u9ab0\u5b50\u5927\u8d5b\u51a0\u519b\uff0c\u52bf\u5728\u5fc5\u5f97\uff01",
                        "\u5435\u6b7b\u5566\uff01\u5403\u5976\u7c89\u5f97\u7ed3\u77f3\u4e86\uff1f"};
                break;
            case 6:
                this.headIndex = new int[]{2, 13, 4, 0};
                this.levelLines = new String[]{"\u6211\u6709\u65e0\u654c\u5927\u5587\u53ed\uff0c\u8c01\u6562\u8fc7\u6765",
                        "\u5f3a\u70c8\u8981\u6c42\u6da8\u85aa\u6c34\u5566\uff01",
                        "\u6211\u8981\u6295\u8bc9\u4f60\u4e71\u780d\u4e71\u4f10\uff01",
                        "\u91d1\u878d\u5371\u673a\u554a\uff0c\u6253\u767d\u6761\u884c\u4e0d\u884c"};
                break;
            case 7:
                this.headIndex = new int[]{14, 15, 16, 4};
                this.levelLines = new String[]{"\u848b\u54e5\uff0c\u6211\u7684\u58eb\u5175\u5f3a\u58ee\u5426\uff1f",
                        "\u5c0f\u65f6\u5019\u5468\u745c\u7ecf\u5e38\u88ab\u6211\u5ffd\u60a0\uff01",
                        "\u8def\u8fc7\u3002\u3002", "\u5468\u745c\u5c0f\u513f\uff0c\u4e73\u81ed\u672a\u5e72"};
                break;
            case 8:
                this.headIndex = new int[]{17, 4, 18, 14};
                this.levelLines = new String[]{"\u5ffd\u6d77\u65e0\u6daf\u554a\u3002\u3002\u3002",
                        "\u6c5f\u9762\u5927\u96fe\uff0c\u5b9a\u6709\u57cb\u4f0f\uff0c\u653e\u7bad",
                        "\u5b54\u5144\u9ad8\u660e\uff0c\u56de\u53bb\u8bf7\u4f60\u5403\u996d\u3002",
                        "\u8001\u5b54\u5b8c\u5566\uff01\u6765\u4eba\uff01\u5173\u95e8\u653e\u72d7"};
                break;
            case 9:
                this.headIndex = new int[]{19, 20, 0, 4};
                this.levelLines = new String[]{"\u6293\u5230\u66f9\u64cd\u8d4f\u9ec4\u91d1\u4e07\u4e24",
                        "\u8001\u677f\u522b\u6015\uff0c\u6709\u6211\u5f20\u90c3\u5728\u6b64\uff01",
                        "\u6211\u6765\u5e2e\u9a6c\u5144\u751f\u64d2\u66f9\u8d3c\u3002",
                        "\u62ff\u4e0b\u9a6c\u8d3c\u8005\uff0c\u6211\u7ed9\u4ed6\u52a0\u85aa\uff01"};
                break;
            case 10:
                // random opponents, each head used once
                this.headIndex = new int[4];
                for (int i = 0; i < 4; i++) {
                    int pick = random(21);
                    for (int j = 0; j < 4; j++) {
                        if (this.headIndex[j] == pick) {
                            // A pick that matches any slot sets j to -1, so after j++ the scan
                            // restarts from slot 0 with a new pick.
                            j = -1;
                            pick = random(21);
                        }
                    }
                    this.headIndex[i] = pick;
                    System.out.println("levHeadIndex is " + this.headIndex[i]);
                }
                break;
            default:
                break;
        }
        // One expression strip per seat, loaded by portrait index; drawFaceStates cuts each into
        // 10 frames.
        this.faceFrames = new int[4];
        this.faces = new Image[4];
        for (int i = 0; i < 4; i++) {
            this.faces[i] = loadImage("biaoqing" + this.headIndex[i]);
        }
        // Starts the clock for the 80 s trial check in update; the tutorial neither starts it nor
        // is checked.
        if (!this.isTutorial) {
            MenuScreen.gameStartTime = System.currentTimeMillis();
        }
        // The first round is dealt before any table image loads, so hands, antes and the chat
        // thread exist while state 0 waits 30 ticks and state 1 loads.
        startRound();
        this.loadingBg = loadImage(this.isTutorial ? "ysbg" : "loading");
        this.loadingAnim = loadImage("loading2");
        this.startText = loadImage("startFont");
        this.state = 0;
        releaseMemory();
    }

    /**
     * Fills the three reward slots and adds them to the shared itemCounts at once. Each slot has a
     * 1 in 2 chance of item random(9) with count random(4), where 0 becomes 1, so counts run 1 to
     * 3 and 1 is twice as likely. Called when a dungeon table is won and from key 0 in the in-game
     * menu.
     */
    private void grantRewards() {
        this.rewardItems = new byte[3];
        this.rewardCounts = new byte[3];
        for (int i = 0; i < 3; i++) {
            // 25 marks a slot as empty for the check below and for drawRewardList.
            this.rewardItems[i] = 25;
        }
        for (int i = 0; i < 3; i++) {
            if (random(2) == 0) {
                this.rewardItems[i] = (byte) random(9);
                this.rewardCounts[i] = (byte) random(4);
                if (this.rewardCounts[i] == 0) {
                    this.rewardCounts[i] = 1;
                }
                itemCounts[this.rewardItems[i]] += this.rewardCounts[i];
                // Item totals are capped at 99; example: 98 held plus a reward of 3 ends at 99.
                if (itemCounts[this.rewardItems[i]] > 99) {
                    itemCounts[this.rewardItems[i]] = 99;
                }
            }
        }
        // If all three rolls came up empty, slot 0 becomes one item 0, so a reward list is never
        // empty.
        boolean noReward = true;
        for (int i = 0; i < 3; i++) {
            if (this.rewardItems[i] != 25) {
                noReward = false;
            }
        }
        // always grant at least one item
        if (noReward) {
            this.rewardItems[0] = 0;
            this.rewardCounts[0] = 1;
            itemCounts[this.rewardItems[0]] += this.rewardCounts[0];
            if (itemCounts[this.rewardItems[0]] > 99) {
                itemCounts[this.rewardItems[0]] = 99;
            }
        }
    }

    /**
     * Background chat loop, one per round. In threadMode 1 it tries every 2 s and posts a line 1
     * time in 3. threadMode 2 idles in 2.2 s steps while the in-game menu is open, and threadMode
     * 100 ends the thread, as does a newer round's thread.
     */
    public final void run() {
        try {
            while (true) {
                if (this.threadMode == 100 || Thread.currentThread() != this.chatThread) {
                    return;
                }
                switch (this.threadMode) {
                    case 1:
                        Thread.sleep(2000);
                        if (random(3) == 0) {
                            // One chat line in 5 is the speaking seat's level line, chosen by seat
                            // number. Level 10 sets no levelLines, so the dungeon mode skips these
                            // lines.
                            if (random(5) == 0) {
                                if (!this.isDungeon) {
                                    this.chatSpeaker = random(4);
                                    if (!this.eliminated[this.chatSpeaker]) {
                                        this.chatIndex = this.chatSpeaker;
                                        this.chatText = this.levelLines[this.chatIndex];
                                    }
                                }
                            } else {
                                // General lines pick speaker and line separately, so any of the
                                // six lines can come from any seat still in play.
                                this.chatSpeaker = random(4);
                                if (!this.eliminated[this.chatSpeaker]) {
                                    this.chatIndex = random(6);
                                    this.chatText = this.chatLines[this.chatIndex];
                                }
                            }
                            // A line is only shown when its speaker is still in play; it stays for
                            // 2 s and is then hidden, and the loop goes on with its 2 s wait.
                            if (!this.eliminated[this.chatSpeaker]) {
                                this.showChat = true;
                                Thread.sleep(2000);
                                this.showChat = false;
                            }
                        }
                        continue;
                    case 2:
                        Thread.sleep(2200);
                        continue;
                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the item tip and restarts its scroll at x = 200. tipEnd is 200 plus the text width,
     * and state 18 moves tipX left and tipOffset up by 3 per tick, so the tip restarts once the
     * text has fully passed x = 0. Example: text 120 px wide gives tipEnd 320, reached after 107
     * ticks with tipX at -121.
     */
    private void updateTipText() {
        // Cells 9 to 15 and items with no stock show description 9.
        if (this.selectedItem < 9 && itemCounts[this.selectedItem] > 0) {
            this.tipX = 200;
            this.tipEnd = this.tipX + font.stringWidth(this.itemDescriptions[this.selectedItem]);
            this.tipOffset = 0;
            this.tipText = this.itemDescriptions[this.selectedItem];
        } else {
            this.tipX = 200;
            this.tipEnd = this.tipX + font.stringWidth(this.itemDescriptions[9]);
            this.tipOffset = 0;
            this.tipText = this.itemDescriptions[9];
        }
    }

    /**
     * Charges one seat the current rate for an ante, a plain bid or a call, and adds the same
     * amount to its roundPaid, to roundTotal and to pot. Gold is not checked first; at rate 15 a
     * seat holding 10 ends at -5 and is eliminated at the next startRound.
     */
    private void payCurrentRate(int index) {
        System.out.println("currentRate is " + this.currentRate);
        if (this.gold[index] < 0) {
            this.gold[index] = this.gold[index] - this.currentRate;
        } else {
            this.gold[index] = this.gold[index] - this.currentRate;
        }
        this.roundPaid[index] = this.roundPaid[index] + this.currentRate;
        this.roundTotal += this.currentRate;
        this.pot += this.currentRate;
    }

    /**
     * currentRate is raised before it is charged, so the raiser pays the new rate, not just the
     * raise. Example: rate 5 and amount 10 make the rate 15. This seat's gold then falls by 15,
     * pot and roundPaid grow by 15, and stakes grows by 10. Every later payCurrentRate call in the
     * round charges the raised rate.
     */
    private void addStake(int index, int amount) {
        this.currentRate += amount;
        if (this.gold[index] < 0) {
            this.gold[index] = this.gold[index] - this.currentRate;
        } else {
            this.gold[index] = this.gold[index] - this.currentRate;
        }
        this.roundPaid[index] = this.roundPaid[index] + this.currentRate;
        this.roundTotal += this.currentRate;
        this.pot += this.currentRate;
        this.stakes[index] = this.stakes[index] + amount;
    }

    /**
     * Moves the dealer to the next seat index, wrapping 3 to 0, and keeps moving past eliminated
     * seats. Example: dealer 1 with seat 2 eliminated becomes 3.
     */
    private void advanceDealer() {
        this.dealer++;
        if (this.dealer >= 4) {
            this.dealer = 0;
        }
        if (this.eliminated[this.dealer]) {
            advanceDealer();
        }
    }

    /**
     * Starts a new round: marks seats with negative gold eliminated, tops up item stock, clears
     * hands and round flags, puts the cups back, moves the dealer on and gives the dealer the
     * first turn. Then each seat still in play pays the base rate as an ante and rolls five dice
     * into hands and faceTotals. Example: at level 1 four seats pay 5 each, so pot and roundTotal
     * start at 20. A new chat thread is started last.
     */
    private void startRound() {
        // Gold of exactly 0 does not eliminate a seat here, while settlement counts gold of 0 or
        // less as beaten.
        for (int i = 0; i < 4; i++) {
            if (this.gold[i] < 0) {
                this.eliminated[i] = true;
            }
        }
        // Story levels 1 to 9 hold at least one of each item whose index is below the level; level
        // 3 guarantees items 0, 1 and 2. Level 10 and the dungeon skip this.
        if (this.level >= 1 && this.level < 10) {
            System.out.println("lev is " + this.level);
            for (int i = 0; i < this.level; i++) {
                if (itemCounts[i] == 0) {
                    itemCounts[i] = 1;
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                this.hands[i][j] = 0;
            }
        }
        this.roundTotal = 0;
        this.allFollow = false;
        this.revealAll = false;
        this.confused = false;
        this.aiAction = 0;
        this.bubbleFrame = 1;
        this.cupTargetX = 165;
        this.cupTargetY = 276;
        this.shakeCount = 0;
        this.cup0X = (screenWidth - this.headWidth) / 2 + 13;
        this.cup0Y = screenHeight - this.headHeight - 100;
        this.lid0Y = this.cup0Y - 30;
        this.cup1X = screenWidth - this.headWidth - 40;
        this.cup1Y = (screenHeight - this.headHeight) / 2 + 13 - this.headHeight / 2;
        this.lid1Y = this.cup1Y - 30;
        this.cup2X = (screenWidth - this.headWidth) / 2 + 13;
        this.cup2Y = this.headHeight + 40;
        this.lid2Y = this.cup2Y - 30;
        this.cup3X = this.headWidth + 10;
        this.cup3Y = (screenHeight - this.headHeight) / 2 + 13 - this.headHeight / 2;
        this.lid3Y = this.cup3Y - 30;
        // advanceDealer runs before turn is set; dealer starts at 0, so the first round opens with
        // seat 1 unless that seat is eliminated.
        advanceDealer();
        if (this.isTutorial) {
            this.dealer = 0;
        }
        this.turn = this.dealer;
        this.bubbleFrame = 1;
        this.bidCount = 0;
        this.bidFace = 0;
        // The rate drops back to the base rate every round, so raises only last for the round they
        // were made in.
        this.currentRate = this.baseRate[this.level - 1];
        this.pot = 0;
        this.faceTotals = new int[6];
        try {
            for (int i = 0; i < 4; i++) {
                this.roundPaid[i] = 0;
                // stakes is zeroed before the ante, and payCurrentRate never adds to it, so every
                // seat starts the round at a stake of 0.
                this.stakes[i] = 0;
                if (!this.eliminated[i]) {
                    this.finished[i] = false;
                    payCurrentRate(i);
                    for (int j = 0; j < 5; j++) {
                        // Eliminated seats keep the zeroed hands and are left out of faceTotals,
                        // so their dice never count toward a claim.
                        this.hands[i][j] = random(6);
                        this.faceTotals[this.hands[i][j]]++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the tutorial deals fixed hands
        if (this.isTutorial) {
            // faceTotals is rebuilt from the fixed hands so the scripted claims are checked
            // against them. Seat 2's claim of three threes (count 2, face 2) meets
            // countWithWild(2) = 2 + 1 = 3, so seat 3's call loses.
            this.faceTotals = new int[6];
            this.hands[0] = new int[]{2, 2, 3, 4, 5};
            this.hands[1] = new int[]{1, 1, 1, 3, 5};
            this.hands[2] = new int[]{4, 4, 1, 3, 5};
            this.hands[3] = new int[]{0, 5, 1, 3, 5};
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++) {
                    this.faceTotals[this.hands[i][j]]++;
                }
            }
        }
        this.chatThread = new Thread(this);
        this.chatThread.start();
        this.threadMode = 1;
    }

    /**
     * Pays for the claim decideAction or smartBid already put into bidCount and bidFace. With
     * chance 1 in 2 it pays the current rate (aiAction 1); otherwise it raises by 2, 4 or 10 times
     * the base rate with equal chance (aiAction 2). Example at level 2, base 10: a raise adds 20,
     * 40 or 100 to the rate.
     */
    private void makeBid() {
        if (random(2) == 0) {
            this.aiAction = 1;
            payCurrentRate(this.turn);
            return;
        }
        this.aiAction = 2;
        switch (random(3)) {
            case 0:
                addStake(this.turn, this.baseRate[this.level - 1] * 2);
                return;
            case 1:
                addStake(this.turn, this.baseRate[this.level - 1] * 4);
                return;
            case 2:
                addStake(this.turn, this.baseRate[this.level - 1] * 10);
                return;
            default:
                return;
        }
    }

    /**
     * Used when the current claim is exactly true or already false. needed is the claimed count.
     * Below face 5 it keeps the count and takes the lowest higher face with at least that many
     * dice counting wilds; on face 5 it adds one die if the table holds more than needed.
     * Otherwise, and for twenty sixes, it calls. Example: claim 4 threes with one wild, two fours
     * and four fives: fours give 3, fives give 5, so it claims 4 fives.
     */
    private void smartBid() {
        int needed = this.bidCount + 1;
        if (this.bidFace == 5 && this.bidCount == 19) {
            System.out.println("\u667a\u80fd\u51fa\u724c 20\u4e2a6 \u662f\u6700\u5927\u7684 \u53ea\u6709\u5f00\u724c");
        } else if (this.bidFace != 5) {
            System.out.println("\u667a\u80fd\u51fa\u724c \u5f53\u524d\u6240\u53eb\u6570\u5c0f\u4e8e6");
            for (int face = this.bidFace + 1; face < 6; face++) {
                if (needed <= countWithWild(face)) {
                    this.bidFace = face;
                    System.out.println("\u667a\u80fd\u51fa\u724c \u589e\u52a0\u70b9\u6570\u91cf");
                    makeBid();
                    break;
                }
            }
            // makeBid sets aiAction, so a value other than 0 means a higher face was found; with
            // no such face the code falls through to the call below.
            if (this.aiAction != 0) {
                return;
            }
            System.out.println("\u667a\u80fd\u51fa\u724c \u65e0\u6cd5\u589e\u52a0\u4e2a\u6570\u548c\u70b9\u6570\u91cf \u53ea\u80fd\u5f00\u724c");
        } else {
            System.out.println("\u667a\u80fd\u51fa\u724c \u5f53\u524d\u6240\u53eb\u6570\u662f6\uff0c\u53ea\u80fd\u589e\u52a0\u4e2a\u6570\u91cf");
            if (needed < countWithWild(this.bidFace)) {
                System.out.println("\u667a\u80fd\u51fa\u724c \u52a01");
                this.bidCount++;
                makeBid();
                return;
            }
            System.out.println("\u667a\u80fd\u51fa\u724c \u5f00");
        }
        // Calling costs the current rate like any other action.
        this.aiAction = 3;
        payCurrentRate(this.turn);
    }

    // ones are wild and count for every other face
    private int countWithWild(int face) {
        if (face == 0) {
            return this.faceTotals[face];
        }
        // Example: with two 1s and three 4s on the table, countWithWild(3) is 5, while
        // countWithWild(0) stays 2.
        return this.faceTotals[face] + this.faceTotals[0];
    }

    /**
     * Returns the face the seat holds fewest of, used while confused. Faces it holds none of count
     * 0, and ties keep the lowest face, so any hand without a face 0 returns 0.
     */
    private int pickLeastFace(int player) {
        int[] counts = new int[6];
        for (int i = 0; i < 5; i++) {
            counts[this.hands[player][i]]++;
        }
        int r = 0;
        for (int i = 0; i < 6; i++) {
            if (counts[i] < counts[r]) {
                r = i;
            }
        }
        System.out.println("r is " + r);
        System.out.println();
        return r;
    }

    /**
     * Chooses the AI move for the seat in turn and leaves the claim in bidCount and bidFace. The
     * action goes in aiAction, and the payment is taken through payCurrentRate or addStake. The
     * tutorial script, the follow charm and confusion are checked first, in that order.
     */
    private void decideAction() {
        if (this.isTutorial) {
            if (this.turn == 1) {
                this.bidCount = 1;
                this.bidFace = 4;
                this.aiAction = 1;
                payCurrentRate(this.turn);
            }
            if (this.turn == 2) {
                this.bidCount = 2;
                this.bidFace = 2;
                this.aiAction = 1;
                payCurrentRate(this.turn);
            }
            if (this.turn == 3) {
                this.aiAction = 3;
                payCurrentRate(this.turn);
            }
            return;
        }
        // The follow charm keeps bidFace and adds one die, calling only when the claim has reached
        // twenty.
        if (this.allFollow) {
            if (this.bidCount == 19) {
                this.aiAction = 3;
                payCurrentRate(this.turn);
                return;
            }
            this.bidCount++;
            this.aiAction = 1;
            payCurrentRate(this.turn);
            return;
        }
        // Confused seats claim one more die of their own rarest face, capped at twenty, and call
        // only at twenty sixes.
        if (this.confused) {
            if (this.bidCount == 19 && this.bidFace == 5) {
                this.aiAction = 3;
                payCurrentRate(this.turn);
                return;
            }
            this.bidFace = pickLeastFace(this.turn);
            this.bidCount++;
            if (this.bidCount > 19) {
                this.bidCount = 19;
            }
            this.aiAction = 1;
            payCurrentRate(this.turn);
            return;
        }
        // Any claim of twenty is called outright.
        if (this.bidCount == 19) {
            System.out.println("\u4e0a\u4e2a\u73a9\u5bb6\u53eb\u768420\uff0c\u76f4\u63a5\u5f00\u724c");
            this.aiAction = 3;
            payCurrentRate(this.turn);
            return;
        }
        // Opening claim: count 1 to 4 of face 1 to 5. A rolled face 0 becomes 1, so an opening
        // never names the wild face and face 1 is twice as likely.
        if (this.bidCount == 0 && this.bidFace == 0) {
            this.bidCount = random(4);
            this.bidFace = random(6);
            if (this.bidFace == 0) {
                this.bidFace = 1;
            }
        } else {
            // The claim is already false by the true totals: call 9 times in 10, and 1 time in 10
            // try smartBid instead.
            if (this.bidCount + 1 > countWithWild(this.bidFace)) {
                System.out.println("\u667a\u80fd\u51fa\u724c  \u5f53\u524d\u6240\u53eb\u70b9\u6570\u91cf\u5df2\u7ecf\u8d85\u8fc7\u6700\u5927\u6570 \u76f4\u63a5\u5f00\u724c");
                if (random(10) == 1) {
                    smartBid();
                    return;
                }
                this.aiAction = 3;
                payCurrentRate(this.turn);
                return;
            }
            // The claim is exactly true, so any higher count would be false; smartBid looks for a
            // higher face or calls.
            if (this.bidCount + 1 == countWithWild(this.bidFace)) {
                System.out.println("\u667a\u80fd\u51fa\u724c  \u5f53\u524d\u6240\u53eb\u70b9\u6570\u662f\u6700\u5927\u7684,\u5f00\u59cb\u667a\u80fd\u9009\u62e9");
                smartBid();
                return;
            }
            // Otherwise raise the count. step is random(true total - bidCount) - 1, at least 1, so
            // the new claim stays within the true total. Example: total 8, bidCount 3: random(5)
            // gives 0 to 4, step is 1 to 3 and the claim becomes 5 to 7.
            int step;
            // Seat 3 mostly adds one die: with chance 1 in (12 - level) it takes the larger step,
            // 1 in 11 at level 1 and 1 in 2 at level 10.
            if (this.turn == 3) {
                step = random(countWithWild(this.bidFace) - this.bidCount);
                if (--step <= 0) {
                    step = 1;
                }
                if (random(12 - this.level) != 1) {
                    this.bidCount += 1;
                } else {
                    this.bidCount += step;
                }
            } else {
                step = random(countWithWild(this.bidFace) - this.bidCount);
                if (--step <= 0) {
                    step = 1;
                }
                this.bidCount += step;
            }
        }
        // Every bid path, the opening included, ends in makeBid, which charges the seat.
        makeBid();
    }

    /**
     * Passes the turn to the next seat index that is neither finished nor eliminated, resets
     * aiAction and the bubble for the new seat, and returns to state 14. revealAll is cleared on
     * every pass, so item 5 lasts only until the player's turn ends; allFollow is cleared once the
     * turn reaches seat 0 again.
     */
    private void nextPlayer() {
        this.revealAll = false;
        this.turn++;
        if (this.turn >= 4) {
            this.turn = 0;
        }
        if (this.finished[this.turn] || this.eliminated[this.turn]) {
            nextPlayer();
        }
        this.aiAction = 0;
        this.bubbleFrame = 1;
        if (this.turn == 0) {
            this.allFollow = false;
        }
        this.state = 14;
    }

    /**
     * Player's action menu (inputMode 0). menuChoice 0 opens items, 1 bids at the current rate, 2
     * calls, 3 bids with a raise and 4 gives up. Keys -1 and -2 move up and down, and -3 and -4
     * move left and right. Every move passes through the centre button, matching the cross drawn
     * by drawActionButtons.
     */
    private void handleMenuKey(int key) {
        switch (key) {
            case -5:
                // pickCount starts at the lowest count a new claim may use: the same count while a
                // higher face is still possible, one more once the claim is on face 5. Example: a
                // claim of 3 sixes (count 2, face 5) starts the picker at count 3, drawn as 4.
                if (this.bidFace == 5) {
                    this.pickCount = this.bidCount + 1;
                } else {
                    this.pickCount = this.bidCount;
                }
                switch (this.menuChoice) {
                    case 0:
                        updateTipText();
                        this.state = 18;
                        return;
                    case 1:
                        // Twenty sixes cannot be outbid, so bidding is refused and the menu stays
                        // open.
                        if (this.bidCount >= 19 && this.bidFace == 5) {
                            return;
                        }
                        this.inputMode = 2;
                        return;
                    case 2:
                        System.out.println("kai...............");
                        this.state = 15;
                        // A call costs the current rate; state 16 then runs endRound because
                        // menuChoice is 2.
                        payCurrentRate(0);
                        return;
                    case 3:
                        if (this.bidCount >= 19 && this.bidFace == 5) {
                            return;
                        }
                        this.inputMode = 1;
                        return;
                    case 4:
                        this.state = 15;
                        // Giving up removes the player from this round only; the others play on
                        // and the player gets no share of the pot.
                        this.finished[this.turn] = true;
                        return;
                    default:
                        return;
                }
            case -4:
                if (this.menuChoice == 0) {
                    this.menuChoice = 4;
                    return;
                }
                if (this.menuChoice == 3) {
                    this.menuChoice = 0;
                    return;
                }
                break;
            case -3:
                if (this.menuChoice == 0) {
                    this.menuChoice = 3;
                    return;
                }
                if (this.menuChoice == 4) {
                    this.menuChoice = 0;
                    return;
                }
                break;
            case -2:
                if (this.menuChoice == 0) {
                    this.menuChoice = 2;
                    return;
                }
                if (this.menuChoice == 1) {
                    this.menuChoice = 0;
                    return;
                }
                break;
            case -1:
                if (this.menuChoice == 0) {
                    this.menuChoice = 1;
                    return;
                }
                if (this.menuChoice == 2) {
                    this.menuChoice = 0;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Raise picker: left and right move between raise levels 0 to 2 without wrapping, fire moves
     * on to the count picker, and -7 goes back to the action menu.
     */
    private void handleStakeKey(int key) {
        switch (key) {
            case -7:
                this.inputMode = 0;
                return;
            case -5:
                this.inputMode = 2;
                return;
            case -4:
                this.pickRaise++;
                if (this.pickRaise >= 2) {
                    this.pickRaise = 2;
                }
                return;
            case -3:
                this.pickRaise--;
                if (this.pickRaise < 0) {
                    this.pickRaise = 0;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Count picker over counts 0 to 19. -7 goes back to the action menu for a plain bid or to the
     * raise picker for a raise; fire opens the face picker with the lowest face the chosen count
     * allows.
     */
    private void handleCountKey(int key) {
        switch (key) {
            case -7:
                if (this.menuChoice == 1) {
                    this.inputMode = 0;
                    return;
                }
                this.inputMode = 1;
                return;
            case -5:
                // Keeping the count means the face must rise, so the face picker starts one above
                // bidFace; a higher count may start at the current face and go lower.
                if (this.pickCount == this.bidCount && this.bidCount != 0) {
                    this.pickFace = this.bidFace + 1;
                } else {
                    this.pickFace = this.bidFace;
                }
                this.inputMode = 3;
                return;
            case -4:
                this.pickCount++;
                // Right stops at 19, the stored form of twenty dice.
                if (this.pickCount >= 20) {
                    this.pickCount = 19;
                }
                return;
            case -3:
                // The lower bound repeats the rule used when the picker opened: bidCount below
                // face 5, bidCount + 1 on face 5.
                this.pickCount--;
                if (this.bidFace < 5) {
                    if (this.pickCount <= this.bidCount) {
                        this.pickCount = this.bidCount;
                    }
                    return;
                }
                if (this.pickCount <= this.bidCount + 1) {
                    this.pickCount = this.bidCount + 1;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Face picker and claim commit. Fire charges the player, by payCurrentRate for a plain bid or
     * addStake with 2, 4 or 10 times the base rate for a raise, stores the claim, resets the
     * pickers and shows the bubble in state 15. The tutorial takes no payment here and accepts
     * only count 1 with face 2, drawn as two 3s; state 33 then commits it, while any other claim
     * shows panel 32 and starts over.
     */
    private void handleFaceKey(int key) {
        switch (key) {
            case -7:
                this.inputMode = 2;
                return;
            case -5:
                System.out.println("count is " + this.pickCount + " num is " + this.pickFace);
                if (this.isTutorial) {
                    if (this.pickCount == 1) {
                        if (this.pickFace == 2) {
                            this.tutorialText = loadImage("yanshi3");
                            this.state = 33;
                            return;
                        }
                        this.inputMode = 0;
                        this.pickCount = 0;
                        this.pickFace = 0;
                        this.pickRaise = 0;
                        this.state = 32;
                        return;
                    }
                    this.inputMode = 0;
                    this.pickCount = 0;
                    this.pickFace = 0;
                    this.pickRaise = 0;
                    this.state = 32;
                    return;
                }
                System.out.println("sdfsdfsdfsddddddddddddddddd");
                // menuChoice tells the two paths apart: 1 entered the count picker directly, 3
                // went through the raise picker first.
                if (this.menuChoice == 1) {
                    payCurrentRate(0);
                } else {
                    int add = 0;
                    switch (this.pickRaise) {
                        case 0:
                            add = this.baseRate[this.level - 1] * 2;
                            break;
                        case 1:
                            add = this.baseRate[this.level - 1] * 4;
                            break;
                        case 2:
                            add = this.baseRate[this.level - 1] * 10;
                            break;
                        default:
                            break;
                    }
                    addStake(0, add);
                }
                this.bidCount = this.pickCount;
                this.bidFace = this.pickFace;
                this.inputMode = 0;
                this.pickCount = 0;
                this.pickFace = 0;
                this.pickRaise = 0;
                this.state = 15;
                return;
            case -4:
                this.pickFace++;
                // Right stops at face 5, the highest face.
                if (this.pickFace >= 6) {
                    this.pickFace = 5;
                }
                return;
            case -3:
                // With a higher count any face down to 0 may be claimed; with the same count the
                // face cannot drop to bidFace or below.
                if (this.pickCount > this.bidCount) {
                    this.pickFace--;
                    if (this.pickFace <= 0) {
                        this.pickFace = 0;
                    }
                    return;
                }
                this.pickFace--;
                if (this.pickFace <= this.bidFace + 1) {
                    this.pickFace = this.bidFace + 1;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Keys in state 14. With the in-game menu open, up and down wrap over its three entries and
     * fire resumes, returns to the main menu or quits; key 0 grants rewards and jumps to the won
     * state. Otherwise -6 opens the menu and pauses the chat, and the key goes on to the handler
     * of the current inputMode.
     */
    private void handleGameKey(int key) {
        if (this.menuOpen) {
            if (key == Canvas.KEY_NUM0) {
                grantRewards();
                this.state = 102;
                this.threadMode = 100;
            }
            switch (key) {
                case -5:
                    switch (this.menuIndex) {
                        case 0:
                            // Resuming lets the chat thread post lines again.
                            this.threadMode = 1;
                            this.menuOpen = false;
                            return;
                        case 1:
                            // Stops this round's chat thread before the screen is replaced, and
                            // ends a running trial, saving that.
                            this.threadMode = 100;
                            ScreenManager.current = new MenuScreen(4);
                            if (MenuScreen.trialActive) {
                                MenuScreen.trialActive = false;
                                saveRecord();
                            }
                            return;
                        case 2:
                            MMORPGMidlet.quitApp();
                            return;
                        default:
                            return;
                    }
                case -2:
                    this.menuIndex++;
                    if (this.menuIndex >= 3) {
                        this.menuIndex = 0;
                    }
                    return;
                case -1:
                    this.menuIndex--;
                    if (this.menuIndex < 0) {
                        this.menuIndex = 2;
                    }
                    return;
                default:
                    return;
            }
        }
        // -6 opens the menu and is then also passed to the picker below, where none of the
        // handlers act on it.
        if (key == -6) {
            this.threadMode = 2;
            this.menuOpen = true;
        }
        switch (this.inputMode) {
            case 0:
                handleMenuKey(key);
                return;
            case 1:
                handleStakeKey(key);
                return;
            case 2:
                handleCountKey(key);
                return;
            case 3:
                handleFaceKey(key);
                return;
            default:
                return;
        }
    }

    /**
     * Item grid keys. Left and right wrap across all 16 cells; up and down move one row of 4 and
     * stay put at the edges, so cell 13 going down stays 13. Fire uses the selected item when any
     * are held: a locked item opens the unlock offer in state 98, otherwise its images load and
     * state 19 plays its animation. With none held, fire returns to the table.
     */
    private void handleItemKey(int key) {
        switch (key) {
            case -7:
                this.state = 14;
                return;
            case -5:
                // Animation scratch values are reset before any item starts, so each animation
                // begins at frame 0 and step 0.
                this.itemFrame = 0;
                this.animTick = 0;
                this.itemStep = 0;
                this.itemY = 0;
                this.itemX = 0;
                if (itemCounts[this.selectedItem] > 0) {
                    if (!MenuScreen.allItemsUnlocked && !MenuScreen.itemUnlocked[this.selectedItem]) {
                        chargeMode = 1;
                        this.state = 98;
                        return;
                    }
                    // Each item loads its own images and start position; items 5 and 8 start from
                    // the reset values.
                    switch (this.selectedItem) {
                        case 0:
                            this.itemAnimA = loadImage("countMoney");
                            this.itemAnimB = loadImage("countMoney");
                            this.itemY = screenHeight - this.headHeight - 50;
                            break;
                        case 1:
                            this.itemY = screenHeight - this.headHeight - 85;
                            this.itemAnimA = loadImage("jiuzun");
                            break;
                        case 2:
                            this.itemY = screenHeight - this.headHeight - 85;
                            this.itemAnimA = loadImage("arm1");
                            this.itemAnimB = loadImage("arm2");
                            this.itemAnimC = loadImage("guang");
                            break;
                        case 3:
                            this.itemAnimA = loadImage("dc");
                            this.itemAnimB = loadImage("hand");
                            this.itemX = (screenWidth - this.itemAnimA.getWidth() / 2) / 2 + this.itemAnimA.getWidth() / 2 - 20;
                            this.itemY = (screenHeight - this.itemAnimA.getHeight()) / 2 + this.itemAnimA.getHeight() - 10;
                            break;
                        case 4:
                            this.itemAnimA = loadImage("zhang");
                            this.itemAnimB = loadImage("yin");
                            this.itemY = screenHeight - this.headHeight - 110;
                            break;
                        case 5:
                            this.itemAnimA = loadImage("lb");
                            break;
                        case 6:
                            this.itemY = screenHeight - this.headHeight - 120;
                            this.itemAnimA = loadImage("chou");
                            break;
                        case 7:
                            this.itemY = screenHeight - this.headHeight - 100;
                            this.itemX = 50;
                            this.itemAnimA = loadImage("dcr");
                            break;
                        case 8:
                            this.itemAnimA = loadImage("yun");
                            this.itemAnimB = loadImage("k");
                            this.itemAnimC = loadImage("addMoney");
                            break;
                        default:
                            break;
                    }
                    // The item is spent as soon as its animation starts. Its effect lands when
                    // updateItemAnim or updateItemEffect finishes.
                    this.state = 19;
                    itemCounts[this.selectedItem]--;
                    return;
                }
                this.state = 14;
                return;
            case -4:
                this.selectedItem++;
                if (this.selectedItem > 15) {
                    this.selectedItem = 0;
                }
                return;
            case -3:
                this.selectedItem--;
                if (this.selectedItem < 0) {
                    this.selectedItem = 15;
                }
                return;
            case -2:
                this.selectedItem += 4;
                if (this.selectedItem > 15) {
                    this.selectedItem -= 4;
                }
                return;
            case -1:
                this.selectedItem -= 4;
                if (this.selectedItem < 0) {
                    this.selectedItem += 4;
                }
                return;
            default:
                return;
        }
    }

    private void sendCharge() {
        this.chargeStep = 40;
        this.chargeResult = -2;
        if (chargeMode == 1) {
            switch (chargeOption) {
                case 0:
                    this.chargeResult = MenuScreen.smsSender.sendFullCharge((byte) 14);
                    break;
                case 1:
                    this.chargeResult = MenuScreen.smsSender.sendItemCharge((byte) 13);
                    break;
                default:
                    break;
            }
        }
        switch (this.chargeResult) {
            case -1:
                this.chargeStep = 42;
                return;
            case 0:
                this.chargeStep = 45;
                return;
            case 1:
                this.chargeStep = 44;
                return;
            case 2:
                this.chargeStep = 42;
                return;
            default:
                return;
        }
    }

    /**
     * Key dispatch by state after mapKey. States not handled here ignore keys, so the timed steps
     * in states 0, 1, 3 to 13, 15, 16 and 19 to 21 cannot be skipped.
     */
    public final void handleKey(int rawKey) {
        int key = mapKey(rawKey);
        switch (this.state) {
            case 2:
                // Any key opens the curtain: the 25 px stripes shrink by 1 per tick in state 3, so
                // it takes 25 ticks.
                this.curtainWidth = 25;
                this.state = 3;
                return;
            case 14:
                handleGameKey(key);
                return;
            case 17:
                if (this.isTutorial) {
                    this.rateBoard = loadImage("rateB");
                }
                // Any key leaves the revealed dice for the settlement board.
                this.state = 23;
                return;
            case 18:
                handleItemKey(key);
                updateTipText();
                return;
            case 22:
                // The random event is applied only when the player dismisses it. Events 0, 3 and 6
                // give seat 0 100 gold and the other five take 300. This comes after startRound
                // has dealt, so a fall below 0 only eliminates the player at the next round.
                switch (this.randomEvent) {
                    case 0:
                        this.gold[0] += 100;
                        break;
                    case 1:
                        this.gold[0] -= 300;
                        break;
                    case 2:
                        this.gold[0] -= 300;
                        break;
                    case 3:
                        this.gold[0] += 100;
                        break;
                    case 4:
                        this.gold[0] -= 300;
                        break;
                    case 5:
                        this.gold[0] -= 300;
                        break;
                    case 6:
                        this.gold[0] += 100;
                        break;
                    case 7:
                        this.gold[0] -= 300;
                        break;
                    default:
                        break;
                }
                this.state = 4;
                return;
            case 23:
                // Tutorial settlement: -7 replays the scripted round from full gold, -6 leaves for
                // the menu.
                if (this.isTutorial) {
                    switch (key) {
                        case -7:
                            this.threadMode = 100;
                            startRound();
                            this.tutorialText = loadImage("yanshi1");
                            for (int i = 0; i < 4; i++) {
                                this.gold[i] = this.startGold[this.level - 1];
                                this.stakes[i] = this.baseRate[this.level - 1];
                                this.finished[i] = false;
                            }
                            this.state = 30;
                            break;
                        case -6:
                            this.threadMode = 100;
                            MenuScreen.returnPage = 1;
                            ScreenManager.current = new MenuScreen(4);
                            return;
                        default:
                            break;
                    }
                    return;
                }
                // Each seat still in the round gets the share endRound computed; the round loser
                // and seats that gave up get nothing back of what they paid.
                for (int i = 0; i < 4; i++) {
                    if (!this.finished[i] && !this.eliminated[i]) {
                        this.gold[i] += this.share;
                    }
                }
                // Win and lose rules by seat. Player gold of 0 or less loses first at every level.
                // Levels 2, 3, 5 and 6 are won when seat 2 is down, 7 and 10 when seats 1 to 3 all
                // are, 9 when seats 1 and 3 are, and level 1 when any opponent is.
                switch (this.level) {
                    case 1:
                        if (this.gold[0] <= 0) {
                            this.result = 1;
                            break;
                        }
                        for (int i = 1; i < 4; i++) {
                            if (this.gold[i] <= 0) {
                                this.result = 2;
                            }
                        }
                        break;
                    case 2:
                        if (this.gold[0] <= 0) {
                            this.result = 1;
                            break;
                        }
                        if (this.gold[2] <= 0) {
                            this.result = 2;
                        }
                        break;
                    case 3:
                        if (this.gold[0] <= 0) {
                            System.out.println(" \u6e38\u620f\u7ed3\u675f");
                            this.result = 1;
                            break;
                        }
                        if (this.gold[2] <= 0) {
                            this.result = 2;
                        }
                        break;
                    case 4:
                    case 8:
                        if (this.gold[0] <= 0) {
                            this.result = 1;
                            break;
                        }
                        // Order rule for levels 4 and 8: seat 3 down while seat 1 still has gold
                        // loses the table. Seat 1 down first and seat 3 later wins, and both going
                        // down in the same settlement also wins.
                        if (this.gold[1] > 0 && this.gold[3] <= 0) {
                            this.result = 1;
                            break;
                        }
                        if (this.gold[1] <= 0 && this.gold[3] <= 0) {
                            this.result = 2;
                        }
                        break;
                    case 5:
                    case 6:
                        if (this.gold[0] <= 0) {
                            this.result = 1;
                            break;
                        }
                        if (this.gold[2] <= 0) {
                            this.result = 2;
                        }
                        break;
                    case 7:
                        if (this.gold[0] <= 0) {
                            this.result = 1;
                            break;
                        }
                        if (this.gold[2] <= 0 && this.gold[3] <= 0 && this.gold[1] <= 0) {
                            this.result = 2;
                        }
                        break;
                    case 9:
                        if (this.gold[0] <= 0) {
                            this.result = 1;
                            break;
                        }
                        if (this.gold[1] <= 0 && this.gold[3] <= 0) {
                            this.result = 2;
                        }
                        break;
                    case 10:
                        if (this.gold[0] <= 0) {
                            this.result = 1;
                            break;
                        }
                        if (this.gold[1] <= 0 && this.gold[3] <= 0 && this.gold[2] <= 0) {
                            this.result = 2;
                        }
                        break;
                    default:
                        break;
                }
                // Expressions for the next screens: seats with gold show frames 0 to 1, or 4 to 9
                // for the round loser, and seats at 0 or less show frames 2 to 3; updateFaceStates
                // keeps each seat inside its range.
                for (int i = 0; i < 4; i++) {
                    if (this.gold[i] > 0) {
                        if (this.roundLoser == i) {
                            this.faceFrames[i] = 4;
                        } else {
                            this.faceFrames[i] = 0;
                        }
                    } else {
                        this.faceFrames[i] = 2;
                    }
                }
                // The table goes on: a new round is dealt and, 1 time in 5, a random event panel
                // shows before the lids drop.
                if (this.result == 0) {
                    startRound();
                    this.state = 4;
                    if (random(5) == 1) {
                        this.eventPanelHalfWidth = 0;
                        this.randomEvent = random(8);
                        this.state = 21;
                    }
                    return;
                }
                // Lost: state 101 waits for a key and returns to the menu.
                if (this.result == 1) {
                    this.state = 101;
                    onGameOver();
                    return;
                }
                // Won: a dungeon table also grants rewards, which state 102 lists.
                if (this.result == 2) {
                    this.state = 102;
                    if (this.isDungeon) {
                        grantRewards();
                    }
                    onGameOver();
                }
                return;
            // Tutorial intro: panel 30 leads to 31, and 31 starts the lid drop.
            case 30:
                this.tutorialText = loadImage("yanshi2");
                this.state = 31;
                return;
            case 31:
                this.state = 4;
                return;
            // A wrong tutorial claim goes back to the turn so the player can try again.
            case 32:
                this.state = 14;
                return;
            case 33:
                // Commits the scripted tutorial bid the same way handleFaceKey commits a normal
                // one.
                if (this.menuChoice == 1) {
                    payCurrentRate(0);
                } else {
                    int add = 0;
                    switch (this.pickRaise) {
                        case 0:
                            add = this.baseRate[this.level - 1] * 2;
                            break;
                        case 1:
                            add = this.baseRate[this.level - 1] * 4;
                            break;
                        case 2:
                            add = this.baseRate[this.level - 1] * 10;
                            break;
                        default:
                            break;
                    }
                    addStake(0, add);
                }
                this.bidCount = this.pickCount;
                this.bidFace = this.pickFace;
                this.inputMode = 0;
                this.pickCount = 0;
                this.pickFace = 0;
                this.pickRaise = 0;
                this.state = 15;
                return;
            // Swaps in the next tutorial board and text and resumes the turn, where seat 3 calls.
            case 34:
                this.rateBoard = loadImage("rateB2");
                this.tutorialText = loadImage("yanshi5");
                this.state = 14;
                return;
            case 98:
                // Unlock offer: up and down toggle between options 0 and 1, -6 prepares and moves
                // to state 99 with chargeOption set from the choice, and -7 from an item offer
                // returns to the table.
                switch (key) {
                    case -7:
                        switch (chargeMode) {
                            case 0:
                                return;
                            case 1:
                                restoreAfterCharge();
                                this.state = 14;
                                return;
                            default:
                                return;
                        }
                    case -6:
                        prepareCharge();
                        this.state = 99;
                        switch (this.chargeChoice) {
                            case 0:
                                chargeOption = 0;
                                return;
                            case 1:
                                chargeOption = 1;
                                break;
                            default:
                                break;
                        }
                        return;
                    case -2:
                        if (this.chargeChoice == 1) {
                            this.chargeChoice = 0;
                            return;
                        }
                        this.chargeChoice++;
                        return;
                    case -1:
                        if (this.chargeChoice == 0) {
                            this.chargeChoice = 1;
                            return;
                        }
                        this.chargeChoice--;
                        return;
                    default:
                        break;
                }
                return;
            case 99:
                // Sending steps: -6 on step 41 or 40 starts sendCharge on a new thread, so the
                // canvas keeps drawing step 40 while it runs; -7 backs out toward step 41, and
                // from 41 back to the offer.
                switch (this.chargeStep) {
                    case 40:
                        if (key == -6) {
                            this.chargeStep = 40;
                            new Thread() {
                                public final void run() {
                                    sendCharge();
                                }
                            }.start();
                        }
                        return;
                    case 41:
                        if (key == -6) {
                            this.chargeStep = 40;
                            new Thread() {
                                public final void run() {
                                    sendCharge();
                                }
                            }.start();
                            return;
                        }
                        if (key == -7) {
                            this.state = 98;
                        }
                        return;
                    case 42:
                        if (key == -6) {
                            this.chargeStep = 43;
                            // Step 43 shows the service page while openService opens the address
                            // from AppInfo.
                            openService(AppInfo.serviceAddress);
                        }
                        if (key == -7) {
                            this.chargeStep = 41;
                        }
                        return;
                    case 43:
                        if (key == -7) {
                            this.chargeStep = 41;
                        }
                        return;
                    case 44:
                        if (key == -7) {
                            this.chargeStep = 41;
                        }
                        return;
                    case 45:
                        if (key == -7) {
                            switch (chargeMode) {
                                case 1:
                                    switch (chargeOption) {
                                        case 0:
                                            // Success unlocks all items for option 0 or only the
                                            // selected item for option 1, saves, and returns to
                                            // the item grid.
                                            MenuScreen.allItemsUnlocked = true;
                                            break;
                                        case 1:
                                            MenuScreen.itemUnlocked[this.selectedItem] = true;
                                            break;
                                        default:
                                            break;
                                    }
                                    saveRecord();
                                    restoreAfterCharge();
                                    this.state = 18;
                                    break;
                                default:
                                    break;
                            }
                            this.chargeStep = 41;
                        }
                        return;
                    default:
                        break;
                }
                return;
            // Any key on the lost screen frees the images and returns to the menu.
            case 101:
                releaseImages();
                ScreenManager.current = new MenuScreen(4);
                return;
            // After a win, dungeon play returns to the menu and story play to the level screen for
            // this level.
            case 102:
                releaseImages();
                if (this.isDungeon) {
                    ScreenManager.current = new MenuScreen(4);
                } else {
                    ScreenManager.current = new LevelScreen(this.level);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Drops references to the table images before the screen is replaced, so the memory can be
     * reclaimed.
     */
    private void releaseImages() {
        this.tutorialKeys = null;
        this.noItemHint = null;
        this.confirmKey = null;
        this.tutorialText = null;
        this.rateBoard = null;
        this.rateLabels = null;
        this.levBorder = null;
        this.levBorder2 = null;
        this.randomEvents = null;
        this.dealerMark = null;
        this.itemIcons = null;
        this.rewardTitle = null;
        this.heads = null;
        this.dice = null;
        this.diceCup = null;
        this.table = null;
        this.chooseBorder = null;
        this.borderLight = null;
        this.chooseBg = null;
        this.chooseFont = null;
        this.headNames = null;
        this.goldIcon = null;
        this.bigDigits = null;
        this.arrows = null;
        this.countUnit = null;
        this.smallDigits = null;
        this.bubble = null;
        this.callBluffText = null;
        this.giveUpText = null;
        this.stakeIcon = null;
        this.infoBorder = null;
        this.infoLabels = null;
        this.itemAnimA = null;
        this.itemAnimB = null;
        this.itemAnimC = null;
        this.charmAnim = null;
        this.panel = null;
        this.itemGridBg = null;
        this.itemCursor = null;
        this.itemNames = null;
        this.startText = null;
        this.resultText = null;
        this.dialogBorder = null;
        this.menuHint = null;
        this.loadingBg = null;
        this.loadingAnim = null;
        this.menuArrow = null;
        this.gameMenu = null;
        for (int i = 0; i < 4; i++) {
            this.faces[i] = null;
        }
        this.faceBorder = null;
        this.smallDigits2 = null;
    }

    /**
     * Advances the loading animation one of its 3 frames every 2 ticks and loads one more image
     * group after each full cycle of 6 ticks. Once loadNextResource reports loaded, the flag is
     * cleared and state 2 waits for a key.
     */
    private void tickLoading() {
        this.tick++;
        if (this.tick >= 2) {
            this.tick = 0;
            this.loadFrame++;
            if (this.loadFrame == 3) {
                this.loadFrame = 0;
                loadNextResource();
                if (this.loaded) {
                    this.loaded = false;
                    this.state = 2;
                }
            }
        }
    }

    // loads one group of images per call so the loading bar can advance
    private void loadNextResource() {
        switch (this.loadStep) {
            case 0:
                if (this.isDungeon) {
                    // The dungeon mode draws table1..table9. A rolled 0 becomes 1, so table1 is
                    // twice as likely.
                    int tableNo = random(10);
                    if (tableNo == 0) {
                        tableNo = 1;
                    }
                    this.table = loadImage("table" + tableNo);
                    break;
                }
                this.table = loadImage("table" + this.level);
                break;
            case 1:
                this.heads = loadImage("head1");
                break;
            case 2:
                this.itemIcons = loadImage("items");
                break;
            case 3:
                this.dice = loadImage("saizi");
                this.noItemHint = loadImage("it");
                break;
            case 4:
                this.diceCup = loadImage("saizhong");
                break;
            case 5:
                this.chooseBorder = loadImage("chooseBorder");
                break;
            case 6:
                this.borderLight = loadImage("borderLight");
                break;
            case 7:
                this.chooseBg = loadImage("chooseBG");
                if (this.isTutorial) {
                    this.tutorialText = loadImage("yanshi1");
                    this.confirmKey = loadImage("sure5");
                    this.tutorialKeys = loadImage("anjiang");
                }
                break;
            case 8:
                this.chooseFont = loadImage("chooseFont");
                break;
            case 9:
                this.headNames = loadImage("headName");
                break;
            case 10:
                this.goldIcon = loadImage("gold");
                this.crossMark = loadImage("cha2");
                break;
            case 11:
                this.bigDigits = loadImage("bigNum");
                this.rateLabels = loadImage("rateF");
                break;
            case 12:
                this.rateBoard = loadImage("rateB");
                this.arrows = loadImage("LRArrow");
                break;
            case 13:
                this.rewardTitle = loadImage("tempFont");
                this.smallDigits2 = loadImage("smallNum2");
                break;
            case 14:
                this.countUnit = loadImage("ge");
                this.itemNames = loadImage("itemFont");
                break;
            case 15:
                this.smallDigits = loadImage("smallNum");
                this.itemLockedMask = loadImage("itemtt");
                break;
            case 16:
                this.bubble = loadImage("gzdh");
                this.dealerMark = loadImage("zhuang");
                break;
            case 17:
                this.callBluffText = loadImage("buxing");
                this.levBorder2 = loadImage("levBorder2");
                break;
            case 18:
                this.giveUpText = loadImage("fangqi");
                this.itemGridBg = loadImage("gy2");
                this.itemCursor = loadImage("itemChoose");
                break;
            case 19:
                this.stakeIcon = loadImage("jiazhu");
                this.faceBorder = loadImage("xiangkuang");
                break;
            case 20:
                this.levBorder = loadImage("levBorder");
                this.infoBorder = loadImage("border2");
                break;
            case 21:
                this.randomEvents = loadImage("suiji");
                this.infoLabels = loadImage("hzg");
                break;
            case 22:
                this.charmAnim = loadImage("cy");
                this.resultText = loadImage("overFont");
                break;
            case 23:
                this.panel = loadImage("gy");
                break;
            case 24:
                this.dialogBorder = loadImage("dailogBorder");
                this.menuHint = loadImage("jiantou");
                break;
            // Step 25 loads the menu images and sets loaded; loadStep stays at 25 so the loading
            // text shows 100.
            default:
                this.loadStep = 25;
                this.menuArrow = loadImage("menuArrow");
                this.gameMenu = loadImage("gameMenu");
                this.loaded = true;
                break;
        }
        if (!this.loaded) {
            this.loadStep++;
        }
    }

    /**
     * Counts calls in the shared tick field and switches to next after the given number, resetting
     * tick. Example: waitThenSetState(2, 6) from state 5 changes state on the second call.
     */
    private void waitThenSetState(int ticks, int next) {
        this.tick++;
        if (this.tick >= ticks) {
            this.state = next;
            this.tick = 0;
        }
    }

    /**
     * Cycles the highlight frame 0 to 4, one step every 3 ticks.
     */
    private void tickFlash() {
        this.flashTick++;
        if (this.flashTick >= 3) {
            this.flashTick = 0;
            this.flashFrame++;
            if (this.flashFrame == 5) {
                this.flashFrame = 0;
            }
        }
    }

    /**
     * Item effect: sets all five of the player's dice to one face and recounts faceTotals over
     * seats still in play, so opponent claims and the final check see the new dice. Face 0 gives
     * five wilds and face 5 five sixes.
     */
    private void setPlayerDice(int face) {
        for (int i = 0; i < 5; i++) {
            this.hands[0][i] = face;
        }
        this.faceTotals = new int[6];
        for (int i = 0; i < 4; i++) {
            if (!this.eliminated[i]) {
                for (int j = 0; j < 5; j++) {
                    this.faceTotals[this.hands[i][j]]++;
                }
            }
        }
    }

    /**
     * Item effect: rerolls the player's five dice and recounts faceTotals the same way as
     * setPlayerDice.
     */
    private void rollRandomDice() {
        for (int i = 0; i < 5; i++) {
            this.hands[0][i] = random(6);
        }
        this.faceTotals = new int[6];
        for (int i = 0; i < 4; i++) {
            if (!this.eliminated[i]) {
                for (int j = 0; j < 5; j++) {
                    this.faceTotals[this.hands[i][j]]++;
                }
            }
        }
    }

    /**
     * Per-tick step of the current state. States 5 to 12 shake the cups: each pair of states moves
     * them 2 ticks in one direction, and the eight states cancel out, so the cups end where they
     * started. States 15 and 16 hold the claim bubble for 5 and 50 ticks before the turn moves on
     * or the round ends.
     */
    public final void update() {
        // The trial ends 80 s (80000 ms) after the game started, and the end is saved.
        if (!this.isTutorial && System.currentTimeMillis() - MenuScreen.gameStartTime > 80000L && MenuScreen.trialActive) {
            MenuScreen.trialActive = false;
            saveRecord();
        }
        // currentLevel is the level passed in, before the dungeon and tutorial overrides. Without
        // a trial, a full unlock or a level unlock, play stops and the unlock screen is shown
        // below.
        if (MenuScreen.trialActive || MenuScreen.fullUnlocked || MenuScreen.levelUnlocked[currentLevel]) {
            switch (this.state) {
                case 0:
                    waitThenSetState(30, 1);
                    return;
                case 1:
                    tickLoading();
                    return;
                case 3:
                    this.curtainWidth--;
                    if (this.curtainWidth <= 0) {
                        if (this.isTutorial) {
                            this.state = 30;
                            return;
                        }
                        this.state = 4;
                    }
                    return;
                case 4:
                    // Lids fall 3 px per tick from 30 px above their cups until 3 px above, 9
                    // ticks, where drawTableWithCups draws them fixed. The equality test works
                    // because the 27 px gap is a multiple of 3.
                    this.lid0Y += 3;
                    this.lid1Y += 3;
                    this.lid2Y += 3;
                    this.lid3Y += 3;
                    if (this.lid0Y == this.cup0Y - 3) {
                        this.state = 5;
                    }
                    return;
                case 5:
                    // shakeCount grows on each tick in state 5 only, twice per pass through 5 to
                    // 12; the seventh tick, on the fourth pass, ends the shake before moving,
                    // after three full loops.
                    this.shakeCount++;
                    if (this.shakeCount >= 7) {
                        this.shakeCount = 0;
                        this.state = 13;
                        return;
                    }
                    this.cup0X -= 4;
                    this.cup0Y += 2;
                    this.cup1X -= 2;
                    this.cup1Y++;
                    this.cup2X -= 2;
                    this.cup2Y++;
                    this.cup3X -= 2;
                    this.cup3Y++;
                    waitThenSetState(2, 6);
                    return;
                case 6:
                    this.cup0X -= 4;
                    this.cup0Y += 2;
                    this.cup1X -= 2;
                    this.cup1Y++;
                    this.cup2X -= 2;
                    this.cup2Y++;
                    this.cup3X -= 2;
                    this.cup3Y++;
                    waitThenSetState(2, 7);
                    return;
                case 7:
                    this.cup0X += 4;
                    this.cup0Y += 2;
                    this.cup1X += 2;
                    this.cup1Y++;
                    this.cup2X += 2;
                    this.cup2Y++;
                    this.cup3X += 2;
                    this.cup3Y++;
                    waitThenSetState(2, 8);
                    return;
                case 8:
                    this.cup0X += 4;
                    this.cup0Y += 2;
                    this.cup1X += 2;
                    this.cup1Y++;
                    this.cup2X += 2;
                    this.cup2Y++;
                    this.cup3X += 2;
                    this.cup3Y++;
                    waitThenSetState(2, 9);
                    return;
                case 9:
                    this.cup0X += 4;
                    this.cup0Y -= 2;
                    this.cup1X += 2;
                    this.cup1Y--;
                    this.cup2X += 2;
                    this.cup2Y--;
                    this.cup3X += 2;
                    this.cup3Y--;
                    waitThenSetState(2, 10);
                    return;
                case 10:
                    this.cup0X += 4;
                    this.cup0Y -= 2;
                    this.cup1X += 2;
                    this.cup1Y--;
                    this.cup2X += 2;
                    this.cup2Y--;
                    this.cup3X += 2;
                    this.cup3Y--;
                    waitThenSetState(2, 11);
                    return;
                case 11:
                    this.cup0X -= 4;
                    this.cup0Y -= 2;
                    this.cup1X -= 2;
                    this.cup1Y--;
                    this.cup2X -= 2;
                    this.cup2Y--;
                    this.cup3X -= 2;
                    this.cup3Y--;
                    waitThenSetState(2, 12);
                    return;
                case 12:
                    this.cup0X -= 4;
                    this.cup0Y -= 2;
                    this.cup1X -= 2;
                    this.cup1Y--;
                    this.cup2X -= 2;
                    this.cup2Y--;
                    this.cup3X -= 2;
                    this.cup3Y--;
                    waitThenSetState(2, 5);
                    return;
                case 13:
                    // The player's cup slides down and right by 3 and 6 px per tick until either
                    // coordinate reaches its target, then snaps to it.
                    this.cup0X += 3;
                    this.cup0Y += 6;
                    if (this.cup0X < this.cupTargetX && this.cup0Y < this.cupTargetY) {
                        return;
                    }
                    this.cup0X = this.cupTargetX;
                    this.cup0Y = this.cupTargetY;
                    this.state = 14;
                    return;
                case 14:
                    tickFlash();
                    // An opponent's move is decided in a single tick; on the player's turn this
                    // state waits for keys.
                    if (this.turn != 0) {
                        decideAction();
                        this.state = 15;
                    }
                    return;
                case 15:
                    this.animTick++;
                    if (this.animTick >= 5) {
                        this.animTick = 0;
                        this.bubbleFrame = 0;
                        this.state = 16;
                    }
                    return;
                case 16:
                    this.animTick++;
                    if (this.animTick >= 50) {
                        this.animTick = 0;
                        // After the bubble: a call by the player or an opponent ends the round and
                        // stops the chat thread; any other action moves the turn on.
                        if (this.turn == 0) {
                            if (this.menuChoice == 2) {
                                endRound();
                                this.state = 17;
                                this.threadMode = 100;
                                return;
                            }
                            nextPlayer();
                            return;
                        }
                        if (this.aiAction == 3) {
                            endRound();
                            this.state = 17;
                            this.threadMode = 100;
                            return;
                        }
                        nextPlayer();
                        // In the tutorial, the panel before seat 3's call is shown as soon as the
                        // turn reaches seat 3.
                        if (this.isTutorial && this.turn == 3) {
                            this.tutorialText = loadImage("yanshi4");
                            this.state = 34;
                            return;
                        }
                    }
                    return;
                case 17:
                    updateFaceStates();
                    return;
                case 18:
                    // Scrolls the item tip 3 px per tick and restarts it once it has fully passed,
                    // see updateTipText.
                    this.tipX -= 3;
                    this.tipOffset += 3;
                    if (this.tipOffset >= this.tipEnd) {
                        updateTipText();
                    }
                    return;
                case 19:
                    updateItemAnim();
                    return;
                case 20:
                    updateItemEffect();
                    return;
                case 21:
                    // The panel widens by 5 per tick; at the end it is set to half of levBorder2's
                    // width plus 6 and waits for a key.
                    this.eventPanelHalfWidth += 5;
                    if (this.eventPanelHalfWidth >= this.levBorder2.getWidth() / 2) {
                        this.eventPanelHalfWidth = this.levBorder2.getWidth() / 2 + 6;
                        this.state = 22;
                    }
                    return;
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                    // Tutorial panels only blink the confirm key; handleKey moves them on.
                    this.keyBlink++;
                    if (this.keyBlink >= 3) {
                        this.keyBlink = 0;
                    }
                    return;
                case 101:
                    updateFaceStates();
                    return;
                case 102:
                    updateFaceStates();
                    return;
                default:
                    return;
            }
        }
        releaseImages();
        chargeMode = 0;
        ScreenManager.current = new MenuScreen(98);
    }

    private void clearItemImages() {
        this.itemAnimA = null;
        this.itemAnimB = null;
        this.itemAnimC = null;
    }

    /**
     * Per-tick item animation for state 19. Most items hand over to updateItemEffect in state 20,
     * which applies the effect; item 5 reveals the dice at once and item 7 pays out and restarts
     * the round here.
     */
    private void updateItemAnim() {
        switch (this.selectedItem) {
            // Item 0 flips between two frames every 3 ticks, 20 times, 60 ticks in all.
            case 0:
                this.animTick++;
                if (this.animTick >= 3) {
                    this.animTick = 0;
                    this.itemFrame = this.itemFrame == 0 ? 1 : 0;
                    this.itemStep++;
                    if (this.itemStep >= 20) {
                        this.itemStep = 0;
                        this.state = 20;
                        return;
                    }
                }
                return;
            // Item 1 hops 5 px up and back down every 3 ticks, three times.
            case 1:
                this.animTick++;
                if (this.animTick >= 3) {
                    this.animTick = 0;
                    if (this.itemFrame == 0) {
                        this.itemY -= 5;
                        this.itemFrame = 1;
                        return;
                    }
                    this.itemY += 5;
                    this.itemFrame = 0;
                    this.itemStep++;
                    if (this.itemStep >= 3) {
                        this.state = 20;
                        return;
                    }
                }
                return;
            // Item 2 slides its two images 5 px per tick toward each other until 30, 6 ticks.
            case 2:
                this.itemStep += 5;
                if (this.itemStep >= 30) {
                    this.state = 20;
                }
                return;
            // Item 3 shows frame 0 and then frame 1 for 10 ticks each.
            case 3:
                this.animTick++;
                if (this.animTick >= 10) {
                    this.animTick = 0;
                    if (this.itemFrame == 1) {
                        this.itemFrame = 0;
                        this.state = 20;
                        return;
                    }
                    this.itemFrame = 1;
                }
                return;
            // Item 4 moves down 2 px per tick for 10 ticks. itemX then holds itemY + 20, the y
            // where render draws the second image in state 20.
            case 4:
                this.itemY += 2;
                this.itemStep++;
                if (this.itemStep >= 10) {
                    this.itemX = this.itemY + 20;
                    this.itemStep = 0;
                    this.state = 20;
                }
                return;
            case 5:
                this.revealAll = true;
                clearItemImages();
                this.state = 14;
                return;
            case 6:
                this.animTick++;
                if (this.animTick >= 3) {
                    this.animTick = 0;
                    this.itemFrame++;
                    if (this.itemFrame == 6) {
                        this.state = 20;
                        return;
                    }
                }
                return;
            // Item 7 moves right 2 px per tick; once it is 50 px from the right edge the player
            // gains roundTotal, every seat's payments this round, and a new round is dealt.
            case 7:
                this.animTick++;
                if (this.animTick >= 2) {
                    this.animTick = 0;
                    this.itemFrame = this.itemFrame == 0 ? 1 : 0;
                }
                this.itemX += 2;
                if (this.itemX >= screenWidth - 50) {
                    this.gold[0] += this.roundTotal;
                    clearItemImages();
                    startRound();
                    this.state = 4;
                }
                return;
            // Item 8 plays four frames of 2 ticks each.
            case 8:
                this.animTick++;
                if (this.animTick >= 2) {
                    this.animTick = 0;
                    this.itemFrame++;
                    if (this.itemFrame == 4) {
                        this.itemFrame = 0;
                        this.state = 20;
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Per-tick item effect for state 20; each case ends by applying the item and returning to
     * state 14.
     */
    private void updateItemEffect() {
        switch (this.selectedItem) {
            // Item 0: the image rises 3 px per tick, with a frame every 3 ticks; after 4 frames,
            // 12 ticks, the player gains 100.
            case 0:
                this.itemStep++;
                this.itemY -= 3;
                if (this.itemStep == 3) {
                    this.itemStep = 0;
                    this.itemFrame++;
                    if (this.itemFrame == 4) {
                        this.itemFrame = 0;
                        this.gold[0] += 100;
                        clearItemImages();
                        this.state = 14;
                        return;
                    }
                }
                break;
            // Item 1: after 3 frames of 4 ticks the player's dice are rerolled.
            case 1:
                this.animTick++;
                if (this.animTick >= 4) {
                    this.animTick = 0;
                    this.itemFrame++;
                    if (this.itemFrame == 3) {
                        rollRandomDice();
                        clearItemImages();
                        this.state = 14;
                        return;
                    }
                }
                break;
            // Item 2: after 2 frames of 4 ticks all the player's dice become the wild face.
            case 2:
                this.animTick++;
                if (this.animTick >= 4) {
                    this.animTick = 0;
                    this.itemFrame++;
                    if (this.itemFrame == 2) {
                        setPlayerDice(0);
                        clearItemImages();
                        this.state = 14;
                        return;
                    }
                }
                break;
            // Item 3: the charm moves 2 px up and right per tick, 4 frames of 5 ticks, and then
            // opponents follow.
            case 3:
                this.itemX += 2;
                this.itemY -= 2;
                this.itemStep++;
                if (this.itemStep >= 5) {
                    this.itemStep = 0;
                    this.itemFrame++;
                    if (this.itemFrame == 4) {
                        clearItemImages();
                        this.state = 14;
                        this.allFollow = true;
                        return;
                    }
                }
                break;
            // Item 4: the image rises 4 px per tick, switches to frame 1 on tick 3, and on tick 7
            // all the player's dice become sixes.
            case 4:
                this.itemY -= 4;
                this.itemStep++;
                if (this.itemStep >= 3) {
                    this.itemFrame = 1;
                }
                if (this.itemStep >= 7) {
                    setPlayerDice(5);
                    clearItemImages();
                    this.state = 14;
                    return;
                }
                break;
            // Item 6 plays its animation backwards from the frame state 19 reached; once it passes
            // frame 0, opponents are confused.
            case 6:
                this.animTick++;
                if (this.animTick >= 3) {
                    this.animTick = 0;
                    this.itemFrame--;
                    if (this.itemFrame < 0) {
                        this.confused = true;
                        clearItemImages();
                        this.state = 14;
                        return;
                    }
                }
                break;
            // Item 8: after 4 frames of 5 ticks each of seats 1 to 3 loses 10, eliminated ones
            // included, and the player gains 30.
            case 8:
                this.animTick++;
                if (this.animTick >= 5) {
                    this.animTick = 0;
                    this.itemFrame++;
                    if (this.itemFrame == 4) {
                        for (int i = 1; i < 4; i++) {
                            if (this.gold[i] < 0) {
                                this.gold[i] = this.gold[i] - 10;
                            } else {
                                this.gold[i] = this.gold[i] - 10;
                            }
                        }
                        if (this.gold[0] < 0) {
                            this.gold[0] = this.gold[0] + 30;
                        } else {
                            this.gold[0] = this.gold[0] + 30;
                        }
                        clearItemImages();
                        this.state = 14;
                    }
                }
                this.itemY += 2;
                break;
            default:
                break;
        }
    }

    /**
     * Seat before player in index order that is still in the round, wrapping 0 to 3. endRound uses
     * it to find the seat whose claim is being called.
     */
    private int prevActivePlayer(int player) {
        int p = player - 1;
        if (p < 0) {
            p = 3;
        }
        if (this.finished[p] || this.eliminated[p]) {
            p = prevActivePlayer(p);
        }
        return p;
    }

    /**
     * Settles the call. If the table holds at least the claimed count of the claimed face,
     * counting wilds, the claim stands and the caller in turn loses; otherwise the claimer, the
     * previous active seat, loses. The loser is marked finished and the pot is split among seats
     * still in the round. Example: a claim of 5 fours with three 4s and one wild finds 4 dice, so
     * the claimer loses.
     */
    private void endRound() {
        if (countWithWild(this.bidFace) >= this.bidCount + 1) {
            System.out.println("winner is " + this.turn);
            this.finished[this.turn] = true;
            this.roundLoser = this.turn;
        } else {
            this.roundLoser = prevActivePlayer(this.turn);
            this.finished[this.roundLoser] = true;
            System.out.println("lose is " + this.roundLoser);
        }
        if (this.roundLoser == 0) {
            playSound("lose", 1);
        } else {
            playSound("win", 1);
        }
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (!this.finished[i] && !this.eliminated[i]) {
                count++;
            }
        }
        // When the player gives up with one opponent left, that seat calls alone and loses to
        // itself. It takes the whole pot instead, and the player, who gave up, is the loser.
        if (count == 0) {
            this.finished[this.roundLoser] = false;
            this.roundLoser = 0;
            count = 1;
        }
        // This is integer division. Example: a pot of 100 over 3 remaining seats gives a share of
        // 33 each, and the remainder of 1 is not paid out.
        this.share = this.pot / count;
        System.out.println("totalRate is " + this.pot + " count is " + count + " every one get is " + this.share);
    }

    /**
     * Every 3 ticks each portrait advances one frame and wraps inside its range: 0 to 1 for seats
     * with gold, 4 to 9 for a round loser with gold, 2 to 3 for seats at 0 or less.
     */
    private void updateFaceStates() {
        this.faceTick++;
        if (this.faceTick >= 3) {
            this.faceTick = 0;
            for (int i = 0; i < 4; i++) {
                this.faceFrames[i]++;
                if (this.gold[i] > 0) {
                    if (this.roundLoser == i) {
                        if (this.faceFrames[i] >= 10) {
                            this.faceFrames[i] = 4;
                        }
                    } else if (this.faceFrames[i] >= 2) {
                        this.faceFrames[i] = 0;
                    }
                } else if (this.faceFrames[i] >= 4) {
                    this.faceFrames[i] = 2;
                }
            }
        }
    }

    /**
     * The loading strip has 3 frames, a third of its width each, picked by loadFrame. The tutorial
     * draws it 200 px above the bottom; other modes use 80 px and add the level's two texts.
     */
    private void drawLoadingScreen(Graphics g) {
        g.drawImage(this.loadingBg, 0, 0, 0);
        int bottomGap;
        if (this.isTutorial) {
            bottomGap = 200;
        } else {
            bottomGap = 80;
        }
        drawFrame(this.loadingAnim, this.loadFrame, (screenWidth - this.loadingAnim.getWidth() / 3) / 2, screenHeight - bottomGap, this.loadingAnim.getWidth() / 3, this.loadingAnim.getHeight(), 0, g);
        if (!this.isTutorial) {
            g.setColor(0xFFFFFF);
            drawWrappedText(g, this.winGoals[this.level - 1], 10, 60, 24);
            drawWrappedText(g, this.loseConditions[this.level - 1], 10, 200, 24);
        }
    }

    private void drawTable(Graphics g) {
        g.drawImage(this.table, 0, 0, 0);
    }

    /**
     * 15 black stripes start every 20 px, each curtainWidth wide. At 25 they overlap and cover the
     * first 305 px, and once the width falls below 20 gaps open between them.
     */
    private void drawCurtain(Graphics g) {
        g.setColor(0);
        for (int i = 0; i < 15; i++) {
            g.fillRect(i * 20, 0, this.curtainWidth, screenHeight);
        }
        g.setColor(0xFFFFFF);
    }

    /**
     * Draws the table and the four seat panels, seat 0 bottom, 1 right, 2 top, 3 left, each with
     * portrait, name, stake and gold, and the dealer mark beside the dealer. The top left box
     * shows pot, rate and the claim, with count and face drawn one higher than stored. Negative
     * gold draws frame 10 of the digit strip before the absolute value. Seats 1 to 3 also get the
     * cross when eliminated and the charm while allFollow is set.
     */
    private void drawPlayerPanels(Graphics g) {
        drawTable(g);
        drawFrame(this.infoBorder, 0, 5, 5, 75, 21, 0, g);
        drawFrame(this.infoBorder, 0, 5, 5 + this.infoBorder.getHeight() / 2, this.infoBorder.getWidth(), this.infoBorder.getHeight() / 2, 0, g);
        drawFrame(this.infoBorder, 0, 5, 5 + this.infoBorder.getHeight(), this.infoBorder.getWidth(), this.infoBorder.getHeight() / 2, 1, g);
        drawFrame(this.infoLabels, 0, 15, 9, this.infoLabels.getWidth() / 3, this.infoLabels.getHeight(), 0, g);
        drawFrame(this.infoLabels, 1, 15, 9 + this.infoBorder.getHeight() / 2, this.infoLabels.getWidth() / 3, this.infoLabels.getHeight(), 0, g);
        drawNumber(g, this.pot, 30, 20, 7, 9, this.smallDigits);
        drawNumber(g, this.currentRate, 30, 20 + this.infoBorder.getHeight() / 2, 7, 9, this.smallDigits);
        drawNumber(g, this.bidCount + 1, 15, 20 + this.infoBorder.getHeight(), 7, 9, this.smallDigits);
        drawFrame(this.infoLabels, 2, 28, 9 + this.infoBorder.getHeight(), this.infoLabels.getWidth() / 3, this.infoLabels.getHeight(), 0, g);
        drawNumber(g, this.bidFace + 1, 43, 20 + this.infoBorder.getHeight(), 7, 9, this.smallDigits);
        // player at the bottom
        drawFrame(this.heads, this.headIndex[0] % 7, (screenWidth - this.headWidth) / 2, screenHeight - this.headHeight - 50, this.headWidth, this.headHeight, this.headIndex[0] / 7, g);
        g.drawImage(this.stakeIcon, (screenWidth - this.headWidth) / 2 + this.headWidth, screenHeight - this.headHeight - 50, 0);
        drawNumber(g, this.stakes[0], (screenWidth - this.headWidth) / 2 + this.headWidth + this.stakeIcon.getWidth(), screenHeight - this.headHeight - 38, 7, 9, this.smallDigits);
        g.drawImage(this.goldIcon, (screenWidth - this.headWidth) / 2 + this.headWidth, screenHeight - this.headHeight - 30, 0);
        if (this.gold[0] < 0) {
            drawFrame(this.smallDigits, 10, (screenWidth - this.headWidth) / 2 + this.headWidth + this.goldIcon.getWidth(), screenHeight - this.headHeight - 30, 7, 9, 0, g);
            drawNumber(g, Math.abs(this.gold[0]), (screenWidth - this.headWidth) / 2 + this.headWidth + this.goldIcon.getWidth() + 7, screenHeight - this.headHeight - 20, 7, 9, this.smallDigits);
        } else {
            drawNumber(g, this.gold[0], (screenWidth - this.headWidth) / 2 + this.headWidth + this.goldIcon.getWidth(), screenHeight - this.headHeight - 20, 7, 9, this.smallDigits);
        }
        drawFrame(this.headNames, 0, (screenWidth - this.headWidth) / 2, screenHeight - this.headHeight - 50 - 15, 50, 14, this.headIndex[0], g);
        if (this.dealer == 0) {
            g.drawImage(this.dealerMark, (screenWidth - this.headWidth) / 2 - this.dealerMark.getWidth(), screenHeight - this.headHeight - 50, 0);
        }
        // player on the right
        drawFrame(this.heads, this.headIndex[1] % 7, screenWidth - this.headWidth, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, this.headWidth, this.headHeight, this.headIndex[1] / 7, g);
        if (this.eliminated[1]) {
            g.drawImage(this.crossMark, screenWidth - this.headWidth, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, 0);
        }
        if (this.allFollow) {
            drawFrame(this.charmAnim, 0, screenWidth - this.headWidth + 5, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, this.charmAnim.getWidth() / 4, this.charmAnim.getHeight(), 0, g);
        }
        g.drawImage(this.goldIcon, screenWidth - this.headWidth - 10, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight, 0);
        g.drawImage(this.stakeIcon, screenWidth - this.headWidth - 10, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + this.goldIcon.getHeight(), 0);
        drawNumber(g, this.stakes[1], screenWidth - this.headWidth - 10 + this.stakeIcon.getWidth(), (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + this.goldIcon.getHeight() + 12, 7, 9, this.smallDigits);
        if (this.gold[1] < 0) {
            drawFrame(this.smallDigits, 10, screenWidth - this.headWidth + this.goldIcon.getWidth() - 7, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight, 7, 9, 0, g);
            drawNumber(g, Math.abs(this.gold[1]), screenWidth - this.headWidth + this.goldIcon.getWidth(), (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + 10, 7, 9, this.smallDigits);
        } else {
            drawNumber(g, this.gold[1], screenWidth - this.headWidth + this.goldIcon.getWidth() - 7, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + 10, 7, 9, this.smallDigits);
        }
        drawFrame(this.headNames, 0, screenWidth - this.headWidth, (screenHeight - this.headHeight) / 2 - 15 - this.headHeight / 2, 50, 14, this.headIndex[1], g);
        if (this.dealer == 1) {
            g.drawImage(this.dealerMark, screenWidth - this.headWidth + 10, (screenHeight - this.headHeight) / 2 - 15 - this.headHeight / 2 - this.dealerMark.getHeight(), 0);
        }
        // player at the top
        drawFrame(this.heads, this.headIndex[2] % 7, (screenWidth - this.headWidth) / 2, 2, this.headWidth, this.headHeight, this.headIndex[2] / 7, g);
        if (this.eliminated[2]) {
            g.drawImage(this.crossMark, (screenWidth - this.headWidth) / 2, 2, 0);
        }
        if (this.allFollow) {
            drawFrame(this.charmAnim, 0, (screenWidth - this.headWidth) / 2 + 5, 2, this.charmAnim.getWidth() / 4, this.charmAnim.getHeight(), 0, g);
        }
        g.drawImage(this.goldIcon, (screenWidth - this.headWidth) / 2 + this.headWidth, this.headHeight / 2, 0);
        g.drawImage(this.stakeIcon, (screenWidth - this.headWidth) / 2 + this.headWidth, 5, 0);
        drawNumber(g, this.stakes[2], (screenWidth - this.headWidth) / 2 + this.headWidth + this.stakeIcon.getWidth(), 17, 7, 9, this.smallDigits);
        if (this.gold[2] < 0) {
            drawFrame(this.smallDigits, 10, (screenWidth - this.headWidth) / 2 + this.headWidth + this.goldIcon.getWidth(), this.headHeight / 2, 7, 9, 0, g);
            drawNumber(g, Math.abs(this.gold[2]), (screenWidth - this.headWidth) / 2 + this.headWidth + this.goldIcon.getWidth() + 7, this.headHeight / 2 + 10, 7, 9, this.smallDigits);
        } else {
            drawNumber(g, this.gold[2], (screenWidth - this.headWidth) / 2 + this.headWidth + this.goldIcon.getWidth(), this.headHeight / 2 + 10, 7, 9, this.smallDigits);
        }
        drawFrame(this.headNames, 0, (screenWidth - this.headWidth) / 2, this.headHeight + 5, 50, 14, this.headIndex[2], g);
        if (this.dealer == 2) {
            g.drawImage(this.dealerMark, (screenWidth - this.headWidth) / 2 + this.headWidth, this.headHeight - 10, 0);
        }
        // player on the left
        drawFrame(this.heads, this.headIndex[3] % 7, 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, this.headWidth, this.headHeight, this.headIndex[3] / 7, g);
        if (this.eliminated[3]) {
            g.drawImage(this.crossMark, 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, 0);
        }
        if (this.allFollow) {
            drawFrame(this.charmAnim, 0, 7, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, this.charmAnim.getWidth() / 4, this.charmAnim.getHeight(), 0, g);
        }
        g.drawImage(this.goldIcon, 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight, 0);
        g.drawImage(this.stakeIcon, 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + this.goldIcon.getHeight(), 0);
        drawNumber(g, this.stakes[3], this.stakeIcon.getWidth() + 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + this.goldIcon.getHeight() + 12, 7, 9, this.smallDigits);
        if (this.gold[3] < 0) {
            drawFrame(this.smallDigits, 10, 2 + this.goldIcon.getWidth(), (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight, 7, 9, 0, g);
            drawNumber(g, Math.abs(this.gold[3]), 2 + this.goldIcon.getWidth() + 7, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + 10, 7, 9, this.smallDigits);
        } else {
            drawNumber(g, this.gold[3], 2 + this.goldIcon.getWidth(), (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + 10, 7, 9, this.smallDigits);
        }
        drawFrame(this.headNames, 0, 2, (screenHeight - this.headHeight) / 2 - 15 - this.headHeight / 2, 50, 14, this.headIndex[3], g);
        if (this.dealer == 3) {
            g.drawImage(this.dealerMark, 15, (screenHeight - this.headHeight) / 2 - 15 - this.headHeight / 2 - this.dealerMark.getHeight(), 0);
        }
    }

    /**
     * Cup bodies at their cup positions with each lid at its own falling lid y, used in states 3
     * and 4.
     */
    private void drawDroppingLids(Graphics g) {
        drawRegion(this.diceCup, 28, 0, this.cup0X, this.cup0Y, 31, 18, g);
        drawRegion(this.diceCup, 33, 18, this.cup0X + 3, this.lid0Y, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup1X, this.cup1Y, 31, 18, g);
        drawRegion(this.diceCup, 33, 18, this.cup1X + 3, this.lid1Y, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup2X, this.cup2Y, 31, 18, g);
        drawRegion(this.diceCup, 33, 18, this.cup2X + 3, this.lid2Y, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup3X, this.cup3Y, 31, 18, g);
        drawRegion(this.diceCup, 33, 18, this.cup3X + 3, this.lid3Y, 21, 18, g);
    }

    /**
     * Panels plus cups with lids fixed 3 px above each cup, the spot where state 4 stops the
     * falling lids.
     */
    private void drawTableWithCups(Graphics g) {
        drawPlayerPanels(g);
        drawRegion(this.diceCup, 28, 0, this.cup0X, this.cup0Y, 31, 18, g);
        drawRegion(this.diceCup, 33, 18, this.cup0X + 4, this.cup0Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup1X, this.cup1Y, 31, 18, g);
        drawRegion(this.diceCup, 33, 18, this.cup1X + 4, this.cup1Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup2X, this.cup2Y, 31, 18, g);
        drawRegion(this.diceCup, 33, 18, this.cup2X + 4, this.cup2Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup3X, this.cup3Y, 31, 18, g);
        drawRegion(this.diceCup, 33, 18, this.cup3X + 4, this.cup3Y - 3, 21, 18, g);
    }

    /**
     * The player's five dice overlap by 7 px, 25 px apart and centred in 125 px. They are drawn
     * from the last to the first, so the first die ends on top.
     */
    private void drawHandDice(Graphics g) {
        for (int i = 4; i >= 0; i--) {
            drawFrame(this.dice, this.hands[0][i], (screenWidth - (this.diceSize - 7) * 5) / 2 + i * (this.diceSize - 7), screenHeight - this.headHeight - 85, this.diceSize, this.diceSize, 0, g);
        }
    }

    /**
     * Opponents' dice for the reveal and item 5: seat 2 in a row like the player's, seats 1 and 3
     * in two columns, with dice 0 to 2 in the outer column and dice 3 and 4 beside it, shifted
     * down half a die.
     */
    private void drawOtherHands(Graphics g) {
        if (!this.eliminated[2]) {
            for (int i = 4; i >= 0; i--) {
                drawFrame(this.dice, this.hands[2][i], (screenWidth - (this.diceSize - 7) * 5) / 2 + i * (this.diceSize - 7), this.headHeight + 5, this.diceSize, this.diceSize, 0, g);
            }
        }
        for (int i = 0; i < 3; i++) {
            if (!this.eliminated[1]) {
                drawFrame(this.dice, this.hands[1][i], screenWidth - this.headWidth - this.diceSize, this.headHeight + 5 + this.diceSize + i * this.diceSize, this.diceSize, this.diceSize, 0, g);
            }
            if (!this.eliminated[3]) {
                drawFrame(this.dice, this.hands[3][i], this.headWidth + 5, this.headHeight + 5 + this.diceSize + i * this.diceSize, this.diceSize, this.diceSize, 0, g);
            }
        }
        int row = 0;
        for (int i = 3; i < 5; i++) {
            if (!this.eliminated[1]) {
                drawFrame(this.dice, this.hands[1][i], screenWidth - this.headWidth - this.diceSize * 2, this.headHeight + 5 + this.diceSize + row * this.diceSize + this.diceSize / 2, this.diceSize, this.diceSize, 0, g);
            }
            if (!this.eliminated[3]) {
                drawFrame(this.dice, this.hands[3][i], this.headWidth + 5 + this.diceSize, this.headHeight + 5 + this.diceSize + row * this.diceSize + this.diceSize / 2, this.diceSize, this.diceSize, 0, g);
            }
            row++;
        }
    }

    /**
     * One of four shake poses for states 5 to 12. Each draws the panels and, for every seat, the
     * cup body, a 27 by 22 region of the cup image and the lid; only that region's offset differs
     * between the four methods.
     */
    private void drawSeatsInset(Graphics g) {
        drawPlayerPanels(g);
        drawRegion(this.diceCup, 28, 0, this.cup0X, this.cup0Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup0X - 6, this.cup0Y - 4, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup0X + 4, this.cup0Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup1X, this.cup1Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup1X - 6, this.cup1Y - 4, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup1X + 4, this.cup1Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup2X, this.cup2Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup2X - 6, this.cup2Y - 4, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup2X + 4, this.cup2Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup3X, this.cup3Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup3X - 6, this.cup3Y - 4, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup3X + 4, this.cup3Y - 3, 21, 18, g);
    }

    /**
     * Shake pose for states 7 and 8, with the extra region drawn at the cup position itself.
     */
    private void drawSeatsCentered(Graphics g) {
        drawPlayerPanels(g);
        drawRegion(this.diceCup, 28, 0, this.cup0X, this.cup0Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup0X, this.cup0Y, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup0X + 4, this.cup0Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup1X, this.cup1Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup1X, this.cup1Y, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup1X + 4, this.cup1Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup2X, this.cup2Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup2X, this.cup2Y, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup2X + 4, this.cup2Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup3X, this.cup3Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup3X, this.cup3Y, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup3X + 4, this.cup3Y - 3, 21, 18, g);
    }

    /**
     * Shake pose for states 9 and 10, with the extra region 5 px right and 8 px up.
     */
    private void drawSeatsShifted(Graphics g) {
        drawPlayerPanels(g);
        drawRegion(this.diceCup, 28, 0, this.cup0X, this.cup0Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup0X + 5, this.cup0Y - 8, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup0X + 4, this.cup0Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup1X, this.cup1Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup1X + 5, this.cup1Y - 8, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup1X + 4, this.cup1Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup2X, this.cup2Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup2X + 5, this.cup2Y - 8, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup2X + 4, this.cup2Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup3X, this.cup3Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup3X + 5, this.cup3Y - 8, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup3X + 4, this.cup3Y - 3, 21, 18, g);
    }

    /**
     * Shake pose for states 11 and 12, with the extra region 3 px right and 4 px up.
     */
    private void drawSeatsSkewed(Graphics g) {
        drawPlayerPanels(g);
        drawRegion(this.diceCup, 28, 0, this.cup0X, this.cup0Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup0X + 3, this.cup0Y - 4, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup0X + 4, this.cup0Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup1X, this.cup1Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup1X + 3, this.cup1Y - 4, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup1X + 4, this.cup1Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup2X, this.cup2Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup2X + 3, this.cup2Y - 4, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup2X + 4, this.cup2Y - 3, 21, 18, g);
        drawRegion(this.diceCup, 28, 0, this.cup3X, this.cup3Y, 31, 18, g);
        drawRegion(this.diceCup, 0, 0, this.cup3X + 3, this.cup3Y - 4, 27, 22, g);
        drawRegion(this.diceCup, 33, 18, this.cup3X + 4, this.cup3Y - 3, 21, 18, g);
    }

    /**
     * Arrows for the face picker mirror handleFaceKey. The left arrow shows while the face can
     * still go down, and the right arrow below face 5.
     */
    private void drawFacePicker(Graphics g) {
        drawFrame(this.dice, this.pickFace, this.chooseBorder.getWidth() + 5, screenHeight - this.chooseBorder.getHeight() * 2 - 10, this.diceSize, this.diceSize, 0, g);
        if (this.pickCount > this.bidCount ? this.pickFace > 0 : this.pickFace > this.bidFace + 1) {
            drawFrame(this.arrows, 0, this.chooseBorder.getWidth() - 20, screenHeight - this.chooseBorder.getHeight() * 2 - 3, 15, 15, 0, g);
        }
        if (this.pickFace < 5) {
            drawFrame(this.arrows, 1, this.chooseBorder.getWidth() * 2 + 8, screenHeight - this.chooseBorder.getHeight() * 2 - 3, 15, 15, 0, g);
        }
    }

    /**
     * Count picker box showing pickCount + 1. The left arrow shows while the count can still go
     * down under the handleCountKey bounds, and the right arrow below 19.
     */
    private void drawCountPicker(Graphics g) {
        g.drawImage(this.chooseBorder, this.chooseBorder.getWidth() + 1, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 0);
        drawFrame(this.borderLight, this.flashFrame, this.chooseBorder.getWidth() + 1, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 39, 19, 0, g);
        drawNumber(g, this.pickCount + 1, this.chooseBorder.getWidth() + 7, screenHeight - this.chooseBorder.getHeight() * 2 + 8, 7, 9, this.smallDigits);
        drawFrame(this.infoLabels, 2, this.chooseBorder.getWidth() + 24, screenHeight - this.chooseBorder.getHeight() * 2 - 3, this.infoLabels.getWidth() / 3, this.infoLabels.getHeight(), 0, g);
        if (this.bidFace < 5 ? this.pickCount > this.bidCount : this.pickCount > this.bidCount + 1) {
            drawFrame(this.arrows, 0, this.chooseBorder.getWidth() - 20, screenHeight - this.chooseBorder.getHeight() * 2 - 3, 15, 15, 0, g);
        }
        if (this.pickCount < 19) {
            drawFrame(this.arrows, 1, this.chooseBorder.getWidth() * 2 + 8, screenHeight - this.chooseBorder.getHeight() * 2 - 3, 15, 15, 0, g);
        }
    }

    /**
     * Three boxes side by side showing the raise amounts, 2, 4 and 10 times the base rate, the
     * same amounts handleFaceKey charges; at level 1 they read 10, 20 and 50.
     */
    private void drawStakeBar(Graphics g) {
        g.drawImage(this.chooseBorder, 0, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 0);
        drawNumberAt(g, this.smallDigits, 7, 9, 0, this.baseRate[this.level - 1] * 2, 19, screenHeight - this.chooseBorder.getHeight() * 2 - 1);
        g.drawImage(this.chooseBorder, this.chooseBorder.getWidth() + 1, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 0);
        drawNumberAt(g, this.smallDigits, 7, 9, 0, this.baseRate[this.level - 1] * 4, 19 + this.chooseBorder.getWidth() + 1, screenHeight - this.chooseBorder.getHeight() * 2 - 1);
        g.drawImage(this.chooseBorder, this.chooseBorder.getWidth() * 2 + 2, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 0);
        drawNumberAt(g, this.smallDigits, 7, 9, 0, this.baseRate[this.level - 1] * 10, 19 + this.chooseBorder.getWidth() * 2 + 2, screenHeight - this.chooseBorder.getHeight() * 2 - 1);
    }

    /**
     * Highlights the raise box pickRaise, at x = pickRaise * (box width + 1) like the boxes of
     * drawStakeBar.
     */
    private void drawStakeHighlight(Graphics g) {
        switch (this.pickRaise) {
            case 0:
                drawFrame(this.borderLight, this.flashFrame, 0, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 39, 19, 0, g);
                return;
            case 1:
                drawFrame(this.borderLight, this.flashFrame, this.chooseBorder.getWidth() + 1, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 39, 19, 0, g);
                return;
            case 2:
                drawFrame(this.borderLight, this.flashFrame, this.chooseBorder.getWidth() * 2 + 2, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 39, 19, 0, g);
                return;
            default:
                return;
        }
    }

    /**
     * Draws a cross of five buttons. chooseFont row 1 is the centre (menuChoice 0), row 3 is above
     * (1), row 2 below (2), row 0 left (3) and row 4 right (4). drawActionHighlight must keep the
     * same positions and rows.
     */
    private void drawActionButtons(Graphics g) {
        g.drawImage(this.chooseBorder, screenWidth - this.chooseBorder.getWidth() * 2 - 3, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 0);
        drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 25, 12, 1, g);
        g.drawImage(this.chooseBorder, screenWidth - this.chooseBorder.getWidth() * 2 - 3, screenHeight - this.chooseBorder.getHeight() * 3 - 9, 0);
        drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() * 3 - 9 + 4, 25, 12, 3, g);
        g.drawImage(this.chooseBorder, screenWidth - this.chooseBorder.getWidth() * 2 - 3, screenHeight - this.chooseBorder.getHeight() - 3, 0);
        drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() - 3 + 4, 25, 12, 2, g);
        g.drawImage(this.chooseBorder, screenWidth - this.chooseBorder.getWidth() * 3 - 6, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 0);
        drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 3 - 6 + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 25, 12, 0, g);
        g.drawImage(this.chooseBorder, screenWidth - this.chooseBorder.getWidth(), screenHeight - this.chooseBorder.getHeight() * 2 - 6, 0);
        drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 25, 12, 4, g);
    }

    /**
     * Highlights the button for menuChoice at the spot drawActionButtons uses, and redraws its
     * label over a background image.
     */
    private void drawActionHighlight(Graphics g) {
        switch (this.menuChoice) {
            case 0:
                drawFrame(this.borderLight, this.flashFrame, screenWidth - this.chooseBorder.getWidth() * 2 - 3, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 39, 19, 0, g);
                g.drawImage(this.chooseBg, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 0);
                drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 25, 12, 1, g);
                return;
            case 1:
                drawFrame(this.borderLight, this.flashFrame, screenWidth - this.chooseBorder.getWidth() * 2 - 3, screenHeight - this.chooseBorder.getHeight() * 3 - 9, 39, 19, 0, g);
                g.drawImage(this.chooseBg, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() * 3 - 9 + 4, 0);
                drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() * 3 - 9 + 4, 25, 12, 3, g);
                return;
            case 2:
                drawFrame(this.borderLight, this.flashFrame, screenWidth - this.chooseBorder.getWidth() * 2 - 3, screenHeight - this.chooseBorder.getHeight() - 3, 39, 19, 0, g);
                g.drawImage(this.chooseBg, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() - 3 + 4, 0);
                drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 2 - 3 + 7, screenHeight - this.chooseBorder.getHeight() - 3 + 4, 25, 12, 2, g);
                return;
            case 3:
                drawFrame(this.borderLight, this.flashFrame, screenWidth - this.chooseBorder.getWidth() * 3 - 6, screenHeight - this.chooseBorder.getHeight() * 2 - 6, 39, 19, 0, g);
                g.drawImage(this.chooseBg, screenWidth - this.chooseBorder.getWidth() * 3 - 6 + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 0);
                drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 3 - 6 + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 25, 12, 0, g);
                return;
            case 4:
                drawFrame(this.borderLight, this.flashFrame, screenWidth - this.chooseBorder.getWidth(), screenHeight - this.chooseBorder.getHeight() * 2 - 6, 39, 19, 0, g);
                g.drawImage(this.chooseBg, screenWidth - this.chooseBorder.getWidth() + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 0);
                drawFrame(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() + 7, screenHeight - this.chooseBorder.getHeight() * 2 - 6 + 4, 25, 12, 4, g);
                return;
            default:
                return;
        }
    }

    /**
     * Fills the bubble of the seat in turn. For the player it follows menuChoice: the call image
     * for 2, the giveUpText image for 4, otherwise the claim. For an opponent it follows aiAction:
     * the claim for 1 and 2, the call image for 3. Claims are drawn as count + 1 in big digits
     * followed by the face die.
     */
    private void drawBubbleContent(Graphics g) {
        drawBubble(g);
        switch (this.turn) {
            case 0:
                switch (this.menuChoice) {
                    case 2:
                        g.drawImage(this.callBluffText, (screenWidth - this.bubble.getWidth() / 2) / 2 + 25, screenHeight - this.headHeight - 90, 0);
                        return;
                    case 4:
                        g.drawImage(this.giveUpText, (screenWidth - this.bubble.getWidth() / 2) / 2 + 25, screenHeight - this.headHeight - 90, 0);
                        return;
                    default:
                        drawNumber(g, this.bidCount + 1, (screenWidth - this.bubble.getWidth() / 2) / 2 + 5, screenHeight - this.headHeight - 60, 14, 27, this.bigDigits);
                        g.drawImage(this.countUnit, (screenWidth - this.bubble.getWidth() / 2) / 2 + 35, screenHeight - this.headHeight - 90, 0);
                        drawFrame(this.dice, this.bidFace, (screenWidth - this.bubble.getWidth() / 2) / 2 + 67, screenHeight - this.headHeight - 90, this.diceSize, this.diceSize, 0, g);
                        return;
                }
            case 1:
                switch (this.aiAction) {
                    case 1:
                    case 2:
                        drawNumber(g, this.bidCount + 1, screenWidth - this.bubble.getWidth() / 2 - this.headWidth / 2 + 5, (screenHeight - this.bubble.getHeight()) / 2 + 70 - this.headHeight / 2, 14, 27, this.bigDigits);
                        g.drawImage(this.countUnit, screenWidth - this.bubble.getWidth() / 2 - this.headWidth / 2 + 35, (screenHeight - this.bubble.getHeight()) / 2 + 40 - this.headHeight / 2, 0);
                        drawFrame(this.dice, this.bidFace, screenWidth - this.bubble.getWidth() / 2 - this.headWidth / 2 + 67, (screenHeight - this.bubble.getHeight()) / 2 + 40 - this.headHeight / 2, this.diceSize, this.diceSize, 0, g);
                        return;
                    case 3:
                        g.drawImage(this.callBluffText, screenWidth - this.bubble.getWidth() / 2 - this.headWidth / 2 + 25, (screenHeight - this.bubble.getHeight()) / 2 + 40 - this.headHeight / 2, 0);
                        return;
                    case 4:
                        g.drawImage(this.giveUpText, screenWidth - this.bubble.getWidth() / 2 - this.headWidth / 2 + 25, (screenHeight - this.bubble.getHeight()) / 2 + 40 - this.headHeight / 2, 0);
                        return;
                    default:
                        return;
                }
            case 2:
                switch (this.aiAction) {
                    case 1:
                    case 2:
                        drawNumber(g, this.bidCount + 1, (screenWidth - this.bubble.getWidth() / 2) / 2 + 5, this.headHeight / 2 + 70, 14, 27, this.bigDigits);
                        g.drawImage(this.countUnit, (screenWidth - this.bubble.getWidth() / 2) / 2 + 35, this.headHeight / 2 + 40, 0);
                        drawFrame(this.dice, this.bidFace, (screenWidth - this.bubble.getWidth() / 2) / 2 + 67, this.headHeight / 2 + 40, this.diceSize, this.diceSize, 0, g);
                        return;
                    case 3:
                        g.drawImage(this.callBluffText, (screenWidth - this.bubble.getWidth() / 2) / 2 + 25, this.headHeight / 2 + 40, 0);
                        return;
                    case 4:
                        g.drawImage(this.giveUpText, (screenWidth - this.bubble.getWidth() / 2) / 2 + 25, this.headHeight / 2 + 40, 0);
                        return;
                    default:
                        return;
                }
            case 3:
                switch (this.aiAction) {
                    case 1:
                    case 2:
                        drawNumber(g, this.bidCount + 1, this.headWidth / 2 + 5, (screenHeight - this.bubble.getHeight()) / 2 + 70 - this.headHeight / 2, 14, 27, this.bigDigits);
                        g.drawImage(this.countUnit, this.headWidth / 2 + 35, (screenHeight - this.bubble.getHeight()) / 2 + 40 - this.headHeight / 2, 0);
                        drawFrame(this.dice, this.bidFace, this.headWidth / 2 + 67, (screenHeight - this.bubble.getHeight()) / 2 + 40 - this.headHeight / 2, this.diceSize, this.diceSize, 0, g);
                        return;
                    case 3:
                        g.drawImage(this.callBluffText, this.headWidth / 2 + 25, (screenHeight - this.bubble.getHeight()) / 2 + 40 - this.headHeight / 2, 0);
                        return;
                    case 4:
                        g.drawImage(this.giveUpText, this.headWidth / 2 + 25, (screenHeight - this.bubble.getHeight()) / 2 + 40 - this.headHeight / 2, 0);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Draws the table, the player's dice and then the bubble beside the seat in turn, in frame
     * bubbleFrame.
     */
    private void drawBubble(Graphics g) {
        drawTableWithCups(g);
        drawHandDice(g);
        switch (this.turn) {
            case 0:
                drawFrame(this.bubble, this.bubbleFrame, (screenWidth - this.bubble.getWidth() / 2) / 2, screenHeight - this.headHeight - 130, 110, 109, 0, g);
                return;
            case 1:
                drawFrame(this.bubble, this.bubbleFrame, screenWidth - this.bubble.getWidth() / 2 - this.headWidth / 2, (screenHeight - this.bubble.getHeight()) / 2 - this.headHeight / 2, 110, 109, 0, g);
                return;
            case 2:
                drawFrame(this.bubble, this.bubbleFrame, (screenWidth - this.bubble.getWidth() / 2) / 2, this.headHeight / 2, 110, 109, 0, g);
                return;
            case 3:
                drawFrame(this.bubble, this.bubbleFrame, this.headWidth / 2, (screenHeight - this.bubble.getHeight()) / 2 - this.headHeight / 2, 110, 109, 0, g);
                return;
            default:
                return;
        }
    }

    /**
     * Draws the line the chat thread chose in a box beside the speaking seat, only while showChat
     * is set.
     */
    private void drawChat(Graphics g) {
        if (this.showChat && this.chatText != null) {
            switch (this.chatSpeaker) {
                case 0:
                    g.drawImage(this.dialogBorder, (screenWidth - this.headWidth) / 2 - this.dialogBorder.getWidth() / 4, screenHeight - this.headHeight - 50 - this.dialogBorder.getHeight(), 0);
                    drawWrappedText(g, this.chatText, (screenWidth - this.headWidth) / 2 + 2 - this.dialogBorder.getWidth() / 4, screenHeight - this.headHeight - 50 - this.dialogBorder.getHeight() + 5, 12);
                    return;
                case 1:
                    g.drawImage(this.dialogBorder, screenWidth - this.dialogBorder.getWidth(), (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight, 0);
                    drawWrappedText(g, this.chatText, screenWidth - this.dialogBorder.getWidth() + 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight + 5, 12);
                    return;
                case 2:
                    g.drawImage(this.dialogBorder, (screenWidth - this.headWidth) / 2 + this.headWidth, 2, 0);
                    drawWrappedText(g, this.chatText, (screenWidth - this.headWidth) / 2 + 5 + this.headWidth, 4, 12);
                    return;
                case 3:
                    g.drawImage(this.dialogBorder, 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + this.headHeight, 0);
                    drawWrappedText(g, this.chatText, 4, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 + 5 + this.headHeight, 12);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Won dungeon screen: one row per opponent, seats 1 to 3, with the item name and count of that
     * slot when it is not 25. itemNames holds 9 names, a ninth of its height each, matching the
     * items 0 to 8 grantRewards can pick.
     */
    private void drawRewardList(Graphics g) {
        g.drawImage(this.panel, (screenWidth - this.panel.getWidth()) / 2, (screenHeight - this.panel.getHeight()) / 2, 0);
        g.drawImage(this.rewardTitle, (screenWidth - this.rewardTitle.getWidth()) / 2, (screenHeight - this.panel.getHeight()) / 2 + 20, 0);
        for (int i = 0; i < 3; i++) {
            drawFrame(this.headNames, 0, (screenWidth - this.panel.getWidth()) / 2 + 5, (screenHeight - this.panel.getHeight()) / 2 + 50 + i * 35, 50, 14, this.headIndex[i + 1], g);
            if (this.rewardItems[i] != 25) {
                drawFrame(this.itemNames, 0, (screenWidth - this.panel.getWidth()) / 2 + 5 + this.headNames.getWidth() + 5, (screenHeight - this.panel.getHeight()) / 2 + 50 + i * 35, this.itemNames.getWidth(), this.itemNames.getHeight() / 9, this.rewardItems[i], g);
                drawFrame(this.smallDigits2, 10, (screenWidth - this.panel.getWidth()) / 2 + 5 + this.itemNames.getWidth() + 5 + this.headNames.getWidth() + 5, (screenHeight - this.panel.getHeight()) / 2 + 50 + i * 35, 13, 12, 0, g);
                drawNumber(g, this.rewardCounts[i], (screenWidth - this.panel.getWidth()) / 2 + 5 + this.itemNames.getWidth() + 5 + this.headNames.getWidth() + 5 + 20, (screenHeight - this.panel.getHeight()) / 2 + 62 + i * 35, 13, 12, this.smallDigits2);
            }
        }
    }

    /**
     * Clears to black and draws the current state; row splits the height in 12 for the unlock
     * offer texts.
     */
    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int row = screenHeight / 12;
        switch (this.state) {
            case 0:
            case 1:
                drawLoadingScreen(g);
                // The loading text ends in loadStep * 4, 0 to 100.
                if (this.isTutorial) {
                    g.drawString("\u8f7d\u5165" + this.loadStep * 4, (screenWidth - this.loadingAnim.getWidth() / 3) / 2 - 5, screenHeight - 150, 0);
                    return;
                }
                g.drawString("\u8f7d\u5165" + this.loadStep * 4, (screenWidth - this.loadingAnim.getWidth() / 3) / 2 - 5, screenHeight - 15, 0);
                return;
            case 2:
                drawLoadingScreen(g);
                if (this.isTutorial) {
                    g.drawImage(this.startText, (screenWidth - this.startText.getWidth()) / 2, screenHeight - 140, 0);
                    return;
                }
                g.drawImage(this.startText, (screenWidth - this.startText.getWidth()) / 2, screenHeight - 20, 0);
                return;
            case 3:
            case 4:
                drawPlayerPanels(g);
                drawDroppingLids(g);
                drawCurtain(g);
                return;
            case 5:
            case 6:
                drawSeatsInset(g);
                return;
            case 7:
            case 8:
                drawSeatsCentered(g);
                return;
            case 9:
            case 10:
                drawSeatsShifted(g);
                return;
            case 11:
            case 12:
                drawSeatsSkewed(g);
                return;
            case 13:
                drawTableWithCups(g);
                return;
            case 14:
                drawTableWithCups(g);
                // Item 5 shows the opponents' dice until the turn changes.
                if (this.revealAll) {
                    drawOtherHands(g);
                }
                drawHandDice(g);
                // Player controls show only on the player's turn: the five-button cross always,
                // plus whichever picker inputMode selects.
                if (this.turn == 0) {
                    drawActionButtons(g);
                    switch (this.inputMode) {
                        case 0:
                            drawActionHighlight(g);
                            break;
                        case 1:
                            drawStakeBar(g);
                            drawStakeHighlight(g);
                            break;
                        case 2:
                            drawCountPicker(g);
                            break;
                        case 3:
                            drawFacePicker(g);
                            break;
                        default:
                            break;
                    }
                }
                drawChat(g);
                drawFrame(this.menuHint, 0, 10, screenHeight - 20, this.menuHint.getWidth() / 2, this.menuHint.getHeight(), 0, g);
                // The menu arrows move 15 px per entry of menuIndex.
                if (this.menuOpen) {
                    g.drawImage(this.gameMenu, (screenWidth - this.gameMenu.getWidth()) / 2, (screenHeight - this.gameMenu.getHeight()) / 2, 0);
                    drawFrame(this.menuArrow, 0, (screenWidth - this.gameMenu.getWidth()) / 2 + 65, (screenHeight - this.gameMenu.getHeight()) / 2 + 10 + this.menuIndex * 15, this.menuArrow.getWidth() / 2, this.menuArrow.getHeight(), 0, g);
                    drawFrame(this.menuArrow, 1, (screenWidth - this.gameMenu.getWidth()) / 2 + 160, (screenHeight - this.gameMenu.getHeight()) / 2 + 10 + this.menuIndex * 15, this.menuArrow.getWidth() / 2, this.menuArrow.getHeight(), 0, g);
                }
                return;
            case 15:
                drawBubble(g);
                drawChat(g);
                return;
            case 16:
                drawBubbleContent(g);
                drawChat(g);
                return;
            case 17:
                drawTableWithCups(g);
                drawHandDice(g);
                drawOtherHands(g);
                drawFaceStates(g);
                // In the tutorial the reveal also shows the current tutorial board and text.
                if (this.isTutorial) {
                    g.drawImage(this.rateBoard, (screenWidth - this.rateBoard.getWidth()) / 2, screenHeight - this.rateBoard.getHeight(), 0);
                    g.drawImage(this.tutorialText, (screenWidth - this.rateBoard.getWidth()) / 2 + 13, screenHeight - this.rateBoard.getHeight() + 15, 0);
                }
                return;
            case 18:
                drawTableWithCups(g);
                drawItemGrid(g);
                return;
            case 19:
                drawTableWithCups(g);
                // Each item draws its own animation over the table; item 5 has none.
                switch (this.selectedItem) {
                    case 0:
                        drawItemSingle(g);
                        return;
                    case 1:
                        drawFrame(this.itemAnimA, 0, (screenWidth - this.itemAnimA.getWidth() / 3) / 2, this.itemY, this.itemAnimA.getWidth() / 3, this.itemAnimA.getHeight(), 0, g);
                        return;
                    case 2:
                        g.drawImage(this.itemAnimB, (screenWidth - this.headWidth) / 2 - 20 + this.itemStep, this.itemY, 0);
                        g.drawImage(this.itemAnimA, (screenWidth - this.headWidth) / 2 + 5 + this.headWidth - this.itemStep, this.itemY, 0);
                        return;
                    case 3:
                        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 2) / 2, (screenHeight - this.itemAnimA.getHeight()) / 2, this.itemAnimA.getWidth() / 2, this.itemAnimA.getHeight(), 0, g);
                        drawFrame(this.itemAnimB, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 2) / 2 + this.itemAnimA.getWidth() / 2 - 20, (screenHeight - this.itemAnimA.getHeight()) / 2 + this.itemAnimA.getHeight() - 10, this.itemAnimB.getWidth() / 2, this.itemAnimB.getHeight(), 0, g);
                        return;
                    case 4:
                        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 2) / 2, this.itemY, this.itemAnimA.getWidth() / 2, this.itemAnimA.getHeight(), 0, g);
                        return;
                    case 5:
                        return;
                    case 6:
                        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 6) / 2, this.itemY, this.itemAnimA.getWidth() / 6, this.itemAnimA.getHeight(), 0, g);
                        return;
                    case 7:
                        drawFrame(this.itemAnimA, this.itemFrame, this.itemX, this.itemY, this.itemAnimA.getWidth() / 2, this.itemAnimA.getHeight(), 0, g);
                        return;
                    case 8:
                        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 4) / 2, screenHeight - this.headHeight - 50, this.itemAnimA.getWidth() / 4, this.itemAnimA.getHeight(), 0, g);
                        drawFrame(this.itemAnimA, this.itemFrame, screenWidth - this.headWidth - 25, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, this.itemAnimA.getWidth() / 4, this.itemAnimA.getHeight(), 0, g);
                        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 4) / 2, this.headHeight, this.itemAnimA.getWidth() / 4, this.itemAnimA.getHeight(), 0, g);
                        drawFrame(this.itemAnimA, this.itemFrame, this.headWidth, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, this.itemAnimA.getWidth() / 4, this.itemAnimA.getHeight(), 0, g);
                        return;
                    default:
                        return;
                }
            case 20:
                drawTableWithCups(g);
                switch (this.selectedItem) {
                    case 0:
                        return;
                    case 1:
                        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 3) / 2, this.itemY, this.itemAnimA.getWidth() / 3, this.itemAnimA.getHeight(), 0, g);
                        return;
                    case 2:
                        drawFrame(this.itemAnimC, this.itemFrame, (screenWidth - this.headWidth) / 2 - 30, this.itemY - 30, this.itemAnimC.getWidth() / 2, this.itemAnimC.getHeight(), 0, g);
                        g.drawImage(this.itemAnimB, (screenWidth - this.headWidth) / 2 - 20 + this.itemStep, this.itemY, 0);
                        g.drawImage(this.itemAnimA, (screenWidth - this.headWidth) / 2 + 5 + this.headWidth - this.itemStep, this.itemY, 0);
                        return;
                    case 3:
                        drawFrame(this.itemAnimA, 0, (screenWidth - this.itemAnimA.getWidth() / 2) / 2, (screenHeight - this.itemAnimA.getHeight()) / 2, this.itemAnimA.getWidth() / 2, this.itemAnimA.getHeight(), 0, g);
                        drawFrame(this.itemAnimB, 1, (screenWidth - this.itemAnimA.getWidth() / 2) / 2 + this.itemAnimA.getWidth() / 2 - 20, (screenHeight - this.itemAnimA.getHeight()) / 2 + this.itemAnimA.getHeight() - 10, this.itemAnimB.getWidth() / 2, this.itemAnimB.getHeight(), 0, g);
                        drawFrame(this.charmAnim, this.itemFrame, this.itemX, this.itemY, this.charmAnim.getWidth() / 4, this.charmAnim.getHeight(), 0, g);
                        return;
                    case 4:
                        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 2) / 2, this.itemY, this.itemAnimA.getWidth() / 2, this.itemAnimA.getHeight(), 0, g);
                        // itemX holds the fixed y set at the end of the item 4 animation.
                        g.drawImage(this.itemAnimB, (screenWidth - this.itemAnimA.getWidth() / 2) / 2, this.itemX, 0);
                        return;
                    case 6:
                        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 6) / 2, this.itemY, this.itemAnimA.getWidth() / 6, this.itemAnimA.getHeight(), 0, g);
                        return;
                    case 8:
                        // Item 8 plays its images backwards, frame 3 - itemFrame, and lifts them
                        // by itemY.
                        drawFrame(this.itemAnimC, 3 - this.itemFrame, (screenWidth - this.itemAnimC.getWidth() / 3) / 2, screenHeight - this.headHeight - 50 - this.itemY, this.itemAnimC.getWidth() / 3, this.itemAnimC.getHeight(), 0, g);
                        drawFrame(this.itemAnimB, 3 - this.itemFrame, screenWidth - this.headWidth - 25, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 - this.itemY, this.itemAnimB.getWidth() / 3, this.itemAnimB.getHeight(), 0, g);
                        drawFrame(this.itemAnimB, 3 - this.itemFrame, (screenWidth - this.itemAnimB.getWidth() / 3) / 2, this.headHeight - this.itemY, this.itemAnimB.getWidth() / 3, this.itemAnimB.getHeight(), 0, g);
                        drawFrame(this.itemAnimB, 3 - this.itemFrame, this.headWidth, (screenHeight - this.headHeight) / 2 - this.headHeight / 2 - this.itemY, this.itemAnimB.getWidth() / 3, this.itemAnimB.getHeight(), 0, g);
                        return;
                    default:
                        return;
                }
            case 21:
            case 22:
                drawPlayerPanels(g);
                // The event panel widens from its centre: the fill is eventPanelHalfWidth * 2 wide
                // and the two end pieces sit at the centre minus and plus the half width.
                drawFrame(this.levBorder2, 0, this.eventPanelX - this.eventPanelHalfWidth + 13, this.eventPanelY + 5, this.eventPanelHalfWidth * 2, this.levBorder2.getHeight(), 0, g);
                drawFrame(this.randomEvents, 0, this.eventPanelX - this.eventPanelHalfWidth + 18, this.eventPanelY + 23, this.eventPanelHalfWidth * 2, this.randomEvents.getHeight() / 8, this.randomEvent, g);
                drawFrame(this.levBorder, 0, this.eventPanelX - this.eventPanelHalfWidth, this.eventPanelY, this.levBorder.getWidth() / 2, this.levBorder.getHeight(), 0, g);
                drawFrame(this.levBorder, 0, this.eventPanelX + this.eventPanelHalfWidth, this.eventPanelY, this.levBorder.getWidth() / 2, this.levBorder.getHeight(), 0, g);
                return;
            case 23:
                drawPlayerPanels(g);
                g.drawImage(this.rateBoard, (screenWidth - this.rateBoard.getWidth()) / 2, (screenHeight - this.rateBoard.getHeight()) / 2, 0);
                // One row per seat still at the table: the round loser shows what it paid this
                // round, every other seat shows share.
                for (int i = 0; i < 4; i++) {
                    if (!this.eliminated[i]) {
                        drawFrame(this.headNames, 0, (screenWidth - this.rateBoard.getWidth()) / 2 + 10, (screenHeight - this.rateBoard.getHeight()) / 2 + 20 + i * 25, this.headNames.getWidth(), 14, this.headIndex[i], g);
                        int amount;
                        if (this.roundLoser == i) {
                            drawRegion(this.rateLabels, 38, 0, (screenWidth - this.rateBoard.getWidth()) / 2 + 10 + this.headNames.getWidth(), (screenHeight - this.rateBoard.getHeight()) / 2 + 20 + i * 25, 28, 11, g);
                            amount = this.roundPaid[i];
                        } else {
                            drawRegion(this.rateLabels, 3, 0, (screenWidth - this.rateBoard.getWidth()) / 2 + 10 + this.headNames.getWidth(), (screenHeight - this.rateBoard.getHeight()) / 2 + 20 + i * 25, 28, 11, g);
                            amount = this.share;
                        }
                        drawNumberAt(g, this.smallDigits, 7, 9, 0, amount, (screenWidth - this.rateBoard.getWidth()) / 2 + 65 + this.headNames.getWidth(), (screenHeight - this.rateBoard.getHeight()) / 2 + 20 + i * 25);
                        drawRegion(this.rateLabels, 66, 0, (screenWidth - this.rateBoard.getWidth()) / 2 + 140, (screenHeight - this.rateBoard.getHeight()) / 2 + 20 + i * 25, 38, 11, g);
                    }
                }
                if (this.isTutorial) {
                    drawFrame(this.tutorialKeys, 0, 5, screenHeight - this.tutorialKeys.getHeight() - 5, this.tutorialKeys.getWidth() / 2, this.tutorialKeys.getHeight(), 0, g);
                    drawFrame(this.tutorialKeys, 1, screenWidth - this.tutorialKeys.getWidth() / 2 - 5, screenHeight - this.tutorialKeys.getHeight() - 5, this.tutorialKeys.getWidth() / 2, this.tutorialKeys.getHeight(), 0, g);
                }
                return;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                drawPlayerPanels(g);
                g.drawImage(this.rateBoard, (screenWidth - this.rateBoard.getWidth()) / 2, (screenHeight - this.rateBoard.getHeight()) / 2, 0);
                g.drawImage(this.tutorialText, (screenWidth - this.rateBoard.getWidth()) / 2 + 13, (screenHeight - this.rateBoard.getHeight()) / 2 + 15, 0);
                // The confirm key shows frame 0 one tick in three and frame 1 otherwise.
                if (this.keyBlink == 0) {
                    drawFrame(this.confirmKey, 0, (screenWidth - this.rateBoard.getWidth()) / 2 + this.rateBoard.getWidth() - this.confirmKey.getWidth(), (screenHeight - this.rateBoard.getHeight()) / 2 + this.rateBoard.getHeight() - 15, this.confirmKey.getWidth() / 2, this.confirmKey.getHeight(), 0, g);
                    return;
                }
                drawFrame(this.confirmKey, 1, (screenWidth - this.rateBoard.getWidth()) / 2 + this.rateBoard.getWidth() - this.confirmKey.getWidth(), (screenHeight - this.rateBoard.getHeight()) / 2 + this.rateBoard.getHeight() - 15, this.confirmKey.getWidth() / 2, this.confirmKey.getHeight(), 0, g);
                return;
            case 98:
                switch (chargeMode) {
                    case 1:
                        g.setColor(0x79341F);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        g.setColor(0xFFFFFF);
                        g.drawString("\u4ed8\u8d39\u65b9\u5f0f1", screenWidth / 2, row * 2, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("4\u5143\u6fc0\u6d3b\u6240\u6709\u9053\u5177\u529f\u80fd\u3002", screenWidth / 2, row * 3, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("\u4ed8\u8d39\u65b9\u5f0f2", screenWidth / 2, row * 6, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("2\u5143\u6fc0\u6d3b\u5f53\u524d\u9053\u5177", screenWidth / 2, row * 7, Graphics.HCENTER | Graphics.TOP);
                        drawClip(g, getImage("SmsSend"), 2, screenHeight - 15, 30, 13, 79, 70);
                        drawClip(g, getImage("SmsSend"), screenWidth - 26, screenHeight - 15, 24, 12, 48, 110);
                        break;
                    default:
                        break;
                }
                // The arrow marks option 0 at y 54 or option 1 at y 160.
                drawFrame(getImage("LRArrow"), 1, 30, 54 + this.chargeChoice * 106, getImage("LRArrow").getWidth() / 2, getImage("LRArrow").getHeight(), 0, g);
                return;
            case 99:
                g.setColor(0x79341F);
                g.fillRect(0, 0, screenWidth, screenHeight);
                switch (this.chargeStep) {
                    case 40:
                        g.setColor(0xFFFFFF);
                        g.drawString("\u4fe1\u606f\u53d1\u9001\u4e2d...", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                        drawClip(g, getImage("SmsSend"), screenWidth - 26, screenHeight - 15, 24, 12, 72, 110);
                        return;
                    case 41:
                        // Step 41 shows the chosen offer; option 1 also names the selected item,
                        // cut from itemFont at 13 px per item.
                        switch (chargeOption) {
                            case 0:
                                drawClip(g, getImage("FailReason"), (screenWidth - 176) >> 1, (screenHeight - 54) >> 1, 176, 54, 0, 112);
                                drawClip(g, getImage("FailReason"), ((screenWidth - 176) >> 1) + 61, (screenHeight - 54) >> 1, 92, 13, 0, 85);
                                drawClip(g, getImage("FailReason"), ((screenWidth - 176) >> 1) + 149, ((screenHeight - 54) >> 1) + 27, 24, 13, 84, 43);
                                drawClip(g, getImage("SmsSend"), ((screenWidth - 174) >> 1) + 58, ((screenHeight - 56) >> 1) + 15, 6, 9, 108, 112);
                                g.setColor(0xFFFFFF);
                                g.drawString("4", ((screenWidth - 174) >> 1) + 78, ((screenHeight - 56) >> 1) + 25, 0);
                                drawClip(g, getImage("SmsSend"), 2, screenHeight - 15, 24, 12, 24, 110);
                                drawClip(g, getImage("SmsSend"), screenWidth - 26, screenHeight - 15, 24, 12, 72, 110);
                                return;
                            case 1:
                                drawClip(g, getImage("FailReason"), (screenWidth - 176) >> 1, (screenHeight - 54) >> 1, 176, 54, 0, 112);
                                drawClip(g, getImage("FailReason"), ((screenWidth - 176) >> 1) + 61, (screenHeight - 54) >> 1, 47, 13, 0, 98);
                                drawClip(g, getImage("FailReason"), ((screenWidth - 176) >> 1) + 149, ((screenHeight - 54) >> 1) + 26, 24, 13, 84, 56);
                                drawClip(g, getImage("itemFont"), ((screenWidth - 176) >> 1) + 61 + 47, (screenHeight - 54) >> 1, 60, 13, 0, 13 * this.selectedItem);
                                drawClip(g, getImage("SmsSend"), ((screenWidth - 174) >> 1) + 58, ((screenHeight - 56) >> 1) + 15, 6, 9, 102, 112);
                                g.setColor(0xFFFFFF);
                                g.drawString("2", ((screenWidth - 174) >> 1) + 78, ((screenHeight - 56) >> 1) + 25, 0);
                                drawClip(g, getImage("SmsSend"), 2, screenHeight - 15, 24, 12, 24, 110);
                                drawClip(g, getImage("SmsSend"), screenWidth - 26, screenHeight - 15, 24, 12, 72, 110);
                                return;
                            default:
                                return;
                        }
                    case 42:
                        drawClip(g, getImage("SmsSend"), (screenWidth - 51) >> 1, 20, 51, 13, 0, 97);
                        g.drawImage(getImage("FailReason"), 10, 60, 0);
                        drawClip(g, getImage("SmsSend"), screenWidth - 26, screenHeight - 15, 24, 12, 72, 110);
                        drawClip(g, getImage("SmsSend"), 2, screenHeight - 15, 24, 12, 0, 110);
                        return;
                    case 43:
                        drawClip(g, getImage("SmsSend"), (screenWidth - 174) >> 1, (screenHeight - 160) >> 1, 174, 160, 0, 122);
                        drawClip(g, getImage("SmsSend"), screenWidth - 26, screenHeight - 15, 24, 12, 72, 110);
                        return;
                    case 44:
                        g.setColor(0xFFFFFF);
                        g.drawString("\u53d1\u9001\u5931\u8d25", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                        drawClip(g, getImage("SmsSend"), screenWidth - 26, screenHeight - 15, 24, 12, 72, 110);
                        return;
                    case 45:
                        g.setColor(0xFFFFFF);
                        g.drawString("\u53d1\u9001\u6210\u529f", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                        drawClip(g, getImage("SmsSend"), screenWidth - 26, screenHeight - 15, 24, 12, 72, 110);
                        return;
                    default:
                        return;
                }
            case 101:
                drawTableWithCups(g);
                drawHandDice(g);
                drawOtherHands(g);
                // The lost screen uses row 1 of the result image; the won screen below uses row 0.
                drawFrame(this.resultText, 0, (screenWidth - this.resultText.getWidth()) / 2, (screenHeight - this.resultText.getHeight() / 2) / 2, this.resultText.getWidth(), this.resultText.getHeight() / 2, 1, g);
                drawFaceStates(g);
                return;
            case 102:
                drawTableWithCups(g);
                drawHandDice(g);
                drawOtherHands(g);
                drawFrame(this.resultText, 0, (screenWidth - this.resultText.getWidth()) / 2, (screenHeight - this.resultText.getHeight() / 2) / 2, this.resultText.getWidth(), this.resultText.getHeight() / 2, 0, g);
                drawFaceStates(g);
                if (this.isDungeon) {
                    drawRewardList(g);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Expression portraits over the seats for the reveal and end screens, frame faceFrames[i] of
     * 10. The player's is always drawn, opponents' only while not eliminated.
     */
    private void drawFaceStates(Graphics g) {
        g.drawImage(this.faceBorder, (screenWidth - this.headWidth) / 2, screenHeight - this.headHeight - 50, 0);
        drawFrame(this.faces[0], this.faceFrames[0], (screenWidth - this.headWidth) / 2, screenHeight - this.headHeight - 50, this.faces[0].getWidth() / 10, this.faces[0].getHeight(), 0, g);
        if (!this.eliminated[1]) {
            g.drawImage(this.faceBorder, screenWidth - this.headWidth, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, 0);
            drawFrame(this.faces[1], this.faceFrames[1], screenWidth - this.headWidth, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, this.faces[1].getWidth() / 10, this.faces[1].getHeight(), 0, g);
        }
        if (!this.eliminated[2]) {
            g.drawImage(this.faceBorder, (screenWidth - this.headWidth) / 2, 2, 0);
            drawFrame(this.faces[2], this.faceFrames[2], (screenWidth - this.headWidth) / 2, 2, this.faces[2].getWidth() / 10, this.faces[2].getHeight(), 0, g);
        }
        if (!this.eliminated[3]) {
            g.drawImage(this.faceBorder, 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, 0);
            drawFrame(this.faces[3], this.faceFrames[3], 2, (screenHeight - this.headHeight) / 2 - this.headHeight / 2, this.faces[3].getWidth() / 10, this.faces[3].getHeight(), 0, g);
        }
    }

    /**
     * Item 0's two-frame image drawn above the player's dice.
     */
    private void drawItemSingle(Graphics g) {
        drawFrame(this.itemAnimA, this.itemFrame, (screenWidth - this.itemAnimA.getWidth() / 2) / 2, screenHeight - this.headHeight - 85, this.itemAnimA.getWidth() / 2, this.itemAnimA.getHeight(), 0, g);
    }

    /**
     * Draws the 4 by 4 grid: cell i uses icon column i % 4 and row i / 4 at a pitch of cursor
     * width + 2, with a mask over items not held. A usable selected item shows its name and count,
     * otherwise a hint image. The tip is drawn inside a 30 px high clip so it scrolls within the
     * panel, and the clip is reset to the full screen afterwards so later drawing is not cut off.
     */
    private void drawItemGrid(Graphics g) {
        g.drawImage(this.panel, (screenWidth - this.panel.getWidth()) / 2, (screenHeight - this.panel.getHeight()) / 2, 0);
        g.drawImage(this.itemGridBg, (screenWidth - this.panel.getWidth()) / 2 + 30, (screenHeight - this.panel.getHeight()) / 2 + 42, 0);
        for (int i = 0; i < itemCounts.length; i++) {
            drawFrame(this.itemIcons, i % 4, (screenWidth - this.panel.getWidth()) / 2 + 31 + (this.itemCursor.getWidth() + 2) * (i % 4), (screenHeight - this.panel.getHeight()) / 2 + 43 + (this.itemCursor.getWidth() + 2) * (i / 4), 26, 26, i / 4, g);
            if (itemCounts[i] <= 0) {
                g.drawImage(this.itemLockedMask, (screenWidth - this.panel.getWidth()) / 2 + 31 + (this.itemCursor.getWidth() + 2) * (i % 4), (screenHeight - this.panel.getHeight()) / 2 + 43 + (this.itemCursor.getWidth() + 2) * (i / 4), 0);
            }
        }
        if (this.selectedItem < 9) {
            if (itemCounts[this.selectedItem] > 0) {
                drawFrame(this.itemNames, 0, (screenWidth - this.itemNames.getWidth()) / 2 - 15, (screenHeight - this.panel.getHeight()) / 2 + 20, this.itemNames.getWidth(), this.itemNames.getHeight() / 9, this.selectedItem, g);
                drawFrame(this.smallDigits2, 10, (screenWidth - this.itemNames.getWidth()) / 2 - 15 + this.itemNames.getWidth() + 5, (screenHeight - this.panel.getHeight()) / 2 + 20, 13, 12, 0, g);
                drawNumber(g, itemCounts[this.selectedItem], (screenWidth - this.itemNames.getWidth()) / 2 - 15 + this.itemNames.getWidth() + 5 + 15, (screenHeight - this.panel.getHeight()) / 2 + 31, 13, 12, this.smallDigits2);
            } else {
                g.drawImage(this.noItemHint, (screenWidth - this.itemNames.getWidth()) / 2 - 30, (screenHeight - this.panel.getHeight()) / 2 + 20, 0);
            }
        }
        g.drawImage(this.itemCursor, (screenWidth - this.panel.getWidth()) / 2 + 31 + (this.itemCursor.getWidth() + 2) * (this.selectedItem % 4), (screenHeight - this.panel.getHeight()) / 2 + 43 + (this.itemCursor.getWidth() + 2) * (this.selectedItem / 4), 0);
        g.setClip((screenWidth - this.panel.getWidth()) / 2 + 15, (screenHeight - this.panel.getHeight()) / 2 + 150, this.panel.getWidth() - 30, 30);
        g.setColor(0xFFFFFF);
        g.drawString(this.tipText, this.tipX, (screenHeight - this.panel.getHeight()) / 2 + 155, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }
}
