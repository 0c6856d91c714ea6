package com.melnelor.bdf.util.base;

/**
 * 数组工具
 */
public class ArrayUtil {

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
