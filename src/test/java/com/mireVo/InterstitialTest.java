/*
 * Throws ten times through the Table helper, then once more. It waits for GameParameters' throw
 * count to return to 0, then checks that exactly one request, logged as show 128, reached the ad
 * log after the tenth throw.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Test
    public void pastTenThrowsTheCountRestartsAndAnInterstitialIsAskedFor() throws Exception {
        Table table = new Table();
        table.throwUntil(10);
        int asked = SettingsPanelTest.ads().size();
        table.throwOnce();
        table.until(() -> table.game.numberThrow == 0, "the count restarts");
        // The sublist starts at the log size taken before the eleventh throw, so requests logged
        // earlier, such as those made at launch, are not counted.
        assertEquals("[show 128]", SettingsPanelTest.ads().subList(asked, SettingsPanelTest.ads().size()).toString());
    }
}
