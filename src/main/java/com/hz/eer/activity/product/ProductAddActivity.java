/*
 * Builds the form for a new product, collects up to six images in a grid, and posts the product
 * with its images Base64-encoded to the server. The grid shows the bitmaps in images, and a blank
 * placeholder cell at the end opens AlbumActivity. The chosen photo goes to the system crop
 * activity and then into showImage. Tapping a real image opens SelectPicPopupWindow to make it the
 * first image or delete it. On success the created product and its image string are returned to
 * the caller with RESULT_OK.
 */
package com.hz.eer.activity.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.adapter.ProductImgAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ProductAddActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
	private TextView titleView;
	private Button cancelBtn;
	private Button submitBtn;
	private CleanableEditText modelView;
	private CleanableEditText spView;
	private CleanableEditText priceView;
	private CleanableEditText productNameView;
	
	private ProductImgAdapter pAdapter;
	/**
	 * Index of the last tapped grid cell. showImage and the request-3 result act on this index.
	 */
	public int imageItem=0;
	/**
	 * Bitmaps shown in the grid, at most six entries. While hasPlaceholder is true, the last entry
	 * is the blank image_blank cell.
	 */
	private List<Bitmap> images;
	private List<String> imageBase64Strs = new ArrayList<String>();
	private GridView gridView;
	/**
	 * True while the last grid cell is the blank placeholder. It becomes false only when a sixth
	 * real image fills the last slot.
	 */
	public boolean hasPlaceholder = true;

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
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		//只能输入数字和小数点
		priceView.setKeyListener(new DigitsKeyListener(false, true)); 
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				imageItem=position;
                    // The last cell, when it is the placeholder, picks a new image (request 1).
                    // Any other cell opens the image options popup with its position (request 3).
                    if ((position+1)==pAdapter.getCount()&&hasPlaceholder) {                                                

                            Intent intent=new Intent(ProductAddActivity.this, AlbumActivity.class);

                           startActivityForResult(intent, 1);

                    } else {
                            Intent intent=new Intent(ProductAddActivity.this, SelectPicPopupWindow.class);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 3);
                    }
			}
		});
		
	}

	@Override
	public void initDatas() {
		titleView.setText(getResources().getString(R.string.eer_add));
		images = new ArrayList<Bitmap>();
		// The grid starts with only the placeholder.
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_blank);
		images.add(bm);
		pAdapter = new ProductImgAdapter(this, images, R.layout.product_item);
		gridView.setAdapter(pAdapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eer_submit_btn:
			addProduct();
			break;
		case R.id.eer_cancel_btn:
			finish();
			break;
		case R.id.title_back_layout:
			finish();
			break;
		}
		
	}

	public void addProduct() {
		// Sends the request only if the four fields pass ValidateUtils.viewValidate; their values
		// are then copied into the Product.
		if (ValidateUtils.viewValidate(this, 2, new int[]{1,1,1,1},productNameView,modelView,spView,priceView)) {
			Product pro = new Product();
			pro.setModelNumber(EERUtils.getStr(modelView.getText()));
			pro.setPrice(EERUtils.getDouble(priceView.getText()));
			pro.setSpecifications(EERUtils.getStr(spView.getText()));
			pro.setProductName(EERUtils.getStr(productNameView.getText()));

			Map<String, Object> body = new HashMap<String, Object>();
			// Cleared on each submit so a resubmission after a failure does not send duplicate
			// images.
			imageBase64Strs.clear();
			if (images!=null&&images.size()>0) {
				// 不发送末尾的空白占位图，它留在图片栏中，请求失败后重新提交仍发送同样的图片
				int count = images.size();
				// Drops the trailing placeholder from the count. For example, [A,B,blank] gives 2
				// images and [A..E,blank] gives 5. With six real images and no placeholder, all 6
				// are sent.
				if (count<6||(count==6&&hasPlaceholder)){
					count--;
				}
				
				for (int i = 0; i < count; i++) {
					String image = ImageUtils.imageToBase64(images.get(i));
					imageBase64Strs.add(image);
				}
			}
			
			body.put("IMAGES", imageBase64Strs);
			body.put("USER_ID", UserManager.getUserCache(this).getUserId());
			body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
			body.put("PRODUCT", pro);
			body.put("SYS_ID", UserManager.getUserCache(this).getSysId());

			Reqhead reqhead = new Reqhead(MenuType.PRODUCT_SHOW, CmdType.ADD_DATA);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			
			String jsonString = GsonUtils.objectToJson(reqJson);

			ProductTaskHandler uTask = new ProductTaskHandler(this);
			uTask.setMethod("post");
			uTask.setJsonParams(jsonString);
			uTask.setUrl(Constants.MAIN_URL);
			uTask.setListener(this);
			this.requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_add_data), uTask);
		}

	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK) {
	 		switch (requestCode) {
			case 1:
				// Request 1 returns a file path from the album. The image is sent to crop at 1:1
				// and 200×200, with the bitmap returned in the extras as request 2.
				String userPhoto = data.getStringExtra("USER_PHOTO");
				if (EERUtils.checkNull(userPhoto)) {
					Uri uri = Uri.fromFile(new File(userPhoto));
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType( uri, "image/*"); // uri是已经选择的图片Uri
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1); // 裁剪框比例
					intent.putExtra("aspectY", 1);
					intent.putExtra( "outputX", 200); // 输出图片大小
					intent.putExtra("outputY", 200);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2); // 剪切
				}
				break;
			case 2:
				// Request 2 scales the cropped bitmap by the screen-size to
				// Constants.GOODS_WIDTH/GOODS_HEIGHT ratios, then places it in the tapped slot.
				Bitmap bitmap = data.getExtras().getParcelable("data");
				if (bitmap!=null) {
					float width= (float) DensityUtils.matrixWidthPx(this)/Constants.GOODS_WIDTH;
					float height= (float) DensityUtils.matrixHeightPx(this)/Constants.GOODS_HEIGHT;

					Matrix matrix = new Matrix();
                    matrix.postScale(width, height);
                    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, true);
					
					showImage(resizeBmp);
				}
				break;
			case 3:
				// Request 3 carries the popup's choice: 1 makes the image first, 2 deletes it.
				int code = data.getIntExtra("code", 0);
				switch (code) {
				case 1:
					// 设为首图
					Bitmap b = images.get(imageItem);
					// Swaps the tapped image with index 0. For example, [A,B,C,blank] with
					// imageItem 2 becomes [C,B,A,blank].
					Bitmap home = images.get(0);
					images.set(0, b);
					images.set(imageItem, home);
					pAdapter.notifyDataSetChanged();
					break;
				case 2:
					// 删除图片，满6张时补回空白占位图
					images.remove(imageItem);
					// The placeholder is added back only when deleting from a full set of six real
					// images: six become five, then the blank is appended. If a placeholder
					// already exists, nothing is added.
					if(images.size()==5&&!hasPlaceholder){
						 Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_blank);
						 images.add(bm);
						 hasPlaceholder=true;
					}
					pAdapter.notifyDataSetChanged();
					break;
				}
				
				break;
			}
		}
		
	}
	
	public void showImage(Bitmap bitmap){
		// Replaces the tapped slot (the placeholder) with the new bitmap and adds a new
		// placeholder after it below the sixth slot. For example, [A,blank] with imageItem 1
		// becomes [A,B,blank]; at imageItem 5 the set is full and hasPlaceholder becomes false.
		images.remove(imageItem);
		images.add(imageItem, bitmap);
		if (imageItem<5) {
			Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_blank);
			images.add(imageItem + 1, bm);
		}else{
			hasPlaceholder=false;
		}
		
		pAdapter.notifyDataSetChanged();
	}


	@Override
	public void isNetSuccess(Object t) {
		// Returns the created product and its image string to the caller. ProductActivity reads
		// them for request code 1.
		if (t != null) {
			ProductRsp ps=(ProductRsp)t;
			Product p = ps.getBody().getProduct();
			String productImages = ps.getBody().getProductImages();
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", p);
			Intent intent = new Intent();  
            intent.putExtra("productImages", productImages);  
            intent.putExtras(bundle);  
            setResult(RESULT_OK, intent); 
			Toast.makeText(this, getResources().getString(R.string.eer_add_success), Toast.LENGTH_SHORT).show();
			
		}
		// The screen closes even when t is null; with no result set, the caller's RESULT_OK check
		// skips the insert.
		finish();
	}

	@Override
	public void isErrorSuccess(Object t) {
		// On failure the screen stays open with the form and images intact, so the user can submit
		// again. A null t shows no message.
		if (t != null) {
			Rsphead r = (Rsphead) t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		}
		
	}

}
