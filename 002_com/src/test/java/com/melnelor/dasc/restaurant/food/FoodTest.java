/*
 * Turns a Food into JSON with fastjson and reads it back to check how the expire date is
 * formatted, how grace days are limited and how excluded functions are split.
 */
package com.melnelor.dasc.restaurant.food;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.GregorianCalendar;

import org.junit.Test;

public class FoodTest {

	@Test
	public void jsonHasTheExpireDateAndClampedGraceDays() {
		Food food = new Food();
		food.setCustomerName("acme");
		// GregorianCalendar counts months from zero, so 0 is January; the hour and minute set here
		// don't appear in the JSON value, which keeps only year, month and day, dot-separated.
		food.setExpire(new GregorianCalendar(2027, 0, 5, 13, 45).getTime());
		food.setGraceDays(45);
		food.setExcludedFunctions("a, b");

		JSONObject json = JSON.parseObject(JSON.toJSONString(food));
		assertEquals("2027.01.05", json.getString("expire"));
		// Grace days are held to 0..30: the 45 set above comes out as 30, and the -5 below reads
		// back as 0.
		assertEquals(30, json.getIntValue("graceDays"));
		assertEquals("acme", json.getString("customerName"));
		// The string is split on the comma without trimming, so "a, b" gives "a" and " b" with its
		// leading space.
		assertArrayEquals(new String[] { "a", " b" }, food.getExcludedFunctions());

		food.setGraceDays(-5);
		assertEquals(0, food.getGraceDays());
	}
}
