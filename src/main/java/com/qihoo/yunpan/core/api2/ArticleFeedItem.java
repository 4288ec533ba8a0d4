/*
 * Feed entry for article feeds: it holds the postscript text, returns it as its value and reports
 * TYPE_ARTICLE.
 */
package com.qihoo.yunpan.core.api2;

public class ArticleFeedItem implements FeedItem {
	private String postscript;
	
	public ArticleFeedItem(String postscript) {
		this.postscript = postscript;
	}

	@Override
	public Object getValue() {
		return postscript;
	}

	@Override
	public int getType() {
		return TYPE_ARTICLE;
	}

	

}
