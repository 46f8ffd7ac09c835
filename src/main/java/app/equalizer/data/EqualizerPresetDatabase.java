/*
 * Stores equalizer presets in an SQLite file as two tables: preset names in custom_band_name, and
 * five band levels per row in custom_band_value. Callers get one shared helper through
 * getInstance. saveNames and saveBands each replace a whole table's contents with a list.
 * loadNames and loadBands read every row back into a list. Neither table has a key column, and no
 * query sorts, so rows come back in the order SQLite returns them. A schema version change in
 * either direction drops and recreates both tables.
 */
package app.equalizer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.model.BandLevels;

import java.util.ArrayList;

public class EqualizerPresetDatabase extends SQLiteOpenHelper{
    private static final String DATABASE_NAME = "eq_band_data.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which drops both tables and so
     * discards any stored presets.
     */
    private static final int VERSION = 3;


    public static EqualizerPresetDatabase instance;

    /**
     * Synchronized so that concurrent first calls still create only one helper.
     */
    public static synchronized EqualizerPresetDatabase getInstance(Context context) {
        if (instance == null) {
            Log.i("EQBP","new eqdb intane created");
            // The application context is kept rather than the caller's, so the shared instance
            // does not hold on to an Activity.
            instance = new EqualizerPresetDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public EqualizerPresetDatabase(Context context ) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("EQBP","create table1 code executing");
        db.execSQL("CREATE TABLE IF NOT EXISTS custom_band_name(NAME STRING)");
        Log.i("EQBP","create table1 code executed");
        Log.i("EQBP","create table2 code executing");
        // The column order here fixes the positions that readBands reads with getInt(0) through
        // getInt(4).
        db.execSQL("CREATE TABLE IF NOT EXISTS custom_band_value(SEEK1 INT,SEEK2 INT,SEEK3 INT,SEEK4 INT,SEEK5 INT);");
        Log.i("EQBP","create table code executed");
    }

    public ArrayList<String> loadNames() {
        final SQLiteDatabase database = getReadableDatabase();
        // A null projection returns every column, and with no selection or ORDER BY the query
        // returns all rows in whatever order SQLite yields.
        final Cursor cursor = database.query(
                "custom_band_name", null, null, null, null, null, null
        );
        return readNames(cursor);
    }

    public ArrayList<BandLevels> loadBands() {
        final SQLiteDatabase database = getReadableDatabase();
        final Cursor cursor = database.query(
                "custom_band_value", null, null, null, null, null, null
        );
        return readBands(cursor);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS custom_band_name");
        db.execSQL("DROP TABLE IF EXISTS custom_band_value");
        // SQLiteOpenHelper throws by default when the stored version is higher than VERSION;
        // overriding here rebuilds the tables empty instead.
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS custom_band_name");
        db.execSQL("DROP TABLE IF EXISTS custom_band_value");
        onCreate(db);
    }

    private  ArrayList<String> readNames(Cursor cursor) {
        ArrayList<String> names = new ArrayList<>();
        // moveToFirst is false on an empty result, so an empty list is returned and the cursor is
        // still closed below.
        if (cursor != null && cursor.moveToFirst()) {

            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return names;
    }

    private  ArrayList<BandLevels> readBands(Cursor cursor) {
        ArrayList<BandLevels> bands = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Values are read by position, SEEK1 through SEEK5, and passed to the BandLevels
                // constructor in that order.
                Integer left = cursor.getInt(0);
                Integer top = cursor.getInt(1);
                Integer right = cursor.getInt(2);
                Integer bottom = cursor.getInt(3);
                Integer zIndex = cursor.getInt(4);
                bands.add(new BandLevels(left,top,right,bottom,zIndex));

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return bands;
    }

    /**
     * Replaces all rows of the given table with one row per name, in list order; the table must
     * have a NAME column. The delete commits on its own before any insert, so an empty list just
     * clears the table, and a failure in a later batch leaves the earlier batches stored.
     */
    public final synchronized void saveNames(String table, ArrayList<String> names) {

        final SQLiteDatabase database = getWritableDatabase();

        {
            database.beginTransaction();

            try {
                database.delete(table, null, null);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        // Rows are inserted in batches of 20 per transaction
        for (int i = 0; i < names.size(); i += 20) {

            database.beginTransaction();

            try {

                // The inner bound stops at the list end: 45 names give batches starting at 0, 20
                // and 40, holding 20, 20 and 5 rows.
                for (int j = i; j < names.size() && j < i + 20; j++) {

                    Integer count = j;
                    String name = names.get(j);

                    final ContentValues contentValues = new ContentValues(4);
                    // Concatenating with an empty string turns a null name into the text "null"
                    // rather than a SQL NULL.
                    contentValues.put("NAME", "" + name);

                    database.insert(table, null, contentValues);
                    Log.i("EQPDB", " " +count+ " >> Saved NAME = " + name);
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Same delete-then-batched-insert pattern as saveNames; the target table must have the columns
     * SEEK1 to SEEK5.
     */
    public final synchronized void saveBands(String table, ArrayList<BandLevels> bands) {

        final SQLiteDatabase database = getWritableDatabase();

        {
            database.beginTransaction();

            try {
                database.delete(table, null, null);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        // Rows are inserted in batches of 20 per transaction
        for (int i = 0; i < bands.size(); i += 20) {

            database.beginTransaction();

            try {

                for (int j = i; j < bands.size() && j < i + 20; j++) {

                    BandLevels band = bands.get(j);

                    final ContentValues contentValues = new ContentValues(4);
                    // Levels are passed as text; the INT column affinity converts numeric text
                    // back to integers when the row is stored.
                    contentValues.put("SEEK1", "" + band.band0);
                    contentValues.put("SEEK2", "" + band.band1);
                    contentValues.put("SEEK3", "" + band.band2);
                    contentValues.put("SEEK4", "" + band.band3);
                    contentValues.put("SEEK5", "" + band.band4);

                    database.insert(table, null, contentValues);
                    Log.i("EQPDB", " " +j+"progress = " + band.band0);
                    Log.i("EQPDB", " " +j+"progress = " + band.band1);
                    Log.i("EQPDB", " " +j+"progress = " + band.band2);
                    Log.i("EQPDB", " " +j+"progress = " + band.band3);
                    Log.i("EQPDB", " " +j+"progress = " + band.band4);
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
