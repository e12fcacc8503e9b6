/*
 * Shows a read-only view of one customer and offers call buttons for its mobile and landline
 * numbers. The launching intent must carry a Serializable Customer under customer: initDatas reads
 * it to fill the text views and decide which call icons to show, and onClick builds tel: URIs from
 * the same object. CustomerActivity supplies this extra when a list row is tapped.
 */
package com.hz.eer.activity.customermanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.bean.Customer;
import com.hz.eer.utils.EERUtils;

@SuppressLint("InflateParams")
public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleView;
	private TextView customerNameText, contactsText, contactsMobileText,
			addressText, qqSkypeText, telText, emailText;
	private ImageView mobileImg,telImg;
	private Customer customer;

	@Override
	public int initContentView() {
		return R.layout.customer_detail;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		customerNameText = (TextView) findViewById(R.id.customer_name);
		contactsText = (TextView) findViewById(R.id.contacts);
		contactsMobileText = (TextView) findViewById(R.id.contactsMobile);
		addressText = (TextView) findViewById(R.id.address);
		qqSkypeText = (TextView) findViewById(R.id.qq_skype);
		telText = (TextView) findViewById(R.id.tel);
		emailText = (TextView) findViewById(R.id.email);
		mobileImg = (ImageView) findViewById(R.id.mobile_img);
		telImg = (ImageView) findViewById(R.id.tel_img);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		mobileImg.setOnClickListener(this);
		telImg.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		titleView.setText(getResources().getString(R.string.customer_detail));
		// The extra put by CustomerActivity on a row tap; initDatas reads every field from it.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		customerNameText.setText(customer.getCustomerName());
		contactsText.setText(customer.getContacts());
		contactsMobileText.setText(customer.getMobilePhone());
		addressText.setText(customer.getAddress());
		qqSkypeText.setText(customer.getQqOrSkype());
		telText.setText(customer.getTel());
		emailText.setText(customer.getEmail());
		
		// Each call icon is shown only when EERUtils.checkNull accepts the matching number, so the
		// icon does not appear for a number that check rejects.
		if(EERUtils.checkNull(customer.getTel())){
			telImg.setVisibility(View.VISIBLE);
		}else{
			telImg.setVisibility(View.GONE);
		}
		if(EERUtils.checkNull(customer.getMobilePhone())){
			mobileImg.setVisibility(View.VISIBLE);
		}else{
			mobileImg.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.title_back_layout:
            	onDestroy();
			    break;
			    
           case R.id.mobile_img:
        	    // ACTION_CALL places the call directly instead of opening the dialer, which
        	    // Android permits only when the app holds the CALL_PHONE permission.
        	    Intent MobileIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customer.getMobilePhone())); 
			    startActivity(MobileIntent);
			    break;
			    
		   case R.id.tel_img:
			    Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customer.getTel())); 
			    startActivity(telIntent);
			    break;
		  default:
			  break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen; returning false leaves the event unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onDestroy();
			}
		}
		return false;
	}
	
}
