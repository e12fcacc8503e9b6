/*
 * Binds Product items to list rows. convert reads four string-resource templates, fills each with
 * one product field through String.format, and sets the results on four TextViews. It then shows
 * the product picture through the shared ImageLoader, using a URL built from
 * Constants.PRODUCT_IMAGE_URL and the first comma-separated name from getProductImages.
 * DisplayImageOptions are built once in the constructor and reused for every row. The refresh flag
 * is only stored and returned through its getter and setter; convert never reads it.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Product;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 产品列表数据适配器
 */
public class ProductAdapter extends CommonAdapter<Product> {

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
    public ProductAdapter(Context context, List<Product> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        mContext = context;
        // optionsLoading(false) is called once here, so every convert call shares one options
        // object instead of building one per row.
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
     * @param aBoolean
     */
    public void setRefresh(boolean aBoolean) {
        refresh = aBoolean;
    }

    /**
     * 绑定子项数据
     *
     * @param viewHolder 子项视图，product 子项数据，position 子项位置
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(ViewHolder viewHolder, Product product, int position) {
        TextView txtProductModelNumber = viewHolder.getView(R.id.product_model_number);//获取视图并填充值
        TextView txtProductno = viewHolder.getView(R.id.product_no);//获取视图并填充值
        TextView txtSpecifications = viewHolder.getView(R.id.specifications);//获取视图并填充值
        TextView txtPrice = viewHolder.getView(R.id.price);//获取视图并填充值
        String txtp_no = mContext.getResources().getString(R.string.eer_product_no);
        String txtp_modelNumber = mContext.getResources().getString(R.string.eer_product_modelNumber);
        String txtp_specifications = mContext.getResources().getString(R.string.eer_product_sp);
        String txtp_price = mContext.getResources().getString(R.string.eer_product_price);
        // String.format puts the product's value into each template's placeholder, so the resource
        // text decides how each value is labelled and printed.
        String strNo = String.format(txtp_no, product.getProductName());
        String strPrice = String.format(txtp_price, product.getPrice());
        String strModelNo = String.format(txtp_modelNumber, product.getModelNumber());
        String strSpecifications = String.format(txtp_specifications, product.getSpecifications());
        txtProductno.setText(strNo);
        txtProductModelNumber.setText(strModelNo);
        txtSpecifications.setText(strSpecifications);
        txtPrice.setText(strPrice);
        ImageView productImg = viewHolder.getView(R.id.product_image);//获取视图并填充值
        // FIT_XY stretches the picture to the view's bounds on both axes and ignores its aspect
        // ratio.
        productImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image loads only when EERUtils.checkNull accepts the image list; otherwise the
        // ImageView shows the empty-image picture, not the one a recycled row held.
        if (EERUtils.checkNull(product.getProductImages())) {
            // Only the first name is used. For "a.jpg,b.jpg", split gives ["a.jpg","b.jpg"] and
            // the URL ends in a.jpg; a value with no comma is used whole.
            String fileName = Constants.PRODUCT_IMAGE_URL + product.getProductImages().split(",")[0];
            ImageLoader.getInstance().displayImage(fileName, productImg, options);//填充ImageView值

        } else {
            ImageLoader.getInstance().displayImage(null, productImg, options);
        }
    }
}
