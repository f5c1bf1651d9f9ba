/*
 * Maps hospital name to Hospital in insertion order, so getNamesOfHospitals lists names in the
 * order the parser added them.
 */
package com.melveza.myER.util;

import java.util.LinkedHashMap;

/**
 * The hospitals of the hospital XML, keyed by name in XML order.
 */
public class HospitalGroup {
	private LinkedHashMap<String, Hospital> hospitals = new LinkedHashMap<String, Hospital>();

	public void addHospital(Hospital hospital) {
		// A repeated name replaces the earlier hospital but keeps its place.
		hospitals.put(hospital.getHospitalName(), hospital);
	}

	public int getNumberOfHospital() {
		return hospitals.size();
	}

	public String[] getNamesOfHospitals() {
		return hospitals.keySet().toArray(new String[hospitals.size()]);
	}

	public Hospital getHospitalByKey(String key) {
		return hospitals.get(key);
	}
}
