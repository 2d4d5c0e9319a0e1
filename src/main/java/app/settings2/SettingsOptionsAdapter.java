/*
 * Builds the rows of the settings option list and tags each row with the SettingType at the same
 * index of the fragment's menuItems, which OptionItemClickListener reads back on tap. Only the
 * Logout row shows the option icon; every other row hides it. When the Logout row is drawn while
 * it is the checked item, the adapter moves the fragment's selection to the first menu item.
 */
package app.settings2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import app.res.ColorRes2;
import app.res.IdRes;
import app.ui5.SettingType;
import app.util.AppHelper;

public final class SettingsOptionsAdapter extends ArrayAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        SettingsFragment fragment = this.fragment;
        int itemCount = fragment.menuItems.size();
        ArrayList menuItems = fragment.menuItems;
        // The tag is written only while position is inside menuItems. A recycled view returned by
        // super.getView at a position past the end keeps its previous tag, and the Logout check
        // below reads that tag.
        if (itemCount > position) {
            view.setTag(menuItems.get(position));
        }

        ViewGroup group = (ViewGroup) view;
        if ((view.getTag() == null) || (!view.getTag().equals(SettingType.Logout))) {
            ImageView optionIconView = group.findViewById(IdRes.imgView_SettingsOptionsIcon);
            if (optionIconView != null) {
                optionIconView.setVisibility(View.GONE);
            }

        } else {
            ImageView optionIconView = group.findViewById(IdRes.imgView_SettingsOptionsIcon);
            if (optionIconView != null) {
                int logoutIcon = ColorRes2.DRAW_LOGOUT;
                optionIconView.setImageResource(AppHelper.getThemeResource(logoutIcon));
                optionIconView.setVisibility(View.VISIBLE);
            }
            // The parent must be a ListView, or this cast throws.
            ListView listView = (ListView) parent;
            // A checked Logout row redirects the selection. For example, with menuItems [A,
            // Logout] and Logout checked, selectedItem becomes A and A's content is shown. With an
            // empty menuItems, SettingType.None is used.
            if (listView.isItemChecked(position)) {
                SettingType firstItem;
                if (menuItems.size() > 0)
                    firstItem = (SettingType) menuItems.get(0);
                else
                    firstItem = SettingType.None;
                fragment.selectedItem = firstItem;
                fragment.showContent(firstItem);
            }
        }

        return view;
    }

    public final SettingsFragment fragment;

    public SettingsOptionsAdapter(SettingsFragment fragment, Activity context, int resource, int textViewResourceId, ArrayList objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }
}
