/*
 * Plain holder for one verification record shown by RecordAdapter. Type "group" selects the group
 * icon and the price, and any other value selects the coupon label.
 */
package com.obveria.live114shop.entity;

/** 验证记录 */
public class RecordEntity {
	private String type;// 类型
	private String product_name;// 商品名称
	private String pass;// 验证码
	/**
	 * Text as received. RecordAdapter only adds a ￥ prefix and never parses it.
	 */
	private String product_price;// 商品价格
	private String add_time;// 验证时间

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
