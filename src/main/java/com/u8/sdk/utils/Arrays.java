package com.u8.sdk.utils;

public class Arrays {

	/** True if some element equals value; false for a null array. */
	public static boolean contain(String[] arr, String value) {
		if (arr == null) {
			return false;
		}
		for (String s : arr) {
			if (s != null && s.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
