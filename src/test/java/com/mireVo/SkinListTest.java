/*
 * Checks CustomisationAdapter, which groups skins three to a row. On the launched screen, the
 * panel must list the six skins in two rows, each with a preview and a name. An adapter over seven
 * skins must give rows of 3, 3 and 1 with the empty slots hidden, and a recycled row view must
 * have those slots reset. slot finds a row's child view by a name and slot number, such as
 * imgCustom_0.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireVo.activity.GameScreen;
import com.mireVo.options.customisation.CustomisationAdapter;
import com.mireVo.options.customisation.SkinDice;
import com.mireVo.options.customisation.Stuff;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinListTest {
    private static View slot(View row, String name, int i) {
        // The id is looked up by name in the app package because each slot's id differs only by
        // its numeric suffix.
        return row.findViewById(row.getResources().getIdentifier(name + "_" + i, "id", "com.mireVo"));
    }

    @Test
    public void thePanelListsTheSixSkinsInRowsOfThreeWithPreviewsAndNames() {
        GameScreen screen = Start.launch();
        screen.findViewById(R.id.btnLeftPanel).performClick();
        // Idling lets the list lay out, so its child views exist.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.customList);
        // Six skins at three a row make two rows.
        assertEquals(2, list.getChildCount());
        List<String> names = new ArrayList<>();
        for (int row = 0; row < 2; row++)
            for (int i = 0; i < 3; i++) {
                assertNotNull(((ImageView) slot(list.getChildAt(row), "imgCustom", i)).getDrawable());
                names.add(((TextView) slot(list.getChildAt(row), "nameCustom", i)).getText().toString());
            }
        // Names are collected row by row and left to right, so this also fixes the order of the
        // skins.
        assertEquals("[Default, White dice, Green dice, Metal dice, Red dice, Wooden dice]", names.toString());
    }

    private static SkinDice skin(GameScreen screen, int id, String name) throws Exception {
        // Builds a SkinDice from only the JSON fields these tests need, with the same word as both
        // name and description.
        return new SkinDice(screen, new JSONObject().put("id", id).put("name", name).put("description", name).put("cost", 1));
    }

    @Test
    public void sevenSkinsMakeRowsOfThreeThreeAndOneWithTheUnusedSlotsHidden() throws Exception {
        // The activity is built but not set up, so onCreate never runs and it serves only as a
        // Context for the adapter.
        GameScreen screen = Robolectric.buildActivity(GameScreen.class).get();
        List<Stuff> skins = new ArrayList<>();
        for (int i = 0; i < 7; i++) skins.add(skin(screen, i, "metal"));
        CustomisationAdapter adapter = new CustomisationAdapter(screen, skins);

        // Seven skins at three a row make three rows, and the last row holds one skin.
        assertEquals(3, adapter.getCount());
        assertEquals(3, adapter.getItem(1).size());
        // A null convertView makes the adapter inflate a new row.
        View last = adapter.getView(2, null, null);
        assertEquals(View.VISIBLE, slot(last, "imgCustom", 0).getVisibility());
        for (int i = 1; i < 3; i++) {
            // INVISIBLE rather than GONE keeps the empty slots' space, so the lone skin keeps one
            // slot's width.
            assertEquals(View.INVISIBLE, slot(last, "imgCustom", i).getVisibility());
            assertEquals(View.INVISIBLE, slot(last, "nameCustom", i).getVisibility());
            assertEquals(View.INVISIBLE, slot(last, "costCustom", i).getVisibility());
        }

        // Rows are recycled while the list scrolls: a short row's view shows every slot again
        // for a full row, and a full row's view keeps no skin's click on the slots it hides.
        View full = adapter.getView(1, last, null);
        // Row 1 reuses the short row's view, so each slot hidden there must be visible again.
        for (int i = 0; i < 3; i++)
            for (String name : new String[] {"imgCustom", "nameCustom", "costCustom"})
                assertEquals(View.VISIBLE, slot(full, name, i).getVisibility());
        // Row 0's view, whose third slot had a skin, is reused for row 2, which has a single skin.
        // The third slot must then carry no listener, so a tap on the empty place picks nothing.
        assertFalse(slot(adapter.getView(2, adapter.getView(0, null, null), null), "skin", 2).hasOnClickListeners());
    }

    @Test
    public void aSkinWithoutItsPreviewShowsItsNameWithoutAPicture() throws Exception {
        GameScreen screen = Robolectric.buildActivity(GameScreen.class).get();
        List<Stuff> skins = new ArrayList<>();
        skins.add(skin(screen, 1, "gold"));
        View row = new CustomisationAdapter(screen, skins).getView(0, null, null);
        // For gold, the slot gets no drawable and shows no fallback picture, while its name is
        // still shown.
        assertNull(((ImageView) slot(row, "imgCustom", 0)).getDrawable());
        assertEquals("gold", ((TextView) slot(row, "nameCustom", 0)).getText().toString());
    }
}
