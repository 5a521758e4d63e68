/*
 * Tests that drive the main menu and the level chooser by key codes through Phone, checking after
 * each key which screen ScreenManager.current holds and which level it carries. Phone.boot resets
 * the saved static state before each path, so earlier keys don't leak into later ones. Games are
 * taken off the tick thread before their fields are read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    /** The start opens the main menu, each entry opens its screen and 退出游戏 quits. */
    @Test
    public void startOpensTheMenuAndEachEntryItsScreen() throws Exception {
        MenuScreen menu = Phone.boot();
        assertTrue(Phone.first instanceof MenuScreen);
        assertEquals(4, Phone.num(Phone.first, "page"));
        Phone.tick(Phone.first, 1);

        // The level screen opens on BaseScreen.currentLevel, so setting 3 here is what makes the
        // level check below expect 3.
        BaseScreen.currentLevel = 3;
        Phone.keys(menu, Phone.FIRE);
        assertTrue(ScreenManager.current instanceof LevelScreen);
        assertEquals(3, Phone.num(ScreenManager.current, "level"));

        MenuScreen.returnPage = 1;
        Phone.keys(new MenuScreen(4), Phone.FIRE);
        BluffScreen tutorial = Phone.take();
        assertTrue((Boolean) Phone.get(tutorial, "isTutorial"));
        assertEquals(1, Phone.num(tutorial, "level"));

        menu = Phone.boot();
        // Two DOWNs from the first entry reach the dungeon entry, which starts a game at level 10.
        Phone.keys(menu, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        BluffScreen dungeon = Phone.take();
        assertTrue((Boolean) Phone.get(dungeon, "isDungeon"));
        assertEquals(10, Phone.num(dungeon, "level"));

        menu = Phone.boot();
        // UP from the first entry reaches the quit entry; the emulator's current MIDlet is still
        // this one until fire is pressed.
        Phone.keys(menu, Phone.UP);
        assertSame(MMORPGMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Phone.keys(menu, Phone.FIRE);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MMORPGMidlet);
    }

    /** Left and right stay within 1..9, fire plays the level shown, the right soft key goes back. */
    @Test
    public void levelChoiceStaysWithinOneToNine() throws Exception {
        Phone.boot();
        LevelScreen levels = new LevelScreen(1);
        // LEFT at 1 stays at 1, and ten RIGHTs from 1 stop at 9 rather than passing it.
        Phone.keys(levels, Phone.LEFT);
        assertEquals(1, Phone.num(levels, "level"));
        for (int i = 0; i < 10; i++) {
            Phone.keys(levels, Phone.RIGHT);
        }
        assertEquals(9, Phone.num(levels, "level"));
        // One LEFT from 9 gives 8, and playing it also stores 8 in BaseScreen.currentLevel.
        Phone.keys(levels, Phone.LEFT, Phone.FIRE);
        BluffScreen game = Phone.take();
        assertEquals(8, Phone.num(game, "level"));
        assertEquals(8, BaseScreen.currentLevel);
        Phone.keys(levels, Phone.SOFT_RIGHT);
        assertTrue(ScreenManager.current instanceof MenuScreen);
    }
}
