/*
 * Immutable playlist id and name that can be passed between components as a Parcelable and
 * compared by value.
 */
package com.nc.musicplayer.Helper;

import android.os.Parcel;
import android.os.Parcelable;

public class Playlist implements Parcelable {

    public final long playlistId;
    public final String playlistName;

    /**
     * Placeholder playlist with id -1 and an empty name.
     */
    public Playlist() {
        playlistId = -1;
        playlistName = "";
    }

    public Playlist(long playlistId, String playlistName) {
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.playlistId);
        dest.writeString(this.playlistName);
    }

    /**
     * Reads the long and then the string in the order writeToParcel writes them; changing one
     * order without the other would mix up the two values.
     */
    public Playlist(Parcel in) {
        this.playlistId = in.readLong();
        this.playlistName = in.readString();
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel source) {
            return new Playlist(source);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so an instance of a subclass never equals a Playlist.
        if (o == null || Playlist.class != o.getClass()) return false;
        Playlist playlist = (Playlist) o;
        if (playlistId != playlist.playlistId) return false;
        return playlistName != null ? playlistName.equals(playlist.playlistName) : playlist.playlistName == null;
    }

    @Override
    public int hashCode() {
        // Casting the long id to int keeps only its low 32 bits, so id 4294967297 hashes like id
        // 1; equals still compares the full id.
        int result = (int) playlistId;
        result = 31 * result + (playlistName != null ? playlistName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Playlist{" +
                "id=" + playlistId +
                ", name='" + playlistName + '\'' +
                '}';
    }
}
