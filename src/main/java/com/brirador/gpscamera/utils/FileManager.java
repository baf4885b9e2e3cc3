/*
 * Keeps an in-memory list of the images in the shared Pictures folder named by
 * R.string.folder_name, read from MediaStore newest first, and hands out their URIs by list
 * position. loadPhotos(Context, boolean) checks the read permission, then runs the query on the
 * calling thread or in the background. The private loadPhotos replaces the cached list only when
 * its query finishes. addPhoto records the URI of a newly taken photo and starts a background
 * reload. getNewPhotoUri returns that URI, or the newest cached one if none was recorded.
 */
package com.brirador.gpscamera.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.brirador.gpscamera.NVApplication;
import com.brirador.gpscamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileManager {

    private static FileManager instance = null;

    private List<MediaItem> arrPhotos = new ArrayList<>();
    private Uri newPhotoUri = null;

    /**
     * Set to true only by deleteFile, and never reset in this class.
     */
    public boolean fileDeleted = false;

    public static FileManager getInstance() {
        if(instance == null) {
            instance = new FileManager();
        }

        return  instance;
    }


    public File getPhotoDirectory() {
        File directory;

        directory = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                NVApplication.getContext().getString(R.string.folder_name));

        // Creates the folder, including any missing parents, when it does not exist yet.
        if(!directory.exists()){
            directory.mkdirs();
        }

        return directory;
    }

    public void loadPhotos(Context context, boolean isBg) {

        int permissionCheck;

        // Android 13 and later check READ_MEDIA_IMAGES, and older versions check
        // WRITE_EXTERNAL_STORAGE. Without the permission nothing is loaded and the cached list
        // stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionCheck = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissionCheck = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        boolean isPermissionGranted = permissionCheck == PackageManager.PERMISSION_GRANTED;

        if(isPermissionGranted){

            if(isBg) {
               // The background run discards the returned list. Its only effect is the assignment
               // to arrPhotos at the end, so counts read before it finishes still see the previous
               // list.
               AsyncTask.execute(this::loadPhotos);
            } else {
                loadPhotos();
            }
        }
    }

    private List<MediaItem> loadPhotos() {

        Context context = NVApplication.getContext();
        String folderName = NVApplication.getContext().getString(R.string.folder_name);

        List<MediaItem> arr = new ArrayList<>();

        if (context.getContentResolver() == null) {
            return arr;
        }

        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
        };

        // Rows are matched on the folder's display name, not its full path.
        String selection = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = '" + folderName + "'";
        String sortBy = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

        Cursor cursor = null;

        // Versions above Android 10 pass the selection and sort order through a query-arguments
        // Bundle. Older versions use the five-argument query.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortBy);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);

            cursor = context.getContentResolver().query(contentUri, projection, queryArgs, null);
        } else {
            cursor = context.getContentResolver().query(contentUri, projection, selection, null, sortBy);
        }

        if (cursor != null) {
            try {

                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);

                int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);

                cursor.moveToFirst();

                do {

                    // For an empty cursor, moveToFirst fails and continue jumps to the while test.
                    // moveToNext then also returns false, so the loop ends without reading a row.
                    if(cursor.getCount() == 0) {
                        continue;
                    }

                    MediaItem mediaItem = new MediaItem();

                    mediaItem.setData(cursor.getString(pathColumn));
                    mediaItem.setId(cursor.getLong(idColumn));
                    // DATE_ADDED is in seconds. Multiplying by 1000L in long arithmetic gives the
                    // milliseconds Date expects without int overflow.
                    mediaItem.setDate(new Date(cursor.getInt(dateColumn) * 1000L));

                    arr.add(mediaItem);
                } while (cursor.moveToNext());

                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rows read before an exception are still published, because this assignment comes after
        // the catch.
        arrPhotos = arr;

        return arr;
    }

    public void addPhoto(Context context, Uri uri) {
        newPhotoUri = uri;
        loadPhotos(context, true);
    }

    public void deleteFile(int position) {
        fileDeleted = true;

        // Only the cached entry is removed, and every later position shifts down by one.
        arrPhotos.remove(position);
    }

    public Uri getNewPhotoUri() {

        Uri uri = newPhotoUri;

        if(uri == null) {
            // Falls back to position 0, which is the newest photo given the DESC sort. Returns
            // null when the list is empty.
            uri =getUriForPosition(0);
        }

        return uri;
    }

    public Uri getUriForPosition(int position) {

        if(arrPhotos.isEmpty()) {
            return null;
        }

        // A position outside the list throws IndexOutOfBoundsException.
        return arrPhotos.get(position).getUri();
    }

    public int getFilesCount() {
        return this.arrPhotos.size();
    }
}
