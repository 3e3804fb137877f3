/*
 * Draws the dice table with libGDX and turns touch swipes into dice throws. create registers this
 * object in the GameParameters singleton, takes its Simulator, and builds one scene model (a
 * textured ground box plus an OBJ die mesh), ten die instances, textures, lights, a shadow map and
 * a top-down camera. Each render applies pending skin and screen-size changes, then, once the
 * simulator has loaded and rendering is enabled, lets the simulator place the dice and draws
 * ground, 2D stage, dice and the shadow depth map. touchDown and touchUp pair touches by pointer
 * id; a long enough swipe hands its endpoints to the simulator and closes the throw gate.
 */
package com.mireVo;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.linearmath.btIDebugDraw.DebugDrawModes;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

public class DicesLibgdx implements ApplicationListener, InputProcessor {

	private static String TAG = "Libgdx: ";
	private ModelBatch modelBatch;
	private ModelBatch shadowBatch;
	private OrthographicCamera cam;
	private Environment environment;

	private DirectionalShadowLight shadowLight;
	private List<GameObject> dicesGameObjects;
	private List<GameObject> playgroundWalls;
	private List<GameObject> objectsShadow;

	// Отладчик Bullet
	private DebugDrawer debugDrawer;
	/**
	 * When true, the next render with a live simulator paints myTexture on the dice and then
	 * clears the flag.
	 */
	boolean isTexturedNeed = false;

	protected Stage stage;
	protected Label label;
	protected BitmapFont font;
	private com.badlogic.gdx.utils.StringBuilder fpsString;
	/**
	 * myTexture is the player's own dice skin; render replaces it when GameParameters flags a
	 * loaded skin.
	 */
	private TextureAttribute myTexture, tgloss, tspec;
	/**
	 * One list per opponent slot, each with six diffuse textures; changeTexture indexes it first
	 * by wichEnemyTurn, then by face offset.
	 */
	private List<List<TextureAttribute>> opponentsTextureList;
	/**
	 * Six normal maps, indexed by the same face offset as the diffuse textures.
	 */
	private List<TextureAttribute> textureNormalList;
	private Sound selectDiceSound;

	// physic
	private Simulator simulator;
	/**
	 * Touches currently held down, each tagged with its pointer id; touchUp removes the matching
	 * entry.
	 */
	private List<TouchPoint> touchPoints;

	public DicesLibgdx() {
		super();
	}

	@Override
	public void create() {
		// Published through the singleton, so code holding GameParameters can reach this renderer
		// and can tell that the GL context is up.
		GameParameters.getInstance().dicesLibgdx = this;
		GameParameters.getInstance().openGLready = true;

		simulator = GameParameters.getInstance().simulator;

		objectsShadow = new ArrayList<GameObject>();

		// Non-pedantic mode keeps the batch from failing when it sets a uniform or attribute that
		// the custom shaders do not declare.
		ShaderProgram.pedantic = false;

		// Достаем из хранилища Gdx программу шейдеров
		String vert = Gdx.files.internal("data/vertex").readString();
		String frag = Gdx.files.internal("data/fragment").readString();

		// Colour passes use the custom shader pair; the shadow pass uses the depth-only shader
		// below.
		modelBatch = new ModelBatch(vert, frag);

		// Для теней
		shadowBatch = new ModelBatch(new DepthShaderProvider());

		// Освещение
		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.784313725f, 0.784313725f,
				0.556862745f, 0.3f));

		// Shadow map of 1024x1024 texels covering a 50x50 world area between depth 0.1 and 100,
		// wider than the 25-unit table.
		shadowLight =
				new DirectionalShadowLight(1024, 1024, 50f, 50f, 0.1f, 100f);
		// set returns the light itself, so the same object is added as a light and also becomes
		// the environment's shadow map.
		environment.add(shadowLight.set(0.5f, 0.5f, 0.5f, 0, -30f, 15f));
		environment.shadowMap = shadowLight;


		// Настройка 3д камеры
		int sizeCam = 25;
		// Orthographic 25x25 view from 50 units above, looking straight down, so world x and z map
		// onto the screen axes; changeCamera later rescales the height.
		cam = new OrthographicCamera(sizeCam, sizeCam);
		cam.position.set(0f, 50f, 0f);
		cam.lookAt(0f, 0f, 0f);
		cam.near = 1f;
		cam.far = 100f;
		cam.update();

		//Создание шрифта для 2d
		font = new BitmapFont(Gdx.files.internal("data/font/LCChalk.fnt"));
		// The Color constructor clamps each component to 0..1, so 225 becomes 1 and the text is
		// white at 0.8 alpha.
		final Color color = new Color(225, 225, 225, 0.8f);
		label = new Label("", new Label.LabelStyle(font, color));
		label.setPosition(200, 200);

		// Создание сцены для 2d
		stage = new Stage();
		stage.addActor(label);

		// Текстура для стола
		final Texture playgroundText = new Texture("data/back_green.png");

		// Создание объекта Model_material_meshPart
		final ModelBuilder modelBuilder = new ModelBuilder();

		modelBuilder.begin();

		// Создаем поверхность стола
		modelBuilder.node().id = "ground";
		modelBuilder.part("ground", GL20.GL_TRIANGLES,
				Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material(
				TextureAttribute.createDiffuse(playgroundText))).box(25f, 1f, 25f);


		// для сборки кубика
		modelBuilder.node().id = "dice";
		final Model diceModel = new ObjLoader().loadModel(Gdx.files.internal("data/dice_model.obj"));

		// Достать материал созданной модели
		final Material diceMaterial = diceModel.materials.get(0);
		// Renamed so that render, freezeDice and changeTexture can find the die material with
		// getMaterial("diceTexture").
		diceMaterial.id = "diceTexture";

		// Only the first mesh and first material of the OBJ model form the die part.
		modelBuilder.part("dice", diceModel.meshes.get(0), GL20.GL_TRIANGLES, diceMaterial);

		final Model sceneModel = modelBuilder.end();

		// Добавлем в игровой мир "стола" по Bullet
		playgroundWalls = new ArrayList<GameObject>();

		final GameObject gameObject = new GameObject(sceneModel, "ground");
		// Ground rotation and position come from the simulator, so the drawn table sits where its
		// physics body is.
		final PositionDice position = simulator.getPositionGround();
		gameObject.setAsPhysicModel(position.q, position.position);
		playgroundWalls.add(gameObject);
		objectsShadow.add(gameObject);


		dicesGameObjects = new ArrayList<GameObject>();
		// Добавлем в игровой мир кубики по Bullet
		for (int i = 0; i < 10; i++) {
			final GameObject diceObject = new GameObject(sceneModel, "dice");
			objectsShadow.add(diceObject);
			dicesGameObjects.add(diceObject);
			// сразу поместим подальше от камеры
			diceObject.transform.trn(66, 66, 66);
		}

		// Debug дравер для пизикс
		debugDrawer = new DebugDrawer();
		debugDrawer.setDebugMode(DebugDrawModes.DBG_DrawWireframe | DebugDrawModes.DBG_DrawFrames);
		simulator.setDebugDraw(debugDrawer);

        // From here on, touch events arrive at touchDown and touchUp below.
        Gdx.input.setInputProcessor(this);


		int numberOfOpponents = 3;
		opponentsTextureList = new ArrayList<List<TextureAttribute>>();
		// Each of the three opponent slots gets its own six Texture objects, loaded from the same
		// default skin files.
		for (int j = 0; j < numberOfOpponents; j++) {
			List<TextureAttribute> textureList = new ArrayList<TextureAttribute>();
			textureList.add(new TextureAttribute(TextureAttribute.Diffuse,
					new Texture("data/skins/default/dice_texture_0.png")));
			textureList.add(new TextureAttribute(TextureAttribute.Diffuse,
					new Texture("data/skins/default/dice_texture_1.png")));
			textureList.add(new TextureAttribute(TextureAttribute.Diffuse,
					new Texture("data/skins/default/dice_texture_2.png")));
			textureList.add(new TextureAttribute(TextureAttribute.Diffuse,
					new Texture("data/skins/default/dice_texture_3.png")));
			textureList.add(new TextureAttribute(TextureAttribute.Diffuse,
					new Texture("data/skins/default/dice_texture_4.png")));
			textureList.add(new TextureAttribute(TextureAttribute.Diffuse,
					new Texture("data/skins/default/dice_texture_5.png")));
			opponentsTextureList.add(j, textureList);
		}
		myTexture = new TextureAttribute(TextureAttribute.Diffuse, new Texture("data/skins/default/dice_texture_0.png"));
		textureNormalList = new ArrayList<TextureAttribute>();
		textureNormalList.add(new TextureAttribute(TextureAttribute.Normal, new Texture("data/dice_bump.png")));
		textureNormalList.add(new TextureAttribute(TextureAttribute.Normal, new Texture("data/dice_bump_1.png")));
		textureNormalList.add(new TextureAttribute(TextureAttribute.Normal, new Texture("data/dice_bump_2.png")));
		textureNormalList.add(new TextureAttribute(TextureAttribute.Normal, new Texture("data/dice_bump_3.png")));
		textureNormalList.add(new TextureAttribute(TextureAttribute.Normal, new Texture("data/dice_bump_4.png")));
		textureNormalList.add(new TextureAttribute(TextureAttribute.Normal, new Texture("data/dice_bump_5.png")));
		tgloss = new TextureAttribute(TextureAttribute.createReflection(new Texture("data/dice_glossiness.png")));
		tspec = new TextureAttribute(TextureAttribute.createSpecular(new Texture("data/dice_specular.png")));

		selectDiceSound = Gdx.audio.newSound(Gdx.files.internal("data/select_dice.mp3"));

		touchPoints = new ArrayList<TouchPoint>();
	}

	@Override
	public void render() {
		// The flag is cleared after one load, so each request builds the texture only once.
		if (GameParameters.getInstance().isLoadingMySkin && GameParameters.getInstance().skinResources != null) {
			myTexture = new TextureAttribute(TextureAttribute.Diffuse, new Texture(GameParameters.getInstance().skinResources.getMySkinSources()));
			GameParameters.getInstance().isLoadingMySkin = false;
		}
		// Runs before the readiness checks, so the camera and table follow a screen change even
		// while nothing is drawn.
		if (cameraResize()) changeCamera();

		// Если Physic не прогрузился до конца, то не будем ничего делать и рисовать
		if (!GameParameters.getInstance().simulator.isLoadingModel) return;
		if (!GameParameters.getInstance().needRenderOpenGL) return;

		// Only the first dicesSide.size() dice are repainted; with the ten per-die entries kept by
		// GameParameters, that is all ten.
		if (isTexturedNeed && simulator.isLive()) {
			for (int i = 0; i < GameParameters.getInstance().dicesSide.size(); i++) {
				dicesGameObjects.get(i).getMaterial("diceTexture").set(myTexture);
			}
			isTexturedNeed = false;
		}

		// The simulator moves each die instance to its physics pose before anything is drawn.
		simulator.drawSimulation(dicesGameObjects);

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		modelBatch.begin(cam);
			modelBatch.render(playgroundWalls, environment);
		modelBatch.end();
		// The stage is drawn after the ground and before the dice, so the label lies over the
		// table.
		stage.draw();

		// Кубики
		modelBatch.begin(cam);
			modelBatch.render(dicesGameObjects, environment);
		modelBatch.end();

		// Debug
		if (GameParameters.getInstance().renderphys) {
			debugDrawer.begin(cam);
			simulator.debugDrawWorld();
			debugDrawer.end();
		}

		// Тени
		shadowLight.begin(Vector3.Zero, cam.direction);
		shadowBatch.begin(shadowLight.getCamera());
		shadowBatch.render(objectsShadow);
		shadowBatch.end();
		shadowLight.end();
	}

	/**
	 * Unlocks every die and resets material 0 to white; dicesSideBefore needs at least as many
	 * entries as there are die instances (ten).
	 */
	public void ublockAllDices() {
		for (int i = 0; i < dicesGameObjects.size(); i++) {
			GameParameters.getInstance().dicesSideBefore.get(i).isLocked = false;
			dicesGameObjects.get(i).materials.get(0).set(ColorAttribute.createDiffuse(new Color(Color.WHITE)));
		}
	}

	/**
	 * Converts the touch to table units and toggles the lock of any die under it. Example: a
	 * 1000x1000 screen with a 25-unit viewport gives ratios of 40, so a press at (500, 500)
	 * becomes (12.5, 12.5), rounded to 13; a die at world x=0, z=0 shifts to (12.5, 12.5), both
	 * gaps are 0.5, under 2, so it toggles.
	 */
	private void tapOnDiceToBlockIt(TouchPoint pointer) {
		final float heightRatio = Gdx.graphics.getHeight() / cam.viewportHeight;
		final float widthRatio  = Gdx.graphics.getWidth()  / cam.viewportWidth ;
		final int diceWidth = 2;
		final Vector2 tap = new Vector2(pointer.touchDown.x / heightRatio, pointer.touchDown.y / widthRatio);
		for (int i = 0; i < dicesGameObjects.size(); i++) {
			final Vector3 dpos = new Vector3();
			dicesGameObjects.get(i).transform.getTranslation(dpos);
			final float dx = dpos.x + cam.viewportWidth / 2;
			final float dy = dpos.z + cam.viewportHeight / 2;
			// Every die within two units on both axes toggles, because the loop does not stop at
			// the first hit.
			if (Math.abs(Math.round(tap.x) - dx) < diceWidth && Math.abs(Math.round(tap.y) - dy) < diceWidth) {
				GameParameters.getInstance().dicesSideBefore.get(i).isLocked  =
						!GameParameters.getInstance().dicesSideBefore.get(i).isLocked;
				if (GameParameters.getInstance().dicesSideBefore.get(i).isLocked)
					freezeDice(i, true);
				else
					freezeDice(i, false);
				if (GameParameters.getInstance().playSounds)
					selectDiceSound.play(GameParameters.getInstance().soundsVolume/100f);
			}
		}
	}

	/**
	 * Grey marks a locked die and white a free one, set as the diffuse colour of the die material.
	 */
	public void freezeDice(int i, boolean isFreeze) {
		if (isFreeze)
			dicesGameObjects.get(i).getMaterial("diceTexture").set(ColorAttribute.createDiffuse(new Color(Color.GRAY)));
		else
			dicesGameObjects.get(i).getMaterial("diceTexture").set(ColorAttribute.createDiffuse(new Color(Color.WHITE)));
	}

	/**
	 * A model instance built from a single node of the shared scene model.
	 */
	public static class GameObject extends ModelInstance {

		public GameObject(Model model, String node) {
			super(model, node);
		}

		/**
		 * transform.set(q) rebuilds the matrix as a pure rotation and drops any translation, so
		 * trn has to come after it to place the object.
		 */
		public void setAsPhysicModel(Quaternion q, Vector3 position) {
				transform.set(q);
				transform.trn(position);
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void dispose() {
		// The lists are emptied before the GL resources are released; the simulator is disposed
		// here too, although GameParameters created it.
		dicesGameObjects.clear();
		playgroundWalls.clear();
		objectsShadow.clear();
		for (int i = 0; i < opponentsTextureList.size(); i++) {
			opponentsTextureList.get(i).clear();
		}
		opponentsTextureList.clear();

		modelBatch.dispose();
		debugDrawer.dispose();
		simulator.dispose();
		shadowLight.dispose();
		shadowBatch.dispose();
		stage.dispose();
		font.dispose();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
			// Every press is recorded with its pointer id so touchUp can pair it; returning false
			// leaves the event unconsumed.
			touchPoints.add(new TouchPoint(x, y, pointer));

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		TouchPoint aim = null;
		// The match is removed and the loop broken at once, so the for-each never continues over a
		// list it has changed.
		for (TouchPoint tp : touchPoints)
			if (tp.idTouch == pointer) {
				aim = tp;
				touchPoints.remove(aim);
				break;
			}
		// A release with no recorded press for that pointer is ignored.
		if (aim == null) return false;

		aim.touchUp.set(x, y);

		swipeLength = (float) Math.sqrt(
				(aim.touchDown.x - x)*(aim.touchDown.x - x) +
						(aim.touchDown.y - y)*(aim.touchDown.y - y));
		// A throw needs the throw flag set and a swipe longer than 150 pixels. The start x must
		// also lie strictly between 40 and the screen width minus 40.
		if (GameParameters.getInstance().diceNOTMoving() && swipeLength > 150
				&& aim.touchDown.x > 40 && aim.touchDown.x < Gdx.graphics.getWidth() - 40) {
					// Example: a press at (100, 500) and a release at (100, 300) give a length of
					// 200, which passes on any screen wider than 140 pixels; the endpoints go to
					// the simulator, and throwDice keeps the gate closed until stopThrowDice,
					// waitMyRoll or resetGame reopens it.
					simulator.setTouchPoints(aim.touchDown, aim.touchUp);
					GameParameters.getInstance().throwDice();
					GameParameters.getInstance().numberThrow++;
		}

		return false;
	}

	private void changeTexture(int i, Side side1, Side side2) {
		// The face offset is the power difference wrapped into 0..5 when both powers lie in 0..5:
		// powers 2 and 5 give -3, plus 6 makes texture 3; powers 5 and 2 give 3 directly.
		int area = side1.power() - side2.power();
		if (area < 0) area += 6;
		// Diffuse and normal are different attribute types, so both stay on the material; a later
		// set of the same type replaces the earlier one.
		dicesGameObjects.get(i).getMaterial("diceTexture").set(opponentsTextureList.get(wichEnemyTurn()).get(area));
		dicesGameObjects.get(i).getMaterial("diceTexture").set(textureNormalList.get(area));
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	/**
	 * Length in pixels of the latest released swipe, computed in touchUp.
	 */
	private float swipeLength = 0;

	/**
	 * Stays true until changeCamera copies the new size into the _old fields, so each size change
	 * is handled once.
	 */
	private boolean cameraResize() {
		return  GameParameters.getInstance().sizeScreenWidth != GameParameters.getInstance().sizeScreenWidth_old ||
				GameParameters.getInstance().sizeScreenHeight != GameParameters.getInstance().sizeScreenHeight_old;
	}

	public void changeCamera() {
		// Width stays 25 units and height follows the aspect ratio: a 1080x1920 screen gives 25 *
		// 1920/1080, about 44.4 units. The sizes are floats, so the ratio is not truncated.
		float sizeCm = 25f * (GameParameters.getInstance().sizeScreenHeight/ GameParameters.getInstance().sizeScreenWidth);
		cam.viewportWidth = 25f;
		cam.viewportHeight = sizeCm;

		// setToScaling replaces the whole ground transform, leaving it unrotated at the origin and
		// stretched on z by the same ratio as the view height.
		playgroundWalls.get(0).transform.setToScaling(1f, 1f, GameParameters.getInstance().sizeScreenHeight/ GameParameters.getInstance().sizeScreenWidth);
		// The physics table receives the same height ratio as the drawn table.
		simulator.resizeDeskHeight(GameParameters.getInstance().sizeScreenHeight/ GameParameters.getInstance().sizeScreenWidth);
		cam.update();

		GameParameters.getInstance().sizeScreenWidth_old = GameParameters.getInstance().sizeScreenWidth;
		GameParameters.getInstance().sizeScreenHeight_old = GameParameters.getInstance().sizeScreenHeight;
	}

	/**
	 * Maps the active player to one of the three opponent texture lists: players 0 and 1 share
	 * list 0, player 2 uses 1, player 3 uses 2, and any other value, such as -1 for no player,
	 * falls back to 0.
	 */
	private int wichEnemyTurn() {
		int statePlayer = 0;
		switch (GameParameters.getInstance().getActivePlayer()) {
			case 0:
				statePlayer = 0;
				break;
			case 1:
				statePlayer = 0;
				break;
			case 2:
				statePlayer = 1;
				break;
			case 3:
				statePlayer = 2;
				break;
		}
		return statePlayer;
	}
}
