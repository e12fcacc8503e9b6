/*
 * Shows a product's images full screen in a swipeable pager, starting at the index passed in
 * "imageIndex". initDatas reads the image names from "imagesPath" and gives them to
 * SamplePagerAdapter, which loads each page from Constants.PRODUCT_IMAGE_URL followed by the name.
 * For two or more images, initDatas also builds a row of dots at the bottom. The page-change
 * listener set in initListener uses that row, which has one dot per image, to highlight the
 * current page's dot and reset the dots beside it.
 */
package com.hz.eer.activity.product;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class ProductPictureDetailActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private RelativeLayout layout;
    /**
     * One dot per image, built in initDatas only when there are at least two images.
     */
    private ImageView[] sliderImageView;
    private String[] imagesPath;

    public TextView titleView;
    /**
     * Page to open first; it is 0 when the extra is missing.
     */
    private int postionIndex;

    @Override
    public int initContentView() {
        return R.layout.product_picture_detail;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title_title);
        layout = (RelativeLayout) findViewById(R.id.layout);
        viewPager = new HackyViewPager(this);
        viewPager.setBackgroundColor(0xff000000);
        layout.addView(viewPager);
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        // 页面切换监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int postion) {
                // Only the selected page and its neighbours are redrawn, because a one-page swipe
                // always leaves the previous page beside the new one. Page 0 and the last page
                // each have one neighbour, so they are handled separately. Example: with 4 images,
                // selecting page 2 resets dots 1 and 3 and highlights dot 2.
                if (postion > 0 && postion < imagesPath.length - 1) {
                    sliderImageView[postion - 1].setBackgroundResource(R.drawable.change_1);
                    sliderImageView[postion + 1].setBackgroundResource(R.drawable.change_1);
                }
                if (postion == 0) {
                    sliderImageView[1].setBackgroundResource(R.drawable.change_1);
                }
                if (postion == imagesPath.length - 1) {
                    sliderImageView[imagesPath.length - 2].setBackgroundResource(R.drawable.change_1);
                }
                sliderImageView[postion].setBackgroundResource(R.drawable.change_2);
            }

            public void onPageScrolled(int postion, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int postion) {
            }
        });
    }

    @Override
    public void initDatas() {
        titleView.setText(getResources().getString(R.string.eer_product_picture_show));
        // 获取intent
        postionIndex = getIntent().getIntExtra("imageIndex", 0);
        imagesPath = getIntent().getStringArrayExtra("imagesPath");
        // The adapter is set first so that setCurrentItem has pages to move to.
        viewPager.setAdapter(new SamplePagerAdapter());
        // 显示图片当前位置
        viewPager.setCurrentItem(postionIndex);

        // A single image gets no dot row.
        if (imagesPath.length == 1) {
        } else {
            // WRAP_CONTENT, so the dot row is only as wide as its dots.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            LinearLayout footer = new LinearLayout(this);
            lp.bottomMargin = 10;
            footer.setLayoutParams(lp);
            // 图片显示大小
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.topMargin = 5;
            layoutParams.bottomMargin = 5;
            // 底部居中显示切换图标
            sliderImageView = new ImageView[imagesPath.length];
            for (int i = 0; i < imagesPath.length; i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(layoutParams);
                // The starting page's dot is drawn highlighted when the row is built.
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

    /**
     * The <code>PagerAdapter</code> serves the photo views when paging.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagesPath.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            StringBuffer sb = new StringBuffer(Constants.PRODUCT_IMAGE_URL).append(imagesPath[position]);
            // The launcher icon shows until ImageLoader replaces it with the downloaded image,
            // using the options from UniversalLoaderUtils.optionsLoading(false).
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            photoView.setImageBitmap(bitmap);
            DisplayImageOptions options = UniversalLoaderUtils.optionsLoading(false);
            // 从网络加载图片
            ImageLoader.getInstance().displayImage(sb.toString(), photoView, options);
            // The page view is added at full size and returned as its own key. isViewFromObject
            // matches it by identity, and destroyItem removes it.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

}
