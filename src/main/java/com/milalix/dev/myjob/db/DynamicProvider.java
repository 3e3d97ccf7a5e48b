/*
 * A read-only ContentProvider over the local dynamic table. query takes the database from the
 * shared DataHelper, runs a plain SQLite query, and registers the cursor for change notifications
 * on the requested URI. insert, delete and update all throw.
 */
package com.milalix.dev.myjob.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.milalix.dev.myjob.config.UriApi;

/**
 * 向 CursorLoader 提供本地 dynamic 表；写入经 DynamicDao 完成后 notifyChange(DYNAMIC_URI)
 */
public class DynamicProvider extends ContentProvider {
	
	public static final Uri DYNAMIC_URI = Uri.parse(UriApi.TABLE_DYNAMIC_URL);

	@Override
	public boolean onCreate() {
		// Returns true without touching the database. The helper is fetched only when query runs.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is not matched, so any URI routed to this provider queries the dynamic table.
		// groupBy and having are always null.
		Cursor cursor = DataHelper.getHelper(getContext()).getReadableDatabase()
				.query("dynamic", projection, selection, selectionArgs, null, null, sortOrder);
		// Without this registration, a loader holding the cursor would not reload when
		// notifyChange is sent for this URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.com.milalix.dev.myjob.dynamic";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

}
