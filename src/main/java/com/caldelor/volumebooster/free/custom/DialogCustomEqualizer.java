/*
 * Lists the presets of the shared MusicController.mEqualizer; picking one applies it, asks the
 * caller to refresh through EqualizerResult, then closes the dialog. mEqualizer must already exist
 * when the dialog is shown, because initView reads it during onCreate.
 */
package com.caldelor.volumebooster.free.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldelor.volumebooster.free.R;
import com.caldelor.volumebooster.free.adapter.AdapterListEqualizer;
import com.caldelor.volumebooster.free.until.MusicController;

import java.util.ArrayList;

public class DialogCustomEqualizer extends Dialog {

    private EqualizerResult equalizerResult;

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

    private void initView() {
        ListView lvEqualizer = findViewById(R.id.lv_equalizer);
        ArrayList<String> listEqualizer = new ArrayList<>();
        // Presets are added in index order from 0, so each row position equals its preset number;
        // for example row 2 is preset 2.
        for (short i = 0; i < MusicController.mEqualizer.getNumberOfPresets(); i++) {
            listEqualizer.add(MusicController.mEqualizer.getPresetName(i));
        }
        AdapterListEqualizer adapterListEqualizer = new AdapterListEqualizer(getContext(), R.layout.item_equalizer, listEqualizer);
        lvEqualizer.setAdapter(adapterListEqualizer);
        lvEqualizer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the preset index, which holds only because
                // the list was built in preset order.
                MusicController.mEqualizer.usePreset((short) position);
                // updateUI runs after usePreset, so the caller sees the preset already applied.
                equalizerResult.updateUI();
                cancel();
            }
        });
    }

    public interface EqualizerResult {
        void updateUI();
    }
}
