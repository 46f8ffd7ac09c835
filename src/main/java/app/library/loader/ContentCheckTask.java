/*
 * Runs MediaHelper.isFavorite for one item id on whichever thread executes it. It then posts the
 * boolean through the owning ItemCheckLoader's handler and passes it to each of that loader's
 * listeners.
 */
package app.library.loader;

import app.util.MediaHelper;

public class ContentCheckTask implements Runnable {

    public final ItemCheckLoader loader;
    public final long itemId;

    public ContentCheckTask(ItemCheckLoader checkLoader, long itemId) {
        this.loader = checkLoader;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        final boolean found = MediaHelper.isFavorite(loader.context, itemId);
        loader.handler.handler.post(new Runnable() {
            @Override
            public void run() {
                for (ItemCheckLoader.CheckListener listener : loader.listeners) {
                    listener.onCheckResult(found);
                }
            }
        });
    }
}
