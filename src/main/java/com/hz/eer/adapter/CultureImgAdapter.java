/*
 * Shows a list of decoded Bitmaps, one per row, by setting each bitmap directly into R.id.picture
 * in convert.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 文化广场 图片集合 适配器
 */
public class CultureImgAdapter extends CommonAdapter<Bitmap> {

	private Context mContext;

	private boolean refresh = false;

	private DisplayImageOptions options;
	
	/**
	 * Holds the same list reference that the constructor received and passed to the superclass.
	 */
	private List<Bitmap> list;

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
	public CultureImgAdapter(Context context, List<Bitmap> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
		options = UniversalLoaderUtils.optionsLoading(false);
		list = mDatas;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public void convert(ViewHolder viewHolder, final Bitmap bitmap,
			int position) {

		ImageView productImg = viewHolder.getView(R.id.picture);
		// The bitmap is set directly without the image loader, so a null item clears the picture.
		productImg.setImageBitmap(bitmap);

	}

}
