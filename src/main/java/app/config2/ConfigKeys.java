/*
 * Gathers under one class the StringRes identifiers used as configuration keys: app, device,
 * market, product and broker identifiers, and the info, trade, futures and stock-option domains
 * with their UAT and site variants. Each constant copies its int from StringRes when the class
 * initializes.
 */
package app.config2;

import app.res.StringRes;

public final class ConfigKeys {

	public static final int appType = StringRes.apptype;
	public static final int deviceType = StringRes.devicetype;
	public static final int market = StringRes.market;
	public static final int appId = StringRes.appid;
	public static final int productType = StringRes.producttype;
	public static final int brokerId = StringRes.brokerID;
	public static final int infoDomain = StringRes.infoDomain;
	public static final int infoDomainUat = StringRes.infoDomainUAT;
	public static final int tradeDomain = StringRes.tradeDomain;
	public static final int tradeDomainUat = StringRes.tradeDomainUAT;
	public static final int tradeDomainSite = StringRes.tradeDomainSite;
	public static final int futuresDomain = StringRes.futuresDomain;
	public static final int futuresDomainUat = StringRes.futuresDomainUAT;
	public static final int futuresSiteId = StringRes.futuresSiteID;
	public static final int stockOptsDomain = StringRes.stockOptsDomain;
	public static final int stockOptsDomainUat = StringRes.stockOptsDomainUAT;
	public static final int stockOptsSiteId = StringRes.stockOptsSiteID;

}
