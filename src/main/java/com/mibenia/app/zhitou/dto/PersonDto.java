/*
 * Holds one person's display data: name, head image, sort letters and initials for the
 * pinyin-sorted lists, user id, job, timestamp and a few extra strings. field and tag have only
 * setters, and utype has only a getter, so utype can be filled only by code that writes the field
 * directly.
 */
package com.mibenia.app.zhitou.dto;

/** One person in the pinyin-sorted lists (LAD_PinYinSort). */
public class PersonDto {

	private String name;
	private String head;
	private String sortLetters;
	private String suoxie;
	/**
	 * An Integer, so it stays null until it is set.
	 */
	private Integer userId;
	private String field;
	private String tag;
	private String utype;
	private String job;
	private String ts;
	private String address_job;
	private String def1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/** The initials of the name. */
	public String getSuoxie() {
		return suoxie;
	}

	public void setSuoxie(String suoxie) {
		this.suoxie = suoxie;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** "1" marks an administrator. */
	public String getUtype() {
		return utype;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getAddress_job() {
		return address_job;
	}

	public void setAddress_job(String address_job) {
		this.address_job = address_job;
	}

	public String getDef1() {
		return def1;
	}

	public void setDef1(String def1) {
		this.def1 = def1;
	}
}
