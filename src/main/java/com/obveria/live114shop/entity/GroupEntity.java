/*
 * Carries a list of group offers, each with an id, a name, a current price and two counts, all
 * stored as strings. The outer type is Serializable and exposes the list through a getter and
 * setter.
 */
package com.obveria.live114shop.entity;

import java.io.Serializable;
import java.util.List;

public class GroupEntity implements Serializable {

	public List<Son> getResult() {
		return result;
	}

	public void setResult(List<Son> result) {
		this.result = result;
	}

	/**
	 * Null until setResult is called; the getter applies no default.
	 */
	private List<Son> result;

	/**
	 * This is a non-static inner class, so each Son is created through an enclosing GroupEntity
	 * instance and keeps a reference to it.
	 */
	public class Son {
		private String group_id;
		private String group_name;
		private String now_price;
		private String pay_num;
		private String sell_num;

		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}

		public String getNow_price() {
			return now_price;
		}

		public void setNow_price(String now_price) {
			this.now_price = now_price;
		}

		public String getPay_num() {
			return pay_num;
		}

		public void setPay_num(String pay_num) {
			this.pay_num = pay_num;
		}

		public String getSell_num() {
			return sell_num;
		}

		public void setSell_num(String sell_num) {
			this.sell_num = sell_num;
		}

	}

}
