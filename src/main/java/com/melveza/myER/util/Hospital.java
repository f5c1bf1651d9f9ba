/*
 * Holds one hospital parsed from the hospital XML. It keeps plain text fields filled through
 * setters, an insertion-ordered map of department contacts and a hash map of feature web
 * addresses. The parser fills one instance per hospital element and hands it to the group, which
 * keys it by name. Screens then read it through the getters.
 */
package com.melveza.myER.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * One hospital of the hospital XML: its name (the lookup key), address, map page, main contact
 * ("label_number"), department contacts (name -> number or "number!!extension", in XML order)
 * and the web addresses of its features (feature tag, or "er_registration_url1"/"_url2" -> address).
 */
public class Hospital implements Serializable {
	private static final long serialVersionUID = 1L;

	private String hospitalName = "";
	private String address = "";
	private String mapUrl = "";
	private String mainContact = "";
	/**
	 * Keeps XML order; a second department with the same name replaces the number but keeps the
	 * first one's place.
	 */
	private LinkedHashMap<String, String> departmentContacts = new LinkedHashMap<String, String>();
	private HashMap<String, String> webAddresses = new HashMap<String, String>();

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public String getMainContact() {
		return mainContact;
	}

	public void setMainContact(String mainContact) {
		this.mainContact = mainContact;
	}

	/**
	 * Returns the live map, so changes a caller makes show in this hospital.
	 */
	public LinkedHashMap<String, String> getDepartmentContacts() {
		return departmentContacts;
	}

	public void addDepartmentContact(String department, String number) {
		departmentContacts.put(department, number);
	}

	/** Web address of a feature, null when the hospital gives none. */
	public String getWebAddress(String name) {
		return webAddresses.get(name);
	}

	public void addWebAddress(String name, String address) {
		webAddresses.put(name, address);
	}
}
