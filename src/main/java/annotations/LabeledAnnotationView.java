/*
 * An annotation built on ClippedLineView that also produces a text label for its position on the
 * axis returned by getUsedAxis. After each geometry update it takes x1 or y1 depending on whether
 * that axis is flipped, keeps a CursorLabelProvider for the value in labelTick, and stores the
 * text from the formatter property in labelValueProp. Subclasses supply that axis and a label
 * style, and lifecycle, theme and invalidation calls first run the base behaviour.
 */
package annotations;

import android.content.Context;

import app.cache.ListHolder;
import app.cache.MultiListener;
import app.render.StrokeStyle;
import charting.ChartAxis;
import chart.axis.AxisContext;
import chart.axis.CursorLabelProvider;
import component.ComponentHost;
import components.ComponentLifecycle;
import rendering.Property;
import theme.Theme;
import util.MainThread;

public abstract class LabeledAnnotationView extends ClippedLineView {

    public static final int DEFAULT_FLAG;

    /**
     * Reused across geometry updates while it still belongs to the used axis; replaced when the
     * used axis changes.
     */
    public CursorLabelProvider labelTick;

    /**
     * Defaults to an AxisValueFormatter; with a null formatter label text stops being updated.
     */
    public final Property formatterProp =
        new Property(new MultiListener(14, this), new AxisValueFormatter());
    public final Property labelValueProp =
        new Property(new android.support.v4.media.session.MultiCallback(17, this));

    /**
     * The list of children is observed through childListener, which is registered in the
     * constructor.
     */
    public final AnnotationList children;
    public final ListHolder childListener;

    static {
        DEFAULT_FLAG = 0;
    }

    public LabeledAnnotationView(Context context)
    {
        super(context);

        this.children = new AnnotationList();

        this.childListener = new ListHolder(18, this);

        this.children.addObserver(this.childListener);
    }

    public abstract Alignment createLabelStyle();

    public abstract AxisContext getUsedAxis();

    @Override
    public final void applyStroke(StrokeStyle stroke) {

        super.applyStroke(stroke);
    }

    @Override
    public final void applyServices(ComponentHost coreServices) {
        super.applyServices(coreServices);

        this.getServices();

        if (this.children.size() > 0)
            throw new NullPointerException();
    }

    @Override
    public final void onAnnotationStart() {
        if (this.services.attached) {
            AnnotationList children = this.children;

            if (children.size() > 0) {
                ((ComponentLifecycle) children.get(0)).onDetach();
                throw new NullPointerException();
            }

            this.getServices();

            if (children.size() > 0)
                throw new NullPointerException();
        }
    }

    @Override
    public final void onAnnotationEnd() {
        if (this.services.attached) {
            AnnotationList children = this.children;

            if (children.size() > 0) {
                ((ComponentLifecycle) children.get(0)).onDetach();
                throw new NullPointerException();
            }

            this.getServices();

            if (children.size() > 0)
                throw new NullPointerException();
        }
    }

    @Override
    public final void updateGeometry(ChartAxis chartAxis, ChartAxis chartAxis2) {
        // The base update runs first so the line geometry is current before the label value is
        // taken.
        super.updateGeometry(chartAxis, chartAxis2);

        AxisContext usedAxis = this.getUsedAxis();

        Comparable x1;

        // A flipped used axis labels x1, otherwise y1 is labelled.
        if (usedAxis.isFlipped())
            x1 = this.getX1();
        else
            x1 = this.getY1();

        CursorLabelProvider axisTick = this.labelTick;

        // A new provider is built when there is none or it belongs to another axis, compared by
        // identity; otherwise the existing one is updated with setValue.
        if (axisTick == null || axisTick.axis != usedAxis) {
            this.labelTick = usedAxis.toDataValue(x1);
        } else {
            axisTick.setValue(x1);
        }

        LabelProvider formatter = this.getFormattedLabelValueProvider();

        // Without a formatter the previous label text is kept.
        if (formatter != null) {
            CharSequence text = formatter.format(this.labelTick);
            this.labelValueProp.update(text);
        }
    }

    @Override
    public final void onThemeReady(Theme theme)
    {
        // The base theme handling runs first so grip style and any parent theme values are
        // applied.
        super.onThemeReady(theme);

        AnnotationList children = this.children;

        if (children.size() > 0) {
            theme.getTextAnnotationStyle();
            throw new NullPointerException();
        }
    }

    @Override
    public final void invalidateSelf()
    {
        super.invalidateSelf();

        AnnotationList l = this.children;
        int size = l.size();

        for (int i = 0; i < size; i++)
            MainThread.runOnMainThread(null);
    }

    @Override
    public final void invalidateAdorners()
    {
        super.invalidateAdorners();

        AnnotationList children = this.children;
        int size = children.size();

        for (int i = 0; i < size; i++)
            MainThread.runOnMainThread(null);
    }

    @Override
    public final void onDetach()
    {
        AnnotationList l = this.children;

        if (l.size() > 0) {
            ((ComponentLifecycle) l.get(0)).onDetach();
            throw new NullPointerException();
        }

        super.onDetach();
    }

    public final LabelProvider getFormattedLabelValueProvider() {
        // Casts the raw property value, so a value of another type fails here.
        return (LabelProvider) formatterProp.value;
    }

    public final CharSequence getLabelValue() {
        return (CharSequence) labelValueProp.value;
    }

    public final void setFormattedLabelValueProvider(LabelProvider formatter) {
          formatterProp.set(formatter);
    }

    public final void setLabelValue(CharSequence labelValue) {
        labelValueProp.set(labelValue);
    }
}
