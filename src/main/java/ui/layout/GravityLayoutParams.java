/*
 * Layout params that place a child at an offset from one edge of its parent. They carry an
 * alignment for each axis and a groupId that OrderedGroupLayout uses for drawing order.
 */
package ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class GravityLayoutParams extends ViewGroup.LayoutParams
{
    public int offsetX;
    public int offsetY;
    // bit 1: offsetX is measured from the left, bit 2: offsetY is measured from the top
    public int modeX;
    // bits 0-1: horizontal alignment, bits 2-3: vertical alignment
    public int modeY;
    public int groupId = 0;

    public GravityLayoutParams(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GravityLayoutParams(int width, int height)
    {
        // Sets both offsets to 0 through the setters, leaving modeX 3 (left and top) and modeY 0.
        // The other constructors leave modeX 0, so their offsets count from the right and bottom.
        super(width, height);
        this.setOffsetX(0);
        setOffsetY(0);
    }

    public GravityLayoutParams(ViewGroup.LayoutParams source)
    {
        super(source);
    }



    public final void setOffsetX(int offset) {
        this.offsetX = offset;
        this.modeX = (this.modeX & 2) | 1;
        this.modeY &= 0xC;
    }

    /**
     * mode is ORed in unmasked and should use only bits 0-1: 1 centres the child on the offset, 2
     * puts its right edge there.
     */
    public final void setOffsetXAndMode(int offset, int mode) {
        this.offsetX = offset;
        modeX = (this.modeX & 2) | 1;
        modeY = (this.modeY & 0xC) | mode;
    }

    public final void setOffsetY(int offset) {
        this.offsetY = offset;
        modeX = (modeX & 1) | 2;
        modeY &= 3;
    }

    public final void setOffsetYAndMode(int offset, int mode) {
        this.offsetY = offset;
        modeX = (modeX & 1) | 2;
        modeY = (modeY & 3) | mode;
    }
}
