/*
 * Checks the rate dialog's Not now button. After RatePromptTest's helper brings the dialog up at
 * five throws, a click closes it, stores true under RATE_APP_ASK and leaves the throw count at 6.
 * Two more seconds of frames must then open no second dialog.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.mireVo.util.DiskStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateNotNowTest {
    @Test
    public void notNowAsksLaterAndTheNextLoopPassDoesNotReopenTheDialog() throws Exception {
        Table table = new Table();
        AlertDialog dialog = RatePromptTest.askedAfterFiveThrows(table);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // With false as the default, this passes only if true was actually written.
        assertTrue(DiskStorage.readBoolean(table.screen, DiskStorage.RATE_APP_ASK, false));
        assertEquals(6, table.game.numberThrow);
        table.frames(2000);
        // getShownDialogs counts every dialog shown during the test, so 1 means the first dialog
        // was the only one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
