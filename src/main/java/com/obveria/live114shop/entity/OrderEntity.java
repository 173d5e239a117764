/*
 * Plain holder for one row of the order list. OrderAdapter reads name, add_time and color_type,
 * and turns a code such as "1" into a label and a color.
 */
package com.obveria.live114shop.entity;

/** 订单列表项 */
public class OrderEntity {
	private String order_id;// 订单号
	private String name;// 名称
	private String add_time;// 下单时间
	private String color_type;// 订单类型
	/**
	 * Held as the raw string from the data. Opening it is left to the caller.
	 */
	private String message_url;// 订单详情页地址

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getColor_type() {
		return color_type;
	}

	public void setColor_type(String color_type) {
		this.color_type = color_type;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
