/*
 * Builds a ten-row job-posting form and fills it from a RecruitmentTwo passed in the launching
 * intent, or from a blank one. Tapping a row opens an editor or picker screen for that field. Each
 * returned result is written into both the RecruitmentTwo and the matching CommonBean row, so row
 * position, request code and list index must stay aligned: row n starts request n+1, and that
 * result updates list index n. The submit button checks the fields in row order, wraps the posting
 * with a request header, serializes it to JSON and posts it. On a non-null success reply the
 * activity broadcasts a refresh action and closes.
 */
package com.hz.eer.activity.recruitingparty;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.recruitment.DegreeActivity;
import com.hz.eer.adapter.ReleasePositionInforamtionAdapter;
import com.hz.eer.bean.CommonBean;
import com.hz.eer.bean.RecruitmentTwo;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ReleasePositionInforamtionTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布信息
 *
 */
public class ReleasePositionInforamtionActivity extends BaseActivity implements View.OnClickListener,TaskHandler.OnNetSuccessListener{

    private TextView title;
    private LinearLayout titleBackLayout;
    private ListView listView;
    private Button createResumeBtnTwo;
    private ReleasePositionInforamtionAdapter rsAdapter;
    /**
     * One CommonBean per form row, in the fixed order built in initDatas. Both the item-click
     * switch and onActivityResult address rows by index, so adding or reordering rows means
     * updating all three places together.
     */
    private List<CommonBean> list;
    /**
     * The posting being edited. Row clicks read its current values to prefill editors,
     * onActivityResult stores new values in it, and setReleaseJobInfo validates and sends it.
     */
    private RecruitmentTwo recruitmentTwo;
    /**
     * Tells isNetSuccess which request a reply belongs to; setReleaseJobInfo sets it to 1, the
     * only value handled there.
     */
    private int num;
    @Override
    public int initContentView() {
        return R.layout.recruitingparty_new_release_position_inforamtion;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title_title);
        titleBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        listView = (ListView) findViewById(R.id.list_view);
        createResumeBtnTwo = (Button) findViewById(R.id.create_resume_btn_two);
    }

    @Override
    public void initListener() {
        titleBackLayout.setOnClickListener(this);
        createResumeBtnTwo.setOnClickListener(this);
        // Position is the row index from initDatas. Each case passes that field's current value so
        // the screen can show it, and uses request code position+1, which onActivityResult maps
        // back to list.get(position).
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:{
                        // The same edit screen serves four text rows (cases 0, 3, 7 and 8), each
                        // configured by its own title, inputType and inputLength extras.
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,EditPositionInforamtionActivity.class);
                        intent.putExtra("title","职位名称");
                        intent.putExtra("inputType",InputType.TYPE_CLASS_TEXT);
                        intent.putExtra("inputLength",30);
                        intent.putExtra("value",recruitmentTwo.getPosition());
                        startActivityForResult(intent,1);
                        break;
                    }
                    case 1:{
                        // The salary screen receives the current payroll and sends its choice back
                        // under the salary key.
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,PositionMonthlySalaryActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("payroll",recruitmentTwo.getPayroll());
                        startActivityForResult(intent,2);
                        break;
                    }
                    case 2:{
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,JobNatureActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("positionType",recruitmentTwo.getPositionType());
                        startActivityForResult(intent,3);
                        break;
                    }
                    case 3:{
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,EditPositionInforamtionActivity.class);
                        intent.putExtra("title","招聘人数");
                        intent.putExtra("inputType",InputType.TYPE_CLASS_NUMBER);
                        intent.putExtra("inputLength",5);
                        // Hiring is held as an Integer, so EERUtils.getStr turns it into the
                        // string the edit screen is given as its starting value.
                        intent.putExtra("value",EERUtils.getStr(recruitmentTwo.getHiring()));
                        startActivityForResult(intent,4);
                        break;
                    }
                    case 4:{
                        // The degree screen gets the stored education code as bgId and returns an
                        // int code plus a display name.
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,DegreeActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("bgId",recruitmentTwo.getEducationalBackground());
                        startActivityForResult(intent,5);
                        break;
                    }
                    case 5:{
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,WorkExpActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("workExp",EERUtils.getStr(recruitmentTwo.getWorkExperience()));
                        startActivityForResult(intent,6);
                        break;
                    }
                    case 6:{
                        // Job requirements and highlights use their own screens, which return text
                        // under the value key.
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this, JobRequirementsActivity.class);
                        intent.putExtra("value",recruitmentTwo.getJobRequirements());
                        startActivityForResult(intent,7);
                        break;
                    }
                    case 7:{
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,EditPositionInforamtionActivity.class);
                        intent.putExtra("inputType",InputType.TYPE_CLASS_TEXT);
                        intent.putExtra("inputLength",10);
                        intent.putExtra("title","联系人");
                        intent.putExtra("value",recruitmentTwo.getContacts());
                        startActivityForResult(intent,8);
                        break;
                    }
                    case 8:{
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,EditPositionInforamtionActivity.class);
                        intent.putExtra("title","联系电话");
                        intent.putExtra("inputType",InputType.TYPE_CLASS_PHONE);
                        intent.putExtra("inputLength",11);
                        intent.putExtra("value",recruitmentTwo.getContactNumber());
                        startActivityForResult(intent,9);
                        break;
                    }
                    case 9:{
                        Intent intent = new Intent(ReleasePositionInforamtionActivity.this,PositionHighlightsActivity.class);
                        intent.putExtra("value",recruitmentTwo.getPositionHighlights());
                        startActivityForResult(intent,10);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initDatas() {
        // The posting may come from the caller for editing. A missing extra falls back to an empty
        // object, so every getter below has a non-null target.
        recruitmentTwo = (RecruitmentTwo) getIntent().getSerializableExtra("recruitmentTwo");
        if(recruitmentTwo==null){
            recruitmentTwo = new RecruitmentTwo();
        }
        title.setText("发布信息");
        list = new ArrayList<>();
        CommonBean c = new CommonBean();
        c.setLable("职位名称");
        // A row gets content and status 1 only when its field already has a value; otherwise it
        // carries just its label.
        if(EERUtils.checkNull(recruitmentTwo.getPosition())){
            c.setContent(recruitmentTwo.getPosition());
            c.setStatus(1);
        }
        list.add(c);
        CommonBean c1 = new CommonBean();
        c1.setLable("职位月薪");
        if(EERUtils.checkNull(recruitmentTwo.getPayroll())){
            c1.setContent(recruitmentTwo.getPayroll());
            c1.setStatus(1);
        }
        list.add(c1);
        CommonBean c2 = new CommonBean();
        c2.setLable("职位性质");
        // Position type and hiring count are nullable Integers, so they are checked for null and
        // for a positive value; 0 or below counts as unset. The type code is turned into display
        // text through EERUtils.getPositionStr, for example type 2 is passed in as "2".
        if(recruitmentTwo.getPositionType()!=null&&recruitmentTwo.getPositionType()>0){
            c2.setContent(EERUtils.getPositionStr(""+recruitmentTwo.getPositionType()));
            c2.setStatus(1);
        }
        list.add(c2);
        CommonBean c3 = new CommonBean();
        c3.setLable("招聘人数");
        if(recruitmentTwo.getHiring()!=null&&recruitmentTwo.getHiring()>0){
            // Shown with the 人 suffix, so a hiring count of 5 appears as "5人". onActivityResult
            // adds the same suffix to keep the row consistent.
            c3.setContent(recruitmentTwo.getHiring()+"人");
            c3.setStatus(1);
        }
        list.add(c3);
        CommonBean c4 = new CommonBean();
        c4.setLable("学历水平");
        if(EERUtils.checkNull(recruitmentTwo.getEducationalBackground())){
            // Education is stored as a code and only its display name from
            // EERUtils.getEducationalBackground goes into the row.
            c4.setContent(EERUtils.getEducationalBackground(recruitmentTwo.getEducationalBackground()));
            c4.setStatus(1);
        }
        list.add(c4);
        CommonBean c5 = new CommonBean();
        c5.setLable("工作经验");
        if(EERUtils.checkNull(recruitmentTwo.getWorkExperience())){
            c5.setContent(recruitmentTwo.getWorkExperience());
            c5.setStatus(1);
        }
        list.add(c5);
        CommonBean c6 = new CommonBean();
        c6.setLable("任职要求");
        if(EERUtils.checkNull(recruitmentTwo.getJobRequirements())){
            c6.setContent(recruitmentTwo.getJobRequirements()+"");
            c6.setStatus(1);
        }
        list.add(c6);
        CommonBean c7 = new CommonBean();
        c7.setLable("联系人");
        if(EERUtils.checkNull(recruitmentTwo.getContacts())){
            c7.setContent(recruitmentTwo.getContacts()+"");
            c7.setStatus(1);
        }
        list.add(c7);
        CommonBean c8 = new CommonBean();
        c8.setLable("联系电话");
        if(EERUtils.checkNull(recruitmentTwo.getContactNumber())){
            c8.setContent(recruitmentTwo.getContactNumber()+"");
            c8.setStatus(1);
        }
        list.add(c8);
        CommonBean c9 = new CommonBean();
        c9.setLable("职位亮点");
        if(EERUtils.checkNull(recruitmentTwo.getPositionHighlights())){
            c9.setContent(recruitmentTwo.getPositionHighlights()+"");
            c9.setStatus(1);
        }
        list.add(c9);
        // The adapter gets the same list instance, so later setContent calls followed by
        // notifyDataSetChanged are enough to refresh the screen.
        rsAdapter = new ReleasePositionInforamtionAdapter(this,list,R.layout.recruitingparty_new_release_position_inforamtion_item);
        listView.setAdapter(rsAdapter);
    }

    @Override
    public void isNetSuccess(Object t) {
        // A null reply is ignored. num selects the handler, and only case 1, publishing, does
        // anything.
        if(t!=null){
            switch (num){
                case 1:{
                    Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Broadcasts this action with type 1 so any registered listing screen can
                    // react, then closes the form.
                    intent.setAction("com.releaseList.state");
                    intent.putExtra("type",1);
                    sendBroadcast(intent);
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    public void isErrorSuccess(Object t) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_layout:{
                finish();
                break;
            }
            case R.id.create_resume_btn_two:{
                setReleaseJobInfo();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of an editor leaves the field as it was. Each
        // case reads the extra key its own screen returns (value, salary,
        // workNatureName/workNatureValue, name/value or workExp), updates the posting and the row
        // at requestCode-1, then refreshes the list.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:{
                    String value = data.getStringExtra("value");
                    recruitmentTwo.setPosition(value);
                    list.get(0).setContent(value);
                    list.get(0).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 2:{
                    String value = data.getStringExtra("salary");
                    recruitmentTwo.setPayroll(value);
                    list.get(1).setContent(value);
                    list.get(1).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 3:{
                    String workNatureName = data.getStringExtra("workNatureName");
                    String workNatureValue = data.getStringExtra("workNatureValue");
                    // The nature screen returns both a display name and a code. The code string is
                    // parsed by EERUtils.getInteger for the posting, while the name is what the
                    // row shows.
                    recruitmentTwo.setPositionType(EERUtils.getInteger(workNatureValue));
                    list.get(2).setContent(workNatureName);
                    list.get(2).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 4:{
                    String value = data.getStringExtra("value");
                    recruitmentTwo.setHiring(EERUtils.getInteger(value));
                    // The posting stores the parsed number, while the row shows the raw text plus
                    // the unit: "5" is stored as 5 and shown as "5人".
                    list.get(3).setContent(value+"人");
                    list.get(3).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 5:{
                    String name = data.getStringExtra("name");
                    // The degree code defaults to 0 when the extra is absent and is stored as a
                    // string, so code 3 is saved as "3". The name is used only for display.
                    int  v= data.getIntExtra("value",0);
                    recruitmentTwo.setEducationalBackground(v+"");
                    list.get(4).setContent(name);
                    list.get(4).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 6:{
                    // This key matches the one WorkExpActivity puts in its result intent.
                    String value = data.getStringExtra("workExp");
                    recruitmentTwo.setWorkExperience(value);
                    list.get(5).setContent(value);
                    list.get(5).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 7:{
                    String value = data.getStringExtra("value");
                    recruitmentTwo.setJobRequirements(value);
                    list.get(6).setContent(value);
                    list.get(6).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 8:{
                    String value = data.getStringExtra("value");
                    recruitmentTwo.setContacts(value);
                    list.get(7).setContent(value);
                    list.get(7).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 9:{
                    String value = data.getStringExtra("value");
                    recruitmentTwo.setContactNumber(value);
                    list.get(8).setContent(value);
                    list.get(8).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
                case 10:{
                    String value = data.getStringExtra("value");
                    recruitmentTwo.setPositionHighlights(value);
                    list.get(9).setContent(value);
                    list.get(9).setStatus(1);
                    rsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 发布职位信息
     */
    public void setReleaseJobInfo(){
        // Marks the publish request so that isNetSuccess handles its reply in case 1.
        num = 1;
        try {
            // Checks follow the row order and stop at the first empty field, showing one toast for
            // it; the request is built only when all ten pass. The integer fields go through
            // EERUtils.getInteger and must be above zero.
            if(!EERUtils.checkNull(recruitmentTwo.getPosition())){
                Toast.makeText(this,"职位名称不能为空",Toast.LENGTH_SHORT).show();
            }else if(!EERUtils.checkNull(recruitmentTwo.getPayroll())){
                Toast.makeText(this,"职位月薪不能为空",Toast.LENGTH_SHORT).show();
            }else if (EERUtils.getInteger(recruitmentTwo.getPositionType())<=0){
                Toast.makeText(this,"职位性质不能为空",Toast.LENGTH_SHORT).show();
            }else if (EERUtils.getInteger(recruitmentTwo.getHiring())<=0){
                Toast.makeText(this,"招聘人数不能为空",Toast.LENGTH_SHORT).show();
            }else if (!EERUtils.checkNull(recruitmentTwo.getEducationalBackground())){
                Toast.makeText(this,"学历水平不能为空",Toast.LENGTH_SHORT).show();
            }else if (!EERUtils.checkNull(recruitmentTwo.getWorkExperience())){
                Toast.makeText(this,"工作经验不能为空",Toast.LENGTH_SHORT).show();
            }else if (!EERUtils.checkNull(recruitmentTwo.getJobRequirements())){
                Toast.makeText(this,"任职要求不能为空",Toast.LENGTH_SHORT).show();
            }else if(!EERUtils.checkNull(recruitmentTwo.getContacts())){
                Toast.makeText(this,"联系人不能为空",Toast.LENGTH_SHORT).show();
            }else if(!EERUtils.checkNull(recruitmentTwo.getContactNumber())){
                Toast.makeText(this,"联系电话不能为空",Toast.LENGTH_SHORT).show();
            }else if(!EERUtils.checkNull(recruitmentTwo.getPositionHighlights())){
                Toast.makeText(this,"职位亮点不能为空",Toast.LENGTH_SHORT).show();
            }
            else {
                Map<String, Object> body = new HashMap<String, Object>();
                // Creator and modifier are both the cached user's employee id, and sysId also
                // comes from the user cache. Both time fields are set to empty strings before
                // sending.
                recruitmentTwo.setCreateId(UserManager.getUserCache(this).getEmployeeId());
                recruitmentTwo.setCreateTime("");
                recruitmentTwo.setModfiyId(UserManager.getUserCache(this).getEmployeeId());
                recruitmentTwo.setModfiyTime("");
                recruitmentTwo.setSysId(UserManager.getUserCache(this).getSysId());
                // The request JSON has two top-level keys: body, which holds the posting under
                // RECRUITMENT, and reqhead, which names the menu and the command.
                body.put("RECRUITMENT",recruitmentTwo);
                Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT,CmdType.RELEASE_JOB_INFO);
                Map<String,Object> reqJson = new HashMap<String,Object>();
                reqJson.put("body",body);
                reqJson.put("reqhead",reqhead);
                String jsonString = GsonUtils.objectToJson(reqJson);

                // The task posts the JSON to Constants.MAIN_URL and reports back to this activity
                // as its listener. requestData starts it with the loading text as the message.
                ReleasePositionInforamtionTaskHandler task = new ReleasePositionInforamtionTaskHandler(this);
                task.setMethod("post");
                task.setJsonParams(jsonString);
                task.setUrl(Constants.MAIN_URL);
                task.setListener(this);
                requestData(2,getResources().getString(R.string.loading),task);
            }
        }catch (Exception e){
            // Any exception while validating or building the request is only printed; the user
            // sees no message.
            e.printStackTrace();
        }
    }

}
