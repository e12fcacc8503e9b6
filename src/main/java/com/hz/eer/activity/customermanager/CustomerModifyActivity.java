/*
 * Edits a customer record handed over by the calling screen. initDatas fills the form from the
 * Serializable "customer" extra and remembers the list "position" sent with it. On submit,
 * modifyCustomer copies the form back onto that same Customer object and posts it to
 * Constants.MAIN_URL as a customer-manager modify command. isNetSuccess then returns the server's
 * copy of the customer with the original position, so the caller can replace the matching row, and
 * closes the screen.
 */
package com.hz.eer.activity.customermanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.bean.Customer;
import com.hz.eer.bean.CustomerRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.CustomerTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class CustomerModifyActivity extends BaseActivity implements
		View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private CleanableEditText customerNameText;
	private CleanableEditText contactsText;
	private CleanableEditText contactsMobileText;
	private CleanableEditText addressText;
	private CleanableEditText qqSkypeText;
	private CleanableEditText telText;
	private CleanableEditText emailText;

	/**
	 * Comes from the launching Intent and is changed in place on submit, so edits stay on this
	 * object even when the request fails.
	 */
	private Customer customer;
	private Button submitBtn;
	private Button cancelBtn;
	/**
	 * Index of the edited row in the caller's list, defaulting to 0 when absent; it is only echoed
	 * back in the result.
	 */
	private int position;
	private TextView titleView;

	@Override
	public int initContentView() {
		return R.layout.customer_add;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		customerNameText = (CleanableEditText) findViewById(R.id.customer_name);
		contactsText = (CleanableEditText) findViewById(R.id.contacts);
		contactsMobileText = (CleanableEditText) findViewById(R.id.contactsMobile);
		addressText = (CleanableEditText) findViewById(R.id.address);
		qqSkypeText = (CleanableEditText) findViewById(R.id.qq_skype);
		telText = (CleanableEditText) findViewById(R.id.tel);
		emailText = (CleanableEditText) findViewById(R.id.email);
		submitBtn = (Button) findViewById(R.id.eer_submit_btn);
		cancelBtn = (Button) findViewById(R.id.eer_cancel_btn);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		
		titleView.setText(getResources().getString(R.string.eer_modify));
		
		// A caller must supply this extra; the setText calls below dereference it without a null
		// check.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		position = getIntent().getIntExtra("position", 0);

		customerNameText.setText(customer.getCustomerName());
		contactsText.setText(customer.getContacts());
		contactsMobileText.setText(customer.getMobilePhone());
		addressText.setText(customer.getAddress());
		qqSkypeText.setText(customer.getQqOrSkype());
		telText.setText(customer.getTel());
		emailText.setText(customer.getEmail());
	}

	private void modifyCustomer() {

		// Only the name, contact and mobile fields are validated; when validation fails nothing is
		// copied or sent.
		if (ValidateUtils.viewValidate(this, 2,
				new int[] { 1, 1, 1 }, customerNameText,
				contactsText, contactsMobileText)) {

			// The other four fields are copied without checks, and any empty ones overwrite the
			// stored values.
			customer.setCustomerName(EERUtils
					.getStr(customerNameText.getText()));
			customer.setContacts(EERUtils.getStr(contactsText.getText()));
			customer.setMobilePhone(EERUtils
					.getStr(contactsMobileText.getText()));
			customer.setAddress(EERUtils.getStr(addressText.getText()));
			customer.setQqOrSkype(EERUtils.getStr(qqSkypeText.getText()));
			customer.setTel(EERUtils.getStr(telText.getText()));
			customer.setEmail(EERUtils.getStr(emailText.getText()));
			

			// The whole Customer object is sent, not only the changed fields, together with the
			// cached user's employee and system ids.
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("EMPLOYEE_ID", UserManager.getUserCache(this)
					.getEmployeeId());
			body.put("CUSTOMER", customer);
			body.put("SYS_ID", UserManager.getUserCache(this).getSysId());

			// The menu and command pair in the request head selects the server operation; every
			// request goes to the same MAIN_URL.
			Reqhead reqhead = new Reqhead(MenuType.CUSTOMER_MANAGER, CmdType.MODIFY_DATA);

			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);

			String jsonString = GsonUtils.objectToJson(reqJson);

			final CustomerTaskHandler uTask = new CustomerTaskHandler(this);
			uTask.setMethod("post");
			uTask.setJsonParams(jsonString);
			uTask.setUrl(Constants.MAIN_URL);
			// Registering this activity routes the response to isNetSuccess or isErrorSuccess.
			uTask.setListener(this);

			requestData(Constants.PROGRESS_CIRCLE,
					getResources().getString(R.string.eer_modify_data), uTask);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eer_submit_btn:
			modifyCustomer();
			break;
		case R.id.eer_cancel_btn:
		// Cancel and the title back area share the close path with the hardware back key.
		case R.id.title_back_layout:
			onDestroy();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {

			onDestroy();
		}
		return false;
	}

	/**
	 * Takes the customer from the response body rather than the locally edited one. When t is
	 * null, no result is set and the screen still closes.
	 */
	@Override
	public void isNetSuccess(Object t) {

		if (t != null) {
			CustomerRsp cr = (CustomerRsp) t;
			Customer customer = cr.getBody().getCustomer();
			Bundle bundle = new Bundle();
			bundle.putSerializable("customer", customer);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);

			Toast.makeText(
					this,
					getResources().getString(R.string.eer_modify_success),
					Toast.LENGTH_SHORT).show();
		}

		onDestroy();

	}

	@Override
	public void isErrorSuccess(Object t) {

	}

}
