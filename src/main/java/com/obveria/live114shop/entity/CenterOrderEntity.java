/*
 * Plain holder for one order in the record center, with no logic of its own. Every field is a
 * String that stays null until its setter runs.
 */
package com.obveria.live114shop.entity;

/** 记录中心的订单 */
public class CenterOrderEntity {
	private String type;// 类型
	private String name;// 名称
	private String add_time;// 时间
	private String user_name;// 用户名
	/**
	 * Price and quantity are kept as text, so any arithmetic, such as price times num, needs
	 * parsing first.
	 */
	private String price;// 价格
	private String num;// 数量
	private String order_id;// 订单号

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
