/*
 * Runs the dice game screen on top of MainActivity. onCreate registers the activity with Instance
 * and starts a loop on the main-thread Handler that ticks every 100 ms: while the dice rest, it
 * resets their sides and lock flags on every fifteenth tick and calls watchResult, and it keeps
 * GameParameters' screen size in step with the fragmentLibgdx view. The plus and minus buttons
 * keep dicescount within 1 to 10. reset, replayBtn and prepareForRollDice put shared
 * GameParameters state back for a new throw, and onDestroy ends the loop.
 */
package com.mireVo.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.mireVo.GameParameters;
import com.mireVo.Instance;
import com.mireVo.R;
import com.mireVo.Side;
import com.mireVo.util.DiskStorage;
import com.mireVo.util.MyClick;

import java.util.Queue;

public class GameScreen extends MainActivity {
    // ************   VARIABLES    ************
    private static String TAG = "OnlyThis: GameScreen: ";
    /**
     * Guards the rating dialog: cleared while it is shown so later ticks do not open another, and
     * restored by the not-now button.
     */
    boolean rate = true;
    /**
     * Tick counter, kept within 1 to 1000 by the loop.
     */
    private int timesLoop = 0;

    private int money = 1000;

    private Handler handler;

    private int timeToChoose;
    private Queue<String> poolRequests;
    private Runnable gameThread;
    private int progrbar;
    /**
     * reset leaves only needWaitMyRoll raised; prepareForRollDice raises both flags.
     */
    boolean needWaitMyRoll = true;
    boolean needWaitStopDices = false;


    // ************   METHODS    ************
    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance.getInstance().setControlParamenters(this);
        // The Handler binds to the thread that creates it, here the main thread, so every tick
        // runs on the UI thread and may touch views.
        handler = new Handler();
        gameThread = new Runnable() {
            @Override
            public void run() {

                // At 1000 the counter restarts, so after tick 990 the next multiple of 15 is tick
                // 15 of the new round, 25 ticks (about 2.5 s) later instead of 15.
                if (timesLoop == 1000) {
                    timesLoop = 0;
                }
                timesLoop++;


                if (GameParameters.getInstance().diceNOTMoving()) {
                    // With a 100 ms tick this fires about every 1.5 s while the dice stay still.
                    if (timesLoop % 15 == 0) {
                        // All ten slots are first locked and set to ONE, then the first dicescount
                        // slots are unlocked; e.g. dicescount 3 leaves slots 0 to 2 unlocked and 3
                        // to 9 locked.
                        for (int i = 0; i < 10; i++) {
                            GameParameters.getInstance().dicesSideBefore.get(i).isLocked = true;
                            GameParameters.getInstance().dicesSide.set(i, Side.ONE);
                        }
                        for (int i = 0; i < GameParameters.getInstance().dicescount; i++) {
                            GameParameters.getInstance().dicesSideBefore.get(i).isLocked = false;
                        }

                        // The first five sides must be present and the dice still at rest before
                        // the result is read.
                        if (GameParameters.getInstance().dicesSide.get(0) != null &&
                                GameParameters.getInstance().dicesSide.get(1) != null &&
                                GameParameters.getInstance().dicesSide.get(2) != null &&
                                GameParameters.getInstance().dicesSide.get(3) != null &&
                                GameParameters.getInstance().dicesSide.get(4) != null && GameParameters.getInstance().diceNOTMoving()) {
                            watchResult();
                        }
                    }
                }


                icons();
                showTurn();


                // The view has width 0 until it is laid out; the size is copied only once it is
                // known and only when it has changed.
                if (findViewById(R.id.fragmentLibgdx).getWidth() != 0) {
                    if (GameParameters.getInstance().sizeScreenWidth != findViewById(R.id.fragmentLibgdx).getWidth() ||
                            GameParameters.getInstance().sizeScreenHeight != findViewById(R.id.fragmentLibgdx).getHeight()) {
                        GameParameters.getInstance().sizeScreenWidth = findViewById(R.id.fragmentLibgdx).getWidth();
                        GameParameters.getInstance().sizeScreenHeight = findViewById(R.id.fragmentLibgdx).getHeight();
                    }
                }

                // The loop keeps itself alive by posting itself again every 100 ms, until onDestroy.
                handler.postDelayed(gameThread, 100);

            }
        };
        // The first tick runs at once inside onCreate, before the listeners and dice set-up below;
        // later ticks come from postDelayed.
        gameThread.run();
        findViewById(R.id.btnLeftPanel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.btnLeftPanel).setVisibility(View.GONE);
                findViewById(R.id.lpsett).setVisibility(View.VISIBLE);
                // Opening the settings panel hides an ad; closeSett swaps the panels back and
                // calls Appodeal.show.
                Appodeal.hide(getActivity(), 16);
            }
        });
        findViewById(R.id.lpclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSett();
            }
        });

        findViewById(R.id.btnplus).setOnClickListener(new MyClick() {
            @Override
            public void action() {
                GameParameters.getInstance().dicescount++;
                // Capped at 10 because the loops here cover ten dice slots; e.g. 10 plus one
                // becomes 11 and is set back to 10.
                if (GameParameters.getInstance().dicescount > 10) GameParameters.getInstance().dicescount = 10;
                ((TextView)findViewById(R.id.dicescount)).setText(""+GameParameters.getInstance().dicescount);
            }
        });
        findViewById(R.id.btnminus).setOnClickListener(new MyClick() {
            @Override
            public void action() {
                GameParameters.getInstance().dicescount--;
                // Never below 1, so at least one die stays unlocked on the next reset tick.
                if (GameParameters.getInstance().dicescount < 1) GameParameters.getInstance().dicescount = 1;
                ((TextView)findViewById(R.id.dicescount)).setText(""+GameParameters.getInstance().dicescount);
            }
        });


        // Initial state: ten slots showing ONE, of which the first two are unlocked until a reset
        // tick applies dicescount.
        for (int i = 0; i < 10; i++) {
            GameParameters.getInstance().dicesSideBefore.get(i).isLocked = true;
            GameParameters.getInstance().dicesSide.set(i, Side.ONE);
        }
        for (int i = 0; i < 2; i++) {
            GameParameters.getInstance().dicesSideBefore.get(i).isLocked = false;
        }

    }
    public void closeSett() {
        findViewById(R.id.btnLeftPanel).setVisibility(View.VISIBLE);
        findViewById(R.id.lpsett).setVisibility(View.GONE);
        Appodeal.show(getActivity(), 8);
    }

    private void icons() {
    }

    private void showTurn() {
    }

    private void setTimer(int time) {
    }

    public void replayBtn() {
        // Closing an interstitial triggers replayPress.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {
                replayPress();
            }

            @Override
            public void onInterstitialExpired() {

            }
        });
        // The paused mode picks the replay path, and every branch ends in reset. ONLINE RANDOM and
        // both offline modes call GameParameters.replay first, ONLINE QUESTS calls replayPress
        // first, and all other cases only reset.
        switch (GameParameters.getInstance().pausedMode) {
            case ONLINE:
                switch (GameParameters.getInstance().subMode) {
                    case RANDOM:
                        GameParameters.getInstance().replay();
                        reset();
                        break;
                    case QUESTS:
                        replayPress();
                        reset();
                        break;
                    default:
                        reset();
                        break;
                }
                break;
            case OFFLINE_HUMAN:
                GameParameters.getInstance().replay();
                reset();
                break;
            case OFFLINE_ROBOT:
                GameParameters.getInstance().replay();
                reset();
                break;
            default:
                reset();
                break;
        }

    }



    public void resetGameRatingRules() {
    }

    public void checkWinRating() {


    }

    /**
     * Stops the spinner, sets the wait flags, resets GameParameters and turns the dice on;
     * Instance.resetGame runs last, so waitRoll is true afterwards.
     */
    @Override
    public void reset() {
        progressBarSpin(false);
        needWaitMyRoll = true;
        needWaitStopDices = false;
        GameParameters.getInstance().waitRoll = true;
        GameParameters.getInstance().resetGame();
        GameParameters.getInstance().gameDicesOn = true;
        Instance.getInstance().resetGame();
    }

    /**
     * Sets every entry of dicesSide to null, keeping the list's size, and makes the screen wait
     * for both the roll and the dice stopping.
     */
    public void prepareForRollDice() {
        for (int i = 0; i < GameParameters.getInstance().dicesSide.size(); i++) {
            GameParameters.getInstance().dicesSide.set(i, null);
        }
        needWaitMyRoll = true;
        needWaitStopDices = true;

    }

    private void timeIsOut() {

    }

    private void replayPress() {
    }

    private void watchResult() {

        // Above 10 throws the counter goes back to 0 and an ad is shown, e.g. 11 becomes 0.
        if(GameParameters.getInstance().numberThrow > 10) {
            Log.d(TAG, "watchResult: "+GameParameters.getInstance().numberThrow);
            GameParameters.getInstance().numberThrow = 0;
            Appodeal.show(getActivity(), 128);
        }

        // Asks only when numberThrow is exactly 5 and the stored RATE_APP_ASK flag, which defaults
        // to true, is still set.
        if(rate &&
                GameParameters.getInstance().numberThrow==5 &&  DiskStorage.readBoolean(Instance.getInstance().getMainActivity(), DiskStorage.RATE_APP_ASK, true)) {
            rate=false;
            new AlertDialog.Builder(getActivity()).setTitle(R.string.ratethisapp).setMessage(R.string.ratethisapptext)
                    .setPositiveButton(R.string.ratethisapprate, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final String appPackageName = Instance.getInstance().getMainActivity().getPackageName();
                            // Tries the store app first; if no activity handles that URI, it opens
                            // the store's web page instead.
                            try {
                                Instance.getInstance().getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                Instance.getInstance().getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            // Stored as false so the prompt is never shown again.
                            DiskStorage.write(Instance.getInstance().getMainActivity(), DiskStorage.RATE_APP_ASK, false);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.ratethisappnotnow, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    DiskStorage.write(Instance.getInstance().getMainActivity(), DiskStorage.RATE_APP_ASK, true);
                    // Moving the counter to 6 stops the == 5 check from matching until the counter
                    // comes back to 5.
                    GameParameters.getInstance().numberThrow++;
rate=true;
                    dialog.dismiss();
                }
            }).create().show();
        }

        icons();
    }

    public void stopTimer() {
    }


    public void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the loop stops posting itself once the activity is gone.
        handler.removeCallbacks(gameThread);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void throwDice() {

    }

    private void checkStatusGameStack() {

    }

    private void progressBarSpin(boolean isOn) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static enum Resultat {
        WIN,
        LOOSE,
        EQUALLY;

    }

}
