/*
 * Immutable two-value holder whose equality and hash follow both components, treating null as
 * equal only to null.
 */
package app.util;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<A, B> implements Serializable {

    public final A first;

    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Pair)) {
            return false;
        } else {
            Pair otherPair = (Pair) other;
            // areEqual is null-safe: two nulls match, otherwise it defers to equals.
            return Intrinsics.areEqual(this.first, otherPair.first)
                    && Intrinsics.areEqual(this.second, otherPair.second);
        }
    }

    public int hashCode() {
        if (this.first == null) {
            // A null component contributes 0, so hashes 2 and 3 give 2 * 31 + 3 = 65, and (null,
            // x) gives x's hash.
            return this.second == null ? 0 : this.second.hashCode();
        } else {
            int firstHash = this.first.hashCode();
            return this.second == null ? firstHash * 31 : firstHash * 31 + this.second.hashCode();
        }
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }

}
