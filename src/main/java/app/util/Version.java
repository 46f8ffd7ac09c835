/*
 * Three-part version whose components, each 0 to 255, are packed into one int that drives
 * ordering, equality and hashing.
 */
package app.util;

public final class Version implements Comparable<Version> {

    public static final Version CURRENT = new Version(1, 3, 61);

    public final int major;
    public final int minor;
    public final int patch;
    public final int code;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;

        if (!((0 <= major && major <= 0xFF) && (0 <= minor && minor <= 0xFF) && (0 <= patch && patch <= 0xFF))) {
            StringBuilder sb = new StringBuilder();
            sb.append("Version components are out of range: ").append(major).append(".").append(minor).append(".").append(patch);
            throw new IllegalArgumentException(sb.toString());
        }
        // One byte per part: 1.3.61 packs to 65536 + 768 + 61 = 66365.
        code = (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(Version other) {
        // Codes lie between 0 and 16777215, so the difference cannot overflow; it is negative,
        // zero or positive as this is older, equal or newer.
        return code - other.code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        Version other = (Version) ((obj instanceof Version) ? obj : null);
        if (other != null)
            return code == other.code;
        return false;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
