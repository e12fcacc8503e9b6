/*
 * Shows the signed-in user's stored notices in a pull-to-load list, reading pages from
 * MessageManager. initDatas creates the shared list, its adapter and the manager, then loads page
 * 1; onLoadMore advances pageIndex and appends the next page. Tapping a row cancels the notice
 * notification and opens the detail page in WebActivity, and if the message was unread it
 * broadcasts a state change and stores it as read. The add button opens NoticeAddActivity with
 * request code 1, and a RESULT_OK from it rebuilds the list from page 1; the clear button deletes
 * every notice after a confirmation.
 */
package com.hz.eer.activity.notice;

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
import com.hz.eer.adapter.NoticeAdapter;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DateUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.view.PullToRefreshLayout;
import com.hz.eer.view.base.PullableListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NoticeActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

	private PullToRefreshLayout pullToRefreshLayout;
	private PullableListView noticeListView;
	
	public TextView titleView;
	public TextView emptyView;
	
	private NoticeAdapter noticeAdapter;
	
	/**
	 * Backing list for noticeAdapter; pages are appended in order, and it is cleared on delete and
	 * on return from the add screen. It exists only after initDatas has run, which the click
	 * handlers and loaders rely on.
	 */
	private List<MessageInfo> mDatas;
	
	/**
	 * Page number passed to selectNoticeByPage, starting at 1; after two load-mores, pages 1, 2
	 * and 3 are all in mDatas.
	 */
	private int pageIndex = 1;

	private MessageManager msgManager = null;
	@Override
	public int initContentView() {
		return R.layout.notice_list_view;
	}

	@Override
	public void initView() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);
		noticeListView = (PullableListView)findViewById(R.id.notice_list_view);
		titleView = (TextView)findViewById(R.id.msg_title);
		emptyView = (TextView)findViewById(R.id.msg_empty);
	}

	@Override
	public void initListener() {
		pullToRefreshLayout.setOnRefreshListener(this);
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		//判断导航上是否需要添加按钮
		authorityHandle();
		
		findViewById(R.id.msg_option_layout).setOnClickListener(this);
		
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//判断消息集合中是否存在指定的对象
				if(position < mDatas.size() && mDatas.size() != 0 ){
					//清除通知栏
					NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					manager.cancel(Constants.MESSAGE_NOTICE);
					//得到消息对象
					MessageInfo msg = mDatas.get(position);
					Intent intent=new Intent(NoticeActivity.this, WebActivity.class);
					intent.putExtra("webUrl", Constants.NOTICE_DETAIL_WEB_URL + "?afficheId="+msg.getDataId());
					intent.putExtra("webTitle", getResources().getString(R.string.eer_notice_detail));
					startActivity(intent);
					//判断当前的消息是否已读
					if(msg.getIsRead() != Constants.READ){
						// The read-state broadcast is sent only for a message that was still
						// unread, before its state changes.
						Intent noticeInt = new Intent();  
				        noticeInt.setAction("com.notice.state");  
				        noticeInt.putExtra("type", 3);
				        sendBroadcast(noticeInt); 
						//当前消息未读
						//修改数据源中的对象对应的状态
						mDatas.remove(msg);
						//阅读时间
						msg.setReadTime(DateUtils.getCurrentTime());
						//状态
						msg.setIsRead(Constants.READ);
						//修改消息数据
						msgManager.update(msg);
						
						// Because the message is removed and added back, a message read here moves
						// to the end of mDatas after being stored as read.
						mDatas.add(msg);
						//更新数据源
						noticeAdapter.setRefresh(false);
						noticeAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 权限判断
	 */
	private void authorityHandle(){
		//判断是否允许新增菜单
		boolean hasAuthority = EERUtils.checkAuthority("3","addType",NoticeActivity.this);
		// Without permission the add button is hidden and gets no listener, so onClick never
		// receives option_layout.
		if(hasAuthority){
			//初始化导航上的按钮
			findViewById(R.id.option_layout).setOnClickListener(this);
		}else{
			findViewById(R.id.option_layout).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initDatas() {
		//解决刚开始会突然加载的问题
		noticeListView.setRefresh(false);
		titleView.setText(getResources().getString(R.string.eer_notice));
		emptyView.setText(getResources().getString(R.string.eer_empty));
		msgManager = new MessageManager(this);
		mDatas = new ArrayList<MessageInfo>();
		// The adapter is given mDatas itself; the methods below change mDatas in place and then
		// call notifyDataSetChanged.
		noticeAdapter = new NoticeAdapter(this,mDatas,R.layout.notice_list_view_item);
		noticeListView.setAdapter(noticeAdapter);
        getNotice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.option_layout:
			Intent intent = new Intent(this, NoticeAddActivity.class);
			// Request code 1 is the only one onActivityResult reacts to.
			startActivityForResult(intent, 1);
			break;
		case R.id.msg_option_layout:
			showEmptyMsgAlert();
			break;
		default:
			break;
		}
	}


	public void showEmptyMsgAlert(){
		// No dialog appears while the list is empty; confirming runs deleteMsg.
		if(mDatas.size()!=0){
			AlertDialog.Builder builder  = new AlertDialog.Builder(this); 
			builder.setTitle(getResources().getString(R.string.user_empty_notice_title));
			builder.setMessage(getResources().getString(R.string.user_empty_notice));
			builder.setPositiveButton(R.string.eer_confirmed,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							deleteMsg();
							return;
						}
					});
			builder.setNegativeButton(R.string.eer_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					return;
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	protected void deleteMsg() {
		// Removes the stored notices through msgManager, then empties the in-memory list and
		// reports a result size of 0 to the list view before redrawing.
		msgManager.deleteNotice();
		msgManager.updateNoticeStatus();
		mDatas.clear();
		noticeListView.setResultSize(0);
		noticeAdapter.setRefresh(false);
		noticeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 事务提醒
	 */
	public void getNotice(){
		List<MessageInfo> infos = msgManager.selectNoticeByPage(Constants.PAGESIZE, pageIndex,false);
		noticeListView.setResultSize(infos.size());
		mDatas.addAll(infos);
		noticeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 消息
	 */
	public void getNotices(){
		// Runs the same query as getNotice for the current pageIndex, but also calls
		// loadmoreFinish with SUCCEED to end the load-more state started by the pull gesture.
		List<MessageInfo> infos = msgManager.selectNoticeByPage(Constants.PAGESIZE,pageIndex,false);
		mDatas.addAll(infos);
		noticeListView.setResultSize(infos.size());
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		noticeAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				finish();
			}
		}
		// Returns false for every key, including back after finish has been called.
		return false;
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    	pageIndex++;
    	getNotices();
	}
	
   public void insertNotice(List<MessageInfo> notices){
	   for (MessageInfo messageInfo : notices) {
		   // Each message is stamped with the cached user's name and status 1 before it is
		   // inserted; the displayed list is not touched.
		   messageInfo.setIdentify(UserManager.getUserCache(this).getUserName());
		   messageInfo.setStatus(1);
		   msgManager.insert(messageInfo);
		}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				//重新加载通知列表
				pageIndex = 1;
				mDatas.clear();
				getNotice();
				break;
			default:
				break;
			}
		}
	}
}
