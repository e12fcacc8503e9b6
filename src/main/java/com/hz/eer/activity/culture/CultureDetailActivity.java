/*
 * Shows one culture post passed in the "culture" extra: its title, its comments rendered as HTML,
 * and a grid of its pictures taken from a comma-separated image string. Tapping a picture opens
 * CulturePictureDetailActivity with the tapped index and the full path array.
 */
package com.hz.eer.activity.culture;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.CultureImgAddAdapter;
import com.hz.eer.bean.Culture;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.view.EGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 企业文化详情
 */
public class CultureDetailActivity extends BaseActivity implements View.OnClickListener {

	private CultureImgAddAdapter cImgAdapter;
	private EGridView gridView;
	public TextView cContentView;
	public TextView titleView;
	private Culture culture;
	public List<Object> historyImages;
	private String[] imagesPath;

	@Override
	public int initContentView() {
		return R.layout.culture_detail_view;
	}

	@Override
	public void initView() {

		titleView = (TextView) findViewById(R.id.title_title);
		cContentView = (TextView) findViewById(R.id.culture_detail_content);
		gridView = (EGridView) findViewById(R.id.gridview_detail);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		// 点击图片
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CultureDetailActivity.this, CulturePictureDetailActivity.class);
				intent.putExtra("imageIndex", position);
				// The viewer gets every path plus the start index; both come from the same split,
				// so grid positions match array indexes.
				intent.putExtra("imagesPath", imagesPath);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initDatas() {
		culture = (Culture) getIntent().getSerializableExtra("culture");
		titleView.setText(culture.getTitle());
		cContentView.setText(Html.fromHtml(culture.getComments()));
		historyImages = new ArrayList<Object>();
		// Without an image string, imagesPath stays null and the grid has no cells, so the click
		// handler never runs with a null array.
		if (EERUtils.checkNull(culture.getCultureImages())) {
			imagesPath = culture.getCultureImages().split(",");
			historyImages.addAll(Arrays.asList(imagesPath));
		}
		cImgAdapter = new CultureImgAddAdapter(CultureDetailActivity.this, historyImages, R.layout.product_item);
		gridView.setAdapter(cImgAdapter);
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
