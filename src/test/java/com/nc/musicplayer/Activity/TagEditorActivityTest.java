/*
 * Tests the tag editor on a scanned MP3 and the tag writer on an unreadable file. The first test
 * writes genre, year, track, lyrics and a cover into the file with jaudiotagger, then opens the
 * editor by store id and checks its fields and cover. It then saves an edited title and runs the
 * pick-then-crop cover flow by hand, passing each result back to the activity. The second test
 * runs a TagWriteTask directly and waits for the manager's listener to receive null.
 */
package com.nc.musicplayer.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.nc.musicplayer.R;
import com.nc.musicplayer.TestLibrary;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import app.library.loader.SongLoader;
import app.library.tagger.TagManager;
import app.library.tagger.TagWriteTask;
import app.model.QueueItem;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestLibrary.MediaScanner.class)
public class TagEditorActivityTest {

    /**
     * Writes a 4 by 4 PNG to the cache directory whose top-left pixel has the given colour and
     * whose other pixels are black, so two colours give files with different bytes.
     */
    static File png(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        File file = new File(TestLibrary.app().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void showsSavesAndEmbedsThePickedCover() throws Exception {
        TestLibrary.library(2);
        // The first song sorted by title is Alpha; its file path and id drive the rest of the
        // test.
        QueueItem alpha = SongLoader.readSongs(SongLoader.makeSongCursor(TestLibrary.app(), null, null, MediaStore.Audio.Media.TITLE)).get(0);
        File mp3 = new File(alpha.track.filePath);
        AudioFile audio = AudioFileIO.read(mp3);
        Tag tag = audio.getTag();
        tag.setField(FieldKey.GENRE, "Jazz");
        tag.setField(FieldKey.YEAR, "1999");
        tag.setField(FieldKey.TRACK, "7");
        tag.setField(FieldKey.LYRICS, "la la");
        tag.setField(ArtworkFactory.createArtworkFromFile(png("old.png", 0xff0000)));
        // commit writes the changed tag into the MP3 on disk before the editor opens and reads it.
        audio.commit();

        Bundle bundle = new Bundle();
        bundle.putLong("id", alpha.track.id);
        ActivityController<TagEditorActivity> controller = Robolectric.buildActivity(TagEditorActivity.class,
                new Intent(TestLibrary.app(), TagEditorActivity.class).putExtra("key_bundle", bundle)).setup();
        TagEditorActivity activity = controller.get();
        // Joins the seven fields into one string so that a single assertion shows which field
        // differs.
        assertEquals("Alpha|Album Two|Artist B|Jazz|1999|7|la la", String.join("|", activity.titleEdit.getText(),
                activity.albumEdit.getText(), activity.artistEdit.getText(), activity.genreEdit.getText(),
                activity.yearEdit.getText(), activity.trackEdit.getText(), activity.lyricsEdit.getText()));
        assertNotNull(((BitmapDrawable) activity.coverImage.getDrawable()).getBitmap());

        // Save: the file gets the edited tags and the rescan updates the store.
        activity.titleEdit.setText("Alpha Two");
        shadowOf(activity).clickMenuItem(R.id.menu_tag_save);
        // The "Saved" toast marks the end of both the file write and the store update, so the
        // checks below can run.
        TestLibrary.idleUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Alpha Two", AudioFileIO.read(mp3).getTag().getFirst(FieldKey.TITLE));
        // Reads the store row by id, so the title checked comes from the store rather than from
        // the editor.
        ArrayList<QueueItem> songs = SongLoader.readSongs(SongLoader.makeSongCursor(activity, MediaStore.Audio.Media._ID + "=?", new String[]{"" + alpha.track.id}, null));
        assertEquals("Alpha Two", songs.get(0).track.displayTitle);

        // Cover tap: pick (request 1000) -> uCrop stand-in (copies the image) -> embedded artwork.
        ShadowToast.reset();
        activity.coverImage.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = png("new.png", 0x00ff00);
        // The picked file's URI is delivered as the picker's result, which makes the editor start
        // the crop request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Running UCropActivity produces its result code and intent, which are handed back to the
        // editor as the crop result.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The editor reports the embed with a "true" toast.
        TestLibrary.idleUntil(() -> "true".equals(ShadowToast.getTextOfLatestToast()));
        // The embedded artwork must match the picked PNG file byte for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                AudioFileIO.read(mp3).getTag().getFirstArtwork().getBinaryData());
    }

    @Test
    public void aFileThatCannotBeReadIsReportedAsNotWritten() throws Exception {
        File broken = new File(TestLibrary.app().getCacheDir(), "broken.mp3");
        // Plain ASCII text, which jaudiotagger cannot read as audio.
        Files.write(broken.toPath(), "not audio".getBytes("US-ASCII"));
        TagManager manager = new TagManager(new ExecutorProvider(), new MainThreadHandler(), TestLibrary.app());
        // The start value is not null, so the wait ends only once the listener has been called;
        // the null it then holds means nothing was written.
        AtomicReference<String> written = new AtomicReference<>("nothing yet");
        manager.listeners.add(written::set);
        // run is called on the test thread; the wait below covers a result that is delivered
        // through the main looper.
        new TagWriteTask(manager, broken.getPath(), new EnumMap<>(FieldKey.class)).run();
        TestLibrary.idleUntil(() -> !"nothing yet".equals(written.get()));
        assertNull(written.get());
    }
}
