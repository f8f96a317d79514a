/*
 * Base of the topic types here: an oid, a type string and a TopicBody with shared audio, image and
 * text. Subclasses add only their own lists of items or nested topics.
 */
package com.teldaza.hellohsk.pojo;

public class Topic {

	private String oid;
	private String type;
	private TopicBody topicBody;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public TopicBody getTopicBody() {
		return topicBody;
	}

	public void setTopicBody(TopicBody topicBody) {
		this.topicBody = topicBody;
	}
}
