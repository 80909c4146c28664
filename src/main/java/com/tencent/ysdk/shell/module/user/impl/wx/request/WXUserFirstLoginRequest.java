/*
 * Builds and handles the HTTP request to /auth/wx_verify_code, which turns a WX code into a login.
 * The constructor stores the code, login type and handler. getUrl joins them with channel, offer
 * id, platform string and the anti-addiction switch into a query string, then appends the shared
 * base parameters. Success and failure are both parsed into a WXUserLoginResponse and passed to
 * the handler if one was given.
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

public class WXUserFirstLoginRequest extends HttpRequest
{
	private static final String PATH = "/auth/wx_verify_code";

	private static final String PARAM_CHANNEL = "channel";
	private static final String PARAM_WX_CODE = "code";
	private static final String PARAM_OFFERID = "offerid";
	private static final String PARAM_LOGIN_TYPE = "loginType";

	public static final String PARAM_PLATFORM_PF = "platform";

	private static final String PARAM_HOPE_SWITCH = "client_hope_switch";
	private static final String PARAM_VISITOR_SWITCH = "visitor_switch";

	private String mGrantType = "";
	private String mWXCode = "";
	private int mLoginType = -1;
	/**
	 * Holds 1 or 0, taken once from the YSDK_ANTIADDICTION_SWITCH config when the request is
	 * constructed.
	 */
	private int mHopeSwitch;

	private HttpResponseHandler<WXUserLoginResponse> mResponseHandler;

	public WXUserFirstLoginRequest(String grantType, String wxCode, int loginType,
								   HttpResponseHandler<WXUserLoginResponse> responseHandler)
	{
		super(PATH);

		mGrantType = grantType;
		mWXCode = wxCode;
		mResponseHandler = responseHandler;

		reportIMEI = true;
		mLoginType = loginType;
		mHopeSwitch = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0 ;
	}

	@Override
	protected String getUrl()
	{
		YSDKSystem ysdk = YSDKSystem.getInstance();
		StringBuilder sb = new StringBuilder();

		// The query starts with "?" and joins pairs with "&". The shared base parameters come
		// straight after the last pair, client_hope_switch.
		sb.append("?");
		sb.append(PARAM_CHANNEL).append("=").append(ysdk.getChannelId());
		sb.append("&");
		sb.append(PARAM_WX_CODE).append("=").append(mWXCode);
		sb.append("&");
		sb.append(PARAM_OFFERID).append("=").append(YSDKSystem.getInstance().getOfferId());
		sb.append("&");
		sb.append(PARAM_LOGIN_TYPE).append("=").append(mLoginType);
		String platform = YSDKPlatformGenerator.getPlatformStr(ePlatform.WX);
		Logger.d("final platform:" + platform);
		sb.append("&");
		sb.append(PARAM_PLATFORM_PF).append("=").append(YSDKURLUtils.getUrlEncodeValue(platform));
		sb.append("&");
		sb.append(PARAM_HOPE_SWITCH).append("=").append(YSDKURLUtils.getUrlEncodeValue(String.valueOf(mHopeSwitch)));

		// This logs the query before the base parameters are added, so the log shows the code
		// value but not the shared parameters.
		Logger.d(sb.toString());

		String baseParams = "";
		// Passes an empty openId, unlike the auto-login request, which passes its stored one.
		try
		{
			/** 根据渠道不同,获取基础参数 **/
			baseParams = getBaseParams(ePlatform.WX, "");

		} catch (Exception e)
		{
			e.printStackTrace();
			Logger.e("YSDK_DOCTOR", "获取URL通用参数异常");
			// A failure while reading the base parameters gives an empty URL rather than a partial
			// one.
			return "";
		}

		String url = getBaseUrl();
		sb.append(baseParams);
		return url + sb.toString();
	}

	/**
	 * Parses the JSON body even if mResponseHandler is null; only the delivery is skipped then.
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
	 * Failure content goes through the same response type, so one handler serves both outcomes.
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

}
