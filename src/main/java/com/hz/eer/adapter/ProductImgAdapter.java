/*
 * Binds a list of Bitmaps to rows by setting each item's bitmap straight onto the row's ImageView,
 * with no image loader and no URL building. The refresh flag is kept for its getter and setter but
 * is not read by convert.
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
 * 产品详情图片显示
 */
public class ProductImgAdapter extends CommonAdapter<Bitmap> {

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
     * Holds the same list reference given to the constructor; convert works from the item
     * argument, not from this field.
     */
    private List<Bitmap> list;

    /**
     * 构造方法
     * @param context 上下文，mDatas 数据集，mItemLayoutId 子项布局Id
     */
    public ProductImgAdapter(Context context, List<Bitmap> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        mContext = context;
        options = UniversalLoaderUtils.optionsLoading(false);
        list = mDatas;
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
     * @param viewHolder 子项视图，bitmap 子项数据，position 子项位置
     */
    @SuppressLint({ "ResourceAsColor", "NewApi" })
    @Override
    public void convert(ViewHolder viewHolder, Bitmap bitmap, int position) {
        ImageView productImg = viewHolder.getView(R.id.picture);//获取视图并填充值
        // The bitmap arrives already decoded in the list, so it is shown at once; the options
        // built in the constructor play no part here.
        productImg.setImageBitmap(bitmap);

    }
}
