/*
 * Keeps one SQLite database for the app's pregnancy and baby-tracking screens. A nested
 * SQLiteOpenHelper creates every table and fills two of them from raw resource files. The outer
 * class offers add, update, delete and read methods for each table. Most of these methods open the
 * database, run one statement or query, and close the helper in a finally block. The contact,
 * medical, allergy, insurance, hospital and checklist methods use the db field directly, so the
 * caller must call open() before them and close() after. Readers return cursors, lists, or maps
 * keyed by baby name or by event key.
 */
package com.melveza.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melveza.appointment.Event;
import com.melveza.babyfirstyear.activitylog.ActivityLogData;
import com.melveza.babyfirstyear.babyprofile.BabyInfoData;
import com.melveza.babyfirstyear.growhtracker.BabyMonthInfo;
import com.melveza.babyfirstyear.lullabies.LullabyItem;
import com.melveza.maternity.contractions.ContractionInfo;
import com.melveza.maternity_bfy.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBAdapter {
	
	/**
	 * Static so that DatabaseHelper's constructor can read the database name from it. Each new
	 * DBAdapter replaces it with the preferences of the newest context, so every adapter shares
	 * whichever was set last.
	 */
	static SharedPreferences sharedPreferences;
	/**
	 * Static because insertSNP and insertLullabiesSongs are static methods that run inside
	 * onCreate. It holds the context passed to the most recently built adapter, so at least one
	 * adapter must be constructed before either of them runs.
	 */
	private static Context context;
	
	/*** General Constants  **/
	public static final String ROW_ID = "_id";
	/**
	 * Has the same value as ROW_ID. Every table whose CREATE statement uses this constant or the
	 * literal _id gets an integer autoincrement key under this name.
	 */
	public static final String KEY_ROWID = "_id";
	/**
	 * Shared by the emergency contact, important contact and family medical history tables, so a
	 * rename here changes all three schemas at once.
	 */
	public static final String KEY_RELATIONSHIP = "relationship";
	/**
	 * Phone number column shared by the emergency, important and physician contact tables.
	 */
	public static final String KEY_NUMBER = "number";
	
	/*** DB Details  **/
	public static final int DATABASE_VERSION = 1;
	/**
	 * Log tag used by most methods. Some catch blocks log under the literal tags "Exception" and
	 * "Exception " instead.
	 */
	public static final String TAG = "DBAdapter";
	
	public DBAdapter(Context ctx) {
		// The preferences must be stored before the helper is built, because DatabaseHelper's
		// constructor reads the database name from them. The preferences file is named after the
		// package name followed by "configuration".
		sharedPreferences = ctx.getSharedPreferences(ctx.getPackageName() + "configuration", Context.MODE_PRIVATE);
		DBAdapter.context = ctx;
		// No database file is opened or created here. SQLiteOpenHelper defers that until the first
		// getWritableDatabase call in open().
		DBHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Creates the schema and seeds two tables on first open. It gets all table definitions from
	 * the outer class's static constants.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// The file name comes from the databasename key in the adapter's preferences. That
			// value must therefore be written before the first adapter is constructed, or a
			// different file is used.
			super(context,
					DBAdapter.sharedPreferences.getString(
							"databasename", ""), null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				Log.d("DBAdapter", "onCreate");
				db.execSQL(CREATE_LULLABIES_SONGS_TABLE);
				// Must follow the lullabies CREATE statement, since each line of the raw file is
				// run as SQL against that table.
				insertLullabiesSongs(db);
				db.execSQL(CREATE_MATERNITY_CONTRACTIONSINFO_TABLE);
				db.execSQL(CREATE_PHOTOALBUMS_IMAGES_URI_TABLE);
				db.execSQL(CREATE_BABY_BUMP_IMAGES_URI_TABLE);
				db.execSQL(CREATE_DUEDATE_TABLE);
				db.execSQL(CREATE_MY_JOURNAL_TABLE_BFY);
				db.execSQL(CREATE_MY_JOURNAL_TABLE);
				db.execSQL(CREATE_STANDARD_NORMAL_PROBABILTY_TABLE);
				// Fills the z-score lookup table that getZValue reads. It must come after the
				// table's CREATE statement.
				insertSNP(db);
				// Baby information is created before the tracker, feeding, bottle, baby's-first
				// and activity-log tables, because those five declare foreign keys that reference
				// it.
				db.execSQL(CREATE_BABY_INFORMATION);
				db.execSQL(CREATE_BABY_TRACKER);
				db.execSQL(CREATE_FEEDING_TIMER_TABLE);
				db.execSQL(CREATE_BOTTLE_TABLE);
				db.execSQL(CREATE_BABYSFIRST_TABLE);
				db.execSQL(CREATE_ACTIVITY_LOG_TABLE);
				db.execSQL("PRAGMA foreign_keys=ON;");
				db.execSQL(CREATE_APPOINTMENT_TABLE);
				db.execSQL(CREATE_TABLE_ROUTE);
				db.execSQL(EMERGENCY_CONTACT_TABLE_CREATE);
				db.execSQL(IMPORTANT_CONTACT_TABLE_CREATE);
				db.execSQL(INSURANCE_NUMBER_TABLE_CREATE);
				db.execSQL(PHYSICIAN_CONTACT_TABLE_CREATE);
				db.execSQL(MEDICINES_TABLE_CREATE);
				db.execSQL(MY_MEDICAL_HISTORY_TABLE_CREATE);
				db.execSQL(FAMILY_MEDICAL_HISTORY_TABLE_CREATE);
				db.execSQL(CREATE_BABY_MOVEMENTS_TABLE);
				db.execSQL(ALLERGIES_TABLE_CREATE);
				db.execSQL(CREATE_DIAPERBAG_CHECKLIST_TABLE);
				db.execSQL(HOSPITAL_DATA);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// SQLiteOpenHelper calls this when DATABASE_VERSION is higher than the version stored
			// in the file. Only the emergency contact table is dropped before onCreate runs again.
			// Tables created with IF NOT EXISTS keep their rows and their existing definitions.
			db.execSQL("DROP TABLE IF EXISTS emergency_contact_table");
			onCreate(db);
		}
	}
	
	// ---opens the database---
	public DBAdapter open() throws SQLException {
		// Creates or opens the file and, on first creation, runs onCreate. It returns this so a
		// caller can chain new DBAdapter(ctx).open().
		db = DBHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Runs each line of the sdvalues raw resource as its own SQL statement, so the file must hold
	 * exactly one complete statement per line. An IOException stops reading, and the rows already
	 * inserted stay in the table.
	 */
	public static void insertSNP(SQLiteDatabase db) {
		try {
			Log.d("DBAdapter", "On Create Value");
			InputStream is = context
					.getApplicationContext()
					.getResources()
					.openRawResource(
							com.melveza.maternity_bfy.R.raw.sdvalues);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			// readLine returns null only at the end of the stream. Every line read before that,
			// including a blank one, reaches execSQL.
			while ((line = br.readLine()) != null) {
				if (!line.equals(null)) {
					db.execSQL(line);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same line-per-statement loading as insertSNP, but for the lullabies raw resource. Each line
	 * is logged before it runs.
	 */
	public static void insertLullabiesSongs(SQLiteDatabase db) {
		try {
			Log.d("DBAdapter", "insertLullabiesSongs");
			InputStream is = context
					.getApplicationContext()
					.getResources()
					.openRawResource(
							R.raw.lullabbiessongs);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				if (!line.equals(null)) {
					Log.d("DBAdapter", "insertLullabiesSongs" + line);
					db.execSQL(line);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the probability stored for a z-score by comparing the zScore column as text. Java's
	 * Double.toString does the conversion, so 1.5 becomes '1.5' and 1.0 becomes '1.0'. Only rows
	 * stored in exactly that form match. The method returns -1 when no row matches, when the
	 * stored value does not parse as a double, or when the query fails.
	 */
	public double getZValue(double zScore) {
		String q = "SELECT " + ZVALUE + " FROM " + STANDARD_NORMAL_PROBABILTY_TABLE + " WHERE " + ZSCORE + " = '" + zScore + "'";
		Cursor mCursor = null;
		double zValue = -1;
		String zva;
		Log.d("DBAdapter", ""+ q);
		try {
			// Each call opens and closes on its own, so this method can be used without calling
			// open() first.
			open();
			mCursor = db.rawQuery(q, null);
			if (mCursor != null) {
				// On an empty result moveToFirst returns false and getString throws. The generic
				// catch absorbs that, and the method returns the initial -1.
				mCursor.moveToFirst();
				zva = mCursor.getString(mCursor.getColumnIndex(ZVALUE));
				// Double.parseDouble accepts text such as "0.9332". Non-numeric text throws
				// NumberFormatException, which ends in the generic catch with -1 returned.
				zValue = Double.parseDouble(zva);
				Log.d("DBAdapter", "zValue"+ zValue);
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			mCursor.close();
			close();
		}
		return zValue;
	}
	
	// ---closes the database---
	public void close() {
		// Closes the helper, and with it the SQLiteDatabase held in db. The self-managing methods
		// call this in their finally blocks, so each of their calls reopens the database first.
		DBHelper.close();
	}
	
	/**
	 * Created once in the constructor and reused by every open() and close() on this adapter.
	 */
	private DatabaseHelper DBHelper;
	/**
	 * Set by open(). The methods that don't call open() themselves use whatever this holds, so
	 * callers must open first and close when done.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Row count from the most recent update or delete on this adapter. Because it is a field, its
	 * value carries over from one call to the next.
	 */
	long res = -1;
	/**
	 * Set to true by updateAppointment when its update changes at least one row. Nothing in this
	 * class sets it back to false.
	 */
	private boolean mTransactionResult = false;
	/**
	 * Shared result slot for the add and update methods. After an insert it holds the new row id,
	 * after an update the number of rows changed, and some catch blocks set it to -1 or -2. It
	 * starts at -1. A call that fails without assigning it returns the value left by the previous
	 * call on this adapter.
	 */
	long mRetRowId = -1;
	
	/*** Medical history columns  **/
	public static final String KEY_DATE = "date";
	/**
	 * Dosage column of the medicines table.
	 */
	public static final String KEY_DOSAGE = "dosage";
	
	/*** Appointment columns */
	public static String APPOINTMENT_TABLE = "appointment";
	/**
	 * These appointment column names are public and non-final. MONTH, YEAR, DAY, HOURS, MINUTES,
	 * SECONDS and NOTES are also reused as column names in the baby information, baby's-first and
	 * activity-log tables.
	 */
	public static String DOCTOR_NAME = "doctor";
	public static String HOSPITAL_NAME = "hospital";
	public static String MONTH = "month";
	public static String YEAR = "year";
	public static String DAY = "day";
	public static String TIME = "time";
	public static String HOURS = "hours";
	public static String MINUTES = "mintues";
	public static String SECONDS = "seconds";
	public static String REMINDER = "reminder";
	public static String REMINDER_POS = "reminder_pos";
	public static String NOTES = "notes";

	public static final String ROUTE_TABLE_NAME = "Route";
	/**
	 * Route rows have no key column. Single rows cannot be addressed, so deleteRoute removes them
	 * all at once.
	 */
	public static final String CREATE_TABLE_ROUTE = "CREATE TABLE IF NOT EXISTS "
			+ ROUTE_TABLE_NAME
			+ " ( routename varchar(500), distance varchar(20) );";

	private static final String STANDARD_NORMAL_PROBABILTY_TABLE = "StandardNormalProbabilityTable";
	private static final String ZSCORE = "zScore";
	private static final String ZVALUE = "zValue";
	/**
	 * Both columns are TEXT. getZValue therefore matches z-scores as strings and parses the value
	 * string into a double itself.
	 */
	private static final String CREATE_STANDARD_NORMAL_PROBABILTY_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			STANDARD_NORMAL_PROBABILTY_TABLE + "("+ ZSCORE + " TEXT, " + ZVALUE + 
			" TEXT);";
	
	/**
	 * Foreign-key column that links tracker, feeding, bottle, baby's-first and activity-log rows
	 * to the _id of a baby information row.
	 */
	private static String BABY_ID = "babyid";
	private static String BABY_BUMP_IMAGES_URI_TABLE = "babybumpimagetable"; 
	/**
	 * Timestamp column used by the photo album, baby bump and both journal tables. Ordering by it
	 * compares the stored text.
	 */
	public static String TIMESTAMP = "timestamp";
	private static String DUEDATETIME = "duedatedetails";
	private static String DUEDATETABLE = "duedatetable";
	private static String MYJOURNAL_TABLE_BFY = "My_Journal_Table_BFY";
	private static String CONTRACTIONSINFO_TABLE = "contractionifo";
	private static String CONTRACTION_DURATION = "duration";
	private static String CONTRACTION_TYPE = "type";
	private static String CURRENTTIME_MILLIS = "currenttime";
	private static String CONTRACTION_DATE = "contractiondate";
	private static String LULLABIES_SONGS_TABLE = "LullabiesSongsTable";
	public static String LULLABIES_SONG = "lullabies_songname";
	public static String LULLABIES_DESC = "lullabies_desc";
	public static String IS_DEFAULT_LULLABIES = "is_default_lullabies";
	public static String LULLABIES_PATH = "lullabies_path";
	
	private static final String SD_CARD_IMAGE_URI = "sdcarduri";
	private static String PHOTOALBUMS_IMAGES_URI_TABLE = "photoalbum";
	private static String COMMENTS = "comments";
	/**
	 * The default flag is TEXT, so getLullabiesInfo hands it back as a string exactly as stored by
	 * addLullaby or by the raw seed file.
	 */
	private static final String CREATE_LULLABIES_SONGS_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			LULLABIES_SONGS_TABLE + 
			"(_id integer primary key autoincrement, " + 
			LULLABIES_SONG + " TEXT, " + 
			LULLABIES_DESC + " TEXT, " +
			LULLABIES_PATH + " TEXT, " +
			IS_DEFAULT_LULLABIES + " TEXT);";
	
	/**
	 * Every column is TEXT. The long duration and millisecond values given to addContractionInfo
	 * are stored as text, and getContractionsInfo's ORDER BY compares them as strings.
	 */
	private static final String CREATE_MATERNITY_CONTRACTIONSINFO_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			CONTRACTIONSINFO_TABLE + 
			"(_id integer primary key autoincrement," + 
			CONTRACTION_DURATION + " TEXT, " + 
			CONTRACTION_TYPE + " TEXT, " +
			CONTRACTION_DATE + " TEXT, "+
			CURRENTTIME_MILLIS + " TEXT);";
	
	/**
	 * Baby bump photos keep only a URI and a timestamp. Rows are found and deleted by URI, not by
	 * _id.
	 */
	private static final String CREATE_BABY_BUMP_IMAGES_URI_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			BABY_BUMP_IMAGES_URI_TABLE + 
			"(_id integer primary key autoincrement," + 
			SD_CARD_IMAGE_URI + " TEXT," + 
			TIMESTAMP + " TEXT);";
	
	/**
	 * Photo album rows add a comment to the URI and timestamp. updatePhotoAlbumURI and
	 * deletePhotoAlbumURI find rows by the URI column.
	 */
	private static final String CREATE_PHOTOALBUMS_IMAGES_URI_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			PHOTOALBUMS_IMAGES_URI_TABLE + 
			"(_id integer primary key autoincrement," + 
			SD_CARD_IMAGE_URI + " TEXT," + 
			COMMENTS + " TEXT," + 
			TIMESTAMP + " TEXT);";
	
	/**
	 * Single column with no key. getDuedate returns the last row it reads, and deleteDuedate
	 * clears the whole table.
	 */
	private static final String CREATE_DUEDATE_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			DUEDATETABLE + 
			"(" + 
			DUEDATETIME + " TEXT);";
	
	private static final String MYJOURNAL_TITLE = "My_Journal_Title";
	private static final String BABY_MOVEMENTS_DATE_TIME = "Baby_movements_time";
	private static final String BABY_MOVEMENTS_IMAGE = "Baby_movements_image";
	private static final String BABY_MOVEMENTS_IMAGE_TEXT = "Baby_movements_image_text";
	private static final String BABY_MOVEMENTS_NOTE = "Baby_movements_note";
	
	/**
	 * Same columns as the BFY journal table. The two journals are kept apart only by table name,
	 * and each has its own add, get, update and delete methods.
	 */
	private static final String CREATE_MY_JOURNAL_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			"My_Journal_Table" + 
			"(_id integer primary key autoincrement, " + 
			MYJOURNAL_TITLE + " TEXT, " +
			BABY_MOVEMENTS_DATE_TIME + " TEXT, " + 
			BABY_MOVEMENTS_IMAGE + " TEXT, " + 
			BABY_MOVEMENTS_IMAGE_TEXT + " TEXT, " + 
			BABY_MOVEMENTS_NOTE + " TEXT, " +  
			TIMESTAMP + " TEXT);";
	
	/**
	 * BFY variant of the journal table, with the same column set as My_Journal_Table.
	 */
	private static final String CREATE_MY_JOURNAL_TABLE_BFY = "CREATE TABLE IF NOT EXISTS " + 
			MYJOURNAL_TABLE_BFY + 
			"(_id integer primary key autoincrement, " + 
			MYJOURNAL_TITLE + " TEXT, " +
			BABY_MOVEMENTS_DATE_TIME + " TEXT, " + 
			BABY_MOVEMENTS_IMAGE + " TEXT, " + 
			BABY_MOVEMENTS_IMAGE_TEXT + " TEXT, " + 
			BABY_MOVEMENTS_NOTE + " TEXT, " +  
			TIMESTAMP + " TEXT);";
	
	
	public static final String BABY_GENDER = "babygender";
	public static final String BABY_HEIGHT = "babyheight";
	public static final String BABY_WEIGHT = "baby_weight";
	public static final String DATE_TIME_ENTERED = "dateandtime";
	
	/*** BEGIN InsuranceNumber  ***/
	public static final String KEY_PROVIDER = "provider";
	public static final String KEY_GROUP_NUMBER = "group_number";
	public static final String KEY_MEMBER_ID = "member_id";
	public static final String KEY_NOTES = "notes";
	public static final String TABLE_INSURANCE_NUMBER = "insurance_number_table";
	/**
	 * All four data columns are NOT NULL. A null argument to addInsuranceNumber or
	 * updateInsuranceNumber makes the statement fail; db.insert reports that as -1.
	 */
	public static final String INSURANCE_NUMBER_TABLE_CREATE =
			"create table " + TABLE_INSURANCE_NUMBER + " (" +
					KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_PROVIDER + " text not null, "
					+ KEY_MEMBER_ID + " text not null, "
					+ KEY_GROUP_NUMBER + " text not null ,"
					+ KEY_NOTES + " text not null);";
	/*** END InsuranceNumber **/
	
	/*** BEGIN Medicines  ***/
	public static final String TABLE_MEDICINES = "medicines_table";
	public static final String KEY_NAME = "name";
	public static final String KEY_STRENGTH = "strength";
	public static final String KEY_DATE_PRESCRIBED = "date_prescribed";
	public static final String KEY_DOCTOR_NAME = "doctor_name";
	public static final String KEY_COMMENTS = "comments";
	/**
	 * Every column is NOT NULL, so every argument of addMedicine must be non-null for the row to
	 * be stored.
	 */
	public static final String MEDICINES_TABLE_CREATE =
			"create table " + TABLE_MEDICINES + " (" +
					KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_NAME + " text not null, "
					+ KEY_STRENGTH + " text not null, "
					+ KEY_DOSAGE + " text not null, "
					+ KEY_DATE_PRESCRIBED + " text not null, "
					+ KEY_DOCTOR_NAME + " text not null, "
					+ KEY_COMMENTS + " text not null);";
	/*** END Medicines ***/
	
	/*** BEGIN My Medical History ***/
	public static final String KEY_EVENT = "event";
	public static final String TABLE_MY_MEDICAL_HISTORY = "my_medical_history_table";
	/**
	 * Date, event and comments are all required text.
	 */
	public static final String MY_MEDICAL_HISTORY_TABLE_CREATE =
			"create table " + TABLE_MY_MEDICAL_HISTORY + " (" +
					KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_DATE + " text not null, "
					+ KEY_EVENT + " text not null,"
					+ KEY_COMMENTS + " text not null);";
	/*** END My Medical History ***/
	
	/*** BEGIN Baby Movements  ***/
	private static final String BABY_MOVEMENTS_TABLE = "Baby_movements";
	/**
	 * Movement entries have no timestamp column. This differs from the journal tables, which use
	 * the same image and note columns plus a title and timestamp.
	 */
	private static final String CREATE_BABY_MOVEMENTS_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			BABY_MOVEMENTS_TABLE + 
			"(_id integer primary key autoincrement, " + 
			BABY_MOVEMENTS_DATE_TIME + " TEXT, " + 
			BABY_MOVEMENTS_IMAGE + " TEXT, " + 
			BABY_MOVEMENTS_IMAGE_TEXT + " TEXT, " + 
			BABY_MOVEMENTS_NOTE + " TEXT);";
	/*** END Baby Movements **/
	
	/*** BEGIN Important Contact ***/
	public static final String TABLE_IMPORTANT_CONTACT = "important_contact_table";
	
	/**
	 * Same shape as the emergency contact table, but a separate table with its own add, delete,
	 * read, update and count methods.
	 */
	public static final String IMPORTANT_CONTACT_TABLE_CREATE =
			"create table " + TABLE_IMPORTANT_CONTACT + " (" +
					KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_NAME + " text not null, "
					+ KEY_RELATIONSHIP + " text not null, "
					+ KEY_NUMBER + " text not null);";
	/*** END Important Contact ***/
	
	/*** BEGIN PhysicianContact  ***/
	public static final String TABLE_PHYSICIAN_CONTACT = "physician_contact_table";
	public static final String KEY_SPECIALITY = "speciality";
	public static final String KEY_ADDRESS = "address";
	/**
	 * Holds name, speciality, address and number, all required.
	 */
	public static final String PHYSICIAN_CONTACT_TABLE_CREATE =
			"create table " + TABLE_PHYSICIAN_CONTACT + " (" +
					KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_NAME + " text not null, "
					+ KEY_SPECIALITY + " text not null, "
					+ KEY_ADDRESS + " text not null,"
					+ KEY_NUMBER + " text not null);";
	/*** END PhysicianContact **/
	
	/*** BEGIN FamilyMedicalHistory  ***/
	public static final String TABLE_FAMILY_MEDICAL_HISTORY = "family_medical_history_table";
	public static final String KEY_FAMILY_MEMBER_NAME = "family_member_name";
	public static final String KEY_EVENT_DIAGNOSIS = "event_diagnosis";
	/**
	 * Reuses KEY_RELATIONSHIP, KEY_DATE and KEY_COMMENTS, so renaming those constants also changes
	 * this table.
	 */
	public static final String FAMILY_MEDICAL_HISTORY_TABLE_CREATE =
			"create table " + TABLE_FAMILY_MEDICAL_HISTORY + " (" +
					KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_FAMILY_MEMBER_NAME + " text not null, "
					+ KEY_RELATIONSHIP + " text not null, "
					+ KEY_DATE + " text not null,"
					+ KEY_EVENT_DIAGNOSIS + " text not null, "
					+ KEY_COMMENTS + " text not null);";
	/*** END FamilyMedicalHistory  ***/
	
	/*** BEGIN Allergies  ***/
	public static final String KEY_ALLERGIC_TO = "allergic_to";
	public static final String KEY_SYMPTOMS = "symptoms";
	public static final String KEY_REMEDIES = "remedies";
	public static final String TABLE_ALLERGIES = "allergies_table";
	/**
	 * Three required text columns plus the _id key.
	 */
	public static final String ALLERGIES_TABLE_CREATE =
			"create table " + TABLE_ALLERGIES + " (" +
					KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_ALLERGIC_TO + " text not null, "
					+ KEY_SYMPTOMS + " text not null, "
					+ KEY_REMEDIES + " text not null);";
	/*** END Allergies  ***/
	
	/*** BEGIN Hospital Data  ***/
	public static final String TABLE_HOSPITAL_DATA = "hospital_data_table";
	public static final String KEY_CURRENT_HOSPITAL = "current_hospital";
	public static final String KEY_HOSPITAL_NAME = "hospital_name";
	/**
	 * This table has no _id column. updateHospitalDataEntry therefore rewrites every row, and
	 * getHospitalName reads whichever row comes last.
	 */
	public static final String HOSPITAL_DATA = "create table " + TABLE_HOSPITAL_DATA + " ("
			+ KEY_CURRENT_HOSPITAL + " text not null, "
			+ KEY_HOSPITAL_NAME + " text not null);";
	
	/*** BEGIN Baby Info Temp */
	public static final String BABY_NAME = "babyname";
	public static final String BABY_AGE_IN_MONTHS = "baby_age_months";
	public static final String BABY_AGE_YEARS = "baby_age_inyears";
	public static final String BABY_BDAY = "bday";

	/**
	 * Stores the notification ids as one text value. getBabyImmuneNotifInfo returns it unchanged,
	 * and any splitting is left to callers.
	 */
	public static final String BABY_IMMUNE_NOTIFICATION_IDS = "baby_immune_notifications";
	
	private static final String BABY_TRACKER_TABLE = "babytrackertable";
	private static final String BABY_INFORMATION_TABLE = "babyinformationtable";
	private static final String ACTIVITY_LOG_TABLE = "activitylogtable";
	private static final String ACTIVITY_TYPE = "activitytype";
	private static final String FEEDING_TIMER_TABLE = "Feeding_timer_table";
	private static final String BOTTLE_TABLE = "Bottle_table";
	private static final String MYJOURNAL_TABLE= "My_Journal_Table";
	private static final String BOTTLE_DATE = "Bottle_date";
	private static final String BOTTLE_DURATION= "Bottle_duration";
	private static final String BOTTLE_AMOUNT= "Bottle_amount";
	public static final String MONTH_TRACKER = "monthtracker";
	public static final String FEEDING_TIMER_DATE = "Feeding_timer_date";
	public static final String FEEDING_TIMER_DURATION = "Feeding_timer_duration";
	public static final String FEEDING_TIMER_BTYPE = "Nursing_BTYPE";
	public static final String FEEDING_AMOUNT = "Feeding_amount";
	private static final String BABYSFIRST_TABLE = "babysfirsttable";
	public static final String TABLE_EMERGENCY_CONTACT = "emergency_contact_table";

	/**
	 * Created without IF NOT EXISTS, so a second run of this statement against an existing table
	 * fails.
	 */
	public static final String EMERGENCY_CONTACT_TABLE_CREATE = "create table " + TABLE_EMERGENCY_CONTACT +
			" (" + KEY_ROWID + " integer primary key autoincrement, " + KEY_NAME + " text not null, " + KEY_RELATIONSHIP
			+ " text not null, " + KEY_NUMBER + " text not null);";
	/**
	 * babyname is UNIQUE. A duplicate name is rejected on insert, and getBabyId can map a name to
	 * at most one row.
	 */
	public static final String CREATE_BABY_INFORMATION = "CREATE TABLE IF NOT EXISTS " + 
			BABY_INFORMATION_TABLE + 
			"(_id integer primary key autoincrement," +
			BABY_NAME  + " TEXT UNIQUE ," +
			BABY_GENDER + " INTEGER," +
			MONTH + " INTEGER," + 
			YEAR + " INTEGER," + 
			DAY + " INTEGER," + 
			BABY_AGE_YEARS + " TEXT," + 
			BABY_IMMUNE_NOTIFICATION_IDS + " TEXT);";
	
	/**
	 * Each growth row points at a baby. ON DELETE CASCADE removes a baby's rows along with the
	 * baby whenever foreign-key enforcement is active on the connection.
	 */
	public static final String CREATE_BABY_TRACKER = "CREATE TABLE IF NOT EXISTS " + 
			BABY_TRACKER_TABLE +
			"(_id integer primary key autoincrement," +
			BABY_ID + " INTEGER," +
			MONTH_TRACKER + " INTEGER," + 
			BABY_HEIGHT + " TEXT," + 
			BABY_WEIGHT + " TEXT," + 
			DATE_TIME_ENTERED + " TEXT," + 
			BABY_AGE_YEARS + " TEXT, " + 
			"FOREIGN KEY(" + BABY_ID +")" + " REFERENCES " + BABY_INFORMATION_TABLE + "(_id) ON DELETE CASCADE );";
	
	/**
	 * The key column here is id, not _id. updateFeedingTimer, deleteFeedingTimer and
	 * getFeedingTimer(String) address rows by "id".
	 */
	private static final String CREATE_FEEDING_TIMER_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			FEEDING_TIMER_TABLE +
			"(id integer primary key autoincrement, " +
			BABY_ID + " INTEGER," +
			FEEDING_TIMER_DATE + " TEXT, " +
			FEEDING_TIMER_BTYPE + " TEXT, " +
			FEEDING_TIMER_DURATION + " TEXT, " +
			FEEDING_AMOUNT + " TEXT, " +
			"FOREIGN KEY(" + BABY_ID +")" + " REFERENCES " + BABY_INFORMATION_TABLE + "(_id) ON DELETE CASCADE);";
	
	/**
	 * As with feeding, the key column is id. The bottle update, delete and lookup methods use "id
	 * =?" rather than "_id".
	 */
	private static final String CREATE_BOTTLE_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			BOTTLE_TABLE +
			"(id integer primary key autoincrement, " +
			BABY_ID + " INTEGER," +
			BOTTLE_DATE + " TEXT, " +
			BOTTLE_DURATION + " TEXT, " +
			BOTTLE_AMOUNT + " TEXT, " +
			"FOREIGN KEY(" + BABY_ID +")" + " REFERENCES " + BABY_INFORMATION_TABLE + "(_id) ON DELETE CASCADE);";
	
	/**
	 * Same columns as the activity log table. The baby's-first and activity-log method groups
	 * differ only in the table they use and the flag passed to ActivityLogData.
	 */
	public static final String CREATE_BABYSFIRST_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			BABYSFIRST_TABLE +
			"(_id integer primary key autoincrement," +
			BABY_ID + " INTEGER," +
			YEAR + " INTEGER," + 
			MONTH + " INTEGER," + 
			DAY + " INTEGER," +
			HOURS + " INTEGER," + 
			MINUTES + " INTEGER," + 
			SECONDS + " INTEGER," + 
			ACTIVITY_TYPE + " INTEGER," + 
			NOTES + " TEXT, " + 
			"FOREIGN KEY(" + BABY_ID +")" + " REFERENCES " + BABY_INFORMATION_TABLE + "(_id) ON DELETE CASCADE );";
	
	/**
	 * Date and time are kept as separate integer columns, not as one timestamp.
	 */
	public static final String CREATE_ACTIVITY_LOG_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			ACTIVITY_LOG_TABLE + 
			"(_id integer primary key autoincrement," +
			BABY_ID + " INTEGER," +
			YEAR + " INTEGER," + 
			MONTH + " INTEGER," + 
			DAY + " INTEGER," +
			HOURS + " INTEGER," + 
			MINUTES + " INTEGER," + 
			SECONDS + " INTEGER," + 
			ACTIVITY_TYPE + " INTEGER," + 
			NOTES + " TEXT, " + 
			"FOREIGN KEY(" + BABY_ID +")" + " REFERENCES " + BABY_INFORMATION_TABLE + "(_id) ON DELETE CASCADE );";
	/*** END Baby Info **/
	
	/*** BEGIN Appointment **/
	public static final String CREATE_APPOINTMENT_TABLE = "CREATE TABLE IF NOT EXISTS " + 
														APPOINTMENT_TABLE + 
														"(_id integer primary key autoincrement," +
														DOCTOR_NAME + " TEXT," + 
														HOSPITAL_NAME + " TEXT," + 
														MONTH + " INTEGER," + 
														YEAR + " INTEGER," + 
														DAY + " INTEGER," +
														HOURS + " INTEGER," + 
														MINUTES + " INTEGER," + 
														SECONDS + " INTEGER," + 
														REMINDER_POS + " INTEGER," + 
														NOTES + " TEXT);";
	/*** END Appointment **/
	
	/*** BEGIN Diaperbag Checklist **/
	public static String DIAPERBAG_CHECKLIST_TABLE = "diaperbag_checklist";
	public static String DIAPERBAG_CHECKLIST_TITLE = "title";
	public static String DIAPERBAG_CHECKLIST_STATUS = "status";
	public static String DIAPERBAG_CHECKLIST_DESCRIPTION = "description";
	public static String DIAPERBAG_CHECKLIST_ISEDITABLE = "iseditable";
	/**
	 * Status and editability are stored as integers. updateDiaperChecklistItem changes the status,
	 * title and description but leaves iseditable as it was inserted.
	 */
	public static final String CREATE_DIAPERBAG_CHECKLIST_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			DIAPERBAG_CHECKLIST_TABLE +
					"(_id integer primary key autoincrement," +
					DIAPERBAG_CHECKLIST_STATUS + " INTEGER," +
					DIAPERBAG_CHECKLIST_TITLE + " TEXT," +
					DIAPERBAG_CHECKLIST_DESCRIPTION + " TEXT, " +
					DIAPERBAG_CHECKLIST_ISEDITABLE + " INTEGER );";
	/*** END Diaperbag Checklist **/
	
	/*** My Journal **/
	/**
	 * @param myJournalTitle
	 * @param aDateStr
	 * @param aImageURI
	 * @param aImageText
	 * @param aComments
	 * @param aTimestamp
	 * @return
	 */
	public long addBFYMyJournalInformations(String myJournalTitle, String aDateStr,
			String aImageURI, String aImageText, String aComments, String aTimestamp) {
		
		// Inserts one BFY journal entry and returns its new row id. db.insert itself returns -1
		// when the insert fails, and -2 appears only if a constraint exception reaches the catch
		// below. The helper is closed in finally whether or not the insert succeeded.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(MYJOURNAL_TITLE, myJournalTitle);
			initialValues.put(BABY_MOVEMENTS_DATE_TIME, aDateStr);

			initialValues.put(BABY_MOVEMENTS_IMAGE, aImageURI);
			initialValues.put(BABY_MOVEMENTS_IMAGE_TEXT, aImageText);
			initialValues.put(BABY_MOVEMENTS_NOTE, aComments);
			initialValues.put(TIMESTAMP, aTimestamp);
			
			// Passing null as the second argument means an entirely empty ContentValues would fail
			// rather than insert a row of nulls. Here all six values are always put, even when
			// they are null.
			mRetRowId =  db.insert(MYJOURNAL_TABLE_BFY, null, initialValues);
		} catch (SQLiteConstraintException e) {
			mRetRowId = -2;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * Checks whether an entry exists for the given row id
	 * @param rowId
	 * @return
	 */
	public boolean getBFYMyJournalInformation(String rowId) {
		Cursor c;
		boolean hasData = false;
		try {
			// rowId is the journal row id. It is pasted into the WHERE clause
			// unquoted, so it must be a bare integer; anything else makes the query fail and the
			// method return false. Returns true when a row with that id exists.
			open();
			String WHERE = KEY_ROWID + " = " + rowId;
			c = db.query(MYJOURNAL_TABLE_BFY, new String[] { BABY_MOVEMENTS_DATE_TIME },
					WHERE, null, null, null, null);
			
			// The loop reads each row only to log it. hasData turns true on the first row, so any
			// matching row makes the method return true.
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					System.out.println("getBabyNames()  = = " + c.getString(0) + " == ");
					hasData = true;
					c.moveToNext();
				}
			}
			if (c != null) {
				c.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
		} finally {
			close();
		}
		return hasData;
	}
	
	/**
	 * @param aMovementImageTitle
	 * @param aMovementImageTime
	 * @param aMovementImageName
	 * @param aMovementImageText
	 * @param aMovementNotes
	 * @param aRowId
	 * @return
	 */
	public long updateBFYMyJournalInformations(String aMovementImageTitle, 
			String aMovementImageTime, String aMovementImageName, 
			String aMovementImageText, String aMovementNotes, String aRowId, 
			String aTimeStamp) {
		// Replaces all six columns of the BFY journal row whose _id equals aRowId. The id is
		// passed as a bound argument, so it needs no quoting. The result is the number of rows
		// changed: 1 for an existing id, 0 when none matches.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(MYJOURNAL_TITLE, aMovementImageTitle);
			initialValues.put(BABY_MOVEMENTS_DATE_TIME, aMovementImageTime);

			initialValues.put(BABY_MOVEMENTS_IMAGE, aMovementImageName);
			initialValues.put(BABY_MOVEMENTS_IMAGE_TEXT, aMovementImageText);
			initialValues.put(BABY_MOVEMENTS_NOTE, aMovementNotes);
			initialValues.put(TIMESTAMP, aTimeStamp);
			
			String whereClause = "_id =?";
			String[] whereArgs = { aRowId };
			
			// Logs the date-time value under a "row id" label. It is output only and does not
			// affect the update.
			System.out.println("row id ="+ aMovementImageTime);
			res = db.update(MYJOURNAL_TABLE_BFY, initialValues,
					whereClause, whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * DELETE FROM table_name WHERE some_column=some_value
	 * @param aRowId
	 * @return
	 */
	public boolean deleteBFYMyJournalInformations(String aRowId) {
		// Returns true unless an exception is thrown. Deleting an id that doesn't exist still
		// returns true, and res holds 0.
		boolean result = true;
		try {
			open();
			String whereClause = "_id =?";
			String[] whereArgs = { aRowId };
			res = db.delete(MYJOURNAL_TABLE_BFY, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * @return
	 */
	public Cursor getBFYMyJournalInformations() {
		// Returns every BFY journal row with all columns, moved to the first row, or null on any
		// exception. For an empty table moveToFirst returns false, so callers must check the count
		// before reading.
		Cursor cBabyInformations = null;
		try {
			open();
			cBabyInformations = db
					.rawQuery("SELECT * FROM  " + MYJOURNAL_TABLE_BFY, null);
			
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			return null;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			return null;
		} finally {
			close();
		}
		return cBabyInformations;
	}
	
/*** My Journal **/
	/**
	 * @param myJournalTitle
	 * @param aDateStr
	 * @param aImageURI
	 * @param aImageText
	 * @param aComments
	 * @param aTimestamp
	 * @return
	 */
	public long addMyJournalInformations(String myJournalTitle, String aDateStr,
			String aImageURI, String aImageText, String aComments, String aTimestamp) {
		// Same as addBFYMyJournalInformations, but writes to My_Journal_Table. It returns the new
		// id, -1 from a failed db.insert, or -2 from a caught constraint exception.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(MYJOURNAL_TITLE, myJournalTitle);
			initialValues.put(BABY_MOVEMENTS_DATE_TIME, aDateStr);

			initialValues.put(BABY_MOVEMENTS_IMAGE, aImageURI);
			initialValues.put(BABY_MOVEMENTS_IMAGE_TEXT, aImageText);
			initialValues.put(BABY_MOVEMENTS_NOTE, aComments);
			initialValues.put(TIMESTAMP, aTimestamp);
			
			mRetRowId =  db.insert(MYJOURNAL_TABLE, null, initialValues);
		} catch (SQLiteConstraintException e) {
			mRetRowId = -2;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * Checks whether an entry exists for the given row id
	 * @param rowId
	 * @return
	 */
	public boolean getMyJournalInformation(String rowId) {
		Cursor c;
		boolean hasData = false;
		try {
			open();
			// rowId is pasted in unquoted, so it must be a bare integer such as "12". Other text
			// makes the query fail, and the method returns false.
			String WHERE = KEY_ROWID + " = " + rowId;
			c = db.query(MYJOURNAL_TABLE, new String[] { BABY_MOVEMENTS_DATE_TIME },
					WHERE, null, null, null, null);
			
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					System.out.println("getBabyNames()  = = " + c.getString(0) + " == ");
					hasData = true;
					c.moveToNext();
				}
			}
			if (c != null) {
				c.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
		} finally {
			close();
		}
		return hasData;
	}
	
	/**
	 * @param aMovementImageTitle
	 * @param aMovementImageTime
	 * @param aMovementImageName
	 * @param aMovementImageText
	 * @param aMovementNotes
	 * @param aRowId
	 * @return
	 */
	public long updateMyJournalInformations(String aMovementImageTitle, 
			String aMovementImageTime, String aMovementImageName, 
			String aMovementImageText, String aMovementNotes, String aRowId, 
			String aTimeStamp) {
		// Overwrites all six columns of the My_Journal_Table row with the given _id and returns
		// the count of rows changed. A constraint exception yields -1.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(MYJOURNAL_TITLE, aMovementImageTitle);
			initialValues.put(BABY_MOVEMENTS_DATE_TIME, aMovementImageTime);

			initialValues.put(BABY_MOVEMENTS_IMAGE, aMovementImageName);
			initialValues.put(BABY_MOVEMENTS_IMAGE_TEXT, aMovementImageText);
			initialValues.put(BABY_MOVEMENTS_NOTE, aMovementNotes);
			initialValues.put(TIMESTAMP, aTimeStamp);
			
			String whereClause = "_id =?";
			String[] whereArgs = { aRowId };
			
			System.out.println("row id ="+ aMovementImageTime);
			res = db.update(MYJOURNAL_TABLE, initialValues,
					whereClause, whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * DELETE FROM table_name WHERE some_column=some_value
	 * @param aRowId
	 * @return
	 */
	public boolean deleteMyJournalInformations(String aRowId) {
		// Deletes by bound _id and reports only whether an exception occurred. A missing id still
		// gives true.
		boolean result = true;
		try {
			open();
			String whereClause = "_id =?";
			String[] whereArgs = { aRowId };
			res = db.delete(MYJOURNAL_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * @return
	 */
	public Cursor getMyJournalInformations() {
		// Cursor over every My_Journal_Table row, moved to the first row, or null when the query
		// throws.
		Cursor cBabyInformations = null;
		try {
			open();
			cBabyInformations = db
					.rawQuery("SELECT * FROM  " + MYJOURNAL_TABLE, null);
			
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			return null;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			return null;
		} finally {
			close();
		}
		return cBabyInformations;
	}
	
	/**
	 * SELECT * FROM table_Name
	 * @return
	 */
	public Cursor getBabyMovementInformations() {
		// Returns a cursor over all baby movement rows with every column, moved to the first row,
		// or null on any exception.
		Cursor cBabyInformations = null;
		try {
			open();
			cBabyInformations = db
					.rawQuery("SELECT * FROM  " + BABY_MOVEMENTS_TABLE, null);
			
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			return null;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			return null;
		} finally {
			close();
		}
		return cBabyInformations;
	}
	
	/**
	 * Checks whether an entry exists for the given row id
	 * @param rowId
	 * @return
	 */
	public boolean getBabyMovementInformation(String rowId) {
		Cursor c;
		boolean hasData = false;
		try {
			open();
			// Here the id is quoted, so the comparison is against text such as '5'. _id is an
			// INTEGER PRIMARY KEY, so SQLite applies numeric affinity to the quoted value and '5'
			// still matches row 5.
			String WHERE = KEY_ROWID + " = '" + rowId + "'";
			c = db.query(BABY_MOVEMENTS_TABLE, new String[] { BABY_MOVEMENTS_DATE_TIME },
					WHERE, null, null, null, null);
			
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					System.out.println("getBabyNames()  = = " + c.getString(0) + " == ");
					hasData = true;
					c.moveToNext();
				}
			}
			if (c != null) {
				c.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
		} finally {
			close();
		}
		return hasData;
	}
	
	/**
	 * DELETE FROM table_name WHERE some_column=some_value
	 * @param aRowId
	 * @return
	 */
	public boolean deleteBabyMovementInformations(String aRowId) {
		// Unlike the journal deletes, res is not logged here. The boolean reflects only whether an
		// exception was thrown.
		boolean result = true;
		try {
			open();
			String whereClause = "_id =?";
			String[] whereArgs = { aRowId };
			res = db.delete(BABY_MOVEMENTS_TABLE, whereClause, whereArgs);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * @param aMovementImageTime
	 * @param aMovementImageName
	 * @param aMovementImageText
	 * @param aMovementNotes
	 * @return
	 */
	public long addBabyMovementInformations(String aMovementImageTime, 
			String aMovementImageName, String aMovementImageText, 
			String aMovementNotes) {
		// Inserts a movement with time, image, image text and note, and returns the new id. -2 is
		// returned when a constraint exception is caught; a failed db.insert returns -1.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_MOVEMENTS_DATE_TIME, aMovementImageTime);
			
			initialValues.put(BABY_MOVEMENTS_IMAGE, aMovementImageName);
			initialValues.put(BABY_MOVEMENTS_IMAGE_TEXT, aMovementImageText);
			initialValues.put(BABY_MOVEMENTS_NOTE, aMovementNotes);
			
			mRetRowId =  db.insert(BABY_MOVEMENTS_TABLE, null, initialValues);
		} catch (SQLiteConstraintException e) {
			mRetRowId = -2;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @param aMovementImageTime
	 * @param aMovementImageName
	 * @param aMovementImageText
	 * @param aMovementNotes
	 * @param aRowId
	 * @return
	 */
	public long updateBabyMovementInformations(String aMovementImageTime, 
			String aMovementImageName, String aMovementImageText, 
			String aMovementNotes, String aRowId) {
		// Rewrites the four movement columns of the row whose _id equals aRowId and returns the
		// number of rows changed. 0 means the id was not found.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_MOVEMENTS_DATE_TIME, aMovementImageTime);
			
			initialValues.put(BABY_MOVEMENTS_IMAGE, aMovementImageName);
			initialValues.put(BABY_MOVEMENTS_IMAGE_TEXT, aMovementImageText);
			initialValues.put(BABY_MOVEMENTS_NOTE, aMovementNotes);
			
			String whereClause = "_id =?";
			String[] whereArgs = { aRowId };
			
			System.out.println("row id ="+ aMovementImageTime);
			res = db.update(BABY_MOVEMENTS_TABLE, initialValues,
					whereClause, whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @return
	 */
	public ArrayList<BabyInfoData> getAllBabyInformations() {
		// Reads every baby row into a BabyInfoData list, copying the id, name, age text, birth
		// year, month, day and gender. Returns an empty list for an empty table and null if any
		// read fails. The result is plain objects, so it remains usable after the helper is
		// closed.
		Cursor cBabyInformations = null;
		ArrayList<BabyInfoData> mBabyInfoList = new ArrayList<BabyInfoData>();
		try {
			open();
			cBabyInformations = db
					.rawQuery("SELECT * FROM  " + BABY_INFORMATION_TABLE, null);
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
				while (!cBabyInformations.isAfterLast()) {
					
					BabyInfoData mBabyInfoData = new BabyInfoData();
					
					// With SELECT * the column positions depend on the CREATE statement. Looking
					// each one up by name keeps the reads correct if columns are added.
					int rowID = cBabyInformations.getInt(cBabyInformations
							.getColumnIndex(KEY_ROWID));
					mBabyInfoData.setDBId(rowID);
					
					String babyName = cBabyInformations
							.getString(cBabyInformations.getColumnIndex(BABY_NAME));
					mBabyInfoData.setBabyname(babyName);
					
					String babyAge = cBabyInformations.getString(cBabyInformations
							.getColumnIndex(BABY_AGE_YEARS));
					mBabyInfoData.setAge(babyAge);					
					
					int DOByear = cBabyInformations.getInt(cBabyInformations
							.getColumnIndex(YEAR));
					mBabyInfoData.setDOByear(DOByear);
					
					int DOBmonth = cBabyInformations.getInt(cBabyInformations
							.getColumnIndex(MONTH));
					mBabyInfoData.setDOBmonth(DOBmonth);
					
					int DOBday = cBabyInformations.getInt(cBabyInformations
							.getColumnIndex(DAY));
					mBabyInfoData.setDOBday(DOBday);
					
					int babyGender = cBabyInformations.getInt(cBabyInformations
							.getColumnIndex(BABY_GENDER));
					mBabyInfoData.setGender(babyGender);
					
					mBabyInfoList.add(mBabyInfoData);
					
					cBabyInformations.moveToNext();
				}
				Log.d(TAG, "getBabyInfoInfo :" + mBabyInfoList);
				// The return inside try still passes through finally, so the helper is closed
				// before the list reaches the caller.
				return mBabyInfoList;
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			return null;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			return null;
		} finally {
			close();
		}
		return mBabyInfoList;
	}
	
	/**
	 * @param aBabyName
	 * @param aDOByear
	 * @param aDOBmonth
	 * @param aDOBday
	 * @param aSex
	 * @param aAge
	 * @return
	 */
	public long addBabyInformations(String aBabyName, int aDOByear,
			int aDOBmonth, int aDOBday, int aSex, String aAge, String immuneNotifIds) {
		// Inserts a baby and returns its new id. babyname is UNIQUE, so a name already in the
		// table makes db.insert return -1 instead of a row id. The immunisation notification ids
		// are stored as given.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_NAME, aBabyName);
			initialValues.put(BABY_GENDER, aSex);
			initialValues.put(YEAR, aDOByear);
			initialValues.put(MONTH, aDOBmonth);
			initialValues.put(DAY, aDOBday);
			initialValues.put(BABY_AGE_YEARS, aAge);
			initialValues.put(BABY_IMMUNE_NOTIFICATION_IDS, immuneNotifIds);
			
			mRetRowId = db.insert(BABY_INFORMATION_TABLE, null,
					initialValues);
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @param aBabyId
	 * @param aBabyName
	 * @param aDOByear
	 * @param aDOBmonth
	 * @param aDOBday
	 * @param aSex
	 * @param aAge
	 * @param immuneNotifIds
	 * @return
	 */
	public long updateBabyInformations(long aBabyId, String aBabyName, int aDOByear,
			int aDOBmonth, int aDOBday, int aSex, String aAge, String immuneNotifIds) {
		// Overwrites every column of one baby row. Renaming a baby to a name another baby already
		// has raises a constraint exception from update, and this method turns that into -1.
		// Otherwise it returns the number of rows changed, which is 0 if aBabyId doesn't exist.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_NAME, aBabyName);
			initialValues.put(BABY_GENDER, aSex);
			initialValues.put(YEAR, aDOByear);
			initialValues.put(MONTH, aDOBmonth);
			initialValues.put(DAY, aDOBday);
			initialValues.put(BABY_AGE_YEARS, aAge);
			initialValues.put(BABY_IMMUNE_NOTIFICATION_IDS, immuneNotifIds);
			
			// The id is turned into text so it can be bound to the ? placeholder. The key column
			// has integer affinity, so the text "7" still matches row 7.
			String row_Id = Long.toString(aBabyId);
			
			String whereClause = "_id=?";
			
			String[] whereArgs = { row_Id };
			System.out.println(initialValues.toString());
			System.out.println("row id ="+ row_Id);
			res = db.update(BABY_INFORMATION_TABLE, initialValues,
					whereClause, whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * Return baby's immune notifications id's.
	 * @param baby_id
	 * @return
	 */
	public String getBabyImmuneNotifInfo(long baby_id) {
		// Returns the notification-id text stored for one baby. It returns null when no row has
		// that id, when the stored value is null, or when the query fails. The loop keeps the last
		// value it sees, and since _id is unique there is at most one.
		Cursor cBabyInformations = null;
		String notifIds = null;
		try {
			open();
			// baby_id is a long, so concatenating it gives plain digits, for example "_id = 7".
			String WHERE = "_id = " + baby_id;
			cBabyInformations = db.query(BABY_INFORMATION_TABLE, new String[] { BABY_IMMUNE_NOTIFICATION_IDS },
					WHERE, null, null, null, null);
			
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
				while (!cBabyInformations.isAfterLast()) {
					System.out.println("notif Ids  = = " + cBabyInformations.getString(0) + " == ");
					notifIds = cBabyInformations.getString(0);
					cBabyInformations.moveToNext();
				}
				return notifIds;
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			return null;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			return null;
		} finally {
			close();
		}
		return notifIds;
	}
	
	/**
	 * @return
	 */
	public Cursor getBabyInformations() {
		// Cursor over all columns of every baby row, moved to the first row. Returns null when the
		// query throws.
		Cursor cBabyInformations = null;
		try {
			open();
			cBabyInformations = db
					.rawQuery("SELECT * FROM  " + BABY_INFORMATION_TABLE, null);
			
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			return null;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			return null;
		} finally {
			close();
		}
		return cBabyInformations;
	}
	
	/**
	 * DELETE FROM table_name     WHERE some_column=some_value
	 * @param aRowId
	 * @return
	 */
	public boolean deleteBabyInformations(long aRowId) {
		// Deletes one baby row by id. The tracker, feeding, bottle, baby's-first and activity-log
		// tables declare ON DELETE CASCADE on babyid, so their rows for this baby go with it when
		// the deleting connection enforces foreign keys.
		boolean result = true;
		String row_ID = Long.toString(aRowId);
		try {
			open();
			String whereClause = "_id=?";
			String[] whereArgs = { row_ID };
			res = db.delete(BABY_INFORMATION_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * @return
	 */
	public Cursor getBabyNames() {
		// Returns a cursor over babyname (index 0) and _id (index 1) for every baby, rewound to
		// the first row after a logging pass. getAllBabyDetails, getAllBabysFirstInformation and
		// getAllActivityLogs call it and then reopen, because this method closes the helper in its
		// finally block.
		Cursor c;
		try {
			open();
			
			c = db.query(BABY_INFORMATION_TABLE, new String[] { BABY_NAME, KEY_ROWID },
					null, null, null, null, null);
			
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// The logging pass moves the cursor to the end, which is why it is moved back
					// to the first row afterwards.
					System.out.println("getBabyNames()  = = " + c.getString(0) + " == " + c.getInt(1));
					c.moveToNext();
				}
			}
			
			if (c != null) {
				c.moveToFirst();
			}
			
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			return null;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			return null;
		} finally {
			close();
		}
		return c;
	}
	
	
	
	/**
	 * @param babyRowId
	 * @return
	 */
	public int getBabyGender(long babyRowId) {
		// Defaults to 1. That value is also returned when no baby has the id, because getInt on an
		// empty cursor throws and the generic catch absorbs the exception.
		int mGender = 1;
		Cursor mCursor = null;
		try {
			open();
			// The distinct flag does not change the result here, because _id matches at most one
			// row.
			mCursor = db.query(true, BABY_INFORMATION_TABLE,
					new String[] { BABY_GENDER },
					KEY_ROWID + " = ?", new String[] { Long.toString(babyRowId)}, null, null,
					null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
				mGender = mCursor.getInt(0);
				Log.d(TAG, "Gender" + mGender);
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			mCursor.close();
			close();
		}
		return mGender;
	}
	
	
	/**
	 * return rowId of table BabyInformationTable  
	 * @param babyName
	 * @return
	 */
	public long getBabyId(String babyName) {
		// Maps a baby name to its row id. This relies on babyname being UNIQUE, so at most one row
		// matches. Returns -1 when no baby has that name, because reading from the empty cursor
		// throws and is caught.
		long babyId = -1;
		Cursor cBabyNames = null;
		try {
			/** query = 
			 * SELECT _id FROM babyinformationtable WHERE babyname = ? */
			String q = "SELECT " + KEY_ROWID + " FROM " + BABY_INFORMATION_TABLE + 
			" WHERE " + BABY_NAME + " = ?";
			open();
			// String.valueOf turns a null name into the text "null", so a null argument searches
			// for a baby literally named "null".
			cBabyNames = db.rawQuery(q, new String[] { String.valueOf(babyName) });
			if (cBabyNames != null) {
				cBabyNames.moveToFirst();
				babyId = cBabyNames.getLong(cBabyNames.getColumnIndex(KEY_ROWID));
			}
		} catch (SQLException e) {
			Log.e("Exception", "SQL exception");
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "IndexOutOfBoundsException");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			cBabyNames.close();
			close();
		}
		return babyId;
	}
	/** END Baby Info **/
	
	/*** BEGIN Baby Tracker **/
	public HashMap<String, ArrayList<BabyMonthInfo>> getAllBabyDetails() {
		// Builds a map from baby name to that baby's growth entries with a nested loop. For each
		// baby row it rewinds the tracker cursor and scans every tracker row, keeping those whose
		// babyid equals the baby's _id. The work is the number of babies times the number of
		// tracker rows. Any exception replaces the whole result with null.
		Cursor cBabyTracker = null;
		Cursor cBabyNames = null;
		HashMap<String, ArrayList<BabyMonthInfo>> babyDetailsHash = 
				new HashMap<String, ArrayList<BabyMonthInfo>>();
		try {
			open();
			
			cBabyNames = getBabyNames();
			// getBabyNames closed the helper in its finally block, so the database must be opened
			// again before the tracker query can run.
			open();
			
			cBabyTracker = db.rawQuery("SELECT * FROM  " + BABY_TRACKER_TABLE,
					null);
			Log.d(TAG, "Cursor Count" + cBabyTracker);
			
			if (cBabyNames != null) {
				Log.d(TAG, "Cursor Count" + cBabyNames.getCount());
				cBabyNames.moveToFirst();
				ArrayList<BabyMonthInfo> babyMonthsList = null;
				while (!cBabyNames.isAfterLast()) {
					System.out.println("inside names loop");
					String baby_name = cBabyNames.getString(cBabyNames
							.getColumnIndex(BABY_NAME));
					int baby_id;
					
					int baby_id_column = cBabyNames
							.getColumnIndex(KEY_ROWID);
					// getColumnIndex returns -1 only when the cursor lacks an _id column.
					// getBabyNames selects _id, so babies normally take the else branch.
					if (-1 == baby_id_column) {
						System.out.println("inside -1 condition");
						babyDetailsHash.put(baby_name, null);
						
					} else {
						baby_id = cBabyNames.getInt(baby_id_column);
						
						if (cBabyTracker != null) {
							Log.d(TAG,
									"inside cBabyTracker != null | Cursor Count = "
											+ cBabyNames.getCount());
							// Rewound for every baby, because the previous baby's scan left the
							// tracker cursor after its last row.
							cBabyTracker.moveToFirst();
							
							System.out
							.println("-----------------------------------------------");
							// Names are unique, so this normally creates a new list. The
							// containsKey branch would reuse an existing list if the same name
							// were seen again.
							if (babyDetailsHash.containsKey(baby_name)) {
								babyMonthsList = babyDetailsHash
										.get(baby_name);
							} else {
								babyMonthsList = new ArrayList<BabyMonthInfo>();
								babyDetailsHash.put(baby_name, babyMonthsList);
							}
							
							while (!cBabyTracker.isAfterLast()) {
								int fk_baby__Id = cBabyTracker
										.getInt(cBabyTracker
												.getColumnIndex(BABY_ID));
								
								System.out
								.print("baby_id == fk_baby__Id  | "
										+ baby_id + " is == "
										+ fk_baby__Id);
								
								// Example: babies A with id 1 and B with id 2, and tracker rows
								// (1, month 0), (2, month 0), (1, month 1). A's pass keeps the
								// first and third rows and B's pass keeps the second, giving A
								// with two entries and B with one.
								if (baby_id != fk_baby__Id) {
									System.out.println("\tNOT matches");
								} else {
									System.out.println("\tmatches");
									int month = cBabyTracker
											.getInt(cBabyTracker
													.getColumnIndex(MONTH_TRACKER));
									String height = cBabyTracker
											.getString(cBabyTracker
													.getColumnIndex(BABY_HEIGHT));
									String weight = cBabyTracker
											.getString(cBabyTracker
													.getColumnIndex(BABY_WEIGHT));
									String date_time = cBabyTracker
											.getString(cBabyTracker
													.getColumnIndex(DATE_TIME_ENTERED));
									int tracker_Id = cBabyTracker
											.getInt(cBabyTracker
													.getColumnIndex(KEY_ROWID));
									String age = cBabyTracker
											.getString(cBabyTracker
													.getColumnIndex(BABY_AGE_YEARS));
									
									// Each matching tracker row becomes one BabyMonthInfo carrying
									// its own _id. Callers can pass that id to updateBabyTracker
									// or deleteBabyTrackerInfo.
									BabyMonthInfo mBabyMonthInfo = new BabyMonthInfo();
									
									mBabyMonthInfo.setDateTime(date_time);
									mBabyMonthInfo.setDBRowId(tracker_Id);
									mBabyMonthInfo.setHeight(height);
									mBabyMonthInfo.setWeight(weight);
									mBabyMonthInfo.setMonth(month);
									
									babyMonthsList.add(mBabyMonthInfo);
									System.out.println(babyMonthsList);
								}
								cBabyTracker.moveToNext();
							}
							
							System.out
							.println("-----------------------------------------------");
						}
						
						babyDetailsHash.put(baby_name,
								babyMonthsList);
						System.out.println("*****  printing after iteration");
						// Prints the whole map after each baby. This is console output only and
						// does not change the result.
						printBabyInfo(babyDetailsHash);
						System.out.println("*** END printing after iteration");
					}
					cBabyNames.moveToNext();
				}
				
			}
			
		} catch (SQLException e) {
			Log.e("Exception", "SQL exception");
			e.printStackTrace();
			babyDetailsHash = null;
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "IndexOutOfBoundsException");
			e.printStackTrace();
			babyDetailsHash = null;
		} catch (Exception e) {
			Log.e("Exception ", "Some exception");
			e.printStackTrace();
			babyDetailsHash = null;
		} finally {
			cBabyNames.close();
			cBabyTracker.close();
			close();
		}
		return babyDetailsHash;
	}
	
	
	/**
	 * @param baby_id
	 * @param month
	 * @param height
	 * @param weight
	 * @param datetime
	 * @return
	 */
	public long addBabyTrackerDetais(long baby_id, int month, String height, String weight, String datetime) {
		// Inserts one growth entry for baby_id and returns the new row id. The age column is not
		// set and stays null. Only SQLException and general exceptions are caught, so there is no
		// -2 result here.
		try {
			open();
			System.out.println( baby_id + "\t" +
					"\tM:" + month +
					"\tH:" + height +
					"\tW:" + weight +
					"\tD" + datetime);
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_ID, baby_id);
			initialValues.put(MONTH_TRACKER, month);
			initialValues.put(BABY_HEIGHT, height);
			initialValues.put(BABY_WEIGHT, weight);
			initialValues.put(DATE_TIME_ENTERED, datetime);
			mRetRowId =  db.insert(BABY_TRACKER_TABLE, null,
					initialValues);
			System.out.println("DONEEEEEEEEEE =========== "+ baby_id +
					"\t\t" + month +
					"\t" + height +
					"\t" + weight +
					"\t" + datetime);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	/**
	 * @param tracker_rowid
	 * @param baby_id
	 * @param month
	 * @param height
	 * @param weight
	 * @param datetime
	 * @return
	 */
	public long updateBabyTracker(long tracker_rowid, long baby_id, int month, String height, String weight, String datetime) {
		// Rewrites the baby id, month, height, weight and time of the tracker row tracker_rowid.
		// Passing a different baby_id moves the entry to another baby. Returns the number of rows
		// changed, or -1 on a constraint exception.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_ID, baby_id);
			initialValues.put(MONTH_TRACKER, month);
			initialValues.put(BABY_HEIGHT, height);
			initialValues.put(BABY_WEIGHT, weight);
			initialValues.put(DATE_TIME_ENTERED, datetime);
			
			String row_Id = Long.toString(tracker_rowid);
			
			String whereClause = "_id=?";
			
			String[] whereArgs = { row_Id };
			System.out.println(initialValues.toString());
			System.out.println("row id ="+ row_Id);
			res = db.update(BABY_TRACKER_TABLE, initialValues,
					whereClause, whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	/**
	 * @param aRowId
	 * @return
	 */
	public boolean deleteBabyTrackerInfo(long aRowId) {
		// Deletes one tracker row by its _id. Returns false only when an exception was thrown.
		boolean result = true;
		String row_ID = Long.toString(aRowId); 
		try {
			open();
			String whereClause = "_id=?";
			String[] whereArgs = { row_ID };
			res = db.delete(BABY_TRACKER_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	
	/**
	 * Prints each baby name with its list, skipping names mapped to null. It only reads the map.
	 */
	private void printBabyInfo(HashMap<String, ArrayList<BabyMonthInfo>> hm) {
		System.out
		.println("============ Printing data from DB ============");
		Set s = hm.keySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			if (hm.get(key) != null){
				System.out.println(key + " == > " + hm.get(key).toString() );
			}
		}
		System.out
		.println("============ Printing data from DB ============");
	}
	/** END Baby Tracker **/
	
	/*** BEGIN Feeding Timer **/
	public long addFeedingTimer(long baby_id, String date, String duration, String bType, String amount)
	{
		// Inserts a feeding entry for one baby. bType is stored in the Nursing_BTYPE column and
		// amount in Feeding_amount. Returns the new id, or -2 on a caught constraint exception.
		try {
			open();
			
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_ID, baby_id);
			initialValues.put(FEEDING_TIMER_DATE, date);
			initialValues.put(FEEDING_TIMER_DURATION, duration);
			initialValues.put(FEEDING_TIMER_BTYPE, bType);
			initialValues.put(FEEDING_AMOUNT, amount);
			
			mRetRowId = db.insert(FEEDING_TIMER_TABLE, null, initialValues);
		}
		catch (SQLiteConstraintException e) {
			mRetRowId = -2;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		}
		catch (SQLException e){
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		}
		finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * Changes only the date and duration of the feeding row whose id column equals id. The type,
	 * amount and baby link keep their previous values.
	 */
	public long updateFeedingTimer(String date, String duration, String id) {
		// open the database
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(FEEDING_TIMER_DATE, date);
			initialValues.put(FEEDING_TIMER_DURATION, duration);
			
			// Which row to update, based on the ID
			String whereClause = "id =?";
			
			String[] whereArgs = { id };
							
			res = db.update(FEEDING_TIMER_TABLE, initialValues, whereClause,
					whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	public boolean getFeedingTimer(String rowId)
	{
		Cursor c;
		boolean hasData = false;
		try
		{
			open();
			// rowId is the "id" row key, pasted unquoted, so it must be a bare integer;
			// anything else returns false. Returns true when such a row exists.
			String WHERE = "id = "+rowId;
			c = db.query(FEEDING_TIMER_TABLE, new String[] { FEEDING_TIMER_DATE }, WHERE , null, null, null, null);
			
			if(c!=null)
			{
				c.moveToFirst();
				
				while (!c.isAfterLast()) {
					
					System.out.println("getBabyNames()  = = "+ c.getString(0) + " == " );
					hasData = true;
					c.moveToNext();
				}
			}
			
			if(c!=null)
				c.moveToFirst();
		}
		catch (SQLException e) 
		{
			Log.d("Exception", "SQL exception");
		}
		catch(Exception e) 
		{
			Log.d("Exception ", "Some exception");
	    }
		finally
		{
			close();
		}
		return hasData;
	}
	
	public boolean deleteFeedingTimer(String aRowId) {
		boolean result = true;
		try {
			open();
			// This table's key column is id, so the clause uses "id" rather than _id.
			String whereClause = "id =?";
			String[] whereArgs = { aRowId };
			res = db.delete(FEEDING_TIMER_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * Returns every column of one baby's feeding rows, moved to the first row. The int is written
	 * straight into the WHERE text, for example "babyid = 3". On failure it returns c unchanged,
	 * which is null if the query never completed.
	 */
	public Cursor getFeedingTimer(int baby_Id) {
		Cursor c = null;
		try {
			open();
			String WHERE = BABY_ID+" = "+baby_Id;
			c = db.query(FEEDING_TIMER_TABLE, null, WHERE, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");

		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
		} finally {
			close();
		}
		return c;
	}
	
	/**
	 * The loop reads each row's date but keeps nothing, and it leaves the cursor after the last
	 * row. Callers must call moveToFirst or moveToPosition before reading values.
	 */
	public Cursor getFeedingTimer() {
		Cursor cBabyInformations = null;
		try {
			open();
			cBabyInformations = db
					.rawQuery("SELECT * FROM  " + FEEDING_TIMER_TABLE, null);
			
			
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
				
				while (!cBabyInformations.isAfterLast()) {
					@SuppressWarnings("unused")
					String feedingDate = cBabyInformations.getString(cBabyInformations
							.getColumnIndex(FEEDING_TIMER_DATE));
                    cBabyInformations.moveToNext();
					
				}
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			close();
		}
		return cBabyInformations;
	}
/*** END Feeding Timer **/
	
/**
 * @param baby_id
 * @param date
 * @param duration
 * @param amount
 * @return
 */
/*** BEGIN Bottle Feed **/
	public long addBottleFeed(long baby_id, String date, String duration, String amount)
	{
		// Inserts a bottle feed for one baby with its date, duration and amount, all as text, and
		// returns the new id. A caught constraint exception gives -2.
		try {
			open();
			
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_ID, baby_id);
			initialValues.put(BOTTLE_DATE, date);
			initialValues.put(BOTTLE_DURATION, duration);
			initialValues.put(BOTTLE_AMOUNT, amount);
			
			mRetRowId = db.insert(BOTTLE_TABLE, null, initialValues);
		}
		catch (SQLiteConstraintException e) {
			mRetRowId = -2;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		}
		catch (SQLException e){
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		}
		finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @param date
	 * @param duration
	 * @param amount
	 * @param id
	 * @return
	 */
	public long updateBottleFeed(String date, String duration, String amount, String id) {
		// open the database
		try {
			// Updates the date, duration and amount of the bottle row whose id column equals id.
			// The baby link is unchanged. Returns the number of rows changed.
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BOTTLE_DATE, date);
			initialValues.put(BOTTLE_DURATION, duration);
			initialValues.put(BOTTLE_AMOUNT, amount);
			
			// Which row to update, based on the ID
			String whereClause = "id =?";
			
			String[] whereArgs = { id };
							
			res = db.update(BOTTLE_TABLE, initialValues, whereClause,
					whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @param aRowId
	 * @return
	 */
	public boolean deleteBottleFeed(String aRowId) {
		boolean result = true;
		try {
			open();
			// As with feeding, the bottle table's key column is id.
			String whereClause = "id =?";
			String[] whereArgs = { aRowId };
			res = db.delete(BOTTLE_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * Existence check for one bottle row. rowId is pasted unquoted, so it must be a bare integer;
	 * other text makes the query fail and the method return false.
	 */
	public boolean getBottleFeed(String rowId)
	{
		Cursor c;
		boolean hasData = false;
		try
		{
			open();
			String WHERE = "id = "+rowId;
			c = db.query(BOTTLE_TABLE, new String[] { BOTTLE_DATE }, WHERE , null, null, null, null);
			
			if(c!=null)
			{
				c.moveToFirst();
				
				while (!c.isAfterLast()) {
					
					System.out.println("getBabyNames()  = = "+ c.getString(0) + " == " );
					hasData = true;
					c.moveToNext();
				}
			}
			
			if(c!=null)
				c.moveToFirst();
		}
		catch (SQLException e) 
		{
			Log.d("Exception", "SQL exception");
		}
		catch(Exception e) 
		{
			Log.d("Exception ", "Some exception");
	    }
		finally
		{
			close();
		}
		return hasData;
	}
	
	/**
	 * @param baby_Id
	 * @return
	 */
	public Cursor getBottleFeed(int baby_Id) {
		// Cursor over one baby's bottle rows, moved to the first row. The int id is concatenated
		// directly into the WHERE text.
		Cursor c = null;
		try {
			open();
			String WHERE = BABY_ID+" = "+baby_Id;
			
			c = db.query(BOTTLE_TABLE, null, WHERE, null, null, null, null);
			
			if (c != null) {
				c.moveToFirst();
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");

		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
		} finally {
			close();
		}
		return c;
	}
	
	/**
	 * Reads through all bottle rows and leaves the cursor after the last one. Callers must
	 * reposition it before reading.
	 */
	public Cursor getBottleFeed() {
		Cursor cBabyInformations = null;
		try {
			open();
			cBabyInformations = db
					.rawQuery("SELECT * FROM  " + BOTTLE_TABLE, null);
			
			
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
				
				while (!cBabyInformations.isAfterLast()) {
					@SuppressWarnings("unused")
					String bottleDate = cBabyInformations.getString(cBabyInformations
							.getColumnIndex(BOTTLE_DATE));
                    cBabyInformations.moveToNext();
					
				}
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			close();
		}
		return cBabyInformations;
	}
/*** END Bottle Feed **/
	
	/*** BEGIN Baby's First **/
	public long addBabysFirstInformation(long baby_id, int year, int month, int day,
			int hours, int minutes, int seconds, int activity_type, String notes) {
		
		// Inserts one baby's-first milestone with separate date and time fields, an activity type
		// index and notes. Returns the new id, or -2 when a constraint exception is caught. Unlike
		// the other adders, nothing is logged in finally.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_ID, baby_id);
			initialValues.put(YEAR, year);
			initialValues.put(MONTH, month);
			initialValues.put(DAY, day);
			initialValues.put(HOURS, hours);
			initialValues.put(MINUTES, minutes);
			initialValues.put(SECONDS, seconds);
			initialValues.put(ACTIVITY_TYPE, activity_type);
			initialValues.put(NOTES, notes);			
			
			mRetRowId =  db.insert(BABYSFIRST_TABLE, null, initialValues);
		} catch (SQLiteConstraintException e) {
			mRetRowId = -2;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @param al_rowid
	 * @param baby_id
	 * @param year
	 * @param month
	 * @param day
	 * @param hours
	 * @param minutes
	 * @param seconds
	 * @param activity_type
	 * @param notes
	 * @return
	 */
	public long updateBabysFirst(long al_rowid, long baby_id, int year,
			int month, int day, int hours, int minutes, int seconds, int activity_type, String notes) {

		// Rewrites every column of the milestone row al_rowid, including the baby link. Returns
		// the number of rows changed, or -1 on a constraint exception.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_ID, baby_id);
			initialValues.put(YEAR, year);
			initialValues.put(MONTH, month);
			initialValues.put(DAY, day);
			initialValues.put(HOURS, hours);
			initialValues.put(MINUTES, minutes);
			initialValues.put(SECONDS, seconds);
			initialValues.put(ACTIVITY_TYPE, activity_type);
			initialValues.put(NOTES, notes);
			
			String row_Id = Long.toString(al_rowid);
			
			String whereClause = "_id=?";
			
			String[] whereArgs = { row_Id };
			System.out.println("row id ="+ row_Id);
			res = db.update(BABYSFIRST_TABLE, initialValues,
					whereClause, whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			close();
		}
		return mRetRowId;
	}

	/**
	 * @param aRowId
	 * @return
	 */
	public boolean deleteBabysFirst(long aRowId) {
		// Deletes one milestone by _id. Returns false only when an exception occurred.
		boolean result = true;
		String row_ID = Long.toString(aRowId);
		try {
			open();
			String whereClause = "_id=?";
			String[] whereArgs = { row_ID };
			res = db.delete(BABYSFIRST_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}

	/**
	 * @return
	 */
	public HashMap<String, ArrayList<ActivityLogData>> getAllBabysFirstInformation() {
		// Groups baby's-first milestones by baby name using the same nested loop as
		// getAllBabyDetails: each baby rewinds the milestone cursor and keeps rows whose babyid
		// equals its _id. Any exception makes the result null.
		Cursor cActivityLogs = null;
		Cursor cBabyNames = null;
		HashMap<String, ArrayList<ActivityLogData>> mActivityLogsHash = 
				new HashMap<String, ArrayList<ActivityLogData>>();
		try {
			{
				ArrayList<ActivityLogData> mActivityLogList = null;

				cBabyNames = getBabyNames();
				// Reopened because getBabyNames closed the helper before returning its cursor.
				open();

				cActivityLogs = db.rawQuery(
						"SELECT * FROM  " + BABYSFIRST_TABLE, null);
				Log.d(TAG, "Cursor Count" + cActivityLogs);

				if (cBabyNames != null) {
					Log.d(TAG, "Cursor Count" + cBabyNames.getCount());
					cBabyNames.moveToFirst();
					while (!cBabyNames.isAfterLast()) {
						System.out.println("inside names loop");

						String baby_name = cBabyNames.getString(cBabyNames
								.getColumnIndex(BABY_NAME));
						int baby_id;

						int baby_id_column = cBabyNames
								.getColumnIndex(KEY_ROWID);

						if (-1 == baby_id_column) {
							System.out.println("inside -1 condition");
							mActivityLogsHash.put(baby_name, null);
						} else {
							baby_id = cBabyNames
									.getInt(baby_id_column);

							if (cActivityLogs != null) {
								Log.d(TAG,
										"inside cBabyTracker != null | Cursor Count = "
												+ cBabyNames.getCount());
								cActivityLogs.moveToFirst();

								System.out
								.println("-----------------------------------------------");

								if (mActivityLogsHash
										.containsKey(baby_name)) {
									mActivityLogList = mActivityLogsHash
											.get(baby_name);
								} else {
									mActivityLogList = new ArrayList<ActivityLogData>();
									mActivityLogsHash.put(baby_name,
											mActivityLogList);
								}

								while (!cActivityLogs.isAfterLast()) {
									int fk_baby__Id = cActivityLogs
											.getInt(cActivityLogs
													.getColumnIndex(BABY_ID));

									System.out
									.print("baby_id == fk_baby__Id  | "
											+ baby_id + " is == "
											+ fk_baby__Id);

									// Example: a milestone row with babyid 2 is skipped during
									// baby 1's pass and added during baby 2's pass.
									if (baby_id != fk_baby__Id) {
										System.out.println("\tNOT matches");
									} else {
										System.out.println("\tmatches");
										int rID = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(KEY_ROWID));
										int month = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(MONTH));
										int year = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(YEAR));
										int day = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(DAY));
										int hour = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(HOURS));
										int min = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(MINUTES));
										int sec = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(SECONDS));
										int activity_type = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(ACTIVITY_TYPE));
										String notes = cActivityLogs
												.getString(cActivityLogs
														.getColumnIndex(NOTES));

										// Built with true here. getAllActivityLogs builds the same
										// object from the same fields with false, and that flag is
										// the only difference between the two readers' output
										// objects.
										ActivityLogData mActivityLogData = 
												new ActivityLogData(true);

										mActivityLogData.setDateTime(year, month,
												day, hour, min);
										mActivityLogData.setmNotes(notes);
										// The row id is kept so callers can pass it back to
										// updateBabysFirst or deleteBabysFirst.
										mActivityLogData.setmDBRowId(rID);
										mActivityLogData.setmActivityTypeIndex(activity_type);

										mActivityLogList
										.add(mActivityLogData);
										System.out
										.println(mActivityLogList);
									}
									cActivityLogs.moveToNext();
								}
						
								System.out
								.println("-----------------------------------------------");

							}
							mActivityLogsHash.put(baby_name,
									mActivityLogList);
							
							/** for testing **/
							System.out.println("*****  printing after iteration");
							printActivityLogs(mActivityLogsHash);
							System.out.println("*** END printing after iteration");

						}

						cBabyNames.moveToNext();

					}
				}
			}

		} catch (SQLException e) {
			Log.e("Exception", "SQL exception");
			e.printStackTrace();
			mActivityLogsHash = null;
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "IndexOutOfBoundsException");
			e.printStackTrace();
			mActivityLogsHash = null;
		} catch (Exception e) {
			Log.e("Exception ", "Some exception");
			e.printStackTrace();
			mActivityLogsHash = null;
		} finally {
			cBabyNames.close();
			cActivityLogs.close();
			close();
		}
		
		return mActivityLogsHash;
	}
	/*** END Baby's First **/

	/*** BEGIN Activity Logs **/
	/**
	 * @param baby_id
	 * @param year
	 * @param month
	 * @param day
	 * @param hours
	 * @param minutes
	 * @param seconds
	 * @param activity_type
	 * @param notes
	 * @return
	 */
	public long addActivityLogInformation(long baby_id, int year, int month, int day,
				int hours, int minutes, int seconds, int activity_type, String notes) {
		
		// Inserts an activity-log entry with the same fields as a baby's-first milestone, but into
		// the activity log table. Returns the new id or -2.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_ID, baby_id);
			initialValues.put(YEAR, year);
			initialValues.put(MONTH, month);
			initialValues.put(DAY, day);
			initialValues.put(HOURS, hours);
			initialValues.put(MINUTES, minutes);
			initialValues.put(SECONDS, seconds);
			initialValues.put(ACTIVITY_TYPE, activity_type);
			initialValues.put(NOTES, notes);			
			
			mRetRowId =  db.insert(ACTIVITY_LOG_TABLE, null, initialValues);
		} catch (SQLiteConstraintException e) {
			mRetRowId = -2;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @param al_rowid
	 * @param baby_id
	 * @param year
	 * @param month
	 * @param day
	 * @param hours
	 * @param minutes
	 * @param seconds
	 * @param activity_type
	 * @param notes
	 * @return
	 */
	public long updateActivityLog(long al_rowid, long baby_id, int year,
			int month, int day, int hours, int minutes, int seconds, int activity_type, String notes) {

		// Rewrites every column of the activity-log row al_rowid. Returns the number of rows
		// changed, or -1 on a constraint exception.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(BABY_ID, baby_id);
			initialValues.put(YEAR, year);
			initialValues.put(MONTH, month);
			initialValues.put(DAY, day);
			initialValues.put(HOURS, hours);
			initialValues.put(MINUTES, minutes);
			initialValues.put(SECONDS, seconds);
			initialValues.put(ACTIVITY_TYPE, activity_type);
			initialValues.put(NOTES, notes);
			
			String row_Id = Long.toString(al_rowid);
			
			String whereClause = "_id=?";
			
			String[] whereArgs = { row_Id };
			System.out.println("row id ="+ row_Id);
			res = db.update(ACTIVITY_LOG_TABLE, initialValues,
					whereClause, whereArgs);
			mRetRowId = res;
		} catch (SQLiteConstraintException e) {
			mRetRowId = -1;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBaby Information Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}

	/**
	 * @param aRowId
	 * @return
	 */
	public boolean deleteActivityLogs(long aRowId) {
		// Deletes one activity-log row by _id. A missing id still returns true.
		boolean result = true;
		String row_ID = Long.toString(aRowId);
		try {
			open();
			String whereClause = "_id=?";
			String[] whereArgs = { row_ID };
			res = db.delete(ACTIVITY_LOG_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}

	/**
	 * @return
	 */
	public HashMap<String, ArrayList<ActivityLogData>> getAllActivityLogs() {
		// Same nested grouping as getAllBabysFirstInformation, but it reads the activity log table
		// and builds ActivityLogData with false. The result is a map from baby name to entries in
		// table-scan order, or null on any failure.
		Cursor cActivityLogs = null;
		Cursor cBabyNames = null;
		HashMap<String, ArrayList<ActivityLogData>> mActivityLogsHash = 
				new HashMap<String, ArrayList<ActivityLogData>>();
		try {
			{
				ArrayList<ActivityLogData> mActivityLogList = null;

				cBabyNames = getBabyNames();
				// getBabyNames closed the helper, so the database is opened again for the
				// activity-log query.
				open();

				cActivityLogs = db.rawQuery(
						"SELECT * FROM  " + ACTIVITY_LOG_TABLE, null);
				Log.d(TAG, "Cursor Count" + cActivityLogs);

				if (cBabyNames != null) {
					Log.d(TAG, "Cursor Count" + cBabyNames.getCount());
					cBabyNames.moveToFirst();
					while (!cBabyNames.isAfterLast()) {
						System.out.println("inside names loop");

						String baby_name = cBabyNames.getString(cBabyNames
								.getColumnIndex(BABY_NAME));
						int baby_id;

						int baby_id_column = cBabyNames
								.getColumnIndex(KEY_ROWID);

						if (-1 == baby_id_column) {
							System.out.println("inside -1 condition");
							mActivityLogsHash.put(baby_name, null);
						} else {
							baby_id = cBabyNames
									.getInt(baby_id_column);

							if (cActivityLogs != null) {
								Log.d(TAG,
										"inside cBabyTracker != null | Cursor Count = "
												+ cBabyNames.getCount());
								cActivityLogs.moveToFirst();

								System.out
								.println("-----------------------------------------------");

								if (mActivityLogsHash
										.containsKey(baby_name)) {
									mActivityLogList = mActivityLogsHash
											.get(baby_name);
								} else {
									mActivityLogList = new ArrayList<ActivityLogData>();
									mActivityLogsHash.put(baby_name,
											mActivityLogList);
								}

								while (!cActivityLogs.isAfterLast()) {
									int fk_baby__Id = cActivityLogs
											.getInt(cActivityLogs
													.getColumnIndex(BABY_ID));

									System.out
									.print("baby_id == fk_baby__Id  | "
											+ baby_id + " is == "
											+ fk_baby__Id);

									// Rows for other babies are only passed over. The cursor still
									// advances at the end of each iteration, so the scan always
									// reaches the last row.
									if (baby_id != fk_baby__Id) {
										System.out.println("\tNOT matches");
									} else {
										System.out.println("\tmatches");
										int rID = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(KEY_ROWID));
										int month = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(MONTH));
										int year = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(YEAR));
										int day = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(DAY));
										int hour = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(HOURS));
										int min = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(MINUTES));
										int sec = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(SECONDS));
										int activity_type = cActivityLogs
												.getInt(cActivityLogs
														.getColumnIndex(ACTIVITY_TYPE));
										String notes = cActivityLogs
												.getString(cActivityLogs
														.getColumnIndex(NOTES));

										ActivityLogData mActivityLogData = 
												new ActivityLogData(false);

										mActivityLogData.setDateTime(year, month,
												day, hour, min);
										mActivityLogData.setmNotes(notes);
										// Keeping the _id lets callers edit or remove this entry
										// through updateActivityLog or deleteActivityLogs.
										mActivityLogData.setmDBRowId(rID);
										mActivityLogData.setmActivityTypeIndex(activity_type);

										mActivityLogList
										.add(mActivityLogData);
										System.out
										.println(mActivityLogList);
									}
									cActivityLogs.moveToNext();
								}
						
								System.out
								.println("-----------------------------------------------");

							}
							mActivityLogsHash.put(baby_name,
									mActivityLogList);
							
							/** for testing **/
							System.out.println("*****  printing after iteration");
							printActivityLogs(mActivityLogsHash);
							System.out.println("*** END printing after iteration");

						}

						cBabyNames.moveToNext();

					}
				}
			}

		} catch (SQLException e) {
			Log.e("Exception", "SQL exception");
			e.printStackTrace();
			mActivityLogsHash = null;
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "IndexOutOfBoundsException");
			e.printStackTrace();
			mActivityLogsHash = null;
		} catch (Exception e) {
			Log.e("Exception ", "Some exception");
			e.printStackTrace();
			mActivityLogsHash = null;
		} finally {
			cBabyNames.close();
			cActivityLogs.close();
			close();
		}
		
		return mActivityLogsHash;
	}

	/**
	 * Prints each baby name with its list of entries, skipping names whose value is null. Both
	 * baby's-first and activity-log readers use it.
	 */
	private void printActivityLogs(HashMap<String, ArrayList<ActivityLogData>> hm) {
		System.out
		.println("============ Printing data from DB ============");
		Set s = hm.keySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			if (hm.get(key) != null){
				System.out.println(key + " == > " + hm.get(key).toString() );
			}
		}
		System.out
		.println("============ Printing data from DB ============");
	}
/*** END Activity Logs **/ 
	
	/**
	 * @param baby_id
	 * @param month_tracker
	 * @param baby_height
	 * @param baby_weight
	 * @param date_time
	 * @return
	 */
	public long addBabyTrackerInformations(long baby_id, int month_tracker,
		long baby_height, long baby_weight, String date_time) {
	
	// Stores height and weight given as longs into TEXT columns, so 52 is saved as "52". Later
	// readers get them back as strings. The age column is not set. Returns the new id, or -2 on a
	// caught constraint exception.
	try {
		open();
		// create values to insert
		ContentValues initialValues = new ContentValues();
		initialValues.put(BABY_ID, baby_id);
		initialValues.put(MONTH_TRACKER, month_tracker);
		initialValues.put(BABY_HEIGHT, baby_height);
		initialValues.put(BABY_WEIGHT, baby_weight);
		initialValues.put(DATE_TIME_ENTERED, date_time);

		mRetRowId =  db.insert(BABY_TRACKER_TABLE, null, initialValues);
	} catch (SQLiteConstraintException e) {
		mRetRowId = -2;
		e.printStackTrace();
		Log.d("Exception", "SQL exception");
	} catch (SQLException e) {
		e.printStackTrace();
		Log.d("Exception", "SQL exception");
	} catch (Exception e) {
		e.printStackTrace();
		Log.d("Exception ", "Some exception");
	} finally {
		Log.d(TAG, "addAppointments Response" + mRetRowId);
		close();
	}
	return mRetRowId;
	}
	
	boolean isFirstTime() {
		// Always returns false. No state is consulted.
		return false;
	}
	
	/*** END Baby Info Temp**/
	
	/*** BEGIN Diaperbag Checklist **/

	/**
	 * Adds checklist item.
	 * @param status
	 * @param title
	 * @param descriptions
	 * @param isEditable
	 * @return
	 */
	
	public long addDiaperChecklistItem(int status, String title,
			String descriptions, int isEditable) {

		// create values to insert
		ContentValues initialValues = new ContentValues();
		// Doesn't open or close the database. db must already be open from open(), and the caller
		// closes it afterwards. Returns the new row id, or -1 from db.insert when the insert
		// fails.
		initialValues.put(DIAPERBAG_CHECKLIST_STATUS, status);
		initialValues.put(DIAPERBAG_CHECKLIST_TITLE, title);
		initialValues.put(DIAPERBAG_CHECKLIST_DESCRIPTION, descriptions);
		initialValues.put(DIAPERBAG_CHECKLIST_ISEDITABLE, isEditable);

		return db.insert(DIAPERBAG_CHECKLIST_TABLE, null, initialValues);
	}
	
	/**
	 * @param rowId
	 * @return
	 */
	public boolean deleteDiaperChecklistItem(long rowId) {
		// rowId is a long, so the concatenated statement holds plain digits, for example "DELETE
		// FROM diaperbag_checklist WHERE _id = 12". The method returns true whether or not such a
		// row existed.
		String deleteQuery = "DELETE FROM "+DIAPERBAG_CHECKLIST_TABLE 
				+ " WHERE " + KEY_ROWID + " = " + rowId;
		db.execSQL(deleteQuery);
		return true;
	}
	
	/**
	 * Return cursor
	 * 
	 * @return
	 */
	public Cursor getAllDiaperChecklistItems() {
		// _id is autoincrement, so ascending order lists items in the order they were added.
		String orderBy = KEY_ROWID + " ASC"; 
		return db.query(DIAPERBAG_CHECKLIST_TABLE, new String[] {
				KEY_ROWID,
				DIAPERBAG_CHECKLIST_STATUS,
				DIAPERBAG_CHECKLIST_TITLE,
				DIAPERBAG_CHECKLIST_DESCRIPTION,
				DIAPERBAG_CHECKLIST_ISEDITABLE
		}, null, null, null,
                null, orderBy);
	}
	
	/**
	 * Return Total Checklist items
	 * @return
	 */
	public int getDiaperChecklistCount() {
		// Counts rows by fetching all of them and reading the cursor's count. It needs db to be
		// open already.
		Cursor cur = db.rawQuery("Select * from " + DIAPERBAG_CHECKLIST_TABLE, null);
		int x = cur.getCount();
		cur.close();
		return x;
	}
	
	/**
	 * Modifies diaperbag checklist item.
	 * 
	 * @param rowId
	 * @param status
	 * @param title
	 * @param description
	 * @return
	 */
	public boolean updateDiaperChecklistItem(long rowId, int status, String title,
			String description) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(DIAPERBAG_CHECKLIST_STATUS, status);
		initialValues.put(DIAPERBAG_CHECKLIST_TITLE, title);
		initialValues.put(DIAPERBAG_CHECKLIST_DESCRIPTION, description);

		// The row is chosen by concatenating the numeric id into the clause. The method returns
		// true whatever number of rows update reports.
		db.update(DIAPERBAG_CHECKLIST_TABLE, initialValues, KEY_ROWID + "=" + rowId, null);

		return true;
	}
	
/*** END Diaperbag Checklist **/
	
	/*** BEGIN Photos **/
	/**
	 * @param image_uri
	 * @param aTimeStamp
	 * @param aComments
	 * @return
	 */
	
	public long addPhotoAlbumSDCardImageURI(String image_uri, String aTimeStamp, String aComments) {
		
		// Inserts a photo URI with its timestamp and comment and returns the new id. Constraint
		// failures are not caught separately, so there is no -2 result here.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(SD_CARD_IMAGE_URI, image_uri);
			initialValues.put(TIMESTAMP, aTimeStamp);
			initialValues.put(COMMENTS, aComments);
			
			mRetRowId =  db.insert(PHOTOALBUMS_IMAGES_URI_TABLE, null, initialValues);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addPhotoAlbumSDCardImageURI Url" + mRetRowId + "," + image_uri);
			close();
		}
		return mRetRowId;
	}

	/**
	 * @return
	 */
	public ArrayList<String> getPhotoAlbumImageURIs() {
		// Each entry joins the URI and comment with ";;". For example img1.jpg with the comment
		// First smile gives "img1.jpg;;First smile", and a null comment gives the text "null".
		// Rows come newest first by comparing timestamp text, so timestamps need a fixed-width
		// format for that order to match time order.
		Cursor mCursor = null;
		ArrayList<String> uriList = new ArrayList<String>();
		try {
			open();		
			
			mCursor = db.rawQuery("SELECT * FROM  " + PHOTOALBUMS_IMAGES_URI_TABLE
					+ " ORDER BY " + TIMESTAMP + " DESC", null);
			
			if (mCursor != null) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					String mURL = mCursor
							.getString(mCursor.getColumnIndex(SD_CARD_IMAGE_URI));
					String mComments = mCursor
							.getString(mCursor.getColumnIndex(COMMENTS));
					// Callers split on ";;", so a URI or comment containing that sequence would
					// split in the wrong place.
					uriList.add(mURL + ";;" + mComments);
					mCursor.moveToNext();
					Log.d(TAG, "getPhotoAlbumImageURIs URL Value:" + mURL);
				}
				return uriList;
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			mCursor.close();
			close();
		}
		return uriList;
	}
	
	/**
	 * @param oldURI
	 * @param newComment
	 * @return
	 */
	public boolean updatePhotoAlbumURI(String oldURI, String newComment) {
		// Rows are matched by URI, not _id, so every row stored with the same URI gets the new
		// comment. Returns true even when no row matched; the row count is left in res.
		boolean result = true; 
		try {
			open();
			
			ContentValues initialValues = new ContentValues();
			initialValues.put(COMMENTS, newComment);
			
			String whereClause = SD_CARD_IMAGE_URI + "=?";
			
			String[] whereArgs = { oldURI };
			
			res = db.update(PHOTOALBUMS_IMAGES_URI_TABLE, initialValues, whereClause,
					whereArgs);
			
			Log.d(TAG, "Res " + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * @param aURI
	 * @return
	 */
	public boolean deletePhotoAlbumURI(String aURI) {
		// Deletes every photo album row whose URI equals aURI, which can be more than one. Returns
		// false only on an exception.
		boolean result = true;
		try {
			open();			
			String whereClause = SD_CARD_IMAGE_URI + "=?";
			String[] whereArgs = { aURI };
			Log.d(TAG, "URI" + aURI);
			res = db.delete(PHOTOALBUMS_IMAGES_URI_TABLE, whereClause, whereArgs);
			Log.d(TAG, "deletePhotoAlbumURI Response " + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * @param image_uri
	 * @param aTimeStamp
	 * @return
	 */
	public long addBabyBumpSDCardImageURI(String image_uri, String aTimeStamp) {
		
		// Inserts a baby bump image URI with its timestamp and returns the new row id.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(SD_CARD_IMAGE_URI, image_uri);
			initialValues.put(TIMESTAMP, aTimeStamp);
				
			
			mRetRowId =  db.insert(BABY_BUMP_IMAGES_URI_TABLE, null, initialValues);
			System.out.println("Image added: " + image_uri);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addBabyBumpSDCardImageURI Url" + mRetRowId + "," + image_uri);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @return
	 */
	public ArrayList<String> getBabyBumpImageURIs() {
		// Returns "timestamp_uri" strings in table order, since there is no ORDER BY. For example,
		// timestamp t1 and img.jpg give "t1_img.jpg". An empty table gives an empty list.
		Cursor mCursor = null;
		ArrayList<String> uriList = new ArrayList<String>();
		try {
			open();		
			
			mCursor = db.rawQuery("SELECT * FROM  " + BABY_BUMP_IMAGES_URI_TABLE, null);
			
			if (mCursor != null) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					String mURL = mCursor
							.getString(mCursor.getColumnIndex(SD_CARD_IMAGE_URI));
					
					String mTimestamp = mCursor
							.getString(mCursor.getColumnIndex(TIMESTAMP));
					
					uriList.add(mTimestamp + "_" + mURL);
					mCursor.moveToNext();
					Log.d(TAG, "getBabyBumpImageURIs URL Value:" + mURL);
				}
				return uriList;
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			mCursor.close();
			close();
		}
		return uriList;
	}
	
	/**
	 * @param aURI
	 * @return
	 */
	public boolean deleteBabyBumpURI(String aURI) {
		// Deletes every baby bump row whose URI equals aURI. Returns false only when an exception
		// was thrown.
		boolean result = true;
		try {
			open();			
			String whereClause = SD_CARD_IMAGE_URI + "=?";
			String[] whereArgs = { aURI };
			Log.d(TAG, "URI" + aURI);
			res = db.delete(BABY_BUMP_IMAGES_URI_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteBabyBumpURI Response " + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	/*** END Photos **/
	
	/*** BEGIN Due date **/
	public boolean deleteDuedate() {
		// Clears the whole due date table. result becomes true only after the delete returns, so
		// any exception leaves it false.
		boolean result = false;
		try {
			open();
			res = db.delete(DUEDATETABLE, null, null);
			result = true ;
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false ;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false ;
		} finally {
			close();
		}
		return result;
	}
	
	/**
	 * Appends a due date row without clearing older ones. Callers that want a single stored date
	 * call deleteDuedate first.
	 */
	public long addDuedate(String aDueDate) {
		
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(DUEDATETIME, aDueDate);
			
			mRetRowId =  db.insert(DUEDATETABLE, null, initialValues);
		} catch (SQLiteConstraintException e) {
			mRetRowId = -2;
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * Returns the due date from the last row the cursor visits, or "" when the table is empty or
	 * the read fails. With several rows, only the last one is returned.
	 */
	public String getDuedate() {
		Cursor cBabyInformations = null;
		String mdueDate = "";
		try {
			open();
			cBabyInformations = db
					.rawQuery("SELECT * FROM  " + DUEDATETABLE, null);
			
			
			if (cBabyInformations != null) {
				cBabyInformations.moveToFirst();
				
				while (!cBabyInformations.isAfterLast()) {
					mdueDate = cBabyInformations.getString(cBabyInformations
							.getColumnIndex(DUEDATETIME));
                    cBabyInformations.moveToNext();
					
				}
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			cBabyInformations.close();
			close();
		}
		return mdueDate;
	}
	/*** END Due date **/
	
	/*** For Maternity Contractions **/
	public long addContractionInfo(String aDateStr, long duration, String type,
			long aTimeInMillis) {
		// Stores the duration and millisecond time as text in TEXT columns. getContractionsInfo
		// sorts that text as strings. For example, descending order puts "99" before "100", so the
		// sort matches numeric order only while all values have the same number of digits.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(CONTRACTION_DURATION, duration);

			initialValues.put(CONTRACTION_TYPE, type);
			initialValues.put(CONTRACTION_DATE, aDateStr);
			initialValues.put(CURRENTTIME_MILLIS, aTimeInMillis);

			Log.d(TAG, "addContractionInfo" + aDateStr + duration + type + ","
					+ aTimeInMillis + aTimeInMillis);
			mRetRowId =  db.insert(CONTRACTIONSINFO_TABLE, null,
					initialValues);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}

	/**
	 * @return
	 */
	public ArrayList<ContractionInfo> getContractionsInfo() {
		// Builds ContractionInfo objects newest first by the millisecond column, passing every
		// field as a string. Returns an empty list for an empty table.
		Cursor mCursor = null;
		ArrayList<ContractionInfo> mContractionsInfoList = new ArrayList<ContractionInfo>();
		try {
			open();		
			
			mCursor = db.rawQuery("SELECT * FROM  " + CONTRACTIONSINFO_TABLE
					+ " ORDER BY " + CURRENTTIME_MILLIS + " DESC", null);
			
			if (mCursor != null) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					String id = mCursor
							.getString(mCursor.getColumnIndex(KEY_ROWID));
					String duration = mCursor
							.getString(mCursor.getColumnIndex(CONTRACTION_DURATION));
					String type = mCursor
							.getString(mCursor.getColumnIndex(CONTRACTION_TYPE));
					String date = mCursor
							.getString(mCursor.getColumnIndex(CONTRACTION_DATE));
					String date_millis = mCursor
							.getString(mCursor.getColumnIndex(CURRENTTIME_MILLIS));
					Log.d(TAG, "getContractionsInfo()" + id + "," + duration + ","
							+ type + "," + date + "," + date_millis);
					// The constructor receives the id, duration, type, date and millis strings in
					// that order, exactly as read from the row.
					ContractionInfo mContractionInfo = new ContractionInfo(
							id, duration, type, date, date_millis);
					mContractionsInfoList.add(mContractionInfo);
					mCursor.moveToNext();
					
					Log.d(TAG, "getContractionsInfo :" + mContractionInfo);
				}
				return mContractionsInfoList;
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			mCursor.close();
			close();
		}
		return mContractionsInfoList;
	}
	
	/**
	 * @param aRowId
	 * @return
	 */
	public boolean deleteContractionInfo(String aRowId) {
		// Deletes a contraction by its _id string, bound as an argument. Returns false only when
		// an exception was thrown.
		boolean result = true;
		try {
			open();
			String whereClause = "_id=?";
			String[] whereArgs = { aRowId };
			
			Log.d(TAG, "ROW_ID" + aRowId);
			
			res = db.delete(CONTRACTIONSINFO_TABLE, whereClause, whereArgs);
			Log.d(TAG, "deleteContractionInfo Response " + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}

/*** END For Maternity Contractions **/

	/*** For Lulalibes **/
	/**
	 * @param songname
	 * @param desc
	 * @param path
	 * @param isDefault 
	 * @return
	 */
	public long addLullaby(String songname, String desc, String path, String isDefault) {
	
		// Adds a lullaby with its name, description, path and default flag, all as text, and
		// returns the new row id.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(LULLABIES_SONG, songname);
			initialValues.put(LULLABIES_DESC, desc);
			initialValues.put(LULLABIES_PATH, path);
			initialValues.put(IS_DEFAULT_LULLABIES, isDefault);
	
			Log.d(TAG, "addLullaby" + songname + path + desc + ",");
			mRetRowId =  db.insert(LULLABIES_SONGS_TABLE, null, initialValues);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	
	/**
	 * @return
	 */
	public ArrayList<LullabyItem> getLullabiesInfo() {
		// Reads every lullaby, both seeded and added, into LullabyItem objects in table order,
		// including each row's id for deleteLullabySong. Returns an empty list for an empty table.
		Cursor mCursor = null;
		ArrayList<LullabyItem> mLullabySongsList = new ArrayList<LullabyItem>();
		try {
			open();		
			

			mCursor = db.rawQuery("SELECT * FROM  " + 	LULLABIES_SONGS_TABLE, null);
					
			
			if (mCursor != null) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					String id = mCursor
							.getString(mCursor.getColumnIndex(KEY_ROWID));
					String title = mCursor
							.getString(mCursor.getColumnIndex(LULLABIES_SONG));
					String desc = mCursor
							.getString(mCursor.getColumnIndex(LULLABIES_DESC));
					String path = mCursor
							.getString(mCursor.getColumnIndex(LULLABIES_PATH));
					String isDefault = mCursor
							.getString(mCursor.getColumnIndex(IS_DEFAULT_LULLABIES));
					Log.d(TAG, "getLullabiesInfo()," + title + ","
							+ desc
							+ "," + path);
					
					LullabyItem mLullabyInfo = new LullabyItem();
					mLullabyInfo.setSongId(id);
					mLullabyInfo.setSongName(title);
					mLullabyInfo.setSongDesc(desc);
					mLullabyInfo.setSongPath(path);
					mLullabyInfo.setIsDefault(isDefault);
					mLullabySongsList.add(mLullabyInfo);
					mCursor.moveToNext();
					
					Log.d(TAG, "getContractionsInfo :" + mLullabyInfo);
				}
				return mLullabySongsList;
			}
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
		} finally {
			mCursor.close();
			close();
		}
		return mLullabySongsList;
	}
	/**
	 * @param aRowId
	 * @return
	 */
	public boolean deleteLullabySong(String aRowId) {
	// Deletes one lullaby by _id, whether it was seeded from the raw file or added later.
	boolean result = true;
	try {
		open();
		String whereClause = "_id=?";
		String[] whereArgs = { aRowId };
		
		Log.d(TAG, "ROW_ID" + aRowId);
		
		res = db.delete(LULLABIES_SONGS_TABLE, whereClause, whereArgs);
		Log.d(TAG, "deleteContractionInfo Response " + res);
	} catch (SQLException e) {
		Log.d("Exception", "SQL exception");
		e.printStackTrace();
		result = false;
	} catch (Exception e) {
		Log.d("Exception ", "Some exception");
		e.printStackTrace();
		result = false;
	} finally {
		close();
	}
	return result;
}
/*** END Lulalibes **/
	/*** For Route **/
	/**
	 * @param routename
	 * @param distance
	 */
	public void insertRoute(String routename, String distance) {
		// The values are bound as arguments, so a route name containing quotes is stored as
		// written. There is no try block, so an SQLException from this insert reaches the caller.
		this.open();
		db.execSQL("INSERT INTO " + ROUTE_TABLE_NAME + " (routename, distance) VALUES " + 
		"(?,?);", new Object[] { routename, distance });
		this.close();
	}
	
	/**
	 * Deletes all stored routes
	 */
	public void deleteRoute() {
		this.open();
		// Removes every route, since the table has no key to pick single rows.
		db.execSQL("DELETE FROM " + ROUTE_TABLE_NAME + " ;");
		this.close();
	}

	/**
	 * @return
	 */
	public ArrayList<String> getAllRoutes() {
		// Returns every route name in the order the query yields them. An empty table gives an
		// empty list.
		ArrayList<String> routes = new ArrayList<String>();
		try {
			this.open();
			Cursor c = db.query(ROUTE_TABLE_NAME, new String[] { "routename" }, null, null,
					null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			if (c != null) {
				for (int i = 0; i < numRows; ++i) {
					routes.add(c.getString(0));
					c.moveToNext();
				}
			}
			c.close();
		} catch (SQLException e) {
			Log.e("DBDroid", e.toString());
		} finally {
			this.close();
		}
		return routes;
	}

	/**
	 * @return
	 */
	public ArrayList<String> getdistance() {
		// Returns the distance column in query order. Neither this query nor getAllRoutes has an
		// ORDER BY, so pairing index i of the two lists assumes both scans return rows in the same
		// order.
		ArrayList<String> distance = new ArrayList<String>();
		try {
			this.open();
			Cursor c = db.query(ROUTE_TABLE_NAME, new String[] { "distance" }, null, null,
					null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			if (c != null) {
				for (int i = 0; i < numRows; ++i) {
					distance.add(c.getString(0));
					c.moveToNext();
				}
			}
			c.close();
		} catch (SQLException e) {
			Log.e("DBDroid", e.toString());
		} finally {
			this.close();
		}
		return distance;
	}
	/*** END Route **/
	
	/*** BEGIN Appointment **/
	/**
	 * @param ev
	 * @return
	 */
	public long addAppointment(Event ev) {
		
		// Copies every stored field from the Event into one appointment row and returns the new
		// id. A failed insert returns -1 from db.insert.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(DOCTOR_NAME, ev.getmDocName());
			initialValues.put(HOSPITAL_NAME, ev.getmHospital());
			initialValues.put(MONTH, ev.getmMonth());
			initialValues.put(YEAR, ev.getmYear());
			initialValues.put(DAY, ev.getmDayOfMonth());
			initialValues.put(HOURS, ev.getmHour());
			initialValues.put(MINUTES, ev.getmMinute());
			initialValues.put(SECONDS, ev.getmSecond());
			initialValues.put(REMINDER_POS, ev.getmRemPos());
			initialValues.put(NOTES, ev.getmNotes());			
			
			mRetRowId =  db.insert(APPOINTMENT_TABLE, null, initialValues);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "addAppointments Response" + mRetRowId);
			close();
		}
		return mRetRowId;
	}
	/**
	 * @param ev
	 * @return
	 */
	public boolean updateAppointment(Event ev) {

		// The row is chosen by the Event's own database id. The Event must come from
		// getEventDetails or carry the id returned by addAppointment.
		try {
			open();
			// create values to insert
			ContentValues initialValues = new ContentValues();
			initialValues.put(DOCTOR_NAME, ev.getmDocName());
			initialValues.put(HOSPITAL_NAME, ev.getmHospital());
			initialValues.put(MONTH, ev.getmMonth());
			initialValues.put(YEAR, ev.getmYear());
			initialValues.put(DAY, ev.getmDayOfMonth());
			initialValues.put(HOURS, ev.getmHour());
			initialValues.put(MINUTES, ev.getmMinute());
			initialValues.put(SECONDS, ev.getmSecond());
			initialValues.put(REMINDER_POS, ev.getmRemPos());
			initialValues.put(NOTES, ev.getmNotes());
			
			String row_Id = Integer.toString(ev.getmDBRowId());
			String whereClause = "_id=?";
	
			String[] whereArgs = { row_Id };
			System.out.println(initialValues.toString());
			System.out.println("row id ="+ row_Id);
			res = db.update(APPOINTMENT_TABLE, initialValues, whereClause, whereArgs);

		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("Exception", "SQL exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception ", "Some exception");
		} finally {
			Log.d(TAG, "update Appointments Response" + res);
			// True is recorded only when the update touched at least one row.
			if (res > 0) {
				mTransactionResult = true;
			}
			close();
		}
		return mTransactionResult;
	}
	/**
	 * @param aRowId
	 * @return
	 */
	public boolean deleteAppointment(int aRowId) {
		// Deletes one appointment by its int _id. Returns false only when an exception was thrown.
		boolean result = true;
		String row_ID = Integer.toString(aRowId);
		try {
			open();
			String whereClause = "_id=?";
			String[] whereArgs = { row_ID };
			res = db.delete(APPOINTMENT_TABLE, whereClause, whereArgs);
			Log.d(TAG, "Inside deleteAppointment rows" + res);
		} catch (SQLException e) {
			Log.d("Exception", "SQL exception");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			Log.d("Exception ", "Some exception");
			e.printStackTrace();
			result = false;
		} finally {
			close();
		}
		return result;
	}
	/**
	 * @return
	 */
	public Map<String, List<Event>> getEventDetails() {
		// Groups every appointment under the string from Event.getKey, appending events in
		// table-scan order. For example, rows whose events give the keys k1, k1 and k2 produce k1
		// with the first two events and k2 with the third. Any failure replaces the map with null.
		Cursor cAppointment = null;
		Map<String, List<Event>> apptHash = new HashMap<String, List<Event>>();
		
		try {
			
			open();
			cAppointment = db.rawQuery("SELECT * FROM  " + APPOINTMENT_TABLE, null);
			List<Event> eventList;
			Event mEvent;
			if (cAppointment != null) {
				Log.d(TAG, "Cursor Count" + cAppointment.getCount());
				cAppointment.moveToFirst();
				while (!cAppointment.isAfterLast()) {
					int month = cAppointment
							.getInt(cAppointment.getColumnIndex(MONTH));

					int day = cAppointment.getInt(cAppointment
							.getColumnIndex(DAY));

					int year = cAppointment.getInt(cAppointment
							.getColumnIndex(YEAR));
					
					int row_Id = cAppointment
							.getInt(cAppointment.getColumnIndex(KEY_ROWID));

					String doctorName = cAppointment.getString(cAppointment
							.getColumnIndex(DOCTOR_NAME));

					String hospitalName = cAppointment.getString(cAppointment
							.getColumnIndex(HOSPITAL_NAME));

					int hour = cAppointment.getInt(cAppointment
							.getColumnIndex(HOURS));

					int minutes = cAppointment.getInt(cAppointment
							.getColumnIndex(MINUTES));

					int seconds = cAppointment.getInt(cAppointment
							.getColumnIndex(SECONDS));
					
					int reminderpos = cAppointment.getInt(cAppointment
							.getColumnIndex(REMINDER_POS));

					String notes = cAppointment.getString(cAppointment
							.getColumnIndex(NOTES));
					

					// The Event is built from every column, including its row id, so the events
					// returned can be passed to updateAppointment.
					mEvent = new Event(row_Id, doctorName, year, month, day, hour,
							minutes, seconds, hospitalName, reminderpos, notes);
					
					String mdate = mEvent.getKey();
					
					Log.d(TAG, "DateList & Date " + mdate);
					
					if (!apptHash.containsKey(mdate)) {
						eventList = new ArrayList<Event>();
					} else {
						eventList = apptHash.get(mdate);
					}
					
					Log.d(TAG, "Matching Occured");
					
					eventList.add(mEvent);
					
					// For a key already present this puts back the same list. For a new key it is
					// what adds the list to the map.
					apptHash.put(mdate, eventList);
					
					
					cAppointment.moveToNext();
				}
			}
		} catch (SQLException e) {
			Log.e("Exception", "SQL exception");
			e.printStackTrace();
			apptHash = null;
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "IndexOutOfBoundsException");
			e.printStackTrace();
			apptHash = null;
		} catch (Exception e) {
			Log.e("Exception ", "Some exception");
			e.printStackTrace();
			apptHash = null;
		} finally {
			cAppointment.close();
			close();
		}
		System.out
		.println("=================S Fetched daat from Db===============");
		printEvents(apptHash);
		System.out
		.println("=================E Fetched daat from Db===============");
		
		return apptHash;
	}
	
	/**
	 * Prints each event list in the map. It only reads the map.
	 */
	private void printEvents(Map<String, List<Event>> hm) {
		Set set = hm.entrySet();
	    Iterator iterator = set.iterator();
	    while (iterator.hasNext()) {
	      Map.Entry map = (Map.Entry) iterator.next();
	      System.out.println(hm.get(map.getKey()).toString());
	    }

	}
	/*** END Appointment **/
	
	/*** BEGIN Emergency **/
	public long addEmergencyContact(String name,String relationship, String number) {
        // Doesn't open or close the database, so db must already be open. Returns the new row id,
        // or -1 if an argument is null, since every column is NOT NULL.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_RELATIONSHIP, relationship);
        initialValues.put(KEY_NUMBER, number);
        return db.insert(TABLE_EMERGENCY_CONTACT, null, initialValues);
    }

    public boolean deleteEmergencyContact(long rowId) {
    	// The long id is concatenated into the statement. The method returns true even when no row
    	// had that id.
    	String deleteQuery = "DELETE FROM "+TABLE_EMERGENCY_CONTACT +" WHERE " + KEY_ROWID + " = " + rowId;
		db.execSQL(deleteQuery);
		return true;
    }
    
    public Cursor getAllEmergencyContacts() {
    	// Highest _id first, which with autoincrement keys means the newest contact first.
    	String orderBy = KEY_ROWID + " DESC";
		return db.query(TABLE_EMERGENCY_CONTACT, new String[] {KEY_ROWID, KEY_NAME,
				KEY_RELATIONSHIP, KEY_NUMBER}, null, null, null, null, orderBy);
	}

	public int getEmergencyContactCount() {
		// Counts by fetching every row. The cursor is closed before returning, and db must already
		// be open.
		Cursor cur = db.rawQuery("Select * from " + TABLE_EMERGENCY_CONTACT, null);
		int x  = cur.getCount();
		cur.close();

		return x;
	}
    
    public boolean updateEmergencyContact(long rowId, String name,
                                          String relationship, String number) {
        // Rewrites the name, relationship and number of the contact with this row id and always
        // returns true.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_RELATIONSHIP, relationship);
        initialValues.put(KEY_NUMBER, number);

        db.update(TABLE_EMERGENCY_CONTACT, initialValues, KEY_ROWID + "=" + rowId, null);

        return true;
    }
    /*** END Emergency **/
    
    /*** BEGIN Important Contact ***/
    public long addImportantContact(String name,String relationship, String number) {
        // Like addEmergencyContact, but writes to the important contact table. It needs db open
        // and returns the new row id or -1.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_RELATIONSHIP, relationship);
        initialValues.put(KEY_NUMBER, number);
        return db.insert(TABLE_IMPORTANT_CONTACT, null, initialValues);
    }

    public boolean deleteImportantContact(long rowId) {
    	// Returns true whether or not the row existed.
    	String deleteQuery = "DELETE FROM "+TABLE_IMPORTANT_CONTACT +" WHERE " + KEY_ROWID + " = " + rowId;
		db.execSQL(deleteQuery);
		return true;
    }
    
    public Cursor getAllImportantContacts() {
    	String orderBy = KEY_ROWID + " DESC";
		// Newest first by descending _id, with id, name, relationship and number at indexes 0 to
		// 3.
		return db.query(TABLE_IMPORTANT_CONTACT, new String[] {KEY_ROWID, KEY_NAME,
				KEY_RELATIONSHIP, KEY_NUMBER}, null, null, null, null, orderBy);
	}
    
    public boolean updateImportantContact(long rowId, String name,
            String relationship, String number) {
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_NAME, name);
    	initialValues.put(KEY_RELATIONSHIP, relationship);
    	initialValues.put(KEY_NUMBER, number);
    	
    	// Always returns true. The number of rows update changed is not checked.
    	db.update(TABLE_IMPORTANT_CONTACT, initialValues, KEY_ROWID + "=" + rowId, null);
    	
    	return true;
    }
    
    public int getImportantContactCount() {
		// Counts all important contacts. The cursor is closed before the count is returned.
		Cursor cur = db.rawQuery("Select * from " + TABLE_IMPORTANT_CONTACT, null);
		int x  = cur.getCount();
		cur.close();

		return x;
	}
    /*** END Important Contact ***/
    
    /*** BEGIN PhysicianContact **/
    
    public long addPhysicianContact(String name,String speciality, String address, String number) {
        // Inserts a physician with all four fields required. db must already be open.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_SPECIALITY, speciality);
        initialValues.put(KEY_ADDRESS, address);
        initialValues.put(KEY_NUMBER, number);
        return db.insert(TABLE_PHYSICIAN_CONTACT, null, initialValues);
    }

    public boolean deletePhysicianContact(long rowId) {
    	// Deletes by the numeric id concatenated into the statement and returns true whatever
    	// happened to the row.
    	String deleteQuery = "DELETE FROM "+TABLE_PHYSICIAN_CONTACT +" WHERE " + KEY_ROWID + " = " + rowId;
		db.execSQL(deleteQuery);
		return true;
    }
    
    public Cursor getAllPhysicianContacts() {
    	String orderBy = KEY_ROWID + " DESC";
		// Newest first, with id, name, speciality, address and number at indexes 0 to 4.
		return db.query(TABLE_PHYSICIAN_CONTACT, new String[] {KEY_ROWID, KEY_NAME,
				KEY_SPECIALITY, KEY_ADDRESS, KEY_NUMBER}, null, null, null, null, orderBy);
	}

	public int getPhysicianContactCount() {
		// Counts physicians by fetching every row. It needs an open db.
		Cursor cur = db.rawQuery("Select * from " + TABLE_PHYSICIAN_CONTACT, null);
		int x  = cur.getCount();
		cur.close();

		return x;
	}
    
    public boolean updatePhysicianContact(long rowId, String name,
                                          String speciality, String address, String number) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_SPECIALITY, speciality);
        initialValues.put(KEY_ADDRESS, address);
        initialValues.put(KEY_NUMBER, number);

        // Rewrites all four physician fields of one row. The result is always true.
        db.update(TABLE_PHYSICIAN_CONTACT, initialValues, KEY_ROWID + "=" + rowId, null);

        return true;
    }
    /*** END PhysicianContact **/
    
    /*** BEGIN Medicines  ***/
    public long addMedicine(String name,String strength, String dosage, String datePrescribed, String doctorName, String comments) {
        // Inserts a medicine. All six text fields are NOT NULL, so a null argument makes db.insert
        // return -1. db must be open.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_STRENGTH, strength);
        initialValues.put(KEY_DOSAGE, dosage);
        initialValues.put(KEY_DATE_PRESCRIBED, datePrescribed);
        initialValues.put(KEY_DOCTOR_NAME, doctorName);
        initialValues.put(KEY_COMMENTS, comments);
        return db.insert(TABLE_MEDICINES, null, initialValues);
    }

    public boolean deleteMedicine(long rowId) {
    	// Removes one medicine by numeric id and returns true whether or not it existed.
    	String deleteQuery = "DELETE FROM "+TABLE_MEDICINES +" WHERE " + KEY_ROWID + " = " + rowId;
		db.execSQL(deleteQuery);
		return true;
    }
    
    public Cursor getAllMedicines() {
    	String orderBy = KEY_ROWID + " DESC";
		// Newest first, with id, name, strength, dosage, date prescribed, doctor and comments at
		// indexes 0 to 6.
		return db.query(TABLE_MEDICINES, new String[] {KEY_ROWID, KEY_NAME,
				KEY_STRENGTH, KEY_DOSAGE, KEY_DATE_PRESCRIBED, KEY_DOCTOR_NAME,KEY_COMMENTS}, null, null, null, null, orderBy);
	}
    
    public int getMedicineCount() {
		 // Counts medicines by fetching every row. The cursor is closed before returning.
		 Cursor cur = db.rawQuery("Select * from " + TABLE_MEDICINES, null);
		 int x  = cur.getCount();
		 cur.close();

		 return x;
	}
    
    public boolean updateMedicines(long rowId, String name,
            String strength, String dosage, String datePrescribed,String doctorName,String comments) {
    	
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_NAME, name);
    	initialValues.put(KEY_STRENGTH, strength);
    	initialValues.put(KEY_DOSAGE, dosage);
    	initialValues.put(KEY_DATE_PRESCRIBED, datePrescribed);
    	initialValues.put(KEY_DOCTOR_NAME, doctorName);
    	initialValues.put(KEY_COMMENTS, comments);
    	
    	// Rewrites every medicine field of one row chosen by concatenated id. It returns true
    	// regardless of the row count.
    	db.update(TABLE_MEDICINES, initialValues, KEY_ROWID + "=" + rowId, null);
    	return true;
    }
/*** END Medicines  ***/


/*** BEGIN Insurance number ***/
public long addInsuranceNumber(String provider,String memberId, String gropuNumber,String notes) {
    // The arguments go to provider, member id, group number and notes in that order. db must be
    // open, and a null value makes the insert return -1.
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_PROVIDER, provider);
    initialValues.put(KEY_MEMBER_ID, memberId);
    initialValues.put(KEY_GROUP_NUMBER, gropuNumber);
    initialValues.put(KEY_NOTES, notes);
    return db.insert(TABLE_INSURANCE_NUMBER, null, initialValues);
}


public boolean deleteInsuranceNumber(long rowId) {
	// Deletes one insurance entry by numeric id and always returns true.
	String deleteQuery = "DELETE FROM "+TABLE_INSURANCE_NUMBER +" WHERE " + KEY_ROWID + " = " + rowId;
	db.execSQL(deleteQuery);
	return true;
}

public Cursor getAllInsuranceNumbers() {
	String orderBy = KEY_ROWID + " DESC";
	// Newest first, with id, provider, member id, group number and notes at indexes 0 to 4.
	return db.query(TABLE_INSURANCE_NUMBER, new String[] {KEY_ROWID, KEY_PROVIDER,
			KEY_MEMBER_ID, KEY_GROUP_NUMBER,KEY_NOTES}, null, null, null, null, orderBy);
}

public int getInsuranceNumberCount() {
	// Counts insurance entries by fetching every row. It needs an open db.
	Cursor cur = db.rawQuery("Select * from " + TABLE_INSURANCE_NUMBER, null);
	int x  = cur.getCount();
	cur.close();

	return x;
}

public boolean updateInsuranceNumber(long rowId, String provider,
                                     String memberId, String groupNumber,String notes) {
	ContentValues initialValues = new ContentValues();
	initialValues.put(KEY_PROVIDER, provider);
	initialValues.put(KEY_MEMBER_ID, memberId);
	initialValues.put(KEY_GROUP_NUMBER, groupNumber);
	initialValues.put(KEY_NOTES, notes);

	// Rewrites all four insurance fields of one row and returns true without checking the count.
	db.update(TABLE_INSURANCE_NUMBER, initialValues, KEY_ROWID + "=" + rowId, null);

	return true;
}
/*** END  Insurance number **/


/*** BEGIN Allergies ***/
public long addAllergy(String allergic_too, String symptoms,String remedies) {
    // Inserts an allergy with what it is to, its symptoms and its remedies. db must be open, and
    // each value must be non-null.
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_ALLERGIC_TO, allergic_too);
    initialValues.put(KEY_SYMPTOMS, symptoms);
    initialValues.put(KEY_REMEDIES, remedies);
    return db.insert(TABLE_ALLERGIES, null, initialValues);
}


public boolean deleteAllergy(long rowId) {
	// Removes one allergy by numeric id. The result is true whether or not the row existed.
	String deleteQuery = "DELETE FROM "+TABLE_ALLERGIES +" WHERE " + KEY_ROWID + " = " + rowId;
	db.execSQL(deleteQuery);
	return true;
}

public Cursor getAllAllergies() {
	String orderBy = KEY_ROWID + " DESC";
	// Newest first, with id, allergen, symptoms and remedies at indexes 0 to 3.
	return db.query(TABLE_ALLERGIES, new String[] {KEY_ROWID, KEY_ALLERGIC_TO,KEY_SYMPTOMS, KEY_REMEDIES}, null, null, null, null, orderBy);
}

public int getAllergyCount() {
	// Counts allergies by fetching every row.
	Cursor cur = db.rawQuery("Select * from " + TABLE_ALLERGIES, null);
	int x  = cur.getCount();
	cur.close();

	return x;
}

public boolean updateAllergy(long rowId, String allergic_too, String symptoms,String remedies) {
	ContentValues initialValues = new ContentValues();
	initialValues.put(KEY_ALLERGIC_TO, allergic_too);
	initialValues.put(KEY_SYMPTOMS, symptoms);
	initialValues.put(KEY_REMEDIES, remedies);
	// Rewrites the three allergy fields of one row. It returns true without checking the row
	// count.
	db.update(TABLE_ALLERGIES, initialValues, KEY_ROWID + "=" + rowId, null);
	return true;
}

/*** END Allergies ***/

/*** BEGIN My Medical History ***/
public long addMyMedicalHistory(String date,String event, String comment) {
    // Inserts a personal medical history event. db must be open, and the date, event and comment
    // must all be non-null.
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_DATE, date);
    initialValues.put(KEY_EVENT, event);
    initialValues.put(KEY_COMMENTS, comment);
    return db.insert(TABLE_MY_MEDICAL_HISTORY, null, initialValues);
}


public boolean deleteMyMedicalHistory(long rowId) {
	// Deletes one history entry by numeric id and always returns true.
	String deleteQuery = "DELETE FROM "+TABLE_MY_MEDICAL_HISTORY +" WHERE " + KEY_ROWID + " = " + rowId;
	db.execSQL(deleteQuery);
	return true;
}

public Cursor getAllMyMedicalHistory() {
	String orderBy = KEY_ROWID + " DESC";
	// Newest first, with id, date, event and comments at indexes 0 to 3.
	return db.query(TABLE_MY_MEDICAL_HISTORY, new String[] {KEY_ROWID, KEY_DATE, KEY_EVENT,KEY_COMMENTS}, null, null, null, null, orderBy);
}

public int getMyMedicalHistoryCount() {
	// Counts history entries by fetching every row.
	Cursor cur = db.rawQuery("Select * from " + TABLE_MY_MEDICAL_HISTORY, null);
	int x  = cur.getCount();
	cur.close();

	return x;
}

public boolean updateMyMedicalHistory(long rowId, String date, String event,String comment) {
	ContentValues initialValues = new ContentValues();
	initialValues.put(KEY_DATE, date);
	initialValues.put(KEY_EVENT, event);
	initialValues.put(KEY_COMMENTS, comment);
	// Rewrites date, event and comment for one row and returns true regardless of the count.
	db.update(TABLE_MY_MEDICAL_HISTORY, initialValues, KEY_ROWID + "=" + rowId, null);
	return true;
}

/*** END My Medical History ***/

/*** BEGIN FamilyMedicalHistory  ***/

public long addFamilyMedicalHistory(String familyMemberName,String relationship, String date, String eventDiagnosis,String comments) {
    // Inserts a family history entry with five required text fields. db must be open.
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_FAMILY_MEMBER_NAME, familyMemberName);
    initialValues.put(KEY_RELATIONSHIP, relationship);
    initialValues.put(KEY_DATE, date);
    initialValues.put(KEY_EVENT_DIAGNOSIS, eventDiagnosis);
    initialValues.put(KEY_COMMENTS, comments);
    return db.insert(TABLE_FAMILY_MEDICAL_HISTORY, null, initialValues);
}


public boolean deleteFamilyMedicalHistory(long rowId) {
	// Deletes one family history entry by numeric id. The result is always true.
	String deleteQuery = "DELETE FROM "+TABLE_FAMILY_MEDICAL_HISTORY +" WHERE " + KEY_ROWID + " = " + rowId;
	db.execSQL(deleteQuery);
	return true;
}

public Cursor getAllFamilyMedicalHistory() {
	String orderBy = KEY_ROWID + " DESC";
	// Newest first, with id, member name, relationship, date, diagnosis and comments at indexes 0
	// to 5.
	return db.query(TABLE_FAMILY_MEDICAL_HISTORY, new String[] {KEY_ROWID, KEY_FAMILY_MEMBER_NAME, KEY_RELATIONSHIP,KEY_DATE,KEY_EVENT_DIAGNOSIS,KEY_COMMENTS}, null, null, null, null, orderBy);
}

public int getFamilyMedicalHistoryCount() {
	// Counts family history entries by fetching every row.
	Cursor cur = db.rawQuery("Select * from " + TABLE_FAMILY_MEDICAL_HISTORY, null);
	int x  = cur.getCount();
	cur.close();

	return x;
}

public boolean updateFamilyMedicalHistory(long rowId, String familyMemberName,
                                          String relationship, String date,String eventDiagnosis,String comments) {
	ContentValues initialValues = new ContentValues();
	initialValues.put(KEY_FAMILY_MEMBER_NAME, familyMemberName);
	initialValues.put(KEY_RELATIONSHIP, relationship);
	initialValues.put(KEY_DATE, date);
	initialValues.put(KEY_EVENT_DIAGNOSIS, eventDiagnosis);
	initialValues.put(KEY_COMMENTS, comments);
	// Rewrites all five family history fields of one row and returns true without checking the
	// count.
	db.update(TABLE_FAMILY_MEDICAL_HISTORY, initialValues, KEY_ROWID + "=" + rowId, null);

	return true;
}
/*** END  FamilyMedicalHistory **/

/*** BEGIN Hospital Data **/

	/*** add hospital entry ***/
	public long addHospitalDataEntry (String hospitalSettings, String hospitalName){
		// Adds a hospital row. The table has no key, so repeated calls add rows that can only be
		// told apart by their content. db must be open.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CURRENT_HOSPITAL, hospitalSettings);
		initialValues.put(KEY_HOSPITAL_NAME, hospitalName);

		return db.insert(TABLE_HOSPITAL_DATA, null, initialValues);

	}

	/*** get hospital data ***/
	public Cursor getHospitalData(){

		// Returns current_hospital at index 0 and hospital_name at index 1, for all rows in table
		// order. db must be open.
		return db.query(TABLE_HOSPITAL_DATA, new String[] {KEY_CURRENT_HOSPITAL, KEY_HOSPITAL_NAME}, null, null, null, null, null);
	}

	/*** update hospital entry ***/
	public boolean updateHospitalDataEntry(String currentHospital, String hospitalName){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CURRENT_HOSPITAL, currentHospital);
		initialValues.put(KEY_HOSPITAL_NAME, hospitalName);

		// The null where clause updates every row in the table, so with several rows all of them
		// get the same values. The method returns true regardless.
		db.update(TABLE_HOSPITAL_DATA, initialValues, null, null);

		return true;

	}

	/*** get hospital name ***/
		public String getHospitalName(){

		// Reads hospital_name, column index 1 of getHospitalData, from every row and keeps the
		// last one. Returns "" when the table is empty. Any Throwable, such as the database not
		// being open, is swallowed, and the method returns whatever was read before it.
		Cursor cursor = null;
		String hospitalName = "";

		try{

			cursor = getHospitalData();
			if(cursor.getCount() > 0){
				if(cursor.moveToFirst()) {
				do {
					hospitalName = cursor.getString(1);
				} while (cursor.moveToNext());
				}

			}else {
				Log.d("no data", "in cursor");
			}
		}catch(Throwable e){

		}
		if(cursor != null) {
			cursor.close();
		}
		return hospitalName;

	}

/*** END  Hospital Data **/

	
}
