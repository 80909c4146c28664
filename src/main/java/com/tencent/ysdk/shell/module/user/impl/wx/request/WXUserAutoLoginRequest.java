/*
 * Builds and handles the HTTP request to /auth/wx_verify_login, which logs a WX user in again from
 * a stored openId, access token and refresh token. The constructor captures the tokens, flags and
 * handler. getUrl turns them, with channel, offer id and platform, into a query string and then
 * appends the shared base parameters from HttpRequest. Both outcomes are parsed into a
 * WXUserLoginResponse for the handler. setVisitorSwitch only counts if it is called before getUrl
 * builds the URL; otherwise visitor_switch is sent as -1.
 */
package com.tencent.ysdk.shell.module.user.impl.wx.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.libware.util.YSDKURLUtils;
import com.tencent.ysdk.shell.module.user.impl.YSDKPlatformGenerator;

public class WXUserAutoLoginRequest extends HttpRequest
{
	private static final String PATH = "/auth/wx_verify_login";

	private static final String PARAM_CHANNEL = "channel";
	private static final String PARAM_OFFERID = "offerid";
	private static final String PARAM_LOGIN_TYPE = "loginType";

	public static final String PARAM_PLATFORM_PF = "platform";
	private static final String PARAM_ACCESS_TOKEN = "atk";
	private static final String PARAM_REFRESH_TOKEN = "rtk";
	private static final String PARAM_CHECK_TOKEN = "isCheckATK";

	private static final String PARAM_REG_CHANNEL = "regChannel";

	private static final String PARAM_HOPE_SWITCH = "client_hope_switch";
	private static final String PARAM_VISITOR_SWITCH = "visitor_switch";

	private String mAccessToken = "";
	private String mRefreshToken = "";
	private String mOpenId = "";
	private String mRegChannel = "";
	/**
	 * The -1 defaults mark values not yet supplied. The constructor always overwrites
	 * mCheckTokenFlag and mLoginType, so mVisitorSwitch is the only one that can still be -1 when
	 * sent.
	 */
	private int mCheckTokenFlag = -1;
	private int mLoginType = -1;
	/**
	 * Holds 1 or 0, read once from the YSDK_ANTIADDICTION_SWITCH config at construction, so later
	 * changes to the switch do not reach this request.
	 */
	private int mHopeSwitch;
	private int mVisitorSwitch = -1;

	private HttpResponseHandler<WXUserLoginResponse> mResponseHandler;

	public WXUserAutoLoginRequest(int loginType, String openID, String accessToken,
			String refreshToken, String regChannel, int checkTokenFlag,
			HttpResponseHandler<WXUserLoginResponse> responseHandler)
	{
		super(PATH);

		mOpenId = openID;
		mAccessToken = accessToken;
		mRefreshToken = refreshToken;
		mResponseHandler = responseHandler;
		mCheckTokenFlag = checkTokenFlag;
		mRegChannel = regChannel;

		reportIMEI = true;
		mLoginType = loginType;
		mHopeSwitch = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0 ;
	}

	@Override
	protected String getUrl()
	{
		YSDKSystem ysdk = YSDKSystem.getInstance();
		StringBuilder sb = new StringBuilder();

		// String values pass through getUrlEncodeValue. isCheckATK and loginType are appended as
		// plain ints, and the two switch ints are turned into strings and then encoded.
		sb.append("?");
		sb.append(PARAM_CHANNEL).append("=").append(YSDKURLUtils.getUrlEncodeValue(ysdk.getChannelId()));
		sb.append("&");
		sb.append(PARAM_ACCESS_TOKEN).append("=").append(YSDKURLUtils.getUrlEncodeValue(mAccessToken));
		sb.append("&");
		sb.append(PARAM_OFFERID).append("=").append(YSDKURLUtils.getUrlEncodeValue(YSDKSystem.getInstance().getOfferId()));
		sb.append("&");
		sb.append(PARAM_REFRESH_TOKEN).append("=").append(YSDKURLUtils.getUrlEncodeValue(mRefreshToken));
		sb.append("&");
		sb.append(PARAM_REG_CHANNEL).append("=").append(YSDKURLUtils.getUrlEncodeValue(mRegChannel));
		sb.append("&");
		sb.append(PARAM_CHECK_TOKEN).append("=").append(mCheckTokenFlag);
		sb.append("&");
		sb.append(PARAM_LOGIN_TYPE).append("=").append(mLoginType);
		String platform = YSDKPlatformGenerator.getPlatformStr(ePlatform.WX);
		Logger.d("final platform:" + platform);
		sb.append("&");
		sb.append(PARAM_PLATFORM_PF).append("=").append(YSDKURLUtils.getUrlEncodeValue(platform));
		sb.append("&");
		sb.append(PARAM_HOPE_SWITCH).append("=").append(YSDKURLUtils.getUrlEncodeValue(String.valueOf(mHopeSwitch)));
		sb.append("&");
		sb.append(PARAM_VISITOR_SWITCH).append("=").append(YSDKURLUtils.getUrlEncodeValue(String.valueOf(mVisitorSwitch)));

		String baseParams = "";
		// If the shared parameters throw, an empty string is returned instead of a URL without
		// them.
		try
		{
			/** 根据渠道不同,获取基础参数 **/
			baseParams = getBaseParams(ePlatform.WX, mOpenId);

		} catch (Exception e)
		{
			e.printStackTrace();
			Logger.e("YSDK_DOCTOR", "获取URL通用参数异常");
			return "";
		}

		// The result is base URL +
		// "?channel=..&atk=..&offerid=..&rtk=..&regChannel=..&isCheckATK=..&loginType=..&platform=..&client_hope_switch=..&visitor_switch=.."
		// + the text from getBaseParams.
		String url = getBaseUrl();
		sb.append(baseParams);
		return url + sb.toString();
	}

	/**
	 * The response is parsed even when no handler was given; a null handler just drops it.
	 */
	@Override
	protected void onRequestSuccess(int statusCode, SafeJSONObject jsonResponse)
	{
		WXUserLoginResponse response = new WXUserLoginResponse();
		response.parseSuccessResponse(statusCode, jsonResponse);
		if (null != mResponseHandler)
		{
			mResponseHandler.onResponse(response);
		}
	}

	/**
	 * Failures reach the handler as the same response type, so the handler must inspect the parsed
	 * response to tell the outcomes apart.
	 */
	@Override
	protected void onRequestFailure(int statusCode, String content)
	{
		WXUserLoginResponse response = new WXUserLoginResponse();
		response.parseFailureResponse(statusCode, content);
		if (null != mResponseHandler)
		{
			mResponseHandler.onResponse(response);
		}
	}

	/**
	 * Replaces the -1 default of visitor_switch; it only takes effect if called before getUrl
	 * runs.
	 */
	public void setVisitorSwitch(int visitorSwitch) {
		mVisitorSwitch = visitorSwitch;
	}
}
