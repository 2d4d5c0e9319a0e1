/*
 * Tracks which modifiers are bound to which chart surfaces. It keeps one TouchBinding per
 * modifier, a list of bound modifiers per surface, and a static list of every bound hit-test
 * modifier, which is used for group lookups. Binding a modifier first unbinds it, so it sits on at
 * most one surface at a time.
 */
package app.touch.modifier;

import app.chart2.ModifiableChartSurface;
import app.util.DemoModeContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class TouchBindingManager implements TouchBindingService {
    /**
     * Shared by all managers; TouchBinding scans it to find group members.
     */
    public static final ArrayList<HitTestModifier> allModifiers = new ArrayList<>();

    public final HashMap<ModifiableChartSurface, List<TouchModifier>> bindingsBySource = new HashMap<>();
    public final HashMap<TouchModifier, TouchBinding> bindingsByModifier = new HashMap<>();
    public final ArrayList<HitTestModifier> hitList = new ArrayList<>();

    @Override
    public final void unbind(TouchModifier modifier) {
        HashMap<TouchModifier, TouchBinding> currentBindings = bindingsByModifier;
        TouchBinding binding = currentBindings.get(modifier);
        if (binding != null) {
            TouchBinding existingBinding = currentBindings.get(modifier);
            currentBindings.remove(modifier);
            existingBinding.source.removeModifier(existingBinding);

            if (modifier instanceof HitTestModifier) {
                List<HitTestModifier> all = allModifiers;
                all.remove(modifier);
            }

            HashMap<ModifiableChartSurface, List<TouchModifier>> bySource = bindingsBySource;
            ModifiableChartSurface source = binding.source;
            List<TouchModifier> bound = bySource.get(source);

            // bind records the modifier under its source together with its binding, so bound is
            // found here. A surface with no modifiers left is dropped from the map.
            bound.remove(modifier);

            if (bound.isEmpty()) bySource.remove(source);
        }
    }

    @Override
    public final void bind(ModifiableChartSurface source, TouchModifier modifier) {
        DemoModeContent.requireNonNull(source, "source is null");

        // Unbinding first detaches any earlier binding from its old surface and keeps allModifiers
        // free of duplicates.
        unbind(modifier);

        TouchBinding binding = new TouchBinding(this, source, modifier);
        source.addModifier(binding);
        bindingsByModifier.put(modifier, binding);

        List<TouchModifier> bound = bindingsBySource.get(source);
        if (bound == null) {
            bound = new LinkedList<>();
            bindingsBySource.put(source, bound);
        }
        bound.add(modifier);

        if (modifier instanceof HitTestModifier) {
            List<HitTestModifier> all = allModifiers;
            all.add((HitTestModifier) modifier);
        }
    }
}
