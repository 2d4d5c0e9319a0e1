/*
 * Combined contract for a chart modifier: visitor, touch, theme, animation and render roles, plus
 * an id, its modifier surface and an enabled switch.
 */
package app.chart.modifiers;

import app.chart2.ModifierSurface;
import app.services.ComponentVisitor;
import app.touch.modifier.TouchModifier;
import component.AnimationTarget;
import app.render.RenderTarget;
import theme.ThemeConsumer;

public interface ModifierHost extends ComponentVisitor, TouchModifier, ThemeConsumer, AnimationTarget, RenderTarget {
	String getModifierId();

	ModifierSurface getModifierSurface();

	@Override
	boolean isEnabled();

	void setEnabled(boolean value);
}
