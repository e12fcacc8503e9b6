/*
 * Shows one notice passed in the launching intent under the key NOTICE_INFO. initDatas reads the
 * serialized MessageInfo and fills the title, creator, send time and content views. Creator and
 * time are formatted into string resources, and the content is rendered from HTML. The back button
 * closes the screen.
 */
package com.hz.eer.activity.notice;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.bean.MessageInfo;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {
	public TextView titleView;
	public TextView noticeTitleView;
	public TextView noticeCreateView;
	public TextView noticeContentView;
	public TextView noticeTimeView;
	private MessageInfo msg;
	@Override
	public int initContentView() {
		return R.layout.notice_detail_view;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		noticeTitleView = (TextView) findViewById(R.id.notice_detail_title);
		noticeCreateView = (TextView) findViewById(R.id.notice_detail_create);
		noticeTimeView = (TextView) findViewById(R.id.notice_detail_create_time);
		noticeContentView = (TextView) findViewById(R.id.notice_detail_content);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		// The extra must be present, because every later line reads from msg.
		msg = (MessageInfo) getIntent().getSerializableExtra("NOTICE_INFO");
		String createNameRes = getResources().getString(R.string.notice_create);
		String sendTimeRes = getResources().getString(R.string.notice_send_time);
		// Each string resource is a format pattern filled with one value: the creator name or the
		// send time.
		String createName = String.format(createNameRes,msg.getCreateName());
		String sendTime = String.format(sendTimeRes,msg.getSendTime());
		titleView.setText(getResources().getString(R.string.eer_notice_detail));
		noticeTitleView.setText(msg.getTitle());
		noticeCreateView.setText(createName);
		noticeTimeView.setText(sendTime);
		// The content is parsed as HTML, so markup in the notice shows as styled text.
		noticeContentView.setText(Html.fromHtml(msg.getContent()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			onDestroy();
			break;
		default:
			break;
		}
	}
}
