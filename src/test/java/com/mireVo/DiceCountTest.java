/*
 * Checks that GameScreen's plus and minus buttons hold the dice count between 1 and 10, and that
 * after the screen has run, exactly that many entries of GameParameters' dicesSideBefore are
 * unlocked. click presses a button a given number of times, advances the main looper 1.5 seconds,
 * and returns the shown count and the unlocked count as one string.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mireVo.activity.GameScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiceCountTest {
    private GameScreen screen;

    private String click(int button, int times) {
        for (int i = 0; i < times; i++) screen.findViewById(button).performClick();
        // The clicks only change the label at once. Advancing the paused looper lets delayed work
        // run before the lock flags are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int unlocked = 0;
        for (LockedDice die : GameParameters.getInstance().dicesSideBefore)
            if (!die.isLocked) unlocked++;
        return ((TextView) screen.findViewById(R.id.dicescount)).getText() + " shown, " + unlocked + " unlocked";
    }

    @Test
    public void plusAndMinusKeepTheCountWithinOneToTenAndTheLoopUnlocksThatMany() {
        screen = Start.launch();
        // A fresh launch shows 2 dice, as StartTest checks, so nine presses would reach 11 without
        // an upper bound; the expected 10 shows the cap.
        assertEquals("10 shown, 10 unlocked", click(R.id.btnplus, 9));
        // Twelve presses from 10 would reach -2 without a lower bound.
        assertEquals("1 shown, 1 unlocked", click(R.id.btnminus, 12));
    }
}
