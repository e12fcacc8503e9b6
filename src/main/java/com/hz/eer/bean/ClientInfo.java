/*
 * Carries a server version number and download address; UpdateManager compares the number and
 * hands the object on to the download screen.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class ClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int versionCode;
	private String netDownloadUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public String getNetDownloadUrl() {
		return netDownloadUrl;
	}
}
