/*
 * Lists the locally stored messages of one type, which is passed in with the title through the
 * intent. The first load reads only the local database through MessageManager. A pull-to-refresh
 * asks the server for new messages, stores those not already saved, and reloads page one from the
 * database, while load-more appends the next local page. Tapping a row opens the detail page for
 * its type, clears that type's notification, and for unread rows marks the row read and sends
 * count broadcasts. The options button deletes all messages of this type after a confirm dialog.
 */
package com.hz.eer.activity.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.suggestions.SuggestionsShowOrHandleActivity;
import com.hz.eer.adapter.MessageInfoAdapter;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.bean.MessageInfoRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.MessageInfoTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DateUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.PullToRefreshLayout;
import com.hz.eer.view.base.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MessageConterActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, TaskHandler.OnNetSuccessListener {
	private PullableListView msgListView;
	private List<MessageInfo> mDatas;
	/**
	 * 1-based page number passed to selectMsgByPage; reset to 1 on refresh and raised by one on
	 * each load-more.
	 */
	private int pageIndex = 1;
	private MessageInfoAdapter msgInfoAdapter;
	private MessageManager msgManager = null;
	private int messageType;
	private String title;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Set by the first pull and never cleared, so every later getMessageInfo call, including one
	 * after a network error, also calls refreshFinish.
	 */
	private boolean isRefresh = false;

	public TextView titleView;
	public TextView emptyView;

	@Override
	public int initContentView() {
		return R.layout.msg_conter_list_view;
	}

	@Override
	public void initView() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);
		msgListView = (PullableListView) findViewById(R.id.msg_conter_list_view);
		titleView = (TextView) findViewById(R.id.msg_title);
		emptyView = (TextView) findViewById(R.id.msg_empty);
	}

	@Override
	public void initListener() {
		//刷新
		pullToRefreshLayout.setOnRefreshListener(this);
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		findViewById(R.id.msg_option_layout).setOnClickListener(this);
		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions outside mDatas are ignored so that mDatas.get cannot fail.
				if (position >= mDatas.size() || mDatas.size() == 0) {
					return;
				}
				NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				MessageInfo msg = mDatas.get(position);
				// Each type is checked by its own if, not an else chain, so one message can reach
				// more than one branch; the notification ID cancelled is the message type constant
				// itself.
				if (msg.getType() == Constants.MESSAGE_SALARY) {
					Intent intent = new Intent(MessageConterActivity.this, WebActivity.class);
					intent.putExtra("webUrl", Constants.SALARY_DETAIL_WEB_URL + "?salaryBillId=" + msg.getDataId());
					intent.putExtra("webTitle", getResources().getString(R.string.eer_msg_salary_detail));
					startActivity(intent);
					notificationManager.cancel(Constants.MESSAGE_SALARY);
				}
				if (msg.getType() == Constants.MESSAGE_COMPLAINT_SUGGESTION) {
					Intent intent = new Intent(MessageConterActivity.this, SuggestionsShowOrHandleActivity.class);
					intent.putExtra("suggest_id", msg.getDataId());
					startActivity(intent);
					notificationManager.cancel(Constants.MESSAGE_COMPLAINT_SUGGESTION);
				}

				if (msg.getType() == Constants.MESSAGE_FOOD_RECIPES) {
					Intent intent = new Intent(MessageConterActivity.this, WebActivity.class);
					intent.putExtra("webUrl", Constants.FOOD_REPICES_DETAIL_WEB_URL + "?foodRecipesId=" + msg.getDataId());
					intent.putExtra("webTitle", getResources().getString(R.string.food_recipes));
					startActivity(intent);
					notificationManager.cancel(Constants.MESSAGE_FOOD_RECIPES);
				}
				if (msg.getType() == Constants.MESSAGE_SYSTEM) {
					Intent intent = new Intent(MessageConterActivity.this, WebActivity.class);
					intent.putExtra("webUrl", Constants.SYS_MESSAGE_DETAIL_WEB_URL + "?messageId=" + msg.getDataId());
					intent.putExtra("webTitle", getResources().getString(R.string.eer_msg_conter_detail));
					startActivity(intent);
					notificationManager.cancel(Constants.MESSAGE_SYSTEM);
				}
				if (msg.getType() == Constants.MESSAGE_UPDATE_VERSION) {
					notificationManager.cancel(Constants.MESSAGE_UPDATE_VERSION);
				}

				if (msg.getType() == Constants.MESSAGE_SYSTEM) {
					notificationManager.cancel(Constants.MESSAGE_SYSTEM);
				}

				if (msg.getType() == Constants.MESSAGE_LOGIN) {
					notificationManager.cancel(Constants.MESSAGE_LOGIN);
				}
				if (msg.getType() == Constants.MESSAGE_ZHAO_PIN) {
					notificationManager.cancel(Constants.MESSAGE_ZHAO_PIN);
				}
				// Delivery feedback and job invitation open the same detail URL with the message's
				// data id; only the title and the notification cleared differ.
				if (msg.getType() == Constants.MESSAGE_TDFK || msg.getType() == Constants.MESSAGE_ZWYQ) {
					Intent intent = new Intent(MessageConterActivity.this, WebActivity.class);
					if (msg.getType() == Constants.MESSAGE_TDFK) {
						notificationManager.cancel(Constants.MESSAGE_TDFK);
						intent.putExtra("webTitle", "投递反馈");
					} else if (msg.getType() == Constants.MESSAGE_ZWYQ) {
						notificationManager.cancel(Constants.MESSAGE_ZWYQ);
						intent.putExtra("webTitle", "职位邀请");
					}
					intent.putExtra("webUrl", Constants.RESUME_INVITE_DETAIL_WEB_URL + "?inviteId=" + msg.getDataId());
					startActivity(intent);
				}
				// Only unread rows send the two broadcasts and update the database, so tapping a
				// row again just reopens its detail page.
				if (msg.getIsRead() != Constants.READ) {
					Intent noticeInt = new Intent();
					noticeInt.setAction("com.message.state");
					noticeInt.putExtra("type", 3);
					sendBroadcast(noticeInt);

					Intent msgnum = new Intent();
					msgnum.setAction("com.messagenumber.state");
					msgnum.putExtra("opType", 2);
					msgnum.putExtra("type", msg.getType());
					sendBroadcast(msgnum);

					// The row is removed and added back after its read time and flag are stored,
					// so it moves to the end of the list on screen.
					mDatas.remove(msg);
					msg.setReadTime(DateUtils.getCurrentTime());
					msg.setIsRead(Constants.READ);
					msgManager.update(msg);
					mDatas.add(msg);
					msgInfoAdapter.setRefresh(false);
					msgInfoAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void initDatas() {
		// Defaults to 0 when the extra is missing; this value filters every page query and the
		// delete.
		messageType = getIntent().getIntExtra("messageType", 0);
		title = getIntent().getStringExtra("title");
		msgListView.setRefresh(true);
		titleView.setText(title);
		emptyView.setText(getResources().getString(R.string.eer_empty));
		msgManager = new MessageManager(this);
		mDatas = new ArrayList<MessageInfo>();
		msgInfoAdapter = new MessageInfoAdapter(this, mDatas, R.layout.msg_conter_list_view_item);
		msgListView.setAdapter(msgInfoAdapter);
		//查询登录存放在本地数据库的数据，显示历史消息

		getMessageInfo();

	}

	/**
	 * 获取服务器消息
	 */
	public void queryMessageInfo() {
		// Sends the largest jpush id already stored, together with the cached user's ids and last
		// time, as the request body.
		long jId = msgManager.getMsgMaxJpushId();
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("JPUSH_MSG_ID", jId);
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
		body.put("USER_ID", UserManager.getUserCache(this).getUserId());
		body.put("LAST_TIME", UserManager.getUserCache(this).getLastTime());
		Reqhead reqhead = new Reqhead(MenuType.MESSAGE_CENTER, CmdType.QUERY_DATA_LIST);
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		MessageInfoTaskHandler task = new MessageInfoTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.pull_loading), task);
	}

	@Override
	public void isNetSuccess(Object t) {
		// New server messages are saved first, and then page one is reread from the database, so
		// the screen always shows stored rows rather than the raw reply.
		MessageInfoRsp m = (MessageInfoRsp) t;
		List<MessageInfo> messages = m.getBody().getMessages();
		insertMessage(messages);
		//查询缓存数据
		getMessageInfo();
	}

	/**
	 * 将消息插入到消息表中
	 */

	public void insertMessage(List<MessageInfo> notices) {
		// Each message is tagged with the current user name and status 1 before the duplicate
		// check, so the key identify plus jpushMsgId keeps one copy per user even when two
		// refreshes return the same message.
		for (MessageInfo messageInfo : notices) {
			messageInfo.setIdentify(UserManager.getUserCache(this).getUserName());
			messageInfo.setStatus(1);
			//已保存的消息不重复记录
			if (msgManager.getCount(" identify = ? and jpushMsgId = ?", messageInfo.getIdentify(), messageInfo.getJpushMsgId()) == 0) {
				msgManager.insert(messageInfo);
			}
		}
	}

	/**
	 * 本地 获取查询详细信息
	 */
	public void getMessageInfo() {
		// Replaces the list with page pageIndex, which onRefresh has set to 1, and tells the list
		// view how many rows this page returned.
		mDatas.clear();
		List<MessageInfo> infos = msgManager.selectMsgByPage(Constants.PAGESIZE, pageIndex, false, messageType);
		mDatas.addAll(infos);
		if (isRefresh) {
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		}
		msgListView.setResultSize(infos.size());
		msgInfoAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike getMessageInfo it appends without clearing. With pageIndex 2, the second page is
	 * added below the first, and the load-more indicator is always ended as successful.
	 */
	public void getMessageInfos() {
		List<MessageInfo> infos = msgManager.selectMsgByPage(Constants.PAGESIZE, pageIndex, false, messageType);
		mDatas.addAll(infos);
		msgListView.setResultSize(infos.size());
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		msgInfoAdapter.notifyDataSetChanged();
	}

	@Override
	public void isErrorSuccess(Object t) {
		// On a network failure the stored messages are still shown, and a refresh in progress is
		// ended.
		getMessageInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_layout:
				onDestroy();
				break;
			case R.id.msg_option_layout:
				//删除当前类型的信息
				showEmptyMsgAlert();
				break;
		}
	}

	public void showEmptyMsgAlert() {
		// With nothing listed, no dialog is shown and nothing is deleted.
		if (mDatas.size() == 0) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.user_empty_msg_title));
		builder.setMessage(getResources().getString(R.string.user_empty_msg));
		builder.setPositiveButton(R.string.eer_confirmed, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				deleteMsg();
			}
		});
		builder.setNegativeButton(R.string.eer_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 删除消息
	 */
	protected void deleteMsg() {
		// Deletes only rows of the current type, then empties the screen and sends the count
		// broadcast with opType 3 and this type.
		msgManager.deleteMsg(messageType);
		msgManager.updateMessageStatus(messageType);
		mDatas.clear();
		msgListView.setResultSize(0);
		msgInfoAdapter.setRefresh(false);
		msgInfoAdapter.notifyDataSetChanged();
		Intent msgnum = new Intent();
		msgnum.setAction("com.messagenumber.state");
		msgnum.putExtra("opType", 3);
		msgnum.putExtra("type", messageType);
		sendBroadcast(msgnum);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onDestroy();
			}
		}
		// Returning false lets the key event continue to the default handling.
		return false;

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		isRefresh = true;
		// Resetting to page 1 makes the reload after the server call replace the list from its
		// start instead of appending.
		pageIndex = 1;
		queryMessageInfo();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		//加载更多
		pageIndex += 1;
		// Load-more reads only the next page from the local database; it does not call the server.
		getMessageInfos();
	}
}
