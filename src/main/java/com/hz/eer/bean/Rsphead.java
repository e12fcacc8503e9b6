package com.hz.eer.bean;

/**
 * 响应头: svrcode 0 为成功, 否则 errmsg 为错误提示
 */
public class Rsphead {

	private int svrcode;
	private String errmsg;

	public int getSvrcode() {
		return svrcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}
