/*
 * Drives the main menu's third entry from start to finish. It checks the game that entry opens and
 * plays to the settlement. It forces a player win by setting every seat's gold, then checks that
 * the items listed as rewards are exactly what the stock gained, before fire returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DungeonTest {
    /** 三国副本 plays level 10 against four distinct heads; a win grants items and lists them. */
    @Test
    public void dungeonWinGrantsItems() throws Exception {
        // Starting on entry 0, two downs reach entry 2, whose fire builds the BluffScreen that
        // take then returns.
        Phone.keys(Phone.boot(), Phone.DOWN, Phone.DOWN, Phone.FIRE);
        BluffScreen game = Phone.take();
        assertEquals(10, Phone.num(game, "level"));
        int[] heads = (int[]) Phone.get(game, "headIndex");
        for (int i = 0; i < 4; i++) {
            assertNotEquals(0, heads[i]);
            for (int j = 0; j < i; j++) {
                assertNotEquals(heads[j], heads[i]);
            }
        }
        Phone.play(game, Phone.playerTurn(game));
        Phone.keys(game, Phone.DOWN, Phone.FIRE);
        Phone.play(game, Phone.inState(game, 23));
        int[] gold = (int[]) Phone.get(game, "gold");
        // Seat 0 is put far ahead of all three other seats just before the state-23 screen is
        // confirmed by fire.
        gold[0] = 100000;
        gold[1] = -100000;
        gold[2] = -100000;
        gold[3] = -100000;
        Phone.keys(game, Phone.FIRE);
        assertEquals(102, Phone.num(game, "state"));
        byte[] items = (byte[]) Phone.get(game, "rewardItems");
        byte[] counts = (byte[]) Phone.get(game, "rewardCounts");
        int[] granted = new int[16];
        boolean any = false;
        for (int i = 0; i < 3; i++) {
            // A slot holding 25 counts as empty; every other slot names a grid cell and a count
            // from 1 to 3.
            if (items[i] != 25) {
                assertTrue(counts[i] >= 1 && counts[i] <= 3);
                granted[items[i]] += counts[i];
                any = true;
            }
        }
        assertTrue(any);
        // Comparing the whole 16-cell stock to the sums means any cell outside the rewards must be
        // zero, and a cell listed twice must hold both counts added.
        for (int i = 0; i < 16; i++) {
            assertEquals(granted[i], BaseScreen.itemCounts[i]);
        }
        Phone.tick(game, 3);
        Phone.keys(game, Phone.FIRE);
        assertTrue(ScreenManager.current instanceof MenuScreen);
    }
}
