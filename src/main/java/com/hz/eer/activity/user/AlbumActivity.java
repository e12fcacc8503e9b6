/*
 * Lists every image in the external media store, newest first, in a grid and returns the tapped
 * image's file path under Constants.USER_PHOTO. queryImages fills the images list before the
 * adapter is created. The click listener then indexes that same list by grid position.
 */
package com.hz.eer.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.album.ImageItem;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：选择手机中的一张图片，返回其文件路径(USER_PHOTO)
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private GridView gridView;
    private List<ImageItem> images = new ArrayList<ImageItem>();

    @Override
    public int initContentView() {
        return R.layout.album_activity;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title_title);
        gridView = (GridView) findViewById(R.id.pictures);
    }

    @Override
    public void initDatas() {
        titleView.setText(getResources().getString(R.string.all_image));
        // Must run before setAdapter, because the adapter is built over this list and nothing here
        // notifies it of later changes.
        queryImages();
        gridView.setAdapter(new CommonAdapter<ImageItem>(this, images, R.layout.album_activity_gridview_item) {
            @Override
            public void convert(ViewHolder holder, ImageItem item, int position) {
                ImageView picture = holder.getView(R.id.picture);
                ImageLoader.getInstance().displayImage("file://" + item.imagePath, picture,
                        UniversalLoaderUtils.optionsLoading(false));
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The grid position equals the list index because the adapter uses the list
                // unchanged.
                intent.putExtra(Constants.USER_PHOTO, images.get(position).imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 查询手机中的图片，最新的在前
     */
    private void queryImages() {
        // Column order matters: getString(0) reads the id and getString(1) reads the path.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the list empty and the grid blank.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.imageId = cursor.getString(0);
            item.imagePath = cursor.getString(1);
            images.add(item);
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_layout) {
            finish();
        }
    }
}
