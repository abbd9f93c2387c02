/*
 * Sets up the host side that song tests rely on. The constructor registers Provider under the
 * MediaStore authority and gives the media player duration info for the first `playable` files. It
 * also records every MediaPlayer created afterwards in players. Provider answers each query with
 * every row of SONGS, whatever the selection. deliver drains the app's queued service starts and
 * passes those aimed at ServiceMusic to start. start builds and creates the one service on first
 * use, then runs each start command with an id that grows by one per call. service is set only in
 * start, so deliver needs at least one ServiceMusic start to have been queued or handled.
 */
package com.caldelor.volumebooster.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import com.caldelor.volumebooster.free.service.ServiceMusic;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the songs: MediaStore rows, the media player's knowledge of their files, and
 * the system handing the app's starts on to the one music service.
 */
public class SongsUntil {
    /** Title, album, file and duration in ms. */
    public static final String[][] SONGS = {
            {"First", "Album A", "/music/first.mp3", "65000"},
            {"Second", "Album B", "/music/second.mp3", "3725000"},
            {"Third", "Album C", "/music/third.mp3", "30000"}};

    /**
     * Players are kept in creation order. player() returns the newest one and throws
     * IndexOutOfBoundsException when none has been created.
     */
    public final List<MediaPlayer> players = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single controller is shared by every start, so later intents reach the same service
     * instance.
     */
    private ServiceController<ServiceMusic> service;
    private int startId;

    public static class Provider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the caller's projection. RowBuilder.add(column, value) skips any
            // column the projection lacks, so a narrow query still works.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < SONGS.length; i++) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                // _ID is the index plus one, giving ids 1..3. Artist, album id and artist id are
                // the same on every row, and the duration stays the string from SONGS.
                row.add(MediaStore.Audio.Media._ID, i + 1).add(MediaStore.Audio.Media.ARTIST, "Artist")
                        .add(MediaStore.Audio.Media.ALBUM, SONGS[i][1]).add(MediaStore.Audio.Media.TITLE, SONGS[i][0])
                        .add(MediaStore.Audio.Media.DATA, SONGS[i][2]).add(MediaStore.Audio.Media.ALBUM_ID, 7)
                        .add(MediaStore.Audio.Media.ARTIST_ID, 8).add(MediaStore.Audio.Media.DURATION, SONGS[i][3]);
            }
            // The uri, selection, arguments and sort order are ignored.
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Serves the songs from MediaStore; the media player knows the files of the first `playable`.
     */
    public SongsUntil(int playable) {
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
        // A `playable` above 3 runs past SONGS and throws. Songs at index `playable` and beyond
        // get no media info registered.
        for (int i = 0; i < playable; i++) {
            // The duration is parsed from SONGS, for example 65000 ms for the first song; 0 is the
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(SONGS[i][2]))),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(SONGS[i][3]), 0));
        }
        // Every player created after this point is appended, including players the app makes
        // itself.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    public MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    /**
     * Hands each start that the app asked for on to the music service, created once.
     */
    public ServiceMusic deliver() {
        Intent intent;
        // Each queued start is taken off the queue, so it is delivered once. Starts for other
        // services are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ServiceMusic.class.getName().equals(intent.getComponent().getClassName())) {
                start(intent);
            }
        }
        return service.get();
    }

    public ServiceMusic start(Intent intent) {
        if (service == null) {
            // The first intent is the one the service is built with; later intents only start it
            // again.
            service = Robolectric.buildService(ServiceMusic.class, intent).create();
        }
        // startId is pre-incremented, so the first start command gets id 1.
        service.withIntent(intent).startCommand(0, ++startId);
        HostUntil.idle();
        return service.get();
    }
}
