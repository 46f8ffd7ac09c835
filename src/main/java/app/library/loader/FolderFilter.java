/*
 * Filter that SubfolderLoader passes to File.listFiles; all behaviour comes from DirectoryFilter.
 */
package app.library.loader;

import app.files.DirectoryFilter;

public class FolderFilter extends DirectoryFilter {

    public FolderFilter(SubfolderLoader loader) {
    }
}
