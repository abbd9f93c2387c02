/*
 * Raises five audio streams to their maximum volume, one every half second, after the booster
 * image is tapped. onClick resets the shared count and posts one Runnable, which re-posts itself
 * through the same Handler until every stream is done. It then plays a short sound, stops the
 * rotation and shows an interstitial ad if one is loaded. Last, it broadcasts the package name
 * plus "VOLUME_CHANGE", which FragmentVolume listens for to refresh its bars. The flagBooster
 * field keeps a second tap from starting a parallel run.
 */
package com.caldelor.volumebooster.free.fragment;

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

import com.caldelor.volumebooster.free.R;
import com.caldelor.volumebooster.free.until.OtherUntil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;

public class FragmentBooster extends Fragment implements View.OnClickListener {
    private Handler handler;
    private Runnable runnable;
    private int count;
    private TextView tvStream;
    /**
     * Display names, index-aligned with audioStream, so stream[count] labels the stream being
     * raised.
     */
    private String[] stream = {"ALARM", "MUSIC", "NOTIFICATION", "RING", "SYSTEM"};
    private int[] audioStream = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};
    private ImageView imBooster;
    private boolean flagBooster;
    private AudioManager audioManager;
    private RippleBackground rippleBackground;
    private InterstitialAd iAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs with count 0 to 4 set one stream each. For a tap at time 0, those runs fall at 0,
        // 500, 1000, 1500 and 2000 ms. The run at 2500 ms sees count 5, takes the finish branch
        // and does not re-post, so the chain ends there.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (count < stream.length) {
                    tvStream.setText(stream[count]);
                    int maxVol = audioManager.getStreamMaxVolume(audioStream[count]);
                    // Flag 0 changes the volume without showing the system volume panel or playing
                    // a feedback sound.
                    audioManager.setStreamVolume(audioStream[count], maxVol, 0);
                    handler.postDelayed(this, 500);
                } else {
                    // flagBooster is cleared here rather than on tap, which is what lets the next
                    // tap start a new run.
                    flagBooster = false;
                    MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.congrats);
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Each boost creates a new player, so releasing it when playback ends frees
                    // it.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    mp.start();
                    imBooster.clearAnimation();
                    tvStream.setVisibility(View.GONE);
                    if (iAd != null && iAd.isLoaded()) {
                        iAd.show();
                    }
                    // The action string must match the filter built in FragmentVolume.onCreate.
                    getContext().sendBroadcast(new Intent(getContext().getPackageName() + "VOLUME_CHANGE"));
                }
                // This also runs after the finish branch, leaving count at 6; nothing is posted
                // again, so the value is not read until the next tap resets it.
                count++;
            }
        };
        handler = new Handler();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        iAd = new InterstitialAd(getContext());
        iAd.setAdUnitId(getResources().getString(R.string.fu));
        iAd.loadAd(new AdRequest.Builder().build());
        // Reloading after the ad closes keeps an ad ready for the next finished boost.
        iAd.setAdListener(new AdListener() {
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

        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.bn));
        adView.loadAd(new AdRequest.Builder().build());
        RelativeLayout relativeLayout = view.findViewById(R.id.rl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the banner horizontally and pins it to the bottom of the container.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        relativeLayout.addView(adView, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        rippleBackground.startRippleAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        rippleBackground.stopRippleAnimation();
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored while a run is in progress.
        if (!flagBooster) {
            flagBooster = true;
            imBooster.startAnimation(OtherUntil.animRotate(500));
            // Must be reset before posting, because the runnable reads count to pick the first
            // stream.
            count = 0;
            tvStream.setVisibility(View.VISIBLE);
            handler.post(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued step, so the runnable cannot touch the views or the context after the
        // fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

}
