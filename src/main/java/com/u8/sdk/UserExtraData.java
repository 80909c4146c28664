/*
 * A plain holder for the game's role report: every field is read and written only through its
 * getter and setter, with no checks, so nulls, negatives and empty strings pass through unchanged.
 */
package com.u8.sdk;

/**
 * The game's role report. Data types 2, 3 and 4 are sent to the channel.
 */
public class UserExtraData {

	/**
	 * Zero until set, since int fields default to zero and nothing here assigns a default.
	 */
	private int dataType;
	private int moneyNum;
	private String roleID;
	private String partyID;
	/**
	 * Kept as text, like roleLevel, so no numeric range is enforced here.
	 */
	private String vip;
	private String serverName;
	private String roleLevel;
	private String serverID;
	private String roleName;
	/**
	 * The only long field; its unit is not fixed here, and whatever the caller passes is stored as
	 * is.
	 */
	private long roleCreateTime;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getPartyID() {
		return partyID;
	}

	public void setPartyID(String partyID) {
		this.partyID = partyID;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
}
