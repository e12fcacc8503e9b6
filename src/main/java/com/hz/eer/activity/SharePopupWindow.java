/*
 * Dialog-style screen that shares a web page to a WeChat chat or to WeChat Moments. initDatas
 * reads URL, TITLE and DESCRIPTION from the intent extras, creates the WeChat API object, hides
 * the QQ option and sizes the window. Each WeChat click finishes the screen and calls shareWeiXin
 * with scene 0 or 1. Touch events that no view consumes close the screen.
 */
package com.hz.eer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.utils.ImageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class SharePopupWindow extends BaseActivity implements View.OnClickListener {
	public static Tencent mTencent;
	private Bundle bundle;
	private String url;
	private LinearLayout qq;
	private LinearLayout weixin;
	private LinearLayout weixinpy;
	private String title;
	private String description;


	/******************* 微信分享相关 开始 *******************/
	private IWXAPI api = null;
	private int mExtarFlag = 0x00;

	/******************* 微信分享相关 结束 *******************/

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes it, so tapping outside the buttons dismisses
		// the window.
		finish();
		return true;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.qq:
        	Toast.makeText(this, "暂未开放QQ分享", Toast.LENGTH_SHORT).show();
			break;
        case R.id.weixin:
        	// finish only schedules closing, so shareWeiXin still runs afterwards using this
        	// activity's fields.
        	finish();
        	shareWeiXin(0);
			break;
        case R.id.weixin_py:
        	finish();
        	shareWeiXin(1);
			break;
		}
	}

	
	
	@Override
	public int initContentView() {
		return R.layout.e_user_share_popuwindow;
	}

	@Override
	public void initView() {
		qq = (LinearLayout)findViewById(R.id.qq);
		weixin=(LinearLayout)findViewById(R.id.weixin);
		weixinpy=(LinearLayout)findViewById(R.id.weixin_py);
	}

	@Override
	public void initListener() {
		qq.setOnClickListener(this);
		weixin.setOnClickListener(this);
		weixinpy.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		qq.setVisibility(View.GONE);
		// The extras must be present; URL, TITLE and DESCRIPTION fill in the shared page.
		bundle = this.getIntent().getExtras();
		url=bundle.getString("URL");
		title=bundle.getString("TITLE");
		description=bundle.getString("DESCRIPTION");
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		  getWindow().setGravity(Gravity.CENTER);
		  // The window width is 90% of the display: a 1080 px display gives 972 px, centred.
		  lp.width = display.getWidth()*9/10; //宽度
		  getWindow().setAttributes(lp);

	}
	
	/**
	 * 微信分享内容 （0：微信 1：微信朋友圈）
	 */
	public void shareWeiXin(int scene) {
		
		boolean sIsWXAppInstalledAndSupported = false;
		
		// Sharing needs WeChat to be installed and to support the API; otherwise a hint toast is
		// shown instead.
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			sIsWXAppInstalledAndSupported = true;
		}

		if (sIsWXAppInstalledAndSupported) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.eer_app_logo_m);
			// The app logo bitmap is converted to bytes for use as the thumbnail.
			msg.thumbData = ImageUtils.Bitmap2Bytes(thumb);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = scene;// 0:微信 1:朋友圈 2:微信收藏
			api.sendReq(req);
			
		} else {
			Toast.makeText(this, getResources().getString(R.string.wei_xin_share_install_hint), Toast.LENGTH_SHORT)
					.show();
		}
		
	}
}
