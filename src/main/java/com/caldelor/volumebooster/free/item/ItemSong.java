/*
 * Immutable record of one audio track as getAllSong reads it: id, file path, title, artist, album,
 * length, and album and artist ids, all set once in the constructor and read back through getters.
 */
package com.caldelor.volumebooster.free.item;

public class ItemSong {
private long idSong;
private String data;
private String name;
private String artist;
private String album;
/**
 * Track length in whole seconds, because getAllSong divides the millisecond duration by 1000.
 */
private int dru;
private long albumId;
private long artistId;
public ItemSong(long idSong, String data, String name, String artist, String album, int dru, long albumId, long artistId) {
    this.idSong = idSong;
    this.data = data;
    this.name = name;
    this.artist = artist;
    this.album = album;
    this.dru = dru;
    this.albumId = albumId;
    this.artistId = artistId;
}

public long getIdSong() {
    return idSong;
}

public String getData() {
    return data;
}

public String getName() {
    return name;
}

public String getArtist() {
    return artist;
}

public String getAlbum() {
    return album;
}

public int getDru() {
    return dru;
}

public long getAlbumId() {
    return albumId;
}

public long getArtistId() {
    return artistId;
}
}
