package app.model;

import java.util.Objects;

public class TrackEntry {
    public String name;
    public String artist;
    public String key;
    public String album;

    /**
     * Equality depends on key alone; name, artist and album are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        TrackEntry t = (TrackEntry) obj;
        if(obj==this){
            return true;
        }
        else if(!Objects.equals(t.key, this.key)){
            return false;
        }
        else {
            return true;
        }
    }

    public TrackEntry(String name, String artist, String key, String album) {
        this.name = name;
        this.artist = artist;
        this.key = key;
        this.album = album;
    }

    public String getName() {
        return name;
    }
}
