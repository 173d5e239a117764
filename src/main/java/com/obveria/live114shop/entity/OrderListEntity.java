/*
 * Wraps the order list in a single field, which is null until set.
 */
package com.obveria.live114shop.entity;

import java.util.List;

/** 订单列表 */
public class OrderListEntity {
	private List<OrderEntity> list;

	public List<OrderEntity> getList() {
		return list;
	}

	public void setList(List<OrderEntity> list) {
		this.list = list;
	}
}
