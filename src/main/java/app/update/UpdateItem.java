package app.update;


import android.text.TextUtils;
import java.util.HashMap;

/**
 * The headers and params maps are final, but their contents can change.
 */
public final class UpdateItem {
    public final String name;
    public boolean valid = true;
    public String url = null;
    public String md5 = null;
    public final HashMap<String , String> headers = new HashMap<>();
    public final HashMap<String , String> params = new HashMap<>();

    public UpdateItem() {
        this.name = "";
    }

    public UpdateItem(String name) {
        // When TextUtils.isEmpty accepts the name, it is replaced with an empty string.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        this.name = name;
    }
}
