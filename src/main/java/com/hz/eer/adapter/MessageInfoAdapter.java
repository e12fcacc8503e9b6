/*
 * Lists messages with a title and a send time. The icon is chosen from the message type, and the
 * icon variant and text color come from the read state. Unread rows use the plain icons and the
 * message_un_read color; read rows use the _white icons and the message_read color. Every branch
 * sets the icon and both colors, so a recycled row never keeps the previous message's look.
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

public class MessageInfoAdapter extends CommonAdapter<MessageInfo> {

	private Context mContext;

	private boolean refresh = false;

	public boolean getRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public MessageInfoAdapter(Context context, List<MessageInfo> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder,
			final MessageInfo messageInfo, int position) {

		final TextView title = (TextView) viewHolder
				.getView(R.id.msg_conter_title);

		final TextView time = (TextView) viewHolder
				.getView(R.id.msg_conter_send_time);

		title.setText(messageInfo.getTitle());
		time.setText(messageInfo.getSendTime());

		// type 5 is a salary message; other types use the system icon
		if (messageInfo.getIsRead() == Constants.UN_READ) {
			if (messageInfo.getType() == Constants.MESSAGE_SALARY) {
				viewHolder.setImageResource(R.id.msg_icon, R.drawable.message_salary_left);
			} else {
				viewHolder.setImageResource(R.id.msg_icon, R.drawable.message_sys_left);
			}

			title.setTextColor(mContext.getResources().getColor(
					R.color.message_un_read));
			time.setTextColor(mContext.getResources().getColor(
					R.color.message_un_read));

		} else {
			// The same type test as in the unread branch, mapped to the white icon variants.
			if (messageInfo.getType() == Constants.MESSAGE_SALARY) {
				viewHolder.setImageResource(R.id.msg_icon, R.drawable.message_salary_left_white);
			} else {
				viewHolder.setImageResource(R.id.msg_icon, R.drawable.message_sys_left_white);
			}

			// Title and time always share one color, so the two lines switch together between read
			// and unread.
			title.setTextColor(mContext.getResources().getColor(
					R.color.message_read));
			time.setTextColor(mContext.getResources().getColor(
					R.color.message_read));

		}

	}

}
