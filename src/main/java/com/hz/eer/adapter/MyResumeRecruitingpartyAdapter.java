/*
 * Binds each Resume to a list row and wires five row buttons: set default, toggle open/private,
 * edit, delete and refresh. Every tap first stores its row index in mPosition. Set-default, status
 * and delete open a confirm XDialog, which is built on first use and reused after that. Confirming
 * a dialog, or tapping refresh, calls a request method. Each request method records an operation
 * code in num and posts JSON through the hosting NewRecruitmentActivity, with this adapter as
 * listener. isNetSuccess switches on num and applies the result to the row at mPosition, so both
 * fields must still hold the values of the request being answered.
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
import com.hz.eer.activity.recruitingparty.NewRecruitmentActivity;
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

/**
 * 招聘方我的简历
 */
public class MyResumeRecruitingpartyAdapter extends CommonAdapter<Resume> implements TaskHandler.OnNetSuccessListener {
	/**
	 * Kept so the success callback can edit, remove or re-time entries of the list the constructor
	 * received.
	 */
	private List<Resume> mDatas;
	private Context mContext;
	private XDialog.Builder setBuilder;
	private XDialog.Builder openBuilder;
	private XDialog.Builder deleteBuilder;
	private XDialog setDialog;
	private XDialog openDialog;
	private XDialog deleteDialog;
	/**
	 * Index of the row whose button was last tapped; the request methods, dialog texts and
	 * isNetSuccess all read it.
	 */
	private int mPosition;
	private boolean refresh = false;
	private NewRecruitmentActivity actitvity;

	public MyResumeRecruitingpartyAdapter(Context context, List<Resume> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		// The context must be a NewRecruitmentActivity, or this cast throws; it is used to start
		// activities, send broadcasts and run requests.
		this.actitvity = (NewRecruitmentActivity) context;
		// Self reference used by isNetSuccess to call notifyDataSetChanged after changing mDatas.
		mrAdapter = this;
		this.mDatas = mDatas;
	}

	public boolean getRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, final Resume obj, final int position) {
		TextView updateTime = viewHolder.getView(R.id.update_time);
		updateTime.setText(obj.getLastTime());
		TextView st = viewHolder.getView(R.id.status_text);
		// 招聘方面 必须是可投递状态才能设置为默认简历
		if ((obj.getCareerObjectiveId() == 1) && (obj.getExperienceId() == 1) && (obj.getUserDetailsId() == 1) && (obj.getEducationalBackgroundId() == 1)) {
			st.setText("可投递");
			st.setTextColor(mContext.getResources().getColor(R.color.color_8d8d8d));
		} else {
			st.setText("草稿");
			st.setTextColor(mContext.getResources().getColor(R.color.color_FF0000));
		}
		TextView status = viewHolder.getView(R.id.status);

		// getStatus returns a wrapper, so a null status would throw here; 1 means open and any
		// other value means private.
		if (obj.getStatus().intValue() == 1) {
			status.setText("开放");
		} else {
			status.setText("保密");
		}
		// 设置简历名称
		TextView rView = viewHolder.getView(R.id.resume_title);
		// 设置简历类型
		TextView tView = viewHolder.getView(R.id.type);
		// isDefault equal to 1 marks the default resume; every other value is shown as an other
		// resume.
		if (obj.getIsDefault() == 1) {
			tView.setText("默认简历");
		} else {
			tView.setText("其它简历");
		}
		// When EERUtils.checkNull accepts the name it is shown; otherwise a fixed untitled
		// placeholder is shown.
		if (EERUtils.checkNull(obj.getResumeName())) {
			rView.setText(obj.getResumeName());
		} else {
			rView.setText("未命名简历");
		}

		TextView setView = viewHolder.getView(R.id.set_default);
		// 设置默认简历
		setView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before any dialog opens so that the confirm button later acts on this
				// row.
				mPosition = position;
				if (obj.getIsDefault() == 1) {
					Toast.makeText(mContext, "已是默认简历", Toast.LENGTH_SHORT).show();
				} else {
					if ((obj.getCareerObjectiveId() == 1) && (obj.getExperienceId() == 1) && (obj.getUserDetailsId() == 1) && (obj.getEducationalBackgroundId() == 1)) {
						// The first tap builds and shows the dialog; later taps only re-show it,
						// since its message never changes.
						if (setDialog == null) {
							createXDialog();
						} else {
							setDialog.show();
						}
					} else {
						Toast.makeText(mContext, "可投递的简历才可以设置默认简历,请完善", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		TextView statusView = viewHolder.getView(R.id.status);
		/**
		 * 设置是否保密
		 */
		statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				if (openDialog == null) {
					createOepnXDialog();
				} else {
					// A reused dialog still shows the message from an earlier row, so it is reset
					// from this row's status before showing; the create path sets it itself from
					// mPosition.
					if (getItem(position).getStatus() == 1) {
						((TextView) openDialog.findViewById(R.id.message)).setText("确定设为保密吗？");
					} else {
						((TextView) openDialog.findViewById(R.id.message)).setText("确定设为开放吗？");
					}
					openDialog.show();
				}

			}
		});
		TextView editView = viewHolder.getView(R.id.edit);

		// 编辑简历
		editView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition = position;
				Bundle bundle = new Bundle();
				// The row's Resume is serialized into the bundle together with its index.
				Intent intent = new Intent(actitvity, NewResumeActivity.class);
				bundle.putSerializable("resume", getItem(position));
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				actitvity.startActivity(intent);
			}
		});
		// 删除简历
		TextView deleteView = viewHolder.getView(R.id.delete);
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition = position;
				if (deleteDialog == null) {
					createDeleteXDialog();
				} else {
					deleteDialog.show();
				}

			}
		});
		/**
		 * 刷新简历 是否可投递也为一个 设置刷新
		 */
		TextView refreshView = viewHolder.getView(R.id.refresh);
		refreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition = position;
				// Refresh is sent at once, with no confirmation dialog, and only for deliverable
				// resumes.
				if ((obj.getCareerObjectiveId() == 1) && (obj.getExperienceId() == 1) && (obj.getUserDetailsId() == 1) && (obj.getEducationalBackgroundId() == 1)) {
					refreshResume();
				} else {
					Toast.makeText(mContext, "可投递的简历才可以刷新,请前去完善", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public void isNetSuccess(Object t) {
		// 判断是否成功
		if (t != null) {
			// Assumes the handler delivers a ResumeRsp; any other object would throw
			// ClassCastException.
			ResumeRsp rsp = (ResumeRsp) t;
			// num says which request this response answers: 1 set default, 2 status toggle, 3
			// delete, 5 refresh.
			switch (num) {
			case 1:
				// The local list is not changed here; the broadcast asks its receiver to reload
				// the resume list.
				Toast.makeText(actitvity, "设置成功", Toast.LENGTH_SHORT).show();
				Intent noticeInt = new Intent();
				noticeInt.setAction("com.updateResumeList.state");
				actitvity.sendBroadcast(noticeInt); // 通知更新简历列表
				break;
			case 2:
				// Flips the status the same way openResume chose the value it sent: 1 becomes 0,
				// and any other value becomes 1.
				if (getItem(mPosition).getStatus() == 1) {
					mDatas.get(mPosition).setStatus(0);
				} else {
					mDatas.get(mPosition).setStatus(1);
				}
				mrAdapter.notifyDataSetChanged();
				break;
			case 3:
				// The row is removed first; the broadcast then carries type 3 and the removed
				// index.
				mDatas.remove(mPosition);
				mrAdapter.notifyDataSetChanged();
				Intent noticeInt2 = new Intent();
				noticeInt2.setAction("com.updateResumeName.state");
				noticeInt2.putExtra("type", 3);
				noticeInt2.putExtra("position", mPosition);
				actitvity.sendBroadcast(noticeInt2);
				break;
			case 5:
				Toast.makeText(mContext, "刷新成功", Toast.LENGTH_SHORT).show();
				// Copies the server's new last time into the row, so the update time column
				// redraws with it.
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
		// The same failure toast is shown for every operation; num and the list are left as they
		// were.
		Toast.makeText(actitvity, "设置失败", Toast.LENGTH_SHORT).show();
	}

	private MyResumeRecruitingpartyAdapter mrAdapter;
	/**
	 * Operation code of the request in flight; each request method sets it before sending.
	 */
	private int num = 1;

	/**
	 * Sends IS_DEFAULT 1 for the resume at mPosition, together with the cached user id.
	 */
	public void setDefResume() { // 设置默认简历
		num = 1;
		// Any exception while building or sending is only printed, with no message to the user.
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
			body.put("RESUME_ID", getItem(mPosition).getResumeId());
			body.put("IS_DEFAULT", 1);

			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_SET_DEF);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task = new ResumeTaskHandler(actitvity);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			actitvity.requestData(2, "", task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the opposite of the row's current status, 1 giving 0 and anything else giving 1;
	 * drafts may also change status.
	 */
	public void openResume() { // 设置公开
		// 设置为草稿也可以设置保密
		num = 2;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
			body.put("RESUME_ID", getItem(mPosition).getResumeId());
			if (getItem(mPosition).getStatus() == 1) {
				body.put("STATUS", 0);
			} else {
				body.put("STATUS", 1);
			}

			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_OPEN);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task = new ResumeTaskHandler(actitvity);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			actitvity.requestData(2, "", task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server to delete the resume at mPosition; the row is removed only on success.
	 */
	public void deleteResume() { // 删除简历
		num = 3;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
			body.put("RESUME_ID", getItem(mPosition).getResumeId());

			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_DELETE);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task = new ResumeTaskHandler(actitvity);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			actitvity.requestData(2, "", task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server to refresh the resume at mPosition; case 5 of isNetSuccess stores the
	 * returned last time.
	 */
	public void refreshResume() { // 刷新简历
		num = 5;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
			body.put("RESUME_ID", getItem(mPosition).getResumeId());

			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_REFRESH);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task = new ResumeTaskHandler(actitvity);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			actitvity.requestData(2, "", task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the set-default confirm dialog, keeps it in setDialog for reuse and shows it. Confirm
	 * dismisses it and then calls setDefResume.
	 */
	public void createXDialog() {
		setBuilder = new XDialog.Builder(mContext, R.layout.dialog_resume_set_def_layout);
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

		setDialog = setBuilder.create();
		((TextView) setDialog.findViewById(R.id.message)).setText("确定设为默认简历吗？");
		setDialog.show();
	}

	/**
	 * Like createXDialog, but confirm calls openResume, and the message depends on the current
	 * status of the row at mPosition.
	 */
	public void createOepnXDialog() {
		openBuilder = new XDialog.Builder(mContext, R.layout.dialog_resume_set_def_layout);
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

		openDialog = openBuilder.create();
		if (getItem(mPosition).getStatus() == 1) {
			((TextView) openDialog.findViewById(R.id.message)).setText("确定设为保密吗？");
		} else {
			((TextView) openDialog.findViewById(R.id.message)).setText("确定设为开放吗？");
		}
		openDialog.show();
	}

	/**
	 * Builds the delete confirm dialog; confirm dismisses it and calls deleteResume for the row at
	 * mPosition.
	 */
	public void createDeleteXDialog() {
		deleteBuilder = new XDialog.Builder(mContext, R.layout.dialog_resume_set_def_layout);
		deleteBuilder.setTitle("删除提示").setNegativeButton(mContext.getResources().getString(R.string.eer_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(mContext.getResources().getString(R.string.eer_confirmed), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteResume();
			}
		});

		deleteDialog = deleteBuilder.create();
		((TextView) deleteDialog.findViewById(R.id.message)).setText("确定删除简历吗？");
		deleteDialog.show();
	}
}
