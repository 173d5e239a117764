/*
 * Takeout summary holding the order count and total amount as text, plus the orders as a list of
 * ResultEntity. count and sum are stored values, not computed from the list.
 */
package com.obveria.live114shop.entity;

import java.util.List;

/** 外卖统计 */
public class TakeoutEntity {
	private String count;// 订单数
	private String sum;// 总金额
	private List<ResultEntity> result;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	/** 外卖订单 */
	public static class ResultEntity {
		/**
		 * ResultEntity is a static nested class, so its instances can be created without a
		 * TakeoutEntity, which list elements need. Each one holds one order's time, buyer, total,
		 * id and detail address.
		 */
		private String add_time;// 下单时间
		private String user_name;// 用户名
		private String total_price;// 总价
		private String order_id;// 订单号
		private String message_url;// 订单详情页地址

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

		public String getTotal_price() {
			return total_price;
		}

		public void setTotal_price(String total_price) {
			this.total_price = total_price;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getMessage_url() {
			return message_url;
		}

		public void setMessage_url(String message_url) {
			this.message_url = message_url;
		}
	}
}
