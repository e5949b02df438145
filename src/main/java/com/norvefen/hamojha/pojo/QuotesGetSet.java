/*
 * Holds one quote record: an id, a title, the content and a favorite marker kept as a String. It
 * implements Serializable so the whole object can be serialized. Its public fields can be used
 * directly or through the accessors; AlarmReceiver reads the id and content to build its
 * notification.
 */
package com.norvefen.hamojha.pojo;

import java.io.Serializable;

public class QuotesGetSet implements Serializable {
	
	public QuotesGetSet(int quotes_id, String quotes_title, String quotes_content, String quotes_favorite) {
		this.quotes_id = quotes_id;
		this.quotes_title = quotes_title;
		this.quotes_content = quotes_content;
		this.quotes_favorite = quotes_favorite;
	}

	public int quotes_id;
	public String quotes_title;
	public String quotes_content;
	public String quotes_favorite;

	public int getQuotes_id() {
		return quotes_id;
	}

	public void setQuotes_id(int quotes_id) {
		this.quotes_id = quotes_id;
	}

	public String getQuotes_title() {
		return quotes_title;
	}

	public void setQuotes_title(String quotes_title) {
		this.quotes_title = quotes_title;
	}

	public String getQuotes_content() {
		return quotes_content;
	}

	public void setQuotes_content(String quotes_content) {
		this.quotes_content = quotes_content;
	}

	public String getQuotes_favorite() {
		return quotes_favorite;
	}

	public void setQuotes_favorite(String quotes_favorite) {
		this.quotes_favorite = quotes_favorite;
	}

}
