/*
 * Lets the user set five equalizer bands with vertical seek bars and switch the equalizer on or
 * off. Each bar's index in idSb is the band index passed to MusicController.mEqualizer. Its
 * progress becomes a band level by subtracting half the bar's max. Levels go to the live equalizer
 * while a bar is dragged and are stored through ShareUntil when the finger lifts. The switch state
 * lives in MyApp.enableEqualizer, shared with the rest of the app. A custom dialog can also change
 * the equalizer and calls back updateUI to save and redraw the bars. An interstitial is shown, if
 * loaded, after enabling the equalizer or after that callback.
 */
package com.caldelor.volume.booster.fragment;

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

import com.caldelor.volume.booster.MyApp;
import com.caldelor.volume.booster.R;
import com.caldelor.volume.booster.custom.DialogCustomEqualizer;
import com.caldelor.volumebooster.free.custom.VerticalSeekBar;
import com.caldelor.volumebooster.free.until.MusicController;
import com.caldelor.volumebooster.free.until.ShareUntil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FragmentEqualizer extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DialogCustomEqualizer.EqualizerResult {

    /**
     * tvEqualizer[i] and sbEqualizer[i] belong to band i and are found by idTv[i] and idSb[i].
     */
    private TextView[] tvEqualizer;
    private VerticalSeekBar[] sbEqualizer;
    private int[] idTv = {R.id.tv_change_1, R.id.tv_change_2, R.id.tv_change_3, R.id.tv_change_4, R.id.tv_change_5};
    private int[] idSb = {R.id.sb_1, R.id.sb_2, R.id.sb_3, R.id.sb_4, R.id.sb_5};
    private MyApp myApp;
    private ImageView imSwitch;
    /**
     * Records whether the latest progress change came from a touch; onStopTrackingTouch saves only
     * in that case.
     */
    private boolean fromUser;
    private ShareUntil shareUntil;

    private InterstitialAd iAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_equalizer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_more_equalizer).setOnClickListener(this);

        imSwitch = view.findViewById(R.id.im_enable_equalizer);
        imSwitch.setOnClickListener(this);
        // Draws the switch from the shared flag, so it matches a state set before this view
        // existed.
        checkEnable();

        tvEqualizer = new TextView[5];
        sbEqualizer = new VerticalSeekBar[5];

        for (int i = 0; i < 5; i++) {
            tvEqualizer[i] = view.findViewById(idTv[i]);
            tvEqualizer[i].setText("0 dB");
            sbEqualizer[i] = view.findViewById(idSb[i]);
            // With a live equalizer the bar spans its band level range; for example, -1500 to 1500
            // millibels gives max 3000. Without one, max is 3000 directly.
            if(MusicController.mEqualizer != null){
                short low = MusicController.mEqualizer.getBandLevelRange()[0];
                short high = MusicController.mEqualizer.getBandLevelRange()[1];
                sbEqualizer[i].setMax(high - low);
            } else {
                sbEqualizer[i].setMax(3000);
            }
            // The listener is attached before setProgressSb runs. Progress set from code arrives
            // with fromUser false, so restoring positions neither writes to the equalizer nor
            // triggers a save.
            sbEqualizer[i].setOnSeekBarChangeListener(this);
        }

        shareUntil = new ShareUntil(getContext());
        shareUntil.setProgressSb(sbEqualizer, tvEqualizer);
    }

    private void checkEnable(){
        if(myApp.enableEqualizer){
            imSwitch.setImageResource(R.drawable.switch_on);
        } else {
            imSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_more_equalizer:
                // The dialog opens only while a live equalizer exists, and this fragment is passed
                // as its EqualizerResult callback.
                if(MusicController.mEqualizer != null){
                    new DialogCustomEqualizer(getContext(), R.style.Theme_Dialog, this).show();
                } else {
                    Toast.makeText(getContext(), "Please play music", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.im_enable_equalizer:
                // The shared flag and the icon change even when no live equalizer exists; in that
                // case the stored flag alone records the choice.
                myApp.enableEqualizer = !myApp.enableEqualizer;
                checkEnable();
                if(MusicController.mEqualizer != null){
                    MusicController.mEqualizer.setEnabled(myApp.enableEqualizer);
                }
                // The ad is shown only when the switch turns on, not when it turns off.
                if(myApp.enableEqualizer && iAd != null && iAd.isLoaded()){
                    iAd.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.fromUser = fromUser;
        if(fromUser){
            // Finds which band the moved bar controls by matching its id against idSb.
            for(short j = 0; j < idSb.length; j++){
                if(seekBar.getId() == idSb[j]){
                    if(progress < 0){
                        progress = 0;
                    } else if (progress > seekBar.getMax()){
                        progress = seekBar.getMax();
                    }
                    // The middle of the bar is 0; levels are in millibels
                    progress = progress - seekBar.getMax() / 2;
                    // Integer division shows whole dB truncated toward zero. With max 3000,
                    // progress 2700 becomes 1200 and shows 12 dB, and progress 1450 becomes -50
                    // and shows 0 dB.
                    tvEqualizer[j].setText((progress / 100 + " dB").trim());
                    if(MusicController.mEqualizer != null){
                        // j is the band index. After the shift, progress lies within about ±max/2,
                        // so it fits in a short.
                        MusicController.mEqualizer.setBandLevel(j, (short) progress);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves all five bars when a touch-driven change ends. Clearing fromUser means a later
        // touch that moves nothing saves nothing.
        if(fromUser){
            fromUser = false;
            shareUntil.saveEqualizer(sbEqualizer);
        }
    }

    @Override
    public void updateUI() {
        // Order matters here. The equalizer's current levels are saved first, and then
        // setProgressSb redraws the bars and labels.
        shareUntil.saveEqualizer(MusicController.mEqualizer);
        shareUntil.setProgressSb(sbEqualizer, tvEqualizer);
        if(iAd != null && iAd.isLoaded()){
            iAd.show();
        }
    }
}
