/*
 * Lists a product's images in a grid and opens ProductPictureDetailActivity at the tapped image.
 * initDatas splits the comma-separated "images" extra into imagesPath and copies it into the
 * images list behind ProductPictureAdapter. A tap passes the whole imagesPath array along with the
 * tapped position, and both lists keep the same order.
 */
package com.hz.eer.activity.product;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.ProductPictureAdapter;
import com.hz.eer.utils.EERUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductPictureListActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private ProductPictureAdapter pAdapter; // 添加图片展示
    private List<String> images; // 获取图片地址
    private String[] imagesPath;
    public TextView titleView; // 标题

    @Override
    public int initContentView() {
        return R.layout.product_picture_gridview;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title_title);
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        // 事件监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ProductPictureListActivity.this, ProductPictureDetailActivity.class);
                // Grid positions match imagesPath indices, so the tapped position is used directly
                // as the detail view's starting page.
                intent.putExtra("imageIndex", position);
                intent.putExtra("imagesPath", imagesPath);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initDatas() {
        titleView.setText(getResources().getString(R.string.eer_product_picture_show));
        String image = getIntent().getStringExtra("images");
        images = new ArrayList<String>();
        // When EERUtils.checkNull rejects the extra, the grid gets an empty list and imagesPath is
        // left unset.
        if (EERUtils.checkNull(image)) {
            imagesPath = image.split(",");
            for (int i = 0; i < imagesPath.length; i++) {
                images.add(imagesPath[i]);
            }
        }
        pAdapter = new ProductPictureAdapter(this, images, R.layout.product_picture_item);
        gridView.setAdapter(pAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout://返回事件
                finish();
                break;
        }
    }

}
