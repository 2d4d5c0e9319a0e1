/*
 * Positions each visible child at an offset from an edge, as given by its GravityLayoutParams. It
 * then fixes a drawing order in which children are drawn group by group, lowest groupId first,
 * keeping index order inside a group. onLayout fills groupedChildren and copies it into
 * childOrder, which getChildDrawingOrder reads later, so the order is only as current as the last
 * layout pass.
 */
package ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.scichart.core.model.IntegerValues;

public class OrderedGroupLayout extends ViewGroup {
    /**
     * Child indices in drawing order, rebuilt by each onLayout.
     */
    public final IntegerValues childOrder = new IntegerValues();
    /**
     * Maps groupId to child indices and is kept between passes; groups are emptied after each
     * layout but stay in the array.
     */
    public final SparseArray groupedChildren = new SparseArray<>();

    public OrderedGroupLayout(Context context) {
        super(context);
        // Needed for the framework to call getChildDrawingOrder when drawing.
        this.setChildrenDrawingOrderEnabled(true);
    }

    public OrderedGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Hook for subclasses to change how a placed child is laid out; by default the child is laid
     * out at the given box.
     */
    public void layoutChild(View view, int left, int top, int right, int bottom)
    {
        view.layout(left, top, right, bottom);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = this.getChildCount();
        int realWidth = right - left;
        int realHeight = bottom - top;
        final SparseArray groupedChildren = this.groupedChildren;

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            // GONE children are neither placed nor added to a group, so childOrder then holds
            // fewer entries than there are children.
            if (child.getVisibility() != 8) {
                // The cast holds because checkLayoutParams accepts only GravityLayoutParams, so
                // the framework replaces other params through generateLayoutParams.
                final GravityLayoutParams layoutParams = (GravityLayoutParams)child.getLayoutParams();
                int alignX = layoutParams.modeX;
                int alignY = layoutParams.modeY;
                // MATCH_PARENT (-1) gives the full width; any other width uses the measured one.
                int childWidth = layoutParams.width != -1 ? child.getMeasuredWidth() : realWidth;
                int posX;
                int posY;
                boolean hasLeft = (alignX & 1) != 0;
                // Horizontal alignment comes from modeY bits 0-1: 0 puts the child's left edge at
                // the offset, 1 its centre, 2 its right edge. Offsets count from the left when
                // modeX bit 0 is set and from the right otherwise. Example: width 400, offsetX 50,
                // a child 100 wide, from the right and centred: posX = 400 - 50 - 50 = 300,
                // spanning 300-400 with its centre 50 from the right.
                switch(alignY & 3)
                {
                    default:
                        if (!hasLeft) {
                            posX = realWidth - layoutParams.offsetX;
                        } else {
                            posX = layoutParams.offsetX;
                        }
                        break;
                    case 1:
                        if (!hasLeft) {
                            posX = realWidth - layoutParams.offsetX - childWidth / 2;
                        } else {
                            posX = layoutParams.offsetX - childWidth / 2;
                        }
                        break;
                    case 2:
                        if (!hasLeft) {
                            posX = realWidth - layoutParams.offsetX - childWidth;
                        } else {
                            posX = layoutParams.offsetX - childWidth;
                        }
                        break;
                }

                int childHeight = layoutParams.height != -1 ? child.getMeasuredHeight() : realHeight;
                boolean hasTop = (alignX & 2) != 0;
                   // The same scheme applies vertically with modeY bits 2-3 (4 centres the child,
                   // 8 puts its bottom edge at the offset), and modeX bit 1 chooses top or bottom
                   // as the origin.
                   switch(alignY & 12)
                    {
                        default:
                            if (!hasTop)
                                posY = realHeight - layoutParams.offsetY;
                            else
                                posY = layoutParams.offsetY;
                            break;
                        case 4:
                            if (!hasTop)
                                posY = realHeight - layoutParams.offsetY - childHeight / 2;
                            else
                                posY = layoutParams.offsetY - childHeight / 2;
                            break;
                        case 8:
                            if (!hasTop)
                                posY = realHeight - layoutParams.offsetY - childHeight;
                            else
                                posY = layoutParams.offsetY - childHeight;
                            break;
                    }


                int groupId = layoutParams.groupId;
                // A new groupId gets an entry on first sight; SparseArray keeps keys sorted, so
                // groups are read back in ascending groupId.
                IntegerValues group = (IntegerValues)groupedChildren.get(groupId);
                if (group == null) {
                    group = new IntegerValues();
                    groupedChildren.append(groupId, group);
                }
                group.add(i);
                // The box keeps the child's own size, so a child may reach past this layout's
                // bounds or start at a negative position.
                this.layoutChild(child, posX, posY, posX + childWidth, posY + childHeight);
            }
        }

        IntegerValues order = this.childOrder;
        order.clear();
        // Groups are joined in key order and emptied for the next pass, and empty groups add
        // nothing. Example: children 0, 1 and 2 with groupIds 5, 0 and 5 give the order 1, 0, 2.
        int groupCount = groupedChildren.size();
        for(int i = 0; i < groupCount; ++i)
        {
            IntegerValues groupValue = (IntegerValues)groupedChildren.valueAt(i);
            order.add(groupValue.getItemsArray(), 0, groupValue.size());
            groupValue.clear();
        }
    }

    @Override
    public boolean checkLayoutParams(LayoutParams params) {
        return params instanceof GravityLayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT in both directions, with offsets 0 measured from the left and top.
        return new GravityLayoutParams(-2, -2);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GravityLayoutParams(this.getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams params) {
        return new GravityLayoutParams(params);
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int i) {
        IntegerValues values = this.childOrder;
        // The stored order is used only when its size equals childCount; otherwise, as before the
        // first layout or while a child is GONE, children are drawn in index order.
        if (values.size() == childCount)
            return values.get(i);
        else
            return i;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured unconstrained (UNSPECIFIED). This layout's own size ignores
        // them and comes only from the suggested minimum and the specs.
        this.measureChildren(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED));
        this.setMeasuredDimension(
                resolveSizeAndState(getSuggestedMinimumWidth(), widthMeasureSpec, 0),
                resolveSizeAndState(getSuggestedMinimumHeight(), heightMeasureSpec, 0)
        );
    }

}
