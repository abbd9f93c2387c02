/*
 * Runs a one-tap routine that sets each of five audio streams to its maximum volume in turn, then
 * finishes with a sound and a broadcast. A tap on the booster image starts a rotation and posts a
 * Runnable on the fragment's Handler. The Runnable reposts itself every 500 ms, using count as the
 * index into the parallel stream and audioStream arrays. flagBooster stops a second tap from
 * starting another run until the final step clears it. The fragment also shows a banner ad, keeps
 * an interstitial loaded for the end of a run, and animates a ripple only while resumed.
 */
package com.caldelor.volume.booster.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelor.volume.booster.R;
import com.caldelor.volumebooster.free.until.OtherUntil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;

public class FragmentBooster extends Fragment implements View.OnClickListener {

    private Handler handler;
    private RippleBackground rippleBackground;
    private ImageView imBooster;
    /**
     * True from the tap until the Runnable's final step, so taps during a run are ignored.
     */
    private boolean flagBooster;
    /**
     * These are the labels shown during a run: stream[i] names the stream at audioStream[i], so
     * both arrays must keep the same order and length.
     */
    private String[] stream = {"ALARM", "MUSIC", "NOTIFICATION", "RING", "SYSTEM"};
    private int[] audioStream = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};
    /**
     * Next index the Runnable handles: 0 to 4 each boost a stream, and 5 finishes the run.
     */
    private int count;
    private TextView tvStream;
    private AudioManager audioManager;

    private InterstitialAd iAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The interstitial is loaded here and again each time it is closed, so a fresh one can be
        // ready when a later run ends.
        iAd = new InterstitialAd(getContext());
        iAd.setAdUnitId(getResources().getString(R.string.fu));
        iAd.loadAd(new AdRequest.Builder().build());
        iAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                iAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booster, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rippleBackground = view.findViewById(R.id.content);
        imBooster = view.findViewById(R.id.im_booster);
        imBooster.setOnClickListener(this);
        tvStream = view.findViewById(R.id.tv_stream);
        // The banner is built in code and added to the rl layout, centred horizontally and pinned
        // to the bottom.
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.bn));
        adView.loadAd(new AdRequest.Builder().build());
        RelativeLayout rl = view.findViewById(R.id.rl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        rl.addView(adView, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ripple runs only between onResume and onPause, so it does not animate while the page
        // is hidden.
        rippleBackground.startRippleAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        rippleBackground.stopRippleAnimation();
    }

    @Override
    public void onClick(View view) {
        if(!flagBooster){
            flagBooster = true;
            imBooster.startAnimation(OtherUntil.animRotate(500));
            // Resetting count and posting at once starts with ALARM immediately: ALARM at 0 ms,
            // MUSIC at 500, NOTIFICATION at 1000, RING at 1500, SYSTEM at 2000, and the finish at
            // 2500.
            count = 0;
            tvStream.setVisibility(View.VISIBLE);
            handler.post(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending step so no further step runs after the fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

    // Raises one stream to its maximum every 500 ms, then plays a sound and notifies listeners
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(count < stream.length){
                tvStream.setText(stream[count]);
                // Flag 0 sets the level without showing the system volume UI or playing a sound.
                int volume = audioManager.getStreamMaxVolume(audioStream[count]);
                audioManager.setStreamVolume(audioStream[count], volume, 0);
                // Only the boosting branch reposts; the finishing branch does not, which ends the
                // chain.
                handler.postDelayed(this, 500);
            } else {
                // Cleared first so the next tap can start a new run.
                flagBooster = false;
                MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.congrats);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Each run creates its own player and frees it when the sound ends.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                mediaPlayer.start();
                imBooster.clearAnimation();
                tvStream.setVisibility(View.GONE);
                if(iAd != null && iAd.isLoaded()){
                    iAd.show();
                }
                // The action is the package name followed by VOLUME_CHANGE, the same action
                // FragmentVolume registers for to refresh its bars.
                getContext().sendBroadcast(new Intent(getContext().getPackageName() + "VOLUME_CHANGE"));
            }
            // Runs in both branches, so after the finish count is 6 and stays there until the next
            // tap resets it.
            count++;
        }
    };
}
