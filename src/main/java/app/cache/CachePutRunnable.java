/*
 * Runnable that, when run, hands its stored request to put on the dispatcher's d.
 */
package app.cache;

import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;

public class CachePutRunnable implements Runnable {
    public final CacheDispatcher cacheDispatcher;
    public final Request request;

    public CachePutRunnable(CacheDispatcher cacheDispatcher, Request request) {
        this.cacheDispatcher = cacheDispatcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            this.cacheDispatcher.d.put(this.request);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
