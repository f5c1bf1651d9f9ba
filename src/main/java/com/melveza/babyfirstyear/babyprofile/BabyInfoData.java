/*
 * Plain holder for one baby profile: database id, name, date of birth split into day, month and
 * year, a gender code and a ready-made age string, with only getters and setters.
 */
package com.melveza.babyfirstyear.babyprofile;

public class BabyInfoData {

	private int mDBId;
	private String mBabyname;
	private int mDOBday;
	private int mDOBmonth;
	private int mDOByear;
	private int mGender;
	/**
	 * Kept as display text, set from outside; nothing here computes it from the date fields.
	 */
	private String mAge;

	public String getBabyname() {
		return mBabyname;
	}

	public void setBabyname(String aBabyname) {
		this.mBabyname = aBabyname;
	}

	public int getDOByear() {
		return mDOByear;
	}

	public void setDOByear(int aDOByear) {
		this.mDOByear = aDOByear;
	}

	public int getDOBmonth() {
		return mDOBmonth;
	}

	public void setDOBmonth(int aDOBmonth) {
		this.mDOBmonth = aDOBmonth;
	}

	public int getDOBday() {
		return mDOBday;
	}

	public void setDOBday(int aDOBday) {
		this.mDOBday = aDOBday;
	}

	public int getGender() {
		return mGender;
	}

	public void setGender(int aGender) {
		this.mGender = aGender;
	}

	public String getAge() {
		return mAge;
	}

	public void setAge(String aAge) {
		this.mAge = aAge;
	}

	public void setDBId(int dBId) {
		this.mDBId = dBId;
	}

	public int getDBId() {
		return this.mDBId;
	}

}
