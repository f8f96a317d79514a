/*
 * One answer option of a choice or order question, holding only its text.
 */
package com.teldaza.hellohsk.pojo;

public class TopicItem {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
