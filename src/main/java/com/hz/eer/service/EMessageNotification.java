/*
 * Builds and posts status-bar notifications for pushed MessageInfo items, one send method per kind
 * of target screen. Each send method gets a base Notification from initNotification, builds an
 * Intent for its screen carrying clickType and jpushMsgId plus any screen-specific extras, and
 * wraps it in a PendingIntent keyed by nId with FLAG_UPDATE_CURRENT. It then sets the title, body
 * and PendingIntent with setLatestEventInfo and posts through the NotificationManager taken once
 * in the constructor. A later post with the same nId replaces the shown notification and its tap
 * target.
 */
package com.hz.eer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hz.eer.R;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.message.MessageTypeActivity;
import com.hz.eer.activity.suggestions.SuggestionsShowOrHandleActivity;
import com.hz.eer.activity.user.DownloadActivity;
import com.hz.eer.activity.user.LoginActivity;
import com.hz.eer.bean.ClientInfo;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.GsonUtils;

/**
 * 类描述：对于推送消息，显示到通知栏
 */
public class EMessageNotification {

	/**
	 * Fetched once from the context in the constructor and reused by every send method.
	 */
	private NotificationManager notificationManager;
	private Context context;

	public EMessageNotification(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * Tapping opens MessageTypeActivity. clickType is 2 here and in every send method except
	 * sendNoticeNotification, which passes 1, so the opened screen can tell notices from other
	 * pushes.
	 */
	public void sendMsgNotification(int nId, MessageInfo msg) {
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context, MessageTypeActivity.class);
		intent.putExtra("clickType", 2);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		// Each notification id has its own request code, so notifications that open the same
		// activity keep their own extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(),
				msg.getNoticeBarContent(), pendingIntent);
		// Posting again with an nId already on screen replaces that entry rather than adding a
		// second one.
		notificationManager.notify(nId, notification);
	}
	
	/**
	 * Same as sendMsgNotification, but the tap opens LoginActivity with the same clickType and
	 * jpushMsgId extras.
	 */
	public void sendLoginMsgNotification(int nId, MessageInfo msg) {
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("clickType", 2);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(),
				msg.getNoticeBarContent(), pendingIntent);
		notificationManager.notify(nId, notification);
	}

	/**
	 * The message content is parsed as JSON into a ClientInfo and passed as the serializable extra
	 * "clientInfo" for DownloadActivity.
	 */
	public void sendUpdateVersionNotification(int nId, MessageInfo msg) {
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context, DownloadActivity.class);
		Bundle bundle = new Bundle();
		ClientInfo clientInfo=GsonUtils.jsonToObject(msg.getContent(), ClientInfo.class);
		bundle.putSerializable("clientInfo", clientInfo);
		intent.putExtras(bundle);
		intent.putExtra("clickType", 2);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The body text comes from a fixed string resource instead of the message's notice-bar
		// content, unlike the other send methods.
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(), context.getResources().getString(R.string.download_click_text), pendingIntent);
		notificationManager.notify(nId, notification);
	}
	
	/**
	 * The page URL is the resume-invite base URL plus a query built from dataId, e.g. dataId 42
	 * gives base + "?inviteId=42". The page title is the message title, not a resource string.
	 */
	public void sendTDFKNotification(int nId,MessageInfo msg){
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context,WebActivity.class);
		intent.putExtra("webUrl", Constants.RESUME_INVITE_DETAIL_WEB_URL + "?inviteId="+msg.getDataId());
		intent.putExtra("webTitle", msg.getTitle());
		intent.putExtra("clickType", 2);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(),msg.getNoticeBarContent(), pendingIntent);
		notificationManager.notify(nId, notification);
	}

	/**
	 * Opens the system-message detail page in WebActivity, passing dataId as messageId and using a
	 * fixed resource string as the page title.
	 */
	public void sendNotification(int nId,MessageInfo msg){
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context,WebActivity.class);
		intent.putExtra("webUrl", Constants.SYS_MESSAGE_DETAIL_WEB_URL + "?messageId="+msg.getDataId());
		intent.putExtra("webTitle", context.getResources().getString(R.string.eer_msg_conter_detail));
		intent.putExtra("clickType", 2);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(),msg.getNoticeBarContent(), pendingIntent);
		notificationManager.notify(nId, notification);
	}
	
	/**
	 * The screen gets dataId as the extra "suggest_id" rather than a web URL.
	 */
	public void sendComplaintSuggestNotification(int nId,MessageInfo msg){
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context,SuggestionsShowOrHandleActivity.class);
		intent.putExtra("suggest_id",msg.getDataId());
		intent.putExtra("clickType", 2);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(),msg.getNoticeBarContent(), pendingIntent);
		notificationManager.notify(nId, notification);
	}
	
	/**
	 * Opens the salary detail page, passing dataId as salaryBillId, e.g. base + "?salaryBillId=7".
	 */
	public void sendSalaryNotification(int nId,MessageInfo msg){
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context,WebActivity.class);
		intent.putExtra("webUrl", Constants.SALARY_DETAIL_WEB_URL + "?salaryBillId="+msg.getDataId());
		intent.putExtra("webTitle", context.getResources().getString(R.string.eer_msg_salary_detail));
		intent.putExtra("clickType", 2);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(),msg.getNoticeBarContent(), pendingIntent);
		notificationManager.notify(nId, notification);
	}
	
	/**
	 * Opens the food recipe page, passing dataId as foodRecipesId, with the recipe resource string
	 * as the page title.
	 */
	public void sendFoodRecipesNotification(int nId,MessageInfo msg){
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context,WebActivity.class);
		intent.putExtra("webUrl", Constants.FOOD_REPICES_DETAIL_WEB_URL + "?foodRecipesId="+msg.getDataId());
		intent.putExtra("webTitle",context.getResources().getString(R.string.food_recipes));
		intent.putExtra("clickType", 2);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(),msg.getNoticeBarContent(), pendingIntent);
		notificationManager.notify(nId, notification);
	}
	
	/**
	 * The only sender that uses clickType 1. It opens the notice detail page with dataId as
	 * afficheId.
	 */
	public void sendNoticeNotification(int nId,MessageInfo msg){
		Notification notification = initNotification(msg.getNoticeBarTitle());
		Intent intent = new Intent(context,WebActivity.class);
		intent.putExtra("webUrl", Constants.NOTICE_DETAIL_WEB_URL + "?afficheId="+msg.getDataId());
		intent.putExtra("webTitle",context.getResources().getString(R.string.eer_notice_detail));
		intent.putExtra("clickType", 1);
		intent.putExtra("jpushMsgId", msg.getJpushMsgId());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, nId,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msg.getNoticeBarTitle(),msg.getNoticeBarContent(), pendingIntent);
		notificationManager.notify(nId, notification);
	}

	/**
	 * Returns a notification with ticker, default sound, vibration and lights, the app icon, and
	 * auto-cancel, so a tap dismisses it. It sets no content or intent, so callers must call
	 * setLatestEventInfo before notify.
	 */
	@SuppressWarnings("deprecation")
	public Notification initNotification(String title) {
		Notification notification = new Notification();
		notification.tickerText = title;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.eer_app_logo_m;
		return notification;
	}
}
