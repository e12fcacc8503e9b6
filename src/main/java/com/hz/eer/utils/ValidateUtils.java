/*
 * Checks a list of text fields in order for emptiness and minimum length. It stops at the first
 * failure and shows a Toast built from that field's hint and a string resource.
 */
package com.hz.eer.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;

public class ValidateUtils {
	/**
	 * len runs parallel to view and must have at least as many entries. For example, hint "Name",
	 * len 6 and text "abc" show the hint, the min_length text and 6, then return false.
	 */
	public static boolean viewValidate(Context content,int duration,int[] len,TextView... view){
		boolean valid=false;
		String notEmpty=content.getResources().getString(R.string.not_empty);
		String minlen  =content.getResources().getString(R.string.min_length);
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<view.length;i++){
			// getStr trims, so leading and trailing spaces neither satisfy the empty check nor
			// count toward the minimum length.
			String text=EERUtils.getStr(view[i].getText());
			String hint=EERUtils.getStr(view[i].getHint());
			if(!EERUtils.checkNull(text) ){
				Toast.makeText(content, sb.append(hint).append(notEmpty).toString(), duration).show();
				// The buffer is reset after each message.
				sb.setLength(0);
				return valid;
			}else if(text.length()<len[i]){
				Toast.makeText(content, sb.append(hint).append(minlen).append(len[i]).toString(), duration).show();
				sb.setLength(0);
				return valid;
			}
		}
		valid=true;
		return valid;
	}
}
