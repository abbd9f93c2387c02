/*
 * Shows one seek bar per audio stream (alarm, music, notification, ring, system), each scaled to
 * that stream's maximum and set to its current volume. Releasing a bar sets the matching stream's
 * volume with a feedback sound. A receiver registered from onCreate to onDestroy rereads all five
 * volumes when the package-specific "VOLUME_CHANGE" action arrives. FragmentBooster sends that
 * action after raising every stream.
 */
package com.caldelor.volumebooster.free.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.caldelor.volumebooster.free.R;

public class FragmentVolume extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private SeekBar[] seVolume;
    /**
     * idSb and audioStream are index-aligned: bar i controls stream i, in the same order
     * FragmentBooster uses.
     */
    private int[] idSb = {R.id.sb_alarm, R.id.sb_media, R.id.sb_noti, R.id.sb_ring, R.id.sb_system};
    private int[] audioStream = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};
    private AudioManager audioManager;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = 0; i < idSb.length; i++) {
                int vol = audioManager.getStreamVolume(audioStream[i]);
                // Progress is the raw volume index, which fits because each bar's max is that
                // stream's maximum.
                seVolume[i].setProgress(vol);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getContext().getPackageName() + "VOLUME_CHANGE");
        getContext().registerReceiver(receiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_volume, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seVolume = new SeekBar[idSb.length];
        for (int i = 0; i < idSb.length; i++) {
            seVolume[i] = view.findViewById(idSb[i]);
            // With max equal to the stream's maximum, progress maps one to one onto volume steps:
            // a stream with 15 steps gets a bar from 0 to 15.
            seVolume[i].setMax(audioManager.getStreamMaxVolume(audioStream[i]));
            seVolume[i].setProgress(audioManager.getStreamVolume(audioStream[i]));
            seVolume[i].setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Applies only on release, not during the drag, so each gesture makes one volume change and
     * one feedback sound.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (int i = 0; i < idSb.length; i++) {
            if (seekBar.getId() == idSb[i]) {
                audioManager.setStreamVolume(audioStream[i], seekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        getContext().unregisterReceiver(receiver);
    }
}
