/*
 * Holds one conference participant's details as a serializable value object, with getters and
 * setters for account, display name, conference id, role and size. Identity rests on account plus
 * conference id alone, so equal members hash alike and collapse to one entry in hash-based
 * collections.
 */
package com.huawei.meeting.androidDemo.espace.resource;

import java.io.Serializable;

/**
 * 用来备注和保存从服务端获取到的与会方信息.
 */
public class CtcMemberEntity implements Serializable {
	
	/**
	 * Fixed version id keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 19966963599898257L;

	public static final int USERTYPE_UC = 1;
	public static final int USER_MEDIATYPE_AUDIO_ONLY = 1;
    private int auth = 1;
	private String account;// 电话号码或唯一标识
	private String dispalyName;// 名字
	private String confId;// 会议号码，从SDK获取
	private int role;// 房主（1）或普通参会者(0)
	private int size;// 会议大小（会议的方数）
	private String nodeId = null;// 会议的方或虚拟方
	private boolean present = false;// 是否是主席
	private boolean joinDataConfSucceed = false;

    private int userType = USERTYPE_UC;

    private int userMediaType = USER_MEDIATYPE_AUDIO_ONLY;

	@Override
	public String toString() {
		return "CtcMemberEntity [auth=" + auth + ",account=" + this.account + ",dispalyName="
				+ dispalyName + ", number=" + ", pc=" + ", confId=" + this.confId + ",  confState="
				+ ", role=" + this.role + " size=" + size + ", nodeId=" + nodeId + ", present="
				+ present + ",  joinDataConfSucceed=" + joinDataConfSucceed +
				", userType=" + userType + ", userMediaType=" + userMediaType + "]";
	}

	public String getConfId() {
		return confId;
	}

	public void setConfId(String confId) {
		this.confId = confId;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getDispalyName() {
		return dispalyName;
	}

	public void setDispalyName(String dispalyName) {
		this.dispalyName = dispalyName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public boolean equals(Object o) {
		// Two members are equal when both account and confId match, with null matching only null;
		// role, size, display name, nodeId and the flags play no part.
		if (this == o)
			return true;
		if (o == null || getClass()!=o.getClass())
			return false;

		CtcMemberEntity that = (CtcMemberEntity)o;

		if (account != null ? !account.equals(that.account) : that.account!=null)
			return false;
		return !(confId!=null?!confId.equals(that.confId):that.confId!=null);

	}
	
	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal members share a hash; with both
		// fields null the result is 0.
		int result = account != null ? account.hashCode() : 0;
		result = 31 * result + (confId != null ? confId.hashCode() : 0);
		return result;
	}
}
