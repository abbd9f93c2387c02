/*
 * Shows one seek bar per audio stream and sets that stream's volume when the user lets go of the
 * bar. idSb, audioStream and seVolume are parallel arrays, and index i ties a bar to its stream.
 * Bars take their range and position from AudioManager when the view is created. A receiver,
 * registered for the fragment's whole life, reloads their positions when the VOLUME_CHANGE
 * broadcast arrives.
 */
package com.caldelor.volume.booster.fragment;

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

import com.caldelor.volume.booster.R;

public class FragmentVolume extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private int[] idSb = {R.id.sb_alarm, R.id.sb_media, R.id.sb_noti, R.id.sb_ring, R.id.sb_system};
    private int[] audioStream = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};
    private SeekBar[] seVolume;
    private AudioManager audioManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        IntentFilter filter = new IntentFilter();
        // The action is the package name plus VOLUME_CHANGE, which matches what FragmentBooster
        // sends when a boost run ends.
        filter.addAction(getContext().getPackageName() + "VOLUME_CHANGE");
        getContext().registerReceiver(receiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_volume, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seVolume = new SeekBar[idSb.length];
        for(int i = 0; i < idSb.length; i++){
            seVolume[i] = view.findViewById(idSb[i]);
            // The bar's range equals the stream's volume steps, so progress is a volume index.
            // With a maximum of 15, position 7 sets volume 7.
            seVolume[i].setMax(audioManager.getStreamMaxVolume(audioStream[i]));
            seVolume[i].setProgress(audioManager.getStreamVolume(audioStream[i]));
            seVolume[i].setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Dragging changes nothing until release; the volume is applied in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for(short j = 0; j < idSb.length; j++){
            if(seekBar.getId() == idSb[j]){
                // FLAG_PLAY_SOUND makes the system play a tone at the new level.
                audioManager.setStreamVolume(audioStream[j], seekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
                break;
            }
        }
    }

    // Refreshes all bars when the booster has changed the volumes
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for(int i = 0; i < idSb.length; i++){
                seVolume[i].setProgress(audioManager.getStreamVolume(audioStream[i]));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        getContext().unregisterReceiver(receiver);
    }
}
