/*
 * A ListView for a pull-to-refresh container: canPullDown and canPullUp tell the container when
 * the list sits at its top or bottom, each gated by a flag. A hidden footer built in every
 * constructor reports paging. Callers pass each loaded page size to setResultSize, which sets the
 * footer text and switches the loading flag that canPullUp reads, so pull-up stops after an empty
 * or short page.
 */
package com.hz.eer.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DensityUtils;

public class PullableListView extends ListView implements Pullable
{
	/**
	 * refresh gates canPullDown; loading gates canPullUp and is changed by setResultSize.
	 */
	private boolean refresh = true;
	private boolean loading = true;

	private Context mContext;

	private LinearLayout footer;
	private TextView textView;

	public PullableListView(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}

	public PullableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	@SuppressLint("ResourceAsColor")
	public void initView(){
		footer = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 40));
		footer.setOrientation(LinearLayout.HORIZONTAL);
		textView = new TextView(mContext);
		textView.setTextColor(getResources().getColor(R.color.color_151818));
		textView.setGravity(Gravity.CENTER);
		footer.addView(textView, params);
		footer.setGravity(Gravity.CENTER);
		footer.setVisibility(View.GONE);
		this.addFooterView(footer);
	}

	public boolean isRefresh()
	{
		return refresh;
	}

	public void setRefresh(boolean refresh)
	{
		this.refresh = refresh;
	}

	public boolean isLoading()
	{
		return loading;
	}

	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}

	@Override
	public boolean canPullDown()
	{
		// Pull-down is allowed on an empty list or when the first row is visible with its top at
		// or below the list's top edge; a first row scrolled partly off has a negative top and
		// blocks it.
		boolean result = false;
		if (refresh)
		{
			if (getCount() == 0)
			{
				// 没有item的时候也可以下拉刷新
				result = true;
			} else if (getFirstVisiblePosition() == 0&& getChildAt(0).getTop() >= 0)
			{
				result = true;
			}
		} 
		return result;
	}

	@Override
	public boolean canPullUp()
	{
		// Pull-up needs the last item visible and its view's bottom inside the measured height, so
		// a last row that is only partly shown does not count.
		if(loading){
			if (getCount() == 0)
			{
				// 没有item的时候也可以上拉加载
				return true;
			} else if (getLastVisiblePosition() == (getCount() - 1))
			{
				// 滑到底部了
				if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null 
						&& getChildAt(getLastVisiblePosition()- getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A page of 0 items shows no-data and a page smaller than Constants.PAGESIZE shows load-full,
	 * both ending pull-up loading; any other size turns loading back on and removes the footer,
	 * which the count checks later re-add only once.
	 */
	public void setResultSize(int size){
		if(size==0){
			footer.setVisibility(View.VISIBLE);
			textView.setText(getResources().getString(R.string.no_data));
			if(getFooterViewsCount()==0){
				addFooterView(footer);
			}
			setLoading(false);
		} else if(size>0 && size<Constants.PAGESIZE){
			footer.setVisibility(View.VISIBLE);
			textView.setText(getResources().getString(R.string.load_full));
			if(getFooterViewsCount()==0){
				addFooterView(footer);
			}
			setLoading(false);
		} else{
			setLoading(true);
			if(getFooterViewsCount()>0){
				this.removeFooterView(footer);
			}
		}
	}

	/**
	 * totalSize decides the empty case and currentSize the short-page case, so totalSize 0 shows
	 * no-data whatever currentSize is.
	 */
	public void setResultSize(int totalSize,int currentSize){
		if(totalSize==0){
			footer.setVisibility(View.VISIBLE);
			textView.setText(getResources().getString(R.string.no_data));
			if(getFooterViewsCount()==0){
				addFooterView(footer);
			}
			setLoading(false);
		} else if(totalSize>0 && currentSize<Constants.PAGESIZE ){
			footer.setVisibility(View.VISIBLE);
			textView.setText(getResources().getString(R.string.load_full));
			if(getFooterViewsCount()==0){
				addFooterView(footer);
			}
			setLoading(false);
		} else{
			setLoading(true);
			if(footer != null && getFooterViewsCount()>0){
				this.removeFooterView(footer);
			}
		}
	}

	public void setFooterText(){
		textView.setText("");
	}

}
