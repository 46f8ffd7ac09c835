package app.library.loader;

import app.songs.ui.FolderFragment.AudioFileFilter;

public class FolderFileFilter extends AudioFileFilter {
    public FolderFileFilter() {
    }

    /**
     * The loader argument is ignored. Filtering comes from FolderFragment.AudioFileFilter.
     */
    public FolderFileFilter(FolderSongsLoader songScanner) {
    }
}
