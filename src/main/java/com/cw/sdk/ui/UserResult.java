/*
 * Serializable holder for a signed-in user. CWLoginContext builds it with a provider code, a
 * display name, a nickname, the provider's user id and, for Naver and Facebook, an access token.
 * applicationID and version are filled only through their setters, and toString renders the object
 * as JSON.
 */
package com.cw.sdk.ui;

import com.google.gson.Gson;

import java.io.Serializable;

/*
 * 用户数据
 */
public class UserResult implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String applicationID;
	
	private String version;

	/**
	 * Set by CWLoginContext to 1 for Google Play Games, 3 for Facebook, 4 for Kakao and 5 for
	 * Naver, the same codes that logout switches on.
	 */
	private int loginType;

	private String openName;

	private String userNick;
		
	/**
	 * Holds the provider's user id: the Kakao id, the Naver response id, the Facebook
	 * token_for_business or the Google player id.
	 */
	private String openID;
		
	/**
	 * Stays null when the four-argument constructor is used, as the Kakao and Google logins do.
	 */
	private String access_token;

	/**
	 * 用户资料
	 * @param loginType loginType
	 * @param openName openName
	 * @param userNick userNick
	 * @param openID openID
	 */
	public UserResult(int loginType, String openName, String userNick, String openID) {
		this.loginType = loginType;
		this.openName = openName;
		this.userNick = userNick;
		this.openID = openID;
	}

	/**
	 * 用户资料
	 * @param loginType loginType
	 * @param openName openName
	 * @param userNick userNick
	 * @param openID openID
	 * @param access_token access_token
	 */
	public UserResult(int loginType, String openName, String userNick, String openID, String access_token) {
		this.loginType = loginType;
		this.openName = openName;
		this.userNick = userNick;
		this.openID = openID;
		this.access_token = access_token;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getApplicationID() {
		return applicationID;
	}


	public void setApplicationID(String applicationID) {
		this.applicationID = applicationID;
	}

	public String getAccess_token() {
		return access_token;
	}


	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}


	public int getLoginType() {
		return loginType;
	}

 	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getOpenName() {
		return openName;
	}

	public void setOpenName(String openName) {
		this.openName = openName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	@Override
	public String toString() {
		// Gson serializes the instance fields, including access_token. By default it leaves out
		// the static serialVersionUID and any null field, such as an unset version.
		return new Gson().toJson(this);
	}

}
