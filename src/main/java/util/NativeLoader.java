/*
 * Skips System.loadLibrary for names already recorded, and a name is recorded only after its load
 * succeeds.
 */
package util;

import java.util.ArrayList;

public final class NativeLoader {
    public static final ArrayList<String> loadedLibraries = new ArrayList();

    public static void loadNative(String libraryName) {
        if (!loadedLibraries.contains(libraryName)) {
            System.loadLibrary(libraryName);
            loadedLibraries.add(libraryName);
        }
    }
}
