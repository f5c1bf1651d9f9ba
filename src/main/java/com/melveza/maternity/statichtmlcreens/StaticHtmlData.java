package com.melveza.maternity.statichtmlcreens;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so it can travel as the "htmlData" Intent extra. The three lists run in parallel:
 * index i holds tab i's path, file name and label. The set methods append rather than replace.
 */
public class StaticHtmlData implements Serializable {

	ArrayList<String> mFilePath = new ArrayList<String>();

	ArrayList<String> mFileName = new ArrayList<String>();

	ArrayList<String> mTabName = new ArrayList<String>();

	/**
	 * Defaults to 3 and is never derived from list sizes. Screens read index 2 only when this is
	 * above 2.
	 */
	int mNoOfTabs = 3;

	String mTitle = null;

	/**
	 * Defaults to "", which hides the footer. A null value makes the trim() check throw.
	 */
	String mFooterTitle = "";

	public String getFooterTitle() {
		return mFooterTitle;
	}

	/**
	 * @param mFooterTitle the mFooterTitle to set
	 */
	public void setFooterTitle(String mFooterTitle) {
		this.mFooterTitle = mFooterTitle;
	}

	/**
	 * @return the mTitle
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @param string the mTitle to set
	 */
	public void setTitle(String string) {
		this.mTitle = string;
	}

	/**
	 * @return the mFilePath
	 */
	public ArrayList<String> getFilePath() {
		return mFilePath;
	}

	/**
	 * @param mFilePath
	 *            the file path to add to mFilePath
	 */
	public void setFilePath(String mFilePath) {
		this.mFilePath.add(mFilePath);
	}

	/**
	 * @return the mTabName
	 */
	public ArrayList<String> getTabName() {
		return mTabName;
	}

	/**
	 * @param name
	 *            the tab name to add to mTabName
	 */
	public void setTabName(String name) {
		this.mTabName.add(name);
	}

	/**
	 * @return the mFileName
	 */
	public ArrayList<String> getFileName() {
		return mFileName;
	}

	/**
	 * @param mFileName
	 *            the file name to add to mFileName
	 */
	public void setFileName(String mFileName) {
		this.mFileName.add(mFileName);
	}

	/**
	 * @return the mNoOfTabs
	 */
	public int getNoOfTabs() {
		return mNoOfTabs;
	}

	/**
	 * @param mNoOfTabs
	 *            the mNoOfTabs to set
	 */
	public void setNoOfTabs(int mNoOfTabs) {
		this.mNoOfTabs = mNoOfTabs;
	}

}
