/*
 * Checks that the left panel button hides itself, shows the lpsett panel and logs hide 16 to the
 * ad log, and that lpclose undoes all three and logs show 8. ads and lastAd read the logged
 * messages and are shared with the other tests that count ad requests.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mireVo.activity.GameScreen;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {
    /** What the ad stand-in was asked, in order. */
    static List<String> ads() {
        // Each log entry under this tag is one request, kept in call order; only the message text
        // is kept.
        return ShadowLog.getLogsForTag("Appodeal").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static String lastAd() {
        // This throws IndexOutOfBoundsException when nothing has been logged yet.
        return ads().get(ads().size() - 1);
    }

    @Test
    public void theButtonOpensThePanelAndHidesTheBannerCloseRestoresBoth() {
        GameScreen screen = Start.launch();
        screen.findViewById(R.id.btnLeftPanel).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.btnLeftPanel).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lpsett).getVisibility());
        assertEquals("hide 16", lastAd());

        screen.findViewById(R.id.lpclose).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLeftPanel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lpsett).getVisibility());
        assertEquals("show 8", lastAd());
    }
}
