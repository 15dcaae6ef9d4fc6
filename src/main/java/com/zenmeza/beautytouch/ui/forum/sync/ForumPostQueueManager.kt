/*
 * Keeps a persisted queue of forum post upload tasks, stored as one list under STORE_KEY in the
 * GsonStore and cached in memory after the first read. Each method that changes tasks gets the
 * cached list through loadTasks, changes it, then calls saveTasks to write the whole list back.
 * insertPost processes a post's local photos on an IO thread and enqueues the result as a new
 * task. Other methods find tasks by localUUID to update their flags, or remove tasks and delete
 * their image files. dataManager and postImageManager must be assigned before use.
 */
package com.zenmeza.beautytouch.ui.forum.sync

import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.Photo
import com.zenmeza.period.base.App
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.GsonStore
import unnamed.ImageFileManager
import unnamed.Logger2
import unnamed.toUriString

class ForumPostQueueManager {

    companion object {
        private const val STORE_KEY = "beauty_touch_form_post"
        private const val TAG = "ForumPostQueueManager_TAG"
    }

    /**
     * Null until the first loadTasks call. After that it is the single in-memory copy that
     * saveTasks writes out.
     */
    private var tasks: MutableList<ForumPostTask>? = null

    var running = false

    /**
     * lateinit, so calling any task method before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataManager: GsonStore
    lateinit var postImageManager: ImageFileManager

    fun clearAll() {
        // Images are deleted before the list is cleared, because the photo paths are only
        // reachable through the tasks.
        loadTasks().forEach { deleteLocalImages(it) }
        loadTasks().clear()
        saveTasks()
    }

    /**
     * A task with a null post yields a null localTag, which never equals the non-null tag. So the
     * !! below only runs on non-null posts.
     */
    fun getPostsByTag(tag: String) =
            loadTasks().filter { it.post?.localTag == tag }.map { it.post!! }

    fun getPostsByCellId(cellId: String): List<ForumPost> {
        val result = mutableListOf<ForumPost>()

        loadTasks().forEach {
            if (it.post?.cellPostKindId == cellId) result.add(it.post)
        }

        return result
    }

    /**
     * Returns the live cached list, not a copy, so later queue changes show through it.
     */
    fun getTasks(): List<ForumPostTask> =
            loadTasks()

    private fun addTask(taskToAdd: ForumPostTask) {
        loadTasks().add(taskToAdd)
        saveTasks()
    }

    private fun deleteLocalImages(task: ForumPostTask) {
        task.post?.photos?.forEach {
            it.localPath?.also { localPath ->
                val uriRoot = AppHelper.getApplication().filesDir.path
                // Only files under the app's internal files directory are deleted. Paths elsewhere
                // are left untouched.
                if (localPath.startsWith(uriRoot)) {
                    val localFile = File(localPath)
                    if (localFile.exists()) {
                        localFile.delete()
                        Logger2.logVerbose(TAG,"delete image file on success: $localPath")
                    }
                }
            }
        }
    }


    /**
     * Reports true once the task is stored, and false on any error. A photo whose processing
     * returns null is dropped, so imageCount counts only processed photos. For example, with 3
     * photos of which one fails, the task stores 2 photos and imageCount is 2.
     */
    fun insertPost(forumPost: ForumPost,callback: ((success: Boolean) -> Unit)) {

        Logger2.logVerbose(TAG,"insert post: $forumPost")

        Observable.create<ForumPost> {
            // The copy is shallow, but photos is reassigned below rather than changed in place, so
            // the caller's post keeps its original photo list.
            val newPost = forumPost.copy()
            val processedPhotos = mutableListOf<Photo>()
            // A null photos list throws here, and RxJava routes that to the error consumer.
            newPost.photos!!.forEach { photo ->
                photo.localPath?.also { localPath ->
                    Analytics.trackEvent(App.dataStore, AnalyticsEvent.reduce_img_start)
                    postImageManager.processLocalImage(localPath)?.also { imageResult ->
                        val imageFile = File(imageResult.path)
                        val finalPhotoUrl = imageFile.toUriString()
                        // After this step, localPath names the processed file, so
                        // deleteLocalImages later removes that file rather than the source image.
                        processedPhotos.add(photo.copy(url = finalPhotoUrl, thumb_url = finalPhotoUrl, width = imageResult.width, height = imageResult.height, localPath = imageResult.path))
                    } ?: run {
                        Analytics.trackEvent(App.dataStore, AnalyticsEvent.reduce_img_fail)
                    }
                } ?: run {
                    it.onError(IllegalStateException("post photo local path is null"))
                }
            }

            newPost.photos = processedPhotos
            it.onNext(newPost)
            it.onComplete()
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(Consumer {
            val taskToAdd = ForumPostTask(it)
            taskToAdd.imageCount = it.photos!!.size
            addTask(taskToAdd)
            callback(true)
        }, ErrorConsumer(callback))

    }

    fun getPendingPosts(): List<ForumPost> {
        val result = mutableListOf<ForumPost>()

        loadTasks().forEach { task ->
            if (!task.success) {
                task.post?.also { post ->
                    post.uploading = task.uploading
                    result.add(post)
                }
            }
        }

        return result
    }

    fun markSuccess(task: ForumPostTask) {
        // Matching is by localUUID rather than by instance, so a parcelled copy of a task still
        // finds its queued original. An unknown UUID changes nothing, but the list is still saved.
        loadTasks().firstOrNull { it.localUUID == task.localUUID }?.success = true
        saveTasks()
    }

    fun removeByPreventRepeatUuid(preventRepeatUUid: String) {
        // Tasks with a null post never match, so they are kept.
        loadTasks().removeAll(PreventRepeatMatcher(preventRepeatUUid))
        saveTasks()
    }

    fun clearSucceeded() {

        loadTasks().forEach {
            if (it.success) {
                deleteLocalImages(it)
            }
        }

        loadTasks().removeAll(SuccessPredicate)

        saveTasks()
    }

    fun checkErrorCount(task: ForumPostTask) {
        loadTasks().firstOrNull {
            it.localUUID == task.localUUID
        }?.let { it.requestErrorCount++ }
        saveTasks()
    }

    fun updateUploading(task: ForumPostTask, uploading: Boolean) {
        loadTasks().firstOrNull { it.localUUID == task.localUUID }?.uploading = uploading
        saveTasks()
    }

    fun updatePhotos(task: ForumPostTask) {

        // Photos are copied into a new list before storing. A task with no post or no photos
        // returns early without saving.
        val newPhotos = task.post?.photos?.let { photos ->
            ArrayList<Photo>().also {
                it.addAll(photos)
            }
        } ?: return

        loadTasks().firstOrNull { it.localUUID == task.localUUID }?.post?.also {
            it.photos = newPhotos
        }
        saveTasks()
    }

    private fun loadTasks(): MutableList<ForumPostTask> {
        if (tasks == null) {
            tasks = mutableListOf()
            // If the store holds no list, the cache starts empty.
            dataManager.getList(STORE_KEY, ForumPostTask::class.java)?.also { tasks?.addAll(it) }
        }
        return tasks!!
    }

    private fun saveTasks() {
        dataManager.putList(STORE_KEY, loadTasks())
    }

    private object SuccessPredicate : ((ForumPostTask) -> Boolean) {
        override fun invoke(it: ForumPostTask): Boolean = it.success
    }

    private class PreventRepeatMatcher(private val preventRepeatUuid: String) : ((ForumPostTask) -> Boolean) {
        override fun invoke(it: ForumPostTask): Boolean = it.post?.preventRepeatUUid == preventRepeatUuid
    }

    /**
     * Discards the throwable itself and only reports false.
     */
    private class ErrorConsumer(private val callback: ((success: Boolean) -> Unit)) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            callback(false)
        }
    }

}
