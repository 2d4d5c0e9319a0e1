/*
 * When onEnd fires, it clears the host's pending request and then asks the host's content view to
 * lay itself out again.
 */
package app.cache;

public final class PendingLayoutRequest
  extends android.support.v4.media.ValueUtils
{
  public final DelegateHost host;
  
  public PendingLayoutRequest(DelegateHost paramDelegateHost)
  {
    this.host = paramDelegateHost;
  }
  
  @Override
  public final void onEnd()
  {
    DelegateHost localHost = this.host;
    localHost.pendingRequest = null;
    localHost.contentView.requestLayout();
  }
}
