package app.chart.modifiers;

import android.graphics.Paint;

import app.chart.cursor.CursorModifier;
import app.chart.cursor.CursorModifierGroup;
import observable.ObservableArrayList;
import theme.Theme;

/**
 * Axis modifier with a CursorModifier series handler and a CursorModifierGroup axis handler. It
 * applies the theme's rollover line stroke to paint and binds no Y axes.
 */
public final class PaintModifier extends AxisModifierBase {
    
    public final Paint paint = new Paint();
    public final boolean enabled3 = true;
    /** Axis cursor labels use the cursor format (else the axis' label format). */
    public boolean showFormatCursorLabel = true;
    
    public PaintModifier() {
        super(new CursorModifier(), new CursorModifierGroup(PaintModifier.class));
    }
    
    @Override
    public final void onThemeReady(Theme theme) {
        super.onThemeReady(theme);
        
        theme.getRolloverLineStyle().applyStroke(this.paint);
    }
    
    @Override
    public final ObservableArrayList getYAxesForSeries() {
        // With null, the base clears ySeries and never rebinds it, since null != null is false, so
        // yCursors keeps a null source.
        return null;
    }
    
}
