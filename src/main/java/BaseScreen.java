import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The base of every screen: the state the screens share, the saved record and the drawing
 * helpers. ScreenManager ticks update, paints render and hands keys to handleKey.
 */
public abstract class BaseScreen {
    /**
     * The canvas size, set by ScreenManager before the first screen is built.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static int currentLevel = 1;
    /**
     * Stock by item grid cell. The grid has 16 cells, of which only 0..8 are items.
     */
    public static int[] itemCounts = new int[16];
    /**
     * 0 is the game unlock in MenuScreen and 1 the item unlock in BluffScreen.
     */
    public static int chargeMode;
    /**
     * 0 unlocks every item and 1 only the selected one.
     */
    public static int chargeOption;
    private static final String RECORD_NAME = "bluff";
    private static final Random RANDOM = new Random();
    private static final Hashtable IMAGES = new Hashtable();

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void handleKey(int key);

    /**
     * Returns 0..n-1.
     */
    public static int random(int n) {
        return RANDOM.nextInt(n);
    }

    /**
     * Loads the image /name.png, or returns null if it can't be read.
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like loadImage, but keeps the image once loaded, for screens that ask for it every frame.
     * restoreAfterCharge drops what is kept.
     */
    public static Image getImage(String name) {
        Image image = (Image) IMAGES.get(name);
        if (image == null) {
            image = loadImage(name);
            IMAGES.put(name, image);
        }
        return image;
    }

    public static void releaseMemory() {
        System.gc();
    }

    /**
     * Writes the level, the trial and unlock flags and the item stock to the record store. The
     * start reads them back through readRecord.
     */
    public static synchronized void saveRecord() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(currentLevel);
            out.writeBoolean(MenuScreen.trialActive);
            out.writeBoolean(MenuScreen.fullUnlocked);
            for (int i = 0; i < MenuScreen.levelUnlocked.length; i++) {
                out.writeBoolean(MenuScreen.levelUnlocked[i]);
            }
            out.writeBoolean(MenuScreen.allItemsUnlocked);
            for (int i = 0; i < MenuScreen.itemUnlocked.length; i++) {
                out.writeBoolean(MenuScreen.itemUnlocked[i]);
            }
            for (int i = 0; i < itemCounts.length; i++) {
                out.writeInt(itemCounts[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(RECORD_NAME, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads what saveRecord wrote. A new player has no record and keeps the defaults: the trial
     * on, nothing unlocked, no items and level 1.
     */
    public static synchronized void readRecord() {
        try {
            RecordStore store = RecordStore.openRecordStore(RECORD_NAME, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                currentLevel = in.readInt();
                MenuScreen.trialActive = in.readBoolean();
                MenuScreen.fullUnlocked = in.readBoolean();
                for (int i = 0; i < MenuScreen.levelUnlocked.length; i++) {
                    MenuScreen.levelUnlocked[i] = in.readBoolean();
                }
                MenuScreen.allItemsUnlocked = in.readBoolean();
                for (int i = 0; i < MenuScreen.itemUnlocked.length; i++) {
                    MenuScreen.itemUnlocked[i] = in.readBoolean();
                }
                for (int i = 0; i < itemCounts.length; i++) {
                    itemCounts[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keypad's 2, 8, 4, 6 and 5 count as up, down, left, right and fire (-1 to -5). Any other
     * code comes back as it is.
     */
    public static int mapKey(int raw) {
        switch (raw) {
            case Canvas.KEY_NUM2:
                return -1;
            case Canvas.KEY_NUM8:
                return -2;
            case Canvas.KEY_NUM4:
                return -3;
            case Canvas.KEY_NUM6:
                return -4;
            case Canvas.KEY_NUM5:
                return -5;
            default:
                return raw;
        }
    }

    /**
     * Draws cell (col, row) of a sheet of w x h cells at (x, y).
     */
    public static void drawFrame(Image img, int col, int x, int y, int w, int h, int row, Graphics g) {
        drawRegion(img, col * w, row * h, x, y, w, h, g);
    }

    /**
     * Draws the w x h part of img at (sx, sy) at (x, y). It clips instead of cutting the region
     * out, so a part past the image's edge comes out blank.
     */
    public static void drawRegion(Image img, int sx, int sy, int x, int y, int w, int h, Graphics g) {
        g.setClip(x, y, w, h);
        g.drawImage(img, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public static void drawClip(Graphics g, Image img, int x, int y, int w, int h, int sx, int sy) {
        drawRegion(img, sx, sy, x, y, w, h, g);
    }

    /**
     * Draws the decimal digits of value left to right from x, their bottoms on y. Digit d is
     * frame d of a strip of w x h frames.
     */
    public static void drawNumber(Graphics g, int value, int x, int y, int w, int h, Image digits) {
        drawNumberAt(g, digits, w, h, 0, value, x, y - h);
    }

    /**
     * Like drawNumber, with the tops of the digits on y and gap px between them.
     */
    public static void drawNumberAt(Graphics g, Image digits, int w, int h, int gap, int value, int x, int y) {
        String text = String.valueOf(value);
        for (int i = 0; i < text.length(); i++) {
            drawFrame(digits, text.charAt(i) - '0', x + i * (w + gap), y, w, h, 0, g);
        }
    }

    /**
     * Draws text from (x, y) and starts a new line lineHeight px lower wherever the next
     * character would pass the screen's right edge.
     */
    public static void drawWrappedText(Graphics g, String text, int x, int y, int lineHeight) {
        g.setFont(font);
        int left = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (left + font.charWidth(c) > screenWidth) {
                left = x;
                y += lineHeight;
            }
            g.drawChar(c, left, y, Graphics.TOP | Graphics.LEFT);
            left += font.charWidth(c);
        }
    }

    /**
     * Plays /name.mid loops times. With no sound device it stays silent.
     */
    public void playSound(String name, int loops) {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream("/" + name + ".mid"), "audio/midi");
            player.setLoopCount(loops);
            player.start();
        } catch (Throwable e) {
            System.out.println("no sound: " + e);
        }
    }

    /**
     * Saves the record, so items won or spent outlast the game.
     */
    public static void onGameOver() {
        saveRecord();
    }

    /**
     * Readies the SMS send.
     */
    public static void prepareCharge() {
        if (MenuScreen.smsSender == null) {
            MenuScreen.smsSender = new SmsSender();
        }
    }

    /**
     * Drops the images that the charge screens kept through getImage.
     */
    public static void restoreAfterCharge() {
        IMAGES.clear();
    }

    /**
     * Asks the phone to open url.
     */
    public static void openService(String url) {
        try {
            MMORPGMidlet.instance.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
