/*
 * Plain holder for an introduction's title and text, filled through setters.
 */
package com.teldaza.hellohsk.pojo;

public class Introduction {

	private String title;
	private String text;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
