package com.mireVo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.mireVo.activity.GameScreen;
import com.mireVo.options.customisation.CustomisationAdapter;
import com.mireVo.options.customisation.Stuff;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches GameScreen under Robolectric as Android does, plays the GL thread's part for
 * the dice table for a few seconds and prints what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The GL of the current EGL context, as GLSurfaceView's GL thread takes it. */
    static final GL10 GL = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();

    public static GameScreen launch() {
        return Robolectric.buildActivity(GameScreen.class).setup().get();
    }

    /** Creates the table's surface at its view's size; this runs DicesLibgdx.create. */
    public static AndroidGraphics surface(GameScreen screen) {
        AndroidFragmentApplication fragment = (AndroidFragmentApplication) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentLibgdx);
        AndroidGraphics graphics = (AndroidGraphics) fragment.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, graphics.getView().getWidth(), graphics.getView().getHeight());
        return graphics;
    }

    /** Runs the main looper for 16 ms, then draws a frame, as often as fits in the given time. */
    public static void frames(AndroidGraphics graphics, long millis) throws InterruptedException {
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            graphics.onDrawFrame(GL);
            Thread.sleep(16);
        }
    }

    @Test
    public void start() throws InterruptedException {
        GameScreen screen = launch();
        frames(surface(screen), 3000);
        CustomisationAdapter skins = (CustomisationAdapter) ((ListView) screen.findViewById(R.id.customList)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int row = 0; row < skins.getCount(); row++)
            for (Stuff stuff : skins.getItem(row)) names.add(stuff.description);
        System.out.println("dice count: " + ((TextView) screen.findViewById(R.id.dicescount)).getText());
        System.out.println("start screen: " + shown(screen, R.id.startScreen));
        System.out.println("settings panel: " + shown(screen, R.id.lpsett));
        System.out.println("skins listed: " + names);
        System.out.println("dice table created: " + GameParameters.getInstance().openGLready);
    }

    private static String shown(GameScreen screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
