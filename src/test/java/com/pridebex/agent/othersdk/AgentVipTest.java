/*
 * Checks QQSDK2's own calls: the QQ VIP page link built from the logged-in uid and the server id
 * of the last role report, the WeChat login record, cloud-configured feature links and the screen
 * capturer handed to YSDK's share module. The VIP test wraps QQSDK2.m_qqvipurlcallback to record
 * "vip code" before delegating, and restores it in finally. Cloud settings come from
 * YsdkCoreBackend.cloudSettings, which is reset to "{}" afterwards since it is static.
 */
package com.pridebex.agent.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pridebex.agent.aidl.QQVipUrlCallBack;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.module.cloud.CloudSettingApiImpl;
import com.tencent.ysdk.shell.module.share.ShareApiImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.server.YsdkCoreBackend;

/** Role data keeping the server id, the QQ VIP page and QQSDK2's own calls. */
public class AgentVipTest extends AgentTestBase {

	@Test
	public void vipPageOpensTheServersLink() throws Exception {
		QQVipUrlCallBack open = QQSDK2.m_qqvipurlcallback;
		QQSDK2.m_qqvipurlcallback = (code, url) -> {
			got.add("vip " + code);
			// Delegates after recording, so the page is still opened by the original callback.
			open.callback(code, url);
		};
		try {
			loginQQ();
			// Index 3 of "login code sid uid cs" is the uid.
			String uid = last().split(" ")[3];
			// The role report supplies the server id that the VIP link ends with.
			sdk.outInGame("{\"serverId\":\"s7\",\"sceneValue\":\"1\"}");
			QQSDK2.getQQVipUrl();
			await(() -> last().startsWith("vip"));
			assertEquals("vip 0", last());
			Intent page = shadowOf(act).getNextStartedActivity();
			String url = page.getStringExtra("qqvip_url");
			// The link must carry the uid and end with serverid=s7; the URL is the failure
			// message.
			assertTrue(url, url.contains("uid=" + uid) && url.endsWith("serverid=s7"));
			QVIPWebActivity web = Robolectric.buildActivity(QVIPWebActivity.class, page).setup().get();
			// The page's content view holds the WebView as its first child.
			WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(url, shadowOf(view).getLastLoadedUrl());

			// With an empty base URL the callback answers code 1 and no page is started.
			QQSDK2.setQQUrl("");
			QQSDK2.getQQVipUrl();
			await(() -> last().equals("vip 1"));
			assertNull(shadowOf(act).getNextStartedActivity());
		} finally {
			QQSDK2.m_qqvipurlcallback = open;
		}
	}

	@Test
	public void weChatRecordFeaturesAndCapturer() throws Exception {
		sdk.login(act, "myself", "gk1");
		idle();
		chooser().get(0).performClick();
		await(() -> last().startsWith("login 0"));
		// A WeChat login stores login type "1", where QQ stores "0".
		assertEquals("1", QQSDK2.getLoginType());
		UserLoginRet ysdk = new UserLoginRet();
		YSDKApi.getLoginRecord(ysdk);
		// The record joins YSDK's access token, refresh token, pf and pf_key with "|" and ends
		// with the login type.
		assertEquals(ysdk.getAccessToken() + "|" + ysdk.getRefreshToken() + "|" + ysdk.pf + "|" + ysdk.pf_key + "|1",
				QQSDK2.getLoginRecord());

		YsdkCoreBackend.cloudSettings = "{\"bbs\":\"game://bbs\",\"vplayer\":\"game://vplayer\"}";
		try {
			CloudSettingApiImpl.getInstance().pullCloudSettings(0);
			// Pulling is asynchronous, so the test waits until the bbs setting is filled.
			await(() -> !CloudSettingApiImpl.getInstance().getSetting("bbs").isEmpty());
		} finally {
			YsdkCoreBackend.cloudSettings = "{}";
		}
		Application app = RuntimeEnvironment.getApplication();
		QQSDK2.callPerformFeatureBBS();
		idle();
		// Each feature call starts an Activity whose data is the link from the cloud settings.
		assertEquals("game://bbs", shadowOf(app).getNextStartedActivity().getDataString());
		QQSDK2.callPerformFeatureVjia();
		idle();
		assertEquals("game://vplayer", shadowOf(app).getNextStartedActivity().getDataString());

		Bitmap shot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		QQSDK2.setScreenCapturer(() -> shot);
		Field f = ShareApiImpl.class.getDeclaredField("mCapturer");
		f.setAccessible(true);
		// QQSDK2 wraps the capturer for YSDK's share module; read through the private mCapturer
		// field, it must return the very same bitmap.
		assertSame(shot, ((IScreenImageCapturer) f.get(ShareApiImpl.getInstance())).caputureImage());
	}
}
