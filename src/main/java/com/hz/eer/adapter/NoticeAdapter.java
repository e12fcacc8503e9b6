/*
 * Renders each MessageInfo row with its title, a creator line and the send time. All three texts
 * get the read color or the unread color, by the message's read flag.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.utils.Constants;

import java.util.List;

public class NoticeAdapter extends CommonAdapter<MessageInfo> {

	private Context mContext;

	/**
	 * Only stored and returned in this class; nothing here reads it.
	 */
	private boolean refresh = false;

	public NoticeAdapter(Context context, List<MessageInfo> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
	}

	public boolean getRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, MessageInfo messageInfo, int position) {
		String stringStart = mContext.getResources().getString(R.string.notice_create);
		// The notice_create string is a format pattern, and the creator name fills its
		// placeholder.
		String createName = String.format(stringStart, messageInfo.getCreateName());
		TextView title = viewHolder.getView(R.id.notice_title);
		TextView create = viewHolder.getView(R.id.notice_create);
		TextView time = viewHolder.getView(R.id.notice_create_time);
		title.setText(messageInfo.getTitle());
		create.setText(createName);
		time.setText(messageInfo.getSendTime());
		// Only an exact match with Constants.READ counts as read; any other value gets the unread
		// color.
		if (messageInfo.getIsRead() == Constants.READ) {
			time.setTextColor(mContext.getResources().getColor(R.color.message_read));
			title.setTextColor(mContext.getResources().getColor(R.color.message_read));
			create.setTextColor(mContext.getResources().getColor(R.color.message_read));
		} else {
			time.setTextColor(mContext.getResources().getColor(R.color.message_un_read));
			title.setTextColor(mContext.getResources().getColor(R.color.message_un_read));
			create.setTextColor(mContext.getResources().getColor(R.color.message_un_read));
		}
	}
}
