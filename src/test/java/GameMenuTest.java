import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameMenuTest {
    private BluffScreen game;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        this.game = Phone.storyGame();
        Phone.play(this.game, Phone.playerTurn(this.game));
        Phone.keys(this.game, Phone.SOFT_LEFT);
        assertTrue((Boolean) Phone.get(this.game, "menuOpen"));
    }

    /** The in-game menu resumes, and goes back to the main menu, which ends the trial. */
    @Test
    public void gameMenuResumesAndGoesBack() throws Exception {
        assertEquals(2, Phone.num(this.game, "threadMode"));
        Phone.keys(this.game, Phone.DOWN, Phone.UP, Phone.FIRE);
        assertFalse((Boolean) Phone.get(this.game, "menuOpen"));
        assertEquals(1, Phone.num(this.game, "threadMode"));
        assertEquals(14, Phone.num(this.game, "state"));

        Phone.keys(this.game, Phone.SOFT_LEFT, Phone.DOWN, Phone.FIRE);
        assertTrue(ScreenManager.current instanceof MenuScreen);
        assertEquals(100, Phone.num(this.game, "threadMode"));
        MenuScreen.trialActive = true;
        BaseScreen.readRecord();
        assertFalse(MenuScreen.trialActive);
    }

    /** Quit from the in-game menu ends the MIDlet. */
    @Test
    public void gameMenuQuits() throws Exception {
        Phone.keys(this.game, Phone.UP, Phone.FIRE);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MMORPGMidlet);
    }

    /** The zero key leaves for the win screen, and the round's chat thread ends with the game. */
    @Test
    public void zeroKeyEndsTheChatThread() {
        Phone.keys(this.game, Canvas.KEY_NUM0);
        assertEquals(100, Phone.num(this.game, "threadMode"));
    }
}
