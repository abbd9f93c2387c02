package com.caldelor.volumebooster.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * What the tests need of the Android host: the looper, touches, permission answers and the tabs.
 */
public class HostUntil {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Opens the main screen with AsyncTasks run at once, so the song list loads before it is read.
     */
    public static MainActivity startMain() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return main;
    }

    /**
     * Answers the system's permission dialog for the request that the activity made last.
     */
    public static void answerPermission(Activity activity, Intent dialog, int result) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(permissions);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, answer);
    }

    public static View tab(Activity activity, int position) {
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.tabs);
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    public static void selectTab(Activity activity, int position) {
        tab(activity, position).performClick();
        idle();
    }

    public static int drawableId(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * A finger put down at one point of the view, moved to another and lifted there.
     */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }
}
