/*
 * With rotationAngle 0, children are stretched over the padded area; otherwise they are centred in
 * it at their measured size. During measuring, each visible child is turned about its own centre
 * by rotationAngle. The measured size is the largest child plus padding, and no smaller than the
 * suggested minimum.
 */
package ui.layout;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import util.MainThread;

public class RotatingLayout extends ViewGroup {
    /**
     * Degrees, as passed to View.setRotation; copied to the children in onMeasure.
     */
    public float rotationAngle;
    protected RotatingLayout() {
        super(null);
    }

    public final float getRotationAngle()
    {
        return this.rotationAngle;
    }

    public final void setRotationAngle(float value)
    {
        // Setting the same value again does nothing.
        if (this.rotationAngle == value)
            return;

        this.rotationAngle = value;
        MainThread.runOnMainThread(null);

    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children without params fill the layout.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        this.getWidth();
        this.getHeight();
        throw null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        this.getWidth();
        this.getHeight();
        throw null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        // Space inside the padding: left 0, right 300 and 10 px of padding on each side give 280.
        int realWidthW = right - paddingRight - (left + paddingLeft);
        int realHeightW = bottom - paddingBottom - (top + paddingTop);
        float angle = rotationAngle;
        int childCount = this.getChildCount();
        int child;
        View childView;
        int centerX;
        int centerY;
        int width;
        int height;
        // Unrotated: every non-GONE child gets the whole padded area, whatever its measured size.
        if (!(angle != 0f)) {
            child = 0;

            for(int incrementedY = childCount; child < incrementedY; ++child) {
                childView = this.getChildAt(child);
                if (childView.getVisibility() != 8)
                    childView.layout(paddingLeft, paddingTop, paddingLeft + realWidthW, paddingTop + realHeightW);
            }
            return;
        }
        // rotated children are centred in the padded area
        int halfWidth = realWidthW / 2;
        // Integer halves: with 280 px of room and 10 px of left padding the centre is at 150, so a
        // child measured 100 wide spans 100-200.
        int halfHeight = realHeightW / 2;
        centerX = paddingLeft + halfWidth;
        centerY = paddingTop + halfHeight;
        child = 0;
        for (int count = childCount; child < count; ++child) {
            childView = this.getChildAt(child);
            if (childView.getVisibility() != 8) {
                width = childView.getMeasuredWidth();
                height = childView.getMeasuredHeight();
                // Halving truncates, so an odd size loses a pixel: a child 101 wide gets 50 on
                // each side, a 100 px box.
                width /= 2;
                height /= 2;

                childView.layout(centerX - width, centerY - height, width + centerX, height + centerY);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = this.getChildCount();
        int maximumMeasuredWidth = 0;
        int maximumMeasuredHeight = 0;
        int childState = 0;
        int childIndex = 0;

        for (int i = 0; i < childCount; i++) {
            // childIndex advances in step with i, so it always equals i.
            View childView = this.getChildAt(childIndex);
            if (childView.getVisibility() != 8) {
                // measureChild takes this layout's padding off the specs.
                this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                int curWidth = childView.getMeasuredWidth();
                int curHeight = childView.getMeasuredHeight();
                maximumMeasuredWidth = Math.max(maximumMeasuredWidth, curWidth);
                maximumMeasuredHeight = Math.max(maximumMeasuredHeight, curHeight);
                childState = View.combineMeasuredStates(childState, childView.getMeasuredState());
                // The pivot sits at the child's integer centre, which matches the centre of the
                // box onLayout gives a rotated child.
                childView.setPivotX((float)(curWidth / 2));
                childView.setPivotY((float)(curHeight / 2));
                childView.setRotation((float)this.rotationAngle);

            }

            ++childIndex;
        }

        // Example: children 120 and 80 wide with 8 px of padding on each side give 136, unless the
        // suggested minimum is larger.
        maximumMeasuredHeight = Math.max(maximumMeasuredHeight + this.getPaddingTop() + this.getPaddingBottom(), this.getSuggestedMinimumHeight());
        maximumMeasuredWidth = Math.max(maximumMeasuredWidth + this.getPaddingLeft() + this.getPaddingRight(), this.getSuggestedMinimumWidth());
        maximumMeasuredWidth = View.resolveSizeAndState(maximumMeasuredWidth, widthMeasureSpec, childState);
        // The height state is shifted by 16 bits, as resolveSizeAndState expects for height.
        maximumMeasuredHeight = View.resolveSizeAndState(maximumMeasuredHeight, heightMeasureSpec, childState << 16);
        if (this.rotationAngle != 0f) {
            throw null;
        }

        this.setMeasuredDimension(maximumMeasuredWidth, maximumMeasuredHeight);

    }

}
