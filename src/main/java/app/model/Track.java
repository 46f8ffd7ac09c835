package app.model;

import java.util.Objects;

/**
 * The song model. artist is never filled by the loaders; artistName holds the artist.
 */
public class Track {
    public String filePath,artist,artistName,durationText,displayTitle,albumName;
    public long id,dateModified,albumId;
    public int duration;

    /**
     * durationMs, not unusedDuration, fills the duration field, so the third argument has no
     * effect on the object.
     */
    public Track(
            String displayTitle,
            String artistName,
            int unusedDuration,
            String filePath,
            long id,
            long albumId,
            String artist,
            int durationMs,
            String durationText,
            String albumName,
            long dateModified
    ) {
        this.filePath = filePath;
        this.displayTitle = displayTitle;
        this.artistName = artistName;
        this.id = id;
        this.albumId = albumId;
        this.artist = artist;
        this.duration = durationMs;
        this.durationText = durationText;
        this.albumName = albumName;
        this.dateModified = dateModified;
    }



    public String getFilePath() {
        return filePath;
    }
    public String getDisplayTitle(){
        return displayTitle;
    }

    /**
     * Equality compares id, displayTitle, artistName and artist only; filePath, durationText,
     * albumId, duration, albumName and dateModified are ignored.
     */
    @Override
    public boolean equals(Object obj){
        Track q=(Track)obj;
        if (obj == this){
            return true;
        }
        else if(q.id!=this.id || !Objects.equals(q.displayTitle, this.displayTitle) || !Objects.equals(q.artistName, this.artistName) || !Objects.equals(q.artist, this.artist)){
            return false;
        }
        else {
            return true;
        }
    }


    public long getId() {
        return id;
    }

}
