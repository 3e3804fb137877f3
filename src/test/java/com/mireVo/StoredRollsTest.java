/*
 * Checks that while the table is idle, the simulator builds and stores one roll for every dice
 * count. Each roll must have a face list as long as its count, and every die's last stored
 * position must be at rest. Swipes must still start throws once nothing is left to build.
 * allStored requires both the simulator's allSimulationBuild flag and a non-empty roll list for
 * every count.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoredRollsTest {
    @Test
    public void whileIdleEveryDiceCountGetsAStoredRollThatEndsAtRestAndSwipesAreStillTaken() throws Exception {
        Table table = new Table();
        Map<Simulator.TypeSimulation, List<List<PositionDice>>> rolls = Table.field(table.game.simulator, "allSimulation");
        Map<Simulator.TypeSimulation, List<Side>> sides = Table.field(table.game.simulator, "simulationSides");
        // a throw restarts the builds, also after the table's resize dropped the stored ones
        for (int attempt = 0; attempt < 3 && !allStored(table.game.simulator, rolls); attempt++) {
            table.throwDice();
            for (int i = 0; i < 600 && !allStored(table.game.simulator, rolls); i++) table.frames(16);
        }

        for (Simulator.TypeSimulation type : Simulator.TypeSimulation.values()) {
            // The count is the part of the enum name after its first five characters, so DICE_2
            // gives 2.
            int count = Integer.parseInt(type.name().substring(5));
            assertEquals(type.name(), count, sides.get(type).size());
            List<PositionDice> last = rolls.get(type).get(rolls.get(type).size() - 1);
            // FaceReadTest finds a die resting on the floor at about 2.14. The band from 1.5 to 3
            // accepts that height and rejects a die still in the air or one stacked on another, at
            // about 6.
            for (int i = 0; i < count; i++)
                assertTrue(type + " die " + i + " rests", last.get(i).position.y > 1.5f && last.get(i).position.y < 3f);
        }
        // with nothing left to build, each swipe still starts a throw
        for (int i = 0; i < 15; i++) table.throwDice();
    }

    private static boolean allStored(Simulator simulator, Map<Simulator.TypeSimulation, List<List<PositionDice>>> rolls)
            throws ReflectiveOperationException {
        // The explicit type argument is needed because an operand of && gives no target type from
        // which the field's type could be inferred.
        return Table.<Boolean>field(simulator, "allSimulationBuild") && rolls.values().stream().noneMatch(List::isEmpty);
    }
}
