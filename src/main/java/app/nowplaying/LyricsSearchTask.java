/*
 * Finds lyrics for one song off the UI thread and reports them to a NowPlayingFragment. It first
 * reads the LYRICS tag, and only when that is missing or blank does it search the song's directory
 * for .lrc or .txt files named after the file or the title. Each registered Lyrics type is offered
 * the text in turn, and a plain Lyrics is the fallback. The button is hidden before the search and
 * shown only for a non-null result.
 */
package app.nowplaying;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import app.core.Lyrics;
import app.lyrics.LyricsFileFilter;
import app.lyrics.LyricsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class LyricsSearchTask extends AsyncTask<Void, Void, Lyrics> {
    public final String title,path;

    @Override
    public Lyrics doInBackground(Void... voids) {
        File songFile = new File(path);
        String lyricsFromTag = null;
        // Any read or tag failure is logged and leaves lyricsFromTag null, which sends control
        // into the file search below.
        try {
            AudioFile audioFile = AudioFileIO.read(songFile);
            Tag tag = audioFile.getTagOrCreateDefault();
            String tagLyrics = tag.getFirst(FieldKey.LYRICS);
            if (tagLyrics != null) {
                lyricsFromTag = tagLyrics;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String text = lyricsFromTag;
        if (lyricsFromTag == null || lyricsFromTag.trim().isEmpty()) {
            // No usable tag lyrics: look for .lrc/.txt files next to the audio file
            File dir = songFile.getAbsoluteFile().getParentFile();
            if (dir != null && dir.exists() && dir.isDirectory()) {
                String baseName = songFile.getName();
                // Strips only the last extension: "a.b.mp3" gives "a.b", and a name with no dot is
                // kept whole.
                int dot = baseName.lastIndexOf('.');
                if (dot != -1) {
                    baseName = baseName.substring(0, dot);
                }
                // Quoting makes characters such as "." or "(" in the name or title match literally
                // inside the regex.
                String quotedBaseName = Pattern.quote(baseName);
                String quotedTitle = Pattern.quote(title);
                // Both patterns put the name part somewhere before an .lrc or .txt extension,
                // case-insensitively; base name "Song" fits "My Song (live).LRC".
                Pattern baseNamePattern = Pattern.compile(String.format(".*%s.*\\.(lrc|txt)", quotedBaseName),
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Pattern titlePattern = Pattern.compile(String.format(".*%s.*\\.(lrc|txt)", quotedTitle),
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                List<Pattern> patternList = new ArrayList<>();
                patternList.add(baseNamePattern);
                patternList.add(titlePattern);
                File[] lyricsFiles = dir.listFiles(new LyricsFileFilter(patternList));
                if (lyricsFiles != null && lyricsFiles.length > 0) {
                    // Every matching file is read, and each non-empty one overwrites text, so the
                    // last in listFiles order wins; listFiles guarantees no order.
                    for (File lyricsFile : lyricsFiles) {
                        try {
                            String fileLyrics = LyricsUtils.readFile(lyricsFile);
                            if (fileLyrics != null && !fileLyrics.trim().isEmpty()) {
                                text = fileLyrics;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        //確保有內文才往下做
        if (!TextUtils.isEmpty(text)) {
            // The first registered type whose finish() returns true for the text is returned; a
            // type that fails to instantiate or throws is skipped.
            for (Class clazz : Lyrics.registeredTypes) {
                try {
                    Lyrics songInfo = (Lyrics) clazz.newInstance();
                    songInfo.text = text;
                    songInfo.label = title;
                    if (songInfo.finish()) {
                        return songInfo.markDone(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // When no registered type accepts the text, a plain Lyrics with the raw text is
            // returned, so the button still appears.
            Lyrics songInfo = new Lyrics();
            songInfo.text = text;
            songInfo.label = title;
            songInfo.markDone(false);
            return songInfo;
        }

        // Null means neither the tag nor any file gave text; onPostExecute then hides the button.
        return null;
    }

    @Override
    public void onCancelled(Lyrics songInfo) {
        // After cancel, AsyncTask calls this instead of onPostExecute, so the null result clears
        // songInfo and hides the button.
        onPostExecute(null);
    }

    public final NowPlayingFragment host;

    public LyricsSearchTask(NowPlayingFragment host, String title, String path) {
        this.host = host;
        this.title = title;
        this.path = path;
    }

    @Override
    public void onPostExecute(Lyrics result) {
        // songInfo is set before the button is shown, so a visible button has a result behind it.
        host.songInfo = result;

        if (result == null) {
            if (host.lyricsButton != null) {
                host.lyricsButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (host.lyricsButton != null) {
                host.lyricsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the search, dropping the previous song's lyrics so the
        // button is not shown for stale text.
        host.songInfo = null;

        if (host.lyricsButton != null) {
            host.lyricsButton.setVisibility(View.INVISIBLE);
        }
    }
}
