package com.syvinor.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xbill.DNS.Name;

/**
 * Ships a prebuilt SQLite file in the assets and copies it into the app's database directory on
 * first open. Tables are never created in code.
 */
public class DataHelper extends SQLiteOpenHelper {
    /**
     * The helper's own directory for DB_NAME, set in the constructor. createDataBase relies on
     * getReadableDatabase to create that directory and an empty file before copyDataBase writes
     * over it.
     */
    private static String DB_PATH;
    private static final String DB_NAME = "dnssec.sqlite";
    private SQLiteDatabase myDataBase;
    private Context myContext;
    private static final String TABLE_NAME = "domains";
    private static final String SUB_DOMAINS = "top_second_level_domain";
    private static final String NAME_SERVERS = "nameservers";
    private static final String SPEED_HISTORY = "speed_results";
    /**
     * Raising this version makes the helper call onUpgrade. That method only logs, and because the
     * file then already exists, the asset copy is not repeated.
     */
    private static final int DATABASE_VERSION = 1;
    
    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     * 
     * @param context
     */
    public DataHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);        
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }
    
    /**
     * Copies only when checkDataBase cannot open the file. A failed copy is rethrown as an Error,
     * so it escapes the IOException handler in openDataBase.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            // do nothing - database already exist
        } else {
            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are going to be able to overwrite that
            // database with our database.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Existence is tested by opening the file read-only. Any SQLiteException counts as absent,
        // including for a file that exists but will not open, and that file is then overwritten by
        // the copy.
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database does't exist yet.
        }
        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Every call runs createDataBase, including its read-only open check, before the read-write
     * open. The query methods call this and then close() each time, so no connection is held
     * between calls, except fetchListItems, whose cursor closes the connection when it is closed.
     * An IOException is only printed, leaving myDataBase as it was.
     */
    public void openDataBase() throws SQLException {

        // Open the database
        try {
            createDataBase();
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the handle opened directly in openDataBase as well as any connection the helper
     * opened itself.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No need to create tables here. It is already there in the sqlite file.
    }

    /**
     * Only logs; no table is dropped or changed here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("Example", "Upgrading database, this will drop tables and recreate.");
    }
    
    /**
     * Returns an empty list when the table is empty or the query throws SQLException. The database
     * is closed in both cases.
     */
    public List<Domains> selectAllDomains() {
        List<Domains> list = new ArrayList<Domains>();
        try {
        	openDataBase();
            Cursor cursor = this.myDataBase.query(TABLE_NAME, 
                new String[] { "_id", "name" }, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    System.out.println("Adding domain name = " + cursor.getString(1));
                    list.add(new Domains(cursor.getInt(0), cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        close();
        return list;
    }
    
    /**
     * Index 0 always holds the "Add server..." label, and stored names fill 1 to n. Two stored
     * servers give an array of length 3, and an empty table gives a length of 1.
     */
    public String[] selectAllNameServers() {
        List<Domains> list = new ArrayList<Domains>();
        try {
        	openDataBase();
            Cursor cursor = this.myDataBase.query(NAME_SERVERS, 
                new String[] { "id", "name" }, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    System.out.println("Adding domain name = " + cursor.getString(1));
                    list.add(new Domains(cursor.getInt(0), cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        close();
        String[] nameServers = new String[list.size()+1];
        nameServers[0] = "Add server...";
        for (int i =0; i <list.size() ; i++) {
        	nameServers[i+1] = list.get(i).getDomainName();
        }
        return nameServers;
    }
    
    
    /**
     * The count returned by delete is ignored, so the result is true even when no row matched.
     */
    public boolean deleteDomian(String name) {
        try {
        	openDataBase();
        	 this.myDataBase.delete(TABLE_NAME, "name=?", new String[] { name });
        	 close();
        	 return true;
        } catch (SQLException e) {
            return false;
        }
    }
    
    /**
     * The row id returned by insert is not checked, so true means only that no SQLException was
     * thrown.
     */
    public boolean addDomian(String name) {
    	try {
    		openDataBase();
	        ContentValues initialValues = new ContentValues();
	        initialValues.put("name", name);
	        this.myDataBase.insert(TABLE_NAME, null, initialValues);
	        close();
	        return true;
	    } catch (SQLException e) {
	    	return false;
	    }
    }
    
    public boolean addNameServer(String name) {
    	try {
    		openDataBase();
	        ContentValues initialValues = new ContentValues();
	        initialValues.put("name", name);
	        this.myDataBase.insert(NAME_SERVERS, null, initialValues);
	        close();
	        return true;
	    } catch (SQLException e) {
	    	return false;
	    }
    }
    
    /**
     * Every value is stored as a string. The column names must match speed_results in the bundled
     * file.
     */
    public boolean addSpeedTestResult(String unixTime, String pingTime, String connectionTime, 
    		String upLoadSpeed, String downloadSpeed, String networkType) {
    	try {
    		openDataBase();
	        ContentValues initialValues = new ContentValues();
	        initialValues.put("test_unix_time", unixTime);
	        initialValues.put("ping_time", pingTime);
	        initialValues.put("connection_time", connectionTime);
	        initialValues.put("upload_speed", upLoadSpeed);
	        initialValues.put("download_speed", downloadSpeed);
	        initialValues.put("network", networkType);
	        this.myDataBase.insert(SPEED_HISTORY, null, initialValues);
	        close();
	        return true;
	    } catch (SQLException e) {
	    	return false;
	    }
    }
    
    /**
     * Rows come back newest first by test_unix_time, with the cursor moved to the first row. The
     * database stays open until the cursor is closed, so the cursor can read past its first window
     * and be requeried. Any exception yields null.
     */
    public Cursor fetchListItems() {
    	Cursor c = null;
    	try {
    		openDataBase();
	        c =  this.myDataBase.query(SPEED_HISTORY, new String [] { 
	        		"_id",
	        		"test_unix_time", 
	        		"connection_time", 
	        		"ping_time", 
	        		"download_speed", 
	        		"upload_speed",
	        		"network" }, null, null, null, null, "test_unix_time DESC");
	        if (c != null) {
	            c.moveToFirst();
	        }	
	        c = new CursorWrapper(c) {
	            @Override
	            public void close() {
	                super.close();
	                DataHelper.this.close();
	            }
	        };
    	} catch (Exception e ) {
    		return null;
    	}
        return c;
    }
    
    /**
     * LIKE with %name% only narrows the candidates, and the equals check decides. For example,
     * "ns1" matches a stored "ns10" through LIKE but is rejected by equals. A % or _ inside name
     * also acts as a wildcard in LIKE, but an exact match is still required. A query error returns
     * true, so callers see the server as already present.
     */
    public boolean ifNameServerExists(String name) {
    	try {
    		openDataBase();
    	Cursor cursor = this.myDataBase.query(NAME_SERVERS, 
                new String[] { "id", "name" }, "name like ?", new String[] { "%"+name+"%" }, null, null, null);
        while (cursor.moveToNext())
        {
          if (cursor.getString(1).equals(name))
          {
        	if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        	close();
            return true;
          }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        close();
        return false;
    	} catch (SQLException e) {
    		return true;
    	}
    }
    
    /**
     * Same exact-match rule as ifNameServerExists, applied to the domains table. A query error
     * also returns true here.
     */
    public boolean ifExists(String name) {
    	try {
    		openDataBase();
        Cursor cursor = this.myDataBase.query(TABLE_NAME, 
                new String[] { "_id", "name" }, "name like ?", new String[] { "%"+name+"%" }, null, null, null);
        while (cursor.moveToNext())
        {
          if (cursor.getString(1).equals(name))
          {
        	if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        	close();
            return true;
          }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        close();
        return false;
    	} catch (SQLException e) {
    		return true;
    	}
    }
    
    /**
     * True when normalizedName equals, or lies below, any name in field1 of
     * top_second_level_domain, because the subdomain check also accepts an equal name. The first
     * hit ends the scan. An unparsable stored row makes fromConstantString throw
     * IllegalArgumentException, which is not caught here.
     */
    public boolean ifValidSubdomain(Name normalizedName) {
    	try {
    		openDataBase();
    	Cursor cursor = this.myDataBase.query(SUB_DOMAINS, 
                new String[] { "_id", "field1" }, null, null, null, null, null);
        while (cursor.moveToNext())
        {
          if (normalizedName.subdomain(Name.fromConstantString(cursor.getString(1)))) {
        	if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        	close();
            return true;
          }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        close();
        return false;
    	} catch (SQLException e) {
    		e.printStackTrace();
    		return false;
    	}
    }
    
}
