package app.library.loader;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.QueueItem;
import app.model.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FolderSongsLoader {

    public MainThreadHandler handler;
    public Set<FolderSongsListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;

    public FolderSongsLoader(ExecutorProvider executor, MainThreadHandler handler
    ) {
        this.executor = executor;
        this.handler = handler;
    }

    /**
     * Keeps items whose track file path starts with the absolute path of a file in the folder that
     * passes FolderFileFilter.
     */
    public void filterSongsInFolder(final File folder, final ArrayList<QueueItem> items) {
        executor.executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<QueueItem> result = new ArrayList<>();
                final File[] filelist = folder.listFiles(
                        new FolderFileFilter(FolderSongsLoader.this));

                // iterate through files
                result.clear();
                // An item is added once for each listed path its file path starts with. The result
                // keeps the order of items.
                for (QueueItem item : items) {
                    Track entry = item.track;
                    for (int i = 0; filelist != null && i < filelist.length; i++) {
                        String path = filelist[i].getAbsolutePath();
                        if (entry.filePath.startsWith(path)) {
                            result.add(item);
                        }
                    }
                }

                // Listeners receive the filtered list on the main thread.
                handler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(result);
                    }
                });
            }
        });

    }

    public void addListener(FolderSongsListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs only from the task posted to the main handler.
     */
    private void notifyListeners(ArrayList<QueueItem> songs) {
        for (FolderSongsListener listener : listeners) {
            listener.onSongsLoaded(songs);
        }
    }

    public interface FolderSongsListener {
        void onSongsLoaded(ArrayList<QueueItem> songs);
    }
}
