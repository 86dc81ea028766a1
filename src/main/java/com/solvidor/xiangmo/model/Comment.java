/*
 * Holds one comment as a serializable bean with author, reply target, text, counters, time, remark
 * and image URLs. Author fields and reply fields are each set in groups of three, through
 * setNameInfo and setReplyInfo, and have no individual setters. A string flag doubles as selection
 * state, with "1" meaning selected. position starts at -1 until a caller stores an index with
 * setPosition.
 */
package com.solvidor.xiangmo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
	private String id = "";
	private String nickname = "";
	private String userId = "";
	private String userName = "";
	private String replyNickname = "";
	private String replyUserId = "";
	private String replyContent = "";
	private String text = "";
	private int likeCount = 0;
	private String flag = "";
	private int commentCount = 0;
	private int replyCount = 0;
	private String time = "";
	private String remark = "";
	/**
	 * Protected and returned directly by getImages, so callers and subclasses all work on this
	 * same list.
	 */
	protected List<String> images = new ArrayList<String>();
	protected int position = -1;	// 记录position
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Sets nickname, user id and user name in one call; none of them has a separate setter.
	 */
	public void setNameInfo(String nickname, String userId, String userName) {
		this.nickname = nickname;
		this.userId = userId;
		this.userName = userName;
	}
	
	/**
	 * Stores the nickname, user id and content of the comment being replied to, all three
	 * together.
	 */
	public void setReplyInfo(String replyNickname, String replyUserId, String replyContent) {
		this.replyNickname = replyNickname;
		this.replyUserId = replyUserId;
		this.replyContent = replyContent;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getReplyNickname() {
		return replyNickname;
	}

	public String getReplyUserId() {
		return replyUserId;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getUserName() {
		return userName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	/**
	 * The "1".equals form is null-safe, so an empty or null flag reads as not selected.
	 */
	public boolean isSelected() {
		return "1".equals(getFlag());
	}
	
	public void toggleSelected() {
		setSelected(!isSelected());
	}
	
	/**
	 * Writes "0" for false rather than clearing the flag, so after any setSelected or toggle the
	 * flag is either "0" or "1".
	 */
	public void setSelected(boolean value) {
		if (value) {
			setFlag("1");
		} else {
			setFlag("0");
		}
	}
	
	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	
	public void addImage(String url) {
		images.add(url);
	}
	
	public List<String> getImages() {
		return images;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getRemark() {
		return remark;
	}
}
