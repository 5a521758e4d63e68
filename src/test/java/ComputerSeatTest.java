import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules under a turn: the computer's choice, the player's pickers and the item grid. */
public class ComputerSeatTest {
    private BluffScreen game;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        this.game = new BluffScreen(1, false, false);
    }

    /** Lets seat 1 act on the claim, with these face totals on the table. */
    private void seatOneActs(int count, int face, int[] totals) {
        Phone.set(this.game, "faceTotals", totals);
        Phone.set(this.game, "bidCount", count);
        Phone.set(this.game, "bidFace", face);
        Phone.set(this.game, "aiAction", 0);
        Phone.set(this.game, "turn", 1);
        Phone.set(this.game, "state", 14);
        this.game.update();
    }

    @Test
    public void computerClaimsAndCalls() {
        int[] table = {4, 4, 3, 3, 3, 3};
        // The opening: one to four dice, never of the wild face.
        for (int i = 0; i < 40; i++) {
            seatOneActs(0, 0, table);
            assertTrue(Phone.num(this.game, "bidCount") <= 3);
            assertNotEquals(0, Phone.num(this.game, "bidFace"));
        }
        // A claim within the table is raised by at least a die and stays true.
        seatOneActs(2, 2, table);
        int count = Phone.num(this.game, "bidCount");
        assertTrue(count > 2 && count < 7);
        assertEquals(2, Phone.num(this.game, "bidFace"));

        // A claim past the table that no higher face covers is called, paying the rate.
        int[] gold = (int[]) Phone.get(this.game, "gold");
        gold[1] = 1000;
        int rate = Phone.num(this.game, "currentRate");
        seatOneActs(15, 2, table);
        assertEquals(3, Phone.num(this.game, "aiAction"));
        assertEquals(1000 - rate, gold[1]);
        gold[1] = -10;
        seatOneActs(15, 2, table);
        assertEquals(-10 - rate, gold[1]);

        // A claim equal to the table moves to the first higher face that covers the count.
        seatOneActs(6, 1, new int[] {1, 6, 3, 2, 7, 1});
        assertEquals(6, Phone.num(this.game, "bidCount"));
        assertEquals(4, Phone.num(this.game, "bidFace"));

        // Twenty dice can't be raised in count, so the claim is called.
        seatOneActs(19, 0, table);
        assertEquals(3, Phone.num(this.game, "aiAction"));
    }

    @Test
    public void pickersKeepTheirFloorsAndCaps() {
        Phone.set(this.game, "state", 14);
        Phone.set(this.game, "turn", 0);
        Phone.set(this.game, "bidCount", 5);
        Phone.set(this.game, "bidFace", 2);
        this.game.handleKey(Phone.UP);
        this.game.handleKey(Phone.FIRE);
        this.game.handleKey(Phone.LEFT);
        assertEquals(5, Phone.num(this.game, "pickCount"));
        for (int i = 0; i < 20; i++) {
            this.game.handleKey(Phone.RIGHT);
        }
        assertEquals(19, Phone.num(this.game, "pickCount"));
        while (Phone.num(this.game, "pickCount") > 5) {
            this.game.handleKey(Phone.LEFT);
        }
        // At the claimed count the face must rise above the claim's.
        this.game.handleKey(Phone.FIRE);
        assertEquals(3, Phone.num(this.game, "pickFace"));
        this.game.handleKey(Phone.LEFT);
        assertEquals(3, Phone.num(this.game, "pickFace"));
        for (int i = 0; i < 5; i++) {
            this.game.handleKey(Phone.RIGHT);
        }
        assertEquals(5, Phone.num(this.game, "pickFace"));
        // With one die more any face will do, down to the wild one.
        this.game.handleKey(Phone.SOFT_RIGHT);
        this.game.handleKey(Phone.RIGHT);
        this.game.handleKey(Phone.FIRE);
        for (int i = 0; i < 5; i++) {
            this.game.handleKey(Phone.LEFT);
        }
        assertEquals(0, Phone.num(this.game, "pickFace"));

        // On sixes the count must rise; twenty sixes leave no bid or raise.
        this.game.handleKey(Phone.SOFT_RIGHT);
        this.game.handleKey(Phone.SOFT_RIGHT);
        Phone.set(this.game, "bidFace", 5);
        this.game.handleKey(Phone.FIRE);
        this.game.handleKey(Phone.LEFT);
        assertEquals(6, Phone.num(this.game, "pickCount"));
        this.game.handleKey(Phone.SOFT_RIGHT);
        Phone.set(this.game, "bidCount", 19);
        this.game.handleKey(Phone.FIRE);
        assertEquals(0, Phone.num(this.game, "inputMode"));

        // The raise picker stays on its three amounts.
        this.game.handleKey(Phone.DOWN);
        this.game.handleKey(Phone.LEFT);
        Phone.set(this.game, "bidCount", 3);
        this.game.handleKey(Phone.FIRE);
        this.game.handleKey(Phone.LEFT);
        assertEquals(0, Phone.num(this.game, "pickRaise"));
        for (int i = 0; i < 4; i++) {
            this.game.handleKey(Phone.RIGHT);
        }
        assertEquals(2, Phone.num(this.game, "pickRaise"));
    }

    @Test
    public void itemGridWrapsSidewaysAndStopsAtTopAndBottom() {
        Phone.set(this.game, "state", 18);
        int[][] moves = {{15, Phone.RIGHT, 0}, {0, Phone.LEFT, 15}, {13, Phone.DOWN, 13}, {2, Phone.UP, 2}, {5, Phone.DOWN, 9}};
        for (int[] move : moves) {
            Phone.set(this.game, "selectedItem", move[0]);
            this.game.handleKey(move[1]);
            assertEquals(move[2], Phone.num(this.game, "selectedItem"));
        }
    }
}
