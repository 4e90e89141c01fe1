/*
 * Keeps the signed-in user's profile in static String fields shared by the whole process, each
 * starting as the empty string and read or replaced through static getter and setter pairs. Since
 * every field is static, the instance that getUserInfo creates on its first call holds no data of
 * its own. Readers such as PE_Quoth go straight to the static getters.
 */
package com.mibenia.app.zhitou.bean;

public final class UserInfoBean {
	 public static  String head ="";
	 public static  String userId ="";
	 public static String SEX ="";
	 public static String NICKNAME = "";
	 public static String LOGINID = "";
	 public static String PHONE = "";
	 /**
	  * MOVEMENTTYPE has no getter or setter here, so any code that uses it reads and writes the
	  * field directly.
	  */
	 public static String MOVEMENTTYPE = "";
	 public static String ADDRESS = "";
	 public static String BRIEF = "";
	 public static String LEVER = "";
	 public static String FANS = "";
	 public static String CONCERNS = "";

	 private static UserInfoBean instance = null;
	public static void setHead(String headk) {
		head = headk;
	}
	public static String getHEADNAME() {
		return head;
	}

	public static void SetUserId(String uid) {
		userId = uid;
	}

	public static String  getUserId() {
		return userId;
	}

	public static String  getSEX() {
		return SEX;
	}

	public static void setSEX(String sEX) {
		SEX = sEX;
	}

	public static String  getNICKNAME() {
		return NICKNAME;
	}

	public static void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}

	public static String  getLOGINID() {
		return LOGINID;
	}

	public static void setLOGINID(String lOGINID) {
		LOGINID = lOGINID;
	}

	public static String  getPHONE() {
		return PHONE;
	}
	public static void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public static String  getADDRESS() {
		return ADDRESS;
	}

	public static void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public static String  getBRIEF() {
		return BRIEF;
	}

	public static void setBRIEF(String bRIEF) {
		BRIEF = bRIEF;
	}

	public static String  getLEVER() {
		return LEVER;
	}

	public static void setLEVER(String lEVER) {
		LEVER = lEVER;
	}

	public static String  getFANS() {
		return FANS;
	}

	public static void setFANS(String fANS) {
		FANS = fANS;
	}

	public static String  getCONCERNS() {
		return CONCERNS;
	}

	public static void setCONCERNS(String cONCERNS) {
		CONCERNS = cONCERNS;
	}

public static UserInfoBean   getUserInfo() {
	   if(instance == null){
		   instance  = new UserInfoBean();
	   }
	return instance;
	}
	/**
	 * Clears only LOGINID back to the empty string; every other profile field keeps its last
	 * value.
	 */
	public static void remoteUserInfo(){
		LOGINID = "";
	}
}
