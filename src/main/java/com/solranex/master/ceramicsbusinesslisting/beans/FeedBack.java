/*
 * Holds one feedback entry: two text fields (nvc_feed_content, nvc_opinion_content), two time
 * strings, two boolean flags and an integer i_call_duration, each with a reader and a setter.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

public class FeedBack {
	/**
	 * Both time fields are raw Strings; nothing here parses or orders them.
	 */
	private String dt_feed_time;
	private boolean is_reply;
	private String nvc_feed_content;
	private String dt_upload_time;
	private String nvc_opinion_content;
	private int i_call_duration;
	private boolean is_voice;
	
	/**
	 * is_voice() and is_reply() are the readers for the two boolean fields; they are named after
	 * the fields, while the setters use the setIs_ prefix.
	 */
	public boolean is_voice() {
		return is_voice;
	}
	public void setIs_voice(boolean is_voice) {
		this.is_voice = is_voice;
	}
	public int getI_call_duration() {
		return i_call_duration;
	}
	public void setI_call_duration(int i_call_duration) {
		this.i_call_duration = i_call_duration;
	}
	public String getNvc_opinion_content() {
		return nvc_opinion_content;
	}
	public void setNvc_opinion_content(String nvc_opinion_content) {
		this.nvc_opinion_content = nvc_opinion_content;
	}
	public String getDt_upload_time() {
		return dt_upload_time;
	}
	public void setDt_upload_time(String dt_upload_time) {
		this.dt_upload_time = dt_upload_time;
	}
	public String getNvc_feed_content() {
		return nvc_feed_content;
	}
	public void setNvc_feed_content(String nvc_feed_content) {
		this.nvc_feed_content = nvc_feed_content;
	}
	public String getDt_feed_time() {
		return dt_feed_time;
	}
	public void setDt_feed_time(String dt_feed_time) {
		this.dt_feed_time = dt_feed_time;
	}
	public boolean is_reply() {
		return is_reply;
	}
	public void setIs_reply(boolean is_reply) {
		this.is_reply = is_reply;
	}
	
	

}
