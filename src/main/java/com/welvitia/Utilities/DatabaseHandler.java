/*
 * Keeps the app's local SQLite data through SQLiteOpenHelper: onCreate builds the tables on first
 * open, onUpgrade drops a set of them and calls onCreate again, and the instance methods insert,
 * replace, read and clear rows. Writers open the writable database, fill a ContentValues, run one
 * insert, update or delete, and close the database. The replace-style methods delete every row of
 * their table before inserting, so the table holds just the newest value. Most readers return a
 * live Cursor for the caller to read and close, while the Check methods and the map and list
 * getters read rows themselves and return a boolean, map or list. Static helpers turn a password
 * into a salted PBKDF2 string and check a password against it, apart from any database call.
 */
package com.welvitia.Utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseHandler extends SQLiteOpenHelper
{
    /**
     * Raising this makes the next getWritableDatabase or getReadableDatabase call run onUpgrade
     * with the stored and new numbers; a value below the stored one makes the open fail, since
     * onDowngrade is not overridden.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * File name inside the app's private database directory; a different name opens a separate,
     * empty database.
     */
    private static final String DATABASE_NAME = "mytruckdriver";


    /**
     * Opens nothing yet: SQLiteOpenHelper creates or opens the file on the first
     * getWritableDatabase or getReadableDatabase call, running onCreate or onUpgrade then. The
     * null factory gives the default cursor type.
     */
    public DatabaseHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Runs when the database file is first created. Every statement uses IF NOT EXISTS, so
     * onUpgrade can call it again after dropping only some tables without failing on those still
     * there. Each table's INTEGER PRIMARY KEY Id is filled by SQLite when an insert leaves it out,
     * and every other column is TEXT, so numbers, flags and dates go in and come out as strings.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

        // userid has no unique constraint, so each addUserDetail call adds another row rather than
        // replacing the last; resetTables empties the table.
        String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS user ( Id INTEGER PRIMARY KEY, userid TEXT, name TEXT, mobile TEXT, email TEXT, password TEXT,image Text,fleetid TEXT, rc_number TEXT, is_approved TEXT, dl_front TEXT, dl_back TEXT)";
        db.execSQL(CREATE_USER_TABLE);

        // UpdateTripDetail matches rows on tripid, but nothing here makes it unique, so two
        // inserts with one tripid leave two rows that a single update rewrites together.
        String CREATE_TRIP_DETAIL_TABLE = "CREATE TABLE IF NOT EXISTS ontrip ( Id INTEGER PRIMARY KEY, tripid TEXT, userid TEXT, pickuppoint TEXT, droppoint TEXT, pickupaddress TEXT,dropaddress Text,totalkm TEXT, goodtype TEXT, paymenttype TEXT, paymentmode TEXT, pickupdate TEXT, orderstatus TEXT, tripstatus TEXT, totalamount TEXT, pickamount TEXT, dropamount TEXT, ownerId TEXT, sendermob TEXT, recivermob TEXT ,pickuplocality TEXT, droplocality TEXT, sendername TEXT, recivername TEXT, usermobile TEXT)";
        db.execSQL(CREATE_TRIP_DETAIL_TABLE);

        // Holds the value written by addUrlList and updateUrlList in gcmid; getGcm reads it back.
        String CREATE_GCM_TABLE = "CREATE TABLE IF NOT EXISTS gcmtoken ( Id INTEGER PRIMARY KEY, gcmid TEXT)";
        db.execSQL(CREATE_GCM_TABLE);

        // addcityList appends here while updatecityList empties the table first; getcity looks up
        // cityid by an exact cityname match.
        String CREATE_CITY_TABLE = "CREATE TABLE IF NOT EXISTS city ( Id INTEGER PRIMARY KEY, cityid TEXT, cityname TEXT)";
        db.execSQL(CREATE_CITY_TABLE);

        String CREATE_PAYMENTMETHOD_TABLE = "CREATE TABLE IF NOT EXISTS paymentmethod ( Id INTEGER PRIMARY KEY, cardno TEXT, cardtype TEXT, cardholdername TEXT, expiry TEXT, cvv TEXT)";
        db.execSQL(CREATE_PAYMENTMETHOD_TABLE);

        // CheckIsDriverAlreadyApprovInDBorNotSetting only tests whether any row exists, not what
        // isdriver holds.
        String CREATE_DRIVERAPPROVE_TABLE = "CREATE TABLE IF NOT EXISTS driverapprove ( Id INTEGER PRIMARY KEY, isdriver TEXT)";
        db.execSQL(CREATE_DRIVERAPPROVE_TABLE);

        // updatedriverstatus keeps one row here by clearing first, adddriverstatus appends, and
        // CheckIsDriverAlreadyInHometable tests for any row.
        String CREATE_DRIVERSTATUS_TABLE = "CREATE TABLE IF NOT EXISTS driverstatus ( Id INTEGER PRIMARY KEY, ischeck TEXT)";
        db.execSQL(CREATE_DRIVERSTATUS_TABLE);

        // Filled by Addlcno, read by getlcno and emptied by removeLicTable; the table is lcno and
        // its column licno, and queries use each name exactly.
        String CREATE_LICNO_TABLE = "CREATE TABLE IF NOT EXISTS lcno ( Id INTEGER PRIMARY KEY, licno TEXT)";
        db.execSQL(CREATE_LICNO_TABLE);

        // Table and its one data column share the name firbaseid, which Addfirbaseid and
        // getfirbaseid both use.
        String CREATE_FIRBASEID_TABLE = "CREATE TABLE IF NOT EXISTS firbaseid ( Id INTEGER PRIMARY KEY, firbaseid TEXT)";
        db.execSQL(CREATE_FIRBASEID_TABLE);

        // Whether any row exists here is what CheckIsOrderOrNot reports; removeordertabel empties
        // it together with ontrip.
        String CREATE_ORDERTABEL_TABLE = "CREATE TABLE IF NOT EXISTS ordertabel ( Id INTEGER PRIMARY KEY, order_id TEXT)";
        db.execSQL(CREATE_ORDERTABEL_TABLE);

        // Tables the getters and removers below read and clear
        String CREATE_HAPPINESS_TABLE = "CREATE TABLE IF NOT EXISTS happiness ( Id INTEGER PRIMARY KEY, feedback TEXT)";
        // getfeedback selects only the feedback column, so callers read it at index 0.
        db.execSQL(CREATE_HAPPINESS_TABLE);

        // getDetailsTest reads the first row's nine columns, getTestAns matches position as text,
        // and getallattempt lists attempt_answer from each row; marks and counts are strings that
        // callers must parse.
        String CREATE_TEST_TABLE = "CREATE TABLE IF NOT EXISTS testtable ( Id INTEGER PRIMARY KEY, questions TEXT, answers TEXT, attempt_answer TEXT, correct_marks TEXT, negative_marks TEXT, total_question TEXT, total_marks TEXT, attempt_question TEXT, position TEXT)";
        db.execSQL(CREATE_TEST_TABLE);

        // getsettingList returns these six columns in this order, so index 0 is sms and index 5 is
        // autorespond.
        String CREATE_SETTINGLIST_TABLE = "CREATE TABLE IF NOT EXISTS settinglist ( Id INTEGER PRIMARY KEY, sms TEXT, call TEXT, insurance TEXT, service TEXT, polution TEXT, autorespond TEXT)";
        db.execSQL(CREATE_SETTINGLIST_TABLE);

        // The three tables share one schema, so the name is concatenated into the statement, as
        // table names cannot be bound as ? parameters. getvideolist, getquizlist and
        // getcapsulelist each read detail, views and days from one of them.
        for (String table : new String[]{"videotable", "quiztable", "capusletable"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " ( Id INTEGER PRIMARY KEY, detail TEXT, views TEXT, days TEXT, examname TEXT, category TEXT)");
        }

        // getconceptlist and gettestnameD read english and hindi from these, filtered by examname
        // and category.
        for (String table : new String[]{"concepttable", "testnametable"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " ( Id INTEGER PRIMARY KEY, english TEXT, hindi TEXT, examname TEXT, category TEXT)");
        }

        // The extra parent column is the third filter that getchildconcept and getchildtest apply
        // after examname and category.
        for (String table : new String[]{"childConcept", "childTest"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " ( Id INTEGER PRIMARY KEY, test TEXT, attemp TEXT, examname TEXT, category TEXT, parent TEXT)");
        }

        // getpdflist matches examname, category and title together.
        String CREATE_PDFLIST_TABLE = "CREATE TABLE IF NOT EXISTS pdflist ( Id INTEGER PRIMARY KEY, pdfenglish TEXT, pdfhindi TEXT, examname TEXT, category TEXT, title TEXT)";
        db.execSQL(CREATE_PDFLIST_TABLE);

        // getstudyimage looks up image by examname.
        String CREATE_STUDYPACAKGES_TABLE = "CREATE TABLE IF NOT EXISTS studypacakges ( Id INTEGER PRIMARY KEY, image TEXT, examname TEXT)";
        db.execSQL(CREATE_STUDYPACAKGES_TABLE);

        // Read by getExamName as a cursor and by get_active_exam_name_list as a list of strings.
        String CREATE_EXAMLIST_TABLE = "CREATE TABLE IF NOT EXISTS examlist ( Id INTEGER PRIMARY KEY, examname TEXT)";
        db.execSQL(CREATE_EXAMLIST_TABLE);

        // CheckIsLanguageAlreadyInHometable tests this table for any row and removeLanguage
        // empties it.
        String CREATE_LANGUAGE_TABLE = "CREATE TABLE IF NOT EXISTS language ( Id INTEGER PRIMARY KEY, language TEXT)";
        db.execSQL(CREATE_LANGUAGE_TABLE);

        // removeHomemenu empties this table with a raw delete.
        String CREATE_HOMEMENU_TABLE = "CREATE TABLE IF NOT EXISTS homemenu ( Id INTEGER PRIMARY KEY, homemenu TEXT)";
        db.execSQL(CREATE_HOMEMENU_TABLE);
    }

    /**
     * Drops and recreates everything, so any version change wipes local data. The list here must
     * match onCreate: gcmtoken and the tables after ordertabel are created there but not dropped,
     * so they survive an upgrade, and urllist is dropped though onCreate never creates it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

        // Drop older table if existed
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS user");
        // IF EXISTS keeps each drop from failing when the older file lacks that table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ontrip");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS urllist");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS city");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS paymentmethod");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS driverapprove");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS driverstatus");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS lcno");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS firbaseid");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ordertabel");

        // Create tables again
        onCreate(sqLiteDatabase);

    }


    /**
     * What the user table keeps in place of a password: a random salt and the PBKDF2 hash of the
     * password with it, as "salt:hash" in Base64. checkPassword tells whether a password matches it.
     */
    public static String hashPassword(String password) {
        // A fresh 16-byte salt per call, so hashing one password twice gives two different
        // strings; checkPassword takes the salt back out of the stored value instead of making
        // one.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // The format is Base64 salt, a colon, then Base64 hash. NO_WRAP keeps line breaks out and
        // the Base64 alphabet has no colon, so the colon splits the parts unambiguously. The
        // 16-byte salt encodes to 24 characters and the 32-byte hash to 44, giving a 69-character
        // string.
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    /**
     * Splits the stored value at the colon, decodes the salt, rehashes the candidate with it and
     * compares with the decoded stored hash. A value with no colon makes index 1 throw
     * ArrayIndexOutOfBoundsException, bad Base64 makes decode throw IllegalArgumentException, and
     * a null stored value throws NullPointerException; all are RuntimeExceptions and reach the
     * plain comparison, which for a null stored value and non-null password returns false.
     */
    public static boolean checkPassword(String password, String stored) {
        try {
            // split drops trailing empty strings, so "abc:" yields one element and also ends in
            // the fallback.
            String[] saltAndHash = stored.split(":");
            // MessageDigest.isEqual compares length and every byte; for a well-formed value both
            // arrays are 32 bytes, and a hash of another length gives false rather than throwing.
            return MessageDigest.isEqual(Base64.decode(saltAndHash[1], Base64.NO_WRAP),
                    pbkdf2(password, Base64.decode(saltAndHash[0], Base64.NO_WRAP)));
        } catch (RuntimeException e) {
            // a row stored before passwords were hashed holds the password itself
            return password.equals(stored);
        }
    }

    /**
     * PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key, so getEncoded returns 32 bytes.
     * hashPassword and checkPassword share this method, and changing the algorithm, iteration
     * count or length makes every hash stored earlier stop matching.
     */
    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so callers need no throws clause; it arises only if the
            // platform lacks the algorithm or rejects the key spec.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password is stored as given; callers hand in hashPassword's form.
     */
    public void addUserDetail(String userid, String name, String mobile, String email, String password, String image, String fleetid, String rc_number, String is_approved, String dl_front, String dl_back)
    {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("name", name);
        values.put("mobile", mobile);
        values.put("email", email);
        values.put("password", password);
        values.put("image", image);
        values.put("fleetid", fleetid);
        values.put("rc_number", rc_number);
        values.put("is_approved", is_approved);
        values.put("dl_front", dl_front);
        values.put("dl_back", dl_back);

        // Keep the password out of the log
        ContentValues loggedValues = new ContentValues(values);
        // Removing the entry from the copy leaves values, the map actually inserted, with its
        // password.
        loggedValues.remove("password");
        // Logs at error level under tag inservalue; the message starts with the literal text null,
        // then the remaining columns.
        Log.e("inservalue", "null" + loggedValues.toString());
        // Adds a new row with an Id chosen by SQLite on every call; an earlier user row is never
        // replaced.
        db.insert("user", null, values);
        db.close();

    }

    /**
     * Appends one ontrip row filling all 24 columns from the arguments. Nothing checks for an
     * existing tripid, so calling it twice for one trip leaves two rows that UpdateTripDetail then
     * rewrites together.
     */
    public  void addTripDetail( String tripid,  String userid,  String pickuppoint,  String droppoint,  String pickupaddress,  String dropaddress,  String totalkm,  String goodtype,  String paymenttype,  String paymentmode,  String pickupdate,  String orderstatus,  String tripstatus,  String totalamount,  String pickamount,  String dropamount, String ownerId, String sendermob, String recivermob, String pickuplocality, String droplocality, String sendername, String recivername, String usermobile)
    {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tripid", tripid);
        values.put("userid", userid);
        values.put("pickuppoint", pickuppoint);
        values.put("droppoint", droppoint);
        values.put("pickupaddress", pickupaddress);
        values.put("dropaddress", dropaddress);
        values.put("totalkm", totalkm);
        values.put("goodtype", goodtype);
        values.put("paymenttype", paymenttype);
        values.put("paymentmode", paymentmode);
        values.put("pickupdate", pickupdate);
        values.put("orderstatus", orderstatus);
        values.put("tripstatus", tripstatus);
        values.put("totalamount", totalamount);
        values.put("pickamount", pickamount);
        values.put("dropamount", dropamount);
        values.put("ownerId", ownerId);
        values.put("sendermob", sendermob);
        values.put("recivermob", recivermob);
        values.put("pickuplocality", pickuplocality);
        values.put("droplocality", droplocality);
        values.put("sendername", sendername);
        values.put("recivername", recivername);
        values.put("usermobile", usermobile);
        Log.e("inservalue", "null" + values.toString());
        db.insert("ontrip", null, values);
        db.close();
    }


    /**
     * Overwrites every column of each row whose tripid equals the argument, tripid included with
     * the same value; a null argument writes NULL into its column instead of keeping the old
     * value. With no matching row nothing changes and nothing is added, so a caller wanting
     * insert-or-update checks CheckIsONTripDataAlreadyInDBorNotSetting first.
     */
    public  void UpdateTripDetail( String tripid,  String userid,  String pickuppoint,  String droppoint,  String pickupaddress,  String dropaddress,  String totalkm,  String goodtype,  String paymenttype,  String paymentmode,  String pickupdate,  String orderstatus,  String tripstatus,  String totalamount,  String pickamount,  String dropamount, String ownerId, String sendermob, String recivermob, String pickuplocality, String droplocality, String sendername, String recivername, String usermobile)
    {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tripid", tripid);
        values.put("userid", userid);
        values.put("pickuppoint", pickuppoint);
        values.put("droppoint", droppoint);
        values.put("pickupaddress", pickupaddress);
        values.put("dropaddress", dropaddress);
        values.put("totalkm", totalkm);
        values.put("goodtype", goodtype);
        values.put("paymenttype", paymenttype);
        values.put("paymentmode", paymentmode);
        values.put("pickupdate", pickupdate);
        values.put("orderstatus", orderstatus);
        values.put("tripstatus", tripstatus);
        values.put("totalamount", totalamount);
        values.put("pickamount", pickamount);
        values.put("dropamount", dropamount);
        values.put("ownerId", ownerId);
        values.put("sendermob", sendermob);
        values.put("recivermob", recivermob);
        values.put("pickuplocality", pickuplocality);
        values.put("droplocality", droplocality);
        values.put("sendername", sendername);
        values.put("recivername", recivername);
        values.put("usermobile", usermobile);
        Log.e("inservalue", "null" + values.toString());
        // tripid is bound through ?, so its text is compared as a value and never parsed as SQL;
        // the count of changed rows is not passed on.
        db.update("ontrip", values, "tripid = ?", new String[] {tripid});
        db.close();
    }

    /**
     * Appends a row on each call; since readers only ask whether a row exists, the first call is
     * the one that changes what they see.
     */
    public void DriverApprove(String isdriver)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isdriver", isdriver);
        Log.e("inservalue", "null" + values.toString());
        db.insert("driverapprove", null, values);
        db.close();

    }

    /**
     * Appends, so repeated calls leave several licno rows; removeLicTable clears them before a
     * fresh value is stored.
     */
    public void Addlcno(String licno)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("licno", licno);
        Log.e("inservalue", "null" + values.toString());
        db.insert("lcno", null, values);
        db.close();

    }

    /**
     * Appends like Addlcno; removefirbaseTable clears the table so the next call leaves a single
     * row.
     */
    public void Addfirbaseid(String firbaseid)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("firbaseid", firbaseid);
        Log.e("inservalue", "null" + values.toString());
        db.insert("firbaseid", null, values);
        db.close();

    }

    /**
     * Any row here makes CheckIsOrderOrNot return true until removeordertabel clears it.
     */
    public void AddOrder(String order_id)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", order_id);
        Log.e("inservalue", "null" + values.toString());
        db.insert("ordertabel", null, values);
        db.close();

    }



    /**
     * Appends without clearing, unlike updatedriverstatus, so mixing the two can leave more than
     * one ischeck row.
     */
    public void adddriverstatus(String ischeck) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ischeck", ischeck);
        Log.e("inservalue", "null" + values.toString());
        db.insert("driverstatus", null, values);
        db.close();
    }

    public void updatedriverstatus(String ischeck) {

        SQLiteDatabase db = getWritableDatabase();
        // Delete then insert leaves exactly one row; the two run as separate statements outside a
        // transaction, so a failure between them leaves the table empty.
        db.delete("driverstatus", null, null);
        ContentValues values = new ContentValues();
        values.put("ischeck", ischeck);
        db.insert("driverstatus", null, values);
        db.close();
    }

    /**
     * Keeps happiness at one row, the latest feedback.
     */
    public void updatefeedback(String feedback) {

        SQLiteDatabase db = getWritableDatabase();
        db.delete("happiness", null, null);
        ContentValues values = new ContentValues();
        values.put("feedback", feedback);
        db.insert("happiness", null, values);
        db.close();
    }


    /**
     * Appends one id and name pair, so a list is stored by calling this once per city.
     */
    public void addcityList(String id, String name) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cityid", id);
        values.put("cityname", name);
        db.insert("city", null, values);
        db.close();
    }

    /**
     * Clears every city first, so afterwards the table holds only this pair; storing a list with
     * it keeps just the last entry.
     */
    public void updatecityList( String id, String name) {

        SQLiteDatabase db = getWritableDatabase();
        db.delete("city", null, null);
        ContentValues values = new ContentValues();
        values.put("cityid", id);
        values.put("cityname", name);
        db.insert("city", null, values);
        db.close();

    }

    /**
     * Returns the first matching cityid already positioned by moveToFirst, which returns false on
     * no match and leaves no row to read, so callers check getCount first and close the cursor.
     * String.valueOf turns a null city into the text "null", which then matches only a city stored
     * under that text.
     */
    public Cursor getcity(String city) {
        SQLiteDatabase db = getWritableDatabase();
        String query= "Select  cityid from city where cityname = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(city)});
        Log.e("query",query);
        c.moveToFirst();
        return c;
    }

    /**
     * Appends the id into gcmtoken's gcmid column; updateUrlList is the replacing form.
     */
    public void addUrlList(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("gcmid", id);
        Log.e("inservalue", "null" + values.toString());
        db.insert("gcmtoken", null, values);
        db.close();
    }


    /**
     * Selects every row only to count them, since getCount makes the cursor run the query; true
     * once at least one driverapprove row exists, whatever isdriver holds.
     */
    public boolean CheckIsDriverAlreadyApprovInDBorNotSetting()
    {
        String selectQuery = "Select * from driverapprove";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean hasRows = false;

        if (cursor.getCount() > 0)
        {
            hasRows = true;
            cursor.close();


        }

        cursor.close();


        return hasRows;


    }



    /**
     * True once AddOrder has stored any row and removeordertabel has not cleared it since; the
     * order_id value plays no part.
     */
    public boolean CheckIsOrderOrNot()
    {
        String selectQuery = "Select * from ordertabel";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean hasRows = false;

        if (cursor.getCount() > 0)
        {
            hasRows = true;
            cursor.close();


        }

        cursor.close();


        return hasRows;


    }

    /**
     * Clears gcmtoken before inserting, so getGcm afterwards returns only this id.
     */
    public void updateUrlList(String id) {

        SQLiteDatabase db = getWritableDatabase();
        db.delete("gcmtoken", null, null);
        ContentValues values = new ContentValues();
        values.put("gcmid", id);
        db.insert("gcmtoken", null, values);
        db.close();
    }


    /**
     * Returns the open cursor before its first row; the database is not closed here so the cursor
     * stays readable, and the caller moves and closes it.
     */
    public Cursor getdriverstatus()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from  driverstatus ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    /**
     * Every firbaseid row, Id at index 0 and the stored value at index 1; rows are in no
     * guaranteed order since the query has no ORDER BY.
     */
    public Cursor getfirbaseid()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from  firbaseid ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    /**
     * Same shape as getfirbaseid over ordertabel: Id at index 0, order_id at index 1.
     */
    public Cursor getorder()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from  ordertabel ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }


    /**
     * Id at index 0 and licno at index 1, one row per Addlcno call since the last removeLicTable.
     */
    public Cursor getlcno()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from  lcno ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    /**
     * Returns every ontrip column of every row, not only tripstatus: Id is index 0, then the
     * CREATE order, so tripid is 1 and tripstatus 13.
     */
    public Cursor gettripstatus()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from  ontrip ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }


    /**
     * Select * gives Id at index 0, then cardno, cardtype, cardholdername, expiry and cvv at 1 to
     * 5.
     */
    public Cursor getpaymentmethod()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from  paymentmethod ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    /**
     * Id is index 0, so userid is 1 and password 5; the password column holds hashPassword's
     * string, to be tested with checkPassword rather than compared directly.
     */
    public Cursor getUserDetail()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from  user ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    /**
     * One row per feedback stored; after updatefeedback there is just one.
     */
    public Cursor getfeedback()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select feedback  from  happiness ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }


    /**
     * No where clause, so every ontrip row goes and CheckIsONTripDataAlreadyInDBorNotSetting
     * returns false afterwards.
     */
    public void removeontripTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("ontrip", null, null);
        db.close();
    }

    /**
     * Clears ordertabel and then ontrip through removeontripTable, so order and trip details go
     * together.
     */
    public void removeordertabel() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("ordertabel", null, null);
        removeontripTable();
        db.close();
    }

    /**
     * Deletes every firbaseid row, so getfirbaseid then returns an empty cursor.
     */
    public void removefirbaseTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("firbaseid", null, null);
        db.close();
    }


    /**
     * Deletes every licno row.
     */
    public void removeLicTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("lcno", null, null);
        db.close();
    }

    /**
     * Deletes every ischeck row, so CheckIsDriverAlreadyInHometable returns false until another
     * insert.
     */
    public void removedriverstatus() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("driverstatus", null, null);
        db.close();
    }

    /**
     * Deletes every driverapprove row; resetTables calls this too.
     */
    public void removedriverapprove() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("driverapprove", null, null);
        db.close();
    }

    /**
     * True when ontrip holds any row, whatever its tripid or status.
     */
    public boolean CheckIsONTripDataAlreadyInDBorNotSetting()
    {
        String selectQuery = "Select * from ontrip";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean hasRows = false;

        if (cursor.getCount() > 0)
        {
            hasRows = true;
            cursor.close();


        }

        cursor.close();


        return hasRows;


    }

    /**
     * True when driverstatus holds any row; ischeck's value is not looked at.
     */
    public boolean CheckIsDriverAlreadyInHometable()
    {
        String selectQuery = "Select * from driverstatus ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean hasRows = false;

        if (cursor.getCount() > 0)
        {
            hasRows = true;
            cursor.close();


        }

        cursor.close();


        return hasRows;


    }
    /**
     * Reads only the first row the select returns. An empty table gives an empty map rather than
     * null, so callers test isEmpty or containsKey; keys are the column names and values the
     * stored strings, null where a column is NULL.
     */
    public HashMap<String, String> getDetailsTest()
    {


        HashMap<String, String> details = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  questions ,answers ,attempt_answer ,correct_marks ,negative_marks ,total_question ,total_marks ,attempt_question ,position FROM " + "testtable";


        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty result moveToFirst returns false, and the getCount test below keeps the
        // getString calls, which would throw, from running.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            details.put("questions", cursor.getString(0));
            details.put("answers", cursor.getString(1));
            details.put("attempt_answer", cursor.getString(2));
            details.put("correct_marks", cursor.getString(3));
            details.put("negative_marks", cursor.getString(4));
            details.put("total_question", cursor.getString(5));
            details.put("total_marks", cursor.getString(6));
            details.put("attempt_question", cursor.getString(7));
            details.put("position", cursor.getString(8));


        }
        cursor.close();
        db.close();
        return details;


    }


    /**
     * position is compared as text, so "3" matches a stored "3" but not "03"; returns null when no
     * row matches.
     */
    public String getTestAns(String position) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "Select  attempt_answer from  testtable  where  position = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(position)});
        String answer = null;

        // Keeps the answer of the last matching row
        if (cursor != null) {
            cursor.moveToFirst();

            // Walks getCount rows, overwriting answer each time: with rows holding A then B for
            // one position, the result is B.
            for (int i = 0; i < cursor.getCount(); i++) {
                answer = cursor.getString(0);

                cursor.moveToNext();
            }
            cursor.close();
        }
        return answer;

    }


    /**
     * One entry per testtable row in the order SQLite returns them, NULL columns added as null; an
     * empty table gives an empty list.
     */
    public ArrayList<String> getallattempt()
    {

        ArrayList<String> attempts = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT attempt_answer from testtable";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, so the do-while body runs only when a row
        // exists.
        if (cursor.moveToFirst())
        {
            do
            {
                attempts.add(cursor.getString(0));
            }
            while (cursor.moveToNext());

        }
        cursor.close();
        return attempts;
    }


    /**
     * An empty selection string adds no WHERE clause, so every row comes back; the cursor is moved
     * to the first row, and with an empty table there is no row to read.
     */
    public Cursor getsettingList()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String table = "settinglist";
        Cursor c =
                db.query(table, new String[]{"sms", "call", "insurance", "service", "polution", "autorespond"}, "", null, null, null, null);
        c.moveToFirst();
        return c;
    }

    /**
     * Returns gcmid alone at index 0, one row per stored id.
     */
    public Cursor getGcm()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select gcmid  from  gcmtoken ";
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    /**
     * Both filters must match exactly; columns come back as detail, views and days at indexes 0 to
     * 2.
     */
    public Cursor getvideolist(String name,String category)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select  detail ,views ,days from  videotable  where examname = ? AND category = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(name), String.valueOf(category)});
        return c;
    }

    /**
     * Same query as getvideolist run on quiztable.
     */
    public Cursor getquizlist(String name,String category)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select  detail ,views ,days from  quiztable  where examname = ? AND category = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(name), String.valueOf(category)});
        return c;
    }

    /**
     * Same query again on capusletable.
     */
    public Cursor getcapsulelist(String name,String category)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select  detail ,views ,days from  capusletable  where examname = ? AND category = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(name), String.valueOf(category)});
        return c;
    }

    /**
     * english at index 0 and hindi at index 1 for rows matching both examname and category.
     */
    public Cursor getconceptlist(String name,String category) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select english ,hindi from concepttable where examname = ? AND category = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(name), String.valueOf(category)});

        return c;
    }


    /**
     * All three filters must match; test is index 0 and attemp index 1.
     */
    public Cursor getchildconcept(String name,String category,String parent) {

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "Select test ,attemp from childConcept where examname = ? AND category = ? AND parent = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(name), String.valueOf(category), String.valueOf(parent)});

        return c;
    }

    /**
     * Same query as getchildconcept run on childTest.
     */
    public Cursor getchildtest(String name,String category,String parent) {

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "Select test ,attemp from childTest where examname = ? AND category = ? AND parent = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(name), String.valueOf(category), String.valueOf(parent)});

        return c;
    }

    /**
     * True when language holds any row; removeLanguage makes it false again.
     */
    public boolean CheckIsLanguageAlreadyInHometable()
    {
        String selectQuery = "Select * from language ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean hasRows = false;

        if (cursor.getCount() > 0)
        {
            hasRows = true;
            cursor.close();


        }

        cursor.close();


        return hasRows;


    }

    /**
     * Same columns and filters as getconceptlist, read from testnametable.
     */
    public Cursor gettestnameD(String name,String category)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "Select english ,hindi from testnametable where examname = ? AND category = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(name), String.valueOf(category)});
        return c;
    }


    /**
     * Returns pdfenglish and pdfhindi for rows matching examname, category and title together.
     */
    public Cursor getpdflist(String name,String category,String title)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "Select pdfenglish ,pdfhindi from pdflist where examname = ? AND category = ? AND title = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(name), String.valueOf(category), String.valueOf(title)});
        return c;
    }

    /**
     * The cursor comes back on the first matching image; with no match it holds no row, so callers
     * check getCount before reading.
     */
    public Cursor getstudyimage(String examname)
    {
        SQLiteDatabase db = getWritableDatabase();
        String query= "Select  image from  studypacakges  where  examname = ?";

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(examname)});

        c.moveToFirst();
        return c;
    }
    /**
     * Every examname row, cursor already on the first; an empty table leaves it with no row to
     * read.
     */
    public Cursor getExamName()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String table = "examlist";
        Cursor c =
                db.query(table, new String[]{"examname"}, "", null, null, null, null);
        c.moveToFirst();
        return c;
    }

    /**
     * Every examname in examlist with no filter, in the order SQLite returns them; an empty table
     * gives an empty list.
     */
    public ArrayList<String> get_active_exam_name_list()
    {

        ArrayList<String> exam_name = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT examname from examlist";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                exam_name.add(cursor.getString(0));
            }
            while (cursor.moveToNext());

        }
        cursor.close();
        return exam_name;
    }


    /**
     * Counts user rows by running a full select and reading getCount; 0 after resetTables.
     */
    public int getRowCount()
    {
        String countQuery = "SELECT  * FROM " + "user";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();

        // return row count
        return rowCount;
    }

    /**
     * Clears the stored user and the driver approval entries
     */
    public void resetTables()
    {
        SQLiteDatabase db = getWritableDatabase();
        // Delete All Rows
        db.delete("user", null, null);
        // Clearing driverapprove too makes CheckIsDriverAlreadyApprovInDBorNotSetting return false
        // after a reset.
        removedriverapprove();

        db.close();


    }

    /**
     * Runs a raw delete on homemenu.
     */
    public void removeHomemenu()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // execSQL returns nothing, unlike delete, which reports how many rows went.
        db.execSQL("delete from homemenu");
        db.close();
    }

    /**
     * Deletes every language row, so CheckIsLanguageAlreadyInHometable returns false afterwards.
     */
    public void removeLanguage()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from language");
        db.close();
    }

}
