/*
 * Keeps feature labels and tags in two parallel lists, so index i of both arrays describes the
 * same feature.
 */
package com.melveza.myER.util;

import java.util.ArrayList;

/**
 * The features of the home grid in XML order: the label shown under each icon and the tag
 * (called image) that the grid routes by.
 */
public class HospitalFeatures {
	private ArrayList<String> texts = new ArrayList<String>();
	private ArrayList<String> images = new ArrayList<String>();

	public void addFeature(String text, String image) {
		texts.add(text);
		images.add(image);
	}

	/**
	 * Each call returns a new array; with no features it is empty.
	 */
	public String[] getHospitalFeatureText() {
		return texts.toArray(new String[texts.size()]);
	}

	public String[] getHospitalFeatureImage() {
		return images.toArray(new String[images.size()]);
	}
}
