package com.nc.musicplayer;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: audio files (WAV, MP3) with tags, the media-provider stand-in registered
 * and filled by a scan, the storage permission, and waiting for the loaders' async results.
 */
public final class TestLibrary {
    public static final String[] TITLES = {"Delta", "Alpha", "Charlie", "Bravo", "Echo", "Foxtrot"};
    private static final java.util.logging.Logger TAGGER_LOG = java.util.logging.Logger.getLogger("org.jaudiotagger");

    static {
        TAGGER_LOG.setLevel(java.util.logging.Level.OFF);
    }

    private TestLibrary() {
    }

    /** 16-bit PCM mono WAV, 8 kHz, a 440 Hz tone. */
    public static File wav(File file, double seconds) throws IOException {
        int samples = (int) (8000 * seconds), dataBytes = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataBytes).put("WAVE".getBytes("US-ASCII"));
        b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes("US-ASCII")).putInt(dataBytes);
        for (int i = 0; i < samples; i++)
            b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 8000));
        return write(file, b.array(), 1);
    }

    /** Silent MPEG-1 Layer III, 128 kbit/s, 48 kHz, mono: 384 bytes and 24 ms per frame. */
    public static File mp3(File file, int frames) throws IOException {
        byte[] frame = new byte[384];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x94; frame[3] = (byte) 0xC4;
        return write(file, frame, frames);
    }

    private static File write(File file, byte[] bytes, int times) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < times; i++) out.write(bytes);
        }
        return file;
    }

    /** Writes title, artist and album tags (null leaves a field out). */
    public static File tag(File file, String title, String artist, String album) throws Exception {
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        if (title != null) tag.setField(FieldKey.TITLE, title);
        if (artist != null) tag.setField(FieldKey.ARTIST, artist);
        if (album != null) tag.setField(FieldKey.ALBUM, album);
        audio.commit();
        return file;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Registers the media-provider stand-in for authority "media" (an empty store). */
    public static MediaProvider provider() {
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** The folder the libraries are written to: Music under external storage. */
    public static File musicDir() {
        return new File(Environment.getExternalStorageDirectory(), "Music");
    }

    /**
     * Grants storage, registers the provider and scans n songs written to musicDir(): song i has
     * title TITLES[i] ("Delta", "Alpha", "Charlie", ...), lasts i+1 seconds, artist "Artist A" for
     * even i and "Artist B" for odd i, album "Album One" (folder One) for the first (n+1)/2 songs
     * and "Album Two" (folder Two) for the rest. Even i are WAV, odd i MP3. For n=3: Album One
     * {Delta, Alpha}, Album Two {Charlie}; Artist A {Delta, Charlie} over 2 albums, Artist B {Alpha}.
     */
    public static File library(int n) throws Exception {
        grantStorage();
        provider();
        File dir = musicDir();
        for (int i = 0; i < n; i++) {
            boolean first = i < (n + 1) / 2;
            File folder = new File(dir, first ? "One" : "Two");
            String title = TITLES[i % TITLES.length] + (i < TITLES.length ? "" : " " + i);
            File f = i % 2 == 0 ? wav(new File(folder, "song" + i + ".wav"), i + 1)
                    : mp3(new File(folder, "song" + i + ".mp3"), (i + 1) * 1000 / 24 + 1);
            tag(f, title, i % 2 == 0 ? "Artist A" : "Artist B", first ? "Album One" : "Album Two");
        }
        MediaProvider.scan(app(), dir);
        return dir;
    }

    /** Runs the main looper (and gives the loaders' threads time) until cond holds, at most 10 s. */
    public static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 2000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Use with @Config(shadows = TestLibrary.MediaScanner.class): MediaScannerConnection scans into the provider. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            MediaProvider.scanFile(context, paths, callback);
        }
    }
}
