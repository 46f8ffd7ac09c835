package app.model;

public class Track {
    public String title,artist,album,mimeType,path,albumArt;
    public long id,dateAdded,size;
    public int duration;

    /**
     * duration2, not duration, fills the duration field, so the third argument has no effect on
     * the object.
     */
    public Track(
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
        Track q=(Track)obj;
        if (obj == this){
            return true;
        }
        else if(q.id!=this.id || q.path!=this.path || q.album!=this.album || q.artist!=this.artist){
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
