/*
 * UI-thread step of a media scan: it counts one finished path on its MediaScanCallback and
 * rewrites the shared toast with the running totals.
 */
package app.core;

import android.net.Uri;

public final class ScanProgressUpdater implements Runnable {
    public final MediaScanCallback owner;
    public final Uri scannedUri;

    @Override
    public final void run() {
        // a null uri means the file could not be scanned
        if (this.scannedUri == null) {
            owner.failCount++;
        } else {
            owner.successCount++;
        }

        // Example: with 3 paths, 2 found and 1 failed, successMessage is formatted with (2, 3) and
        // a space plus failMessage formatted with 1 is appended; the failure part is left out
        // while failCount is 0.
        String message = new StringBuilder(" ")
                .append(String.format(owner.successMessage, owner.successCount, owner.paths.length))
                .append(owner.failCount > 0
                        ? new StringBuilder(" ").append(String.format(owner.failMessage, owner.failCount)).toString()
                        : "")
                .toString();
        owner.toast.setText(message);
        owner.toast.show();
    }

    public ScanProgressUpdater(MediaScanCallback owner, Uri scannedUri) {
        this.owner = owner;
        this.scannedUri = scannedUri;
    }

}
