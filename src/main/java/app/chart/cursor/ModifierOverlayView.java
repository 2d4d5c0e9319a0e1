/*
 * Full-size view that OverlayModifier adds to the modifier surface. It draws nothing itself and
 * hands its canvas to the owner while the owner is enabled and visible.
 */
package app.chart.cursor;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import ui.layout.GravityLayoutParams;

public final class ModifierOverlayView extends View {

    public final OverlayModifier owner;

    public ModifierOverlayView(OverlayModifier owner, Context context) {
        super(context);
        this.owner = owner;
        // -1 is match parent in both directions, so the overlay covers the whole surface.
        setLayoutParams(new GravityLayoutParams(-1, -1));
        // setWillNotDraw(false) keeps onDraw from being skipped.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        OverlayModifier owner;
        if ((owner=this.owner).enabled && owner.visible) {
            owner.drawOverlay(canvas);
        }
    }

}
