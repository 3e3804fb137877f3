/*
 * Checks that setPauseMode saves the game mode into pausedMode and sets gameMode to NONE.
 * replayBtn must bring back the saved mode, here OFFLINE_ROBOT, and clear pausedMode, and a swipe
 * afterwards must throw again. A second pause must not overwrite the saved mode.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    @Test
    public void replayRestoresThePausedModeAndTheNextSwipeThrowsAgain() throws Exception {
        Table table = new Table();
        table.game.setPauseMode();
        assertEquals(MajorModes.NONE, table.game.gameMode);

        table.screen.replayBtn();
        assertEquals(MajorModes.OFFLINE_ROBOT, table.game.gameMode);
        assertEquals(MajorModes.NONE, table.game.pausedMode);
        table.throwDice();
        // A face read into the first die's entry shows that the throw after replay ran to rest.
        table.until(() -> table.game.dicesSideBefore.get(0).side != null, "the face read is kept");
    }

    @Test
    public void aSecondPauseKeepsTheSavedMode() {
        GameParameters game = GameParameters.getInstance();
        game.gameMode = MajorModes.OFFLINE_HUMAN;
        game.setPauseMode();
        // The second call finds gameMode already NONE; the assertion expects it to keep
        // OFFLINE_HUMAN rather than save that NONE.
        game.setPauseMode();
        assertEquals(MajorModes.OFFLINE_HUMAN, game.pausedMode);
    }
}
