/*
 * Holds one idea's data: text fields, integer like, unlike and comment counts, an integer id, and
 * a view count kept as a string. Three constructors fill overlapping subsets and leave the rest at
 * Java defaults (null or 0). Only the nine-argument constructor sets id. None of them sets the
 * comment count, modify date, view count or submitter, which are reached only through setters.
 */
package com.ixvenia.tamilpad;

public class IDEA {
	
	/**
	 * This numeric id is separate from the string ideaid. It stays 0 unless the nine-argument
	 * constructor or setId assigns it.
	 */
	int id;
	String ideaid;
	String ideaname;
	String ideatext;
	String ideaauthor;
	String ideacategory;
	String ideadate;
	int likescount;
	int unlikescount;	
	int commentscount;
	String ideamodifydate;
	/**
	 * Stored as text, unlike the integer like, unlike and comment counts.
	 */
	String viewcount;
	String submitter;

	
	public String getViewcount() {
		return viewcount;
	}
	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}
	public String getSubmitter() {
		return submitter;
	}
	public void setSubmitter(String submitter) {
		this.submitter = submitter;
	}
	public String getIdeamodifydate() {
		return ideamodifydate;
	}
	public void setIdeamodifydate(String ideamodifydate) {
		this.ideamodifydate = ideamodifydate;
	}
	public int getUnlikescount() {
		return unlikescount;
	}
	public int getCommentscount() {
		return commentscount;
	}
	public void setCommentscount(int commentscount) {
		this.commentscount = commentscount;
	}
	public void setUnlikescount(int unlikescount) {
		this.unlikescount = unlikescount;
	}	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIdeaid() {
		return ideaid;
	}
	public void setIdeaid(String ideaid) {
		this.ideaid = ideaid;
	}
	public String getIdeaname() {
		return ideaname;
	}
	public void setIdeaname(String ideaname) {
		this.ideaname = ideaname;
	}
	public String getIdeatext() {
		return ideatext;
	}
	public void setIdeatext(String ideatext) {
		this.ideatext = ideatext;
	}
	public String getIdeaauthor() {
		return ideaauthor;
	}
	public void setIdeaauthor(String ideaauthor) {
		this.ideaauthor = ideaauthor;
	}
	public String getIdeadate() {
		return ideadate;
	}
	public void setIdeadate(String ideadate) {
		this.ideadate = ideadate;
	}
	public int getLikescount() {
		return likescount;
	}
	public void setLikescount(int likescount) {
		this.likescount = likescount;
	}
	public String getIdeacategory() {
		return ideacategory;
	}
	public void setIdeacategory(String ideacategory) {
		this.ideacategory = ideacategory;
	}
	
	
	
	/**
	 * The no-argument form leaves every field at its default, so callers fill it through setters.
	 */
	public IDEA(){		
	}
	
	public IDEA (int id,String ideaid,String ideaname,String ideatext,String ideaauthor, 
			String ideadate, int likescount,int unlikescount,String ideacategory){
		this.id = id;
		this.ideaid = ideaid;
		this.ideaname = ideaname;
		this.ideatext = ideatext;
		this.ideaauthor = ideaauthor;
		this.ideadate = ideadate;
		this.likescount = likescount;
		this.unlikescount=unlikescount;
		this.ideacategory = ideacategory;		
	}
	
	/**
	 * Same as the nine-argument form but without id, which therefore stays 0.
	 */
	public IDEA (String ideaid,String ideaname,String ideatext,String ideaauthor, 
			String ideadate, int likescount,int unlikescount,String ideacategory){		
		this.ideaid = ideaid;
		this.ideaname = ideaname;
		this.ideatext = ideatext;
		this.ideaauthor = ideaauthor;
		this.ideadate = ideadate;
		this.likescount = likescount;
		this.unlikescount=unlikescount;
		this.ideacategory = ideacategory;		
	}
	
	/**
	 * Sets only the five text fields passed in; the date stays null and every count stays 0.
	 */
	public IDEA (String ideaid,String ideaname,String ideatext,String ideaauthor, 
			String ideacategory){		
		this.ideaid = ideaid;
		this.ideaname = ideaname;
		this.ideatext = ideatext;
		this.ideaauthor = ideaauthor;		
		this.ideacategory = ideacategory;		
	}
	
}
