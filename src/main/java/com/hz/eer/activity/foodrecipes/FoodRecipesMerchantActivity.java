/*
 * Shows a grid of four merchant entries, each a name and an address, built in initDatas from fixed
 * values; the last entry has an empty address. The adapter draws each entry with the
 * foodrecipes_type_list_item layout. The title back area is the only click that does anything.
 */
package com.hz.eer.activity.foodrecipes;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.FoodRecipesMerchantAdapter;
import com.hz.eer.bean.FoodRecipesMerchant;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找商户
 * 
 */
@SuppressLint("InflateParams")
public class FoodRecipesMerchantActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private LinearLayout titleBackLayout;

	private GridView gridView;

	private List<FoodRecipesMerchant> frmList;

	private FoodRecipesMerchantAdapter frmAdapter;

	@Override
	public int initContentView() {
		return R.layout.foodrecipes_type_list;
	}

	@Override
	public void initView() {
		titleView = (TextView) this.findViewById(R.id.title_title);
		titleBackLayout = (LinearLayout) this
				.findViewById(R.id.title_back_layout);
		gridView = (GridView) this.findViewById(R.id.gridview_show);
	}

	@Override
	public void initListener() {
		titleBackLayout.setOnClickListener(this);
		// Taps on grid items are received but do nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	public void initDatas() {
		// The title is a literal string rather than a string resource.
		titleView.setText("点餐");

		frmList = new ArrayList<FoodRecipesMerchant>();
		FoodRecipesMerchant frm = new FoodRecipesMerchant();
		frm.setMerchatName("美团网");
		frm.setMerchatNet("meituan.com");
		frmList.add(frm);

		FoodRecipesMerchant frm1 = new FoodRecipesMerchant();
		frm1.setMerchatName("糯米网");
		frm1.setMerchatNet("nuomi.com");
		frmList.add(frm1);
		
		FoodRecipesMerchant frm2 = new FoodRecipesMerchant();
		frm2.setMerchatName("大众点评");
		frm2.setMerchatNet("dianping.com");
		frmList.add(frm2);
		
		FoodRecipesMerchant frm3 = new FoodRecipesMerchant();
		frm3.setMerchatName("内部菜谱");
		frm3.setMerchatNet("");
		frmList.add(frm3);

		// The adapter reads frmList as it stands after the four entries have been added.
		frmAdapter = new FoodRecipesMerchantAdapter(this, frmList,
				R.layout.foodrecipes_type_list_item);

		gridView.setAdapter(frmAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back_layout:
			// Back is handled by calling onDestroy on this activity directly; finish is never
			// called here.
			this.onDestroy();
			break;

		default:
			break;
		}
	}

}
