/*
 * Stores strings on disk under the app's cache directory through DiskLruCache, serving as a
 * GsonStore backend. Every operation first checks isReady, which creates the directory and opens
 * the cache on demand. When the cache cannot be opened, writes do nothing, contains returns false
 * and reads return null. Keys are MD5-hashed into lowercase hex first, so any key string maps to a
 * fixed-length entry name.
 */
package unnamed

import unnamed.runSafely
import android.app.Application
import com.google.gson.Gson
import com.jakewharton.disklrucache.DiskLruCache
import okio.Okio
import java.io.BufferedWriter
import java.io.File
import java.io.OutputStreamWriter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/** The disk caches as their users name them. */
typealias LruCacheManager = DiskCache
typealias AppCacheManager = DiskCache
typealias InternalCacheManager = DiskCache

class DiskCache(
    private val application: Application, gson: Gson,
    private val directoryName: String,
    private val appVersion: Int
) : GsonStore(gson) {
    private var cache: DiskLruCache? = null

    /**
     * Synchronized so that concurrent callers cannot open the cache twice. The open call uses one
     * value per entry (index 0), and the last argument is the maximum size in bytes. DiskLruCache
     * discards stored entries when appVersion differs from the one recorded on disk.
     */
    private val isReady: Boolean
        @Synchronized get() {
            val directory = File(application.cacheDir, directoryName)
            if (!directory.exists()) directory.mkdirs()
            if (cache == null) {
                cache = safeCall { DiskLruCache.open(directory, appVersion, 1, 10383360) }
            }
            return cache != null && !cache!!.isClosed
        }

    private fun md5(input: String?): String? {
        var hash: String?
        try {
            val digested = MessageDigest.getInstance("MD5")
                .digest(input!!.toByteArray())
            hash = toHex(digested)
        } catch (e: NoSuchAlgorithmException) {
            // Falls back to the decimal String.hashCode, which can begin with a minus sign.
            hash = input.hashCode().toString()
        }
        return hash
    }

    private fun toHex(bytes: ByteArray): String? {
        val hexString = StringBuilder()
        for (b in bytes) {
            //使用 & 0xff 确保每个字节正确转换为无符号的整数值
            val hex = Integer.toHexString(0xff and b.toInt())
            if (hex.length == 1) {
                // 如果hex的长度为1，比如说0x0f,那么需要在前面补0,变成0f
                hexString.append('0')
            }
            hexString.append(hex)
        }
        return hexString.toString()
    }

    override fun putString2(key: String, value: String) {
        if (!isReady) {
            return
        }
        val editor = cache!!.edit(md5(key))
        val stream = safeCall({ editor.newOutputStream(0) })
        if (stream != null) {
            var writer: BufferedWriter? = null
            try {
                writer = BufferedWriter(OutputStreamWriter(stream))
                writer.write(value)
                writer.flush()
                // Commit publishes the written value; on any failure the edit is aborted, so no
                // partial value stays visible.
                editor.commit()
            } catch (e: Exception) {
                runSafely { editor.abort() }
            } finally {
                val w: BufferedWriter? = writer
                runSafely { w?.close() }
            }
        }
        // Flushes the journal to disk, even when no output stream could be obtained.
        cache!!.flush()
    }

    fun contains(key: String): Boolean {
        if (!isReady) {
            return false
        }
        return cache!!.get(md5(key)) != null
    }

    fun remove(key: String) {
        if (!isReady) {
            return
        }
        cache!!.remove(md5(key))
    }

    fun clear() {
        if (!isReady) {
            return
        }
        cache!!.delete()
        // delete() closes the cache and removes its directory, so the handle is dropped; the next
        // isReady call recreates the directory and opens a fresh cache.
        cache = null
    }

    override fun getString(key: String): String? {
        if (!isReady) {
            return null
        }
        val snapshot = cache!![md5(key)]
        if (snapshot != null) {
            val stream = snapshot.getInputStream(0)
            val source = Okio.source(stream)
            val bufferedSource = Okio.buffer(source)
            // Reads the whole stored value as one UTF-8 string; both the raw stream and the
            // buffered source are closed afterwards.
            val result = safeCall { bufferedSource.readUtf8() }
            runSafely {
                stream.close()
                bufferedSource.close()
            }
            return result
        }
        return null
    }
}
