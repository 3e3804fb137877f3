/*
 * Checks that a 100-pixel swipe starts no throw: after half a second of frames, no die moves and
 * the throw count is still 0.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortSwipeTest {
    @Test
    public void aSwipeOf150PixelsOrLessThrowsNothing() throws Exception {
        Table table = new Table();
        table.swipe(100, 100, 100, 200);
        table.frames(500);
        assertTrue(table.game.diceNOTMoving());
        assertEquals(0, table.game.numberThrow);
    }
}
