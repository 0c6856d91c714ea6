/*
 * Extends Order with customer fields: the customer and app names, an expiry date that fastjson
 * writes as yyyy.MM.dd, a grace period kept within bounds, and a list of excluded functions that
 * can be set from an array or from one comma-separated string.
 */
package com.melnelor.dasc.restaurant.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.melnelor.dasc.restaurant.order.Order;

import java.util.Date;

/**
 * 已经点完的菜且已经处理的
 */
public class Food extends Order {
	
	public static final int GRACE_DAYS_MAX = 30 ;
	private String customerName ;
	private String appName ;
	
	@JSONField(format="yyyy.MM.dd")
	private Date expire ;
	private int graceDays = 0 ;
	
	private String[] excludedFunctions ;
	
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public Date getExpire() {
		return expire;
	}
	public void setExpire(Date expire) {
		this.expire = expire;
	}
	public int getGraceDays() {
		return graceDays;
	}
	public void setGraceDays(int graceDays) {
		// Clamps into 0..GRACE_DAYS_MAX, so -5 is stored as 0 and 45 as 30.
		this.graceDays = graceDays < 0 ? 0 : (graceDays > GRACE_DAYS_MAX ? GRACE_DAYS_MAX : graceDays);
	}
	public String[] getExcludedFunctions() {
		return excludedFunctions;
	}
	public void setExcludedFunctions(String excludedFunctions) {
		// Splits on commas without trimming, so "a, b" gives "a" and " b"; null clears the array.
		this.excludedFunctions = excludedFunctions == null ? null : excludedFunctions.split(",") ;
	}
	public void setExcludedFunctions(String[] excludedFunctions) {
		this.excludedFunctions = excludedFunctions;
	}
	
	
}
