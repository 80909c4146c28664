/*
 * Connects the U8 framework to the LingliuSdk agent. initSDK reads the CW_ parameters, starts the
 * agent, registers the callback field and forwards activity lifecycle events. After that, login,
 * logout, pay, submitExtraData and exit call into the agent, so initSDK must run first. Results
 * come back through callback, which turns init, login and pay codes into U8SDK results. The
 * singleton holds the shared state: context, llsdk and the CW_ values are set in initSDK, isinit
 * turns true on an init code of "0", and hasExitBox comes from the launch callback.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.pridebex.agent.aidl.CallBackListener;
import com.pridebex.agent.aidl.LingliuSdk;
import com.pridebex.agent.aidl.SdkCallBack;
import com.pridebex.agent.othersdk.ExitCallBack;

import org.json.JSONObject;

public class ChangWanSDK {
	
	private static ChangWanSDK instance;
	
	private String CW_gkid;
	private String CW_ORIENTATION = "";
	private boolean orientation = false;
	private boolean CW_DEBUG = false;
	private String CW_cpid;
	private String CW_gameid;
	private String CW_gamename;
	
	Activity context;
	
	private boolean hasExitBox;
	
	public long lastClickTime;
	private boolean isinit;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static ChangWanSDK getInstance(){
    	if(instance == null){
    		instance = new ChangWanSDK();
    	}
    	
    	return instance;
    }
    
    private LingliuSdk llsdk;
    
    public void initSDK(Activity activity, SDKParams sdkParams){
    	
    	context = activity;
		CW_gkid = sdkParams.getString("CW_gkid");
		CW_ORIENTATION = sdkParams.getString("CW_ORIENTATION");
		CW_DEBUG = sdkParams.getBoolean("CW_DEBUG");
		CW_cpid = sdkParams.getString("CW_cpid");
		CW_gameid = sdkParams.getString("CW_gameid");
		CW_gamename = sdkParams.getString("CW_gamename");
		
		// Any other value, null included, leaves orientation false, because equalsIgnoreCase
		// returns false for null.
		if ("landscape".equalsIgnoreCase(CW_ORIENTATION))
			orientation = true;
		
    	llsdk = LingliuSdk.getInstance(activity);
    	llsdk.setDebug(CW_DEBUG);
    	// init is called from the launch callback, not directly, and its result arrives through
    	// initback.
    	llsdk.outInitLaunch(activity, orientation, new CallBackListener() {

			@Override
			public void callback(int code, boolean isHasExitBox) {
				hasExitBox=isHasExitBox;
				llsdk.init(CW_cpid, CW_gameid, CW_gkid, CW_gamename);
			}
		} );
    	// Registers the callback field to receive init, login, pay and query results.
    	llsdk.callBack(callback, CW_gkid);
    	llsdk.outOnCreate(activity);
    	
    	
    	
    	// Each lifecycle override calls super and then the matching llsdk method with the stored
    	// activity. onActivityResult instead passes U8SDK's current context.
    	U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
    		@Override
    		public void onStart() {
    			super.onStart();
    			llsdk.outOnStart(context);
    		}
    		
    		@Override
        	public void onRestart() {
        		super.onRestart();
        		llsdk.outRestart(context);
        	}
        	
        	@Override
        	public void onResume() {
        		super.onResume();
        		llsdk.outOnResume(context);
        	}
        	
        	@Override
        	public void onPause() {
        		super.onPause();
        		llsdk.outOnPause(context);
        	}
        	
        	@Override
        	public void onStop() {
        		super.onStop();
        		llsdk.outOnStop(context);
        	}
    		
        	@Override
        	public void onDestroy() {
        		super.onDestroy();
        		llsdk.outDestroy(context);
        	}
        	
    		
    		@Override
    		public void onNewIntent(Intent intent) {
    			super.onNewIntent(intent);
    			llsdk.outNewIntent(context, intent);
    		}
    		
    		@Override
    		public void onActivityResult(int requestCode, int resultCode, Intent data) {
    			llsdk.outActivityResult(U8SDK.getInstance().getContext(), requestCode, resultCode, data);
    		}
    		
    	});
    	
    }
    
	public void login(){
		llsdk.login(context, "myself", CW_gkid);
	}
	
	public void logout(){
		llsdk.outLogout(context);
	}
	
	/**
	 * A tap within 3 s of the last accepted one is ignored. Before init has succeeded, an accepted
	 * tap runs init again instead of paying, so the player must tap pay again after initback
	 * reports success.
	 */
	public void pay(PayParams data) {
		if(isValidHits()){
			if (isinit)
				llsdk.pay(context, data.getOrderID(), data.getExtension(), ""
						+ data.getPrice(), data.getProductName(), "myself", CW_gkid);
			else
				llsdk.init(CW_cpid, CW_gameid, CW_gkid, CW_gamename);
		}
	}
	
	/**
	 * Returns true and restarts the window only when more than 3000 ms have passed. With
	 * lastClickTime 10000, a call at 12500 returns false and one at 13001 returns true;
	 * lastClickTime starts at 0, so the first call passes.
	 */
	public boolean isValidHits() {
	    boolean validHits = false;
		if((System.currentTimeMillis() - lastClickTime) > 3000) {
	        lastClickTime = System.currentTimeMillis();
	        validHits = true;
	    }
	    return validHits;
     }
	
	public void submitExtraData(UserExtraData data) {
		Log.d("U8SDK",
				"sbumitExtraData in changwan:" + data.getDataType());
		try {
			// Maps U8 data types 2, 3 and 4 to agent event types 1, 0 and 2. Any other type keeps
			// -1, and nothing is sent.
			int eventType = -1;
			switch (data.getDataType()) {
			case 2:
				eventType = 1;
				break;

			case 3:
				eventType = 0;
				break;

			case 4:
				eventType = 2;
				break;
			}

			if (eventType >= 0) {
				// The game's strings are JSON-quoted (a null one as "null"). campId is always empty,
				// and sceneValue carries the event type.
				String userinfo = "{\"ingot\":\"%s\","
						+ "\"playerId\":%s,"
						+ "\"factionName\":%s,"
						+ "\"vipLevel\":%s,"
						+ "\"serverName\":%s," + "\"playerLevel\":%s,"
						+ "\"serverId\":%s,"
						+ "\"playerName\":%s," + "\"campId\":\"%s\", "
						+ "\"roleCTime\":\"%s\", "
						+ "\"sceneValue\":\"%s\"}";

				// ingot and roleCTime go inside literal quotes without JSONObject.quote. For
				// example, data type 3 yields "sceneValue":"0". Any exception here is printed and
				// the data is not sent.
				userinfo = String.format(
						userinfo,
						data.getMoneyNum() + "",
						JSONObject.quote(data.getRoleID() + ""),
						JSONObject.quote(data.getPartyID() + ""),
						JSONObject.quote(data.getVip() + ""),
						JSONObject.quote(data.getServerName() + ""),
						JSONObject.quote(data.getRoleLevel() + ""),
						JSONObject.quote(data.getServerID() + ""),
						JSONObject.quote(data.getRoleName() + ""),
						"",
						data.getRoleCreateTime() + "",
						eventType);

				Log.d("U8SDK", "submit extra data:"
						+ userinfo);
				llsdk.outInGame(userinfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With an agent exit box, the agent asks the player, and the app finishes and exits the
	 * process only if isQuit is true. Otherwise a local dialog that cannot be cancelled asks, and
	 * on confirm it calls outQuit before finishing and exiting.
	 */
	public void exit(){
		if(hasExitBox){
			llsdk.outQuitCallBack(context, new ExitCallBack() {
				@Override
				public void callback(boolean isQuit) {
					if(isQuit){
						context.finish();
						System.exit(0);
					}
				}
			});
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("您确定退出游戏吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					llsdk.outQuit(context);
					context.finish();
					System.exit(0);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setCancelable(false);
			builder.create().show();
		}
	}
	
	
	/**
	 * Receives agent results: init codes become U8 code 1 or 2, login codes become a login, a
	 * logout or code 5, a pay code of "0" becomes 10, and query results are only printed.
	 */
	public SdkCallBack callback = new SdkCallBack() {

		// 初始化回调
		// 返回码:0为成功
		@Override
		public void initback(String initcode) {
			System.out.println("initback ----> " + initcode);

			if("0".equals(initcode)){
				isinit = true;
				U8SDK.getInstance().onResult(1, "init success");
			}else{
				U8SDK.getInstance().onResult(2, "init fail");
			}

		}

		// 登录回调
		// 返回码：0成功，2退出
		@Override
		public void loginback(String sid, String uid, String logincode,String customstring) {
			System.out.println("loginback ----> "
					+ sid + " = " + uid + " = " + logincode + " = "
					+ customstring);

			//登录成功
			if("0".equals(logincode)){
				try {
					// For sid "s1" and uid "u1", this sends {"sessionId":"s1","accountId":"u1"} to
					// onLoginResult.
					JSONObject json = new JSONObject();
					json.put("sessionId", sid);
					json.put("accountId", uid);
					
					U8SDK.getInstance().onLoginResult(json.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if("2".equals(logincode)){
				U8SDK.getInstance().onLogout();
			}else{
				U8SDK.getInstance().onResult(5, "login fail");
			}

		}

		// 支付回调
		// 返回码：0成功
		@Override
		public void payback(String sid, String paycode, String cporderid,
				String type, String msg, String customstring) {
			System.out.println("payback ----> "
					+ sid + " = " + paycode + " = " + cporderid
					+ "=" + type + " = " + msg + " = " + customstring);
			// Pay codes other than "0" are only printed, and no U8 result is sent.
			if("0".equals(paycode)){
				U8SDK.getInstance().onResult(10, "pay success");
			}
			
		}

		// 查询回调
		@Override
		public void queryback(String querycode, String sid, String cporderid,
				String customstring) {

			System.out.println("queryback ----> "
					+ querycode + " = " + sid + "=" + cporderid
					+ " = " + customstring);

		}
	};

}
