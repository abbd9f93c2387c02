package com.caldelor.volumebooster.free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric as a phone would and saves a picture of each tab under
 * target/. Not a test: the plain test run leaves it out, `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // The install grants the normal permission; the others are asked for at run time.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        Activity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity shadowGate = shadowOf(gate);
        // Each permission request shows up as a started activity of the system's dialog.
        Intent started;
        while ((started = shadowGate.getNextStartedActivity()) != null && started.getComponent() == null) {
            ShadowActivity.PermissionsRequest request = shadowGate.getLastRequestedPermission();
            System.out.println("Allow " + String.join(", ", request.requestedPermissions));
            HostUntil.answerPermission(gate, started, PackageManager.PERMISSION_GRANTED);
        }
        if (started == null) {
            throw new AssertionError("the permission gate stopped without opening the main screen");
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, started).setup().visible().get();
        System.out.println("Reached " + main.getClass().getName());

        View window = main.getWindow().getDecorView();
        new File("target").mkdirs();
        for (int i = 0; i < 4; i++) {
            HostUntil.selectTab(main, i);
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File file = new File("target", "start-tab-" + (i + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + file.getPath());
        }
    }
}
