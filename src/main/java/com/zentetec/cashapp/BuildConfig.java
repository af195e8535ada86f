package com.zentetec.cashapp;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
