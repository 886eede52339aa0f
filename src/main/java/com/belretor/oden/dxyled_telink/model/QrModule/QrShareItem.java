/*
 * Holds a mesh name and a user id as a plain mutable pair; the constructor sets both, and each
 * getter or setter reads or replaces one field.
 */
package com.belretor.oden.dxyled_telink.model.QrModule;

public class QrShareItem {
	private String meshName;
	private String userId;
	
	public QrShareItem(String meshName,String userId) {
		this.meshName = meshName;
		this.userId = userId;
	}
	
	
	public String getMeshName() {
		return meshName;
	}
	public void setMeshName(String meshName) {
		this.meshName = meshName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
