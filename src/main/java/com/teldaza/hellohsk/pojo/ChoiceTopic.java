/*
 * Topic whose extra data is a list of answer items, each holding only text.
 */
package com.teldaza.hellohsk.pojo;

import java.util.List;

public class ChoiceTopic extends Topic {

	private List<TopicItem> choiceItems;

	public List<TopicItem> getChoiceItems() {
		return choiceItems;
	}

	public void setChoiceItems(List<TopicItem> choiceItems) {
		this.choiceItems = choiceItems;
	}
}
