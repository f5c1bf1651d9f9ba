/*
 * Holds three parallel arrays: index i of hospitalNmaes, hospitalLat and hospitalLong describe the
 * same place. All three have thirteen entries and must stay equal in length and order. The
 * selected* fields are mutable statics shared across the process and start empty.
 */
package com.melveza.myER.lpmc;

public class Constants {

	public static String selectedLat = "";
	public static String selectedLong = "";
	public static String selectedHospital = "";
	public static String[] hospitalNmaes = { "Imaging Center - Rockwall",
			"Urgent Care Center", "Imaging Center - Forney",
			"Wound Care Center", "Sleep Center - Rowlett", "Medical Center",
			"Cardiac Rehabilitation", "Physical Therapy", "Cancer Center",
			"Imaging Center - Greenville", "Imaging Center - Wylie",
			"Emergency Services - Wylie", "Emergency Services - Forney" };

	public static String[] hospitalLat = { "32.887119", "32.886849",
			"32.741936", "32.91264", "32.913675", "32.918737", "32.92052",
			"32.920313", "32.912919", "33.12765", "33.010092", "33.010092",
			"32.755626" };

	public static String[] hospitalLong = { "-96.469831", "-96.469896",
			"-96.452751", "-96.528454", "-96.528625", "-96.508627",
			"-96.511137", "-96.51118", "-96.528304", "-96.108838",
			"-96.568197", "-96.568197", "-96.465454" };

}
