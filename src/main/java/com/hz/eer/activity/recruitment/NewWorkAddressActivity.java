/*
 * Lets the user pick a city, or a household-registration location when TYPE is 1, from a list
 * fetched from the server; a shortcut row offers the stored location. initDatas reads opType and
 * TYPE, sets the title and requests the area list, which isNetSuccess appends to the adapter.
 * Tapping a list row or the location row builds an intent carrying areaCode and cityName. With
 * opType 1 it starts NewWorkActivity and broadcasts the choice; otherwise it returns the intent as
 * the activity result, and the screen finishes in either case.
 */
package com.hz.eer.activity.recruitment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.AreaAdapter;
import com.hz.eer.bean.Area;
import com.hz.eer.bean.AreaRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.AreaTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 招聘选择城市
 */
public class NewWorkAddressActivity extends BaseActivity implements View.OnClickListener,
        TaskHandler.OnNetSuccessListener {
    private ListView cListView;// 城市列表
    private TextView cityView;
    private AreaAdapter cAdapter;// 城市列表适配器
    private LinearLayout titleBackLayout, locationLayout;// 对应的控件
    /**
     * The area code of the current choice; it starts empty and is set when a list row is tapped.
     */
    public String areaCode = "";// 区域ID
    public String cityName = "";// 城市名称
    public String provinceName = "";// 省份名称
    private List<Area> citys = null;// 城市列表
    /**
     * The only value used is 1, the area-list request, which guards the cast in isNetSuccess.
     */
    private int num = 1;// 1:获取常驻城市
    /**
     * From the "opType" extra: 1 opens the job list with the choice, and any other value returns
     * the choice to the caller.
     */
    private int opType;
    private TextView title;
    private TextView provinceView;
    /**
     * From the "TYPE" extra: 1 selects household-location mode with the province row, and any
     * other value selects work-location mode.
     */
    private int type;

    @Override
    public int initContentView() {
        return R.layout.new_work_address_list;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title_title);
        cityView = (TextView) findViewById(R.id.cityName);
        provinceView = (TextView) findViewById(R.id.provinceName);
        cListView = (ListView) findViewById(R.id.e_my_city_list);
        titleBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
    }

    @Override
    public void initListener() {
        titleBackLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // 城市列表点击事件
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 省份区域信息
                areaCode = citys.get(position).getAreaCode();
                // In both modes the tapped area's name is sent under cityName; in mode 1 it is
                // also stored in provinceName.
                cityName = citys.get(position).getAreaName();
                Intent intent = new Intent();
                intent.putExtra("areaCode", areaCode);
                if (type == 1) {
                    provinceName = citys.get(position).getAreaName();
                    intent.putExtra("cityName", provinceName);
                } else {
                    intent.putExtra("cityName", cityName);
                }

                // Job-list path: extras from the launching intent are copied in after areaCode and
                // cityName, so a same-named extra there replaces those values.
                if (opType == 1) {
                    intent.setClass(NewWorkAddressActivity.this, NewWorkActivity.class);
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    // A second intent broadcasts the same choice under areaCode and position, with
                    // type 4, to receivers of the update action.
                    Intent intents = new Intent();
                    intents.putExtra("areaCode", areaCode);
                    if (type == 1) {
                        intents.putExtra("position", provinceName);
                    } else {
                        intents.putExtra("position", cityName);
                    }
                    intents.putExtra("type", 4);
                    intents.setAction("com.updateResumeName.state");
                    NewWorkAddressActivity.this.sendBroadcast(intents);

                } else {
                    setResult(RESULT_OK, intent);
                }
                // Finishes in every branch, so the picker is removed from the back stack.
                finish();

            }
        });
    }

    @Override
    public void initDatas() {

        opType = getIntent().getIntExtra("opType", 0);
        type = getIntent().getIntExtra("TYPE", 0);
        // The stored location city, used as cityName for the location row in work-location mode.
        cityName = UserManager.getSharedPreferencesString(this, Constants.LOCATION_CITY_SHARED);

        if (type == 1) {
            provinceName = UserManager.getSharedPreferencesString(this, Constants.LOCATION_PROVINCE_SHARED);
            provinceView.setText(provinceName);
            provinceView.setVisibility(View.VISIBLE);
            title.setText("户口所在地");
        } else {
            provinceView.setVisibility(View.GONE);
            title.setText("工作地点");
        }

        citys = new ArrayList<Area>();
        cAdapter = new AreaAdapter(this, citys, R.layout.new_work_address_list_item);
        cListView.setAdapter(cAdapter);
        // The location row shows the stored city in both modes.
        cityView.setText(UserManager.getSharedPreferencesString(this, Constants.LOCATION_CITY_SHARED));

        getAreaDatas(1);

    }

    /**
     * 根据type值获取不同的区域列表
     */
    public void getAreaDatas(int typeCode) {
        num = 1;
        try {
            Map<String, Object> body = new HashMap<String, Object>();
            // The server filters the area list by the screen's mode, read earlier from the TYPE
            // extra.
            body.put("TYPE", type);
            Reqhead reqhead = new Reqhead(CmdType.QUERY_CITY);
            Map<String, Object> reqJson = new HashMap<String, Object>();
            reqJson.put("body", body);
            reqJson.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(reqJson);
            AreaTaskHandler task = new AreaTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(jsonString);
            task.setUrl(Constants.URL);
            task.setListener(this);
            requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isNetSuccess(Object result) {
        // Appends without clearing, so each reply adds to any areas already shown.
        if (result != null) {
            if (num == 1) {
                AreaRsp rsp = (AreaRsp) result;
                citys.addAll(rsp.getBody().getAreaList());
                cAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failure leaves the list as it is and shows no message.
     */
    @Override
    public void isErrorSuccess(Object result) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.title_back_layout:
            finish();
            break;
        // Location row: in mode 1 it sends the areaCode field and the stored province name;
        // otherwise it sends the stored city code and city name. The same opType split as a list
        // tap follows.
        case R.id.location_layout:
            Intent intent = new Intent();
            if (type == 1) {
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("cityName", provinceName);
            } else {
                intent.putExtra("areaCode",
                        UserManager.getSharedPreferencesString(this, Constants.LOCATION_CITY_CODE_SHARED));
                intent.putExtra("cityName", cityName);
            }
            if (opType == 1) {
                intent.setClass(NewWorkAddressActivity.this, NewWorkActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);

                Intent intents = new Intent();
                if (type == 1) {
                    intents.putExtra("areaCode", areaCode);
                    intents.putExtra("position", provinceName);
                } else {
                    intents.putExtra("areaCode",
                            UserManager.getSharedPreferencesString(this, Constants.LOCATION_CITY_CODE_SHARED));
                    intents.putExtra("position", cityName);
                }
                intents.putExtra("type", 4);
                intents.setAction("com.updateResumeName.state");
                NewWorkAddressActivity.this.sendBroadcast(intents);

            } else {
                setResult(RESULT_OK, intent);
            }
            finish();
            break;
        default:
            break;
        }

    }
}
