/*
 * Shows full-screen, zoomable images in a pager, starting at the "imageIndex" extra. Each page
 * loads Constants.PUSH_IMAGE_URL plus one entry of the "imagesPath" extra. The pager is built in
 * code in initView and added to the layout, and initListener and initDatas then use it. When there
 * is more than one image, initDatas adds a row of dot indicators at the bottom. The page listener
 * keeps only the current page's dot marked.
 */
package com.hz.eer.activity.culture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.hz.eer.view.photoview.HackyViewPager;
import com.hz.eer.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 文化活动图片详情界面
 * 
 * 
 */
public class CulturePictureDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout layout;
	private ViewPager viewPager;
	public TextView titleView;// 标题
	// 控制中间的点点
	private ImageView[] sliderImageView;
	/**
	 * Index of the page shown first; also marks the first selected dot.
	 */
	private int postionIndex;

	private String[] imagesPath;

	@Override
	public int initContentView() {

		return R.layout.product_picture_detail;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);

		layout = (RelativeLayout) findViewById(R.id.layout);
		viewPager = new HackyViewPager(this);

		viewPager.setBackgroundColor(Color.BLACK);

		layout.addView(viewPager);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int postion) {

				// A swipe moves one page at a time, so only the new page's neighbours need
				// clearing. Landing on page 2 of 5 clears dots 1 and 3 and marks dot 2, while the
				// first and last pages have only one neighbour to clear.
				if (postion > 0 && (postion < imagesPath.length - 1)) {

					// 将两边的变成未选中状态
					sliderImageView[postion - 1]
							.setBackgroundResource(R.drawable.change_1);

					sliderImageView[postion + 1]
							.setBackgroundResource(R.drawable.change_1);

				}

				if (postion == 0) {
					// 将两边的变成未选中状态
					sliderImageView[1].setBackgroundResource(R.drawable.change_1);

				}

				if (postion == imagesPath.length - 1) {
					// 将两边的变成未选中状态
					sliderImageView[imagesPath.length - 2]
							.setBackgroundResource(R.drawable.change_1);

				}
				// 将中间的变成选中状态
				sliderImageView[postion].setBackgroundResource(R.drawable.change_2);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void initDatas() {
		titleView
				.setText(getResources().getString(R.string.eer_product_picture_show));

		postionIndex = getIntent().getIntExtra("imageIndex", 0);
		imagesPath = getIntent().getStringArrayExtra("imagesPath");

		viewPager.setAdapter(new SamplePagerAdapter());
		viewPager.setCurrentItem(postionIndex);

		// A single image gets no dots, and sliderImageView stays null.
		if (imagesPath.length != 1) {

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

			LinearLayout footer = new LinearLayout(this);

			lp.bottomMargin = 10;

			footer.setLayoutParams(lp);

			// Each dot is 10x10 pixels with a 5-pixel margin on every side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					10, 10);

			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.topMargin = 5;
			layoutParams.bottomMargin = 5;

			sliderImageView = new ImageView[imagesPath.length];

			for (int i = 0; i < imagesPath.length; i++) {

				ImageView iv = new ImageView(this);
				iv.setLayoutParams(layoutParams);
				// Marks the dot for the starting page and leaves the rest unmarked.
				if (i == postionIndex) {
					iv.setBackgroundResource(R.drawable.change_2);
				} else {
					iv.setBackgroundResource(R.drawable.change_1);
				}
				sliderImageView[i] = iv;
				footer.addView(iv);

			}
			layout.addView(footer);

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	private class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imagesPath.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {

			PhotoView photoView = new PhotoView(container.getContext());

			// The full image address is the base URL followed by the path entry for this page.
			StringBuffer sb = new StringBuffer(Constants.PUSH_IMAGE_URL);
			sb.append(imagesPath[position]);
            // The launcher icon shows until ImageLoader replaces it with the downloaded image.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			photoView.setImageBitmap(bitmap);
			DisplayImageOptions options = UniversalLoaderUtils
					.optionsLoading(false);

			ImageLoader.getInstance().displayImage(sb.toString(), photoView,
					options);

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returns the page view itself as the key, so destroyItem removes that
			// view and isViewFromObject compares by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
