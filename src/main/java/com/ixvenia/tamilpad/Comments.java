package com.ixvenia.tamilpad;

/**
 * Plain holder for one comment of an article, as returned by getAllComments.
 */
public class Comments {

	String id;
	String username;
	String comment;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}
