/*
 * Checks GameScreen's start screen. After launch and 2.1 seconds it must be gone. showStartScreen
 * must show it, set the game mode and sub-mode to NONE, turn the dice and GL render flags off, and
 * enable the up, down, left-scroll and right-scroll controls. hideStartScreen must turn rendering
 * back on and disable the controls at once, and the screen must be gone after another 2.1 seconds.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mireVo.activity.GameScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void showStartScreenStopsTheGameAndHideStartScreenSlidesItAway() {
        GameScreen screen = Start.launch();
        GameParameters game = GameParameters.getInstance();
        // Advancing the paused main looper 2.1 seconds runs the delayed work that hides the start
        // screen after launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, screen.findViewById(R.id.startScreen).getVisibility());

        screen.showStartScreen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.startScreen).getVisibility());
        assertEquals(MajorModes.NONE, game.gameMode);
        assertEquals(SubModes.NONE, game.subMode);
        assertFalse(game.gameDicesOn);
        assertFalse(game.needRenderOpenGL);
        for (int id : new int[] {R.id.upbtn, R.id.dwnbtn, R.id.left_scroll, R.id.right_scroll})
            assertTrue(screen.findViewById(id).isEnabled());

        screen.hideStartScreen();
        assertTrue(game.needRenderOpenGL);
        // The controls are disabled at once, while the screen itself is only gone once its delayed
        // hide has run.
        assertFalse(screen.findViewById(R.id.upbtn).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, screen.findViewById(R.id.startScreen).getVisibility());
    }
}
