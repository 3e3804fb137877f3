/*
 * Opens the settings panel and clicks the first row's skin_1 slot. It checks that the click logs
 * two ad requests, makes entry 1 of stuffs the player's dice skin and hides the panel. It then
 * draws a frame and throws, checking that DicesLibgdx's texture comes from the picked skin and is
 * the one the thrown dice carry.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickSkinTest {
    @Test
    public void pickingASkinGivesItToThePlayerClosesThePanelAndTexturesTheNextThrow() throws Exception {
        Table table = new Table();
        table.screen.findViewById(R.id.btnLeftPanel).performClick();
        // Idling lets the panel's list lay out its rows, so getChildAt(0) returns a row view.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = table.screen.findViewById(R.id.customList);
        int asked = SettingsPanelTest.ads().size();
        // Slot ids are numbered per slot, so the id of the second slot is found by name at run
        // time.
        list.getChildAt(0).findViewById(table.screen.getResources().getIdentifier("skin_1", "id", "com.mireVo")).performClick();

        assertEquals("[show 128, show 8]", SettingsPanelTest.ads().subList(asked, SettingsPanelTest.ads().size()).toString());
        assertSame(Instance.getInstance().stuffs.get(1), Instance.getInstance().player.getSkinDice());
        assertEquals(View.GONE, table.screen.findViewById(R.id.lpsett).getVisibility());
        // The frame runs before myTexture is read, so the check covers what the drawing side does
        // with the pick, not only the player's field.
        table.frames(16);
        TextureAttribute texture = Table.field(table.game.dicesLibgdx, "myTexture");
        // Entry 1 is White dice in the list order SkinListTest checks, so the texture must come
        // from the white dices folder.
        assertEquals("data/skins/white dices/dice_texture_0.png",
                ((FileTextureData) texture.textureDescription.texture.getTextureData()).getFileHandle().path());

        table.throwDice();
        List<DicesLibgdx.GameObject> dice = Table.field(table.game.dicesLibgdx, "dicesGameObjects");
        // assertSame requires the die's material to hold the very attribute object DicesLibgdx
        // keeps, not an equal copy.
        assertSame(texture, dice.get(0).getMaterial("diceTexture").get(TextureAttribute.Diffuse));
    }
}
