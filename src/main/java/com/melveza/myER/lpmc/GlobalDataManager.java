/*
 * Application object that loads hospital and feature data from raw XML resources and serves it to
 * activities. onCreate first parses both files through initilizeAllData, then runs first-start
 * setup that copies setting resources into preferences and seeds the current-hospital database
 * row. Getters reparse on demand when their cached value is null. The "my data" arrays are static,
 * so every instance shares them.
 */
package com.melveza.myER.lpmc;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.melveza.myER.util.HospitalDocumentHandler;
import com.melveza.myER.util.HospitalFeatureDocumentHandler;
import com.melveza.myER.util.HospitalFeatures;
import com.melveza.myER.util.HospitalGroup;
import com.melveza.util.DBAdapter;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GlobalDataManager extends Application {
	String hospitalName;
	private HospitalGroup hospitalGroup = null;
	private String[] features;
	private String[] images;
	private static String[] myDataFeatures;
	public static String[] myDataImages;
	private HospitalFeatures hospitalFeatures;
	private boolean disclaimerMsgStatus;
	/**
	 * Starts with no group, so the first getGlobalHospitalGroup call before onCreate triggers a
	 * full parse.
	 */
	public GlobalDataManager() {
		hospitalGroup = null;
		hospitalName = "";
	}

	/**
	 * Lazy: a null group triggers a full reparse of both XML files.
	 */
	public HospitalGroup getGlobalHospitalGroup() {
		if (hospitalGroup == null) {
			initilizeAllData();
		}
		return hospitalGroup;
	}

	public void setGlobalHospitalGroup(HospitalGroup h) {
		hospitalGroup = h;
	}

	/**
	 * Returns the cached array when set. Otherwise it reparses and stores hospitalFeatures but not
	 * features, so each later call reparses again while features is null.
	 */
	public String[] getGlobalHospitalFeatures() {
		String[] temp;

		if (features != null) {
			temp = features;
		} else {
			hospitalFeatures = parseHospitalFeatureXml();
			temp = hospitalFeatures.getHospitalFeatureText();
		}

		return temp;
	}

	/**
	 * Copies element by element into the existing array, so features must be non-null and at least
	 * as long as s.
	 */
	public void setGlobalHospitalFeatures(String[] s) {

		for (int i = 0; i < s.length; i++) {
			this.features[i] = s[i];
		}
	}

	public String[] getGlobalHospitalFeatureImages() {
		String[] temp;
		if (images != null) {
			temp = images;
		} else {
			hospitalFeatures = parseHospitalFeatureXml();
			temp = hospitalFeatures.getHospitalFeatureImage();
		}

		return temp;
	}

	public void setGlobalHospitalFeatureImages(String[] images) {
		for (int j = 0; j < images.length; j++) {
			this.images[j] = images[j];
		}
	}

	/**
	 * Writes a static field, so the value is seen through any instance.
	 */
	public void setGlobalMyDataFeatures(String[] images) {
		GlobalDataManager.myDataFeatures = images;
	}

	public String[] getGlobalMyDataFeatures() {
		return GlobalDataManager.myDataFeatures;
	}
	public void setGlobalDiscalaimerStatus(boolean status) {
		this.disclaimerMsgStatus = status;
	}
	public boolean getGlobalDiscalaimerStatus() {
		return this.disclaimerMsgStatus;
	}

	public void setGlobalMyDataFeatureImages(String[] images) {
		GlobalDataManager.myDataImages = images;
	}

	public String[] getGlobalMyDataImages() {
		return GlobalDataManager.myDataImages;
	}

	@Override
	public void onCreate() {
		// Order matters: writeFirstRunSettings reads hospitalGroup, which initilizeAllData fills.
		initilizeAllData();
		writeFirstRunSettings();
	}

	/** The settings keys, databasename first, as named in res/values/settings.xml. */
	private static final String[] SETTINGS = { "databasename", "packagename",
			"appsignature", "notificationclass", "maternityurl", "bfyurl",
			"matstatichtml", "bfystatichtml", "matpdfdata" };

	/**
	 * On the first start copies the settings resources into the "<package>configuration"
	 * preferences and creates the hospital_data_table row naming the current hospital.
	 */
	private void writeFirstRunSettings() {
		SharedPreferences preferences = getSharedPreferences(getPackageName()
				+ "configuration", MODE_PRIVATE);
		// The presence of "databasename" marks that setup already ran, so the copy happens only
		// once per install.
		if (!preferences.contains("databasename")) {
			SharedPreferences.Editor editor = preferences.edit();
			for (String key : SETTINGS) {
				int id = getResources().getIdentifier(key, "string", getPackageName());
				// getIdentifier returns 0 when no string resource exists; the key is then read as
				// a bool resource, so each key must exist as one of the two.
				if (id != 0) {
					editor.putString(key, getString(id));
				} else {
					editor.putBoolean(key, getResources().getBoolean(
							getResources().getIdentifier(key, "bool", getPackageName())));
				}
			}
			// commit writes synchronously before the database step runs.
			editor.commit();
		}

		DBAdapter dbHelper = null;
		try {
			dbHelper = new DBAdapter(this);
			dbHelper.open();
			Cursor rows = dbHelper.getHospitalData();
			int count = rows.getCount();
			rows.close();
			// Only an empty table is seeded, using the first hospital name; existing rows are left
			// alone.
			if (count == 0) {
				dbHelper.addHospitalDataEntry("currentHospital",
						hospitalGroup.getNamesOfHospitals()[0]);
			}
		} catch (Exception e) {
			Log.d("Exception", "hospital data entry");
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	public void initilizeAllData() {
		hospitalGroup = parseHospitalXml();
		hospitalFeatures = parseHospitalFeatureXml();
		features = hospitalFeatures.getHospitalFeatureText();
		images = hospitalFeatures.getHospitalFeatureImage();
		
		// Index i of tempImages pairs with index i of tempFeatures; both have eight entries and
		// must stay aligned.
		String[] tempImages = {
				"emergencycontacts", "importantcontacts", "physiciancontacts",
				"medications", "insurancenumbers", "allergies",
				"my_medical_history", "family_medical_history" };
		setGlobalMyDataFeatureImages(tempImages);
		
		String[] tempFeatures = { "Emergency Contacts",
				"Important Contacts", "Physician Contacts", "Medicines",
				"Insurance Numbers", "Allergies", "My Medical History",
				"Family Medical History" };
		setGlobalMyDataFeatures(tempFeatures);
	}

	InputStream inputStream;
	HospitalDocumentHandler handler;

	private HospitalGroup parseHospitalXml() {
        // Also creates saxParser and saxParserFactory, which parseHospitalFeatureXml reuses, so
        // this method must run first.
        try {		/**
        	 * Parse Hospital xml file to fetch hospital name,address,contact,direction etc.* 
			 */
        	 inputStream = getResources().openRawResource(R.raw.hospitals);
			 handler = new HospitalDocumentHandler();

			 saxParserFactory = SAXParserFactory.newInstance();
			 saxParser = saxParserFactory.newSAXParser();
			saxParser.parse(inputStream, handler);
			
		} catch (SAXException e) {
			
			Log.d("Exception","SAXException");
		} catch (ParserConfigurationException e) {
			
			Log.d("Exception","ParserConfigurationException ");
		} catch (IOException e) {
			
			Log.d("Exception","IOException");
		} catch (Throwable e) {
		}

		return handler.getHospitalGroup();	
	}
	

	InputStream inputStreamForHospitalFeature;
	HospitalFeatureDocumentHandler handlerHospitalFeatures;

	private HospitalFeatures parseHospitalFeatureXml() {
		try {
			inputStreamForHospitalFeature = getResources().openRawResource(
					R.raw.hospital_features);
			 handlerHospitalFeatures = new HospitalFeatureDocumentHandler();
			// Reuses the parser created by parseHospitalXml.
			saxParser.parse(inputStreamForHospitalFeature, handlerHospitalFeatures);
		} catch (SAXException e) {
			Log.d("Exception","SAXException");
		
		} catch (IOException e) {
			Log.d("Exception","IOException");
	
		} catch (Throwable e) {
		}

		return handlerHospitalFeatures.getHospitalFeatures();
	}

	@Override
	// Called when application is about to be terminated
	// Not guaranteed to be called.....
	public void onTerminate() {
		super.onTerminate();
	}

	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Both fields stay null until parseHospitalXml assigns them.
	 */
	SAXParser saxParser;
	SAXParserFactory saxParserFactory; 
}
