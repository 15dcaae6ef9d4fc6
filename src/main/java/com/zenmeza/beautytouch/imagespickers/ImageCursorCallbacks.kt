/*
 * Queries MediaStore for images through a CursorLoader and turns each finished cursor into a flat
 * list of image items plus a list of folders, then passes both to the callback. onCreateLoader
 * builds the query, and the LoaderManager runs it and calls onLoadFinished. onLoadFinished keeps
 * only existing, non-empty files and groups them by parent directory behind a leading all-images
 * folder. The folders list is a field shared across loads: it is cleared when a new non-null
 * cursor arrives, and the callback receives that same list object.
 */
package com.zenmeza.beautytouch.imagespickers

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore

import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.meltatec.hayaa.R

import java.io.File
import java.util.Calendar

import unnamed.AppHelper
import unnamed.ImageFolder
import unnamed.ImageItem
import unnamed.ResourceUtils
import unnamed.safeCall
import unnamed.toLocalDate

internal class ImageCursorCallbacks(private val callback: (List<ImageItem>, List<ImageFolder>) -> Unit) :
    LoaderManager.LoaderCallbacks<Cursor> {

    companion object {
        /**
         * Index 0 names both the path column and the LIKE filter column, and index 2 names both
         * the id column and the sort column, so reordering this array changes all of them.
         */
        private val PROJECTION = arrayOf(MediaStore.Images.Media.DATA, //0
            MediaStore.Images.Media.DATE_ADDED, //1
            MediaStore.Images.Media._ID
        )
    }

    /**
     * The context is read from AppHelper on each access rather than stored, so these callbacks
     * keep no Context of their own.
     */
    private val context: Context
        get() = AppHelper.application

    private val folders = ArrayList<ImageFolder>()

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {

        // Only the video loader id filters, matching paths that contain the args "path" string;
        // for example, DCIM gives the pattern %DCIM%, and with no args the pattern becomes %null%
        // because null is concatenated as text. ImageLoader.initLoader passes IMAGE_LOADER_ID,
        // which takes the unfiltered branch. Both branches sort by _ID descending.
        return if (id == ImageLoader.VIDEO_LOADER_ID) {
            CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, PROJECTION[0] + " like ?", arrayOf("%" + args?.getString("path") + "%"), PROJECTION[2] + " DESC")
        } else {
            CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, PROJECTION[2] + " DESC")
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data != null) {
            // Clearing here stops folders from an earlier cursor merging with this one. A null
            // cursor skips this step and hands back the previous folders.
            folders.clear()
            var allFolder: ImageFolder? = null
            val localImages = ArrayList<ImageItem>()
            val count = data.count
            if (count > 0) {
                data.moveToFirst()
                do {
                    val path = data.getString(data.getColumnIndexOrThrow(PROJECTION[0]))
                    // A null result from safeCall skips the row through the check below.
                    val file = safeCall {
                        File(path)
                    }
                    val cursorId = data.getLong(data.getColumnIndexOrThrow(PROJECTION[2]))
                    // Rows whose file is missing or zero bytes are dropped from every list.
                    if (file != null && file.exists() && file.length() > 0) {
                        val instance = Calendar.getInstance()
                        // Each item's date comes from the file's lastModified time, converted
                        // through the Calendar.
                        instance.timeInMillis = File(path).lastModified()
                        val imageItem = ImageItem(path, cursorId, instance.toLocalDate())
                        localImages.add(imageItem)
                        val name = File(path).parentFile.name
                        val folderPath = File(path).parentFile.path
                        val imageFolder = ImageFolder(name, folderPath, imageItem)
                        // The all-images folder is created on the first kept image, so it always
                        // sits at index 0, seeded with that image and a fixed tag in place of a
                        // path.
                        if (allFolder == null) {
                            allFolder = ImageFolder(ResourceUtils.getStringRes(R.string.all_pic), "all_image_folder_tag", imageItem)
                            folders.add(allFolder)
                            allFolder.localImages = ArrayList()
                        }
                        allFolder.localImages!!.add(imageItem)
                        // contains and indexOf rely on ImageFolder equality. A match appends the
                        // image to the existing folder's list; otherwise the newly built folder,
                        // holding only this image, is appended.
                        if (!folders.contains(imageFolder)) {
                            imageFolder.localImages = arrayListOf(imageItem)
                            folders.add(imageFolder)
                        } else {
                            val indexOfImageFolder = folders.indexOf(imageFolder)
                            folders[indexOfImageFolder].localImages!!.add(imageItem)
                        }
                    }
                } while (data.moveToNext())
                // Only the flat list is re-sorted newest first by file date, while the per-folder
                // lists keep the cursor's _ID descending order.
                if (localImages.size > 1) {
                    localImages.sortWith(DateDescComparator())
                }
                callback(localImages, folders)
            } else {
                callback(ArrayList(), folders)
            }

        } else {
            callback(ArrayList(), folders)
        }
    }

    /**
     * There is nothing to release, because the loader owns the cursor and no reference to it is
     * kept here.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }
}
