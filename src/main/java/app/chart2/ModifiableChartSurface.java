/*
 * Surface that takes touch modifiers through addModifier and removeModifier and exposes a
 * ModifierSurface.
 */
package app.chart2;

import app.component.ComponentGroup;
import app.component.ParentComponent;
import app.core.SurfaceHost;
import app.touch.modifier.TouchBinding;

public interface ModifiableChartSurface extends ComponentGroup, ParentComponent, SurfaceHost {
    void addModifier(TouchBinding view);

    ModifierSurface getModifierSurface();

    void removeModifier(TouchBinding view);
}
