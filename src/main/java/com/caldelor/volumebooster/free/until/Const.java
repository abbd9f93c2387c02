/*
 * Shared strings for service actions, broadcasts and extras, plus the foreground notification id,
 * so senders and receivers match on the same values.
 */
package com.caldelor.volumebooster.free.until;

public class Const {
    public static final String PLAY_NEW_MUSIC = "play_new_music";
    public static final String START = "start";
    public static final String SEEK_TO = "seek_to";
    public static final String DRU_SONG = "dru_song";
    public static final String PLAY = "play";
    public static final String NEXT = "next";
    public static final String PRE = "pre";
    public static final String CLOSE = "close";
    /**
     * Every startForeground call uses this id, so each call replaces the one notification.
     */
    public static final int N_ID = 5657;
    public static final String SHARE = "share";
    public static final String ACTION_UPDATE = "action_update";
    public static final String KEY_PLAYLIST = "key_playlist";
    public static final String KEY_FAVORITE = "key_favorite";
}
