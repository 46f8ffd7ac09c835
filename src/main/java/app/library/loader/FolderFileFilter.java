package app.library.loader;

import app.music.player.files.BaseFileFilter;

public class FolderFileFilter extends BaseFileFilter {
    /**
     * The loader argument is ignored. Filtering comes from BaseFileFilter.
     */
    public FolderFileFilter(FolderSongsLoader songScanner) {
    }
}
