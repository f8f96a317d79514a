/*
 * Holder for a lesson: its oid and name, its Practice settings and an int status, all set through
 * setters.
 */
package com.teldaza.hellohsk.pojo;

public class Lesson {

	private String oid;
	private String name;
	private Practice practice;
	private int status;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Practice getPractice() {
		return practice;
	}

	public void setPractice(Practice practice) {
		this.practice = practice;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
