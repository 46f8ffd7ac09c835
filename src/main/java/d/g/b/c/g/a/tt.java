/*
 * Lazily resolves a "volley" directory inside the app's cache directory and caches the File object
 * for later calls.
 */
package d.g.b.c.g.a;

import android.content.Context;

import java.io.File;

public final class tt implements zj {
    public File a = null;
    public final Context b;

    public tt(Context context) {
        this.b = context;
    }

    @Override
    public final File j() {
        if (this.a == null) {
            // Building the File only names the path; nothing here creates the directory on disk.
            this.a = new File(this.b.getCacheDir(), "volley");
        }
        return this.a;
    }
}
