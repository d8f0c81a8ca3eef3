package com.mirara.businfo.domain;

import java.util.List;
import java.util.Map;

/**
 * 一篇资讯或视频的内容（getContentInfo）
 */
public class InfoContentBean {
	private String articleId;
	private String articleTitle;
	private String content;
	private String pubDate;
	private String resource;
	private String replyPost;
	private String linkUrl;
	private List<Map<String, String>> listImg;
	private Map<String, String> video;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setReplyPost(String replyPost) {
		this.replyPost = replyPost;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public List<Map<String, String>> getListImg() {
		return listImg;
	}

	public void setListImg(List<Map<String, String>> listImg) {
		this.listImg = listImg;
	}

	public void setVideo(Map<String, String> video) {
		this.video = video;
	}

	/**
	 * 视频截图的地址；没有视频截图时为 null
	 */
	public String getVideoImg() {
		String videoImg = video.get("videoImg");
		return "".equals(videoImg) ? null : videoImg;
	}
}
