// Stand-in for the Talent framework (not the real library): the base of the SDK's data objects.
package com.talentframework.dataobject;

public class DataObject {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
