package com.pridebex.agent.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridebex.agent.aidl.LingliuSdk;
import com.pridebex.agent.aidl.MyRemoteService;

/**
 * The agent's own recharge page (pay type "0"). It shows the product and the amount in yuan. Pay
 * hands the order to MyRemoteService, which asks the agent server and answers with the server's
 * code; cancel answers a failed payment. Either way the page finishes.
 */
public class ChargeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle b = getIntent().getExtras();
		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setPadding(20, 20, 20, 20);
		TextView desc = new TextView(this);
		desc.setText(b.getString("desc"));
		TextView amount = new TextView(this);
		amount.setText("金额：" + b.getString("account") + " 元");
		Button pay = new Button(this);
		pay.setText("确认支付");
		Button cancel = new Button(this);
		cancel.setText("取消");
		lin.addView(desc);
		lin.addView(amount);
		lin.addView(pay);
		lin.addView(cancel);
		setContentView(lin);

		pay.setOnClickListener(v -> {
			int amt = (int) (Float.parseFloat(b.getString("account")) * 10);
			Intent i = new Intent(this, MyRemoteService.class);
			i.putExtras(b);
			i.putExtra("flag", "qq_confirmation");
			i.putExtra("qq_amt", amt + "");
			i.putExtra("qq_zoneid", "1");
			i.putExtra("qq_openid", MyRemoteService.uid);
			i.putExtra("qq_openkey", MyRemoteService.sid);
			startService(i);
			finish();
		});
		cancel.setOnClickListener(v -> cancel());
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	private void cancel() {
		Bundle b = getIntent().getExtras();
		LingliuSdk.sdkCallBack.payback(MyRemoteService.sid, "1", b.getString("merchantsOrder"), "0", "用户取消",
				b.getString("callBackData"));
		finish();
	}
}
