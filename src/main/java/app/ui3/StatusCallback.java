/*
 * Single-method callback that hands a ModuleId to onStatus.
 */
package app.ui3;

import app.model2.ModuleId;

public interface StatusCallback {
    void onStatus(ModuleId moduleId);
}
