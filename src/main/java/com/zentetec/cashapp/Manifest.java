/*
 * Exposes a custom permission name as a nested static string constant.
 */
package com.zentetec.cashapp;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.zentetec.cashapp.permission.C2D_MESSAGE";
	}
}
