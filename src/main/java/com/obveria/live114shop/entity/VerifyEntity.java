/*
 * Result of looking up a verification code, with its type, code, product name and price all held
 * as Strings. Implementing Serializable lets an instance travel in an Intent extra or a Bundle,
 * and every field is serializable too.
 */
package com.obveria.live114shop.entity;

import java.io.Serializable;

/** 验证码查询结果 */
public class VerifyEntity implements Serializable {
	private String type;// group 团购 / spike 优惠券
	private String pass;// 验证码
	private String product_name;// 商品名称
	private String product_price;// 商品价格

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}
}
