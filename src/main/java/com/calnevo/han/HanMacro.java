package com.calnevo.han;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * It provides macro list management functions such as adding, deleting, and modifying.
 */
public final class HanMacro {

	/** It is macro Uri. */
	private static final Uri CONTENT_URI = Uri.parse("content://com.calnevo.han.macro");

	/** It is identifier of the database, which is integer type. */
	private static final String ID = "id";

	/** It is macro name. */
	private static final String NAME = "name";

	/** It is commands in macro. */
	private static final String COMMANDS = "commands";
	
	/**
	 * Every member is static, so the constructor always throws, even when it is reached through
	 * reflection.
	 */
	private  HanMacro() {
		Log.e("HanMacro", "HanMacro class");
		throw new IllegalStateException("HanMacro class");
	}

	/** It is a class that expresses one item. */
	public static class HanMacroInfo {
		private String mId;
		private String mName;
		private String mCommands;
		private String mRepeat;

		/**
		 * Provider rows carry no repeat count, so each item starts at "1". Only setRepeat changes
		 * it, and that change is never written back.
		 */
		public HanMacroInfo(String id, String name, String commands) {
			mId = id;
			mName = name;
			mCommands = commands;
			mRepeat = "1";
		}

		public String getId() {
			return mId;
		}

		public String getName() {
			return mName;
		}

		public String getCommand() {
			return mCommands;
		}

		public void setName(String name) {
			this.mName = name;
		}

		public String getRepeat() {
			return mRepeat;
		}

		public void setRepeat(String repeat) {
			this.mRepeat = repeat;
		}

	}

	/**
	 * getMacroListAll is a method that reads all lists.
	 * @param resolver is the context.getContentResolver().
	 * @return List<HanMacroInfo> is list of macro.
	 */
	public static List<HanMacroInfo> getMacroListAll(ContentResolver resolver) {
		Cursor cur = resolver.query(CONTENT_URI, null, null, null, null, null);
		
		int count = 0;
		if (cur != null) {
			count = cur.getCount();
		}
		// A null cursor counts as zero rows, so the method returns an empty list before the cursor
		// is touched.
		List<HanMacroInfo> macroList = new ArrayList<HanMacroInfo>(count);

		if (count == 0) {
			if (cur != null) {
				cur.close();
			}
			return macroList;
		}

		cur.moveToFirst();

		while ( !cur.isAfterLast() ) {
			// The projection is null, so the columns come in the provider's order, read here as
			// id, name and commands.
			macroList.add(new HanMacroInfo(cur.getString(0), cur.getString(1), cur.getString(2)));
			cur.moveToNext();
		}

		cur.close();

		return macroList;
	}
	
	/**
	 * Returns the provider's last row as an item, or null when the query gives no cursor or no
	 * rows.
	 */
	public static HanMacroInfo getMacroLast(ContentResolver resolver) {
		Cursor cur = resolver.query(CONTENT_URI, null, null, null, null, null);
		
		int count = 0;
		if (cur != null) {
			count = cur.getCount();
		}
		
		if (count == 0) {
			if (cur != null) {
				cur.close();
			}
			return null;
		
		}
		
		cur.moveToLast();
		
		HanMacroInfo macroInfo = new HanMacroInfo(cur.getString(0), cur.getString(1), cur.getString(2));
		
		cur.close();
		
		return macroInfo;
	}

	/**
	 * isExist is a method to check if the specified macro name exists among existing macros.
	 * @param resolver is the context.getContentResolver().
	 * @param name is name that in the macro list.
	 * @return boolean if exist, return true;<br>
	 * @return        if not exist, return false.
	 */
	public static boolean isExist(ContentResolver resolver, String name) {
		String[] projection = new String[1];
		projection[0] = NAME;

		String[] selectionArgs = new String[1];
		selectionArgs[0] = name;
		
		// The name goes in as a bound selection argument, so it must match exactly and is not
		// parsed as SQL.
		Cursor cur = resolver.query(CONTENT_URI, projection, NAME+"=?", selectionArgs, null);
		
		// Any match counts, so a name stored on several rows also returns true.
		boolean result = (cur != null && cur.getCount() > 0) ? true : false;
		if (cur != null) {
			cur.close();
		}

		return result;
	}

	public static boolean deleteMacro(ContentResolver resolver, String id) {
		boolean result = false;
		// The provider's delete returns a row count. An unknown id removes nothing and returns
		// false.
		if (resolver.delete(CONTENT_URI, ID+"=?", new String[] { id } ) > 0 ) {
			result = true;
		}
		return result;
	}

	public static boolean deleteMacroListAll(ContentResolver resolver) {
		boolean result = false;
		// A null selection matches every row. An already empty table returns false.
		if (resolver.delete(CONTENT_URI, null, null) > 0) {
			result = true;
		}
		return result;
	}

	public static int getMacroListCount(ContentResolver resolver) {
		int count = 0;
		// A null cursor is reported as zero macros.
		Cursor cursor = resolver.query(CONTENT_URI, null, null, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * getDefaultName is to return the default name of the macro.
	 * @return String The default name of the macro.<br>
	 *         For example, Macro (2015-01-01 16-11-10) etc.
	 */
	public static String getDefaultName() {
		// The time uses hyphens and a 24-hour clock in the default time zone, so 16:11:10 becomes
		// "16-11-10". Two calls within the same second return the same name.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		return "Macro (" + simpleDate.format(new Date() ) + ")";
	}

	/**
	 * addMacro is to append macros to final macro list.
	 * @param resolver is the context.getContentResolver().
     * @param name is the name of the macro to be considered (in which case it should not be duplicated)
     * @param command is data commands of the macro.
	 * @return int identifier of macro added. If failed to insert, return -1.
	 */
	public static int addMacro(ContentResolver resolver, String name, String command) {
		// Stays -1 when the insert returns no URI or throws SQLException.
		int id = -1;

		try {
			ContentValues value = new ContentValues();
			value.put(NAME, name);
			value.put(COMMANDS, command);

			Uri uri = resolver.insert(CONTENT_URI, value);
		  
			if (uri == null) {
				return id;
			}
			
			// The id is the URI's last segment, e.g. ".../12" gives 12. A non-numeric segment
			// throws NumberFormatException, and this method does not catch it.
			id = new Integer(uri.getLastPathSegment());
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return id;
	}
	
	/**
	 * updateMacroName is a method to change the name of an existing macro.
	 * @param resolver is the context.getContentResolver().
	 * @param id is integer identifier of macro name to be modified.
	 * @param name is new specified name of macro.
	 * @param command is new commands of macro.
	 * @return boolean True if it is normally modified, False if the name already exists or nothing was updated.
	 */
	public static boolean updateMacroName(ContentResolver resolver, String id, String name, String command) {
		// The name is checked against every row, including the one being updated. Saving a macro
		// under its own current name therefore returns false.
		boolean isExist = isExist(resolver, name);  
		//If it is true, the name already exists and returns false if the process is stopped.
		if (isExist == true) {
			return false;
		}
		
		ContentValues value = new ContentValues();
		value.put(NAME, name);
		value.put(COMMANDS, command);

		boolean result = false;
		
		// Rows are matched by id, and both name and commands are overwritten.
		if (resolver.update(CONTENT_URI, value, ID+"=?", new String[] { id } ) > 0) {
			result = true;
		}

		return result;
	}
	
	/**
	 * modifyMacro is to modify commands corresponding to the macro ID.
	 * @param resolver is the context.getContentResolver().
	 * @param id is integer identifier of macro name to be modified.
	 * @param name is name of macro. A macro with this name must already exist.
	 * @param command is new commands of macro.
	 * @return boolean True if it is normally modified, False if the name does not exist or nothing was updated.
	 */
	public static boolean modifyMacro(ContentResolver resolver, String id, String name, String command) {
		// The name only has to exist on some row, not on the row with this id.
		boolean isExist = isExist(resolver, name);  
		//If the name does not exist, the process is stopped and returns false.

		if (isExist == false) {
			return false;
		}

		ContentValues value = new ContentValues();
		value.put(NAME, name);
		value.put(COMMANDS, command);

		boolean result = false;

		if (resolver.update(CONTENT_URI, value, ID+"=?", new String[] { id } ) > 0) {
			result = true;
		}

		return result;
	}
}
