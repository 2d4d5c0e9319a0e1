/*
 * Caches paints made from styles in SparseArrays keyed by a hash of the style and its options,
 * with subclasses building them through createFill and createStroke. Collisions are settled by
 * linear probing against parallel key arrays. Per-series paints sit in paintMap under a Counter,
 * and any paint displaced or removed there goes through releaseResource. dispose clears the caches
 * and series paints.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import core.Component;
import app.component.Disposable;

import util.Counter;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public abstract class StyleCache extends Component implements RenderStyleProvider {
    public static final RectF UNIT_RECT = new RectF(0, 0, 1, 1);
    public final SparseArray cache = new SparseArray();
    public final SparseArray strokeCache = new SparseArray();
    public final SparseArray fillCache = new SparseArray();
    public final HashMap paintMap = new HashMap();
    private final SparseArray fillKeys = new SparseArray();
    private final SparseArray strokeKeys = new SparseArray();

    @Override
    public void dispose() {
        // Series paints are released one by one before the map is cleared.
        Component.disposeAll(cache);
        Component.disposeAll(fillCache);
        Component.disposeAll(strokeCache);
        for (Disposable next : (Collection<Disposable>) paintMap.values()) {
            releaseResource(next);
        }
        paintMap.clear();
    }

    @Override
    public final FillPaint getStrokeStyleWithOpacity(StrokeStyle style, float f) {
        // The key list holds the style and the boxed opacity, so a slot matches only when
        // style.equals agrees. Starting from the hash, probing steps up by one past occupied slots
        // with other keys. If two styles both hash to 100, the second lands in 101.
        int hashCode = (style.hashCode() * 31) + (f != 0.0f ? Float.floatToIntBits(f) : 0);
        SparseArray sparseArray = fillCache;
        Object key = Arrays.asList(style, f);
        while (sparseArray.get(hashCode) != null && !key.equals(fillKeys.get(hashCode))) {
            hashCode++;
        }
        FillPaint strokePaint = (FillPaint) sparseArray.get(hashCode);
        // On a miss, the new paint is stored with its key at the free slot found by probing.
        if (strokePaint == null) {
            strokePaint = createFill(style, f);
            sparseArray.append(hashCode, strokePaint);
            fillKeys.put(hashCode, key);
        }
        return strokePaint;
    }

    @Override
    public final BrushRenderable getPaint(float f, FillStyle style, CoordinateMode coordinateMode) {
        // The hash folds in style, mode and opacity; the key list holds the same three, so probing
        // tells apart entries that share a hash.
        int hashCode = ((((style.hashCode() * 31) + coordinateMode.hashCode()) * 31) + (f != 0.0f ? Float.floatToIntBits(f) : 0));
        SparseArray sparseArray = strokeCache;
        Object key = Arrays.asList(style, coordinateMode, f);
        while (sparseArray.get(hashCode) != null && !key.equals(strokeKeys.get(hashCode))) {
            hashCode++;
        }
        BrushRenderable paint = (BrushRenderable) sparseArray.get(hashCode);
        if (paint == null) {
            paint = createStroke(f, style, coordinateMode);
            sparseArray.append(hashCode, paint);
            strokeKeys.put(hashCode, key);
        }
        return paint;
    }

    public abstract BrushRenderable createStroke(float f, FillStyle fillStyle, CoordinateMode coordinateMode);

    @Override
    public final FillPaint getStrokeStyle(StrokeStyle strokeStyle) {
        // Opacity 1 adds floatToIntBits(1f) to the hash, so it keys apart from other opacities.
        return getStrokeStyleWithOpacity(strokeStyle, 1);
    }

    @Override
    public final BrushRenderable getFillPaint(FillStyle fillStyle) {
        // Plain fill paints use opacity 1 and PerPrimitive mode.
        return getPaint(1, fillStyle, CoordinateMode.PerPrimitive);
    }

    @Override
    public final Disposable getSeriesPaint(Counter counter) {
        return (Disposable) paintMap.get(counter);
    }

    @Override
    public final void putSeriesPaint(Counter counter, SizedPaint paint) {
        // put returns the paint it replaced, or null, and that value goes to releaseResource.
        releaseResource((Disposable) paintMap.put(counter, paint));
    }

    public abstract FillPaint createFill(StrokeStyle style, float f);

    @Override
    public final BrushRenderable getPaint(FillStyle fillStyle, CoordinateMode coordinateMode) {
        return getPaint(1, fillStyle, coordinateMode);
    }

    @Override
    public final void removeSeriesPaint(Counter counter) {
        releaseResource((Disposable) paintMap.remove(counter));
    }

    @Override
    public final PaintProvider getBitmapPaint(Bitmap style) {
        // A bitmap paint with no region covers the unit rectangle from 0, 0 to 1, 1.
        return createBitmapPaint(style, UNIT_RECT);
    }

    /**
     * The paint the provider keeps under key when it is of the class and of width x height;
     * a kept paint of another size is dropped. Null when none fits (the caller makes one and
     * puts it under key).
     */
    public static Object getCachedPaint(RenderStyleProvider provider, Counter key, int width, int height, Class type) {
        Disposable kept = provider.getSeriesPaint(key);
        // isInstance is false for null, so a missing key falls through. A kept 200 x 100 paint
        // asked for at 200 x 120 is removed, and the call returns null.
        if (type.isInstance(kept) && ((SizedPaint) kept).getWidth() == width && ((SizedPaint) kept).getHeight() == height) {
            return kept;
        }
        if (kept != null) {
            provider.removeSeriesPaint(key);
        }
        return null;
    }
}
