/*
 * Immutable label padding plus gravity, compared and hashed by value.
 */
package chart.axis;

public final class LabelPadding {
    public final int gravity;
    public final int leftPadding;
    public final int topPadding;
    public final int rightPadding;
    public final int bottomPadding;

    public LabelPadding() {

        // Every instance gets the same values: gravity 17, 5 on the left and right, 0 on the top
        // and bottom.
        this.gravity = 17;
        this.leftPadding = 5;
        this.topPadding = 0;
        this.rightPadding = 5;
        this.bottomPadding = 0;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {

            return true;
        }

        // Needs an exact class match; a null or any other type is unequal.
        if (o == null || LabelPadding.class != o.getClass()) {

            return false;
        }

        LabelPadding that = (LabelPadding) o;

        return gravity == that.gravity
                && leftPadding == that.leftPadding
                && topPadding == that.topPadding
                && rightPadding == that.rightPadding
                && bottomPadding == that.bottomPadding;
    }

    @Override
    public int hashCode() {

        // A 31-multiplier hash over all five fields, the same fields equals compares.
        return (((((gravity * 31) + leftPadding) * 31) + topPadding) * 31 + rightPadding) * 31 + bottomPadding;
    }
}
