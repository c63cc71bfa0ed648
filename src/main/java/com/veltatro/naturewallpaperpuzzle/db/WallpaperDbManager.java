package com.veltatro.naturewallpaperpuzzle.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the positions of the solved pictures; a solved picture can be set as wallpaper.
 */
public class WallpaperDbManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wallpaper.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_SOLVED = "solved";
	private static final String COLUMN_POSITION = "position";

	/**
	 * One helper per process; saveItem and isItemSaved throw NullPointerException until open has
	 * run.
	 */
	private static WallpaperDbManager mInstance;

	private WallpaperDbManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Called by the menu before the first read or save; a helper opened earlier is closed.
	 */
	public static void open(Context context) {
		if (mInstance != null) {
			mInstance.close();
		}
		// The application context, so the helper keeps no activity alive.
		mInstance = new WallpaperDbManager(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A row's presence means the picture at that position is solved.
		db.execSQL("CREATE TABLE " + TABLE_SOLVED + " (" + COLUMN_POSITION
				+ " INTEGER PRIMARY KEY)");
	}

	/**
	 * Never called while DATABASE_VERSION stays 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void saveItem(int position) {
		// The primary key keeps one row a position, so saving again changes nothing.
		mInstance.getWritableDatabase().execSQL(
				"INSERT OR IGNORE INTO " + TABLE_SOLVED + " (" + COLUMN_POSITION
						+ ") VALUES (?)", new Object[] { position });
	}

	public static boolean isItemSaved(int position) {
		Cursor cursor = mInstance.getReadableDatabase().rawQuery(
				"SELECT " + COLUMN_POSITION + " FROM " + TABLE_SOLVED + " WHERE "
						+ COLUMN_POSITION + " = ?",
				new String[] { String.valueOf(position) });
		try {
			// True only when a row exists for the position; the cursor is closed on both paths.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
}
