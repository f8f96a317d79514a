/*
 * Plain holder for a course's oid and name, filled through setters.
 */
package com.teldaza.hellohsk.pojo;

public class Course {

	private String oid;
	private String name;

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
}
