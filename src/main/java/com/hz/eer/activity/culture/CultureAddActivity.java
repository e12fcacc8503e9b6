/*
 * Lets the user compose a company-culture post (title, body, public or department scope, up to six
 * pictures) and submit it to the server. Pictures pass from a grid tap through AlbumActivity
 * (request 1), the system crop screen (request 2) and showImage into the shared images list. The
 * last cell of that list is a blank placeholder that acts as the add button while fewer than six
 * pictures exist, and request 3 reorders or deletes pictures. addProduct Base64-encodes the real
 * pictures, wraps them with the Culture in a reqhead/body JSON map and posts it through
 * CultureTaskHandler, whose callbacks land in isNetSuccess or isErrorSuccess. On success the saved
 * culture goes back to the calling screen.
 */
package com.hz.eer.activity.culture;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.product.SelectPicPopupWindow;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.adapter.CultureImgAdapter;
import com.hz.eer.adapter.DeptAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Culture;
import com.hz.eer.bean.CultureRsp;
import com.hz.eer.bean.Dept;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.CultureTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DensityUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.ImageUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;
import com.hz.eer.view.EGridView;
import com.hz.eer.view.EPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加企业文化
 */
public class CultureAddActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private CultureImgAdapter pAdapter;
	private EGridView gridView;
	private CleanableEditText cContentView;
	private CleanableEditText cTitleView;
	private Button submitBtn;
	private TextView textView;
	private RadioGroup group;

	/** 存放图片Base64字符串 */
	private List<String> imageBase64Strs = new ArrayList<String>();
	/**
	 * Grid backing list: real pictures followed by at most one blank placeholder; showImage stops
	 * adding placeholders once six entries are reached.
	 */
	private List<Bitmap> images;
	// 用来表示哪一个ITEM被选中了
	public int imageItem = 0;
	// 是否还可选
	public boolean hasPlaceholder = true;
	// 判断是添加请求还是修改请求
	private int num = 1;
	private List<Dept> depts;
	// 公告类别：1 公开，2 部门
	private int noticeType = 1;
	/**
	 * 0 means no department; addProduct refuses department-scoped posts while it is 0.
	 */
	private Long deptId = 0L;
	private TextView titleView;

	@Override
	public int initContentView() {
		return R.layout.culture_add;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		gridView = (EGridView) findViewById(R.id.gridview_add);
		cTitleView = (CleanableEditText) findViewById(R.id.notice_title);
		cContentView = (CleanableEditText) findViewById(R.id.notice_content);
		submitBtn = (Button) findViewById(R.id.eer_submit_btn);
		textView = (TextView) findViewById(R.id.dept_textView);
		group = (RadioGroup) findViewById(R.id.radioGroup);

	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		// 公司单选框的监听
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Any checked button other than the public one selects department scope and shows
				// the department picker text.
				if (radioGroup.getCheckedRadioButtonId() == R.id.c_public_radio) {
					textView.setVisibility(View.GONE);
					noticeType = 1;
				} else {
					textView.setVisibility(View.VISIBLE);
					noticeType = 2;
				}
			}
		});
		// 点击图片
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				imageItem = position;
				// The last cell means add only while it is the placeholder; once six pictures fill
				// the grid, tapping the last one opens the edit/delete menu like any other cell.
				if (position + 1 == pAdapter.getCount() && hasPlaceholder == true) {
					// 点击添加图片
					Intent intent = new Intent(CultureAddActivity.this, AlbumActivity.class);
					startActivityForResult(intent, 1);
				} else {
					// 其他操作，如删除，修改
					Intent intent = new Intent(CultureAddActivity.this, SelectPicPopupWindow.class);
					intent.putExtra("position", position);
					startActivityForResult(intent, 3);
				}
			}
		});

		/**
		 * 部门选择
		 */
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final EPopupWindow ePopupWindow = new EPopupWindow(CultureAddActivity.this, R.layout.dept_list, 8, 3);
				PopupWindow popupWindow = ePopupWindow.createPopupWindow();
				final View popView = popupWindow.getContentView();

				// Lists the departments loaded in initDatas; picking one stores its id for the
				// request and shows its name in the picker text.
				DeptAdapter deptAdapter = new DeptAdapter(CultureAddActivity.this, depts, R.layout.spiner_item);
				ListView listView = (ListView) popView.findViewById(R.id.dept_listview);
				listView.setAdapter(deptAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
						deptId = depts.get(position).deptId;
						textView.setText(depts.get(position).deptName);
						// Restores full window opacity before dismissing the popup.
						ePopupWindow.backgroundAlpha(1f);
						popupWindow.dismiss();
					}
				});
			}
		});
	}

	@Override
	public void initDatas() {
		// deptId and the label default to the user's own department, so a department post can be
		// sent without opening the picker.
		depts = EERApplication.depts;
		deptId = UserManager.getUserCache(this).getDeptId();
		textView.setText(UserManager.getUserCache(this).getDeptName());
		titleView.setText(getResources().getString(R.string.eer_add));
		// The list starts with only the placeholder, so the grid first shows a single add cell at
		// position 0.
		images = new ArrayList<Bitmap>();
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.image_blank);
		images.add(bm);
		pAdapter = new CultureImgAdapter(CultureAddActivity.this, images, R.layout.product_item);
		gridView.setAdapter(pAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eer_submit_btn:
			addProduct();
			break;
		case R.id.title_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交新增的企业文化
	 */
	public void addProduct() {
		// Marks the reply as an add response so isNetSuccess handles it.
		num = 1;
		// A department-scoped post needs a non-zero deptId; otherwise a toast asks for a
		// department and nothing is sent.
		if (noticeType == 2 && deptId == 0) {
			Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
		} else if (ValidateUtils.viewValidate(this, 2, new int[] { 1, 1 }, cTitleView, cContentView)) {
			Culture culture = new Culture();
			culture.setTitle(EERUtils.getStr(cTitleView.getText()));
			culture.setComments(EERUtils.getStr(cContentView.getText()));
			culture.setSysId(UserManager.getUserCache(this).getSysId());
			culture.setCreator(UserManager.getUserCache(this).getEmployeeId());
			Map<String, Object> body = new HashMap<String, Object>();
			// Only department posts carry a recipient id and DEPT_NAME in the body.
			if (noticeType == 2) {
				culture.setTypeCode(2);
				culture.setRecipient(deptId);
				body.put("DEPT_NAME", textView.getText() + "");
			} else {
				culture.setTypeCode(1);
			}
			imageBase64Strs.clear();
			if (images != null && images.size() > 0) {
				// 末尾的空白占位图不上传，也留在列表里
				int size = images.size();
				// Example: three pictures plus the placeholder gives size 4, so 3 are encoded; six
				// pictures with hasPlaceholder false are all encoded.
				if (images.size() < 6 || (images.size() == 6 && hasPlaceholder)) {
					size--;
				}
				for (int i = 0; i < size; i++) {
					String image = ImageUtils.imageToBase64(images.get(i));
					imageBase64Strs.add(image);
				}
			}
			body.put("IMAGES", imageBase64Strs);
			body.put("CULTURE", culture);
			// The request map holds a reqhead with the culture menu and add-data command, plus a
			// body with IMAGES, CULTURE and the optional DEPT_NAME; GsonUtils serializes it and it
			// is posted to MAIN_URL.
			Reqhead reqhead = new Reqhead(MenuType.CULTURE, CmdType.ADD_DATA);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			CultureTaskHandler uTask = new CultureTaskHandler(this);
			uTask.setMethod("post");
			uTask.setJsonParams(jsonString);
			uTask.setUrl(Constants.MAIN_URL);
			// 设置回调
			uTask.setListener(this);
			// requestData shows a progress circle while the task runs; the reply reaches
			// isNetSuccess or isErrorSuccess through the listener set above.
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_add_data), uTask);
		}
	}

	/**
	 * 操作返回的结果
	 */
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens are ignored, so the list stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 添加图片
				String userPhoto = data.getStringExtra("USER_PHOTO");
				if (EERUtils.checkNull(userPhoto)) {
					Uri uri = Uri.fromFile(new File(userPhoto));
					// 调用系统的裁切功能
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					// 是否可以对图片剪切方法
					intent.putExtra("crop", "true");
					// 宽高比
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					// 裁剪后图片宽高
					intent.putExtra("outputX", 200);
					intent.putExtra("outputY", 200);
					// 返回bitmap
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2);
				}
				break;

			case 2:
				// 裁切屏幕返回的方法
				Bundle extras = data.getExtras();
				Bitmap bitmap = extras.getParcelable("data");
				if (bitmap != null) {
					// The cropped bitmap is rescaled by the ratio of the DensityUtils sizes to the
					// Constants goods sizes before it enters the list.
					float scaleWidth = DensityUtils.matrixWidthPx(this) / Constants.GOODS_WIDTH;
					float scaleHeight = DensityUtils.matrixHeightPx(this) / Constants.GOODS_HEIGHT;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					showImage(resizeBmp);
				}
				break;

			case 3:
				switch (data.getIntExtra("code", 0)) {
				case 1:
					// 将点击的图片放到第一位,作为首页显示
					Bitmap clicked = images.get(imageItem);
					Bitmap home = images.get(0);
					images.set(0, clicked);
					images.set(imageItem, home);
					pAdapter.notifyDataSetChanged();
					break;
				case 2:
					// 删除图片
					images.remove(imageItem);
					// Deleting from a full six-picture list leaves five, so a placeholder is
					// appended to reopen the add slot; when a placeholder is already present, the
					// list just shrinks and the placeholder stays last.
					if (images.size() == 5 && hasPlaceholder == false) {
						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.image_blank);
						images.add(bm);
						hasPlaceholder = true;
					}
					pAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 将裁切后的图片放入列表，未满时在其后补一个空白占位图
	 * 
	 * @param bitmap
	 */
	public void showImage(Bitmap bitmap) {
		// Only a tap on the placeholder leads to requests 1 and 2, so imageItem is the
		// placeholder's index here and the new picture takes its place. Example: with two
		// pictures, imageItem is 2, the bitmap goes to index 2 and a new placeholder to index 3.
		// At index 5 no placeholder is added and the grid is full.
		images.remove(imageItem);
		images.add(imageItem, bitmap);
		if (imageItem < 5) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.image_blank);
			images.add(imageItem + 1, bm);
		} else {
			hasPlaceholder = false;
		}
		pAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加企业文化成功后将结果返回给上一页面
	 */
	@Override
	public void isNetSuccess(Object result) {
		// A null result is ignored and the screen stays open; otherwise the result is treated as a
		// CultureRsp.
		if (result != null) {
			if (num == 1) {
				CultureRsp cultureRsp = (CultureRsp) result;
				Culture culture = cultureRsp.getBody().getCulture();
				culture.setDeptName(cultureRsp.getBody().getDeptName());
				// The creation time arrives as a millisecond value and is rewritten as "yyyy-MM-dd
				// HH:mm:ss" before the culture is returned.
				culture.setCreationTime(EERUtils.formatDateToStr(new Date(EERUtils.getLong(culture.getCreationTime())),
						"yyyy-MM-dd HH:mm:ss"));
				String cultureImages = cultureRsp.getBody().getCultureImages();
				Bundle bundle = new Bundle();
				bundle.putSerializable("culture", culture);
				Intent intent = new Intent();
				// The caller receives the culture in the bundle and the image string under
				// CULTURE_IMAGES, and then this screen closes.
				intent.putExtra(Constants.CULTURE_IMAGES, cultureImages);
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				Toast.makeText(this, getResources().getString(R.string.eer_add_success), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public void isErrorSuccess(Object result) {
		// A non-null error result is a Rsphead whose message is shown; null means the server could
		// not be reached.
		if (result != null) {
			Rsphead rsphead = (Rsphead) result;
			Toast.makeText(this, rsphead.getErrmsg(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.not_conn_server), Toast.LENGTH_SHORT).show();
		}
	}
}
