/*
 * Keeps one process-wide store of app state: screen metrics and flags, the local Player, the list
 * of customisation items and the activities in use. GameScreen.onCreate calls
 * setControlParamenters first, which records the activity, sets CACHE_DIR, resources and density,
 * and installs a skin lookup on GameParameters. loadParameters copies saved settings from
 * DiskStorage into this object, GameParameters and SoundSystem. markOwnedSkins updates the shared
 * stuffs list, and redrawSkins pushes that list to the customisation adapter.
 */
package com.mireVo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.mireVo.activity.GameScreen;
import com.mireVo.options.customisation.CustomisationAdapter;
import com.mireVo.options.customisation.SkinDice;
import com.mireVo.options.customisation.Stuff;
import com.mireVo.util.DiskStorage;
import com.mireVo.util.Orientation;
import com.mireVo.util.SoundSystem;

import java.util.ArrayList;
import java.util.List;

public class Instance {
    /**
     * Built when the class loads and never cleared here, so every getInstance call returns this
     * same object.
     */
    private static Instance instance = new Instance();
    private static final String TAG = "mInstance: ";

    /**
     * Static and empty until setControlParamenters sets it to the activity's cache directory
     * followed by /images/.
     */
    public static String CACHE_DIR = "";
    public int versionServer = 0;
    public boolean versionUpdate = false;
    public boolean needCheckPurchase = true;
    public Orientation orientation;
    public Resources resources;
    public boolean showNewMessage;
    private CustomisationAdapter customisationAdapter;
    private boolean isVisible = true;
    public boolean firstLaunch = true;
    public int widthScreen = 0, heightScreen = 0;
    public float density = 1;
    public boolean isBlockedLeftPanel = true;
    public boolean hlpShow = true;
    public boolean privatePolicy = false;
    public boolean lotteryShow = false;
    public boolean isTablesScreen = false;
    public boolean isFreeCoinsAdLoaded = false;

    /**
     * Player is an inner class, so it can only be built with an enclosing Instance; the local
     * player gets localID 0.
     */
    private Instance() {
        player = new Player(0);
    }

    private GameScreen activity;
    private Activity currentActivity;


    public Player player;

    public static Instance getInstance() {
        if (instance == null) {
            instance = new Instance();
        }
        return instance;
    }

    /**
     * Must run before anything reads CACHE_DIR, resources, density or
     * GameParameters.skinResources. The installed lookup reads player and its skin on every call,
     * so a later setMySkinDice is seen without reinstalling; it needs skinsSource to hold at least
     * one entry.
     */
    public void setControlParamenters(GameScreen activity) {
        this.activity = activity;
        CACHE_DIR = activity.getCacheDir() + "/images/";
        resources = activity.getResources();
        GameParameters.getInstance().skinResources = new SkinResources() {
            @Override
            public String getMySkinSources() {
                return Instance.this.player.getSkinDice().skinsSource.get(0);
            }
        };
        density = activity.getResources().getDisplayMetrics().density;

    }

    /**
     * Only re-arms waitRoll; GameScreen.reset calls this after GameParameters.resetGame, so
     * waitRoll ends true.
     */
    public void resetGame() {
        GameParameters.getInstance().waitRoll = true;
    }

    /**
     * Missing keys fall back to the given defaults, e.g. a fresh install reads firstLaunch true
     * and soundsVolume 100. Music is forced off with volume 0 whatever is saved, and the old*
     * copies are taken afterwards, so they start equal to the current values.
     */
    public void loadParameters(Context context) {
        firstLaunch = DiskStorage.readBoolean(context, DiskStorage.FIRST_LAUNCH, true);
        hlpShow = DiskStorage.readBoolean(context, DiskStorage.HELP, false);
        privatePolicy = DiskStorage.readBoolean(context, DiskStorage.PRIVACY_POLITIC, false);
        GameParameters.getInstance().playMusic = false;
        GameParameters.getInstance().notificationSound = DiskStorage.readBoolean(context, DiskStorage.NOTIFICATION_SOUND, true);
        GameParameters.getInstance().oldplayMusic = GameParameters.getInstance().playMusic;
        SoundSystem.isOn = DiskStorage.readBoolean(context, DiskStorage.IS_SOUNDS_ON, true);
        GameParameters.getInstance().playSounds = SoundSystem.isOn;
        GameParameters.getInstance().soundsVolume = DiskStorage.readInteger(context, DiskStorage.SOUNDS_VOLUME, 100);
        GameParameters.getInstance().musicVolume = 0;
        GameParameters.getInstance().oldMusicVolume = GameParameters.getInstance().musicVolume;
        GameParameters.getInstance().tenWinsPerDay = DiskStorage.readInteger(context, DiskStorage.TEN_WINS_PER_DAY, 0);
        GameParameters.getInstance().tenWinsLastWinDay = DiskStorage.readInteger(context, DiskStorage.LAST_WIN_DATE, 0);
        GameParameters.getInstance().movingBoard = DiskStorage.readBoolean(context, DiskStorage.MOVING_BOARD, false);
    }

    public void setActivity(GameScreen activity) {
        this.activity = activity;
    }

    public GameScreen getMainActivity() {
        return activity;
    }

    /**
     * Falls back to the main GameScreen when no current activity was set; returns null only if
     * neither was set.
     */
    public Activity getCurrentActivity() {
        if (currentActivity == null)
            return activity;
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Each call starts a new thread running the simulator Runnable from GameParameters; nothing
     * here joins or stops it.
     */
    public void runPhysicSimulation() {
        Thread thread = new Thread(GameParameters.getInstance().simulator);
        thread.start();
    }

    public class Player {
        private long vipttl;
        private String TAG = "Player: ";
        private int localID;
        private String nameAvatar = "default";
        public boolean isPlaying = false;
        private SkinDice skinDice;
        private int scoreTotal = 0;
        private int coins;
        private int freeRolls;
        private String email;

        public Player(int localID) {
            this.localID = localID;
            skinDice = SkinDice.defaultSkin;
            isPlaying = false;
        }

        public void setNameAvatar(String nameAvatar) {
            this.nameAvatar = nameAvatar;
        }

        public SkinDice getSkinDice() {
            return skinDice;
        }

        public void setMySkinDice(SkinDice skinDice) {
            this.skinDice = skinDice;
            GameParameters.getInstance().isLoadingMySkin = true;
        }

        /**
         * Opponent ids map to list slots as localID - 1, e.g. localID 2 sets index 1, so the id
         * must be at least 1.
         */
        public void setOpponentSkinDice(SkinDice skinDice) {
            this.skinDice = skinDice;
            GameParameters.getInstance().isLoadingOpponentSkin.set(localID - 1, true);
        }

        /**
         * Linear scan of the shared stuffs list; only the first item with a matching id is marked,
         * and an unknown id changes nothing. The time is narrowed to int.
         */
        public void markOwnedSkins(int id, long time) {
            for (Stuff stuff : getInstance().stuffs) {
                if (stuff.id == id) {
                    stuff.isOwn = true;
                    stuff.time = (int) time;
                    break;
                }
            }
        }


    }

    public List<Stuff> stuffs = new ArrayList<>();

    public void setCustomisationAdapter(CustomisationAdapter customisationAdapter) {
        this.customisationAdapter = customisationAdapter;
    }

    /**
     * Does nothing until an adapter is set; any exception from updateResults is printed and
     * swallowed, so a failed redraw does not reach the caller.
     */
    public void redrawSkins() {
        if (customisationAdapter != null) {
            try {
                customisationAdapter.updateResults(getInstance().stuffs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
