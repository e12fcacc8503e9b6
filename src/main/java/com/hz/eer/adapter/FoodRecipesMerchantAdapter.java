/*
 * Shows merchant rows with a name and a net line. The net line is hidden or shown according to
 * EERUtils.checkNull on its value. The merchant image shows only at list position 2, whatever the
 * merchant data. Every bind sets both visibilities, so recycled views are reset.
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
import com.hz.eer.bean.FoodRecipesMerchant;
import com.hz.eer.utils.EERUtils;

import java.util.List;

public class FoodRecipesMerchantAdapter extends
		CommonAdapter<FoodRecipesMerchant> {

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
	public FoodRecipesMerchantAdapter(Context context,
			List<FoodRecipesMerchant> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder,
			final FoodRecipesMerchant foodRecipesMerchant, int position) {

		TextView merchantName = (TextView) viewHolder
				.getView(R.id.merchant_name);
		// The getters are spelled getMerchatName and getMerchatNet on the bean.
		merchantName.setText(foodRecipesMerchant.getMerchatName());

		TextView merchantNet = (TextView) viewHolder
				.getView(R.id.merchant_net);
		merchantNet.setText(foodRecipesMerchant.getMerchatNet());
		
		// The net line shows when the merchant has an address and is hidden when it is empty. Its
		// text is set first in either case.
		if(!EERUtils.checkNull(foodRecipesMerchant.getMerchatNet())){
			merchantNet.setVisibility(View.GONE);
		}else{
			merchantNet.setVisibility(View.VISIBLE);
		}

		ImageView merchantImg = (ImageView) viewHolder
				.getView(R.id.merchant_image);
		
		// The image depends only on the row position: index 2, the third row, shows it, and every
		// other position hides it, so a recycled view from row 2 does not carry the image
		// elsewhere.
		if(position == 2){
			merchantImg.setVisibility(View.VISIBLE);
		}else{
			merchantImg.setVisibility(View.GONE);
		}

	}

}
