/*
 * Calls Simulator's private end-of-roll check, positionDices, by reflection on dice placed by
 * hand, without running a roll. The dice are box bodies 4 units across. Each test first calls dice
 * to install them and to set the private dice count and live flag. The tests then read the face
 * list Simulator fills, the rethrow flag in GameParameters and isEnd. The last test instead steps
 * Simulator's own dynamics world, to see a very fast die stopped by the floor.
 */
package com.mireVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules that end a roll: the face read from each resting orientation, the rethrow, and the floor. */
public class FaceReadTest {
    private final Simulator simulator = new Simulator();

    /**
     * Ten bodies are built from one descriptor. The count and the live flag are written by
     * reflection because Simulator exposes no setter for them.
     */
    private void dice(Simulator.TypeSimulation count, boolean live) throws ReflectiveOperationException {
        Simulator.ConstrPhysModel die = new Simulator.ConstrPhysModel("dice", new btBoxShape(new Vector3(2, 2, 2)), 1f);
        simulator.dices = new ArrayList<>();
        for (int i = 0; i < 10; i++) simulator.dices.add(die.build());
        set("currentSimulation", count);
        set("isLive", live);
    }

    /**
     * The field is looked up by name, so a renamed field fails here with NoSuchFieldException, not
     * at compile time.
     */
    private void set(String name, Object value) throws ReflectiveOperationException {
        Field field = Simulator.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(simulator, value);
    }

    /**
     * Setting the transform moves the die at once, with no simulation step.
     */
    private void place(int die, Matrix4 pose) {
        simulator.dices.get(die).body.setWorldTransform(pose);
    }

    /**
     * The tests expect true when the die shows a face, and false for a die on its edge or for a
     * rethrow.
     */
    private boolean positionDices() throws ReflectiveOperationException {
        Method method = Simulator.class.getDeclaredMethod("positionDices");
        method.setAccessible(true);
        return (Boolean) method.invoke(simulator);
    }

    @Test
    public void eachRestingOrientationReadsItsFace() throws Exception {
        dice(Simulator.TypeSimulation.DICE_1, true);
        // Each row is an axis, an angle in degrees and the face that should then be up. With no
        // turn ONE is up. A quarter turn about X either way gives TWO or THREE, a quarter turn
        // about Z gives FOUR or FIVE, and a half turn about Z gives SIX.
        Object[][] poses = {{Vector3.X, 0f, Side.ONE}, {Vector3.X, -90f, Side.TWO}, {Vector3.X, 90f, Side.THREE},
                {Vector3.Z, 90f, Side.FOUR}, {Vector3.Z, -90f, Side.FIVE}, {Vector3.Z, 180f, Side.SIX}};
        for (Object[] pose : poses) {
            // any heading about the vertical leaves the face up unchanged
            place(0, new Matrix4().rotate(Vector3.Y, 37).rotate((Vector3) pose[0], (Float) pose[1]).trn(0, 2.1f, 0));
            assertTrue(positionDices());
            // remove(0) both reads the first face and takes it out of the list that Table.field
            // returns.
            List<Side> sides = Table.field(simulator, "diceSides_temp");
            assertEquals(pose[2], sides.remove(0));
        }
        // A 45-degree tilt about X stands the die on an edge, where no face is up.
        place(0, new Matrix4().rotate(Vector3.X, 45).trn(0, 2.1f, 0));
        assertFalse("a die on its edge shows no face", positionDices());
    }

    @Test
    public void aLiveRollWithADieOnAnotherEndsAsARethrowFlatOrTilted() throws Exception {
        // Two dice; the first lies flat with its centre at 2.1.
        dice(Simulator.TypeSimulation.DICE_2, true);
        place(0, new Matrix4().trn(0, 2.1f, 0));
        // flat, it shows a face; tilted, it shows none
        for (Matrix4 onTop : new Matrix4[] {new Matrix4().trn(0, 6.1f, 0), new Matrix4().rotate(Vector3.X, 45).trn(0, 5.5f, 0)}) {
            // Both flags are reset on each pass, so the tilted pose cannot pass on the flat pose's
            // result.
            GameParameters.getInstance().rethrowdetected = false;
            set("isEnd", false);
            // 6.1 is 2.1 plus the die's 4-unit height, so the flat die sits right on the other
            // one; the 45-degree tilt lowers its centre to 5.5.
            place(1, onTop);
            // Flat or tilted, a die on another ends the roll as a rethrow: the check returns
            // false, the shared flag is raised and the simulator reports the end.
            assertFalse(positionDices());
            assertTrue(GameParameters.getInstance().rethrowdetected);
            assertTrue(simulator.isEnd());
        }
    }

    @Test
    public void aDieDroppedFastOntoTheFloorRestsOnIt() throws Exception {
        dice(Simulator.TypeSimulation.DICE_1, true);
        btRigidBody die = simulator.dices.get(0).body;
        // The die starts at height 10 before it joins the world.
        die.proceedToTransform(new Matrix4().trn(0, 10, 0));
        // 7.5 units a substep: its centre goes from 2.5 to -5, wholly past a thin floor
        die.setLinearVelocity(new Vector3(0, -450, 0));
        // The body goes into the simulator's own world, so the floor and world settings are those
        // a real roll uses.
        btDynamicsWorld world = Table.field(simulator, "dynamicsWorld");
        world.addRigidBody(die);
        // A 1/24 s frame holds two and a half 1/60 s substeps, and the remainder carries over. The
        // cap of 5 is never reached, so no time is dropped, and 120 frames give 5 seconds to
        // settle.
        for (int step = 0; step < 120; step++) world.stepSimulation(1 / 24f, 5, 1 / 60f);
        // About 2.14 is a die resting on the floor; a die that had passed through the floor would
        // end far below it.
        assertEquals(2.14f, die.getCenterOfMassPosition().y, 0.1f);
    }
}
