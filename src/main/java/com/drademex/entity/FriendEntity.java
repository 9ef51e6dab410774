/*
 * A TV found on the network: its ip, its display nickname, and a bound flag, which is the only
 * field that can change, through setBind.
 */
package com.drademex.entity;

/**
 * 搜索到的电视：ip、昵称、是否已绑定
 */
public class FriendEntity {
	private String ip;
	private String nickName;
	private boolean isBind;

	public FriendEntity(String ip, String nickName, boolean isBind) {
		this.ip = ip;
		this.nickName = nickName;
		this.isBind = isBind;
	}

	public String getIp() {
		return ip;
	}

	public String getNickName() {
		return nickName;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}
}
