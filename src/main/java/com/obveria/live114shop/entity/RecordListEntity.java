/*
 * Holds the records and a count given as text. num is stored separately and is not derived from
 * the list's size.
 */
package com.obveria.live114shop.entity;

import java.util.List;

/** 验证记录列表 */
public class RecordListEntity {
	private String num;// 记录条数
	private List<RecordEntity> list;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public List<RecordEntity> getList() {
		return list;
	}

	public void setList(List<RecordEntity> list) {
		this.list = list;
	}
}
