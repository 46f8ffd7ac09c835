package app.model;

/**
 * A folder of the folders tab: its name, absolute path and last-modified date text.
 */
public class FolderItem {
    public String name;
    public String path;
    public String dateModified;

    public FolderItem(String name, String path, String dateModified) {
        this.name = name;
        this.path = path;
        this.dateModified = dateModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
