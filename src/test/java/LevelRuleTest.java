import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The settlement's rules: each level group's result, the deal's ante and elimination, the events. */
public class LevelRuleTest {
    @Before
    public void setUp() throws Exception {
        Phone.boot();
    }

    /** Settles a round with these balances and no share, and returns the result. */
    private static int settle(BluffScreen game, int... balances) {
        System.arraycopy(balances, 0, (int[]) Phone.get(game, "gold"), 0, 4);
        Phone.set(game, "share", 0);
        Phone.set(game, "state", 23);
        game.handleKey(Phone.FIRE);
        return Phone.num(game, "result");
    }

    private static int settle(int level, int... balances) {
        return settle(new BluffScreen(level, false, false), balances);
    }

    @Test
    public void eachLevelGroupDecidesItsResult() {
        // Level 1: any opponent broke wins, but the player broke loses first.
        assertEquals(2, settle(1, 100, 50, 0, 50));
        assertEquals(1, settle(1, 0, 0, 50, 50));
        assertEquals(0, settle(1, 100, 50, 50, 50));
        // Levels 2, 3, 5 and 6: seat 2 broke.
        for (int level : new int[] {2, 3, 5, 6}) {
            assertEquals(0, settle(level, 100, 0, 50, 0));
            assertEquals(2, settle(level, 100, 50, 0, 50));
        }
        // Levels 4 and 8: seat 1 before seat 3.
        for (int level : new int[] {4, 8}) {
            assertEquals(1, settle(level, 100, 50, 50, 0));
            assertEquals(0, settle(level, 100, 0, 50, 50));
            assertEquals(2, settle(level, 100, 0, 50, 0));
        }
        // Level 7: all three opponents.
        assertEquals(0, settle(7, 100, 0, 0, 50));
        assertEquals(2, settle(7, 100, 0, 0, 0));
        // Level 9: seats 1 and 3.
        assertEquals(0, settle(9, 100, 0, 0, 50));
        assertEquals(2, settle(9, 100, 0, 50, 0));
        // Level 10: all three opponents.
        assertEquals(0, settle(new BluffScreen(1, true, false), 100, 0, 50, 0));
        assertEquals(2, settle(new BluffScreen(1, true, false), 100, 0, 0, 0));
    }

    @Test
    public void lossReturnsToTheMenu() {
        BluffScreen game = new BluffScreen(1, false, false);
        assertEquals(1, settle(game, -5, 50, 50, 50));
        assertEquals(101, Phone.num(game, "state"));
        game.handleKey(Phone.FIRE);
        assertTrue(ScreenManager.current instanceof MenuScreen);
    }

    /** The next deal charges each seat in the base rate and leaves out a seat below zero, not one at zero. */
    @Test
    public void dealChargesTheAnteAndDropsSeatsBelowZero() {
        BluffScreen game = new BluffScreen(7, false, false);
        assertEquals(0, settle(game, 600, -1, 0, 300));
        int[] gold = (int[]) Phone.get(game, "gold");
        assertEquals(500, gold[0]);
        assertEquals(-1, gold[1]);
        assertEquals(-100, gold[2]);
        boolean[] eliminated = (boolean[]) Phone.get(game, "eliminated");
        assertTrue(eliminated[1]);
        assertFalse(eliminated[2]);
        assertEquals(300, Phone.num(game, "pot"));
        int dice = 0;
        for (int total : (int[]) Phone.get(game, "faceTotals")) {
            dice += total;
        }
        assertEquals(15, dice);
    }

    @Test
    public void randomEventsChangeThePlayersGold() {
        BluffScreen game = new BluffScreen(1, false, false);
        int[] gold = (int[]) Phone.get(game, "gold");
        int[] change = {100, -300, -300, 100, -300, -300, 100, -300};
        for (int event = 0; event < 8; event++) {
            gold[0] = 1000;
            Phone.set(game, "randomEvent", event);
            Phone.set(game, "state", 22);
            game.handleKey(Phone.FIRE);
            assertEquals(1000 + change[event], gold[0]);
            assertEquals(4, Phone.num(game, "state"));
        }
    }
}
