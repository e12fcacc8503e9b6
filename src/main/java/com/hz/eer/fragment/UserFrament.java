/*
 * Shows the signed-in user's profile page with a masked phone number, name, department, role,
 * avatar, a QR code image and a one-row settings list, all filled from the cached UserInfo. On
 * creation it sends a department query, binds the list, fills the views and draws the QR code on a
 * background thread. Tapping the avatar runs a chain through onActivityResult: request code 1
 * brings back a picked file, which is sent to the system crop screen, and request code 2 resizes,
 * saves and uploads the cropped bitmap as Base64. Both network requests report to isNetSuccess,
 * and the num field records which request was sent last so the reply is cast to the right type.
 * While the fragment lives, a "com.userInfo.state" broadcast can refresh the photo or the name.
 */
package com.hz.eer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.activity.user.SetUpActivity;
import com.hz.eer.adapter.MyAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.DeptRsp;
import com.hz.eer.bean.MyListItem;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.fragment.base.BaseFragment;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.DeptTaskHandler;
import com.hz.eer.net.handler.UploadPicTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DensityUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.ImageUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.hz.eer.utils.ZxingUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserFrament extends BaseFragment implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	/**
	 * Set in onAttach before super runs. It is the context every helper call uses, so initDatas
	 * depends on attach having happened first.
	 */
	private Activity mActivity;
	private ListView mListView;
	private ImageView myPhoto;
	private TextView myName;
	private TextView myPhone;
	private TextView myDept;
	private TextView myRole;
	private TextView lableDept;
	private TextView lableRole;
	private List<MyListItem> myListItem;
	private MyAdapter myAdapter;
	private ImageView qrcodeImg;
	/**
	 * 1 means avatar upload and 2 means department query. It is set just before each request and
	 * read in isNetSuccess to choose how to cast the reply.
	 */
	private int num = 1;
	IntentFilter imgFilter;

	@Override
	public int initContentView() {
		return R.layout.menu_user_list;
	}

	@Override
	public void onAttach(Activity activity) {
		this.mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void initViews(View rootView) {
		mListView = (ListView) rootView.findViewById(R.id.my_menu_listview);
		myPhoto = (ImageView) rootView.findViewById(R.id.my_photo);
		myPhone = (TextView) rootView.findViewById(R.id.my_phone);
		myName = (TextView) rootView.findViewById(R.id.my_name);
		myDept = (TextView) rootView.findViewById(R.id.my_dept);
		myRole = (TextView) rootView.findViewById(R.id.my_role);
		lableDept = (TextView) rootView.findViewById(R.id.lable_dept);
		lableRole = (TextView) rootView.findViewById(R.id.lable_role);
		qrcodeImg = (ImageView) rootView.findViewById(R.id.qrcodeImg);
	}

	@Override
	public void initListener() {
		// The action string must match the one used by whatever sends these broadcasts. The
		// receiver registered here is removed in onDestroy.
		imgFilter = new IntentFilter("com.userInfo.state");
		mListView.setOnItemClickListener(itemClicklistener);
		myPhoto.setOnClickListener(this);
		getActivity().registerReceiver(imgIntentReceiver, imgFilter);
	}

	@Override
	public void initDatas() {
		// Runs first and sets num to 2, so the department reply is read as a DeptRsp.
		queryDept();
		// The list must exist before getMyCenterItemDatas appends to it. The adapter wraps this
		// same list, so appended rows appear without a new adapter.
		myListItem = new ArrayList<MyListItem>();
		myAdapter = new MyAdapter(mActivity, myListItem, R.layout.menu_user_list_item);
		mListView.setAdapter(myAdapter);
		getMyCenterItemDatas();
		setUserInfo();
		showUserPhoto(UserManager.getUserCache(mActivity).getUserImgPath());
		new QrAsyncTask().execute();

		// For user type "1" the department and role values and their labels are hidden.
		// getUserType must be non-null, because equals is called on it.
		if (UserManager.getUserCache(mActivity).getUserType().equals("1")) {
			myDept.setVisibility(View.GONE);
			myRole.setVisibility(View.GONE);
			lableDept.setVisibility(View.GONE);
			lableRole.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_photo:
			Intent intent = new Intent(mActivity, AlbumActivity.class);
			// Request code 1 expects AlbumActivity to return a file path in the "USER_PHOTO"
			// extra.
			startActivityForResult(intent, 1); // 调用Activity并返回结果
			break;
		}
	}

	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			itemOnclick(position);
		}
	};

	private void itemOnclick(int position) {
		Intent intent = new Intent();

		// Position 0 is the single settings row built by getMyCenterItemDatas, and it opens
		// SetUpActivity.
		switch (position) {
		case 0:
			intent.setClass(mActivity, SetUpActivity.class);
			break;
		}
		this.startActivity(intent);
	}

	/**
	 * 获取用户模块内容显示
	 * 
	 * @return
	 */
	private List<MyListItem> getMyCenterItemDatas() {
		// Rows are built in a local list and then added to myListItem, which is what the adapter
		// displays.
		List<MyListItem> lists = new ArrayList<MyListItem>();
		MyListItem listItem;

		// 账号设置
		listItem = new MyListItem();
		listItem.setLeftDrawable(R.drawable.user_setup);
		listItem.setTitle(getResources().getString(R.string.eer_user_setup));
		lists.add(listItem);

		myListItem.addAll(lists);
		return lists;
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// A crop is started only when EERUtils.checkNull accepts the returned path.
				String userPhoto = data.getStringExtra("USER_PHOTO");
				if (EERUtils.checkNull(userPhoto)) {
					Uri uri = Uri.fromFile(new File(userPhoto));
					Intent intent = new Intent("com.android.camera.action.CROP"); // 调用Android系统自带的一个图片剪裁页面,
					intent.setDataAndType(uri, "image/*"); // 需要跟一个uri
					intent.putExtra("crop", "true"); // 进行修剪
					intent.putExtra("aspectX", 1);// 设置宽度和高度的比例
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 200);// 输出图片的大小
					intent.putExtra("outputY", 200);
					// With return-data set, the crop result carries the bitmap in the "data"
					// extra, which request code 2 reads.
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2); // 打开系统自带的裁剪图片的intent
				}
				break;
			case 2:
				// Set before the upload is sent, so isNetSuccess treats its reply as the stored
				// image path.
				num = 1;
				Bitmap bitmap = data.getExtras().getParcelable("data");
				if (bitmap != null) {
					// The scale factors are screen-derived widths and heights divided by the GOODS
					// constants. The bitmap is resized with this matrix before it is saved locally
					// and uploaded.
					float scaleWidth = DensityUtils.matrixWidthPx(mActivity) / Constants.GOODS_WIDTH;
					float scaleHeight = DensityUtils.matrixHeightPx(mActivity) / Constants.GOODS_HEIGHT;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
					Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					// Saved locally first, so showUserPhoto can use this bitmap without a network
					// load.
					UserManager.saveUserPhoto(mActivity, resizeBmp);

					Map<String, Object> body = new HashMap<String, Object>();
					String image = ImageUtils.imageToBase64(resizeBmp);
					body.put("IMAGE", image);
					// Each upload gets a fresh random file name ending in ".jpg".
					String imageName = new StringBuffer(UUID.randomUUID().toString()).append(".jpg").toString();
					body.put("USER_PHOTO", imageName);
					body.put("USER_ID", UserManager.getUserCache(mActivity).getUserId());
					body.put("USER_NAME", UserManager.getUserCache(mActivity).getUserName());
					body.put("TYPE", Constants.UPLOAD_USER_FOLDER); // 1 头像

					Reqhead reqhead = new Reqhead(CmdType.UPLOAD_PIC);

					Map<String, Object> reqJson = new HashMap<String, Object>();
					reqJson.put("body", body);
					reqJson.put("reqhead", reqhead);
					// The request is serialised as a map with "body" and "reqhead" keys, the same
					// shape queryDept sends.
					String jsonString = GsonUtils.objectToJson(reqJson);
					UploadPicTaskHandler uTask = new UploadPicTaskHandler(mActivity);
					uTask.setMethod("post");
					uTask.setJsonParams(jsonString);
					uTask.setUrl(Constants.URL);
					uTask.setListener(this);
					// BaseFragment.requestData shows a circle progress dialog with this message
					// and runs the task. The reply arrives in isNetSuccess.
					requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.upload_image), uTask);
				}
				break;
			}
		}
	}

	/**
	 * The user name holds the phone number shown in myPhone. It is masked by keeping the first
	 * three and the last characters from index 7, so "12345678901" becomes "123****8901". The name
	 * must have at least seven characters.
	 */
	public void setUserInfo() {
		StringBuffer sb = new StringBuffer();
		if (EERUtils.checkNull(UserManager.getUserCache(mActivity).getUserName())) {
			String userName = UserManager.getUserCache(mActivity).getUserName();
			sb.append(userName.substring(0, 3)).append("****").append(userName.substring(7, userName.length()));
			myPhone.setText(sb.toString());
		}

		myName.setText(EERUtils.getStr(UserManager.getUserCache(mActivity).getEmployeeName()));

		myDept.setText(EERUtils.getStr(UserManager.getUserCache(mActivity).getDeptName()));

		myRole.setText(EERUtils.getStr(UserManager.getUserCache(mActivity).getRoleName()));

		sb.setLength(0);
	}

	/**
	 * 设置头像显示
	 * 
	 * @param path
	 */
	public void showUserPhoto(String path) {
		// A locally saved bitmap wins. The remote image is loaded only when no bitmap is stored
		// and the path passes checkNull.
		Bitmap bitmap = UserManager.getUserPhoto(mActivity);
		if (bitmap != null) {
			myPhoto.setImageBitmap(bitmap);
		} else {
			if (EERUtils.checkNull(path)) {
				// The image is fetched from the file servlet, with the stored path passed as
				// fileName under the "user" module.
				String url = Constants.HOST + "/servlet/ReadFileServlet?modularName=user&fileName=" + path;
				DisplayImageOptions options = UniversalLoaderUtils.optionsLoading(false);
				myPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(url, myPhoto, options);
			}
		}
	}

	@Override
	public void isNetSuccess(Object t) {
		if (t != null) {
			if (num == 1) {
				String path = (String) t;
				UserInfo userInfo = UserManager.getUserCache(mActivity);
				// The returned path is written back into the cached UserInfo, so later
				// showUserPhoto calls and the broadcast handler use the new file.
				userInfo.setUserImgPath(path);
				UserManager.saveUserCache(mActivity, userInfo);
				showUserPhoto(path);

				// Also refreshes the avatar in the host activity's own layout, which is expected
				// to contain menu_home_user_icon.
				ImageView imageView = (ImageView) mActivity.findViewById(R.id.menu_home_user_icon);
				imageView.setImageBitmap(UserManager.getUserPhoto(mActivity));
			} else if (num == 2) {
				DeptRsp dept = (DeptRsp) t;
				// The department list is kept in the static EERApplication.depts field.
				EERApplication.depts = dept.getBody().getDepts();
			}
		}
	}

	@Override
	public void isErrorSuccess(Object t) {

	}

	private void queryDept() {
		num = 2;

		Map<String, Object> body = new HashMap<String, Object>();
		body.put("SYS_ID", UserManager.getUserCache(mActivity).getSysId());

		// Uses a NOTICE menu header and is posted to MAIN_URL, whereas the avatar upload goes to
		// URL.
		Reqhead reqhead = new Reqhead(MenuType.NOTICE, CmdType.QUERY_DEPT_DATA_LIST);
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);

		DeptTaskHandler task = new DeptTaskHandler(mActivity);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
	}

	/**
	 * Generates the QR bitmap off the main thread. onPostExecute then sets it on the main thread,
	 * where touching views is allowed.
	 */
	private class QrAsyncTask extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) {
			return ZxingUtils.createQRImage(mActivity);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			qrcodeImg.setImageBitmap(result);
		}
	}

	private BroadcastReceiver imgIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "type" extra defaults to 0, which matches neither branch and is ignored.
			// Type 2 reloads the photo from the cached path, and type 1 sets the name from the
			// "name" extra.
			int type = intent.getIntExtra("type", 0);
			if (type == 2) {
				showUserPhoto(UserManager.getUserCache(getActivity()).getUserImgPath());
			} else if (type == 1) {
				myName.setText(intent.getStringExtra("name"));
			}
		}
	};

	@Override
	public void onDestroy() {
		// Balances the registration made in initListener on the same host activity.
		getActivity().unregisterReceiver(imgIntentReceiver);
		super.onDestroy();
	}
}
