/*
 * Gives each thread its own AES/GCM/NoPadding Cipher from hu1.e, because one Cipher cannot be
 * shared across threads at the same time.
 */
package d.g.b.c.g.a;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class tt1 extends ThreadLocal {
    @Override
    public final Object initialValue() {
        try {
            return (Cipher) hu1.e.a("AES/GCM/NoPadding");
        } catch (GeneralSecurityException e) {
            // initialValue cannot throw a checked exception, so a lookup failure surfaces as an
            // unchecked IllegalStateException on the thread's first get.
            throw new IllegalStateException(e);
        }
    }
}
