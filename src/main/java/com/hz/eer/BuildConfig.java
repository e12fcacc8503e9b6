package com.hz.eer;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
