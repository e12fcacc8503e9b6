/*
 * Renders each resume row with its update time, completeness label, open or confidential status,
 * default flag and name, and wires five row actions. Every click stores the row index in
 * mPosition. Set-default, status and delete first go through a confirmation XDialog that is built
 * on first use and reshown afterwards. Edit starts NewResumeActivity, and refresh sends its
 * request at once. Each request method sets num, builds a JSON body with a Reqhead and hands a
 * ResumeTaskHandler to the HomeActivity; isNetSuccess then uses num and mPosition to update
 * mDatas, notify the list or send a broadcast.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.recruitment.NewResumeActivity;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Resume;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.XDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyResumeAdapter extends CommonAdapter<Resume> implements TaskHandler.OnNetSuccessListener{

	/**
	 * Cast to HomeActivity in the constructor, so any other Context type throws ClassCastException
	 * there.
	 */
	private Context mContext;
	/**
	 * The list passed to the constructor; success handlers edit or remove its entries in place and
	 * then call notifyDataSetChanged.
	 */
	private List<Resume> mDatas;
	/**
	 * Each dialog stays null until its first click, then is kept and reused; the builders are
	 * stored beside them only as they are created.
	 */
	private XDialog setDialog;
	private XDialog openDialog;
	private XDialog deleteDialog;
	private XDialog.Builder setBuilder;
	private XDialog.Builder openBuilder;
	private XDialog.Builder deleteBuilder;
	private HomeActivity actitvity;
	/**
	 * Index of the most recently clicked row; the request methods and isNetSuccess all read it, so
	 * a click on another row before a response arrives changes which row that response is applied
	 * to.
	 */
	private int mPosition;
	private MyResumeAdapter mrAdapter;
	/**
	 * Only read and written through getRefresh/setRefresh; nothing in this class changes it.
	 */
	private boolean refresh=false;
	/**
	 * Pending action read by isNetSuccess: 1 set default, 2 toggle status, 3 delete, 5 refresh.
	 */
	private int num=1;
	
	public boolean getRefresh(){
		return refresh;
	}
	
	public void setRefresh(boolean refresh){
		this.refresh=refresh;
	}
	
	/**
	 * @param context 上下文
	 */
	public MyResumeAdapter(Context context, List<Resume> mDatas,int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		this.mContext=context;
		actitvity=(HomeActivity) mContext;
		mrAdapter=this;
		this.mDatas=mDatas;
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	public void convert(ViewHolder viewHolder, final Resume obj, final int position) {
		TextView updateTime=viewHolder.getView(R.id.update_time);
		updateTime.setText(obj.getLastTime());
		final TextView st=viewHolder.getView(R.id.status_text);
		// A resume is deliverable only when all four section ids equal 1; if any one differs it is
		// shown as a red draft.
		if (obj.getCareerObjectiveId()==1&&obj.getExperienceId()==1&&obj.getUserDetailsId()==1&&obj.getEducationalBackgroundId()==1) {
			st.setText("可投递");
			st.setTextColor(mContext.getResources().getColor(R.color.color_8d8d8d));
		}else {
			st.setText("草稿");
			st.setTextColor(mContext.getResources().getColor(R.color.color_FF0000));
		}
		TextView status=viewHolder.getView(R.id.status);
		// A status of 1 shows open; any other value, including 0, shows confidential.
		if (obj.getStatus()==1) {
			status.setText("开放");
		}else{
			status.setText("保密");
		}
		TextView rView=viewHolder.getView(R.id.resume_title);
		TextView tView=viewHolder.getView(R.id.type);
		if (obj.getIsDefault()==1) {
			tView.setText("默认简历");
		}else{
			tView.setText("其它简历");
		}
		// When EERUtils.checkNull accepts the name it is shown, otherwise a placeholder title.
		if (EERUtils.checkNull(obj.getResumeName())) {
			rView.setText(obj.getResumeName());
		}else{
			rView.setText("未命名简历");
		}
		
		TextView setView=viewHolder.getView(R.id.set_default);
		setView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition=position;
				if (obj.getIsDefault()==1) {
					Toast.makeText(mContext, "已是默认简历", Toast.LENGTH_SHORT).show();
				}else{
					// The draft test reads the label text set above rather than the resume fields,
					// so it depends on that label staying exactly "草稿".
					if (EERUtils.getStr(st.getText()).equals("草稿")) {
						Toast.makeText(mContext, "草稿不能设为默认简历", Toast.LENGTH_SHORT).show();
					}else{
						// createXDialog shows the dialog itself; its message is fixed, so a reused
						// dialog needs no update.
						if (setDialog==null) {
							createXDialog();
						}else{
							setDialog.show();
						}
					}
				}
			}
		});
		
		// This looks up the same status view again to attach the toggle listener.
		TextView statusView=viewHolder.getView(R.id.status);
		statusView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition=position;
				// createOepnXDialog sets the message from the clicked row; on later clicks the
				// shared dialog must be re-texted here to match the new row's current status.
				if (openDialog==null) {
					createOepnXDialog();
				}else{
					if (getItem(position).getStatus()==1) {
						((TextView)openDialog.findViewById(R.id.message)).setText("确定设为保密吗？");
					}else{
						((TextView)openDialog.findViewById(R.id.message)).setText("确定设为开放吗？");
					}
					openDialog.show();
				}
			}
		});
		
		TextView editView=viewHolder.getView(R.id.edit);
		editView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPosition=position;
				Bundle bundle=new Bundle();
				Intent intent=new Intent(actitvity,NewResumeActivity.class);
				// The resume and its index travel in the Bundle, so the edit screen does not
				// depend on mPosition.
				bundle.putSerializable("resume", getItem(position));
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				actitvity.startActivity(intent);
			}
		});
		
		TextView deleteView=viewHolder.getView(R.id.delete);
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition=position;
				if (deleteDialog==null) {
					createDeleteXDialog();
				}else{
					deleteDialog.show();
				}
			}
		});
		
		TextView refreshView=viewHolder.getView(R.id.refresh);
		refreshView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPosition=position;
				// Uses the same four-id test as the label and sends at once, with no confirmation
				// dialog.
				if (obj.getCareerObjectiveId()==1&&obj.getExperienceId()==1&&obj.getUserDetailsId()==1&&obj.getEducationalBackgroundId()==1) {
					refreshResume();
				}else{
					Toast.makeText(mContext, "可投递的简历才可以刷新,请前去完善", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void isNetSuccess(Object t) {
		// A null result is ignored; otherwise the cast to ResumeRsp happens for every action,
		// though only case 5 reads its body.
		if (t != null) {
			ResumeRsp rsp=(ResumeRsp) t;
			Intent noticeInt;
			switch (num) {
			// The local list is left unchanged; a broadcast with action com.updateResumeList.state
			// is sent instead.
			case 1:
				Toast.makeText(actitvity, "设置成功", Toast.LENGTH_SHORT).show();
				noticeInt=new Intent();
				noticeInt.setAction("com.updateResumeList.state");
				actitvity.sendBroadcast(noticeInt);
				break;
			case 2:
				// Mirrors the flip openResume sent: status 1 becomes 0, anything else becomes 1.
				if (getItem(mPosition).getStatus()==1) {
					mDatas.get(mPosition).setStatus(0);
				}else{
					mDatas.get(mPosition).setStatus(1);
				}
				mrAdapter.notifyDataSetChanged();
				break;
			case 3:
				// After removal mPosition refers to the following row, or past the end; the
				// broadcast carries type 3 and the removed index.
				mDatas.remove(mPosition);
				mrAdapter.notifyDataSetChanged();
				noticeInt=new Intent();
				noticeInt.setAction("com.updateResumeName.state");
				noticeInt.putExtra("type", 3);
				noticeInt.putExtra("position", mPosition);
				actitvity.sendBroadcast(noticeInt);
				break;
			case 5:
				Toast.makeText(mContext, "刷新成功", Toast.LENGTH_SHORT).show();
				// Only the last-update time is copied from the response body into the row.
				mDatas.get(mPosition).setLastTime(rsp.getBody().getLastTime());
				mrAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
		Toast.makeText(actitvity, "设置失败", Toast.LENGTH_SHORT).show();
	}
	
	public void setDefResume(){
		// Set before the request so a success response is routed to case 1.
		num=1;
		// Any exception while building or submitting is printed and swallowed, with num already
		// changed.
		try{
			Map<String, Object> body=new HashMap<>();
			body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
			// Reads mPosition at the moment the dialog is confirmed, not at the moment it was
			// opened.
			body.put("RESUME_ID", getItem(mPosition).getResumeId());
			body.put("IS_DEFAULT", 1);
			
			Reqhead reqhead=new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_SET_DEF);
			
			Map<String, Object> reqJson=new HashMap<>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			
			String jsonString=GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task=new ResumeTaskHandler(actitvity);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			// Registers this adapter as the task's OnNetSuccessListener, tying the response back
			// to isNetSuccess handling.
			task.setListener(this);
			
			actitvity.requestData(2, "", task);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openResume(){
		num=2;
		try{
			Map<String, Object> body=new HashMap<>();
			body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
			body.put("RESUME_ID", getItem(mPosition).getResumeId());
			// Sends the opposite of the current value: a row with status 1 sends STATUS 0, and any
			// other status sends 1.
			if (getItem(mPosition).getStatus()==1) {
				body.put("STATUS", 0);
			}else{
				body.put("STATUS", 1);
			}
			
			Reqhead reqhead=new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_OPEN);
			
			Map<String, Object> reqJson=new HashMap<>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			
			String jsonString=GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task=new ResumeTaskHandler(actitvity);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			
			actitvity.requestData(2, "", task);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the user and resume ids are sent; the row is removed from mDatas only after a success
	 * response.
	 */
	public void deleteResume(){
		num=3;
		try{
			Map<String, Object> body=new HashMap<>();
			body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
			body.put("RESUME_ID", getItem(mPosition).getResumeId());
			
			Reqhead reqhead=new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_DELETE);
			
			Map<String, Object> reqJson=new HashMap<>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			
			String jsonString=GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task=new ResumeTaskHandler(actitvity);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			
			actitvity.requestData(2, "", task);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshResume(){
		// No code here sets num to 4, so isNetSuccess has no case for it.
		num=5;
		try{
			Map<String, Object> body=new HashMap<>();
			body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
			body.put("RESUME_ID", getItem(mPosition).getResumeId());
			
			Reqhead reqhead=new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_REFRESH);
			
			Map<String, Object> reqJson=new HashMap<>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			
			String jsonString=GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task=new ResumeTaskHandler(actitvity);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			
			actitvity.requestData(2, "", task);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Confirm dismisses the dialog before calling setDefResume; the dialog is shown as soon as it
	 * is built.
	 */
	public void createXDialog(){
		setBuilder=new XDialog.Builder(mContext,R.layout.dialog_resume_set_def_layout);
		setBuilder.setTitle("默认设置").setNegativeButton(mContext.getResources().getString(R.string.eer_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(mContext.getResources().getString(R.string.eer_confirmed), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setDefResume();
			}
		});
		
		setDialog=setBuilder.create();
		
		((TextView)setDialog.findViewById(R.id.message)).setText("确定设为默认简历吗？");
		setDialog.show();
	}
	
	public void createOepnXDialog(){
		// All three dialogs share this layout and differ only in title, message and confirm
		// action.
		openBuilder=new XDialog.Builder(mContext,R.layout.dialog_resume_set_def_layout);
		openBuilder.setTitle("状态设置").setNegativeButton(mContext.getResources().getString(R.string.eer_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(mContext.getResources().getString(R.string.eer_confirmed), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				openResume();
			}
		});
		
		openDialog=openBuilder.create();
		
		// The message asks for the opposite of the clicked row's current status.
		if (getItem(mPosition).getStatus()==1) {
			((TextView)openDialog.findViewById(R.id.message)).setText("确定设为保密吗？");
		}else{
			((TextView)openDialog.findViewById(R.id.message)).setText("确定设为开放吗？");
		}
		openDialog.show();
	}
	
	public void createDeleteXDialog(){
		deleteBuilder=new XDialog.Builder(mContext,R.layout.dialog_resume_set_def_layout);
		deleteBuilder.setTitle("删除提示").setNegativeButton(mContext.getResources().getString(R.string.eer_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(mContext.getResources().getString(R.string.eer_confirmed), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Deletion starts only after confirmation, using whatever row mPosition holds
				// then.
				deleteResume();
			}
		});
		
		deleteDialog=deleteBuilder.create();
		
		((TextView)deleteDialog.findViewById(R.id.message)).setText("确定删除简历吗？");
		deleteDialog.show();
	}
}
