/*
 * Callbacks through which the list reports a chosen broker and refresh requests.
 */
package app.brokerlist;

import app.message2.IconInfo;

public interface BrokerRowListener
{
    void onBrokerSelected(IconInfo broker);
    void onRefresh();
} // end interface
