package com.melveza.babyfirstyear.immunizationchart;

/**
 * One vaccine of a month of the immunization chart, as read from immunizationData.txt.
 */
public class ImmuneInfo {

	private String mName;
	private String mFullname;
	private String mDescription;
	private String mGivenPreviously;

	public ImmuneInfo() {
	}

	public void setName(String name) {
		mName = name;
	}

	public void setFullname(String fullname) {
		mFullname = fullname;
	}

	public String getFullname() {
		return mFullname;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setGivenPreviously(String givenPreviously) {
		mGivenPreviously = givenPreviously;
	}

	/**
	 * The "given previously" field holds "true" when the vaccine is to be given this month if it
	 * was not given in the previous months.
	 */
	public boolean hasPreviouslyGiven() {
		return "true".equalsIgnoreCase(mGivenPreviously);
	}
}
