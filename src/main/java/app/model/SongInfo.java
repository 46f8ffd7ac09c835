package app.model;

public class SongInfo {
    public String title;
    public long id;
    public String path;


    /**
     * Two SongInfo values are equal when their ids match; title and path are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        SongInfo s = (SongInfo) obj;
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
    public SongInfo(String title, String album, long id, String path) {
        this.title = title;
        this.id=id;
        this.path=path;
    }

    public long getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
}
