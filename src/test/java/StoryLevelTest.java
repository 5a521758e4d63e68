import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class StoryLevelTest {
    private BluffScreen game;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        this.game = Phone.storyGame();
        Phone.play(this.game, Phone.playerTurn(this.game));
    }

    /**
     * On level 1 a bid and a raise pay, also below zero, a call settles, the pot is shared,
     * giving up forgoes it and the rule ends the game.
     */
    @Test
    public void storyLevelPlaysByKeys() throws Exception {
        int[] gold = (int[]) Phone.get(this.game, "gold");
        Phone.set(this.game, "bidCount", 2);
        Phone.set(this.game, "bidFace", 1);
        int before = gold[0];
        int rate = Phone.num(this.game, "currentRate");
        int pot = Phone.num(this.game, "pot");
        Phone.keys(this.game, Phone.UP, Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.FIRE);
        assertEquals(3, Phone.num(this.game, "bidCount"));
        assertEquals(1, Phone.num(this.game, "bidFace"));
        assertEquals(before - rate, gold[0]);
        assertEquals(pot + rate, Phone.num(this.game, "pot"));

        Phone.play(this.game, Phone.playerTurn(this.game));
        Phone.set(this.game, "bidCount", 2);
        Phone.set(this.game, "bidFace", 1);
        gold[0] = -10;
        before = gold[0];
        rate = Phone.num(this.game, "currentRate");
        int stake = ((int[]) Phone.get(this.game, "stakes"))[0];
        Phone.keys(this.game, Phone.DOWN, Phone.LEFT, Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.FIRE);
        assertEquals(rate + 20, Phone.num(this.game, "currentRate"));
        assertEquals(before - rate - 20, gold[0]);
        assertEquals(stake + 20, ((int[]) Phone.get(this.game, "stakes"))[0]);
        gold[0] = 300;

        // The player calls five threes on a table that holds two: seat 3 made the claim and loses.
        Phone.play(this.game, Phone.playerTurn(this.game));
        Phone.deal(this.game, new int[][] {{2, 1, 1, 1, 1}, {2, 3, 3, 3, 3}, {4, 4, 4, 4, 4}, {5, 5, 5, 5, 5}});
        Phone.set(this.game, "bidCount", 4);
        Phone.set(this.game, "bidFace", 2);
        Arrays.fill(gold, 5000);
        Phone.keys(this.game, Phone.RIGHT, Phone.DOWN, Phone.FIRE);
        Phone.play(this.game, Phone.inState(this.game, 17));
        assertEquals(3, Phone.num(this.game, "roundLoser"));
        pot = Phone.num(this.game, "pot");
        assertEquals(pot / 3, Phone.num(this.game, "share"));
        Phone.keys(this.game, Phone.FIRE);
        int[] was = gold.clone();
        Phone.keys(this.game, Phone.FIRE);
        for (int i = 0; i < 4; i++) {
            assertEquals(was[i] + (i == 3 ? 0 : pot / 3) - 5, gold[i]);
        }

        // The player gives up and takes no share; seat 1 broke at the settlement wins level 1.
        Phone.play(this.game, Phone.playerTurn(this.game));
        Phone.keys(this.game, Phone.UP, Phone.RIGHT, Phone.FIRE);
        assertTrue(((boolean[]) Phone.get(this.game, "finished"))[0]);
        Phone.play(this.game, Phone.inState(this.game, 23));
        before = gold[0];
        gold[1] = -100000;
        Phone.keys(this.game, Phone.FIRE);
        assertEquals(before, gold[0]);
        assertEquals(102, Phone.num(this.game, "state"));
        Phone.tick(this.game, 3);
        Phone.keys(this.game, Phone.FIRE);
        assertTrue(ScreenManager.current instanceof LevelScreen);
        assertEquals(1, Phone.num(ScreenManager.current, "level"));
    }

    /** Giving up against the last opponent leaves it alone to call, and it takes the whole pot. */
    @Test
    public void givingUpToTheLastOpponentLeavesItThePot() throws Exception {
        boolean[] eliminated = (boolean[]) Phone.get(this.game, "eliminated");
        eliminated[2] = true;
        eliminated[3] = true;
        Phone.keys(this.game, Phone.RIGHT, Phone.FIRE);
        Phone.play(this.game, Phone.inState(this.game, 23));
        assertEquals(0, Phone.num(this.game, "roundLoser"));
        assertEquals(Phone.num(this.game, "pot"), Phone.num(this.game, "share"));
    }
}
