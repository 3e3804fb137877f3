/*
 * Holds the game's shared mutable state in one singleton created when the class loads: settings,
 * timers, screen sizes, the game mode, the active player, the per-die lists and the Simulator that
 * the renderer uses. The per-die lists start with ten entries, and resetGame rebuilds them to ten.
 * needThrowDice works as the throw gate: it is open while a throw is awaited, throwDice closes it,
 * and stopThrowDice, waitMyRoll and resetGame reopen it. setPauseMode moves the running mode into
 * pausedMode, and replay moves it back and resets the game.
 */
package com.mireVo;

import java.util.ArrayList;
import java.util.List;

public class GameParameters {

	private static final String TAG = "GameParameters ";
	private static GameParameters instance = new GameParameters();

	//Файл с настройками игры
	public boolean needRenderOpenGL = false;				//Нужно ли проводить отрисовку кубиков
	public boolean movingBoard = false;						//движется ли игровая доска
	public float earn;
	public float newElo;
	public boolean smartbot = true;
	public boolean playMusic;
	public int musicVolume;
	public boolean playSounds;
	public int soundsVolume;
	public boolean notificationSound;
	public boolean timer = false;
	public int rollTimer = 30;
	public int combTimer = 30;
	public int rethrowTimer = 15;
	public int dailyBonusCounter = 1;
	public float sizeScreenWidth = 25;
	public float sizeScreenHeight = 25;
	/**
	 * Last screen size applied to the camera; DicesLibgdx compares and updates these, and because
	 * they start equal to the current size, nothing is rescaled until the size changes.
	 */
	float sizeScreenWidth_old = 25;
	float sizeScreenHeight_old = 25;
	public int rotateX = 0;
	public int rotateZ = 0;
	public int tenWinsPerDay;
	public int tenWinsLastWinDay;

	// Main parameters
	public int dicescount = 2;

	public SubModes subMode = SubModes.NONE;
	public static boolean isOnline = false;
	public MajorModes gameMode = MajorModes.OFFLINE_ROBOT;					//Режим игры(играю с игроком, компом, лежу...)
	public MajorModes pausedMode = MajorModes.NONE;
	public Rules rulesGame = Rules.RATING;							//Basic rules
	public boolean gameDicesOn = true;

	/** Бросил ли я кубики. Первое условие для броска */
	private volatile boolean needThrowDice = true;

	public boolean waitRoll = true;
	public boolean roundEndRoll = true;
	public int currentTableBet = 0;
	/**
	 * -1 means no active player, 0 is this player (see myTurn), and 1 to 3 select opponent skins
	 * in DicesLibgdx.
	 */
	private int activePlayer = -1;
	public int oldMusicVolume;
	public boolean oldplayMusic;

	public boolean drawerOpened = false;
	public boolean winToastIsShowing = false;
	public boolean isLoadingMySkin = false;

	//tech
	public volatile boolean openGLready = false;
	public boolean renderphys = false;
	public boolean rethrowdetected = false;
	public boolean allowBtns = true;
	public boolean needHideDices = false;
	public int numberThrow = 0;

	public Simulator simulator = new Simulator();
	DicesLibgdx dicesLibgdx;
	public List<Side> dicesSide = new ArrayList<Side>();
	public List<LockedDice> dicesSideBefore = new ArrayList<LockedDice>();
	public List<LockedDice> opponentDices = new ArrayList<LockedDice>();
	public List<Boolean> dicesSideIsOnBoard = new ArrayList<Boolean>();

	public List<Boolean> isLoadingOpponentSkin = new ArrayList<Boolean>();
	public SkinResources skinResources;

	/**
	 * The null placeholders in dicesSide keep every die index valid before any result exists.
	 */
	private GameParameters() {
		int playersCount = 3;
		int dicesCount = 10;
		for (int i = 0; i < dicesCount; i++) {
			dicesSide.add(null);
			dicesSideBefore.add(new LockedDice());
			dicesSideIsOnBoard.add(true);
		}
		for (int j = 0; j < playersCount; j++) {
			isLoadingOpponentSkin.add(false);
		}
	}

	public static GameParameters getInstance() {
		if (instance == null)
			System.err.println("Класс не инициализирован");
		return instance;
	}

	public void waitMyRoll(int sum) {
		waitRoll = true;
		setActivePlayer(0);
		needThrowDice = true;
	}

	/**Обнуление данных игры и параметров кубиков*/
	public void resetGame() {
		needHideDices = true;
		gameDicesOn = false;
		waitRoll = true;
		setActivePlayer(-1);
		roundEndRoll = true;
		needThrowDice = true;
		dicesSide.clear();
		// Fresh LockedDice objects replace the old ones, so references taken before the reset no
		// longer follow the lock state.
		dicesSideBefore.clear();
		dicesSideIsOnBoard.clear();
		for (int i = 0; i < 10; i++) {
			dicesSide.add(null);
			dicesSideBefore.add(new LockedDice());
			dicesSideIsOnBoard.add(true);
			getInstance().dicesSideBefore.get(i).isLocked = false;
		}
	}

	public boolean diceNOTMoving() {
		return needThrowDice;
	}

	public void throwDice() {
		needThrowDice = false;
	}
	public void stopThrowDice() {
		needThrowDice = true;
	}

	public void setStopMode() {
		subMode = SubModes.NONE;
		pausedMode = MajorModes.NONE;
		gameMode = MajorModes.NONE;
	}

	/**Стопим игровой процес и запоминаем режим игры*/
	public void setPauseMode() {
		// Returning early keeps a second pause from overwriting the saved mode with NONE.
		if (gameMode == MajorModes.NONE) return;
		pausedMode = gameMode;
		gameMode = MajorModes.NONE;
	}

	/**Существует ли запущенный игровой режим*/
	public boolean isGameMode() {
		if (gameMode != MajorModes.NONE) return true;
		return false;
	}

	public void replay() {
		//Если находимся на паузе, то восстанавливаем режим
		gameMode = pausedMode;
		pausedMode = MajorModes.NONE;
		getInstance().resetGame();
	}

	public boolean myTurn() {return activePlayer == 0;}
	public int getActivePlayer() {
		return activePlayer;
	}
	public void setActivePlayer(int activePlayer) {
		this.activePlayer = activePlayer;
	}
}
