/*
 * Checks two Instance calls that work outside the panel. markOwnedSkins must mark entry 3 of
 * stuffs as owned with the given time and leave entry 4 alone. redrawSkins must rebuild the shown
 * list after a VIP item has been appended.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mireVo.activity.GameScreen;
import com.mireVo.options.customisation.VIP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinListElsewhereTest {
    @Test
    public void markOwnedSkinsAndRedrawSkinsServeTheShownList() {
        GameScreen screen = Start.launch();
        Instance instance = Instance.getInstance();
        instance.player.markOwnedSkins(3, 1234L);
        assertTrue(instance.stuffs.get(3).isOwn);
        assertEquals(1234, instance.stuffs.get(3).time);
        assertFalse(instance.stuffs.get(4).isOwn);

        instance.stuffs.add(new VIP("VIP", 30, 100, 500));
        instance.redrawSkins();
        ListView list = screen.findViewById(R.id.customList);
        // Six skins plus the VIP make seven items, and at three a row that gives rows of 3, 3 and
        // 1.
        assertEquals(3, list.getAdapter().getCount());
        // The VIP was appended last but is expected first in row 0, ahead of the skins.
        assertTrue(((java.util.List<?>) list.getAdapter().getItem(0)).get(0) instanceof VIP);
    }
}
