/*
 * Holds one review as plain strings: nickname, score, text, time and type. Each is read and
 * written through a matching getter and setter, with no checks or conversion.
 */
package com.obveria.live114shop.entity;

/**
 * 
 * @ClassName: 评论组实体
 */
public class AppraiseEntity {
	private String user_nickname;// 用户昵称
	/**
	 * Kept as text, so any numeric use needs parsing by the caller.
	 */
	private String score;// 评分
	private String rev_text;// 评论内容
	private String add_time;// 评论时间
	private String rev_type;// 评论的类型

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRev_text() {
		return rev_text;
	}

	public void setRev_text(String rev_text) {
		this.rev_text = rev_text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getRev_type() {
		return rev_type;
	}

	public void setRev_type(String rev_type) {
		this.rev_type = rev_type;
	}

}
