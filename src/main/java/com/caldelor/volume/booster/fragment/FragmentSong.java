/*
 * Shows the song list and a player bar, and controls playback by sending action intents to
 * ServiceMusic rather than playing anything itself. The list, the current index and the play state
 * live in the shared MyApp (arrPlay, pos, isPlay), and the fragment reads them from there.
 * Broadcasts such as ACTION_UPDATE and DRU_SONG tell it when to redraw or move the seek bar, and
 * they are received only between onStart and onStop. On first display with an empty list,
 * LoadAllSong fills arrPlay in the background before the adapter is attached. A seek is sent to
 * the service only when a drag by the user ends.
 */
package com.caldelor.volume.booster.fragment;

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

import com.caldelor.volume.booster.MyApp;
import com.caldelor.volume.booster.R;
import com.caldelor.volume.booster.adapter.AdapterSong;
import com.caldelor.volume.booster.asysntask.LoadAllSong;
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
    private TextView tvProgress, tvDru;
    private SeekBar sbPlay;
    private TextView tvName, tvAlbum;
    /**
     * Records whether the latest seek bar change came from a touch rather than from a DRU_SONG
     * update.
     */
    private boolean fromUser;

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

        // Songs are loaded only when the shared list is empty, so returning to the page reuses the
        // list already held in MyApp.
        if(myApp.arrPlay.size() == 0){
            new LoadAllSong(getContext()) {
                @Override
                protected void onPostExecute(ArrayList<ItemSong> itemSongs) {
                    super.onPostExecute(itemSongs);
                    // A page that is gone drops its result; the page that replaced it loads too.
                    if (!isAdded()) {
                        return;
                    }
                    // Results are appended to the shared list, and the adapter is built over that
                    // same list object.
                    myApp.arrPlay.addAll(itemSongs);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_next:
                playPreNextSong(Const.NEXT);
                break;

            case R.id.im_pre:
                playPreNextSong(Const.PRE);
                break;

            case R.id.im_play:
                // The icon flips at once, based on the current isPlay, before the service handles
                // PLAY. Any ACTION_UPDATE received afterwards repaints it from the shared state.
                if(!myApp.isPlay){
                    imPlay.setImageResource(R.drawable.ic_pause);
                } else {
                    imPlay.setImageResource(R.drawable.ic_play_media);
                }
                playPreNextSong(Const.PLAY);
                break;

            default:
                break;
        }
    }

    /**
     * The intent action: "next", "pre" or "play", which ServiceMusic handles.
     */
    private void playPreNextSong(String action){
        // No extras are added, so the action alone tells the service what to do.
        Intent intent = new Intent(getContext(), ServiceMusic.class);
        intent.setAction(action);
        getContext().startService(intent);
    }

    private void updateUi(){
        // With an empty list nothing is drawn. Otherwise the song at myApp.pos sets the labels and
        // the seek bar's max, which is its getDru() value, so a DRU_SONG position equal to that
        // value fills the bar.
        if(myApp.arrPlay.size() > 0){
            ItemSong itemSong = myApp.arrPlay.get(myApp.pos);
            tvName.setText(itemSong.getName());
            tvAlbum.setText(itemSong.getAlbum());
            sbPlay.setMax(itemSong.getDru());
            tvDru.setText(OtherUntil.longToString(itemSong.getDru()));
            if(myApp.isPlay){
                imPlay.setImageResource(R.drawable.ic_pause);
            } else {
                imPlay.setImageResource(R.drawable.ic_play_media);
            }
            // Redraws the list rows as well as the player bar.
            adapterSong.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.ACTION_UPDATE);
        filter.addAction(Const.DRU_SONG);
        filter.addAction(Const.CLOSE);
        // Registered here and removed in onStop, so updates arrive only while the page is started
        // and each registration has a matching removal.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getContext().unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case Const.ACTION_UPDATE:
                    updateUi();
                    break;

                case Const.DRU_SONG:
                    // The position comes in the data extra and is 0 if absent. Setting it from
                    // code reports fromUser false, so it does not send a seek back to the service.
                    int p = intent.getIntExtra("data", 0);
                    sbPlay.setProgress(p);
                    tvProgress.setText(OtherUntil.longToString(p));
                    break;

                // CLOSE redraws the same way as ACTION_UPDATE.
                case Const.CLOSE:
                    updateUi();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped row's index is stored in the shared MyApp; the START intent itself carries no
        // position.
        myApp.pos = i;
        Intent intent = new Intent(getContext(), ServiceMusic.class);
        intent.setAction(Const.START);
        getContext().startService(intent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        this.fromUser = fromUser;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a drag by the user sends SEEK_TO, with the bar position as an extra under the same
        // key as the action.
        if(fromUser){
            Intent intent = new Intent(getContext(), ServiceMusic.class);
            intent.setAction(Const.SEEK_TO);
            intent.putExtra(Const.SEEK_TO, seekBar.getProgress());
            getContext().startService(intent);
        }
    }
}
