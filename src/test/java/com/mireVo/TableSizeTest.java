/*
 * Checks that once the game loop has copied the libGDX view's height into GameParameters, the
 * camera keeps a viewport 25 units wide, with its height scaled by the view's height/width ratio,
 * and the north and south walls sit at z = ±13 times that ratio.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableSizeTest {
    @Test
    public void theCameraAndTheWallsFollowTheTableViewsSize() throws Exception {
        Table table = new Table();
        View view = table.screen.findViewById(R.id.fragmentLibgdx);
        table.until(() -> table.game.sizeScreenHeight == view.getHeight(), "the loop copies the view's size");
        table.frames(16);

        // For a 480×800 view the ratio is 1.667, so the viewport is 25 by 41.67 and the walls sit
        // at z = 21.67 and -21.67.
        float ratio = (float) view.getHeight() / view.getWidth();
        OrthographicCamera cam = Table.field(table.game.dicesLibgdx, "cam");
        assertEquals(25f, cam.viewportWidth, 0.001f);
        assertEquals(25f * ratio, cam.viewportHeight, 0.001f);
        assertEquals(13f * ratio, table.game.simulator.walls.get("n").motionState.transform.getTranslation(new Vector3()).z, 0.001f);
        assertEquals(-13f * ratio, table.game.simulator.walls.get("s").motionState.transform.getTranslation(new Vector3()).z, 0.001f);
    }
}
