import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialTest {
    /** Plays the tutorial from its first page to the settlement with the one claim it accepts. */
    private static void playToSettlement(BluffScreen game) throws Exception {
        Phone.play(game, Phone.playerTurn(game));
        Phone.keys(game, Phone.UP, Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertEquals(33, Phone.num(game, "state"));
        Phone.keys(game, Phone.FIRE);
        assertEquals(1, Phone.num(game, "bidCount"));
        assertEquals(2, Phone.num(game, "bidFace"));
        Phone.play(game, Phone.inState(game, 23));
    }

    /** A wrong claim shows page 32, two threes go through, then replay or back to the menu. */
    @Test
    public void tutorialRunsToItsSettlement() throws Exception {
        Phone.keys(Phone.boot(), Phone.DOWN, Phone.FIRE);
        BluffScreen game = Phone.take();
        Phone.play(game, Phone.playerTurn(game));
        Phone.keys(game, Phone.UP, Phone.FIRE, Phone.FIRE, Phone.FIRE);
        assertEquals(32, Phone.num(game, "state"));
        assertEquals(0, Phone.num(game, "inputMode"));
        assertEquals(0, Phone.num(game, "pickCount"));
        assertEquals(0, Phone.num(game, "pickFace"));
        Phone.keys(game, Phone.FIRE);
        assertEquals(14, Phone.num(game, "state"));

        // Two threes stand (three with the wild one), so seat 3's call loses it the round.
        Phone.keys(game, Phone.DOWN);
        playToSettlement(game);
        assertEquals(3, Phone.num(game, "roundLoser"));

        Phone.keys(game, Phone.SOFT_RIGHT);
        assertEquals(30, Phone.num(game, "state"));
        int[] gold = (int[]) Phone.get(game, "gold");
        for (int i = 0; i < 4; i++) {
            assertEquals(300, gold[i]);
        }
        playToSettlement(game);
        Phone.keys(game, Phone.SOFT_LEFT);
        assertTrue(ScreenManager.current instanceof MenuScreen);
        assertEquals(1, Phone.num(ScreenManager.current, "cursor"));
    }
}
