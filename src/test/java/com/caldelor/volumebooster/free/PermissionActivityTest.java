/*
 * Checks the permission gate. It asks for storage reading, audio settings and audio recording one
 * at a time, with each grant leading to the next request, and opens MainActivity only after all
 * three. A denial finishes the gate with nothing opened.
 */
package com.caldelor.volumebooster.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private PermissionActivity open() {
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    @Test
    public void everyPermissionAllowedOpensMainActivity() {
        PermissionActivity gate = open();
        ShadowActivity shadowGate = shadowOf(gate);
        // Each request starts the system permission dialog as an activity, and answerPermission
        // needs that intent to reply.
        Intent dialog = shadowGate.getNextStartedActivity();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowGate.getLastRequestedPermission().requestedPermissions[0]);
        HostUntil.answerPermission(gate, dialog, PackageManager.PERMISSION_GRANTED);

        dialog = shadowGate.getNextStartedActivity();
        assertEquals(Manifest.permission.MODIFY_AUDIO_SETTINGS, shadowGate.getLastRequestedPermission().requestedPermissions[0]);
        HostUntil.answerPermission(gate, dialog, PackageManager.PERMISSION_GRANTED);

        dialog = shadowGate.getNextStartedActivity();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowGate.getLastRequestedPermission().requestedPermissions[0]);
        HostUntil.answerPermission(gate, dialog, PackageManager.PERMISSION_GRANTED);

        // After the third grant, MainActivity starts and the gate finishes.
        assertEquals(MainActivity.class.getName(), shadowGate.getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void denialFinishesWithoutOpeningMainActivity() {
        PermissionActivity gate = open();
        ShadowActivity shadowGate = shadowOf(gate);
        // Denying the first request ends the gate before the other two are asked.
        HostUntil.answerPermission(gate, shadowGate.getNextStartedActivity(), PackageManager.PERMISSION_DENIED);

        assertTrue(gate.isFinishing());
        // No activity started, so neither a further permission dialog nor MainActivity opened.
        assertNull(shadowGate.getNextStartedActivity());
    }
}
