package app.database;

import android.content.Context;
import android.database.Cursor;

/**
 * Keeps a context and the cursor queried through it.
 */
public class CursorHolder {
    public Context context;
    public Cursor cursor;

    public CursorHolder(Context context) {
        this.context = context;
    }
}
