/*
 * Lets the user edit a product's model number, specifications, price, name and images, then posts
 * the changes to the server. initDatas fills the form and the image grid from the incoming
 * product. A tap on the grid either starts the album picker (request 1), whose chosen file goes to
 * the system crop action (request 2), or opens SelectPicPopupWindow (request 3) to make an image
 * the main one or delete it. The grid click stores the tapped position in imageItem before request
 * 3 returns, and onActivityResult, showImage and modifyProduct all read and change historyImages
 * and hasPlaceholder. modifyProduct builds a JSON request; isNetSuccess hands the server's product
 * and image list back to the caller and closes, while isErrorSuccess only shows a toast and leaves
 * the form open.
 */
package com.hz.eer.activity.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.adapter.ProductAddImgAdapter;
import com.hz.eer.bean.Product;
import com.hz.eer.bean.ProductRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ProductTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DensityUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.ImageUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits the product passed in the "product" extra. historyImages holds existing image names
 * (String) and newly cropped images (Bitmap), in display order, plus a trailing placeholder Bitmap
 * while fewer than 6 images are shown. hasPlaceholder is true exactly when that placeholder is the last
 * entry.
 */
public class ProductModifyActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

    private TextView titleView;
    private CleanableEditText modelView;
    private CleanableEditText spView;
    private CleanableEditText priceView;
    private CleanableEditText productNameView;
    private Button submitBtn;
    private Button cancelBtn;

    // 图片处理
    public int imageItem = 0;
    private Product product;
    private ProductAddImgAdapter pAddAdapter; // 添加图片展示
    public List<Object> historyImages; // 图片数据
    public boolean hasPlaceholder = true;
    private GridView gridView;// 添加图片展示

    @Override
    public int initContentView() {
        return R.layout.product_add;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title_title);
        modelView = (CleanableEditText) findViewById(R.id.product_model_number);
        spView = (CleanableEditText) findViewById(R.id.specifications);
        priceView = (CleanableEditText) findViewById(R.id.price);
        productNameView = (CleanableEditText) findViewById(R.id.product_name);

        submitBtn = (Button) findViewById(R.id.eer_submit_btn);
        cancelBtn = (Button) findViewById(R.id.eer_cancel_btn);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                imageItem = position;
                // 点击GRID中+号则跳转到相册中
                if ((position + 1) == historyImages.size() && hasPlaceholder) {
                    Intent intent = new Intent(ProductModifyActivity.this, AlbumActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // 点击图片显示放大图片
                    Intent intent = new Intent(ProductModifyActivity.this, SelectPicPopupWindow.class);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 3);
                }
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        // 显示标题
        titleView.setText(getResources().getString(R.string.eer_modify));

        // 接收传递的参数
        product = (Product) getIntent().getSerializableExtra("product");
        if (product != null) {

            // 图片展示
            historyImages = new ArrayList<Object>();
            // The product's images arrive as one comma-separated string of names. Each name stays
            // a String in the list, so modifyProduct can tell it apart from newly cropped Bitmaps
            // and send it back as it is.
            if (EERUtils.checkNull(product.getProductImages())) {
                String[] imaString = product.getProductImages().split(",");
                historyImages.addAll(Arrays.asList(imaString));
            }
            // Six is the image limit, and below it a blank Bitmap is appended as the "+" cell.
            // Example: "a,b" gives ["a", "b", blank] with hasPlaceholder true.
            if (historyImages.size() < 6) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.image_blank);
                historyImages.add(bm);
                hasPlaceholder = true;
            } else {
                hasPlaceholder = false;
            }

            pAddAdapter = new ProductAddImgAdapter(this, historyImages, R.layout.product_item);
            gridView.setAdapter(pAddAdapter);

            modelView.setText(product.getModelNumber());
            spView.setText(product.getSpecifications());

            // String concatenation turns the numeric price into text for the field.
            priceView.setText(product.getPrice() + "");

            productNameView.setText(product.getProductName());


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eer_submit_btn:// 保存
                modifyProduct();
                break;
            case R.id.eer_cancel_btn:// 取消
            case R.id.title_back_layout:// 返回
                finish();
                break;
        }
    }

    /**
     * 修改商品
     */
    public void modifyProduct() {
        // Nothing is sent when ValidateUtils.viewValidate returns false. Only the model,
        // specifications and price fields are passed to it; the product name is not checked here.
        if (ValidateUtils.viewValidate(this, 2, new int[]{1, 1, 1}, modelView, spView, priceView)) {
            // The edits are written into the same Product object read from the intent, so every
            // field not set here goes to the server as it was received.
            product.setModelNumber(EERUtils.getStr(modelView.getText()));
            product.setPrice(EERUtils.getDouble(priceView.getText()));
            product.setSpecifications(EERUtils.getStr(spView.getText()));
            product.setProductName(EERUtils.getStr(productNameView.getText()));

            List<String> imageBase64Strs = new ArrayList<String>();
            if (historyImages != null && historyImages.size() > 0) {
                // Leaves the trailing placeholder out of the encoding; it stays in the grid, so a
                // retry after a failed request sends the same images. It is last when there are
                // fewer than 6 entries, or exactly 6 while hasPlaceholder is true (5 images plus "+").
                int count = historyImages.size();
                if (count < 6 || (count == 6 && hasPlaceholder)) {
                    count--;
                }
                for (int i = 0; i < count; i++) {
                    // New crops are sent as Base64 text and existing images as their names, so
                    // IMAGES mixes both kinds in grid order, with the main image at index 0.
                    if (historyImages.get(i) instanceof Bitmap) {
                        String image = ImageUtils.imageToBase64((Bitmap) historyImages.get(i));
                        imageBase64Strs.add(image);
                    } else if (historyImages.get(i) instanceof String) {
                        imageBase64Strs.add(EERUtils.getStr(historyImages.get(i)));
                    }
                }
            }

            // The body goes under "body" and a Reqhead for the product menu and the modify command
            // goes under "reqhead". The whole map is serialized to JSON and posted to
            // Constants.MAIN_URL.
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("IMAGES", imageBase64Strs);

            body.put("USER_ID", UserManager.getUserCache(this).getUserId()); // 用户ID
            body.put("PRODUCT", product); // 产品信息
            body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
            body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());

            Reqhead reqhead = new Reqhead(MenuType.PRODUCT_SHOW, CmdType.MODIFY_DATA);
            Map<String, Object> reqJson = new HashMap<String, Object>();
            reqJson.put("body", body);
            reqJson.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(reqJson);
            ProductTaskHandler uTask = new ProductTaskHandler(this);
            uTask.setMethod("post");
            uTask.setJsonParams(jsonString);
            uTask.setUrl(Constants.MAIN_URL);
            // With this activity as listener, the outcome arrives in isNetSuccess or
            // isErrorSuccess.
            uTask.setListener(this);
            // The task is handed to BaseActivity.requestData together with the progress-circle
            // type and the modifying message.
            requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_modify_data), uTask);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so backing out of the album, the crop or the
        // preview leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                /* 从相册返回 */
                    String userPhoto = data.getStringExtra("USER_PHOTO");
                    // The album returns a file path. It becomes a file Uri for the system crop
                    // action, which asks for a square 200 by 200 crop. With return-data set, the
                    // cropped bitmap comes back under "data" in request 2.
                    if (EERUtils.checkNull(userPhoto)) {
                        Uri uri = Uri.fromFile(new File(userPhoto));
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1); // 裁剪框比例
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 200); // 输出图片大小
                        intent.putExtra("outputY", 200);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, 2);
                    }
                    break;
                case 2:
                /* 从裁剪返回 */
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    if (bitmap != null) {
                        /** 屏幕宽度px与389的比例 */
                        float d_x = (float) DensityUtils.matrixWidthPx(this) / Constants.GOODS_WIDTH;
                        /** 屏幕高度px与636的比例 */
                        float d_y = (float) DensityUtils.matrixHeightPx(this) / Constants.GOODS_HEIGHT;
                        Matrix matrix = new Matrix();
                        matrix.postScale(d_x, d_y); // 长和宽放大缩小的比例
                        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        showImage(resizeBmp);
                    }
                    break;
                case 3:
                    // The value of "code" picks the action: 1 swaps the tapped image with index 0
                    // to make it the main image, 2 deletes it, and any other value changes
                    // nothing.
                    switch (data.getIntExtra("code", 0)) {
                        case 1: // 主图
                            Object url = historyImages.get(imageItem);
                            Object hUrl = historyImages.get(0);
                            // The two entries are swapped through temporaries; choosing index 0
                            // itself leaves the list as it was.
                            historyImages.set(0, url);
                            historyImages.set(imageItem, hUrl);
                            pAddAdapter.notifyDataSetChanged();
                            break;
                        case 2: // 删除
                            historyImages.remove(imageItem);
                            // Removing one of six real images leaves five and no "+", so a blank
                            // placeholder is appended again. When a placeholder already exists, it
                            // is still last after the removal.
                            if (historyImages.size() == 5 && !hasPlaceholder) {
                                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.image_blank);
                                historyImages.add(bm);
                                hasPlaceholder = true;
                            }
                            pAddAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 增加需要显示的图片
     *
     * @param bitmap
     */
    public void showImage(Bitmap bitmap) {
        // Below six entries the list ends with the placeholder, so the new bitmap goes in just
        // before it. Example: [a, blank] becomes [a, new, blank].
        if (historyImages.size() < 6) {
            historyImages.add(historyImages.size() - 1, bitmap);
        } else {
            // At six entries the sixth is the placeholder. It is replaced by the new bitmap,
            // leaving six images and no "+".
            historyImages.remove(historyImages.size() - 1);
            historyImages.add(bitmap);
            hasPlaceholder = false;
        }
        pAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void isNetSuccess(Object t) {
        // A null payload still finishes the activity, but without a result or the success toast.
        if (t != null) {
            ProductRsp ps = (ProductRsp) t;
            // 获取返回解析过后的数据
            Product p = ps.getBody().getProduct();
            // 获取返回图片路径
            String productImages = ps.getBody().getProductImages();

            // The caller gets the server's updated product as the Serializable "product" extra and
            // the returned image names under "productImages".
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", p);

            Intent intent = new Intent();
            intent.putExtra("productImages", productImages);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent); // 回调intent数据
            Toast.makeText(ProductModifyActivity.this, getResources().getString(R.string.eer_modify_success), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void isErrorSuccess(Object t) {
        if (t != null) {
            Rsphead r = (Rsphead) t;
            Toast.makeText(ProductModifyActivity.this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ProductModifyActivity.this, getString(R.string.not_conn_server), Toast.LENGTH_SHORT).show();
        }
    }
}
