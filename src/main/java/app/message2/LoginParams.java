/*
 * Plain data holder with no logic: userId is fixed at construction, while every other field is
 * public and mutable, starting null, false or zero, except delayUsed.
 */
package app.message2;

import app.lang.Language;
import app.model2.ThemeColor;

/**
 * One user's login request and saved login preferences.
 */
public final class LoginParams {

	public final String userId;
	public String password, pin, otp, token, tokenData, tokenDetail, errorText, extra, orderType, brokerId;
	public boolean autoLogin, rememberId, rememberPassword, keepSession, useBiometric, isNewUser, loginFlagA;
	public boolean showAgreement, showDataUsage;
	public boolean settingFlag1, settingFlag2, settingFlag3, settingFlag4, settingFlag5, settingFlag6, settingFlag7;
	/**
	 * Starts at Integer.MIN_VALUE rather than zero, so zero stays a distinct value.
	 */
	public int delayUsed = Integer.MIN_VALUE;
	public Language language;
	public ThemeColor theme;
	public String futuresToken, futuresTokenDeviceId, stockOptsToken, stockOptsTokenDeviceId;
	public int futuresTokenCreateTime, stockOptsTokenCreateTime;

	/**
	 * The only field the constructor sets; userId is final and cannot change afterwards.
	 */
	public LoginParams(String userId) {
		this.userId = userId;
	}
}
