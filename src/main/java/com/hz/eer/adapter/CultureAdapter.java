/*
 * Binds Culture posts to list rows. convert fills the title, type and creation-time lines by
 * passing each post value into a format string from the string resources. It shows a department
 * line only for posts whose type code is not 1, and it loads a thumbnail through Universal Image
 * Loader. The DisplayImageOptions are built once in the constructor and shared by every row. Each
 * bind sets the text of all three lines, the department line's visibility and the image, so
 * recycled rows do not keep the previous post's state.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Culture;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CultureAdapter extends CommonAdapter<Culture> {

	private Context mContext;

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
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public CultureAdapter(Context context, List<Culture> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
		// Built once here, so every convert call reuses the same loading options instead of
		// creating them for each row.
		options = UniversalLoaderUtils.optionsLoading(false);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, final Culture culture,
			int position) {

		final TextView cultureTitle = (TextView) viewHolder
				.getView(R.id.culture_title);
		final TextView cultureTime = (TextView) viewHolder
				.getView(R.id.culture_time);
		final TextView cultureType = (TextView) viewHolder
				.getView(R.id.culture_type);
		
		final TextView deptView = (TextView) viewHolder
				.getView(R.id.culture_type_dept);
		
		// Each tip is a format pattern, and String.format puts the post's value into its
		// placeholder below.
		String titleTip = mContext.getResources().getString(R.string.culture_title);
		String typeTip = mContext.getResources().getString(R.string.culture_type);
		String timeTip = mContext.getResources().getString(R.string.culture_time);
		
		String title = String.format(titleTip, culture.getTitle());
		String type = "";
		// Type code 1 selects the public label and hides the department line. Any other code is
		// shown as a department post with its department name. getTypeCode returns a wrapper, so a
		// null code throws NullPointerException at intValue().
		if(culture.getTypeCode().intValue() ==  1){
			deptView.setVisibility(View.GONE);
			type = String.format(typeTip, mContext.getResources().getString(R.string.culture_public));
		}else{

			type = String.format(typeTip, mContext.getResources().getString(R.string.culture_dept));
			String depet = mContext.getResources().getString(R.string.culture_type_dept);
			String deptName = String.format(depet, culture.getDeptName());
			// Set back to VISIBLE explicitly because a recycled row may have hidden this line for
			// a public post.
			deptView.setVisibility(View.VISIBLE);
			deptView.setText(deptName);
		}
		
		String time = String.format(timeTip, culture.getCreationTime());
		
		cultureTime.setText(time);
		cultureType.setText(type);
		cultureTitle.setText(title);
		
		ImageView productImg = (ImageView) viewHolder
				.getView(R.id.culture_image);
		// FIT_XY stretches the image to the view's bounds and ignores the aspect ratio.
		productImg.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// only the first of the comma-separated images is shown
		if(EERUtils.checkNull(culture.getCultureImages())){
			String[] images = culture.getCultureImages().split(",");
			
			// For cultureImages "a.jpg,b.jpg" the URL ends in fileName=a.jpg. The name is appended
			// as it is, without URL encoding.
			String address = Constants.HOST + "/servlet/ReadFileServlet?" + "modularName=push&" + "fileName=" + images[0];
			ImageLoader.getInstance().displayImage(address, productImg, options);
		} else {
			// With a null URI the loader still handles this view, showing the options' empty-URI
			// image instead of leaving the previous row's picture in a recycled view.
			ImageLoader.getInstance().displayImage(null, productImg, options);
		}

	}

}
