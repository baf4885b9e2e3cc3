/*
 * Keeps an in-memory SQLite table of image rows and serves it through the ContentProvider calls:
 * insert derives the file path and bucket, query reads rows, openFile opens the file a row points
 * to, and delete removes a row by id. The database is created in onCreate and closed in shutdown,
 * so calls after shutdown fail; TestDevice.registerMediaStore shuts the old provider down before
 * setting up a new one.
 */
package com.brirador.gpscamera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The phone's MediaStore images table, for tests and the launcher (Robolectric has no media
 * provider): rows in SQLite, files under the app's cache. As on a phone, the bucket is the last
 * folder of RELATIVE_PATH and DATE_ADDED is the insert time in seconds unless given.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database whose rows are lost on close.
        db = SQLiteDatabase.create(null);
        // Column names match the MediaStore column constants used below, such as _data for DATA.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " description TEXT, mime_type TEXT, relative_path TEXT, bucket_display_name TEXT,"
                + " date_added INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The caller's values are copied so the added columns do not change them.
        ContentValues row = new ContentValues(values);
        String relativePath = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        // RELATIVE_PATH is required: a null child path makes the File constructor throw
        // NullPointerException.
        File folder = new File(getContext().getCacheDir(), relativePath);
        folder.mkdirs();
        // Only the path is stored here; the file itself is created when the caller opens it for
        // writing through openFile.
        row.put(MediaStore.MediaColumns.DATA, new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        // For RELATIVE_PATH "Pictures/Stamps" the bucket is "Stamps".
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder.getName());
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        // SQLite returns -1 if the insert fails, which would end the returned URI in -1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
            return new MatrixCursor(projection != null ? projection : new String[0]); // no thumbnails, as on a phone without them
        }
        // The selection is passed to SQLite as given and any id in the URI is ignored.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The row id is the URI's last path segment; a non-numeric segment makes parseId throw
        // NumberFormatException.
        try (Cursor cursor = db.query("images", new String[]{"_data"}, "_id = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // parseMode turns "w" into write, create and truncate, so a first write creates the
            // file at the stored path.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the row is deleted, found by the URI's id; the selection is ignored and the file
        // stays in the cache.
        return db.delete("images", "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are accepted but change nothing and report zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG.
        return "image/jpeg";
    }
}
