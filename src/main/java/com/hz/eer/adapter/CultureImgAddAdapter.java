/*
 * Backs an image grid with mixed items. A String item is treated as a server file name and loaded
 * through Universal Image Loader from the ReadFileServlet URL, and any other item is cast to
 * Bitmap and set directly. The loader options are built once in the constructor.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 文化广场-图片集合-适配器
 */
public class CultureImgAddAdapter extends CommonAdapter<Object> {

	private boolean refresh = false;

	private DisplayImageOptions options;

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
	 * @param images
	 * @param mItemLayoutId
	 */
	public CultureImgAddAdapter(Context context, List<Object> images,
			int mItemLayoutId) {
		super(context, images, mItemLayoutId);
		// mContext is not declared in this class, so this assigns the field inherited from
		// CommonAdapter.
		mContext = context;
		options = UniversalLoaderUtils.optionsLoading(false);
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public void convert(ViewHolder viewHolder, Object object, int position) {

		ImageView productImg = viewHolder.getView(R.id.picture);
		// items are either remote file names or local bitmaps
		if (object != null && object instanceof String) {
			String address = Constants.HOST + "/servlet/ReadFileServlet?" + "modularName=push&"
					+ "fileName=" + (String)object;
			ImageLoader.getInstance().displayImage(address, productImg, options);
		} else {
			Bitmap bi = (Bitmap) object;
			productImg.setImageBitmap(bi);
		}

	}

}
