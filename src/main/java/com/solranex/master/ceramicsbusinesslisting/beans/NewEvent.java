/*
 * Pairs two strings, nvc_activity_image and nvc_activity_url, each read and written through its
 * own getter and setter; both stay null until set.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

public class NewEvent {
	private String nvc_activity_image;
	private String nvc_activity_url;

	public String getNvc_activity_url() {
		return nvc_activity_url;
	}

	public void setNvc_activity_url(String nvc_activity_url) {
		this.nvc_activity_url = nvc_activity_url;
	}

	public String getNvc_activity_image() {
		return nvc_activity_image;
	}

	public void setNvc_activity_image(String nvc_activity_image) {
		this.nvc_activity_image = nvc_activity_image;
	}

}
