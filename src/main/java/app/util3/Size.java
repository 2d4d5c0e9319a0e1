/*
 * Immutable integer width and height pair with value equality, a shared ZERO instance and a
 * readable string form.
 */
package app.util3;

public final class Size {
    public static final Size ZERO = new Size(0, 0);
    public final int height;
    public final int width;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // Matches on the exact class rather than instanceof, and a null argument falls through to
        // false.
        if (obj != null && Size.class == obj.getClass()) {
            Size size = (Size) obj;
            return this.height == size.height && this.width == size.width;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as width*31 + height, so Size(2, 3) gives 65, and int overflow
        // simply wraps.
        return (this.width * 31) + this.height;
    }

    @Override
    public final String toString() {
        return "Size{width=" + this.width + ", height=" + this.height + '}';
    }
}
