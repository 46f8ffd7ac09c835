/*
 * Lets the user walk the external storage tree from its root and queue audio files for media
 * scanning. folder holds the directory on screen, and subFolders holds the sorted child
 * directories that listFolder last found, which the list callback indexes into. The scan button
 * starts ListPathsTask on the current folder; the task walks the tree in the background and passes
 * the paths it finds to MediaScannerConnection.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

import app.core.DialogAsyncTask;
import app.core.MediaScanCallback;
import app.files.DirectoryFilter;
import app.lyrics.LyricsUtils;
import app.songs.ui.FolderFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A folder chooser: tapping a row opens that folder ("..", the first row below the storage root,
 * goes up); "scan" lists the audio files under the shown folder and hands them to the media
 * scanner.
 */
public class ScanFolderDialog extends DialogFragment {

    public File root = Environment.getExternalStorageDirectory();
    public File folder = root;
    public File[] subFolders;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(requireActivity())
                .title(folder.getAbsolutePath())
                .items(listFolder())
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The ".." row exists only below the root, so positions shift by one
                        // there; below the root, with subfolders [a, b], position 2 selects b.
                        boolean hasUp = !folder.equals(root);
                        if (hasUp && position == 0) {
                            folder = folder.getParentFile();
                        } else {
                            folder = subFolders[hasUp ? position - 1 : position];
                        }
                        // autoDismiss(false) keeps the dialog open across taps, so the title and
                        // items are refreshed in place.
                        dialog.setTitle(folder.getAbsolutePath());
                        dialog.setItems(listFolder());
                    }
                })
                .autoDismiss(false)
                .positiveText(R.string.scan)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new ListPathsTask(requireActivity()).execute(folder);
                        // With auto-dismiss off, each button has to close the dialog itself.
                        dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dismiss();
                    }
                })
                .build();
    }

    public String[] listFolder() {
        File[] found = folder.listFiles(new DirectoryFilter());
        // listFiles returns null for an unreadable folder; the empty array then leaves only the
        // ".." row, or no rows at the root.
        subFolders = found == null ? new File[0] : found;
        // File ordering compares path names, so the subfolders appear in name order and their
        // positions match the names added below.
        Arrays.sort(subFolders);
        ArrayList<String> names = new ArrayList<>();
        if (!folder.equals(root)) names.add("..");
        for (File f : subFolders) names.add(f.getName());
        return names.toArray(new String[0]);
    }

    /**
     * Lists the audio files under a folder behind the "listing files" progress dialog, then scans
     * them.
     */
    public static class ListPathsTask extends DialogAsyncTask<File, Void, String[]>
            implements LyricsUtils.TaskHolder<File, Void, String[]> {

        public ListPathsTask(Context context) {
            super(context, 500);
        }

        @Override
        public String[] doInBackground(File... folders) {
            ArrayList<String> paths = new ArrayList<>();
            // Only folders[0] is walked; any further arguments are ignored.
            listAudio(folders[0], paths, new FolderFragment.AudioFileFilter().filters);
            return paths.toArray(new String[0]);
        }

        public void listAudio(File folder, ArrayList<String> paths, String[] extensions) {
            File[] files = folder.listFiles();
            // Checking isCancelled at each folder lets a cancel stop the recursion early, keeping
            // the paths found so far.
            if (files == null || isCancelled()) return;
            for (File f : files) {
                // Hidden files and folders are skipped, so nothing under a hidden directory is
                // found.
                if (f.isHidden()) continue;
                if (f.isDirectory()) {
                    listAudio(f, paths, extensions);
                    continue;
                }
                for (String extension : extensions) {
                    // The lowercased name is matched against each extension, and the break keeps a
                    // file from being added twice when it matches more than one.
                    if (f.getName().toLowerCase().endsWith(extension)) {
                        paths.add(f.getAbsolutePath());
                        break;
                    }
                }
            }
        }

        @Override
        public void onPostExecute(String[] paths) {
            super.onPostExecute(paths);
            Context context = contextRef.get();
            // If the reference no longer yields a context, nothing is scanned.
            if (context == null) return;
            // The cast expects the task to have been built with an Activity, as the scan button
            // does through requireActivity().
            MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null,
                    new MediaScanCallback((Activity) context, paths));
        }
    }
}
