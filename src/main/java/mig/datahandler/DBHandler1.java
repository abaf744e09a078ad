/*
 * Keeps a private SQLite database of eleven text tables: five pair each Data value with a date
 * string, and six pair it with a contact id string. The constructor opens or creates the database
 * and adds any table that is missing. After that, the per-table methods insert, delete, list and
 * look up rows, copying each result row into a Row object. All methods share the one db handle
 * opened in the constructor, so every call must come before close(). Fetch methods read columns by
 * position, so any schema change has to be matched in the methods that read that table.
 */
package mig.datahandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mig.myprogress.Row;

public class DBHandler1 {
	/**
	 * Name of the database file. It is created in the app's private storage on first use and
	 * reused on later runs, so changing it starts from an empty database.
	 */
	private static final String DATABASE_NAME = "SmartGaurdPlusDB2";
	String CONTACTS_TABLE = "NewContactTable";
	/**
	 * Layout shared by the date-stamped tables: column 0 is the _id key, column 1 the required
	 * Data text, column 2 an optional date text. The fetch methods read these by position, so
	 * reordering the columns would shift values into the wrong Row fields.
	 */
	String Create_CONTACTS_TABLE = "create table " + CONTACTS_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,date text" + ");";
	String SMSs_TABLE = "SMSTable";
	String Create_SMS_TABLE = "create table " + SMSs_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,date text" + ");";
	String CALLs_TABLE = "CALLTable";
	String Create_CALL_TABLE = "create table " + CALLs_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,date text" + ");";
	String ContactEmail_TABLE = "ContactEmailTable";
	String Create_ContactEmail_TABLE = "create table " + ContactEmail_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,date text" + ");";

	String OutBoxSMS_TABLE = "OutboxSMSTable";
	String Create_OutboxSMS_TABLE = "create table " + OutBoxSMS_TABLE
			+ "(_id integer primary key autoincrement," + "Data text not null,date text" + ");";

	String Nums_TABLE = "NUMTable";
	/**
	 * Layout of the per-contact tables. The third column holds a contact id instead of a date, yet
	 * the fetch methods still read column 2 into Row.Date, so for these tables Row.Date carries
	 * the contact id.
	 */
	String Create_Nums_TABLE = "create table " + Nums_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,ContactId text" + ");";
	
	String Email_TABLE = "EmailTable";
	String Create_Email_TABLE = "create table " + Email_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,ContactId text" + ");";

	String Note_Table = "NoteTable";
	String Create_Note_Table = "create table " + Note_Table + "(_id integer primary key autoincrement,"
			+ "Data text not null,ContactId text" + ");";
	
	String IM_Table = "IMTable";
	String Create_IM_Table = "create table " + IM_Table + "(_id integer primary key autoincrement,"
			+ "Data text not null,ContactId text" + ");";
	
	String Org_Table = "OrganizationTable";
	String Create_Org_Table = "create table " + Org_Table + "(_id integer primary key autoincrement,"
			+ "Data text not null,ContactId text" + ");";
	
	String PostAdd_Table = "PostalAddTable";
	String Create_PostAdd_Table = "create table " + PostAdd_Table + "(_id integer primary key autoincrement,"
			+ "Data text not null,ContactId text" + ");";
	
	/**
	 * Single connection used by every method. It is assigned once in the constructor and never
	 * reopened, so after close() it can no longer serve queries.
	 */
	private SQLiteDatabase db = null;
	Context ctx;

	/**
	 * Opens the database and creates each table that tableExists reports as absent. Existing
	 * tables and their rows are left untouched, so constructing the handler on every start keeps
	 * stored data.
	 */
	public DBHandler1(Context context) {
		ctx = context;
		// open database
		db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		// Creation stops at the first failure. If creating NUMTable threw, for example, the email,
		// note, IM, organization and postal tables would not be created on this run. The next
		// construction retries them, because each check runs before its create.
		try {
			if (!tableExists(CONTACTS_TABLE))
				db.execSQL(Create_CONTACTS_TABLE);
			if (!tableExists(OutBoxSMS_TABLE))
				db.execSQL(Create_OutboxSMS_TABLE);
			if (!tableExists(SMSs_TABLE))
				db.execSQL(Create_SMS_TABLE);
			if (!tableExists(CALLs_TABLE))
				db.execSQL(Create_CALL_TABLE);
			if (!tableExists(ContactEmail_TABLE))
				db.execSQL(Create_ContactEmail_TABLE);
			if (!tableExists(ContactEmail_TABLE))
				db.execSQL(Create_ContactEmail_TABLE);
			if (!tableExists(Nums_TABLE))
				db.execSQL(Create_Nums_TABLE);
			if (!tableExists(Email_TABLE))
				db.execSQL(Create_Email_TABLE);
			if (!tableExists(Note_Table))
				db.execSQL(Create_Note_Table);
			if (!tableExists(IM_Table))
				db.execSQL(Create_IM_Table);
			if (!tableExists(Org_Table))
				db.execSQL(Create_Org_Table);
			if (!tableExists(PostAdd_Table))
				db.execSQL(Create_PostAdd_Table);
		}
		catch (Exception e)
				{
					// The error is only printed and the constructor returns normally. The caller
					// therefore gets a handler even when some tables are missing, and later
					// queries on those tables fail.
					e.printStackTrace();
				}
	}

	public void close() {

		if (db != null) {
			db.close();
		}
	}

	/**
	 * Tests for a table by querying it. SQLite rejects a query on a missing table with an
	 * exception, which the catch turns into false. A successful query closes its cursor and
	 * reports true.
	 */
	public boolean tableExists(String tableName) {
		boolean isExist = false;
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, null, null, null, null, null);
			if (cursor == null) {
			} else {
				cursor.close();
				isExist = true;
			}
		} catch (Exception e) {
			// Closes a cursor only if one was obtained before the failure. In the missing-table
			// case query throws before assignment, so cursor is still null here.
			if (cursor != null)
				cursor.close();
		}
		return isExist;
	}

	/**
	 * Adds one record to the contacts table and returns the new _id. SQLiteDatabase.insert returns
	 * -1 when the row is rejected, for example when Data is null and the not-null constraint
	 * fails. Because _id is AUTOINCREMENT, ids keep rising after deletes, so a returned id never
	 * repeats one a deleted row had.
	 */
	public long createRow(String Data, String Date) {
		System.out.println("");
		ContentValues initialValues = new ContentValues();
		initialValues.put("Data", Data);
		initialValues.put("date", Date);
		long id = db.insert(CONTACTS_TABLE, null, initialValues);
		System.out.println("data inserted with id = " + id);
		return id;
	}

	public void deleteRow(long rowIndex) {
		// The key is a long, so the clause is always a plain number such as "_id=12". A key with
		// no row deletes nothing.
		db.delete(CONTACTS_TABLE, "_id=" + rowIndex, null);
	}

	public void deleteAllRow() {
		// Empties the table with raw SQL. The AUTOINCREMENT counter is not reset, so the next
		// createRow continues after the highest id ever used.
		db.execSQL("delete from " + CONTACTS_TABLE);
	}

	/**
	 * Returns every contacts row in the order SQLite yields them, which is unspecified because
	 * there is no ORDER BY. Only android.database.SQLException is caught and logged, leaving the
	 * list as far as it was filled; other exceptions reach the caller.
	 */
	public List<Row> fetchAllRows() {
		ArrayList<Row> ret = new ArrayList<Row>();
		try {
			Cursor c = db.query(CONTACTS_TABLE, null, null, null, null, null, null);
			int numRows = c.getCount();
			System.out.println("2 fetching row = " + numRows);
			// On an empty table numRows is 0, so the loop body never runs and an empty list is
			// returned.
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				Row row = new Row();
				// Positions 0, 1 and 2 are valid because a null projection returns the columns in
				// table order: _id, Data, date.
				row._Id = c.getLong(0);
				row.Data = c.getString(1);
				row.Date = c.getString(2);
				ret.add(row);
				c.moveToNext();
			}
			c.close();
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return ret;
	}

	/**
	 * Looks up one row by key and always returns a Row, never null. When nothing matches, the new
	 * Row comes back with its fields as Row's constructor left them, so callers tell a miss from a
	 * hit by those values. For example, fetchRow(7) queries "_id=7" and fills the Row only if row
	 * 7 exists.
	 */
	public Row fetchRow(long rowIndex) {
		Row row = new Row();
		// The projection names _Id with a capital I, which still matches the _id column because
		// SQLite column names are case-insensitive.
		Cursor c = db.query(CONTACTS_TABLE, new String[] { "_Id", "Data", "date" }, "_id=" + rowIndex, null, null, null,
				null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			row._Id = c.getLong(0);
			row.Data = c.getString(1);
			row.Date = c.getString(2);
		}
		c.close();
		return row;
	}

	// --CALL Table-----------------------------------

	public long createCALLRow(String Data, String Date) {
		// Call records use the same layout and id rules as the contacts table: the new _id is
		// returned, or -1 if the insert is rejected.
		ContentValues initialValues = new ContentValues();
		initialValues.put("Data", Data);
		initialValues.put("date", Date);
		long id = db.insert(CALLs_TABLE, null, initialValues);
		System.out.println("data inserted with id = " + id);
		return id;
	}

	public void deleteCALLRow(long rowIndex) {
		db.delete(CALLs_TABLE, "_id=" + rowIndex, null);
	}

	public void deleteAllCALLRow() {
		db.execSQL("delete from " + CALLs_TABLE);
	}

	/**
	 * Same full-table read as fetchAllRows, against the call table. An empty table yields an empty
	 * list.
	 */
	public List<Row> fetchAllCALLRows() {
		ArrayList<Row> ret = new ArrayList<Row>();
		try {
			Cursor c = db.query(CALLs_TABLE, null, null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				Row row = new Row();
				row._Id = c.getLong(0);
				row.Data = c.getString(1);
				row.Date = c.getString(2);
				ret.add(row);
				c.moveToNext();
			}
			c.close();
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return ret;
	}

	/**
	 * Returns a non-null Row, filled only when a call row has this _id.
	 */
	public Row fetchCALLRow(long rowIndex) {
		Row row = new Row();
		Cursor c = db.query(CALLs_TABLE, new String[] { "_Id", "Data", "date" }, "_id=" + rowIndex, null, null, null,
				null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			row._Id = c.getLong(0);
			row.Data = c.getString(1);
			row.Date = c.getString(2);
		}
		c.close();
		return row;
	}

	// --SMS Table--------------------------------

	public long createSMSRow(String Data, String Date) {
		System.out.println("");
		// SMS records are stored as Data text plus a date string, and the new _id or -1 is
		// returned.
		ContentValues initialValues = new ContentValues();
		initialValues.put("Data", Data);
		initialValues.put("date", Date);
		long id = db.insert(SMSs_TABLE, null, initialValues);
		System.out.println("data inserted with id = " + id);
		return id;
	}

	public void deleteSMSRow(long rowIndex) {
		db.delete(SMSs_TABLE, "_id=" + rowIndex, null);
	}

	public void deleteAllSMSRow() {
		db.execSQL("delete from " + SMSs_TABLE);
	}

	/**
	 * Lists all SMS rows in unspecified order, catching only SQLException.
	 */
	public List<Row> fetchAllSMSRows() {
		ArrayList<Row> ret = new ArrayList<Row>();
		try {
			Cursor c = db.query(SMSs_TABLE, null, null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				Row row = new Row();
				row._Id = c.getLong(0);
				row.Data = c.getString(1);
				row.Date = c.getString(2);
				ret.add(row);
				c.moveToNext();
			}
			c.close();
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return ret;
	}

	/**
	 * Single SMS lookup by key; a miss returns an unfilled Row rather than null.
	 */
	public Row fetchSMSRow(long rowIndex) {
		Row row = new Row();
		Cursor c = db.query(SMSs_TABLE, new String[] { "_Id", "Data", "date" }, "_id=" + rowIndex, null, null, null,
				null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			row._Id = c.getLong(0);
			row.Data = c.getString(1);
			row.Date = c.getString(2);
		}
		c.close();
		return row;
	}

	// --New Contact Email Table--------------------------------

	public long createContactEmailRow(String Data, String Date) {
		System.out.println("");
		// This date-stamped table is separate from EmailTable, which is keyed by contact id
		// instead of a date.
		ContentValues initialValues = new ContentValues();
		initialValues.put("Data", Data);
		initialValues.put("date", Date);
		long id = db.insert(ContactEmail_TABLE, null, initialValues);
		System.out.println("data inserted with id = " + id);
		return id;
	}

	public void deleteContactEmailRow(long rowIndex) {
		db.delete(ContactEmail_TABLE, "_id=" + rowIndex, null);
	}

	public void deleteAllContactEmailRow() {
		db.execSQL("delete from " + ContactEmail_TABLE);
	}

	/**
	 * Reads every row of the date-stamped email table using the same positional column mapping as
	 * the other date tables.
	 */
	public List<Row> fetchAllContactEmailRows() {
		ArrayList<Row> ret = new ArrayList<Row>();
		try {
			Cursor c = db.query(ContactEmail_TABLE, null, null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				Row row = new Row();
				row._Id = c.getLong(0);
				row.Data = c.getString(1);
				row.Date = c.getString(2);
				ret.add(row);
				c.moveToNext();
			}
			c.close();
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return ret;
	}

	/**
	 * Unmatched keys give an unfilled Row, so the caller must check the fields.
	 */
	public Row fetchContactEmailRow(long rowIndex) {
		Row row = new Row();
		Cursor c = db.query(ContactEmail_TABLE, new String[] { "_Id", "Data", "date" }, "_id=" + rowIndex, null, null,
				null, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			row._Id = c.getLong(0);
			row.Data = c.getString(1);
			row.Date = c.getString(2);
		}
		c.close();
		return row;
	}

	// --Contact Num Table----------------------------------

	public long createNumRow(String Data, String ContactId) {
		System.out.println("");
		// Stores one number for a contact. The schema does not make ContactId unique, so the same
		// contact may get several rows, each with its own _id.
		ContentValues initialValues = new ContentValues();
		initialValues.put("Data", Data);
		initialValues.put("ContactId", ContactId);
		long id = db.insert(Nums_TABLE, null, initialValues);
		return id;
	}

	public void deleteNumRow(String contactId) {
		// Removes every row whose ContactId equals the argument; the value is bound as a parameter
		// rather than pasted into the clause. For example, "42" removes all numbers stored for
		// contact 42.
		db.delete(Nums_TABLE, "ContactId=?", new String[] { contactId });
	}

	public void deleteNumRow() {
		// This no-argument overload empties the whole table instead of removing one contact's
		// rows.
		db.execSQL("delete from " + Nums_TABLE);
	}

	public List<Row> fetchAllNumRows() {
		ArrayList<Row> ret = new ArrayList<Row>();
		try {
			Cursor c = db.query(Nums_TABLE, null, null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				Row row = new Row();
				row._Id = c.getLong(0);
				row.Data = c.getString(1);
				// Column 2 here is ContactId, so each listed Row.Date holds the contact id string.
				row.Date = c.getString(2);
				ret.add(row);
				c.moveToNext();
			}
			c.close();
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return ret;
	}

	/**
	 * Returns one matching row for a contact. When several numbers share the ContactId only the
	 * first cursor row is copied, and which one that is stays unspecified without ORDER BY.
	 */
	public Row fetchNumRow(String contactId) {
		Row row = new Row();
		Cursor c = db.query(Nums_TABLE, new String[] { "_Id", "Data", "ContactId" }, "ContactId=?",
				new String[] { contactId }, null, null, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			row._Id = c.getLong(0);
			row.Data = c.getString(1);
			row.Date = c.getString(2);
		}
		c.close();
		return row;
	}

	/**
	 * Looks up by _id but takes the key as a string and passes it as a bound argument, whereas the
	 * long-keyed fetch methods above write it into the clause.
	 */
	public Row fetchNumRowById(String rowIndex) {
		Row row = new Row();
		Cursor c = db.query(Nums_TABLE, new String[] { "_Id", "Data", "ContactId" }, "_Id=?",
				new String[] { rowIndex }, null, null, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			row._Id = c.getLong(0);
			row.Data = c.getString(1);
			row.Date = c.getString(2);
		}
		c.close();
		return row;
	}
	
	// --Note Table----------------------------------

		public long createNoteRow(String Data, String ContactId) {
			System.out.println("");
			// Notes follow the per-contact layout, so a contact can hold several note rows.
			ContentValues initialValues = new ContentValues();
			initialValues.put("Data", Data);
			initialValues.put("ContactId", ContactId);
			long id = db.insert(Note_Table, null, initialValues);
			return id;
		}

		public void deleteNoteRow(String contactId) {
			// Deletes all notes of one contact by bound ContactId; no match deletes nothing.
			db.delete(Note_Table, "ContactId=?", new String[] { contactId });
		}

		public void deleteNoteRow() {
			// Empties every note row regardless of contact.
			db.execSQL("delete from " + Note_Table);
		}

		public List<Row> fetchAllNoteRows() {
			ArrayList<Row> ret = new ArrayList<Row>();
			try {
				Cursor c = db.query(Note_Table, null, null, null, null, null, null);
				int numRows = c.getCount();
				c.moveToFirst();
				for (int i = 0; i < numRows; ++i) {
					Row row = new Row();
					row._Id = c.getLong(0);
					row.Data = c.getString(1);
					row.Date = c.getString(2);
					ret.add(row);
					c.moveToNext();
				}
				c.close();
			} catch (SQLException e) {
				Log.e("Exception on query", e.toString());
			}
			return ret;
		}

		/**
		 * Returns only the first note found for the contact, with the contact id in Row.Date.
		 */
		public Row fetchNoteRow(String contactId) {
			Row row = new Row();
			Cursor c = db.query(Note_Table, new String[] { "_Id", "Data", "ContactId" }, "ContactId=?",
					new String[] { contactId }, null, null, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				row._Id = c.getLong(0);
				row.Data = c.getString(1);
				row.Date = c.getString(2);
			}
			c.close();
			return row;
		}
		
		// --IM Table----------------------------------

			public long createIMRow(String Data, String ContactId) {
				System.out.println("");
				// IM entries use the per-contact layout; each insert returns the new _id or -1.
				ContentValues initialValues = new ContentValues();
				initialValues.put("Data", Data);
				initialValues.put("ContactId", ContactId);
				long id = db.insert(IM_Table, null, initialValues);
				return id;
			}

			public void deleteIMRow(String contactId) {
				// Removes all IM rows of the given contact.
				db.delete(IM_Table, "ContactId=?", new String[] { contactId });
			}

			public void deleteIMRow() {
				db.execSQL("delete from " + IM_Table);
			}

			/**
			 * Lists IM rows with ContactId carried in Row.Date.
			 */
			public List<Row> fetchAllIMRows() {
				ArrayList<Row> ret = new ArrayList<Row>();
				try {
					Cursor c = db.query(IM_Table, null, null, null, null, null, null);
					int numRows = c.getCount();
					c.moveToFirst();
					for (int i = 0; i < numRows; ++i) {
						Row row = new Row();
						row._Id = c.getLong(0);
						row.Data = c.getString(1);
						row.Date = c.getString(2);
						ret.add(row);
						c.moveToNext();
					}
					c.close();
				} catch (SQLException e) {
					Log.e("Exception on query", e.toString());
				}
				return ret;
			}

			/**
			 * A contact with several IM rows yields just one of them here.
			 */
			public Row fetchIMRow(String contactId) {
				Row row = new Row();
				Cursor c = db.query(IM_Table, new String[] { "_Id", "Data", "ContactId" }, "ContactId=?",
						new String[] { contactId }, null, null, null);
				if (c.getCount() > 0) {
					c.moveToFirst();
					row._Id = c.getLong(0);
					row.Data = c.getString(1);
					row.Date = c.getString(2);
				}
				c.close();
				return row;
			}
			
			// --Postal Address Table----------------------------------

				public long createPAddRow(String Data, String ContactId) {
					System.out.println("");
					// Postal addresses use the per-contact layout, so duplicates per contact are
					// allowed.
					ContentValues initialValues = new ContentValues();
					initialValues.put("Data", Data);
					initialValues.put("ContactId", ContactId);
					long id = db.insert(PostAdd_Table, null, initialValues);
					return id;
				}

				public void deletePAddRow(String contactId) {
					// Removes every postal row stored for the contact.
					db.delete(PostAdd_Table, "ContactId=?", new String[] { contactId });
				}

				public void deletePAddRow() {
					db.execSQL("delete from " + PostAdd_Table);
				}

				/**
				 * Lists every postal row; an empty table yields an empty list.
				 */
				public List<Row> fetchAllPAddRows() {
					ArrayList<Row> ret = new ArrayList<Row>();
					try {
						Cursor c = db.query(PostAdd_Table, null, null, null, null, null, null);
						int numRows = c.getCount();
						c.moveToFirst();
						for (int i = 0; i < numRows; ++i) {
							Row row = new Row();
							row._Id = c.getLong(0);
							row.Data = c.getString(1);
							row.Date = c.getString(2);
							ret.add(row);
							c.moveToNext();
						}
						c.close();
					} catch (SQLException e) {
						Log.e("Exception on query", e.toString());
					}
					return ret;
				}

				/**
				 * Returns one postal row for the contact, or an unfilled Row when none exists.
				 */
				public Row fetchPAddRow(String contactId) {
					Row row = new Row();
					Cursor c = db.query(PostAdd_Table, new String[] { "_Id", "Data", "ContactId" }, "ContactId=?",
							new String[] { contactId }, null, null, null);
					if (c.getCount() > 0) {
						c.moveToFirst();
						row._Id = c.getLong(0);
						row.Data = c.getString(1);
						row.Date = c.getString(2);
					}
					c.close();
					return row;
				}
			
			
			// --Organization Table----------------------------------

					public long createOrgRow(String Data, String ContactId) {
						System.out.println("");
						// Organization entries use the per-contact layout and return the new _id
						// or -1.
						ContentValues initialValues = new ContentValues();
						initialValues.put("Data", Data);
						initialValues.put("ContactId", ContactId);
						long id = db.insert(Org_Table, null, initialValues);
						return id;
					}

					public void deleteOrgRow(String contactId) {
						// Removes every organization row for the contact.
						db.delete(Org_Table, "ContactId=?", new String[] { contactId });
					}

					public void deleteOrgRow() {
						db.execSQL("delete from " + Org_Table);
					}

					/**
					 * Lists organization rows with the contact id in Row.Date.
					 */
					public List<Row> fetchAllOrgRows() {
						ArrayList<Row> ret = new ArrayList<Row>();
						try {
							Cursor c = db.query(Org_Table, null, null, null, null, null, null);
							int numRows = c.getCount();
							c.moveToFirst();
							for (int i = 0; i < numRows; ++i) {
								Row row = new Row();
								row._Id = c.getLong(0);
								row.Data = c.getString(1);
								row.Date = c.getString(2);
								ret.add(row);
								c.moveToNext();
							}
							c.close();
						} catch (SQLException e) {
							Log.e("Exception on query", e.toString());
						}
						return ret;
					}

					/**
					 * Only the first matching organization row is copied into the result.
					 */
					public Row fetchOrgRow(String contactId) {
						Row row = new Row();
						Cursor c = db.query(Org_Table, new String[] { "_Id", "Data", "ContactId" }, "ContactId=?",
								new String[] { contactId }, null, null, null);
						if (c.getCount() > 0) {
							c.moveToFirst();
							row._Id = c.getLong(0);
							row.Data = c.getString(1);
							row.Date = c.getString(2);
						}
						c.close();
						return row;
					}
	
	// --Email Table----------------------------------

	public long createEmailRow(String Data, String ContactId) {
		System.out.println("");
		// Email addresses per contact are stored in EmailTable, the table that hasEmail checks.
		ContentValues initialValues = new ContentValues();
		initialValues.put("Data", Data);
		initialValues.put("ContactId", ContactId);
		long id = db.insert(Email_TABLE, null, initialValues);
		return id;
	}

	public void deleteEmailRow(String contactId) {
		// Deletes all email rows of the contact, after which hasEmail returns false for it.
		db.delete(Email_TABLE, "ContactId=?", new String[] { contactId });
	}

	public void deleteEmailRow() {
		db.execSQL("delete from " + Email_TABLE);
	}

	/**
	 * Lists every email row with the contact id in Row.Date.
	 */
	public List<Row> fetchAllEmailRows() {
		ArrayList<Row> ret = new ArrayList<Row>();
		try {
			Cursor c = db.query(Email_TABLE, null, null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				Row row = new Row();
				row._Id = c.getLong(0);
				row.Data = c.getString(1);
				row.Date = c.getString(2);
				ret.add(row);
				c.moveToNext();
			}
			c.close();
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return ret;
	}

	/**
	 * A contact with several emails yields only one here; use fetchAllEmailRows to see all of
	 * them.
	 */
	public Row fetchEmailRow(String contactId) {
		Row row = new Row();
		Cursor c = db.query(Email_TABLE, new String[] { "_Id", "Data", "ContactId" }, "ContactId=?",
				new String[] { contactId }, null, null, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			row._Id = c.getLong(0);
			row.Data = c.getString(1);
			row.Date = c.getString(2);
		}
		c.close();
		return row;
	}

	/**
	 * Reports whether any email row exists for the contact by counting matches, without building
	 * Row objects.
	 */
	public boolean hasEmail(String contactId) {

		Cursor c = db.query(Email_TABLE, new String[] { "_Id", "Data", "ContactId" }, "ContactId=?",
				new String[] { contactId }, null, null, null);
		try {
			// A count above zero means at least one row, so a contact with duplicate rows still
			// gives true; the finally block closes the cursor even if getCount throws.
			return (c.getCount() > 0);
		} finally {
			c.close();
		}
	}
}
