/*
 * Loads one audio track's tags into editable fields and writes them back to the file. onCreate
 * takes the MediaStore id from the "key_bundle" extra and resolves it through SongLoader to a
 * QueueItem held in currentSong. getFilePath derives the file path from that item for every later
 * read and write. Saving passes an EnumMap of the field texts to a TagWriteTask, which runs on the
 * TagManager's executor with a MediaScanListener attached. A cover change takes two activity
 * results: the picked image goes to UCrop, and the cropped output is written by an AlbumArtWriter
 * with a TagSaveListener attached.
 */
package com.nc.musicplayer.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.nc.musicplayer.R;
import com.yalantis.ucrop.UCrop;

import app.listeners.MediaScanListener;
import app.listeners.TagSaveListener;
import app.model.QueueItem;
import app.model.Track;
import app.library.loader.SongLoader;
import app.library.tagger.AlbumArtWriter;
import app.library.tagger.ArtworkManager;
import app.library.tagger.TagManager;
import app.library.tagger.TagWriteTask;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumMap;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

public class TagEditorActivity  extends AppCompatActivity {


    public Toolbar toolbar;
    public ImageView coverImage ;
    public EditText titleEdit,artistEdit,albumEdit,genreEdit,yearEdit,trackEdit,lyricsEdit ;
    public static final int NO_RESULT = 0;

    /**
     * Stays 0 when the bundle is missing or has no "id" entry, and 0 skips the lookup, which
     * leaves currentSong null.
     */
    public long songId = 0 ;
    /**
     * Null when no id was passed or the cursor found no row; getFilePath then returns null, which
     * readAudioFile turns into an empty AudioFile.
     */
    public  QueueItem currentSong = null  ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_editor);
        toolbar = findViewById(R.id.tag_toolbar);
        toolbar.setTitle("Tag Editor");
        setSupportActionBar(toolbar);

        Intent intent = getIntent() ;
        Bundle bundle = intent.getBundleExtra("key_bundle");
        if(bundle!=null)
        {
            songId = bundle.getLong("id");
            Log.i("TEA","songId = "+songId);
        }
        if(songId!=0) {
            // Selects the row whose _ID equals songId, passing the id as a bound selection
            // argument.
            Cursor cursor = SongLoader.makeSongCursor(this, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(songId)}, null);
            QueueItem song = null;
            // Only the first row is used; a null cursor or an empty result leaves song null.
            if (cursor != null && cursor.moveToFirst()) {
                Track track = SongLoader.songFromCursor(cursor);
                song = new QueueItem(track, null);
            }
            // The cursor is closed here whether or not a row was found, so it is not held once the
            // lookup is done.
            if (cursor != null)
                cursor.close();
            currentSong = song;
        }

        coverImage = findViewById(R.id.tag_image);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back under request 1000 and goes on to the cropper.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1000);
            }
        });
        titleEdit = findViewById(R.id.tag_edit_title);
        albumEdit = findViewById(R.id.tag_edit_album);

        artistEdit = findViewById(R.id.tag_edit_artist);
        genreEdit = findViewById(R.id.tag_edit_Genre);
        yearEdit = findViewById(R.id.tag_edit_year);
        trackEdit = findViewById(R.id.tag_edit_track);
        lyricsEdit = findViewById(R.id.tag_edit_lyrics);

        Bitmap art = null;
        try {
            // Decodes the first embedded picture into a Bitmap; any failure, including a missing
            // path or tag, leaves art null and keeps the layout's own image.
            Tag tag = readAudioFile(getFilePath()).getTagOrCreateAndSetDefault();
            Artwork artwork = tag.getFirstArtwork();
            art = artwork != null ? BitmapFactory.decodeByteArray(artwork.getBinaryData(), 0, artwork.getBinaryData().length) : null;
        } catch (Exception ignored) {}
                if(art!=null) {
                    coverImage.setImageBitmap(art);
                }
         // Each field below reopens and parses the file on its own, so a failure in one read
         // leaves only that field null while the others are still filled.
         String title = null;
         try {
             title = (readAudioFile(getFilePath())).getTagOrCreateAndSetDefault().getFirst(FieldKey.TITLE);
         } catch (Exception ignored) {}
         // A null title is passed straight to setText, which shows it as an empty field.
         titleEdit.setText(title);
         String album = null;
         try {
             album = (readAudioFile(getFilePath())).getTagOrCreateAndSetDefault().getFirst(FieldKey.ALBUM);
         } catch (Exception ignored) {}
         albumEdit.setText(album);
         String artist = null;
         try {
             artist = (readAudioFile(getFilePath())).getTagOrCreateAndSetDefault().getFirst(FieldKey.ARTIST);
         } catch (Exception ignored) {}
         artistEdit.setText(artist);
         String genre = null;
         try {
             genre = (readAudioFile(getFilePath())).getTagOrCreateAndSetDefault().getFirst(FieldKey.GENRE);
         } catch (Exception ignored) {}
         genreEdit.setText(genre);
         String year = null;
         try {
             year = (readAudioFile(getFilePath())).getTagOrCreateAndSetDefault().getFirst(FieldKey.YEAR);
         } catch (Exception ignored) {}
         yearEdit.setText(year);
         String trackNumber = null;
         try {
             trackNumber = (readAudioFile(getFilePath())).getTagOrCreateAndSetDefault().getFirst(FieldKey.TRACK);
         } catch (Exception ignored) {}
         trackEdit.setText(trackNumber);
         String lyrics = null;
         try {
             lyrics = (readAudioFile(getFilePath())).getTagOrCreateAndSetDefault().getFirst(FieldKey.LYRICS);
         } catch (Exception ignored) {}
         lyricsEdit.setText(lyrics);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Enables the up arrow, whose android.R.id.home click onOptionsItemSelected answers with
        // finish().
        if(getSupportActionBar()!=null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getMenuInflater().inflate(R.menu.tag_menu,menu);
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_tag_save) {
            // Every field is sent, even an empty or unchanged one, as the text now in its box; the
            // EnumMap keeps its keys in FieldKey declaration order.
            EnumMap<FieldKey, String> tags = new EnumMap<>(FieldKey.class);
            tags.put(FieldKey.TITLE, titleEdit.getText().toString());
            tags.put(FieldKey.ALBUM, albumEdit.getText().toString());
            tags.put(FieldKey.ARTIST, artistEdit.getText().toString());
            tags.put(FieldKey.GENRE, genreEdit.getText().toString());
            tags.put(FieldKey.YEAR,yearEdit.getText().toString());
            tags.put(FieldKey.TRACK,trackEdit.getText().toString());
            tags.put(FieldKey.LYRICS,lyricsEdit.getText().toString());
            // A new TagManager is made for each save, and the MediaScanListener is added before
            // the task is queued on that manager's executor.
            TagManager tagManager = new TagManager(new ExecutorProvider(),new MainThreadHandler(),this);
            tagManager.listeners.add(new MediaScanListener(this));
            tagManager.executor.executor.execute(new TagWriteTask(tagManager, getFilePath(), tags));
        }
        // Handled and unhandled items alike return the superclass result.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        Log.i("TEA","Activity result");
        // 1000: image picked for the cover, hand it to the cropper
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            Log.i("TEA","selected image ="+selectedImage);
            if(selectedImage==null)
                return ;
            Log.i("TEA","selected image not null");
            // The crop target is named from the current time to the second in yyyyMMddHHmmss form,
            // which gives 14 digits plus ".png"; two crops started in the same second get the same
            // name.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String formattedDate = df.format(c.getTime());
            String filename = formattedDate+".png";
            File outputFile;
            {
                // The file goes in a dot-prefixed folder at the root of external storage; a
                // SecurityException from mkdirs is ignored and the path is used as is.
                File dir = new File(Environment.getExternalStorageDirectory() + "/.art_file");
                if (!dir.exists()) {
                    try {
                        dir.mkdirs();
                    } catch (SecurityException ignored) {
                    }
                }
                outputFile = new File(dir, filename);
            }
            Uri uri = Uri.fromFile(outputFile);
            UCrop ucrop = UCrop.of(selectedImage,uri);

            // UCrop reports back under UCrop.REQUEST_CROP, which the next branch handles.
            ucrop.start(TagEditorActivity.this);
        }
        // The cropped image's Uri is written into the audio file as artwork, along with
        // currentSong's albumId, or 0 when no song was loaded.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            result = UCrop.getOutput(data);

            ArtworkManager artworkManager = new ArtworkManager(new ExecutorProvider(),new MainThreadHandler(),this);
            TagSaveListener tagSaveListener = new TagSaveListener(this);
            artworkManager.listeners.add(tagSaveListener);
            artworkManager.executor.executor.execute(new AlbumArtWriter(artworkManager, getFilePath(), result, currentSong == null ? 0 : currentSong.track.albumId));
            Log.i("TEA","Ucrop result uri = "+result);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            Log.i("TEA","Ucrop crop error = "+cropError);
        }
    }

    /**
     * Returns null when onCreate resolved no song.
     */
    public final String getFilePath()
    {
        if(currentSong==null)
            return null ;
        else
            return currentSong.track.filePath;
    }


    /**
     * Never returns null: any read failure, including the exception that a null path raises, is
     * logged and replaced by an empty AudioFile.
     */
    public final AudioFile readAudioFile(final String path) {
        try {
            return AudioFileIO.read(new File(path));
        } catch (Exception e) {
            Log.e("TEA", "Could not read audio file " + path, e);
            return new AudioFile();
        }
    }
    /**
     * The toast is posted to the main looper because a scan-completed callback is not guaranteed
     * to arrive on the main thread.
     */
    public MediaScannerConnection.OnScanCompletedListener scanListener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String s, Uri uri) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TagEditorActivity.this,"Saved",Toast.LENGTH_SHORT).show();
                }
            });

        }
    };
}
