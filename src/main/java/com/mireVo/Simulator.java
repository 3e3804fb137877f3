/*
 * Simulates dice throws with Bullet physics on a background thread and feeds the resulting poses,
 * sides and sounds to the renderer. The run loop has two modes. For the player's own throw, driven
 * by touch points, it steps the world in real time. Otherwise it records a throw frame by frame
 * for each dice count and replays it later for an opponent's roll. start picks the count and mode,
 * throwDice places and launches the bodies, dicesMovingCheck and positionDices decide when the
 * dice rest and which face is up, and prepareCadr maps bodies to ten display slots that
 * drawSimulation hands to game objects.
 */
package com.mireVo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.ContactListener;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject.CollisionFlags;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btCompoundShape;
import com.badlogic.gdx.physics.bullet.collision.btConvexHullShape;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btShapeHull;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Simulations are built in the background for each number of dices
//and stored in allSimulation. A roll that is not live replays the stored
//simulation for the current number of unlocked dices; a new one is
//built only when none is stored yet.
public class Simulator implements Disposable, Runnable {
	private static final String TAG = "Simulator: ";
	/**
	 * The run loop repeats while this is true; clearing it ends the thread's work.
	 */
	public boolean isRunning;
	// object types encoded in the user value of the bodies
	private static final int FLOOR_OBJ = 10;
	/**
	 * Becomes true once loadDices has run; until then run only polls for the OpenGL readiness flag
	 * and does no physics.
	 */
	public boolean isLoadingModel;
	private static final int WALL_OBJ = 8;
	private static final int DICE_OBJ = 9;
	private static final float SPEED_DICES = 2.5f;
	/**
	 * True for a throw stepped in real time from the player's touch points; false while a throw is
	 * being recorded for later replay.
	 */
	private boolean isLive = false;
	/**
	 * Set when a live throw has read its faces, a replay has shown its last frame, or a live
	 * rethrow is detected; isEnd() then also stops drawing.
	 */
	private boolean isEnd = false;
	/**
	 * Contact callback bits: walls and ground carry GROUND_FLAG and listen for OBJECT_FLAG, and
	 * dices carry and listen for OBJECT_FLAG, so wall–dice and dice–dice contacts reach the
	 * listener.
	 */
	public static final short GROUND_FLAG = 1 << 8;
	public static final short OBJECT_FLAG = 1 << 9;

	/**
	 * Dice count of the throw being built or played; kolvoDices() turns it back into a number.
	 */
	private TypeSimulation currentSimulation;
	/**
	 * Each recorded frame holds one PositionDice for every one of the ten bodies, unused ones
	 * included, in body order.
	 */
	private Map<TypeSimulation, List<List<PositionDice>>> allSimulation;// map of
																		// #dices
																		// and
																		// simulation
	private Map<TypeSimulation, List<Side>> simulationSides; // prepared results
																// of dices
	private int cadrSimulation = 0;
	/**
	 * While set, run steps the physics world each pass.
	 */
	private boolean needBuildSimulation = false;
	private boolean needDrawSimulation = false;
	/**
	 * Set once every dice count has a stored throw, which stops the background builder; cleared at
	 * each round end.
	 */
	private boolean allSimulationBuild = false;
	/**
	 * Result of the last dicesMovingCheck; positionDices also clears it when a face can't be read,
	 * so stepping goes on.
	 */
	private boolean dicesStoped = true;

	private Vector2 touchDownPoint;// here I can check the user's TOUCH input
	private Vector2 touchUpPoint;

	private btCollisionConfiguration collisionConfig;
	private btDispatcher dispatcher;
	private btBroadphaseInterface broadphase;
	private btConstraintSolver constraintSolver;
	private btDynamicsWorld dynamicsWorld;
	Map<String, ConstrPhysModel> constructors;
	private MyContactListener contactListener;
	Map<String, PhyModel> walls;
	/**
	 * Ten dice bodies, created by loadDices; only the first kolvoDices() of them take part in a
	 * throw and the rest are parked far away.
	 */
	List<PhyModel> dices;
	/**
	 * diceSides_temp collects faces of the active bodies during a throw; sidesForDrawing holds the
	 * ten sides of a replay, locked ones included.
	 */
	private List<Side> diceSides_temp, sidesForDrawing;
	/**
	 * Ten display slots filled by prepareCadr and read by drawSimulation and hideDices; they start
	 * below the desk at (-10, -10, -10).
	 */
	private List<PositionDice> cadrForDrawing;

	private Sound sound1, sound2, sound3, sound4, sound5, sound6, sound7,
			sound8, sound9, sound10;

	public Simulator() {
		isRunning = true;
		isLoadingModel = false;

		// One empty frame list and one empty side list per dice count, so later lookups by
		// TypeSimulation never return null.
		allSimulation = new HashMap<TypeSimulation, List<List<PositionDice>>>();
		simulationSides = new HashMap<TypeSimulation, List<Side>>();
		for (TypeSimulation i : TypeSimulation.values()) {
			allSimulation.put(i, new ArrayList<List<PositionDice>>());
			simulationSides.put(i, new ArrayList<Side>());
		}
		// All work with bullet before consctructing dices - to make WALLS with
		// right contact listener.
		Bullet.init();
		touchDownPoint = new Vector2(0, 0);
		touchUpPoint = new Vector2(1, 1);
		collisionConfig = new btDefaultCollisionConfiguration();
		dispatcher = new btCollisionDispatcher(collisionConfig);
		broadphase = new btDbvtBroadphase();
		constraintSolver = new btSequentialImpulseConstraintSolver();
		dynamicsWorld = new btDiscreteDynamicsWorld(dispatcher, broadphase,
				constraintSolver, collisionConfig);
		// A gravity stronger than usual along -y makes the dice fall and settle in fewer steps.
		dynamicsWorld.setGravity(new Vector3(0, -55f, 0));
		contactListener = new MyContactListener();

		constructors = new HashMap<String, ConstrPhysModel>();
		// The ground's top is at 0.1 and it reaches 20 units down, with its own pose at the
		// origin, so a dice pushed hard into it comes back up instead of passing through.
		btCompoundShape groundShape = new btCompoundShape();
		// The box is 50 units wide and deep and 20 tall; shifting it 9.9 down inside the compound
		// puts its top face at y = 0.1.
		groundShape.addChildShape(new Matrix4().trn(0f, -9.9f, 0f),
				new btBoxShape(new Vector3(25f, 10f, 25f)));
		constructors.put("ground", new ConstrPhysModel("ground", groundShape, 0));
		// North and south walls are thin in z, east and west thin in x; each reaches 100 units so
		// no dice can fly over them.
		constructors.put("n", new ConstrPhysModel("n",
				new btBoxShape(new Vector3(100f, 100f, 1f)), 0));
		constructors.put("s", new ConstrPhysModel("s",
				new btBoxShape(new Vector3(100f, 100f, 1f)), 0));
		constructors.put("w", new ConstrPhysModel("w",
				new btBoxShape(new Vector3(1f, 100f, 100f)), 0));
		constructors.put("e", new ConstrPhysModel("e",
				new btBoxShape(new Vector3(1f, 100f, 100f)), 0));
		walls = new HashMap<String, Simulator.PhyModel>();
		walls.put("ground", constructors.get("ground").build());
		walls.put("n", constructors.get("n").build());
		walls.put("s", constructors.get("s").build());
		walls.put("w", constructors.get("w").build());
		walls.put("e", constructors.get("e").build());
		for (PhyModel wall : walls.values()) {

			// Kinematic walls are not moved by collisions; Bullet reads their pose from the motion
			// state each step, so editing motionState.transform moves them.
			wall.body.setCollisionFlags(wall.body.getCollisionFlags()
					| CollisionFlags.CF_KINEMATIC_OBJECT);
			wall.body.setContactCallbackFlag(GROUND_FLAG);
			wall.body.setContactCallbackFilter(OBJECT_FLAG);
			// Keeps the walls from being put to sleep, so Bullet keeps reading their moved
			// transforms.
			wall.body.setActivationState(Collision.DISABLE_DEACTIVATION);

			dynamicsWorld.addRigidBody(wall.body);

		}

		walls.get("ground").body.setUserValue(FLOOR_OBJ);
		walls.get("n").body.setUserValue(WALL_OBJ);
		walls.get("s").body.setUserValue(WALL_OBJ);
		walls.get("w").body.setUserValue(WALL_OBJ);
		walls.get("e").body.setUserValue(WALL_OBJ);

		walls.get("ground").body.setFriction(2f);
		walls.get("n").body.setFriction(-0.2f);
		walls.get("s").body.setFriction(-0.2f);
		walls.get("w").body.setFriction(-0.2f);
		walls.get("e").body.setFriction(-0.2f);

		// The side walls form a square of half-width 13 around the origin; resizeDeskHeight later
		// moves n and s.
		walls.get("n").motionState.transform.translate(0f, 0f, 13f);
		walls.get("s").motionState.transform.translate(0f, 0f, -13f);
		walls.get("w").motionState.transform.translate(-13f, 0f, 0f);
		walls.get("e").motionState.transform.translate(13f, 0f, 0f);

		diceSides_temp = new ArrayList<Side>();
		sidesForDrawing = new ArrayList<Side>();
		cadrForDrawing = new ArrayList<PositionDice>();
		// Exactly ten slots, matching the ten dice bodies and the ten entries of the game's dice
		// lists.
		for (int i = 0; i < 10; i++)
			cadrForDrawing.add(new PositionDice(1f / 60f, new Quaternion(),
					new Vector3(-10f, -10f, -10f)));
	}

	/**
	 * A build that was still recording a non-live throw is dropped with its partial frames and
	 * sides, because its count may change below.
	 */
	public void start(boolean isNewSimulation, int kolvoDices) {
		if (needBuildSimulation && !isLive) {
			diceSides_temp.clear();
			allSimulation.get(currentSimulation).clear();
			simulationSides.get(currentSimulation).clear();
		}

		sidesForDrawing.clear();
		// Set before throwDice, which only draws random touch points when the throw is not live.
		isLive = isNewSimulation;
		// Counts outside 0 to 10 leave currentSimulation as it was.
		switch (kolvoDices) {
		case 1:
			currentSimulation = TypeSimulation.DICE_1;
			break;
		case 0:
			currentSimulation = TypeSimulation.DICE_0;
			break;
		case 2:
			currentSimulation = TypeSimulation.DICE_2;
			break;
		case 3:
			currentSimulation = TypeSimulation.DICE_3;
			break;
		case 4:
			currentSimulation = TypeSimulation.DICE_4;
			break;
		case 5:
			currentSimulation = TypeSimulation.DICE_5;
			break;
		case 6:
			currentSimulation = TypeSimulation.DICE_6;
			break;
		case 7:
			currentSimulation = TypeSimulation.DICE_7;
			break;
		case 8:
			currentSimulation = TypeSimulation.DICE_8;
			break;
		case 9:
			currentSimulation = TypeSimulation.DICE_9;
			break;
		case 10:
			currentSimulation = TypeSimulation.DICE_10;
			break;
		}
		// A live throw always runs the physics and ignores stored simulations.
		if (isNewSimulation) {
			needBuildSimulation = true;
			diceSides_temp.clear();
			needDrawSimulation = true;
			throwDice();
			isEnd = false;
		}

		else// replay a stored simulation
		{

			needDrawSimulation = true;
			cadrSimulation = 0;
			isEnd = false;
			// Nothing stored for this count yet: record a new throw first, and prepareCadr waits
			// until the recording ends before replaying it.
			if (allSimulation.get(currentSimulation).size() == 0) {
				needBuildSimulation = true;
				diceSides_temp.clear();
				throwDice();
			}

			else
				needBuildSimulation = false;
		}

	}

	@Override
	public void run() {
		while (isRunning) {

			// Dice sounds and the model file need the graphics context, so loading waits for
			// GameParameters to report it ready.
			if (!isLoadingModel && GameParameters.getInstance().openGLready) {
				loadDices();
				isLoadingModel = true;
			}
			if (!isLoadingModel)
				continue;

			// When idle, the loop records a throw for the first count with an empty store; which
			// count comes first follows the HashMap's iteration order.
			if (!needDrawSimulation && !needBuildSimulation
					&& !allSimulationBuild) {
				for (TypeSimulation i : allSimulation.keySet())
					if (allSimulation.get(i).size() == 0) {
						currentSimulation = i;
						needBuildSimulation = true;
						diceSides_temp.clear();
						isEnd = false;
						isLive = false;
						throwDice();
						break;
					}
				// Set only when no build was just started, so every count gets a stored simulation;
				// none is built again until a new roll clears it.
				if (!needBuildSimulation)
					allSimulationBuild = true;

			}
			if (needBuildSimulation) {
				// Advances the world by 1/24 s with fixed 1/60 s substeps, at most five per call.
				dynamicsWorld.stepSimulation(1 / 24f, 5, 1 / 60f);
				if (!isEnd)
					dicesStoped = dicesMovingCheck();
				if (isLive)
					try {
						// A live throw sleeps about 16 ms per step (1000/60 truncated) so the
						// player sees it in real time; a recorded throw runs as fast as possible.
						Thread.sleep((long) (1000f * 1f / 60f));
					} catch (InterruptedException e) {
						System.out.println("crash try sleep");
						e.printStackTrace();
					}
				// Faces are read only once every active dice is at rest; a non-live result is
				// stored for replay and a live one ends the throw.
				if (dicesStoped && !isEnd)
					if (positionDices()) {
						needBuildSimulation = false;
						if (!isLive) {
							for (Side s : diceSides_temp)
								simulationSides.get(currentSimulation).add(s);
						} else
							isEnd = true;

					}
				// A frame is recorded on every build step, including the one that found the
				// resting faces, so a replay ends on the final pose.
				if (!isLive) {
					List<PositionDice> cadrTemp = new ArrayList<PositionDice>();
					for (int i = 0; i < dices.size(); i++) {
						Vector3 translate = new Vector3();
						dices.get(i).motionState.transform
								.getTranslation(translate);
						// Each frame gets a delta of 1/60, and replay sleeps that long (16 ms) per
						// frame, even though a build step advanced the world by 1/24 s.
						cadrTemp.add(new PositionDice(1f / 60f, new Quaternion(
								dices.get(i).body.getOrientation()), translate));
					}
					allSimulation.get(currentSimulation).add(cadrTemp);
				}
			}

			// Frames are prepared only while dice are shown, or in lottery or help mode; otherwise
			// drawing is switched off at once.
			if (needDrawSimulation
					&& (GameParameters.getInstance().gameDicesOn || GameParameters
							.getInstance().gameMode == MajorModes.LOTTERY || GameParameters
							.getInstance().gameMode == MajorModes.HELP))
				prepareCadr();
			else
				needDrawSimulation = false;

			// Round end: GameParameters reports dice moving while roundEndRoll is set. Flags are
			// reset, every dice is unfrozen, and the next roll starts.
			if (!GameParameters.getInstance().diceNOTMoving()
					&& GameParameters.getInstance().roundEndRoll) {
				GameParameters.getInstance().rethrowdetected = false;
				GameParameters.getInstance().roundEndRoll = false;
				GameParameters.getInstance().waitRoll = false;
				for (int i = 0; i < GameParameters.getInstance().dicesSideBefore
						.size(); i++)
					GameParameters.getInstance().dicesLibgdx.freezeDice(i,
							false);
				// The player rolls live on their own turn outside help mode and in both offline
				// modes; otherwise the opponent's roll is replayed.
				boolean isMyTurn = false;
				if ((GameParameters.getInstance().myTurn() && GameParameters
						.getInstance().gameMode != MajorModes.HELP)
						|| GameParameters.getInstance().gameMode == MajorModes.OFFLINE_ROBOT
						|| GameParameters.getInstance().gameMode == MajorModes.OFFLINE_HUMAN)
					isMyTurn = true;
				// Only unlocked dices are thrown, so the count decides which stored simulation is
				// replayed or built.
				int kolvoDices = 0;
				if (isMyTurn) {
					for (LockedDice d : GameParameters.getInstance().dicesSideBefore)
						if (!d.isLocked)
							kolvoDices++;
				}

				else {
					for (LockedDice d : GameParameters.getInstance().opponentDices)
						if (!d.isLocked)
							kolvoDices++;
				}
				// Cleared so the background builder refills the store after this roll uses up one
				// stored throw.
				allSimulationBuild = false;
				start(isMyTurn, kolvoDices);

				GameParameters.getInstance().dicesLibgdx.isTexturedNeed = true;

			}

			// A rethrow flagged by isRethrow ends the roll here, except on the robot's turn in
			// offline robot mode.
			if(GameParameters.getInstance().rethrowdetected && !GameParameters.getInstance().roundEndRoll
					&& (GameParameters.getInstance().gameMode!=MajorModes.OFFLINE_ROBOT
					|| GameParameters.getInstance().myTurn()))
			{
				GameParameters.getInstance().roundEndRoll = true;
				GameParameters.getInstance().stopThrowDice();
			}
			
			if(GameParameters.getInstance().needHideDices)
				hideDices();
			
			// isEnd() also switches off drawing; the sides written by prepareCadr become the new
			// previous sides.
			if ( GameParameters.getInstance().gameDicesOn && !GameParameters.getInstance().roundEndRoll && isEnd()) {
				GameParameters.getInstance().roundEndRoll = true;
				GameParameters.getInstance().stopThrowDice();
				for (int i = 0; i < GameParameters.getInstance().dicesSide
						.size(); i++)
					GameParameters.getInstance().dicesSideBefore.get(i).side = GameParameters
							.getInstance().dicesSide.get(i);

			}

		}// While
	}

	/**
	 * Builds the collision hull from the first mesh only: its vertex buffer, vertex count and
	 * vertex size, which Bullet uses as the stride between points.
	 */
	public static btConvexHullShape createConvexHullShape(final Model model,
			boolean optimize) {
		Mesh _mesh = model.meshes.get(0);
		final btConvexHullShape shape = new btConvexHullShape(
				_mesh.getVerticesBuffer(), _mesh.getNumVertices(),
				_mesh.getVertexSize());
		// Unoptimized shapes keep every vertex of the mesh as a hull point.
		if (!optimize)
			return shape;

		// now optimize the shape
		final btShapeHull hull = new btShapeHull(shape);
		// btShapeHull reduces the point set; the shape's collision margin is passed so the smaller
		// hull matches the original's size.
		hull.buildHull(shape.getMargin());
		final btConvexHullShape result = new btConvexHullShape(hull);
		// delete the temporary shape
		shape.dispose();
		hull.dispose();
		return result;
	}

	/**
	 * Copies the ten display slots into the first ten game objects, so the list must hold at least
	 * ten.
	 */
	public void drawSimulation(List<DicesLibgdx.GameObject> objects) {

		for (int i = 0; i < cadrForDrawing.size(); i++) {
			objects.get(i).setAsPhysicModel(cadrForDrawing.get(i).q,
					cadrForDrawing.get(i).position);
		}
	}

	public void setDebugDraw(DebugDrawer debugDrawer) {

		dynamicsWorld.setDebugDrawer(debugDrawer);
	}

	public void debugDrawWorld() {

		dynamicsWorld.debugDrawWorld();
	}

	/**
	 * Resets all ten bodies, launches the first kolvoDices() of them and parks the others out of
	 * the desk.
	 */
	private void throwDice() {
		if (!isLive)
			generateTouchPoints();
		// Equal points would give zero horizontal and vertical speed and a 0/0 below, which yields
		// NaN, so the end point is moved by one pixel.
		if (touchDownPoint.x == touchUpPoint.x
				&& touchDownPoint.y == touchUpPoint.y)
			touchUpPoint.y -= 1;

		for (int i = 0; i < dices.size(); i++) {
			dices.get(i).body.clearForces();
			Vector3 zAxis = new Vector3(0, 0, 1);// base orientation of dice
			Vector3 yAxis = new Vector3(0, 1, 0);
			Vector3 xAxis = new Vector3(1, 0, 0);
			// Each setToRotation overwrites the whole matrix, so the pose ends as identity with no
			// translation before the body is moved there.
			dices.get(i).motionState.transform.setToRotation(zAxis, 0);
			dices.get(i).motionState.transform.setToRotation(yAxis, 0);
			dices.get(i).motionState.transform.setToRotation(xAxis, 0);

			// update transform of rigid body corresponding to motionState
			dices.get(i).body
					.proceedToTransform(dices.get(i).motionState.transform);

			dices.get(i).body.setAngularVelocity(new Vector3());
			dices.get(i).body.setLinearVelocity(new Vector3());
			dices.get(i).body.applyTorqueImpulse(new Vector3());

		}

		// Drag lengths scaled by 10 and divided by the screen size, so the same swipe gives the
		// same numbers on any resolution.
		float horSpeed = (touchUpPoint.x - touchDownPoint.x) * 10
				/ Gdx.graphics.getWidth();
		float vertSpeed = (touchUpPoint.y - touchDownPoint.y) * 10
				/ Gdx.graphics.getHeight();
		float horizontalCoord;
		// Puts the start point on the edge of a square of half-width 8 in the direction opposite
		// to the drag. For a drag of 90 px right on a 900 px screen, horSpeed = 1, vertSpeed = 0
		// and verticalCoord = 0. That is within ±8, so horizontalCoord = -8 and the dice start at
		// x = -8.
		float verticalCoord = vertSpeed * 8 / horSpeed;

		if (verticalCoord > -8 && verticalCoord < 8) {
			if (horSpeed > 0) {
				verticalCoord = -verticalCoord;
				horizontalCoord = -8;
			} else
				horizontalCoord = 8;
		} else {
			horizontalCoord = horSpeed * 8 / vertSpeed;
			if (vertSpeed > 0) {
				horizontalCoord = -horizontalCoord;
				verticalCoord = -8;
			} else
				verticalCoord = 8;
		}

		// Velocity is three times the start point, pointing back through the centre: the example's
		// start x = -8 gives x velocity 24. Its size depends on the drag's direction, not its
		// length.
		Vector3 vlocity = new Vector3(-horizontalCoord * 3, 0,
				-verticalCoord * 3);
		Vector3 localImpulse = new Vector3(-horizontalCoord, 0,
				-horizontalCoord);

		for (int i = 0; i < kolvoDices(); i++) {

			// Random Euler angles in degrees, up to a full turn either way, so each throw lands
			// differently.
			Vector3 angles = new Vector3(MathUtils.random(-360, 360),
					MathUtils.random(-360, 360), MathUtils.random(-360,
							360));
			// Each dice starts 3 units above the previous one, so dice 0 starts at 8 to 14 and
			// dice 9 at 35 to 41, and they don't overlap at start.
			Vector3 translate = new Vector3(horizontalCoord,
					MathUtils.random(8f, 14f) + i * 3, verticalCoord);
			Vector3 angularVelocity = new Vector3(MathUtils.random(-30, 30),
					MathUtils.random(-30, 30), MathUtils.random(-30, 30));

			dices.get(i).motionState.transform.setFromEulerAngles(angles.x,
					angles.y, angles.z);
			dices.get(i).motionState.transform.trn(translate);

			// update transform of rigid body corresponding to motionState
			dices.get(i).body
					.proceedToTransform(dices.get(i).motionState.transform);

			dices.get(i).body.setAngularVelocity(angularVelocity);
			dices.get(i).body.setLinearVelocity(vlocity);
			dices.get(i).body.applyTorqueImpulse(localImpulse);
		}

		// move the unused dices out of the desk
		for (int i = 9; i > kolvoDices() - 1; i--) {
			dices.get(i).motionState.transform.trn(100, 100, 100);
			dices.get(i).body
					.proceedToTransform(dices.get(i).motionState.transform);
		}
	}

	/**
	 * Rounds squared speeds, so a dice counts as still when both linear and angular len2 are below
	 * 0.5 (speeds under about 0.71). With zero active dice it returns true.
	 */
	private boolean dicesMovingCheck() {
		boolean stoped = true;
		for (int i = 0; i < kolvoDices(); i++) {
			if (Math.round(dices.get(i).body.getLinearVelocity().len2()) == 0
					&& Math.round(dices.get(i).body.getAngularVelocity().len2()) == 0)
				stoped = true;
			else {
				stoped = false;
				break;
			}
		}
		return stoped;
	}

	private boolean positionDices() {
		for (int i = 0; i < kolvoDices(); i++) {
			Quaternion rotation = dices.get(i).body.getOrientation();
			Side diceSide = null;

			// Pitch and roll are in degrees and the gimbal pole is -1, 0 or 1. Each check can
			// override the one before, so the last matching side wins.
			if (Math.round(rotation.getPitch()) == 0
					&& (Math.round(rotation.getRoll()) == 180 || Math
							.round(rotation.getRoll()) == -180)
					&& Math.round(rotation.getGimbalPole()) == 0)
				diceSide = Side.SIX;
			if (Math.round(rotation.getPitch()) == 0
					&& Math.round(rotation.getRoll()) == 0
					&& Math.round(rotation.getGimbalPole()) == 0)
				diceSide = Side.ONE;
			if (Math.round(rotation.getPitch()) == 90
					&& Math.round(rotation.getGimbalPole()) == 0)
				diceSide = Side.THREE;
			if (Math.round(rotation.getPitch()) == -90
					&& Math.round(rotation.getGimbalPole()) == 0)
				diceSide = Side.TWO;
			if (Math.round(rotation.getPitch()) == -90
					&& Math.round(rotation.getGimbalPole()) == -1)
				diceSide = Side.FIVE;
			if (Math.round(rotation.getPitch()) == 90
					&& Math.round(rotation.getGimbalPole()) == 1)
				diceSide = Side.FOUR;

			// no exact match: accept a tolerance of 3 degrees
			if (diceSide == null) {
				if (Math.abs(rotation.getPitch()) < 3
						&& Math.abs(180 - Math.abs(rotation.getRoll())) < 3
						&& Math.round(rotation.getGimbalPole()) == 0)
					diceSide = Side.SIX;
				if (Math.abs(rotation.getPitch()) < 3
						&& Math.abs(rotation.getRoll()) < 3
						&& Math.round(rotation.getGimbalPole()) == 0)
					diceSide = Side.ONE;
				if (Math.abs(90 - rotation.getPitch()) < 3
						&& Math.round(rotation.getGimbalPole()) == 0)
					diceSide = Side.THREE;
				if (Math.abs(90 + rotation.getPitch()) < 3
						&& Math.round(rotation.getGimbalPole()) == 0)
					diceSide = Side.TWO;
				if (Math.abs(90 + rotation.getPitch()) < 3
						&& Math.round(rotation.getGimbalPole()) == -1)
					diceSide = Side.FIVE;
				if (Math.abs(90 - rotation.getPitch()) < 3
						&& Math.round(rotation.getGimbalPole()) == 1)
					diceSide = Side.FOUR;
			}
			// One dice on an edge or leaning discards the sides read so far and marks the dice as
			// moving, so stepping continues until every dice shows a face, unless a dice lies on
			// another one: the rethrow rule ends that roll.
			if (diceSide == null) {
				diceSides_temp.clear();
				dicesStoped = false;
				isRethrow();
				return false;
			}

			// Sides are added in body order, which prepareCadr and fillSidesForDrawing later map
			// onto the unlocked slots.
			diceSides_temp.add(diceSide);
		}
		// Even with every face read, a dice lying on another invalidates the throw.
		if (isRethrow())
			return false;
		else
			return true;
	}

	/**
	 * Reading the end state also stops drawing, so callers polling this turn off the frame feed.
	 */
	public boolean isEnd() {
		if (isEnd)
			needDrawSimulation = false;
		return isEnd;
	}

	public boolean needDraw() {
		return needDrawSimulation;
	}

	public boolean isLive() {
		return isLive;
	}

	public boolean sidesReady() {
		return sidesForDrawing.size() > 0;
	}

	public List<Side> getSides() {
		return sidesForDrawing;

	}

	/**
	 * Walks all ten opponent dices: locked ones keep their side and unlocked ones take stored
	 * sides in order. This needs as many stored sides as unlocked dices.
	 */
	private void fillSidesForDrawing() {
		sidesForDrawing.clear();
		int counter = 0;

		for (int i = 0; i < 10; i++)
			if (GameParameters.getInstance().opponentDices.get(i).isLocked)
				sidesForDrawing
						.add(GameParameters.getInstance().opponentDices.get(i).side);
			else
				sidesForDrawing.add(simulationSides.get(currentSimulation)
						.get(counter++));
	}

	/**
	 * Inverse of the switch in start; the enum's order differs from the counts, so counts come
	 * from this switch and never from ordinals.
	 */
	private int kolvoDices() {
		int kolvoDices = 0;
		switch (currentSimulation) {
		case DICE_1:
			kolvoDices = 1;
			break;
		case DICE_0:
			kolvoDices = 0;
			break;
		case DICE_2:
			kolvoDices = 2;
			break;
		case DICE_3:
			kolvoDices = 3;
			break;
		case DICE_4:
			kolvoDices = 4;
			break;
		case DICE_5:
			kolvoDices = 5;
			break;
		case DICE_6:
			kolvoDices = 6;
			break;
		case DICE_7:
			kolvoDices = 7;
			break;
		case DICE_8:
			kolvoDices = 8;
			break;
		case DICE_9:
			kolvoDices = 9;
			break;
		case DICE_10:
			kolvoDices = 10;
			break;
		}
		return kolvoDices;
	}

	/**
	 * Random inclusive integers from 10 to 100 for both points; equal draws are handled by the
	 * nudge in throwDice.
	 */
	private void generateTouchPoints() {

		touchDownPoint.set(MathUtils.random(10, 100),
				MathUtils.random(10, 100));
		touchUpPoint.set(MathUtils.random(10, 100), MathUtils.random(10, 100));

	}

	/**
	 * Returns a copy of the ground's orientation and translation with a delta of 0.
	 */
	public PositionDice getPositionGround() {
		Vector3 groundTranslate = new Vector3();
		walls.get("ground").motionState.transform
				.getTranslation(groundTranslate);

		return new PositionDice(0, new Quaternion(walls.get("ground").body
				.getOrientation()), groundTranslate);

	}

	@Override
	public void dispose() {

		for (String key : constructors.keySet())
			constructors.get(key).dispose();
		for (PhyModel model : walls.values())
			model.dispose();
		for (PhyModel model : dices)
			model.dispose();

		for (ConstrPhysModel model : constructors.values())
			model.dispose();
		constructors.clear();
		collisionConfig.dispose();
		dispatcher.dispose();
		broadphase.dispose();
		constraintSolver.dispose();
		dynamicsWorld.dispose();
		contactListener.dispose();
		// Sound fields are set only by loadDices, which run calls once the graphics context is
		// ready.
		for (Sound sound : new Sound[] { sound1, sound2, sound3, sound4, sound5,
				sound6, sound7, sound8, sound9, sound10 })
			sound.dispose();
	}

	// a dice that lies too high (on another dice) needs a rethrow
	private boolean isRethrow() {
		boolean flag = false;
		for (int i = 0; i < kolvoDices(); i++) {
			if (dices.get(i).body.getCenterOfMassPosition().y > 4.8f) {
				// A live throw stops building and drawing and raises rethrowdetected, which run
				// turns into the end of the roll.
				if (isLive) {
					needBuildSimulation = false;
					needDrawSimulation = false;
					isEnd = true;
					GameParameters.getInstance().rethrowdetected = true;
					flag = true;
				} else {
					// A recorded throw throws away its frames and launches again with random
					// points, so the store only keeps throws where every dice lies flat.
					allSimulation.get(currentSimulation).clear();
					throwDice();
					diceSides_temp.clear();
					generateTouchPoints();
					flag = true;
				}
				break;
			}

		}

		return flag;
	}

	/**
	 * Moves the south wall to z = -13k and the north wall to z = 13k; k = 1.5 puts them at ±19.5.
	 * The first translate cancels the current z and the second sets the new one.
	 */
	public void resizeDeskHeight(float k) {

		Vector3 nowtranslate = new Vector3();

		walls.get("s").motionState.transform.getTranslation(nowtranslate);
		walls.get("s").motionState.transform.translate(0, 0, -(nowtranslate.z));
		walls.get("s").motionState.transform.translate(0, 0, -13 * k);
		walls.get("n").motionState.transform.getTranslation(nowtranslate);
		walls.get("n").motionState.transform.trn(0, 0, -(nowtranslate.z));
		walls.get("n").motionState.transform.translate(0, 0, k * 13);
		// Stored throws were recorded with the old walls, so all are discarded; a replay start
		// then records a new one for its count.
		diceSides_temp.clear();
		for (TypeSimulation i : allSimulation.keySet()) {
			allSimulation.get(i).clear();
			simulationSides.get(i).clear();
		}

	}

	/**
	 * Keeps the caller's vectors themselves, so the one-pixel nudge in throwDice changes the
	 * caller's end point.
	 */
	public void setTouchPoints(Vector2 sPoint, Vector2 ePoint) {

		touchDownPoint = sPoint;
		touchUpPoint = ePoint;
	}

	/**
	 * Runs inside stepSimulation on the simulator thread and picks a sound, volume and pitch from
	 * the user values of the two bodies.
	 */
	private class MyContactListener extends ContactListener {

		@Override
		public void onContactStarted(btCollisionObject myObject, boolean match0,
				btCollisionObject otherObject, boolean match1) {

			PositionDice.SoundEffect curSound = PositionDice.SoundEffect.NONE;
			int typeMyObject = myObject.getUserValue();
			int typeOtherObject = otherObject.getUserValue();
			float volume = 0;
			// Volume is soundsVolume/100 times the sum of the dice's linear and angular speeds,
			// each divided by 100. For soundsVolume 80, speed 20 and spin 10 that is 0.8 × 0.3 =
			// 0.24; it stays 0 unless the other body is a dice.
			if (typeOtherObject == DICE_OBJ)
				volume = GameParameters.getInstance().soundsVolume / 100f
						* (dices.get(otherObject.getUserIndex()).body
								.getLinearVelocity().len()
								/ 100f + dices.get(otherObject.getUserIndex()).body
								.getAngularVelocity().len() / 100f);
			float pitch = MathUtils.random(0.5f, 0.6f);
			if ((typeMyObject == WALL_OBJ && typeOtherObject == DICE_OBJ)
					|| (typeMyObject == DICE_OBJ && typeOtherObject == WALL_OBJ)) {
				curSound = PositionDice.SoundEffect.WALL;
				pitch = MathUtils.random(0.5f, 0.6f);
			}
			if ((typeMyObject == FLOOR_OBJ && typeOtherObject == DICE_OBJ)
					|| (typeMyObject == DICE_OBJ && typeOtherObject == FLOOR_OBJ)) {
				curSound = PositionDice.SoundEffect.FLOOR;
				pitch = MathUtils.random(0.3f, 0.4f);
			}
			// Dice-on-dice clicks get the highest pitch, floor hits the lowest.
			if (typeMyObject == DICE_OBJ && typeOtherObject == DICE_OBJ) {
				curSound = PositionDice.SoundEffect.DICE;
				pitch = MathUtils.random(1.5f, 2.0f);
			}
			// while building a simulation the sound is stored in the last frame
			if (!isLive) {
				// The sound goes into the frame recorded after the previous step. Before the first
				// frame there is nowhere to put it, so it is dropped.
				if (allSimulation.get(currentSimulation).size() == 0)
					return;
				List<PositionDice> lastFrame = allSimulation
						.get(currentSimulation).get(
								allSimulation.get(currentSimulation).size() - 1);
				// Each sound takes the first slot of the frame that has none yet, whatever dice it
				// came from; with every slot used, later sounds in that step are dropped.
				for (int i = 0; i < dices.size(); i++) {
					if (lastFrame.get(i).sound == PositionDice.SoundEffect.NONE) {
						lastFrame.get(i).setSound(curSound, volume, pitch);
						break;
					}
				}
			} else
				switch (curSound) {
				case NONE:
					break;
				case DICE:
					sound3.play(volume, pitch, 0);
					break;
				case WALL:
					sound2.play(volume, pitch, 0);
					break;
				case FLOOR:
					sound1.play(volume, pitch, 0);
					break;
				}
		}

	}

	static class ConstrPhysModel implements Disposable {
		/**
		 * Static scratch vector shared by every instance; Bullet copies it into the construction
		 * info when that is made.
		 */
		private static Vector3 localInertia = new Vector3();

		public final String node;
		public final btCollisionShape shape;
		public final btRigidBody.btRigidBodyConstructionInfo constructionInfo;

		public ConstrPhysModel(final String node,
				final btCollisionShape shape, final float mass) {
			this.node = node;
			this.shape = shape;
			// Mass 0 gives the zero inertia Bullet expects for static and kinematic bodies.
			if (mass > 0f) {
				shape.calculateLocalInertia(mass, localInertia);
			} else
				localInertia.set(0, 0, 0);
			// No motion state here; PhyModel attaches its own one to each body built.
			this.constructionInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, null,
					shape, localInertia);
		}

		/**
		 * Each call makes a new body that shares this shape and construction info, so those must
		 * outlive every body built from them.
		 */
		public PhyModel build() {
			return new PhyModel(new btRigidBody(constructionInfo));
		}

		@Override
		public void dispose() {
			shape.dispose();
			constructionInfo.dispose();
		}
	}

	static class PhyModel implements Disposable {
		public final btRigidBody body;
		public final MyMotionState motionState;

		public PhyModel(final btRigidBody body) {
			this.motionState = new MyMotionState();
			this.body = body;
			this.body.setMotionState(motionState);
		}

		@Override
		public void dispose() {
			body.dispose();
			motionState.dispose();
		}
	}

	/**
	 * Bullet calls getWorldTransform to read a body's start or kinematic pose and
	 * setWorldTransform to publish each simulated pose; run and prepareCadr read the same matrix.
	 */
	static class MyMotionState extends btMotionState {
		Matrix4 transform;

		public MyMotionState() {
			transform = new Matrix4();
		}

		@Override
		public void getWorldTransform(Matrix4 worldTrans) {
			worldTrans.set(transform);
		}

		@Override
		public void setWorldTransform(Matrix4 worldTrans) {
			transform.set(worldTrans);
		}
	}

	private void loadDices() {
		// Sounds six to ten reuse the first five files; only sound1 to sound3 are played in this
		// class.
		sound1 = Gdx.audio.newSound(Gdx.files.internal("data/dice1.mp3"));
		sound2 = Gdx.audio.newSound(Gdx.files.internal("data/dice2.mp3"));
		sound3 = Gdx.audio.newSound(Gdx.files.internal("data/dice3.mp3"));
		sound4 = Gdx.audio.newSound(Gdx.files.internal("data/dice4.mp3"));
		sound5 = Gdx.audio.newSound(Gdx.files.internal("data/dice5.mp3"));
		sound6 = Gdx.audio.newSound(Gdx.files.internal("data/dice1.mp3"));
		sound7 = Gdx.audio.newSound(Gdx.files.internal("data/dice2.mp3"));
		sound8 = Gdx.audio.newSound(Gdx.files.internal("data/dice3.mp3"));
		sound9 = Gdx.audio.newSound(Gdx.files.internal("data/dice4.mp3"));
		sound10 = Gdx.audio.newSound(Gdx.files.internal("data/dice5.mp3"));
		ObjLoader loader = new ObjLoader();
		Model diceBodyModel = loader.loadModel(Gdx.files
				.internal("data/physModel.obj"));
		btCollisionShape shape = createConvexHullShape(diceBodyModel, false);
		// The hull holds its own copy of the points.
		diceBodyModel.dispose();

		// Mass 1 makes the dices the only dynamic bodies in the world.
		constructors.put("dice", new ConstrPhysModel("dice", shape, 1f));
		dices = new ArrayList<PhyModel>();
		for (int i = 0; i < 10; i++) {

			PhyModel dice = constructors.get("dice").build();
			dice.body.setCollisionFlags(dice.body.getCollisionFlags()
					| CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK);
			dynamicsWorld.addRigidBody(dice.body);
			dice.body.setContactCallbackFlag(OBJECT_FLAG);
			dice.body.setContactCallbackFilter(OBJECT_FLAG);
			dice.body.setUserValue(DICE_OBJ);
			// The user index is the body's position in dices, which the contact listener uses to
			// look up the body's speeds.
			dice.body.setUserIndex(i);
			dices.add(dice);
		}

	}

	/**
	 * Fills the ten display slots from either the live bodies or the current stored frame, and
	 * plays the frame's recorded sounds.
	 */
	private void prepareCadr() {
		if (isLive)// LIVE SIMULATION
		{
			// locked dices take the bodies from the end of the list
			int simulatorCadrNumber = 0, myCadrnumber = 1;
			for (int i = 0; i < dices.size(); i++) {
				Vector3 translation = new Vector3();
				if (GameParameters.getInstance().dicesSideBefore.get(i).isLocked) {
					dices.get(dices.size() - myCadrnumber).motionState.transform
							.getTranslation(translation);
					cadrForDrawing.get(i).q.set(dices
							.get(dices.size() - myCadrnumber).body
							.getOrientation());
					cadrForDrawing.get(i).position.set(translation);
					myCadrnumber++;
				} else {
					dices.get(simulatorCadrNumber).motionState.transform
							.getTranslation(translation);
					cadrForDrawing.get(i).q.set(dices
							.get(simulatorCadrNumber).body.getOrientation());
					cadrForDrawing.get(i).position.set(translation);
					simulatorCadrNumber++;
				}

			}
			// When the live throw ends, locked slots keep their previous side and unlocked slots
			// take the read faces in body order.
			if (isEnd) {
				simulatorCadrNumber = 0;
				for (int i = 0; i < 10; i++)
					if (GameParameters.getInstance().dicesSideBefore.get(i).isLocked)
						GameParameters.getInstance().dicesSide
								.set(i,
										GameParameters.getInstance().dicesSideBefore
												.get(i).side);
					else
						GameParameters.getInstance().dicesSide.set(i,
								diceSides_temp.get(simulatorCadrNumber++));
			}
		}

		else if (!needBuildSimulation)// Simulation is ready
		{

			if (isEnd)
				return;
			if (sidesForDrawing.size() == 0)
				fillSidesForDrawing();
			List<PositionDice> cadr = allSimulation.get(currentSimulation).get(
					cadrSimulation);
			int simulatorCadrNumber = 0, myCadrnumber = 1;
			for (int i = 0; i < dices.size(); i++) {
				// Same slot mapping as the live branch, but locking comes from the opponent's
				// dices and poses come from the stored frame.
				if (GameParameters.getInstance().opponentDices.get(i).isLocked) {
					cadrForDrawing.get(i).q
							.set(cadr.get(dices.size() - myCadrnumber).q);
					cadrForDrawing.get(i).position.set(cadr.get(
							dices.size() - myCadrnumber).position);
					myCadrnumber++;
				} else {
					cadrForDrawing.get(i).q.set(cadr.get(simulatorCadrNumber).q);
					cadrForDrawing.get(i).position.set(cadr
							.get(simulatorCadrNumber).position);
					simulatorCadrNumber++;
				}
				// Sounds are stored per frame slot, not per body, so each slot index plays the
				// sound it holds.
				switch (cadr.get(i).sound) {
				case NONE:
					break;
				case DICE:
					sound3.play(cadr.get(i).volume, cadr.get(i).pitch, 0);
					break;
				case WALL:
					sound2.play(cadr.get(i).volume, cadr.get(i).pitch, 0);
					break;
				case FLOOR:
					sound1.play(cadr.get(i).volume, cadr.get(i).pitch, 0);
					break;
				}

			}

			try {
				// Paces playback by the frame's stored delta, 1/60 s, truncated to 16 ms.
				Thread.sleep((long) (cadr.get(0).delta * 1000f));
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			cadrSimulation++;
			// After the last frame the stored throw and its sides are discarded, so each recording
			// is shown once and the background builder records a new one.
			if (cadrSimulation == allSimulation.get(currentSimulation).size()) {
				isEnd = true;
				allSimulation.get(currentSimulation).clear();
				simulationSides.get(currentSimulation).clear();
			}

		}

	}

	/**
	 * Shifts every display slot 30 units along x to move the dices out of view, then clears the
	 * request flag.
	 */
	private void hideDices() {
		for (int i = 0; i < cadrForDrawing.size(); i++) {
			cadrForDrawing.get(i).position.x += 30;
			GameParameters.getInstance().needHideDices=false;
		}
	}

	/**
	 * The constant order differs from the counts; start and kolvoDices map between them by
	 * explicit switches.
	 */
	public enum TypeSimulation {
		DICE_5, DICE_4, DICE_3, DICE_2, DICE_1, DICE_0, DICE_6, DICE_7, DICE_8, DICE_9, DICE_10
	}

}
