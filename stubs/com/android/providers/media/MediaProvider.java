/*
 * Unlike the platform's media provider, which the device's media scanner fills in the background,
 * this stub gets rows only from inserts and from its static scan methods, and it keeps them in a
 * single media.db at database version 1.
 */
package com.android.providers.media;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the device's media provider (authority "media", MediaStore), which Robolectric
 * lacks. SQLite tables for audio media, albums and artists (views with their counts), playlists
 * and their members (insert, delete, rename, move) and album art. Rows come from scanning audio
 * files, tags read with jaudiotagger ({@link #scan}, {@link #scanFile}); the start and the tests
 * register it through Robolectric. Reading needs READ_EXTERNAL_STORAGE, writing
 * WRITE_EXTERNAL_STORAGE, as on the device (SecurityException otherwise).
 */
public class MediaProvider extends ContentProvider {

    public static final String[] AUDIO_EXTENSIONS = {".mp3", ".wav", ".ogg", ".flac", ".m4a", ".aac", ".amr", ".3gp", ".mid", ".midi"};

    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUM_ID = 4, ARTISTS = 5, ARTIST_ID = 6,
            PLAYLISTS = 7, PLAYLIST_ID = 8, MEMBERS = 9, MEMBER_ID = 10, ALBUMART = 11, ALBUMART_ID = 12;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/artists/#", ARTIST_ID);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI("media", "*/audio/playlists/#/members", MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists/#/members/#", MEMBER_ID);
        MATCHER.addURI("media", "*/audio/albumart", ALBUMART);
        MATCHER.addURI("media", "*/audio/albumart/#", ALBUMART_ID);
    }

    /** The provider last created: the scanner writes into it. */
    private static MediaProvider instance;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        if (instance != null)
            instance.helper.close();
        instance = this;
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE album_names (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
                db.execSQL("CREATE TABLE artist_names (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                        + " _display_name TEXT, title TEXT COLLATE NOCASE, track INTEGER, year INTEGER,"
                        + " duration INTEGER, date_added INTEGER, date_modified INTEGER, is_music INTEGER,"
                        + " album_id INTEGER, album TEXT COLLATE NOCASE, artist_id INTEGER, artist TEXT COLLATE NOCASE)");
                db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE VIEW albums AS SELECT a.album_id AS _id, a.album_id AS album_id, a.album AS album,"
                        + " MAX(a.artist) AS artist, MAX(a.artist_id) AS artist_id, COUNT(*) AS numsongs,"
                        + " MIN(a.year) AS minyear, MAX(a.year) AS maxyear, art._data AS album_art"
                        + " FROM audio a LEFT JOIN album_art art ON art.album_id = a.album_id GROUP BY a.album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                        + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
                db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                        + " m.playlist_id AS playlist_id, m.play_order AS play_order, a._data AS _data, a._display_name AS _display_name,"
                        + " a.title AS title, a.track AS track, a.year AS year, a.duration AS duration, a.date_added AS date_added,"
                        + " a.date_modified AS date_modified, a.is_music AS is_music, a.album_id AS album_id, a.album AS album,"
                        + " a.artist_id AS artist_id, a.artist AS artist FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private void enforce(String permission) {
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("Permission Denial: media provider requires " + permission);
    }

    /** The table or view of a uri, with the row the uri names as a selection on its "_id". */
    private String table(int match) {
        switch (match) {
            case MEDIA: case MEDIA_ID: return "audio";
            case ALBUMS: case ALBUM_ID: return "albums";
            case ARTISTS: case ARTIST_ID: return "artists";
            case PLAYLISTS: case PLAYLIST_ID: return "playlists";
            case MEMBERS: case MEMBER_ID: return "audio_playlists_map";
            case ALBUMART: case ALBUMART_ID: return "album_art";
            default: throw new IllegalArgumentException("Unknown URI");
        }
    }

    private static String where(Uri uri, int match, String selection) {
        switch (match) {
            case MEMBERS:
                return DatabaseUtils.concatenateWhere("playlist_id=" + Long.parseLong(uri.getPathSegments().get(3)), selection);
            case MEMBER_ID:
                return DatabaseUtils.concatenateWhere("playlist_id=" + Long.parseLong(uri.getPathSegments().get(3))
                        + " AND _id=" + ContentUris.parseId(uri), selection);
            case ALBUMART_ID:
                return DatabaseUtils.concatenateWhere("album_id=" + ContentUris.parseId(uri), selection);
            case MEDIA_ID: case ALBUM_ID: case ARTIST_ID: case PLAYLIST_ID:
                return DatabaseUtils.concatenateWhere("_id=" + ContentUris.parseId(uri), selection);
            default:
                return selection;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        enforce(Manifest.permission.READ_EXTERNAL_STORAGE);
        int match = MATCHER.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(match == MEMBERS || match == MEMBER_ID ? "playlist_members" : table(match));
        Cursor cursor = qb.query(helper.getReadableDatabase(), projection, where(uri, match, selection),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every uri, while the platform's media provider returns MIME
        // types such as vnd.android.cursor.dir/audio for its audio uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        enforce(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int match = MATCHER.match(uri);
        long id;
        values = new ContentValues(values);
        if (match == MEDIA) {
            id = insertAudio(values);
        } else {
            if (match == MEMBERS)
                values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
            if (match == PLAYLISTS) {
                values.put("date_added", System.currentTimeMillis() / 1000);
                values.put("date_modified", System.currentTimeMillis() / 1000);
            }
            id = helper.getWritableDatabase().insertWithOnConflict(table(match), null, values,
                    match == ALBUMART ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
        }
        if (id < 0)
            return null;
        Uri result = ContentUris.withAppendedId(uri, match == ALBUMART ? values.getAsLong("album_id") : id);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int match = MATCHER.match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete(table(match), where(uri, match, selection), selectionArgs);
        // Members of deleted playlists and of deleted songs go with them.
        db.execSQL("DELETE FROM audio_playlists_map WHERE playlist_id NOT IN (SELECT _id FROM playlists)"
                + " OR audio_id NOT IN (SELECT _id FROM audio)");
        if (count > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Also the move of MediaStore.Audio.Playlists.Members.moveItem: members/FROM?move=true with
     * play_order TO, positions in play order.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int match = MATCHER.match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        if (match == MEMBER_ID && "true".equals(uri.getQueryParameter("move"))) {
            String playlistId = uri.getPathSegments().get(3);
            ArrayList<Long> ids = new ArrayList<>();
            Cursor c = db.query("audio_playlists_map", new String[]{"_id"}, "playlist_id=?",
                    new String[]{playlistId}, null, null, "play_order");
            while (c.moveToNext())
                ids.add(c.getLong(0));
            c.close();
            int from = (int) ContentUris.parseId(uri), to = values.getAsInteger(MediaStore.Audio.Playlists.Members.PLAY_ORDER);
            if (from < 0 || from >= ids.size() || to < 0 || to >= ids.size())
                return 0;
            ids.add(to, ids.remove(from));
            for (int i = 0; i < ids.size(); i++) {
                ContentValues order = new ContentValues();
                order.put("play_order", i);
                db.update("audio_playlists_map", order, "_id=?", new String[]{String.valueOf(ids.get(i))});
            }
            count = Math.abs(to - from) + 1;
        } else {
            count = db.update(table(match), values, where(uri, match, selection), selectionArgs);
        }
        if (count > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Album art (albumart/ALBUM_ID) and the audio files (media/ID). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        enforce(Manifest.permission.READ_EXTERNAL_STORAGE);
        int match = MATCHER.match(uri);
        if (match != ALBUMART_ID && match != MEDIA_ID)
            throw new FileNotFoundException(uri.toString());
        Cursor c = helper.getReadableDatabase().query(table(match), new String[]{"_data"},
                where(uri, match, null), null, null, null, null);
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        if (path == null)
            throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Keeps the row of values' _data (same id on a rescan), giving it the album and artist ids of its names. */
    private long insertAudio(ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        values.put("album_id", nameId(db, "album_names", "album", values.getAsString("album")));
        values.put("artist_id", nameId(db, "artist_names", "artist", values.getAsString("artist")));
        String data = values.getAsString("_data");
        if (db.update("audio", values, "_data=?", new String[]{data}) > 0)
            return DatabaseUtils.longForQuery(db, "SELECT _id FROM audio WHERE _data=?", new String[]{data});
        values.put("date_added", System.currentTimeMillis() / 1000);
        return db.insert("audio", null, values);
    }

    private static long nameId(SQLiteDatabase db, String table, String column, String name) {
        Cursor c = db.query(table, new String[]{"_id"}, column + "=?", new String[]{name}, null, null, null);
        long id = c.moveToFirst() ? c.getLong(0) : -1;
        c.close();
        if (id != -1)
            return id;
        ContentValues values = new ContentValues();
        values.put(column, name);
        return db.insert(table, null, values);
    }

    /** Scans every audio file under dir (and its subfolders) into the provider. */
    public static void scan(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory())
                scan(context, f);
            else if (isAudio(f))
                scanFile(context, f.getAbsolutePath());
        }
    }

    /** What MediaScannerConnection.scanFile does on the device: scan each path, then call back. */
    public static void scanFile(Context context, String[] paths, MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = scanFile(context, path);
            if (callback != null)
                callback.onScanCompleted(path, uri);
        }
    }

    /** Scans one file: its row is written from its tags, or removed if the file is gone. */
    public static Uri scanFile(Context context, String path) {
        File file = new File(path);
        SQLiteDatabase db = instance.helper.getWritableDatabase();
        Uri uri = null;
        if (file.isDirectory()) {
            scan(context, file);
        } else if (!file.exists()) {
            db.delete("audio", "_data=?", new String[]{path});
            db.execSQL("DELETE FROM audio_playlists_map WHERE audio_id NOT IN (SELECT _id FROM audio)");
        } else if (isAudio(file)) {
            String name = file.getName();
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", name.substring(0, name.lastIndexOf('.')));
            values.put("album", file.getParentFile().getName());
            values.put("artist", MediaStore.UNKNOWN_STRING);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("is_music", 1);
            byte[] art = null;
            try {
                AudioFile audio = AudioFileIO.read(file);
                values.put("duration", (long) (audio.getAudioHeader().getPreciseTrackLength() * 1000));
                Tag tag = audio.getTag();
                if (tag != null) {
                    putTag(values, "title", tag, FieldKey.TITLE);
                    putTag(values, "album", tag, FieldKey.ALBUM);
                    putTag(values, "artist", tag, FieldKey.ARTIST);
                    putTag(values, "track", tag, FieldKey.TRACK);
                    putTag(values, "year", tag, FieldKey.YEAR);
                    Artwork artwork = tag.getFirstArtwork();
                    art = artwork == null ? null : artwork.getBinaryData();
                }
            } catch (Exception e) {
                values.put("duration", 0);
            }
            long id = instance.insertAudio(values);
            long albumId = values.getAsLong("album_id");
            if (art != null && DatabaseUtils.queryNumEntries(db, "album_art", "album_id=?",
                    new String[]{String.valueOf(albumId)}) == 0) {
                File artFile = new File(context.getCacheDir(), "albumthumbs/" + albumId);
                artFile.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(artFile)) {
                    out.write(art);
                    ContentValues row = new ContentValues();
                    row.put("album_id", albumId);
                    row.put("_data", artFile.getAbsolutePath());
                    db.insert("album_art", null, row);
                } catch (Exception e) {
                    artFile.delete();
                }
            }
            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        }
        context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        return uri;
    }

    private static void putTag(ContentValues values, String column, Tag tag, FieldKey key) {
        String value = tag.getFirst(key);
        if (value != null && value.length() > 0)
            values.put(column, value);
    }

    private static boolean isAudio(File f) {
        String name = f.getName().toLowerCase();
        for (String extension : AUDIO_EXTENSIONS)
            if (name.endsWith(extension))
                return true;
        return false;
    }
}
