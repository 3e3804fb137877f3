/*
 * Checks a full start through the Table helper. After 2.1 seconds of frames, the start screen must
 * be gone, two dice must be shown, the panel's two rows must hold six skins, the GL side must be
 * ready and the simulator must be loading its model. The first launch must also have stored its
 * default settings. The test then pauses, stops and destroys the activity and checks that
 * GameScreen's timesLoop counter stops moving.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mireVo.options.customisation.CustomisationAdapter;
import com.mireVo.util.DiskStorage;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void gameScreenStartsAndDrawsTheDiceTable() throws Exception {
        Table table = new Table();
        table.frames(2100);

        assertEquals(View.GONE, table.screen.findViewById(R.id.startScreen).getVisibility());
        assertEquals("2", ((TextView) table.screen.findViewById(R.id.dicescount)).getText().toString());
        CustomisationAdapter skins = (CustomisationAdapter) ((ListView) table.screen.findViewById(R.id.customList)).getAdapter();
        // Six skins at three a row fill rows 0 and 1.
        assertEquals(6, skins.getItem(0).size() + skins.getItem(1).size());
        assertTrue(table.game.openGLready);
        assertTrue(table.game.simulator.isLoadingModel);
        // the first launch wrote the defaults
        assertFalse(DiskStorage.readBoolean(table.screen, DiskStorage.FIRST_LAUNCH, true));
        // The read defaults, 0 and null, differ from the expected values, so the checks pass only
        // if the first launch wrote 100 and en.
        assertEquals(100, DiskStorage.readInteger(table.screen, DiskStorage.SOUNDS_VOLUME, 0));
        assertEquals("en", DiskStorage.read(table.screen, DiskStorage.LANGUAGE, null));

        // Leaving the screen ends its loop. The table's pause waits for the GL thread, whose part
        // a thread of the test plays meanwhile.
        AtomicBoolean paused = new AtomicBoolean();
        // Frames are drawn in a loop until the flag flips, so however many frames the pause waits
        // for get drawn.
        Thread gl = new Thread(() -> { while (!paused.get()) table.graphics.onDrawFrame(Start.GL); });
        gl.start();
        table.activity.pause();
        // The flag is set only after pause returns; join then waits out the current frame, so no
        // frame runs while the activity stops.
        paused.set(true);
        gl.join();
        table.activity.stop().destroy();
        // timesLoop is read after destroy and again after a whole second on the looper; an equal
        // value means no loop tick was still scheduled.
        int ticks = Table.field(table.screen, "timesLoop");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ticks, (int) Table.field(table.screen, "timesLoop"));
    }
}
