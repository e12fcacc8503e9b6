/*
 * Binds picture file names to rows. Each name that EERUtils.checkNull accepts is joined to
 * Constants.PRODUCT_IMAGE_URL and loaded into the row's ImageView by the shared ImageLoader, using
 * options built once in the constructor. The refresh flag is only held for its getter and setter.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片展示列表数据适配器
 */
public class ProductPictureAdapter extends CommonAdapter<String> {

    /**
     * 刷新标记
     */
    private boolean refresh = false;
    /**
     * 上下文环境
     */
    private Context mContext;
	/**
	 * 图片加载工具实例
	 */
	private DisplayImageOptions options;
    /**
     * 构造方法
     *
     * @param context 上下文，mDatas 数据集，mItemLayoutId 子项布局Id
     */
    public ProductPictureAdapter(Context context, List<String> mDatas,
                                 int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        mContext = context;
		options = UniversalLoaderUtils.optionsLoading(false);
    }

    /**
     * 获取刷新标记
     *
     * @return true | false
     */
    public boolean getRefresh() {
        return refresh;
    }

    /**
     * 设置刷新标记
     *
     * @param refresh
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * 绑定子项数据
     *
     * @param viewHolder 子项视图，pictureName 子项数据，position 子项位置
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(ViewHolder viewHolder, String pictureName, int position) {
        ImageView productImg = viewHolder.getView(R.id.picture);//获取视图并填充值
        // FIT_XY stretches the loaded picture to fill the view and ignores its aspect ratio.
        productImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // When checkNull rejects the name, no call is made, so the ImageView keeps whatever it
        // showed before this bind.
        if (EERUtils.checkNull(pictureName)) {
            String fileName = Constants.PRODUCT_IMAGE_URL + pictureName;
			// For a name p.jpg the URL is PRODUCT_IMAGE_URL followed directly by p.jpg; no
			// separator is added here.
			ImageLoader.getInstance().displayImage(fileName, productImg, options);
        }
    }
}
