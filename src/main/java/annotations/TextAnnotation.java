/*
 * Provides a text annotation view, built on a rotating layout, that takes part in chart attach,
 * service and theme lifecycles. attach applies services before attaching to the surface, so a
 * subclass's surface attach runs with services already handed over. detach removes the view from a
 * ViewGroup parent, and touch interception claims every gesture for this view.
 */
package annotations;

import android.view.MotionEvent;
import android.view.ViewGroup;

import component.AnimationTarget;
import core.ChartElement;
import ui.layout.RotatingLayout;
import app.render.TextStyle;
import component.ComponentHost;
import services.ServiceConsumer;
import theme.Theme;
import theme.ThemeConsumer;

public class TextAnnotation extends RotatingLayout
        implements
        AnimationTarget,
        ServiceConsumer,
        ChartElement,
        ThemeConsumer
{

    @Override
    public void attachToSurface() {
        throw null;
    }

    @Override
    public void applyServices(final ComponentHost services) {
        throw null;
    }

    /** Takes the services, then places itself on its surface. */
    @Override
    public final void attach(final ComponentHost services) {
        // Order matters: attachToSurface in subclasses such as AxisLabelAnnotation runs after
        // services are applied.
        applyServices(services);
        attachToSurface();
    }

    /** Leaves the view it was placed in. */
    @Override
    public final void detach() {
        // With no parent, or a parent that is not a ViewGroup, nothing happens, so repeating
        // detach has no effect.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public final boolean isAttached() {
        throw null;
    }

    @Override
    public final ComponentHost getServices() {
        // Returns null whether or not the view is attached.
        return null;
    }

    @Override
    public final void onThemeReady(final Theme appTheme) {
        appTheme.getTextAnnotationStyle();
        throw null;
    }

    // Text
    public final CharSequence getText() {
        throw null;
    }

    public final void setText(CharSequence value) {
        throw null;
    }

    public final TextStyle getFontStyle() {
        throw null;
    }

    public final void setFontStyle(TextStyle fontStyle) {
        throw null;
    }


    // Alignment

    public final int getTextGravity() {
        throw null;
    }

    public final void setTextGravity(int textGravity) {
        throw null;
    }

    public final boolean getCanEditText() {
        throw null;
    }

    public final void setCanEditText(boolean canEditText) {
        throw null;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true whatever the edit flag is, so touches go to this view's onTouchEvent and
        // never reach its children first.
        getCanEditText();
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
