package com.mireVo;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.mireVo.activity.GameScreen;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A started GameScreen whose dice table is drawn as the start draws it. One a test class: the
 * Simulator thread that it starts never stops.
 */
class Table {
    final ActivityController<GameScreen> activity = Robolectric.buildActivity(GameScreen.class).setup();
    final GameScreen screen = activity.get();
    final AndroidGraphics graphics = Start.surface(screen);
    final GameParameters game = GameParameters.getInstance();

    Table() throws InterruptedException {
        until(() -> game.simulator.isLoadingModel, "the simulator loads its dice");
    }

    void frames(long millis) throws InterruptedException {
        Start.frames(graphics, millis);
    }

    /** Draws frames until done holds; fails after 30 s. */
    void until(BooleanSupplier done, String what) throws InterruptedException {
        for (long start = System.currentTimeMillis(); !done.getAsBoolean(); frames(16))
            if (System.currentTimeMillis() - start > 30000) fail("timed out waiting until " + what);
    }

    /** A finger pressed at (x0, y0) and lifted at (x1, y1) on the table, a frame after each. */
    void swipe(float x0, float y0, float x1, float y1) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private void touch(int action, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frames(16);
    }

    /** One throw, counted once: a 200 px swipe, then frames until the dice rest, a rethrow or not. */
    void throwOnce() throws InterruptedException {
        swipe(100, 100, 100, 300);
        until(() -> !game.diceNOTMoving(), "the throw starts");
        until(game::diceNOTMoving, "the dice rest");
    }

    /** Throws until a throw ends without a rethrow, then draws a frame. */
    void throwDice() throws InterruptedException {
        do throwOnce(); while (game.rethrowdetected);
        frames(16);
    }

    /** Throws once at a time until the game has counted the given number of throws. */
    void throwUntil(int throwsCounted) throws InterruptedException {
        while (game.numberThrow < throwsCounted) throwOnce();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
