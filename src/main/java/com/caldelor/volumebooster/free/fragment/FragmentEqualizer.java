/*
 * Shows five vertical seek bars that drive the bands of the shared MusicController.mEqualizer,
 * plus an on/off switch backed by myApp.enableEqualizer. Each bar spans the width of the
 * equalizer's band level range. A drag turns the bar position into a level centred on zero and
 * applies it to the band with the same index. Levels are saved through ShareUntil when a user drag
 * ends. They are read back into the bars when the view is built, or when the preset dialog reports
 * back through updateUI.
 */
package com.caldelor.volumebooster.free.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelor.volumebooster.free.MyApp;
import com.caldelor.volumebooster.free.R;
import com.caldelor.volumebooster.free.custom.DialogCustomEqualizer;
import com.caldelor.volumebooster.free.custom.VerticalSeekBar;
import com.caldelor.volumebooster.free.until.MusicController;
import com.caldelor.volumebooster.free.until.ShareUntil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FragmentEqualizer extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DialogCustomEqualizer.EqualizerResult {
    private VerticalSeekBar[] sbEqualizer;
    private TextView[] tvEqualizer;
    /**
     * idTv and idSb are index-aligned, and index i doubles as the band number.
     */
    private int[] idTv = {R.id.tv_change_1, R.id.tv_change_2, R.id.tv_change_3, R.id.tv_change_4, R.id.tv_change_5};
    private int[] idSb = {R.id.sb_1, R.id.sb_2, R.id.sb_3, R.id.sb_4, R.id.sb_5};
    /**
     * Records whether the latest progress change came from a touch, so onStopTrackingTouch saves
     * only after user drags.
     */
    private boolean fromUser;
    private ImageView imSwitch;
    private MyApp myApp;
    private ShareUntil shareUntil;
    private InterstitialAd iAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
        iAd = new InterstitialAd(getContext());
        iAd.setAdUnitId(getResources().getString(R.string.fu));
        iAd.loadAd(new AdRequest.Builder().build());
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_equalizer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_more_equalizer).setOnClickListener(this);
        imSwitch = view.findViewById(R.id.im_enable_equalizer);
        imSwitch.setOnClickListener(this);
        // Runs before the bars are set up, since it depends only on the switch view and the app
        // flag.
        checkEnable();

        tvEqualizer = new TextView[5];
        sbEqualizer = new VerticalSeekBar[5];
        for (int i = 0; i < sbEqualizer.length; i++) {
            tvEqualizer[i] = view.findViewById(idTv[i]);
            tvEqualizer[i].setText("0 dB");
            sbEqualizer[i] = view.findViewById(idSb[i]);
            // With no equalizer yet, a span of 3000 is used so the bars still move and can show
            // saved values.
            if (MusicController.mEqualizer != null) {
                short minEQ = MusicController.mEqualizer.getBandLevelRange()[0];
                short maxEQ = MusicController.mEqualizer.getBandLevelRange()[1];
                // For example, a range of -1500 to 1500 gives max 3000, whose midpoint 1500
                // becomes level 0 in onProgressChanged.
                sbEqualizer[i].setMax(maxEQ - minEQ);
            } else {
                sbEqualizer[i].setMax(3000);
            }
            sbEqualizer[i].setOnSeekBarChangeListener(this);
        }
        shareUntil = new ShareUntil(getContext());
        // Saved positions are applied only after every bar has its max and listener.
        shareUntil.setProgressSb(sbEqualizer, tvEqualizer);
    }

    private void checkEnable() {
        if (myApp.enableEqualizer) {
            imSwitch.setImageResource(R.drawable.switch_on);
        } else {
            imSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_equalizer:
                // The preset dialog needs a live equalizer; without one, the user is asked to
                // start playback instead.
                if (MusicController.mEqualizer != null) {
                    new DialogCustomEqualizer(getContext(), R.style.Theme_Dialog, this).show();
                } else {
                    Toast.makeText(getContext(), "Please play music", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_enable_equalizer:
                // The flag flips even when no equalizer exists, in which case only the switch
                // image shows the change.
                myApp.enableEqualizer = !myApp.enableEqualizer;
                checkEnable();
                if (MusicController.mEqualizer != null) {
                    MusicController.mEqualizer.setEnabled(myApp.enableEqualizer);
                }
                // An ad is shown only when switching on, not when switching off.
                if (myApp.enableEqualizer && iAd != null && iAd.isLoaded()) {
                    iAd.show();
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.fromUser = fromUser;
        if (fromUser) {
            // The index is a short because setBandLevel takes the band as a short; the loop finds
            // the moved bar by its view id.
            for (short i = 0; i < idSb.length; i++) {
                if (seekBar.getId() == idSb[i]) {
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > seekBar.getMax()) {
                        progress = seekBar.getMax();
                    }
                    // Centres the bar. With max 3000, progress 2000 gives 2000 - 1500 = 500, which
                    // shows as "5 dB" by integer division and is applied as band level 500.
                    // Progress 0 gives -1500 and "-15 dB".
                    progress = progress - seekBar.getMax() / 2;
                    tvEqualizer[i].setText((progress / 100 + " dB").trim());
                    if (MusicController.mEqualizer != null) {
                        MusicController.mEqualizer.setBandLevel(i, (short) progress);
                    }
                    // Only one bar can match, so the scan stops here.
                    return;
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fromUser) {
            // Cleared after saving, so a later release without a fresh user change saves nothing.
            fromUser = false;
            shareUntil.saveEqualizer(sbEqualizer);
        }
    }

    @Override
    public void updateUI() {
        // Called by DialogCustomEqualizer after it changes the equalizer. The equalizer's current
        // levels are saved first, so that setProgressSb then reads the new values back into the
        // bars.
        shareUntil.saveEqualizer(MusicController.mEqualizer);
        shareUntil.setProgressSb(sbEqualizer, tvEqualizer);
        if (iAd != null && iAd.isLoaded()) {
            iAd.show();
        }
    }
}
