/*
 * Binds a mixed list of picture items to rows. A String item is treated as a file name: it is
 * appended to Constants.PRODUCT_IMAGE_URL and loaded through ImageLoader with options built once
 * in the constructor. Any other item is set directly on the ImageView as a Bitmap.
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
 * 产品详情图片显示
 */
public class ProductAddImgAdapter extends CommonAdapter<Object> {

    /**
     * 刷新标记
     */
    private boolean refresh = false;
    /**
     * 图片加载工具实例
     */
    private DisplayImageOptions options;

    /**
     * 构造方法
     * @param context 上下文，mDatas 数据集，mItemLayoutId 子项布局Id
     */
    public ProductAddImgAdapter(Context context, List<Object> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        // mContext is not declared in this class, so this assigns the field inherited from
        // CommonAdapter.
        mContext = context;
        options = UniversalLoaderUtils.optionsLoading(false);
    }

    /**
     * 获取刷新标记
     * @return true | false
     */
    public boolean getRefresh() {
        return refresh;
    }

    /**
     * 设置刷新标记
     * @param refresh
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * 绑定子项数据
     * @param viewHolder 子项视图，o 子项数据（文件名或位图），position 子项位置
     */
    @SuppressLint({ "ResourceAsColor", "NewApi" })
    @Override
    public void convert(ViewHolder viewHolder, Object o, int position) {
        ImageView productImg = viewHolder.getView(R.id.picture);//获取视图并填充值
        if(o != null && o instanceof String){
            ImageLoader.getInstance().displayImage(Constants.PRODUCT_IMAGE_URL + o, productImg, options);
        }else{
            // Non-String items must be Bitmaps or null. A null item reaches this branch and is
            // passed on as a null Bitmap; any other type fails the cast with ClassCastException.
            productImg.setImageBitmap((Bitmap) o);
        }
    }
}
