package com.mirara.businfo.domain;

/**
 * 视频列表中的一条视频
 */
public class InfoVideoBean {
	private String listId;
	private String infoVideoTitle;
	private String infoVideoDes;
	private String infoVideoTime;
	private String imgUrl;

	public String getListId() {
		return listId;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public String getInfoVideoTitle() {
		return infoVideoTitle;
	}

	public void setInfoVideoTitle(String infoVideoTitle) {
		this.infoVideoTitle = infoVideoTitle;
	}

	public String getInfoVideoDes() {
		return infoVideoDes;
	}

	public void setInfoVideoDes(String infoVideoDes) {
		this.infoVideoDes = infoVideoDes;
	}

	public String getInfoVideoTime() {
		return infoVideoTime;
	}

	public void setInfoVideoTime(String infoVideoTime) {
		this.infoVideoTime = infoVideoTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
