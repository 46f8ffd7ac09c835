/*
 * Runnable that, when run, removes its request from the l of the callback's this$0 and then passes
 * the same request to this$0.add, in that order.
 */
package app.queue;

import com.mopub.network.MoPubRequestQueue;
import com.mopub.volley.Request;

public class RequestRequeue implements Runnable {
    public final MoPubRequestQueue.c_2 cancellingRequestFinishedCallback;
    public final Request request;

    public RequestRequeue(MoPubRequestQueue.c_2 cancellingRequestFinishedCallback,
                          MoPubRequestQueue queue, Request req) {
        this.cancellingRequestFinishedCallback = cancellingRequestFinishedCallback;
        this.request = req;
    }

    @Override
    public void run() {
        cancellingRequestFinishedCallback.this$0.l.remove(request);
        cancellingRequestFinishedCallback.this$0.add(request);
    }
}
