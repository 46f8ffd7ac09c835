/*
 * Gives each thread its own Mac, built for algorithm qu1.b and initialized with key qu1.c. A Mac
 * keeps running state between calls, so it cannot be shared across threads.
 */
package d.g.b.c.g.a;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;

public final class tu1 extends ThreadLocal {
    public final qu1 a;

    public tu1(qu1 macConfig) {
        this.a = macConfig;
    }

    @Override
    public final Object initialValue() {
        try {
            Mac mac = hu1.f.a(this.a.b);
            // The Mac is initialized here, so every instance handed out is ready to use. A bad key
            // or algorithm throws IllegalStateException on that thread's first get.
            mac.init(this.a.c);
            return mac;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
