/*
 * Uploads queued forum posts in the background through a ForumApi client, one task at a time.
 * startSync starts the service with an optional uuid extra. onHandleIntent then picks either every
 * queued task or just the one whose post carries that uuid, and hands each to runSync. runSync
 * uploads any photos that still lack a file key, then creates the post, reporting each step back
 * to ForumPostQueueManager and announcing the outcome on RxBus and in Analytics. After the tasks
 * run, the manager's running flag is reset and clearSucceeded is called.
 */
package com.zenmeza.beautytouch.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostTask
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.UploadForumPostBody
import com.zenmeza.common.data.model.UploadPostImage
import com.zenmeza.common.data.model.WrapperBaseResult
import com.zenmeza.common.ui.CreateForumPostEvent
import com.zenmeza.common.ui.ReuploadFailedForumEvent
import com.zenmeza.framework.http.executeSync
import okhttp3.MultipartBody
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.CurrentUserHolder
import com.hwangjr.rxbus.RxBus
import unnamed.ImageMultipartHelper
import unnamed.Logger2
import unnamed.runSafely
import unnamed.safeCall
import java.io.File
import java.util.UUID
import javax.inject.Inject

/**
 * IntentService runs onHandleIntent on a worker thread, handling queued start intents one after
 * another.
 */
class ForumPostSyncService : IntentService("forum_post") {

    @Inject
    lateinit var forumPostQueueManager: ForumPostQueueManager

    @Inject
    lateinit var forumApi: ForumApi

    init {
        // Injection happens at construction so both lateinit fields are set before onHandleIntent
        // reads them.
        AppHelper.appComponent.inject(this)
    }

    companion object {
        /**
         * The extra key written here must match the one read in onHandleIntent, otherwise every
         * call falls back to a full-queue sync.
         */
        fun startSync(context: Context, preventRepeatUuid: String? = null) {
            runSafely {
                val intent = Intent(context, ForumPostSyncService::class.java)
                if (preventRepeatUuid != null) {
                    intent.putExtra("preventRepeatUUid", preventRepeatUuid)
                }
                context.startService(intent)
            }
        }
    }


    override fun onHandleIntent(intent: Intent?) {
        runSafely {
            Logger2.logVerbose("ForumPostSyncService_TAG", "sync start")
            val preventRepeatUuid: String? = intent?.getStringExtra("preventRepeatUUid")
            // An empty or whitespace-only uuid, such as "  ", is treated like no uuid and syncs
            // the whole queue.
            if (preventRepeatUuid == null || preventRepeatUuid.isBlank()) {

                // no uuid given: sync every queued task
                forumPostQueueManager.getTasks().forEach { task ->
                    forumPostQueueManager.running = true
                    // During a full sync the running flag stays true across the loop and is
                    // cleared only once every task has been tried.
                    runSync(task, false)
                }
            } else {

                // uuid given: re-sync only the task whose post carries it
                val task = forumPostQueueManager.getTasks().firstOrNull {
                    // Only the first task with a matching post uuid is used; if none matches,
                    // nothing is uploaded but the cleanup below still runs.
                    it.post?.preventRepeatUUid == preventRepeatUuid
                }
                task?.let {
                    // On this single-task path the running flag is set to false, unlike the
                    // full-queue path.
                    forumPostQueueManager.running = false
                    runSync(it, true)
                }
            }

            forumPostQueueManager.running = false
            // Reached on both paths, so tasks marked successful by runSync, including those with a
            // null post, are passed to clearSucceeded.
            forumPostQueueManager.clearSucceeded()
            Logger2.logVerbose("ForumPostSyncService_TAG", "sync end")
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun runSync(task: ForumPostTask, isReupload: Boolean) {
        runSafely {
            val uploadPost: ForumPost? = task.post
            // Tasks already marked successful are skipped, so rerunning the queue never creates a
            // post twice from the same task.
            if (uploadPost != null && !task.success) {
                Logger2.logVerbose("ForumPostSyncService_TAG", "sync post: $uploadPost")

                forumPostQueueManager.updateUploading(task, true)
                if (uploadPost.photos.isNotEmpty()) {
                    uploadPost.photos.forEach {
                        // A photo that got a file key on an earlier run is not sent again, so a
                        // retry uploads only the photos still missing.
                        if (it.fileKey == null) {
                            if (it.preventRepeatUuid == null) {
                                // The uuid is stored on the photo, so later retries of the same
                                // image send the same prevent_repeat_uuid value.
                                it.preventRepeatUuid = UUID.randomUUID().toString()
                            }
                            val filePath: String? = it.localPath
                            // A photo whose local file is gone is skipped without an upload
                            // attempt; it does not block the post below.
                            if (filePath != null && File(filePath).exists()) {
                                val imgMultipartBody: MultipartBody =
                                    buildUploadBody(filePath, it.preventRepeatUuid!!)
                                val uploadImageResp: WrapperBaseResult<UploadPostImage>? =
                                    safeCall {
                                        forumApi.uploadPostImages(imgMultipartBody)
                                            .executeSync()
                                    }
                                // A null response from safeCall or any nonzero status leaves
                                // fileKey null, which stops the post from being created in this
                                // run.
                                if (uploadImageResp != null && uploadImageResp.status == 0) {
                                    it.fileKey = uploadImageResp.data?.fileKey
                                    Logger2.logVerbose(
                                        "ForumPostSyncService_TAG",
                                        "upload image $filePath success, fileKey = ${it.fileKey}"
                                    )
                                } else {
                                    Logger2.logVerbose(
                                        "ForumPostSyncService_TAG",
                                        "upload image $filePath failed"
                                    )
                                }
                            }
                            // Photo state is handed to the queue manager after each photo, so keys
                            // already obtained persist even if a later photo fails.
                            forumPostQueueManager.updatePhotos(task)
                        }
                    }
                }

                var isAllImageUploaded = true
                if (uploadPost.photos.isNotEmpty())
                    uploadPost.photos.forEach {
                        // Only photos that are still unkeyed with an existing file block the post.
                        // With three photos, one keyed, one failed but on disk, and one deleted,
                        // the flag ends false. If the failed one had been keyed instead, the post
                        // would be created without the deleted image.
                        if (it.fileKey == null && it.localPath?.let { it1 ->
                                File(
                                    it1
                                ).exists()
                            } == true) {
                            isAllImageUploaded = false
                        }
                    }

                // Printed whether or not every image was uploaded.
                Logger2.logVerbose("ForumPostSyncService_TAG", "all image uploaded")
                if (isAllImageUploaded) {
                    val forumPostUploadBody: UploadForumPostBody = uploadPost.toUploadBody()
                    Logger2.logVerbose(
                        "ForumPostSyncService_TAG",
                        "upload post = $forumPostUploadBody"
                    )
                    val uploadResp: WrapperBaseResult<ForumPost>? = safeCall {
                        forumApi.createForumPost(forumPostUploadBody).executeSync()
                    }
                    // A non-null response with status 0 counts as a created post.
                    if (uploadResp != null && uploadResp.status == 0) {
                        Logger2.logVerbose(
                            "ForumPostSyncService_TAG",
                            "sync post success: ${uploadPost.id}"
                        )
                        val totalImageCount = uploadResp.data?.photos?.size ?: 0
                        // A negative imageCount disables this check. Example: imageCount 3 with 2
                        // photos returned tracks a mismatch, and null response data counts as 0
                        // photos.
                        if (totalImageCount != task.imageCount && task.imageCount >= 0) {
                            Analytics.track(
                                this,
                                "post_sync_img_c",
                                "origin_count" to task.imageCount.toString(),
                                "result_count" to totalImageCount.toString(),
                                "post_id" to (uploadResp.data?.id ?: "unknown"),
                                "user_id" to (CurrentUserHolder.currentUser?.id ?: "unknown")
                            )
                        }
                        forumPostQueueManager.updateUploading(task, false)
                        // The task is marked successful even when the response carries no data; in
                        // that case the events below are not sent.
                        forumPostQueueManager.markSuccess(task)
                        val createdPost: ForumPost? = uploadResp.data
                        if (createdPost != null) {
                            RxBus.get().post(CreateForumPostEvent(true, createdPost))
                            // Re-upload listeners receive a separate tagged event in addition to
                            // the create event.
                            if (isReupload) {
                                RxBus.get().post(
                                    "event_reupload_failed_forum_post",
                                    ReuploadFailedForumEvent(true)
                                )
                            }
                            Analytics.track(
                                this,
                                AnalyticsEvent.send_forum_success,
                                "from" to uploadPost.from
                            )
                        }
                    } else {
                        Logger2.logDebug(
                            "ForumPostSyncService_TAG",
                            "sync post error: ${uploadPost.id}"
                        )
                        forumPostQueueManager.updateUploading(task, false)
                        // A rejected or failed create request is passed to checkErrorCount with
                        // the uploading flag already cleared.
                        forumPostQueueManager.checkErrorCount(task)
                        if (isReupload) {
                            RxBus.get().post(
                                "event_reupload_failed_forum_post",
                                ReuploadFailedForumEvent(false)
                            )
                        }
                    }
                } else {
                    // An incomplete image set is treated like a failed attempt, but no re-upload
                    // result event is posted.
                    forumPostQueueManager.updateUploading(task, false)
                    forumPostQueueManager.checkErrorCount(task)
                }
            } else {
                Logger2.logDebug("ForumPostSyncService_TAG", "error upload post, post is null")
                // A task without a post is marked successful so that clearSucceeded can drop it
                // instead of retrying it forever.
                task.success = true
            }
        }
    }

    /**
     * Builds a multipart form holding the dedup uuid field and the image file part named "file".
     */
    private fun buildUploadBody(filePath: String, preventRepeatUuid: String): MultipartBody {
        val builder = MultipartBody.Builder()
        builder.addFormDataPart(
            "prevent_repeat_uuid",
            preventRepeatUuid
        )
        builder.addPart(ImageMultipartHelper.createImagePart("file", filePath))
        return builder.build()
    }
}
