/*
 * Sets up and drives the main menu screen: on creation it prepares the ad library, loads stored
 * settings and applies the saved language, builds the dice-skin list, and slides the start screen
 * away. Skins and the customisation adapter are kept in the Instance singleton, and game state is
 * kept in the GameParameters singleton. hideStartScreen and showStartScreen change that game state
 * together with their view animations. loadSettings must run before initCustomisationStuff,
 * because skin descriptions are read through getText only after the locale has been switched.
 */
package com.mireVo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.NonSkippableVideoCallbacks;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.mireVo.GameParameters;
import com.mireVo.Instance;
import com.mireVo.MajorModes;
import com.mireVo.R;
import com.mireVo.SubModes;
import com.mireVo.options.customisation.CustomisationAdapter;
import com.mireVo.options.customisation.SkinDice;
import com.mireVo.util.DiskStorage;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AndroidFragmentApplication.Callbacks lets this activity host a libGDX fragment,
 * which is why exit must be provided.
 */
public class MainActivity extends AppCompatActivity implements AndroidFragmentApplication.Callbacks {
	private static final String TAG = "MainActivity: ";
	RecyclerView topbtns;
	RecyclerView recViewMainMenu;
	private Handler connectHandler;
	private Runnable checkConnect;
	public ProgressDialog waitNetwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_with_sidebars);
		// These ad settings are applied before any initialize call so that they are already in
		// force when the SDK starts.
		Appodeal.disableNetwork(this, "facebook");
		Appodeal.disableLocationPermissionCheck();
		// The ad SDK is initialized once for each ad-type flag with the same app key. Auto-caching
		// is then switched on for those same three flags, so ads are fetched without explicit
		// cache calls.
		Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 128);
		Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 8);
		Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 3);
		Appodeal.setAutoCache(128, true);
		Appodeal.setAutoCache(8, true);
		Appodeal.setAutoCache(3, true);
		Appodeal.setBannerCallbacks(new BannerCallbacks() {
			@Override
			public void onBannerLoaded(int i, boolean b) {

			}

			@Override
			public void onBannerFailedToLoad() {

			}

			@Override
			public void onBannerShown() {

			}

			@Override
			public void onBannerClicked() {

			}

			@Override
			public void onBannerExpired() {

			}
		});
		Appodeal.setNonSkippableVideoCallbacks(new NonSkippableVideoCallbacks() {
			@Override
			public void onNonSkippableVideoLoaded(boolean b) {

			}

			@Override
			public void onNonSkippableVideoFailedToLoad() {

			}

			@Override
			public void onNonSkippableVideoShown() {

			}

			@Override
			public void onNonSkippableVideoClosed(boolean b) {

			}

			@Override
			public void onNonSkippableVideoFinished() {

			}

			@Override
			public void onNonSkippableVideoExpired() {

			}
		});

		// Order matters here: loadSettings switches the locale before initCustomisationStuff calls
		// getText, so skin descriptions come out in the stored language.
		loadSettings();
		initCustomisationStuff();

		// The mode is set before hideStartScreen, which turns on OpenGL rendering, so the first
		// rendered frame already sees offline robot play.
		GameParameters.getInstance().gameMode = MajorModes.OFFLINE_ROBOT;

		hideStartScreen();
		ListView listView = (ListView) findViewById(R.id.customList);
		// The adapter is built over the list that initCustomisationStuff just filled, and the same
		// adapter is stored in Instance so other code can reach it.
		CustomisationAdapter customisationAdapter = new CustomisationAdapter(this, Instance.getInstance().stuffs);
		listView.setAdapter(customisationAdapter);


		Instance.getInstance().setCustomisationAdapter(customisationAdapter);
		// The font is loaded from the app assets on every creation and applied only to the dice
		// count label.
		Typeface font = Typeface.createFromAsset(getAssets(), "Gazetnaya.otf");
		TextView dicescount = (TextView) findViewById(R.id.dicescount);
		dicescount.setTypeface(font);
	}

	@Override
	public void exit() {

	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void reset() {

	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onBackPressed() {

	}

	private void loadSettings() {
		// loadParameters must run first, since it sets the firstLaunch flag tested next.
		Instance.getInstance().loadParameters(this);
		// On first launch, defaults are written once and FIRST_LAUNCH is stored as false so this
		// block does not run again. The music flag is on but its volume is 0, and the language
		// starts as the device language.
		if (Instance.getInstance().firstLaunch) {
			DiskStorage.write(this, DiskStorage.FIRST_LAUNCH, false);
			DiskStorage.write(this, DiskStorage.IS_SOUNDS_ON, true);
			DiskStorage.write(this, DiskStorage.IS_MUSIC_ON, true);
			DiskStorage.write(this, DiskStorage.NOTIFICATION_SOUND, true);
			DiskStorage.write(this, DiskStorage.ALPHA_LEFTPANEL, false);
			DiskStorage.write(this, DiskStorage.SOUNDS_VOLUME, 100);
			DiskStorage.write(this, DiskStorage.MUSIC_VOLUME, 0);
			DiskStorage.write(this, DiskStorage.TEN_WINS_PER_DAY, 0);
			DiskStorage.write(this, DiskStorage.MOVING_BOARD, false);
			DiskStorage.write(this, DiskStorage.LANGUAGE, getResources().getConfiguration().locale.getLanguage());
			DiskStorage.write(this, DiskStorage.GAME_HISTORY, "");
		}
		// The stored language is read with the device language as fallback. For example, on an
		// "en" device with "ru" stored, Russian resources are used from here on.
		Locale locale = new Locale(DiskStorage.read(this, DiskStorage.LANGUAGE, getResources().getConfiguration().locale.getLanguage()));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}


	public void hideStartScreen() {
		GameParameters.getInstance().needRenderOpenGL = true;
		// Moves from x offset 0 to -1.0 of the view's own width. A 400 px wide left panel
		// therefore ends at -400, fully off to the left, and setFillAfter keeps it there after the
		// 2000 ms run.
		final TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, +0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		anim.setDuration(2000);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only the left slide has a listener, but both slides last 2000 ms, so the start
				// screen goes GONE when both have finished. Once gone it no longer takes layout
				// space or touches.
				findViewById(R.id.startScreen).setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		findViewById(R.id.leftSideMainScreen).startAnimation(anim);

		// Mirror of the left slide: the right panel moves +1.0 of its own width to the right over
		// the same 2000 ms.
		TranslateAnimation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, +0.0f, Animation.RELATIVE_TO_SELF, +1.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		anim2.setDuration(2000);
		anim2.setFillAfter(true);
		anim2.setInterpolator(new AccelerateDecelerateInterpolator());
		findViewById(R.id.rightSideMainScreen).startAnimation(anim2);

		// A single fade instance is shared by all six views below. It lasts 1500 ms, so the
		// controls are invisible before the panels finish sliding.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		// The arrow and scroll controls are disabled while the start screen is away, so they
		// cannot be used through the faded views.
		findViewById(R.id.upbtn).setEnabled(false);
		findViewById(R.id.dwnbtn).setEnabled(false);
		findViewById(R.id.left_scroll).setEnabled(false);
		findViewById(R.id.right_scroll).setEnabled(false);

		findViewById(R.id.topholder).startAnimation(alphaAnimation);
		findViewById(R.id.selector).startAnimation(alphaAnimation);
		findViewById(R.id.dailyBonus).startAnimation(alphaAnimation);
		findViewById(R.id.diceMainScreen).startAnimation(alphaAnimation);
		findViewById(R.id.dice_main).startAnimation(alphaAnimation);
		findViewById(R.id.dice_main_shadow).startAnimation(alphaAnimation);
	}


	public void showStartScreen() {
		// allowBtns is set here and again when the slide-in ends, so buttons are allowed both
		// during and after the animation.
		GameParameters.getInstance().allowBtns = true;
		Instance.getInstance().lotteryShow = false;
		findViewById(R.id.topholder).setEnabled(true);
		findViewById(R.id.selector).setEnabled(true);
		try {
			// A failure in resetGame is only printed, and the remaining mode and flag resets still
			// run.
			GameParameters.getInstance().resetGame();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GameParameters.getInstance().gameMode = MajorModes.NONE;
		GameParameters.getInstance().subMode = SubModes.NONE;
		GameParameters.getInstance().gameDicesOn = false;
		// OpenGL rendering is turned off while the start screen is shown; hideStartScreen turns it
		// back on.
		GameParameters.getInstance().needRenderOpenGL = false;
		// The screen is made visible before the animations start, so the panels can be seen
		// sliding back in.
		findViewById(R.id.startScreen).setVisibility(View.VISIBLE);
		// This reverses the hide: the panel starts one width to the left (-1.0) and returns to 0,
		// taking 1000 ms instead of 2000.
		final TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.00f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		anim.setDuration(1000);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				GameParameters.getInstance().allowBtns = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		findViewById(R.id.leftSideMainScreen).startAnimation(anim);

		TranslateAnimation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		anim2.setDuration(1000);
		anim2.setFillAfter(true);
		anim2.setInterpolator(new AccelerateDecelerateInterpolator());
		findViewById(R.id.rightSideMainScreen).startAnimation(anim2);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

		// The controls disabled in hideStartScreen are enabled again here, at the start of the
		// fade-in.
		findViewById(R.id.upbtn).setEnabled(true);
		findViewById(R.id.dwnbtn).setEnabled(true);
		findViewById(R.id.left_scroll).setEnabled(true);
		findViewById(R.id.right_scroll).setEnabled(true);

		findViewById(R.id.selector).startAnimation(alphaAnimation);
		findViewById(R.id.topholder).startAnimation(alphaAnimation);
		findViewById(R.id.dailyBonus).startAnimation(alphaAnimation);
		findViewById(R.id.diceMainScreen).startAnimation(alphaAnimation);
		findViewById(R.id.dice_main).startAnimation(alphaAnimation);
		findViewById(R.id.dice_main_shadow).startAnimation(alphaAnimation);

		// Endless turn, one revolution per 2700 ms. Each view gets its own instance.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(2700);

		RotateAnimation animation2 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation2.setRepeatCount(Animation.INFINITE);
		animation2.setDuration(2700);

		findViewById(R.id.dice_main).startAnimation(animation);
		findViewById(R.id.dice_main_shadow).startAnimation(animation2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initCustomisationStuff() {
		// The list is cleared first so a second onCreate, for example after recreation, does not
		// add the skins twice.
		Instance.getInstance().stuffs.clear();
		try {
			// One JSONObject is reused for every skin; each put replaces the previous value for
			// the same four keys before the next SkinDice is built.
			JSONObject packageobject = new JSONObject();
			// The default skin is always at index 0. The priced skins follow in id order 1 to 5,
			// not in cost order: 50000, 60000, 90000, 70000, 80000.
			Instance.getInstance().stuffs.add(SkinDice.defaultSkin);
			packageobject.put("id", 1);
			packageobject.put("name", "white dices");
			packageobject.put("description", getText(R.string.whitedices));
			packageobject.put("cost", 50000);
			Instance.getInstance().stuffs.add(new SkinDice(this, packageobject));
			packageobject.put("id", 2);
			packageobject.put("name", "green dices");
			packageobject.put("description", getText(R.string.greendices));
			packageobject.put("cost", 60000);
			Instance.getInstance().stuffs.add(new SkinDice(this, packageobject));
			packageobject.put("id", 3);
			packageobject.put("name", "metal");
			packageobject.put("description", getText(R.string.metaldices));
			packageobject.put("cost", 90000);
			Instance.getInstance().stuffs.add(new SkinDice(this, packageobject));
			packageobject.put("id", 4);
			packageobject.put("name", "red dices");
			packageobject.put("description", getText(R.string.reddices));
			packageobject.put("cost", 70000);
			Instance.getInstance().stuffs.add(new SkinDice(this, packageobject));
			packageobject.put("id", 5);
			packageobject.put("name", "wooden");
			packageobject.put("description", getText(R.string.wooddices));
			packageobject.put("cost", 80000);
			Instance.getInstance().stuffs.add(new SkinDice(this, packageobject));
		} catch (JSONException e) {
			// On a JSONException the trace is printed, and any skins added before the failure stay
			// in the list.
			e.printStackTrace();
		}
	}

}
