/*
 * Checks a full throw. After one tap on btnplus the dice count reads 3, and a swipe then throws
 * until no rethrow is detected. Only the first three of the ten drawn dice may then rest on the
 * table, with the other seven far off it. Each resting die must settle with the face the simulator
 * recorded for it pointing up.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThrowTest {
    /** The local axis that points up on each face, in Side order: ONE..SIX. */
    private static final Vector3[] UP = {Vector3.Y, Vector3.Z, new Vector3(0, 0, -1), Vector3.X,
            new Vector3(-1, 0, 0), new Vector3(0, -1, 0)};

    @Test
    public void aSwipeRollsAsManyDiceAsCountedAndReadsTheFacesUp() throws Exception {
        Table table = new Table();
        table.screen.findViewById(R.id.btnplus).performClick();
        assertEquals("3", ((TextView) table.screen.findViewById(R.id.dicescount)).getText().toString());
        table.frames(1600);

        table.throwDice();

        List<DicesLibgdx.GameObject> drawn = Table.field(table.game.dicesLibgdx, "dicesGameObjects");
        for (int i = 0; i < 10; i++) {
            Matrix4 pose = drawn.get(i).transform;
            Vector3 position = pose.getTranslation(new Vector3());
            if (i < 3) {
                assertTrue("die " + i + " rests on the table at " + position, position.y > 1.5f && position.y < 3f);
                // the Simulator keeps the faces read just after it lets the dice rest
                LockedDice kept = table.game.dicesSideBefore.get(i);
                // rot(pose) turns the face's local up axis into world space, and a y above 0.99
                // keeps it within about 8 degrees of straight up; until polls because the recorded
                // side can still be null and the transform can still change over the next frames.
                table.until(() -> kept.side != null && new Vector3(UP[kept.side.ordinal()]).rot(pose).y > 0.99f,
                        "die " + i + " keeps the face it shows");
            } else {
                assertTrue("die " + i + " is off the table", position.len() > 50);
            }
        }
        assertTrue(table.game.numberThrow >= 1);
    }
}
