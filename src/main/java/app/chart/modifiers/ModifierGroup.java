/*
 * Composite modifier that holds child modifiers in a chart.axes.ModifierGroup and relays surface,
 * collection, render, value and theme events to them. Touch down and move reach each enabled child
 * in iteration order. A touch already marked handled is withheld from children that do not report
 * isAlwaysReceive. Children are initialized with the host after this group attaches. On detach,
 * they are detached before the group's own container.
 */
package app.chart.modifiers;

import app.chart2.ChartSurface;
import app.chart2.ModifierSurface;
import app.debug.RenderHolder;
import app.display.ValueViewModel;
import component.ComponentHost;
import app.services.ServiceContainer;
import app.touch.modifier.HitTestModifier;
import app.touch.modifier.TouchState;
import observable.CollectionChangedEventArgs;
import theme.Theme;

import java.util.Arrays;

public final class ModifierGroup extends BaseModifier implements HitTestModifier {
	public final String tag;
	/**
	 * Set in the constructor; DragModifierBase searches it for a sibling with the same id and
	 * class.
	 */
	public chart.axes.ModifierGroup modifiers;

	@Override
	public final void onRenderHolder(RenderHolder holder) {
		modifiers.onRenderHolder(holder);
	}

	@Override
	public final void onValueChanged(ValueViewModel changedViewModel) {
		modifiers.onValueChanged(changedViewModel);
	}

	@Override
	public final void onSurfaceReset(ChartSurface surface) {
		modifiers.onSurfaceReset(surface);
	}

	@Override
	public final void onSurfaceAttached(ChartSurface surface) {
		modifiers.onSurfaceAttached(surface);
	}

	@Override
	public final void onSurfaceChanged(ChartSurface surface) {
		modifiers.onSurfaceChanged(surface);
	}

	@Override
	public final void onSurfaceDetached(ChartSurface surface) {
		modifiers.onSurfaceDetached(surface);
	}

	@Override
	public final void onCollectionChanged(CollectionChangedEventArgs args) {
		modifiers.onCollectionChanged(args);
	}

	/**
	 * Enabling the group enables every child, but disabling it leaves the children unchanged,
	 * since setEnabled calls this hook only on enable.
	 */
	@Override
	public final void onEnable() {
		for (AxisModifier modifier : (Iterable<AxisModifier>) modifiers) {
			modifier.setEnabled(true);
		}
	}

	@Override
	public final void onThemeReady(Theme theme) {
		for (AxisModifier modifier : (Iterable<AxisModifier>) this.modifiers) {
			modifier.onThemeReady(theme);
		}
	}

	@Override
	public final void detach() {
		// Children are detached only while this container reports attached; the surface and
		// container are cleared in every case.
		ServiceContainer container = this.services;
		if (container.attached) {
			this.modifiers.detach();
		}

		this.surface = null;
		container.detach();
	}

	@Override
	public final void onTouchDown(TouchState touchState) {
		for (AxisModifier modifier : (Iterable<AxisModifier>) modifiers) {
			// A disabled child never receives the touch. An enabled one is skipped once the touch
			// state is marked handled, including by an earlier child, unless it reports
			// isAlwaysReceive.
			if (!modifier.isEnabled() || (!modifier.isAlwaysReceive() && touchState.isHandled)) {
				continue;
			}

			modifier.onTouchDown(touchState);
		}
	}

	@Override
	public final void onTouchMove(TouchState touchState) {
		for (AxisModifier modifier : (Iterable<AxisModifier>) modifiers) {
			if (!modifier.isEnabled() || (!modifier.isAlwaysReceive() && touchState.isHandled)) {
				continue;
			}

			modifier.onTouchMove(touchState);
		}
	}

	@Override
	public final void onItemAdded(CollectionChangedEventArgs args) {
		modifiers.onItemAdded(args);
	}

	@Override
	public final void onItemRemoved(CollectionChangedEventArgs args) {
		modifiers.onItemRemoved(args);
	}

	@Override
	public final void onItemReplaced(CollectionChangedEventArgs args) {
		modifiers.onItemReplaced(args);
	}

	@Override
	public final void onItemMoved(CollectionChangedEventArgs args) {
		modifiers.onItemMoved(args);
	}

	/**
	 * Starts with an empty child group. Any previous group would be detached, and the new one is
	 * initialized only if the container already reports attached.
	 */
	public ModifierGroup() {
		AxisModifier[] arrmodifiers = new AxisModifier[0];
		this.tag = "";
		chart.axes.ModifierGroup newAxis = new chart.axes.ModifierGroup(Arrays.asList(arrmodifiers));
		chart.axes.ModifierGroup oldAxis = this.modifiers;
		if (oldAxis != newAxis) {
			if (oldAxis != null) {
				oldAxis.detach();
			}

			this.modifiers = newAxis;
			if (this.services.attached) {
				newAxis.initialize(this.services, false);
			}
		}
	}

	@Override
	public final ModifierSurface getTransformContext() {
		return getModifierSurface();
	}

	@Override
	public final void attach(ComponentHost host) {
		// super.attach can call onThemeReady, which forwards the theme to the children before they
		// are initialized with the host.
		super.attach(host);
		// Children are initialized with the host only after super.attach, and only if the
		// container reports attached.
		if (services.attached) {
			modifiers.initialize(host, false);
		}
	}

	@Override
	public final String getGroupKey() {
		// The key is the empty tag set in the constructor.
		return this.tag;
	}
}
