/*
 * Edits the personal section of a resume (name, sex, birth date, start-of-work date, current city,
 * registered residence, ID number, phone and QQ), seeded from a UserDetails passed in the intent
 * or from a new blank one. The rows sit in two ListViews whose CommonBean lists are changed in
 * place by two date dialogs and by the results of picker and editor activities, keyed by request
 * codes 1 to 7, after which the matching adapter is notified. The num field records which request
 * is in flight, so the shared isNetSuccess callback can tell a resume save (1) from an avatar
 * upload (2). A successful save opens JobIntentionActivity, returns the updated UserDetails to the
 * caller and finishes; a successful upload updates the cached user, redraws the avatar and sends a
 * broadcast.
 */
package com.hz.eer.activity.recruitment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.recruitingparty.EditPositionInforamtionActivity;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.adapter.PersonalInformationAdapter;
import com.hz.eer.bean.CareerObjective;
import com.hz.eer.bean.CommonBean;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.bean.UserDetails;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.net.handler.UploadPicTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DensityUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.ImageUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.hz.eer.view.CleanableEditText;
import com.hz.eer.view.XDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener,TaskHandler.OnNetSuccessListener {

	private TextView titleView; // 标题
	
	private CleanableEditText userNameView;//用户姓名
	
	/**
	 * Sex toggle: sex 0 gives text1 the pressed shape and text2 the normal one, and sex 1 the
	 * reverse, both here in initDatas and in onClick.
	 */
	private TextView text1;//性别
	private TextView text2;
	
	private Button saveBtn;
	
	private ImageView myPhoto;//头像
	private ListView listView;
	private PersonalInformationAdapter rsAdapter;
	/**
	 * Five rows in fixed order (0 birth date, 1 work start, 2 current city, 3 registered
	 * residence, 4 ID number); the item-click switch and onActivityResult address rows by these
	 * indices.
	 */
	private List<CommonBean> list;
	
	private ListView listViewTwo;
	private PersonalInformationAdapter rsAdapterTwo;
	/**
	 * Two rows in fixed order: 0 phone number, 1 QQ.
	 */
	private List<CommonBean> listTwo;
	
	/**
	 * The bean being edited and later posted; initDatas replaces a missing extra with a new
	 * UserDetails, so the handlers after it can call its setters directly.
	 */
	private UserDetails userDetailsMap;//用户详细信息
	private CareerObjective careerObjectiveMap;//求职意向
	
	/**
	 * 1 while a resume save is pending, 2 while an avatar upload is pending; set before the
	 * request is sent and read in isNetSuccess.
	 */
	private int num;
	
	//出生年月
	private XDialog.Builder customBuilder;//创建Builder对象
	/**
	 * Built on the first tap and reused after that, so a reopened picker keeps its last position.
	 */
	private XDialog customDialog;//创建Dialog对象
	/**
	 * Year, month (0-based, as Calendar returns it) and day, stored when the birth-date dialog is
	 * built.
	 */
	int y=0;
	int m=0;
	int d=0;
	
	//工作时间
	private XDialog.Builder workTimeBuilder;//创建Builder对象
	private XDialog workDialog;//创建Dialog对象

	@Override
	public int initContentView() {
		return R.layout.new_personal_information;
	}

	@Override
	public void initView() {
		this.titleView = (TextView) this.findViewById(R.id.title_title);
		this.userNameView = (CleanableEditText) this.findViewById(R.id.user_name);
		this.text1 = (TextView) this.findViewById(R.id.text1);
		this.text2 = (TextView) this.findViewById(R.id.text2);
		this.saveBtn = (Button) this.findViewById(R.id.save_btn);
		this.myPhoto = (ImageView) this.findViewById(R.id.user_photo);
	}

	@Override
	public void initListener() {
		this.myPhoto.setOnClickListener(this);
		this.findViewById(R.id.title_back_layout).setOnClickListener(this);
		this.saveBtn.setOnClickListener(this);
		this.text1.setOnClickListener(this);
		this.text2.setOnClickListener(this);
		
		// Positions match the order of list built in initDatas; rows 2 to 4 start activities whose
		// results come back under request codes 1, 2 and 3.
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0://出生年月
					// The first tap builds the dialog, and createCustomDialog shows it itself;
					// later taps only show it again.
					if (customDialog == null) {
						createCustomDialog("请选择您的出生年月",0);
					}else{
						customDialog.show();
					}
					break;
				case 1://工作时间
					if (workDialog == null) {
						createWorkTimeDialog("请选择开始工作日期",0);
					}else{
						workDialog.show();
					}
					break;
				case 2:// 现居住城市
					Intent intent = new Intent(PersonalInformationActivity.this, NewWorkAddressActivity.class);
					// TYPE 2 asks for the current city and TYPE 1 for the registered residence;
					// both send the choice back as "cityName", so the request code alone tells the
					// two results apart.
					intent.putExtra("TYPE", 2);
					startActivityForResult(intent, 1);
					break;
				case 3://户口所在地
					Intent intent2 = new Intent(PersonalInformationActivity.this, NewWorkAddressActivity.class);
					intent2.putExtra("TYPE", 1);
					startActivityForResult(intent2, 2);
					break;
				case 4://身份证号码
					// The same single-field editor serves the ID, phone and QQ rows, set up
					// through value, title, inputType and maximum inputLength extras, and it
					// returns the text as "value".
					Intent intent3 = new Intent(PersonalInformationActivity.this,EditPositionInforamtionActivity.class);
					intent3.putExtra("value", userDetailsMap.getIdCard());
					intent3.putExtra("title", "身份证号码");
					intent3.putExtra("inputType", InputType.TYPE_CLASS_TEXT);
					intent3.putExtra("inputLength", 18);
					startActivityForResult(intent3, 3);
					break;
				}
			}
		});
		this.listViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0://手机号码
					Intent intent3 = new Intent(PersonalInformationActivity.this,EditPositionInforamtionActivity.class);
					intent3.putExtra("value", userDetailsMap.getPhoneNumber());
					intent3.putExtra("inputType", InputType.TYPE_CLASS_NUMBER);
					intent3.putExtra("inputLength", 11);
					intent3.putExtra("title", "手机号码");
					startActivityForResult(intent3, 4);
					break;
				case 1:// QQ
					Intent intent4 = new Intent(PersonalInformationActivity.this,EditPositionInforamtionActivity.class);
					intent4.putExtra("title", "QQ");
					intent4.putExtra("value", userDetailsMap.getQq());
					intent4.putExtra("inputType", InputType.TYPE_CLASS_NUMBER);
					intent4.putExtra("inputLength", 15);
					startActivityForResult(intent4, 5);
					break;
				}
			}
		});
		
	}

	@Override
	public void initDatas() {
		// Either extra may be absent; a null userDetailsMap is handled below.
		userDetailsMap = (UserDetails) getIntent().getSerializableExtra("userDetail");
		careerObjectiveMap = (CareerObjective) getIntent().getSerializableExtra("careerObjective");
		this.titleView.setText("个人信息");
		this.listView = (ListView) this.findViewById(R.id.list_view);
		this.list = new ArrayList<CommonBean>();
		if (userDetailsMap != null) {
			showUserPhoto(UserManager.getUserCache(this).getUserImgPath());
			// Only user type "1" gets an editable name taken from the details; other types see the
			// employee name from the user cache, with the compound drawables removed and the field
			// disabled and unfocusable.
			if (UserManager.getUserCache(this).getUserType().equals("1")) {
				userNameView.setText(userDetailsMap.getUserName());
				userNameView.setEnabled(true);
			} else{
				userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);  
				userNameView.invalidate(); 
				userNameView.setEnabled(false);
				userNameView.setFocusable(false);
				userNameView.setText(UserManager.getUserCache(this).getEmployeeName());
			}
			// A null sex or any value other than 0 becomes 1, so after this sex is always 0 or 1.
			if (userDetailsMap.getSex()!=null&&userDetailsMap.getSex() == 0) {
				text2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_sex_male_nomal_shape));
				text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_sex_male_press_shape));
				userDetailsMap.setSex(0);
			}else{
				text2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_sex_male_press_shape));
				text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_sex_male_nomal_shape));
				userDetailsMap.setSex(1);
			}
			CommonBean c = new CommonBean();
			c.setLable("出生日期");
			// Status 1 marks a row that already has a value; rows with no value keep the default
			// status and no content.
			if (EERUtils.checkNull(userDetailsMap.getDateOfBirth())) {
				c.setStatus(1);
				c.setContent(userDetailsMap.getDateOfBirth());
			}
			this.list.add(c);
			
			CommonBean c1 = new CommonBean();
			c1.setLable("参加工作时间");
			if (EERUtils.checkNull(userDetailsMap.getWorkingTime())) {
				c1.setStatus(1);
				c1.setContent(userDetailsMap.getWorkingTime());
			}
			this.list.add(c1);
			
			CommonBean c2 = new CommonBean();
			c2.setLable("现居住城市");
			if (EERUtils.checkNull(userDetailsMap.getAreaName())) {
				c2.setStatus(1);
				c2.setContent(userDetailsMap.getAreaName());
			}
			this.list.add(c2);
			
			CommonBean c3 = new CommonBean();
			c3.setLable("户口所在地");
			if (EERUtils.checkNull(userDetailsMap.getAccountAddress())) {
				c3.setStatus(1);
				c3.setContent(userDetailsMap.getAccountAddress());
			}
			this.list.add(c3);
			
			CommonBean c4 = new CommonBean();
			c4.setLable("身份证号码");
			if (EERUtils.checkNull(userDetailsMap.getIdCard())) {
				c4.setStatus(1);
				c4.setContent(userDetailsMap.getIdCard());
			}
			this.list.add(c4);
		}else{
			if (UserManager.getUserCache(this).getUserType().equals("1")) {
				userNameView.setEnabled(true);
			} else{
				userNameView.setEnabled(false);
			}
			// A blank bean with sex 1, so the dialogs, result handlers and saveResume have an
			// object to write into.
			userDetailsMap = new UserDetails();
			userDetailsMap.setSex(1);
			CommonBean c = new CommonBean();//出生日期
			c.setLable("出生日期");
			this.list.add(c);
			
			CommonBean c1 = new CommonBean();//参加工作时间
			c1.setLable("参加工作时间");
			this.list.add(c1);
			
			CommonBean c2 = new CommonBean();//现居住城市
			c2.setLable("现居住城市");
			this.list.add(c2);
			
			CommonBean c3 = new CommonBean();//户口所在地
			c3.setLable("户口所在地");
			this.list.add(c3);
			
			CommonBean c4 = new CommonBean();//身份证号码
			c4.setLable("身份证号码");
			this.list.add(c4);
			
		}
		this.rsAdapter = new PersonalInformationAdapter(this, this.list, R.layout.new_personal_information_item);
		this.listView.setAdapter(this.rsAdapter);
		
		this.listViewTwo = (ListView) this.findViewById(R.id.list_view_two);
		this.listTwo = new ArrayList<CommonBean>();
		// Phone and QQ rows take their content as stored, even when empty, and get no status flag.
		if (userDetailsMap != null) {
			CommonBean c = new CommonBean();
			c.setLable("手机号码");
			c.setContent(userDetailsMap.getPhoneNumber());
			this.listTwo.add(c);
				
			CommonBean c1 = new CommonBean();
			c1.setLable("QQ");
			c1.setContent(userDetailsMap.getQq());
			this.listTwo.add(c1);
		}else{
			CommonBean c = new CommonBean();//手机号码
			c.setLable("手机号码");
			this.listTwo.add(c);
			
			CommonBean c1 = new CommonBean();//QQ号
			c1.setLable("QQ");
			this.listTwo.add(c1);
		}
		
		this.rsAdapterTwo = new PersonalInformationAdapter(this, this.listTwo, R.layout.new_personal_information_item);
		this.listViewTwo.setAdapter(rsAdapterTwo);
	}

	@Override
	public void isNetSuccess(Object response) {
		// The type of the response depends on num: a ResumeRsp for a save, a String image path for
		// an upload.
		if (response != null) {			
			switch (num) {
			case 1://保存简历
				if (response != null) {
					ResumeRsp rsp = (ResumeRsp) response;	
					int result = rsp.getBody().getResult();
					// Only a result of 1 counts as success; any other value shows a failure toast
					// and the screen stays open.
					if (result == 1) {
						Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
						Bundle bundle = new Bundle();
						bundle.putSerializable("careerObjective", careerObjectiveMap);
						Intent intent = new Intent(this, JobIntentionActivity.class);
						intent.putExtras(bundle);
						// The career objective and the resume id go on to JobIntentionActivity, so
						// that screen continues with the same resume.
						intent.putExtra("resumeId",userDetailsMap.getResumeId());
						startActivity(intent);
						// A positive id from the response replaces the local one; zero or less
						// leaves the existing id as it is.
						if (EERUtils.getLong(rsp.getBody().getUserDetailsId())>0) {
							userDetailsMap.setUserDetailsId(EERUtils.getLong(rsp.getBody().getUserDetailsId()));
						}
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("userDetailsMap", userDetailsMap);
						Intent intent2 = new Intent();
						intent2.putExtras(bundle2);
						// The result is set before finish, so the caller receives the updated bean
						// under "userDetailsMap".
						setResult(RESULT_OK, intent2);
						// The name-change broadcast (type 1) goes out only for user type "1", the
						// only type that can edit the name here.
						if (UserManager.getUserCache(this).getUserType().equals("1")) {
							Intent intent3 = new Intent();
							intent3.putExtra("name", userDetailsMap.getUserName());
							intent3.putExtra("type",1);
							intent3.setAction("com.userInfo.state");
							sendBroadcast(intent3);
						}
						finish();
					}else {
						Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2: // 头像上传
				// Upload branch: the returned path is saved into the cached UserInfo and
				// displayed, then a type 2 broadcast goes out on the same action.
				String path = (String) response;
				UserInfo userInfo = UserManager.getUserCache(this);
				userInfo.setUserImgPath(path);
				UserManager.saveUserCache(this, userInfo);
				showUserPhoto(path);
				Intent intent = new Intent();
				intent.setAction("com.userInfo.state");
				intent.putExtra("type", 2);
				sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void isErrorSuccess(Object response) {
	}

	@Override
	public void onClick(View v) {
		// Back finishes without saving; edits made so far are lost unless Save was pressed.
		switch (v.getId()) {
		case R.id.title_back_layout:
			this.finish();
			break;
		case R.id.save_btn:
			saveResume();
			break;
		case R.id.user_photo:
			Intent intent = new Intent(this, AlbumActivity.class);
			startActivityForResult(intent, 6);
			break;
		// Tapping text1 stores sex 1 and tapping text2 stores sex 0, with the shapes set as
		// described for the fields.
		case R.id.text1://男性
			text2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_sex_male_press_shape));
			text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_sex_male_nomal_shape));
			userDetailsMap.setSex(1);
			break;
		case R.id.text2://女性
			text2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_sex_male_nomal_shape));
			text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_sex_male_press_shape));
			userDetailsMap.setSex(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the birth-date dialog and caps the DatePicker at today. An existing birth date is
	 * parsed as yyyy-MM-dd and preloaded; confirming writes the date back unpadded with the month
	 * shifted from 0-based, e.g. picker year 1990, month index 2, day 5 gives "1990-3-5".
	 */
	public void createCustomDialog(String title,int tId) {  
	    customBuilder = new XDialog.Builder(this , R.layout.dialog_sure_cancel_layout_two);
        //设置对话框标题  
	    customDialog = customBuilder.setTitle(title).create();  
	    customDialog.setCanceledOnTouchOutside(true);
        
        final DatePicker sTime = (DatePicker)customDialog.findViewById(R.id.start_time);
    	Calendar calendar = Calendar.getInstance();
    	sTime.setMaxDate(calendar.getTimeInMillis());
    	
    	if (EERUtils.checkNull(userDetailsMap.getDateOfBirth())) {
    		Date d = EERUtils.formatStrToDate(userDetailsMap.getDateOfBirth(),"yyyy-MM-dd");
    		// The calendar is reused to split the parsed date into the fields updateDate needs;
    		// without a stored date it stays at now.
    		calendar.setTime(d);
    		sTime.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
    	}
    	
    	y=calendar.get(Calendar.YEAR);
    	m=calendar.get(Calendar.MONTH);
    	d=calendar.get(Calendar.DAY_OF_MONTH);

    	customDialog.findViewById(R.id.success).setOnClickListener(new View.OnClickListener() {
    		@Override
			public void onClick(View v) {
    			String str = new StringBuilder().append(sTime.getYear()).append("-").append(sTime.getMonth() + 1).append("-").append(sTime.getDayOfMonth()).toString();
				userDetailsMap.setDateOfBirth(str);
				// Index 0 is the birth-date row; the bean and the row are updated together so the
				// list shows exactly what will be saved.
				list.get(0).setContent(str);
				rsAdapter.notifyDataSetChanged();
				customDialog.dismiss();
			}
    	});
        customDialog.show();
    }
	
	
	/**
	 * Same layout and output format as the birth-date dialog, but with no maximum date and no
	 * preset value, and it writes into row 1 and the working time.
	 */
	public void createWorkTimeDialog(String title,int tId) {  
		workTimeBuilder = new XDialog.Builder(this , R.layout.dialog_sure_cancel_layout_two);
		workDialog = workTimeBuilder.setTitle(title).create();  
		workDialog.setCanceledOnTouchOutside(true);
    	
    	final DatePicker sTime = (DatePicker)workDialog.findViewById(R.id.start_time);
    	workDialog.findViewById(R.id.success).setOnClickListener(new View.OnClickListener() {
    		@Override
			public void onClick(View v) {
    			String str = new StringBuilder().append(sTime.getYear()).append("-").append(sTime.getMonth() + 1).append("-").append(sTime.getDayOfMonth()).toString();
				userDetailsMap.setWorkingTime(str);
				list.get(1).setContent(str);
				rsAdapter.notifyDataSetChanged();
				workDialog.dismiss();
			}
    	});
		workDialog.show();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and data is only read when the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 现居住城市
				String cityName = data.getStringExtra("cityName");
				// Empty city names leave the row unchanged, while ID, phone and QQ accept whatever
				// value comes back, empty included.
				if (EERUtils.checkNull(cityName)) {
					userDetailsMap.setAreaName(cityName);
					list.get(2).setContent(cityName);
					rsAdapter.notifyDataSetChanged();
				}
				break;
			case 2://户口所在地
				String cityNameh = data.getStringExtra("cityName");
				if (EERUtils.checkNull(cityNameh)) {
					userDetailsMap.setAccountAddress(cityNameh);
					list.get(3).setContent(cityNameh);
					rsAdapter.notifyDataSetChanged();
				}
				break;
			case 3://身份证号码
				String idCard = data.getStringExtra("value");
				userDetailsMap.setIdCard(idCard);
				list.get(4).setContent(idCard);
				rsAdapter.notifyDataSetChanged();
				break;
			case 4://手机号码
				String phoneNumber = data.getStringExtra("value");	
				userDetailsMap.setPhoneNumber(phoneNumber);
				listTwo.get(0).setContent(phoneNumber);
				rsAdapterTwo.notifyDataSetChanged();
				break;
			case 5://QQ
				String qq = data.getStringExtra("value");
				userDetailsMap.setQq(qq);
				listTwo.get(1).setContent(qq);
				rsAdapterTwo.notifyDataSetChanged();
				break;
			case 6:// 选择头像
				// The path picked in AlbumActivity goes to the system crop action as a square 1:1
				// crop at 200x200, with the bitmap returned in the extras under "data" and the
				// result handled as request 7.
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
					startActivityForResult(intent, 7);
				}
				break;
			case 7:// 裁减图片
				// Set to 2 before the upload, so the shared callback takes the avatar branch.
				num = 2;
				Bundle extras = data.getExtras();
				Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					// Each scale factor is a DensityUtils screen measurement divided by the
					// matching Constants goods size, and the cropped bitmap is resized by them
					// with filtering.
					Float scaleWidth = DensityUtils.matrixWidthPx(this) / Constants.GOODS_WIDTH;
					Float scaleHeight = DensityUtils.matrixHeightPx(this) / Constants.GOODS_HEIGHT;
					Matrix matrix = new Matrix(); 
					matrix.postScale(scaleWidth, scaleHeight); //长和宽放大缩小的比例
					Bitmap resizeBmp = Bitmap.createBitmap(photo,0,0,photo.getWidth(),photo.getHeight(),matrix,true);
					// Saved locally first, so showUserPhoto shows this bitmap rather than loading
					// from the server.
					UserManager.saveUserPhoto(this,resizeBmp);
					Map<String, Object> body = new HashMap<String, Object>();
					String image = ImageUtils.imageToBase64(resizeBmp);
					body.put("IMAGE", image);
					// A random UUID plus ".jpg" names the upload; it is also stored as the bean's
					// image name, so the next resume save carries it.
					String imageName = new StringBuffer(UUID.randomUUID().toString()).append(".jpg").toString();
					body.put("USER_PHOTO", imageName);
					userDetailsMap.setImagesName(imageName);
					body.put("USER_ID",UserManager.getUserCache(this).getUserId());
					body.put("USER_NAME",UserManager.getUserCache(this).getUserName());
					body.put("TYPE", Constants.UPLOAD_USER_FOLDER);
					// Same envelope as the resume save (body plus reqhead, serialized with Gson),
					// but sent to Constants.URL instead of MAIN_URL and with the UPLOAD_PIC
					// command.
					Reqhead reqhead = new Reqhead(CmdType.UPLOAD_PIC);
					Map<String, Object> reqJson = new HashMap<String, Object>();
					reqJson.put("body", body);
					reqJson.put("reqhead", reqhead);
					String jsonString = GsonUtils.objectToJson(reqJson);
					UploadPicTaskHandler uTask = new UploadPicTaskHandler(this);
					uTask.setMethod("post");
					uTask.setJsonParams(jsonString);
					uTask.setUrl(Constants.URL);
					uTask.setListener(this);
					this.requestData(Constants.PROGRESS_CIRCLE,getResources().getString(R.string.upload_image), uTask);
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Checks fields in a fixed order and shows a toast for the first empty one, stopping there.
	 * Name, birth date, work start, current city, ID and phone are required; registered residence
	 * and QQ are not checked. num becomes 1 even when the checks stop the save.
	 */
	public void saveResume(){
		num = 1;
		try {
			if (!EERUtils.checkNull(EERUtils.getStr(userNameView.getText()))) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (!EERUtils.checkNull(userDetailsMap.getDateOfBirth())) {
				Toast.makeText(this, "出生日期不能为空", Toast.LENGTH_SHORT).show();
			} else if (!EERUtils.checkNull(userDetailsMap.getWorkingTime())) {
				Toast.makeText(this, "参加工作时间不能为空", Toast.LENGTH_SHORT).show();
			} else if (!EERUtils.checkNull(userDetailsMap.getAreaName())) {
				Toast.makeText(this, "现居住城市不能为空", Toast.LENGTH_SHORT).show();
			} else if (!EERUtils.checkNull(userDetailsMap.getIdCard())) {
				Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!EERUtils.checkNull(userDetailsMap.getPhoneNumber())) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				//重构bean
				Map<String, Object> body = new HashMap<String, Object>();
				// The user id from the cache and the current text of the name field are copied
				// into the bean just before it is serialized whole under PERSONAL_INFORMATION.
				userDetailsMap.setUserId(UserManager.getUserCache(this).getUserId());
				userDetailsMap.setUserName(userNameView.getText()+"");
				body.put("PERSONAL_INFORMATION",userDetailsMap);
				
				Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT,CmdType.RESUME_SAVE_PERSONAL_INFO);
				
				Map<String,Object> data = new HashMap<String, Object>();
				data.put("body", body);
				data.put("reqhead", reqhead);
				String jsonString = GsonUtils.objectToJson(data);//JSON化
				ResumeTaskHandler task = new ResumeTaskHandler(this);
				task.setMethod("post");
				task.setJsonParams(jsonString);
				task.setUrl(Constants.MAIN_URL);
				task.setListener(this);
				this.requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Shows the locally saved avatar if there is one; otherwise a non-empty path is loaded from
	 * the server's file servlet under the user module, stretched with FIT_XY; with neither, the
	 * image view is left unchanged.
	 */
	public void showUserPhoto(String path) {
		Bitmap bitmap = UserManager.getUserPhoto(this);
		if (bitmap != null) {
			myPhoto.setImageBitmap(bitmap);
		} else if (EERUtils.checkNull(path)) {
			StringBuffer sBuffer = new StringBuffer(Constants.HOST)
					.append("/servlet/ReadFileServlet?modularName=user")
					.append("&fileName=").append(path);
			String url = sBuffer.toString();
			DisplayImageOptions options = UniversalLoaderUtils
					.optionsLoading(false);
			this.myPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(url, myPhoto, options);
		}
	}

}
