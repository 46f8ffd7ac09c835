/*
 * Lists the direct subfolders of a directory that hold at least one of a given set of tracks, and
 * posts them to each FolderListener on the main thread. loadFolders queues a task that lists the
 * directory through FolderFilter. For each folder it counts the tracks whose file path starts with
 * the folder's path plus a separator. Folders with a nonzero count become FolderItems with name,
 * absolute path and a dd/MM/yyyy modification date.
 */
package app.library.loader;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.FolderItem;
import app.model.QueueItem;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SubfolderLoader {

    public interface FolderListener {

        void onFoldersLoaded(ArrayList<FolderItem> folders);
    }

    public MainThreadHandler mainHandler;
    public ExecutorProvider executor;
    public Set<FolderListener> listeners = new HashSet<>(1);

    public SubfolderLoader(ExecutorProvider executor, MainThreadHandler queueSource) {
        this.executor = executor;
        mainHandler = queueSource;
    }

    public void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    public void loadFolders(File directory, ArrayList<QueueItem> tracks) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ArrayList<FolderItem> folders = new ArrayList<>();
                // listFiles returns null when the directory cannot be listed; the loop guard below
                // treats that as no folders, and listeners still get an empty list.
                File[] directories = directory.listFiles(new FolderFilter(SubfolderLoader.this));
                int size, i, j;
                // tracks must be non-null; it is read only when the task runs, not when
                // loadFolders is called.
                size = tracks.size();

                folders.clear();

                for(i = 0; directories != null && i < directories.length; i++) {
                    File folder = directories[i];
                    // When the time cannot be read, lastModified returns 0, so the folder shows
                    // the 1970 epoch date in the default time zone.
                    Date lastModDate = new Date(folder.lastModified());
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    String path, name, modified;
                    int count = 0;
                    name = folder.getName();
                    path = folder.getAbsolutePath();
                    modified = df.format(lastModDate);
                    // Only folders that contain at least one of the given tracks are listed
                    for (j = 0; j < size; j++) {
                        // A prefix test on the absolute path and a separator, so "/music/rock" does
                        // not match a track at "/music/rockabilly/a.mp3".
                        if (tracks.get(j).track.filePath.startsWith(path + File.separator)) {
                            // Tracks in deeper folders count as well: a track at
                            // /music/rock/live/a.mp3 matches the folder /music/rock.
                            count++;
                        }
                    }
                    // Only whether count is nonzero matters; the number itself is not kept.
                    if(count != 0) {
                        folders.add(new FolderItem(name, path, modified));
                    }
                }

                Runnable notifyTask = new Runnable() {
                    @Override
                    public void run() {
                        for(FolderListener listener : listeners) {
                            listener.onFoldersLoaded(folders);
                        }
                    }
                };
                mainHandler.handler.post(notifyTask);
            }
        };
        executor.executor.execute(task);
    }
}
