/*
 * Holds one artist's name, id, song count and album count, all kept as strings, with equality
 * decided by id.
 */
package app.model;

import java.util.Objects;

public class ArtistEntry {
    public String name;
    public String songCount;
    public String id;
    public String albumCount;

    /**
     * Equality depends on id alone; name, songCount and albumCount are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        ArtistEntry t = (ArtistEntry) obj;
        if(obj==this){
            return true;
        }
        else if(!Objects.equals(t.id, this.id)){
            return false;
        }
        else {
            return true;
        }
    }

    public ArtistEntry(String name, String songCount, String id, String albumCount) {
        this.name = name;
        this.songCount = songCount;
        this.id = id;
        this.albumCount = albumCount;
    }

    public String getName() {
        return name;
    }
}
