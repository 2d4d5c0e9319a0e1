/*
 * Stroke style built with zero width and antialiasing off, so isVisible returns false. Because the
 * class is final, its protected constructor limits creation to the app.render package. equals
 * checks identity, then exact class, then the inherited antialias, width and dash fields.
 */
package app.render;

public final class NullStrokeStyle extends StrokeStyle {

    /**
     * Zero width and no antialiasing, so the inherited width check is false and isVisible() returns false.
     */
    protected NullStrokeStyle() {
        super(false, 0);
    }

    @Override
    public final int getColor() {
        throw null;
    }

    @Override
    public final boolean isVisible(){
        if (super.isVisible()) {
            throw null;
        }
        return false;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        } else {
            NullStrokeStyle style = (NullStrokeStyle) obj;
            throw null;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = super.hashCode();
        throw null;
    }
}
