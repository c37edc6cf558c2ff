// Stand-in media store, the host's part in test scope: the media store of the app's day takes the
// legacy "_data" column, which Robolectric's own media provider refuses. It keeps the rows it is
// given. Host registers it for the media authority. See README.
package com.miritec.android.ScouterLite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class StandInMediaStore extends ContentProvider {

	/**
	 * Inserted values in order; tests read them straight from Host.mediaStore.
	 */
	final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stores a copy, so later changes to the caller's values do not alter the row.
		rows.add(new ContentValues(values));
		// The new id is the row count: the first insert returns the given URI with /1 appended.
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// No rows are served back: queries give null, and delete and update change nothing.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
