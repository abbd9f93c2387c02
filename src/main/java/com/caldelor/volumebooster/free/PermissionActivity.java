/*
 * Gate that asks for storage, audio-settings and record-audio permissions one at a time before
 * opening MainActivity. On API 23 and later, check requests the first missing permission, and each
 * grant comes back through onRequestPermissionsResult, which calls check again until none is
 * missing and startAc runs. A denial or an empty result finishes the activity without opening the
 * main screen.
 */
package com.caldelor.volumebooster.free;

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

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void check() {
        if (checkPer(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else if (checkPer(Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 1);
        } else if (checkPer(Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }else {
            startAc();
        }
    }

    private void startAc(){
        startActivity(new Intent(this,MainActivity.class));
        // Finishing removes this gate from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }


    /**
     * Returns true when the permission is still missing, so each branch in check fires on a
     * missing permission, not on a granted one.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkPer(String per) {
        return checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request uses code 1, so a grant for any of the three permissions leads back into
        // check to ask for the next one.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                check();
            }
        } else {
            finish();
        }
    }
}
