/*
 * Combines a selection-clearing modifier and a multi-mode hit tester into one HitTestModifier, run
 * in that order. attach and detach are passed to every member, and both hit-test calls run the
 * members in list order, stopping at the first one that sets handled. The attached flag only
 * records whether the composite itself was last attached or detached.
 */
package app.chart.hittest;

import java.util.ArrayList;

import component.ComponentHost;

public final class CompositeHitTester implements HitTestModifier {
    public final ArrayList<HitTestModifier> modifiers = new ArrayList<>();
    public boolean attached;

    public CompositeHitTester(ClearSelectionModifier cleaner, MultiModeHitTester multiHitModifier) {
        modifiers.add(cleaner);
        modifiers.add(multiHitModifier);
    }

    @Override
    public final void attach(ComponentHost componentHost) {
        final ArrayList<HitTestModifier> modifiers = this.modifiers;
        for (int i = 0, count = modifiers.size(); i < count; i++) {
            modifiers.get(i).attach(componentHost);
        }
        attached = true;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public final void hitTestRange(HitTestInfo hitTestInfo) {
        // An info already handled on entry is left untouched and no member is called.
        if (!hitTestInfo.handled) {
            final ArrayList<HitTestModifier> modifiers = this.modifiers;
            for (int i = 0, count = modifiers.size(); i < count; i++) {
                modifiers.get(i).hitTestRange(hitTestInfo);
                // Later members never see a hit an earlier one claimed; the clearing modifier
                // never sets handled, so the second member runs whenever handled was false on
                // entry.
                if (hitTestInfo.handled) {
                    break;
                }
            }
        }
    }

    @Override
    public final void hitTest(HitTestInfo hitTestInfo) {
        if (!hitTestInfo.handled) {
            final ArrayList<HitTestModifier> modifiers = this.modifiers;
            for (int i = 0, count = modifiers.size(); i < count; i++) {
                modifiers.get(i).hitTest(hitTestInfo);
                if (hitTestInfo.handled) {
                    break;
                }
            }
        }
    }

    @Override
    public final void detach() {
        final ArrayList<HitTestModifier> modifiers = this.modifiers;
        for (int i = 0, count = modifiers.size(); i < count; i++) {
            modifiers.get(i).detach();
        }
        attached = false;
    }
}
