package com.mirara.businfo.domain;

import java.io.Serializable;

/**
 * 话题与商社消息；InfoCenterActivity 从 Intent 的附加数据中读取它，故可序列化
 */
public class InfoTopicBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String listId;
	private String userId;
	private String nickName;
	private String vip;
	private String userIcon;
	private String listTitle;
	private String listText;
	private String listDate;
	private String imgUrl;
	private String videoUrl;
	private String thumbUrl;
	private String discussNum;
	private String forwarding;
	private String forwardingNum;

	public String getListId() {
		return listId;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getListTitle() {
		return listTitle;
	}

	public void setListTitle(String listTitle) {
		this.listTitle = listTitle;
	}

	public String getListText() {
		return listText;
	}

	public void setListText(String listText) {
		this.listText = listText;
	}

	public String getListDate() {
		return listDate;
	}

	public void setListDate(String listDate) {
		this.listDate = listDate;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getDiscussNum() {
		return discussNum;
	}

	public void setDiscussNum(String discussNum) {
		this.discussNum = discussNum;
	}

	public void setForwarding(String forwarding) {
		this.forwarding = forwarding;
	}

	public void setForwardingNum(String forwardingNum) {
		this.forwardingNum = forwardingNum;
	}
}
