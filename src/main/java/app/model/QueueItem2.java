package app.model;

import java.util.Objects;

/**
 * The song model. Its field names are not their meaning: title holds the file path, path the
 * display title, album the artist, albumArt the album name, size the album id and mimeType the
 * duration text (the order in which the constructor is called throughout the program).
 */
public class QueueItem2 {
    public String title,artist,album,mimeType,path,albumArt;
    public long id,dateAdded,size;
    public int duration;

    /**
     * duration2, not duration, fills the duration field, so the third argument has no effect on
     * the object.
     */
    public QueueItem2(
            String path,
            String album,
            int duration,
            String title,
            long id,
            long size,
            String artist,
            int duration2,
            String mimeType,
            String albumArt,
            long dateAdded
    ) {
        this.title = title;
        this.path = path;
        this.album = album;
        this.id = id;
        this.size = size;
        this.artist = artist;
        this.duration = duration2;
        this.mimeType = mimeType;
        this.albumArt = albumArt;
        this.dateAdded = dateAdded;
    }



    public String getTitle() {
        return title;
    }
    public String getPath(){
        return path;
    }

    /**
     * Equality compares id, path, album and artist only; title, mimeType, size, duration, albumArt
     * and dateAdded are ignored.
     */
    @Override
    public boolean equals(Object obj){
        QueueItem2 q=(QueueItem2)obj;
        if (obj == this){
            return true;
        }
        else if(q.id!=this.id || !Objects.equals(q.path, this.path) || !Objects.equals(q.album, this.album) || !Objects.equals(q.artist, this.artist)){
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
