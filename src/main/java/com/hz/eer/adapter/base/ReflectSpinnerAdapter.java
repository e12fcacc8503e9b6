/*
 * Turns any list of objects into spinner rows by reading one named field from each object through
 * reflection and keeping the values as strings. Both constructors and update fill the same names
 * list, which getCount, getItem and getView then index. When isAddSelect is on, every index is
 * shifted by one so that row 0 can hold a prompt.
 */
package com.hz.eer.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hz.eer.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射的方式Spinner adapter
 */
public class ReflectSpinnerAdapter extends BaseAdapter {
	//反射到的数据集,集合里面的实例相当于模型
	private List<String> names;
	//联系上下文
	private Context context;
	//指定反射字段名称
	private String fieldName;
	//是否添加请选择,默认true
	private boolean isAddSelect = true;
	/**
	 * 此构造默认添加请选择
	 * @param context
	 * @param list
	 * @param fieldName
	 */
	public ReflectSpinnerAdapter(Context context,List<?> list,String fieldName){
		// With a null list nothing is stored, not even context or fieldName.
		if(list != null){
			this.context = context;
			names = new ArrayList<String>();
			this.fieldName = fieldName;
			if(list.size() > 0){
				for (Object object : list) {
					Field field;
					try {
						// The field is looked up on each object's own runtime class. An object
						// that lacks it, or whose value cannot be read, is skipped after its stack
						// trace is printed, so names can end up shorter than the list.
						field = object.getClass().getDeclaredField(fieldName);
						names.add(String.valueOf(field.get(object)));
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			}
		}
	}
	public ReflectSpinnerAdapter(Context context,List<?> list,String fieldName,boolean isAddSelect){
		// isAddSelect is set after delegation, and the delegated constructor never reads it.
		this(context,list,fieldName);
		this.isAddSelect = isAddSelect;
	}
	
	/**
	 * 更新数据集数据
	 * @param list
	 */
	public void update(List<?> list){
		if(list != null){
			names = new ArrayList<String>();
			if(list.size() > 0){
				for (Object object : list) {
					Field field;
					try {
						// The fieldName given at construction is reused here. A null list keeps
						// the old rows and sends no change notice.
						field = object.getClass().getDeclaredField(fieldName);
						names.add(String.valueOf(field.get(object)));
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// With the prompt on, 3 names give 4 rows and 0 names give 1 row.
		return isAddSelect ? names.size()+1 : names.size();
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the prompt row and holds no name, as in getView.
		if(isAddSelect){
			return position == 0 ? null : names.get(position-1);
		}
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item,null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.spiner_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		StringBuffer sb = new StringBuffer();
		if(isAddSelect){
			// With the prompt on and no names, the single row shows the no-data text instead of
			// the prompt.
			if(names.size() == 0){
				sb.append("暂无数据");
			}else if(position == 0){
				sb.append("请选择");
			}else{
				sb.append(names.get(position-1));
			}
		}else{
			sb.append(names.get(position));
		}
		holder.tv.setText(sb.toString());
		return convertView;
	}
	
	/**
	 * Stored as the row view's tag, so a recycled view reuses its TextView without another lookup.
	 */
	static class ViewHolder{
		TextView tv;
	}
}
