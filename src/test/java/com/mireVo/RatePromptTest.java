/*
 * Checks the rate prompt that GameScreen opens once five throws are done. Its Rate button must
 * start an ACTION_VIEW intent for this app's store page and store false under RATE_APP_ASK.
 * askedAfterFiveThrows is shared with RateNotNowTest: it throws up to a count of 5 and waits for
 * the latest alert dialog. It checks the dialog's title, message and negative label against the
 * string resources, then returns the dialog so the caller can click one of its buttons.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mireVo.util.DiskStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    /** Throws five times, then lets GameScreen's loop pass until it shows the rate dialog. */
    static AlertDialog askedAfterFiveThrows(Table table) throws InterruptedException {
        table.throwUntil(5);
        // The count must be exactly 5 before waiting, so the dialog is tied to the fifth throw and
        // not a later one.
        assertEquals(5, table.game.numberThrow);
        table.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the rate dialog shows");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(table.screen.getString(R.string.ratethisapp), shadowOf(dialog).getTitle().toString());
        assertEquals(table.screen.getString(R.string.ratethisapptext), shadowOf(dialog).getMessage().toString());
        assertEquals(table.screen.getString(R.string.ratethisappnotnow), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void afterFiveThrowsRateOpensTheStoreAndNeverAsksAgain() throws Exception {
        Table table = new Table();
        AlertDialog dialog = askedAfterFiveThrows(table);
        // The positive label is checked here, not in the helper, because only this test clicks
        // that button.
        assertEquals(table.screen.getString(R.string.ratethisapprate), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the intent the activity asked to start and opens nothing.
        Intent store = shadowOf(table.screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mireVo", store.getDataString());
        // With true as the default, this passes only if false was actually written, the opposite
        // of the Not now case.
        assertFalse(DiskStorage.readBoolean(table.screen, DiskStorage.RATE_APP_ASK, true));
    }
}
