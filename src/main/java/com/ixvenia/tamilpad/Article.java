/*
 * Holds one article's data as eight string fields, exposed through matching getter and setter
 * pairs. Nothing is validated, converted or derived, so each field stays null until its setter is
 * called.
 */
package com.ixvenia.tamilpad;

public class Article {
	
	String articleid;
	String articletitle;
	String articletext;
	String articlecategory;
	String articleauthor;
	/**
	 * The date is kept as plain text rather than a date type, so any parsing or formatting is left
	 * to callers.
	 */
	String articledate;
	String articleshort;
	String articlesubmitter;
	
	public String getArticlesubmitter() {
		return articlesubmitter;
	}
	public void setArticlesubmitter(String articlesubmitter) {
		this.articlesubmitter = articlesubmitter;
	}
	public String getArticleid() {
		return articleid;
	}
	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}
	public String getArticletitle() {
		return articletitle;
	}
	public void setArticletitle(String articletitle) {
		this.articletitle = articletitle;
	}
	public String getArticletext() {
		return articletext;
	}
	public void setArticletext(String articletext) {
		this.articletext = articletext;
	}
	public String getArticlecategory() {
		return articlecategory;
	}
	public void setArticlecategory(String articlecategory) {
		this.articlecategory = articlecategory;
	}
	public String getArticleauthor() {
		return articleauthor;
	}
	public void setArticleauthor(String articleauthor) {
		this.articleauthor = articleauthor;
	}
	public String getArticledate() {
		return articledate;
	}
	public void setArticledate(String articledate) {
		this.articledate = articledate;
	}
	public String getArticleshort() {
		return articleshort;
	}
	public void setArticleshort(String articleshort) {
		this.articleshort = articleshort;
	}
	
}
