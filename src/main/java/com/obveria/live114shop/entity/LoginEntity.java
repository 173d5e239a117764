/*
 * Plain holder for the shop details returned at login. All five fields are Strings that stay null
 * until set, and no setter checks or converts its value.
 */
package com.obveria.live114shop.entity;

/** 登录返回的商户信息 */
public class LoginEntity {
	/**
	 * Held as text, so an id that looks numeric keeps any leading zeros and is compared with
	 * equals.
	 */
	private String shop_id;// 商户id
	private String shop_name;// 商户名称
	private String shop_tel;// 商户电话
	private String shop_pic;// 商户图片
	private String username;// 登录账号

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getShop_pic() {
		return shop_pic;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
