/*
 * Music player page that lists the songs in the shared myApp.arrPlay. Taps on the list, the
 * previous/play/next buttons and drags on the position bar become actions sent to ServiceMusic
 * with startService. State comes back through broadcasts: ACTION_UPDATE and CLOSE redraw the
 * title, album, duration, play icon and list from myApp.arrPlay, myApp.pos and myApp.isPlay.
 * DRU_SONG moves the position bar. The receiver lives from onStart to onStop, so the page follows
 * playback only while started.
 */
package com.caldelor.volumebooster.free.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldelor.volumebooster.free.MyApp;
import com.caldelor.volumebooster.free.R;
import com.caldelor.volumebooster.free.adapter.AdapterSong;
import com.caldelor.volumebooster.free.asysntask.LoadAllSong;
import com.caldelor.volumebooster.free.item.ItemSong;
import com.caldelor.volumebooster.free.service.ServiceMusic;
import com.caldelor.volumebooster.free.until.Const;
import com.caldelor.volumebooster.free.until.OtherUntil;

import java.util.ArrayList;

public class FragmentSong extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    private ListView lvSong;

    private MyApp myApp;
    private AdapterSong adapterSong;
    private ImageView imPlay;
    private TextView tvName, tvAlbum, tvProgress, tvDru;
    private SeekBar sbPlay;
    /**
     * True when the latest position change came from a drag; setProgress calls driven by
     * broadcasts set it back to false.
     */
    private boolean fromUser;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These actions must match the ones added to the filter in onStart.
            switch (intent.getAction()) {
                case Const.ACTION_UPDATE:
                    updateUi();
                    break;
                case Const.DRU_SONG:
                    // The current position arrives in the "data" extra, defaulting to 0 when
                    // absent. It lands on the bar scale that updateUi set to the song's duration.
                    int dru = intent.getIntExtra("data", 0);
                    sbPlay.setProgress(dru);
                    tvProgress.setText(OtherUntil.longToString(dru));
                    break;
                case Const.CLOSE:
                    updateUi();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvSong = view.findViewById(R.id.lv_song);
        lvSong.setOnItemClickListener(this);
        view.findViewById(R.id.im_pre).setOnClickListener(this);
        view.findViewById(R.id.im_next).setOnClickListener(this);
        imPlay = view.findViewById(R.id.im_play);
        imPlay.setOnClickListener(this);
        tvProgress = view.findViewById(R.id.tv_progress);
        tvDru = view.findViewById(R.id.tv_dru);
        sbPlay = view.findViewById(R.id.sb_play);
        sbPlay.setOnSeekBarChangeListener(this);
        tvName = view.findViewById(R.id.tv_name);
        tvAlbum = view.findViewById(R.id.tv_album);

        // An empty shared list triggers a background load; otherwise the list already loaded is
        // shown at once.
        if (myApp.arrPlay.size() == 0) {
            new LoadAllSong(getContext()) {
                @Override
                protected void onPostExecute(ArrayList<ItemSong> arr) {
                    super.onPostExecute(arr);
                    // A page that is gone (e.g. after rotation) drops its result; the page that
                    // replaced it runs its own load. Songs are appended to the shared list, and
                    // the adapter is built over that same list.
                    if (!isAdded()) {
                        return;
                    }
                    myApp.arrPlay.addAll(arr);
                    adapterSong = new AdapterSong(getContext(), R.layout.item_song, myApp.arrPlay, myApp);
                    lvSong.setAdapter(adapterSong);
                    updateUi();
                }
            }.execute();
        } else {
            adapterSong = new AdapterSong(getContext(), R.layout.item_song, myApp.arrPlay, myApp);
            lvSong.setAdapter(adapterSong);
            updateUi();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_pre:
                playPreNextSong(Const.PRE);
                break;
            case R.id.im_next:
                playPreNextSong(Const.NEXT);
                break;
            case R.id.im_play:
                // The icon is flipped from the current isPlay before the service handles PLAY;
                // updateUi later sets it again from isPlay.
                if (!myApp.isPlay) {
                    imPlay.setImageResource(R.drawable.ic_pause);
                } else {
                    imPlay.setImageResource(R.drawable.ic_play_media);
                }
                playPreNextSong(Const.PLAY);
                break;
        }
    }

    /**
     * One helper serves previous, next and play: each is just an action string on an intent to
     * ServiceMusic.
     */
    private void playPreNextSong(String action) {
        Intent intent = new Intent(getContext(), ServiceMusic.class);
        intent.setAction(action);
        getContext().startService(intent);
    }

    private void updateUi() {
        // Guards get(myApp.pos), which would throw on an empty list; pos must also be a valid
        // index into arrPlay.
        if (myApp.arrPlay.size() > 0) {
            ItemSong itemSong = myApp.arrPlay.get(myApp.pos);
            tvName.setText(itemSong.getName());
            tvAlbum.setText(itemSong.getAlbum());
            // The bar's max is the song's duration, so DRU_SONG positions and SEEK_TO values share
            // one scale.
            sbPlay.setMax(itemSong.getDru());
            tvDru.setText(OtherUntil.longToString(itemSong.getDru()));
            if (myApp.isPlay) {
                imPlay.setImageResource(R.drawable.ic_pause);
            } else {
                imPlay.setImageResource(R.drawable.ic_play_media);
            }
            // Redraws the rows, whose adapter was built over the same list and myApp.
            adapterSong.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.ACTION_UPDATE);
        intentFilter.addAction(Const.DRU_SONG);
        intentFilter.addAction(Const.CLOSE);
        // Paired with the unregister in onStop, so each start registers once and each stop removes
        // it.
        getContext().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The chosen index is written to the shared state before the service is sent START.
        myApp.pos = i;
        Intent intent = new Intent(getContext(), ServiceMusic.class);
        intent.setAction(Const.START);
        getContext().startService(intent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Called for drags and for programmatic updates alike, so the field holds only the most
        // recent change's origin.
        this.fromUser = fromUser;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a drag sends SEEK_TO. The bar position goes in an extra keyed by the action name
        // itself, so releasing at 30000 sends 30000 on the duration scale.
        if (fromUser) {
            Intent intent = new Intent(getContext(), ServiceMusic.class);
            intent.setAction(Const.SEEK_TO);
            intent.putExtra(Const.SEEK_TO, seekBar.getProgress());
            getContext().startService(intent);
        }
    }
}
