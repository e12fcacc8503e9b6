/*
 * Edits an existing culture record that the caller passes in the intent as "culture". It fills in
 * the title, the content, the visibility (public or one department) and an image grid, then posts
 * the changes as JSON and hands the server's updated record back to the caller. historyImages
 * mixes String entries from the server with newly cropped Bitmaps. While fewer than six real
 * images are held, a blank Bitmap tile sits last in the list, and hasPlaceholder tracks whether
 * that tile is there. New pictures come from an album activity and then a crop intent. Tapping an
 * existing tile opens a chooser that either moves the tile to the front or removes it.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.product.SelectPicPopupWindow;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.adapter.CultureImgAddAdapter;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改文化活动
 * 
 * 
 */
public class CultureModifyActivity extends BaseActivity implements
		android.view.View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private TextView titleView;// 标题

	private Button submitBtn;

	private CleanableEditText cTitleView, cContentView;

	private Culture culture;

	/**
	 * Zero means no department has been picked yet; modifyProduct refuses a department notice
	 * while it is still zero.
	 */
	private Long deptId = 0L;

	/**
	 * 添加部门选择项
	 */
	private TextView textView;

	/**
	 * 添加模块的类型
	 */
	private int noticeType = 1;

	private List<Dept> depts;

	/**
	 * Despite the comment, entries are either Strings kept from the server or Bitmaps added in
	 * this screen, in grid order.
	 */
	public List<Object> historyImages;// 存储要添加的所有位图

	/**
	 * Grid position of the last tapped tile; the chooser result (request 3) swaps or removes the
	 * entry at this index.
	 */
	public int imageItem = 0;

	/**
	 * 判断historyImages里是否有空值
	 */
	public boolean hasPlaceholder = true;

	/**
	 * 适配器
	 */
	private CultureImgAddAdapter cImgAdapter;

	private EGridView gridView;

	private RadioGroup group;

	private RadioButton cPublicRadio;

	private RadioButton cDeptRadio;

	/**
	 * isNetSuccess acts on a response only while this is 1; modifyProduct sets it to 1 before each
	 * request.
	 */
	private int num = 1;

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
		group = (RadioGroup) findViewById(R.id.radioGroup);
		textView = (TextView) findViewById(R.id.dept_textView);

		cPublicRadio = (RadioButton) findViewById(R.id.c_public_radio);
		cDeptRadio = (RadioButton) findViewById(R.id.c_dept_radio);

	}

	@Override
	public void initListener() {

		findViewById(R.id.title_back_layout).setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// radioButton切换事件

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (group.getCheckedRadioButtonId() == R.id.c_public_radio) {

							// A public notice hides the department picker.
							textView.setVisibility(View.GONE);
							// The values 1 and 2 become the record's typeCode on submit.
							noticeType = 1;
						} else {
							textView.setVisibility(View.VISIBLE);
							noticeType = 2;

						}

					}
				});

		// grid点击
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				imageItem = position;

				// The last tile is the blank one only while hasPlaceholder is true, and tapping it
				// picks a new picture (request 1). For example, with three images plus the tile
				// (size 4), position 3 opens the album. Any other tile opens the chooser (request
				// 3) with its position.
				if (position + 1 == historyImages.size() && hasPlaceholder == true) {

					Intent intent = new Intent(CultureModifyActivity.this,
							AlbumActivity.class);
					startActivityForResult(intent, 1);

				} else {

					Intent intent = new Intent(CultureModifyActivity.this,
							SelectPicPopupWindow.class);
					intent.putExtra("position", position);
					startActivityForResult(intent, 3);
				}

			}
		});

		// 部门选择点击事件
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Lists EERApplication.depts in a popup. Choosing a row stores that department's
				// id, shows its name in the picker, sets the background alpha back to 1 and closes
				// the popup.
				EPopupWindow ePopup = new EPopupWindow(
						CultureModifyActivity.this, R.layout.dept_list, 8, 3);

				PopupWindow popupWindow = ePopup.createPopupWindow();
				View popView = popupWindow.getContentView();

				DeptAdapter dadapter = new DeptAdapter(
						CultureModifyActivity.this, depts, R.layout.spiner_item);

				ListView listView = (ListView) popView
						.findViewById(R.id.dept_listview);

				listView.setAdapter(dadapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int postItem, long arg3) {

						deptId = depts.get(postItem).deptId;

						textView.setText(depts.get(postItem).deptName);

						ePopup.backgroundAlpha(1f);
						popupWindow.dismiss();
					}
				});
			}
		});

	}

	@Override
	public void initDatas() {
		depts = EERApplication.depts;
		titleView.setText(getResources().getString(R.string.eer_modify));

		// The form is filled only when a culture was passed. A typeCode of 1 means public, and any
		// other value is treated as a department notice with its recipient as the department id.
		culture = (Culture) getIntent().getSerializableExtra("culture");
		if (culture != null) {
			if (culture.getTypeCode() == 1) {

				noticeType = 1;
				cPublicRadio.setChecked(true);
			} else {

				noticeType = 2;
				cDeptRadio.setChecked(true);
				textView.setVisibility(View.VISIBLE);
				textView.setText(culture.getDeptName());
				deptId = culture.getRecipient();
			}
			cTitleView.setText(culture.getTitle());
			cContentView.setText(culture.getComments());
			// Puts the cursor after the existing content.
			cContentView.setSelection(culture.getComments().length());

			historyImages = new ArrayList<Object>();
			// The server's image list is one comma-separated string. Each piece is kept as a
			// String entry, so "a,b" gives two entries that are sent back as strings on submit.
			if (EERUtils.checkNull(culture.getCultureImages())) {
				String[] imaString = culture.getCultureImages().split(",");
				historyImages.addAll(Arrays.asList(imaString));
			}
			// A list of fewer than six entries gets the blank tile appended; for example, two
			// server images become a list of three with the tile last.
			if (historyImages.size() < 6) {

				Bitmap bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.image_blank);
				historyImages.add(bm);
				hasPlaceholder = true;
			} else {
				hasPlaceholder = false;
			}

			cImgAdapter = new CultureImgAddAdapter(this, historyImages,
					R.layout.product_item);

			gridView.setAdapter(cImgAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.eer_submit_btn:// 提交数据
			modifyProduct();
			break;
		case R.id.title_back_layout:
			finish();
			break;
		default:
			break;
		}

	}

	public void modifyProduct() {
		num = 1;
		// deptId is unboxed here, so the check compares the picked id with zero.
		if (noticeType == 2 && deptId == 0) {

			Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
		} else if (ValidateUtils.viewValidate(this, 2, new int[] { 1, 1 },
				cTitleView, cContentView)) {

			culture.setTitle(EERUtils.getStr(cTitleView.getText()));
			culture.setComments(EERUtils.getStr(cContentView.getText()));
			// The editing user's system id from the cached user is stored on the record.
			culture.setSysId(UserManager.getUserCache(this).getSysId());
			// 请求json的BODY值
			Map<String, Object> body = new HashMap<String, Object>();

			if (noticeType == 2) {

				culture.setTypeCode(2);
				culture.setRecipient(deptId);

				// DEPT_NAME is sent only for department notices and is read from the picker's
				// displayed text.
				body.put("DEPT_NAME", textView.getText());

			} else {

				culture.setTypeCode(1);
			}

			List<String> imageBase64Strs = new ArrayList<String>();
			// 将位图转换成Base64

			if (historyImages != null && historyImages.size() > 0) {

				// Leaves out the trailing blank tile so it is not encoded as an image; the tile
				// stays in the grid. A full list of six real images sends all six.
				int size = historyImages.size();
				// Relies on the rule that the blank tile is present whenever the size is below
				// six. For example, size 4 sends 3 images, size 6 with the tile sends 5, and size
				// 6 without it sends all 6.
				if (historyImages.size() < 6
						|| (historyImages.size() == 6 && hasPlaceholder)) {
					size--;
				}

				for (int i = 0; i < size; i++) {

					// Newly cropped Bitmaps are Base64-encoded, while server entries are sent as
					// strings, so IMAGES mixes both forms in grid order.
					if (historyImages.get(i) instanceof Bitmap) {
						String image = ImageUtils
								.imageToBase64((Bitmap) historyImages.get(i));

						imageBase64Strs.add(image);
					} else if (historyImages.get(i) instanceof String) {

						imageBase64Strs.add(EERUtils
								.getStr(historyImages.get(i)));
					}

				}
			}

			body.put("IMAGES", imageBase64Strs);
			body.put("CULTURE", culture);
			// 构建请求json的头
			Reqhead reqhead = new Reqhead(MenuType.CULTURE, CmdType.MODIFY_DATA);
			// 集中封装请求json为以服务器识别的格式
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);

			// Because this activity is the listener, the reply arrives in isNetSuccess or
			// isErrorSuccess.
			CultureTaskHandler uTask = new CultureTaskHandler(this);
			uTask.setMethod("post");
			uTask.setJsonParams(jsonString);
			uTask.setUrl(Constants.MAIN_URL);
			uTask.setListener(this);
			// 发起异步请求
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_add_data),
					uTask);
		}

	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 选取图片

				// AlbumActivity returns a file path under USER_PHOTO. The system crop intent is
				// asked for a 1:1 crop at 200x200 with return-data set, so the crop comes back as
				// a Bitmap under "data" (request 2).
				String userPhoto = data.getStringExtra("USER_PHOTO");

				if (EERUtils.checkNull(userPhoto)) {
					Uri uri = Uri.fromFile(new File(userPhoto));
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 200);
					intent.putExtra("outputY", 200);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2);
				}
				break;
			case 2:// 裁减得到图片

				Bitmap bitmap = data.getExtras().getParcelable("data");

				if (bitmap != null) {

					// The cropped Bitmap is scaled by factors from DensityUtils divided by the
					// GOODS constants before it goes into the grid.
					float width = DensityUtils.matrixWidthPx(this) / Constants.GOODS_WIDTH;
					float height = DensityUtils.matrixHeightPx(this) / Constants.GOODS_HEIGHT;
					Matrix matrix = new Matrix();
					matrix.postScale(width, height);
					Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					showImage(resizeBmp);
				}
				break;
			case 3:// 选择显示框显示图片的顺序

				// Code 1 moves the tapped tile to the front and code 2 deletes it; a missing code
				// reads as 0 and changes nothing.
				int code = data.getIntExtra("code", 0);
				switch (code) {
				case 1:

					// Swaps the tapped entry with the first one; for example, [A,B,C,tile] with
					// imageItem 2 becomes [C,B,A,tile].
					Object clicked = historyImages.get(imageItem);
					Object home = historyImages.get(0);
					historyImages.set(0, clicked);
					historyImages.set(imageItem, home);

					cImgAdapter.notifyDataSetChanged();
					break;
				case 2:

					historyImages.remove(imageItem);
					// Removing one of six real images leaves five and no tile, so the tile is
					// appended again to let a new picture be added.
					if (historyImages.size() == 5 && hasPlaceholder != true) {
						Bitmap bm = BitmapFactory.decodeResource(getResources(),
								R.drawable.image_blank);
						historyImages.add(bm);
						hasPlaceholder = true;
					}

					cImgAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				break;
			}

		}
	}

	/**
	 * Below six entries, the new Bitmap goes just before the last entry (the tile), so [A,B,tile]
	 * becomes [A,B,new,tile]. At six, the tile is replaced and the grid then holds six real images
	 * with no tile.
	 */
	public void showImage(Bitmap bitmap) {

		if (historyImages.size() < 6) {

			historyImages.add(historyImages.size() - 1, bitmap);
		} else {
			historyImages.remove(historyImages.size() - 1);
			historyImages.add(bitmap);
			hasPlaceholder = false;// 集合里是没有空值了
		}

		cImgAdapter.notifyDataSetChanged();
	}

	@Override
	public void isNetSuccess(Object t) {

		// Copies the department name onto the returned record and rewrites its creationTime, read
		// as milliseconds, as "yyyy-MM-dd HH:mm:ss". It returns the record and the image string as
		// result extras, then closes the screen.
		if (t != null && num == 1) {
			CultureRsp cr = (CultureRsp) t;
			Culture c = cr.getBody().getCulture();

			c.setDeptName(cr.getBody().getDeptName());
			String cultureImages = cr.getBody().getCultureImages();
			c.setCreationTime(EERUtils.formatDateToStr(
					new Date(EERUtils.getLong(c.getCreationTime())),
					"yyyy-MM-dd HH:mm:ss"));
			Bundle bundle = new Bundle();
			bundle.putSerializable("culture", c);
			Intent intent = new Intent();
			intent.putExtra("cultureImages", cultureImages);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);

			Toast.makeText(this,
					getResources().getString(R.string.eer_modify_success), Toast.LENGTH_SHORT)
					.show();
			finish();
		}

	}

	@Override
	public void isErrorSuccess(Object t) {
		// A null result means no server reply, so a generic connection message is shown; otherwise
		// the server's error message from the response head is shown.
		if (t != null) {
			Rsphead r = (Rsphead) t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.not_conn_server), Toast.LENGTH_SHORT).show();
		}
	}
}
