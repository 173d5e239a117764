/*
 * One dropdown option. ExpandMiddleAdapter displays sortName, while sortId is the value kept for
 * submission.
 */
package com.obveria.live114shop.entity;

/** 下拉筛选的分类项 */
public class SortEntity {
	private String sortId;// 提交的值
	private String sortName;// 显示的名称

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
}
