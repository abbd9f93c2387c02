/*
 * Shows a dialog listing every preset of the shared MusicController equalizer and applies the one
 * the user taps. The names are read when the dialog is created. Tapping a row applies that preset,
 * tells the caller through EqualizerResult.updateUI, and then closes the dialog.
 */
package com.caldelor.volume.booster.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldelor.volume.booster.R;
import com.caldelor.volume.booster.adapter.AdapterListEqualizer;
import com.caldelor.volumebooster.free.until.MusicController;

import java.util.ArrayList;

public class DialogCustomEqualizer extends Dialog {

    public DialogCustomEqualizer(Context context, int themeResId, EqualizerResult equalizerResult) {
        super(context, themeResId);
        this.equalizerResult = equalizerResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_equalizer);
        initView();
    }

    private EqualizerResult equalizerResult;

    private void initView() {
        ListView listView = findViewById(R.id.lv_equalizer);
        ArrayList<String> arrName = new ArrayList<>();
        // MusicController.mEqualizer must already exist before the dialog is shown, since the
        // preset names are read from it here.
        for (short i = 0; i < MusicController.mEqualizer.getNumberOfPresets(); i++) {
            arrName.add(MusicController.mEqualizer.getPresetName(i));
        }
        listView.setAdapter(new AdapterListEqualizer(getContext(), R.layout.item_equalizer, arrName));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index equals the preset index because the names were added in preset
                // order from 0; tapping the third row applies preset 2.
                MusicController.mEqualizer.usePreset((short) position);
                equalizerResult.updateUI();
                cancel();
            }
        });
    }

    /**
     * Implemented by the caller to refresh its own views after a preset has been applied.
     */
    public interface EqualizerResult {
        void updateUI();
    }
}
