/*
 * Checks that resource ids fixed in code resolve to the names they are meant to have, and that the
 * bundled raw configs name only the local machine as host. It also checks that each app theme
 * gives the shared theme attributes a value of the right kind. All lookups go through the
 * Resources of the Robolectric application.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first commit's hard-coded ids name the resources they were meant for, and the bundled configs stay local. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * One Resources instance serves every lookup in the class.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * Forms "type/entry", such as "color/transparent", so ids can be compared with readable names.
     */
    private String name(int id) {
        return res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
    }

    @Test
    public void pinnedIdsResolveToTheirNames() throws Exception {
        assertEquals("color/transparent", name(ColorRes.transparent));
        assertEquals("color/ThemeWhiteColor", name(ColorRes.ThemeWhiteColor));
        // The transparent colour resolves to 0, with all channels clear.
        assertEquals(0, res.getColor(ColorRes.transparent, null));
        assertEquals("id/view_tree_lifecycle_owner", name(app.resources3.ResourceIds.view_tree_lifecycle_owner));
        assertEquals("string/androidx_startup", name(app.startup.StartupIds.androidx_startup));
        // Every public field of ResourceIds must be a raw resource whose entry name equals the
        // field name.
        for (Field f : ResourceIds.class.getFields()) {
            assertEquals("raw/" + f.getName(), name(f.getInt(null)));
        }
    }

    @Test
    public void rawConfigsPointOnlyAtThisMachine() throws Exception {
        // Group 1 captures the host after an http or ws scheme, or after a Domain tag with an
        // optional scheme. It stops at '/', '<' or ':', so ports and paths are excluded.
        Pattern host = Pattern.compile("(?:https?://|wss?://|<(?:WS|G2FF|CCOGInfo)?Domain(?:UAT)?>(?:wss?://)?)([^/<:]+)");
        for (Field f : ResourceIds.class.getFields()) {
            String text;
            try (InputStream in = res.openRawResource(f.getInt(null))) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // An empty file would give no matches and pass the host check, so it fails here
            // instead.
            assertFalse(f.getName(), text.isEmpty());
            Matcher m = host.matcher(text);
            while (m.find()) assertEquals(f.getName(), "127.0.0.1", m.group(1));
        }
    }

    @Test
    public void everyAppThemeGivesTheThemeAttributesAValue() {
        // The six themes each get a fresh Theme, so one style cannot leak into the next.
        int[] themes = {ThemeRes.AppThemeBlack, ThemeRes.AppThemeWhite, ThemeRes.AppThemeBranchBlack,
                ThemeRes.AppThemeBranchWhite, ThemeRes.AppThemeBranchGold, ThemeRes.AppThemeBranchGreen};
        for (int themeId : themes) {
            Resources.Theme theme = res.newTheme();
            theme.applyStyle(themeId, true);
            TypedValue v = new TypedValue();
            // resolveRefs is true, so a reference is followed through to its final colour value.
            assertTrue(theme.resolveAttribute(ColorRes2.BGCOLOR_APPLICATION, v, true));
            assertTrue(v.type >= TypedValue.TYPE_FIRST_COLOR_INT && v.type <= TypedValue.TYPE_LAST_COLOR_INT);
            // The same TypedValue is reused; resourceId now comes from this lookup, which must
            // land on a drawable.
            assertTrue(theme.resolveAttribute(ColorRes2.IMG_BG_TITLE, v, true));
            assertEquals("drawable", res.getResourceTypeName(v.resourceId));
        }
    }
}
