/*
 * Checks that the trial stops play once 80 seconds have passed since the game began, and that a
 * send unlocks the full game only when the charge answers 0. Also checks that the saved record
 * keeps each field. The record is read back after each change, so that a save can be told apart
 * from a value that is only held in memory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrialTest {
    /** 80 s into the first game play stops on page 98, the end is saved and an unpaid send unlocks nothing. */
    @Test
    public void trialEndsAfterEightySeconds() throws Exception {
        Phone.boot();
        BluffScreen game = Phone.storyGame();
        Phone.tick(game, 40);
        assertTrue(MenuScreen.trialActive);
        // Moving gameStartTime back 81000 ms puts the game past the 80 s limit without waiting, so
        // the next tick must show page 98.
        MenuScreen.gameStartTime -= 81000;
        Phone.tick(game, 1);
        MenuScreen page = (MenuScreen) ScreenManager.current;
        assertEquals(98, Phone.num(page, "page"));
        assertFalse(MenuScreen.trialActive);
        // Setting the flag back to true and then reading the record shows that false was saved,
        // not only set.
        MenuScreen.trialActive = true;
        BaseScreen.readRecord();
        assertFalse(MenuScreen.trialActive);

        // The default SmsSender answers 1, so once the send leaves step 40 it ends on step 44 and
        // unlocks nothing.
        Phone.keys(page, Phone.SOFT_LEFT);
        Phone.awaitSend(page, "sendStep");
        assertEquals(44, Phone.num(page, "sendStep"));
        assertFalse(MenuScreen.fullUnlocked);
        Phone.keys(page, Phone.SOFT_RIGHT);
        assertEquals(4, Phone.num(page, "page"));

        // The trial stays over, so one tick into a new game brings back page 98.
        game = Phone.storyGame();
        Phone.tick(game, 1);
        assertEquals(98, Phone.num(ScreenManager.current, "page"));

        // A paid send unlocks the full game and saves it, and the next game plays on.
        MenuScreen.smsSender = new SmsSender() {
            public byte sendFullCharge(byte code) {
                return 0;
            }
        };
        page = (MenuScreen) ScreenManager.current;
        Phone.keys(page, Phone.SOFT_LEFT);
        Phone.awaitSend(page, "sendStep");
        assertEquals(45, Phone.num(page, "sendStep"));
        // Clearing the flag before the read shows that the unlock came from the saved record.
        MenuScreen.fullUnlocked = false;
        BaseScreen.readRecord();
        assertTrue(MenuScreen.fullUnlocked);
        Phone.keys(page, Phone.SOFT_RIGHT);
        game = Phone.storyGame();
        Phone.tick(game, 1);
        assertFalse(ScreenManager.current instanceof MenuScreen);
    }

    /** The record written and read back keeps all that was saved. */
    @Test
    public void recordKeepsWhatWasSaved() throws Exception {
        Phone.boot();
        BaseScreen.currentLevel = 7;
        MenuScreen.trialActive = false;
        MenuScreen.levelUnlocked[9] = true;
        MenuScreen.itemUnlocked[8] = true;
        BaseScreen.itemCounts[4] = 12;
        BaseScreen.saveRecord();
        // boot clears every static that was just set, so the values checked below can only have
        // come from readRecord.
        Phone.boot();
        BaseScreen.readRecord();
        assertEquals(7, BaseScreen.currentLevel);
        assertFalse(MenuScreen.trialActive);
        // boot had left both of these false before saveRecord, so they must come back false.
        assertFalse(MenuScreen.fullUnlocked);
        assertTrue(MenuScreen.levelUnlocked[9]);
        assertFalse(MenuScreen.allItemsUnlocked);
        assertTrue(MenuScreen.itemUnlocked[8]);
        assertEquals(12, BaseScreen.itemCounts[4]);
    }
}
