package app.model;

public class AlbumEntry {
    public String title;
    public long id;
    public String artist;


    /**
     * Two AlbumEntry values are equal when their ids match; title and artist are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        AlbumEntry s = (AlbumEntry) obj;
        if(obj==this){
            return true;
        }
        else if(s.getId()!=this.id){
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * album is accepted but not stored.
     */
    public AlbumEntry(String title, String album, long id, String artist) {
        this.title = title;
        this.id=id;
        this.artist=artist;
    }

    public long getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
}
