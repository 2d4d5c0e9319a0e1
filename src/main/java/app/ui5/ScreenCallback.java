/*
 * Callbacks a screen host receives for busy state, cancel, dismiss, refresh, workspace changes,
 * module and page selection, and date changes.
 */
package app.ui5;

import app.action.BaseRecord;
import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;

import java.util.Date;

public interface ScreenCallback
{
    void setBusy(boolean busy);
    void onCancel();
    void onDismiss();
    void onRefresh();
    void setWorkspace(WorkspaceFragment content);
    void onModuleSelected(ModuleId module, BaseRecord context);
    void onPageOpened(PageId screen, PageMode mode, String title);
    void onDateChanged(Date date, boolean committed);
}
