/*
 * Holder for a lesson's practice settings; enabled and count are both strings, e.g. a count of
 * "10".
 */
package com.teldaza.hellohsk.pojo;

public class Practice {

	private String enabled;
	private String count;

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
