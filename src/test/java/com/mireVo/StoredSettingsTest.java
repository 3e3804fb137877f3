/*
 * Checks that settings already in DiskStorage before a launch survive it and take effect: with
 * FIRST_LAUNCH false, Start.launch() must leave sound off in both SoundSystem and GameParameters,
 * keep a volume of 40 in memory and on disk, and set the screen's locale language to "fr".
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.mireVo.activity.GameScreen;
import com.mireVo.util.DiskStorage;
import com.mireVo.util.SoundSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredSettingsTest {
    @Test
    public void aLaterLaunchKeepsAndAppliesWhatIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        DiskStorage.write(context, DiskStorage.FIRST_LAUNCH, false);
        DiskStorage.write(context, DiskStorage.IS_SOUNDS_ON, false);
        DiskStorage.write(context, DiskStorage.SOUNDS_VOLUME, 40);
        DiskStorage.write(context, DiskStorage.LANGUAGE, "fr");

        GameScreen screen = Start.launch();

        assertFalse(SoundSystem.isOn);
        assertFalse(GameParameters.getInstance().playSounds);
        assertEquals(40, GameParameters.getInstance().soundsVolume);
        // Reading the volume back from disk checks that launching did not overwrite it; the 0 is
        // only returned when the key is absent, so it would fail the test.
        assertEquals(40, DiskStorage.readInteger(context, DiskStorage.SOUNDS_VOLUME, 0));
        assertEquals("fr", screen.getResources().getConfiguration().locale.getLanguage());
    }
}
