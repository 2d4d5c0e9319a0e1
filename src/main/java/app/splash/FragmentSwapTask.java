/*
 * Replaces whatever fragment sits in the activity's main frame with a given one, packaged as a
 * Runnable so it can be posted. The old fragment is removed in its own transaction, with no
 * back-stack entry. The new one is then added in a second transaction that is put on the back
 * stack, so popping back removes the new fragment but does not bring the old one back.
 */
package app.splash;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.AnimationResources;
import app.res.IdRes;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

public final class FragmentSwapTask
  implements Runnable
{
  public final RootBaseActivity activity;
  public final Fragment fragment;
  public final Boolean animated;
  public final Boolean reverse;
  
  @Override
  public final void run()
  {
    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
    int containerId = IdRes.frame_Main;
    Fragment currentFragment = fragmentManager.findFragmentById(containerId);
    if (currentFragment != null)
    {
      FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
      removeTransaction.remove(currentFragment);
      removeTransaction.commit();
    }
    // With a null fragment only the removal runs, leaving the frame empty.
    if (this.fragment != null)
    {
      FragmentTransaction addTransaction = fragmentManager.beginTransaction();
      int enterAnim;
      int exitAnim;
      // animated wins over reverse; when both are false no custom animations are set. Both are
      // unboxed here, so neither may be null.
      if (this.animated)
      {
        enterAnim = AnimationResources.slide_in_left;
        exitAnim = AnimationResources.slide_out_right;
        addTransaction.setCustomAnimations(enterAnim, exitAnim);
      }
      else if (this.reverse)
      {
        enterAnim = AnimationResources.slide_in_right;
        exitAnim = AnimationResources.slide_out_left;
        addTransaction.setCustomAnimations(enterAnim, exitAnim);
      }
      addTransaction.addToBackStack(null);
      addTransaction.add(containerId, this.fragment, (String) null);
      addTransaction.commit();
    }
  }
  
  public FragmentSwapTask(RootBaseActivity activity, Fragment fragment, Boolean animated, Boolean reverse)
  {
    this.activity = activity;
    this.fragment = fragment;
    this.animated = animated;
    this.reverse = reverse;
  }
}
