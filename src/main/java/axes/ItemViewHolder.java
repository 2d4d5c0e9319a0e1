package axes;

/**
 * Layout state of one axis item; the measured width never goes below minSize.
 */
public class ItemViewHolder {
    public int minSize;
}
