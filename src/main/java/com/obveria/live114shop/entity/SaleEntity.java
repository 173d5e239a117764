/*
 * Plain holder for one group-buy sale. The buyer, price, group password and payment flag are all
 * Strings that stay null until set.
 */
package com.obveria.live114shop.entity;

/** 团购销售记录 */
public class SaleEntity {
	private String group_name;// 团购名称
	private String add_time;// 时间
	private String user_name;// 用户名
	private String grab_price;// 价格
	private String group_pass;// 团购密码
	/**
	 * The documented values are "0" and "1". Because the flag is text, checks compare strings, and
	 * null or any other value matches neither.
	 */
	private String is_pay;// 0 未消费 / 1 已消费

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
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

	public String getGrab_price() {
		return grab_price;
	}

	public void setGrab_price(String grab_price) {
		this.grab_price = grab_price;
	}

	public String getGroup_pass() {
		return group_pass;
	}

	public void setGroup_pass(String group_pass) {
		this.group_pass = group_pass;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
}
