/*
 * Single-mode selector that shows a list of string labels in a left column only. When a new index
 * is selected in onItemSelected, the owner clears its trade logs, rebuilds its table and shows the
 * chosen day label. For any index other than 0 it also requests that day's page while the loading
 * view is shown. Whenever an owner is set, every selection then schedules the overlay dialog's
 * dismissal after the owner's delay.
 */
package app.select;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.gateway.UiTask;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.util.AppHelper;

public final class ListSelector extends SelectorLayout
{
  // --------------------------------------------------------------------------
  public TLogFragment owner = null;
  
  @Override
  public final void onItemSelected(View v)
  {
    if(owner != null)
    {
      // Bounds are checked against the owner's dayLabels, not items; an index outside them skips
      // the reload but still schedules the dialog dismissal.
      int index = selectedIndex;
      if(index >= 0 && index < owner.dayLabels.size())
      {
        if(owner.tLogIndex != index)
        {
          // 1. 날짜 변경된 경우...
          owner.tLogIndex = index;
          owner.prevTLogQuote.clearTradeLogs();
          // 테이블 초기화
          owner.refreshTable();
          // 날짜 표시
          owner.showText(owner.views.selectDayLabel, owner.dayLabels.get(owner.tLogIndex));
          AppHelper.runOnUiThread(new UiTask(15, owner));
          // Index 0 makes no page request here; for any other index loading stays on until the
          // request ends, and is turned off at once if requestTLogPage reports it did not start.
          boolean isToday = owner.tLogIndex == 0;
          if(!isToday)
          {
            // 날짜 선택에 의한 매매조회 시작 -> 완료 까지 로딩 활성화 상태 유지
            owner.postLoading(true);
            boolean started = owner.requestTLogPage();
            if(!started)
            {
              owner.postLoading(false);
            }
          }
        }
      }
      // 2. 오버레이 다이얼로그 지연 제거
      postDelayed(new DelayedAction(owner, DelayedAction.DISMISS_DIALOG), owner.dismissDelay);
    }
  }

  
  // --------------------------------------------------------------------------
  public final ArrayList items = new ArrayList();
  /**
   * Index of the single selected row; setSelectedItem stores it unchecked, while selectLeft keeps
   * it only when it lies within items.
   */
  public int selectedIndex = 0;
  
  // --------------------------------------------------------------------------
  public ListSelector(Activity context)
  {
    super(context);
    setMode(SelectMode.Single);
  }
  
  @Override
  public int getLeftSize()
  {
    return items.size();
  }

  @Override
  public int getRightSize()
  {
    // There is no right column: it has zero rows and empty labels, is never selected, and
    // selectRight and clearSelection do nothing.
    return 0;
  }

  @Override
  public final String getLeftLabel(int index)
  {
    if(index >= 0 && index < items.size())
    {
      return (String)items.get(index);
    }
    return "";
  }

  @Override
  public final String getRightLabel(int index)
  {
    return "";
  }
  
  @Override
  public final boolean isLeftSelected(int index)
  {
    synchronized(items)
    {
      if((index >= 0 && index <= items.size()))
      {
        return (selectedIndex == index);
      }
    }
    return false;
  }

  @Override
  public final boolean isRightSelected(int index)
  {
    return false;
  }

  @Override
  public final void selectLeft(int index)
  {
    if(index >= 0 && index < items.size())
    {
      selectedIndex = index;
    }
  }

  @Override
  public final void selectRight(int index)
  {
    // nothing
  }
  
  @Override
  public final void clearSelection()
  {
    // nothing
  }

  @Override
  public float getLeftWidthRatio()
  {
    return 1f;
  }

  // --------------------------------------------------------------------------
  public void setItems(ArrayList items)
  {
    // The list is replaced under the items lock that isLeftSelected also takes, and a null or
    // empty argument leaves it empty; refresh runs after the lock is released.
    synchronized(this.items)
    {
      this.items.clear();
      if(items != null && items.size() > 0)
      {
        this.items.addAll(items);
      }
    }
    refresh();
  }
  
  public void setSelectedItem(int index)
  {
    selectedIndex = index;
    refresh();
  }

}
