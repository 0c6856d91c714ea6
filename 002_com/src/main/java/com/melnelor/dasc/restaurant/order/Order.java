package com.melnelor.dasc.restaurant.order;

/**
 * 订单
 */
public class Order {
}
