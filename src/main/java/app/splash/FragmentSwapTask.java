package app.splash;

import androidx.fragment.app.b0_2;
import androidx.fragment.app.c1_2;

import app.res.AnimationResources;
import app.res.IdRes;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

/**
 * Replaces whatever sits in IdRes.frame_Main with fragment. The old one is removed in its own
 * transaction, committed before the new one is built.
 */
public final class FragmentSwapTask
  implements Runnable
{
  public final RootBaseActivity activity;
  public final b0_2 fragment;
  public final Boolean animated;
  public final Boolean reverse;
  
  @Override
  public final void run()
  {
    c1_2 fragmentManager = this.activity.t();
    int containerId = IdRes.frame_Main;
    b0_2 currentFragment = fragmentManager.C(containerId);
    if (currentFragment != null)
    {
      androidx.fragment.app.a_2 removeTransaction = new androidx.fragment.app.a_2(fragmentManager);
      removeTransaction.j(currentFragment);
      removeTransaction.e(false);
    }
    // A null fragment only clears the container.
    if (this.fragment != null)
    {
      androidx.fragment.app.a_2 addTransaction = new androidx.fragment.app.a_2(fragmentManager);
      int enterAnim;
      int exitAnim;
      // animated wins over reverse, and reverse is read only when animated is false. Unboxing a
      // null Boolean here throws NullPointerException.
      if (this.animated)
      {
        enterAnim = AnimationResources.slide_in_left;
        exitAnim = AnimationResources.slide_out_right;
        addTransaction.l(enterAnim, exitAnim);
      }
      else if (this.reverse)
      {
        enterAnim = AnimationResources.slide_in_right;
        exitAnim = AnimationResources.slide_out_left;
        addTransaction.l(enterAnim, exitAnim);
      }
      addTransaction.c();
      addTransaction.f(containerId, this.fragment, (String) null, 1);
      addTransaction.e(false);
    }
  }
  
  public FragmentSwapTask(RootBaseActivity activity, b0_2 fragment, Boolean animated, Boolean reverse)
  {
    this.activity = activity;
    this.fragment = fragment;
    this.animated = animated;
    this.reverse = reverse;
  }
}
