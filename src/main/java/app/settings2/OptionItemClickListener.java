/*
 * Forwards a tap on a settings list row to the settings fragment. If the tapped row's tag is a
 * SettingType, that type goes to showContent. A null view or a row with any other tag is ignored.
 */
package app.settings2;

import android.view.View;
import android.widget.AdapterView;

import app.ui5.SettingType;

public final class OptionItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        SettingsFragment fragment = this.fragment;
        if (view != null && view.getTag() instanceof SettingType) {
            fragment.showContent((SettingType) view.getTag());
        }
    }

    public final SettingsFragment fragment;

    public OptionItemClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
