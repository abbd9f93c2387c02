/*
 * Lets the user reach MainActivity only after three runtime permissions are granted: storage read,
 * audio-settings change and audio recording. On Android M and later, check asks for the first
 * missing one. Each grant runs check again, so the next missing permission is requested, until
 * none remain and MainActivity opens. Any denial closes the activity. Below M these permissions
 * are granted at install, so MainActivity opens at once.
 */
package com.caldelor.volume.booster;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            check();
        } else {
            startAc();
        }
    }

    // Requests missing permissions one at a time; opens the main screen once none are missing.
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void check() {
        if (checkPer(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else if (checkPer(Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 1);
        } else if (checkPer(Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            startAc();
        }
    }

    /**
     * Finishing here removes this screen from the back stack, so pressing back in MainActivity
     * does not return to it.
     */
    private void startAc() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkPer(String permission) {
        return checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request uses code 1 and carries a single permission, so only the first result is
        // checked. An empty result array, which comes back when the request is interrupted, is
        // treated like a denial and finishes the activity.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                check();
            }
        } else {
            finish();
        }
    }
}
