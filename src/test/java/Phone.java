import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Test helper: boots the real MIDlet in MicroEmulator's Headless, takes a screen off the tick
 * thread and drives it by ticks and key codes as the canvas does, drawing every frame into an
 * off-screen image so a screen that can't draw fails.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /** The screen the MIDlet's start showed. */
    static BaseScreen first;
    private static Graphics graphics;
    private static BaseScreen idle;

    /** Boots once per JVM, then gives each test a new player's state on the main menu. */
    static MenuScreen boot() throws Exception {
        if (first == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "MMORPGMidlet"});
            for (int i = 0; i < 100 && ScreenManager.current == null; i++) {
                Thread.sleep(50);
            }
            first = ScreenManager.current;
            graphics = Image.createImage(240, 320).getGraphics();
            idle = new BaseScreen() {
                public void update() {
                }

                public void render(Graphics g) {
                }

                public void handleKey(int key) {
                }
            };
        }
        BaseScreen.currentLevel = 1;
        Arrays.fill(BaseScreen.itemCounts, 0);
        MenuScreen.trialActive = true;
        MenuScreen.fullUnlocked = false;
        Arrays.fill(MenuScreen.levelUnlocked, false);
        MenuScreen.allItemsUnlocked = false;
        Arrays.fill(MenuScreen.itemUnlocked, false);
        MenuScreen.returnPage = 0;
        MenuScreen.smsSender = null;
        MenuScreen menu = new MenuScreen(4);
        ScreenManager.current = menu;
        return menu;
    }

    /** From the main menu, 开始游戏 and fire on the level shown; takes the game. */
    static BluffScreen storyGame() throws Exception {
        keys(ScreenManager.current, FIRE);
        keys(ScreenManager.current, FIRE);
        return take();
    }

    /** Takes the current game off the tick thread, so the test alone ticks it. */
    static BluffScreen take() throws Exception {
        BluffScreen game = (BluffScreen) ScreenManager.current;
        ScreenManager.current = idle;
        Thread.sleep(250);
        return game;
    }

    /** Draws the screen unless it handed the canvas to another screen. */
    private static void draw(BaseScreen screen, BaseScreen shown) {
        if (ScreenManager.current == shown) {
            screen.render(graphics);
        }
    }

    static void keys(BaseScreen screen, int... codes) {
        for (int code : codes) {
            BaseScreen shown = ScreenManager.current;
            screen.handleKey(code);
            draw(screen, shown);
        }
    }

    static void tick(BaseScreen screen, int times) {
        for (int i = 0; i < times; i++) {
            BaseScreen shown = ScreenManager.current;
            screen.update();
            draw(screen, shown);
        }
    }

    /** Ticks the game, answering with fire wherever it waits for a key, until done holds. */
    static void play(BluffScreen game, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
            int state = num(game, "state");
            if (state == 2 || state == 17 || state == 22 || state == 23 || state >= 30 && state <= 34) {
                keys(game, FIRE);
            } else {
                tick(game, 1);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static BooleanSupplier inState(BluffScreen game, int state) {
        return () -> num(game, "state") == state;
    }

    static BooleanSupplier playerTurn(BluffScreen game) {
        return () -> num(game, "state") == 14 && num(game, "turn") == 0;
    }

    /** Waits for a send that runs on its own thread to leave the sending step. */
    static void awaitSend(Object screen, String field) throws Exception {
        for (int i = 0; i < 100 && num(screen, field) == 40; i++) {
            Thread.sleep(20);
        }
    }

    static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int num(Object target, String name) {
        return ((Number) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Seeds the table: hands for all four seats and faceTotals counted from them. */
    static void deal(BluffScreen game, int[][] hands) {
        set(game, "hands", hands);
        set(game, "faceTotals", totals(hands));
    }

    /** Dice per face across the hands. */
    static int[] totals(int[][] hands) {
        int[] totals = new int[6];
        for (int[] hand : hands) {
            for (int face : hand) {
                totals[face]++;
            }
        }
        return totals;
    }
}
