/*
 * Runnable that updates a fragment's widgets by mode. Mode 0 stores the text as the underlying
 * button's tag and applies the given visibility; any other mode sets the query button's text and
 * the query icon's visibility.
 */
package app.select;

import android.view.View;
import android.widget.ImageView;

import app.portfolio.DerivViewHolder;
import app.res.StringRes;
import app.stocktable.AutoPortfolioView;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/**
 * 텍스트 업데이트
 */
public final class TextUpdateAction implements Runnable
{
  public final int               mode;
  public final int               visibility;
  public final String            text;
  public final WorkspaceFragment owner;
  
  public TextUpdateAction(WorkspaceFragment owner, String text, int visibility, int mode)
  {
    this.mode       = mode;
    this.owner      = owner;
    this.text       = text;
    this.visibility = visibility;
 }
  
  @Override
  public final void run()
  {
    DerivViewHolder views;
    ImageView i;
    View view;

    switch(mode)
    {
    default:
      {
        views = ((AutoPortfolioView)owner).views;
        i     = views.queryIcon;
        // With an icon present the fallback label is empty, and without one it is the query string
        // resource; a non-null text is used instead of either.
        final String label = (i!=null) ? "" : AppHelper.getStringRes(StringRes.LBL_QUERY);
        if(views.queryButton!=null) views.queryButton.setText( (text==null) ? label : text );
        // Any positive visibility hides the icon with GONE; zero or a negative value shows it.
        if(i!=null) i.setVisibility( (visibility > 0) ? View.GONE : View.VISIBLE );
      }
      break;
    case 0:
      view = ((TLogFragment)owner).views.underlyingButton;
      if(view!=null)
      {
        view.setTag(text);
        view.setVisibility(visibility);
      }
      break;
    }
  }
}
