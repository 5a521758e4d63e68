/*
 * Checks items inside a running game. The first test unlocks every item on level 9, uses each in
 * turn, and asserts the gold, dice, flags and stock each leaves behind. The second shows that
 * using a locked item opens the item charge, that a failed send unlocks nothing, and that paid
 * sends unlock one item or all and are saved. The helper use drives the grid by keys, and animate
 * plays ticks until a given state is reached.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class ItemTest {
    /** Opens the item grid on the player's turn, moves right to the item and uses it. */
    private static void use(BluffScreen game, int item) {
        Phone.keys(game, Phone.FIRE);
        assertEquals(18, Phone.num(game, "state"));
        // Right moves one cell at a time and wraps from 15 to 0, so item must be a grid cell 0..15
        // for this loop to stop.
        while (Phone.num(game, "selectedItem") != item) {
            Phone.keys(game, Phone.RIGHT);
        }
        Phone.keys(game, Phone.FIRE);
    }

    private static void animate(BluffScreen game, int until) throws Exception {
        Phone.play(game, Phone.inState(game, until));
    }

    /** Each of the nine items, unlocked, takes its effect on level 9, which stocks them all. */
    @Test
    public void itemsTakeEffect() throws Exception {
        // Fire on entry 0 opens LevelScreen at the saved level; LevelScreen stops at 9, so eight
        // rights reach level 9 from level 1 or any level above it.
        Phone.keys(Phone.boot(), Phone.FIRE);
        BaseScreen levels = ScreenManager.current;
        for (int i = 0; i < 8; i++) {
            Phone.keys(levels, Phone.RIGHT);
        }
        Phone.keys(levels, Phone.FIRE);
        BluffScreen game = Phone.take();
        // Set after the game is built but before any use, so none of the uses below stops at the
        // charge page.
        MenuScreen.allItemsUnlocked = true;
        Phone.play(game, Phone.playerTurn(game));
        int[] gold = (int[]) Phone.get(game, "gold");
        int[][] hands = (int[][]) Phone.get(game, "hands");

        int before = gold[0];
        use(game, 0);
        animate(game, 14);
        assertEquals(before + 100, gold[0]);

        // Overwriting the player's hand leaves faceTotals out of step with the dice; the next
        // assertion needs item 1 to make them agree again.
        hands[0] = new int[] {-1, -1, -1, -1, -1};
        use(game, 1);
        animate(game, 14);
        assertArrayEquals(Phone.totals((int[][]) Phone.get(game, "hands")), (int[]) Phone.get(game, "faceTotals"));

        use(game, 2);
        animate(game, 14);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0}, ((int[][]) Phone.get(game, "hands"))[0]);

        // Under the follow charm each seat keeps the face and adds one die until the player's turn.
        use(game, 3);
        animate(game, 14);
        assertTrue((Boolean) Phone.get(game, "allFollow"));
        Phone.set(game, "bidCount", 2);
        Phone.set(game, "bidFace", 3);
        Phone.keys(game, Phone.UP, Phone.FIRE, Phone.FIRE, Phone.FIRE);
        Phone.play(game, Phone.playerTurn(game));
        assertEquals(5, Phone.num(game, "bidCount"));
        assertEquals(4, Phone.num(game, "bidFace"));
        assertFalse((Boolean) Phone.get(game, "allFollow"));

        Phone.keys(game, Phone.DOWN);
        use(game, 4);
        animate(game, 14);
        assertArrayEquals(new int[] {5, 5, 5, 5, 5}, ((int[][]) Phone.get(game, "hands"))[0]);

        use(game, 5);
        animate(game, 14);
        assertTrue((Boolean) Phone.get(game, "revealAll"));

        use(game, 6);
        animate(game, 14);
        assertTrue((Boolean) Phone.get(game, "confused"));

        gold[1] = 500;
        gold[2] = -500;
        before = gold[0];
        use(game, 8);
        animate(game, 14);
        // Item 8 takes 10 from seat 1 at 500 and from seat 2 at -500 alike, and the player gains
        // 30, three times that amount.
        assertEquals(490, gold[1]);
        assertEquals(-510, gold[2]);
        assertEquals(before + 30, gold[0]);

        // Each item used is spent; the void returns all that was paid this round and deals anew,
        // without seat 2, which is below zero.
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 1, 0}, Arrays.copyOf(BaseScreen.itemCounts, 9));
        before = gold[0];
        int paid = Phone.num(game, "roundTotal");
        use(game, 7);
        animate(game, 4);
        // Worked: with gold 1000 and a round total of 200, the player ends at 1000 + 200 - 700 =
        // 500, and the new pot of 2100 is three stakes of 700.
        assertEquals(before + paid - 700, gold[0]);
        assertEquals(700 * 3, Phone.num(game, "pot"));
    }

    /** A stocked, locked item opens the charge; unpaid unlocks nothing, paid unlocks one or all. */
    @Test
    public void itemUnlockNeedsAPaidSend() throws Exception {
        Phone.boot();
        BluffScreen game = Phone.storyGame();
        Phone.play(game, Phone.playerTurn(game));
        use(game, 0);
        // On this story game item 0 is locked, so using it leaves the grid for state 98 instead of
        // taking effect.
        assertEquals(98, Phone.num(game, "state"));
        assertEquals(1, BaseScreen.chargeMode);
        BaseScreen.itemCounts[0]++;

        // With the sender that prepareCharge builds, this send ends at step 44, the same
        // failed-send code MenuScreen uses.
        Phone.keys(game, Phone.DOWN, Phone.SOFT_LEFT, Phone.SOFT_LEFT);
        assertEquals(1, BaseScreen.chargeOption);
        Phone.awaitSend(game, "chargeStep");
        assertEquals(44, Phone.num(game, "chargeStep"));
        Phone.keys(game, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        assertEquals(14, Phone.num(game, "state"));
        assertFalse(MenuScreen.itemUnlocked[0]);
        assertFalse(MenuScreen.allItemsUnlocked);

        // Both charges answer 0, the paid code that MenuScreen.sendFullCharge also checks for.
        MenuScreen.smsSender = new SmsSender() {
            public byte sendItemCharge(byte code) {
                return 0;
            }

            public byte sendFullCharge(byte code) {
                return 0;
            }
        };
        use(game, 0);
        Phone.keys(game, Phone.SOFT_LEFT, Phone.SOFT_LEFT);
        Phone.awaitSend(game, "chargeStep");
        Phone.keys(game, Phone.SOFT_RIGHT);
        assertEquals(18, Phone.num(game, "state"));
        // Clearing the flag in memory and reading the record back proves the paid unlock was
        // saved, not only set.
        MenuScreen.itemUnlocked[0] = false;
        BaseScreen.readRecord();
        assertTrue(MenuScreen.itemUnlocked[0]);
        assertFalse(MenuScreen.allItemsUnlocked);

        BaseScreen.itemCounts[1] = 1;
        // UP before the two sends selects option 0, which unlocks every item rather than cell 1
        // alone.
        Phone.keys(game, Phone.RIGHT, Phone.FIRE, Phone.UP, Phone.SOFT_LEFT, Phone.SOFT_LEFT);
        assertEquals(0, BaseScreen.chargeOption);
        Phone.awaitSend(game, "chargeStep");
        Phone.keys(game, Phone.SOFT_RIGHT);
        assertTrue(MenuScreen.allItemsUnlocked);
    }
}
