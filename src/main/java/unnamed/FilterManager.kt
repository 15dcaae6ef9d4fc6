package unnamed

import unnamed.AndroidUtilsKt.getCacheFile
import unnamed.AndroidUtilsKt.saveBitmap
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.zenmeza.common.data.model.Photo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

object FilterManager {

    /**
     * The when is an expression over the enum, so a new FilterType constant will not compile until
     * it gets a branch here. A null type gives no filter.
     */
    fun createFilter(filterType: ImageFilterFragment.FilterType?, context: Context): GPUImageFilter? {
        return when (filterType) {
            ImageFilterFragment.FilterType.NORMAL -> NormalFilter(context)
            ImageFilterFragment.FilterType.AMARO -> AmaroFilter(context)
            ImageFilterFragment.FilterType.RISE -> RiseFilter(context)
            ImageFilterFragment.FilterType.HUDSON -> HudsonFilter(context)
            ImageFilterFragment.FilterType.XPROII -> XproIIFilter(context)
            ImageFilterFragment.FilterType.SIERRA -> SierraFilter(context)
            ImageFilterFragment.FilterType.LOMOFI -> LomofiFilter(context)
            ImageFilterFragment.FilterType.EARLYBIRD -> EarlybirdFilter(context)
            ImageFilterFragment.FilterType.SUTRO -> SutroFilter(context)
            ImageFilterFragment.FilterType.TOASTER -> ToasterFilter(context)
            ImageFilterFragment.FilterType.BRANNAN -> BrannanFilter(context)
            ImageFilterFragment.FilterType.INKWELL -> InkwellFilter(context)
            ImageFilterFragment.FilterType.WALDEN -> WaldenFilter(context)
            ImageFilterFragment.FilterType.HEFE -> HefeFilter(context)
            ImageFilterFragment.FilterType.VALENCIA -> ValenciaFilter(context)
            ImageFilterFragment.FilterType.NASHVILLE -> NashvilleFilter(context)
            ImageFilterFragment.FilterType.Filter_1977 -> Filter1977(context)
            ImageFilterFragment.FilterType.LORDKELVIN -> LordKelvinFilter(context)
            null -> null
        }
    }

    fun updateFilters(filters: ArrayList<FilterEntity>, paths: List<String>) {
        val temp = paths.map { originPath ->
            val path = if (!originPath.startsWith("file://")) {
                File(originPath).toUriString()
            } else {
                originPath
            }
            // Paths that are still selected keep their existing entity and its chosen filter, and
            // new paths get a NORMAL entity. Entities whose path is gone are dropped, and the new
            // order follows paths. A path listed twice maps to the same entity instance twice.
            filters.firstOrNull { it.origin == path } ?: FilterEntity(path, null, ImageFilterFragment.FilterType.NORMAL)
        }
        // The list is rebuilt in place so that every holder of this ArrayList sees the change.
        filters.clear()
        filters.addAll(temp)
    }

    fun removeFilter(filters: ArrayList<FilterEntity>, path: String) {
        filters.find { it.origin == path }?.let { filters.remove(it) }
    }

    @SuppressLint("CheckResult")
    fun loadFilteredPhotos(context: Context, filters: ArrayList<FilterEntity>, callBack: (ArrayList<Photo>) -> Unit) {
        Observable.create(PhotoLoadEmitter(filters, context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessConsumer(callBack), ErrorConsumer(callBack))
    }

    class PhotoLoadEmitter(
        private val filters: ArrayList<FilterEntity>,
        private val context: Context
    ) : ObservableOnSubscribe<ArrayList<Photo>> {
        override fun subscribe(emitter: ObservableEmitter<ArrayList<Photo>>) {
            val photos = arrayListOf<Photo>()
            // With no entries onItemDone never runs, so the empty result has to be emitted here.
            if (filters.isEmpty()) {
                emitter.onNext(photos)
                emitter.onComplete()
                return
            }
            // count and photos are captured by the lambdas and updated both from this loop and
            // from each FilteredBitmapCallback.
            var count = 0
            val collectPath: (String) -> Unit = PhotoPathCollector(photos)
            // Emits the collected photos once every filter entry has been handled
            val onItemDone = {
                count++
                if (count == filters.size) {
                    emitter.onNext(photos)
                    emitter.onComplete()
                }
            }

            filters.forEach { filter ->
                val origin = filter.origin ?: return@forEach
                // NORMAL entries are added straight away, while filtered ones are added only when
                // their callback runs, so photos need not follow the order of filters.
                if (filter.filterType != ImageFilterFragment.FilterType.NORMAL) {
                    try {
                        val gpuFilter = createFilter(filter.filterType, context)
                        if (gpuFilter != null) {
                            ImageFetcher.loadBitmap(
                                context,
                                origin,
                                FilteredBitmapCallback(gpuFilter, origin, filter, this, collectPath, onItemDone)
                            )
                        }
                    } catch (memory: OutOfMemoryError) {
                        // An entry that runs out of memory still counts as done, without a photo,
                        // so the rest can still trigger the emission.
                        System.gc()
                        Logger2.printStackTrace(memory)
                        CrashReporter.report(memory)
                        onItemDone()
                    } catch (e: Exception) {
                        Logger2.printStackTrace(e)
                        CrashReporter.report(e)
                        onItemDone()
                    }
                } else {
                    collectPath(origin)
                    onItemDone()
                }
            }
        }

        class PhotoPathCollector(private val list: ArrayList<Photo>) : (String) -> Unit {
            override fun invoke(path: String) {
                val newPath = if (path.startsWith("file://")) Uri.parse(path).path else path
                val pathToUse = if (!path.startsWith("file://")) File(newPath).toUriString() else path

                list.add(Photo(url = pathToUse, thumb_url = pathToUse, localPath = newPath))
            }
        }

        class FilteredBitmapCallback(
            private val imageFilter: GPUImageFilter,
            private val origin: String,
            private val entity: FilterEntity,
            private val emitter: PhotoLoadEmitter,
            private val onFiltered: ((String) -> Unit),
            private val onFinished: () -> Unit
        ) : (Bitmap?) -> Unit {

            /**
             * onFinished runs after every outcome, including a null bitmap or no filtered result,
             * so a failed load still counts the entry as done.
             */
            override fun invoke(bitmap: Bitmap?) {
                bitmap?.let {
                    GPUImage(emitter.context).apply {
                        setImage(bitmap)
                        setFilter(imageFilter)
                        bitmapWithFilterApplied?.let { filtered ->
                            if (!filtered.isRecycled) {
                                // The source is recycled only once a usable filtered copy exists.
                                // The filtered copy is recycled only after it has been saved to a
                                // cache file.
                                bitmap.recycle()
                                val cacheFile = getCacheFile(emitter.context, origin)
                                cacheFile?.let {
                                    // PNG is lossless, so the quality value 80 has no effect on
                                    // the output.
                                    saveBitmap(filtered, it.path, Bitmap.CompressFormat.PNG, 80)
                                    filtered.recycle()
                                    onFiltered(cacheFile.path)
                                }
                            }
                        }
                    }
                }
                onFinished()
            }
        }
    }

    class SuccessConsumer(
        private val callBack: (ArrayList<Photo>) -> Unit
    ) : Consumer<ArrayList<Photo>> {
        override fun accept(successImage: ArrayList<Photo>) {
            callBack(successImage)
        }
    }

    class ErrorConsumer(
        private val callBack: (ArrayList<Photo>) -> Unit
    ) : Consumer<Throwable> {
        /**
         * Any error becomes an empty list, so the callback sees the same result as having no
         * photos.
         */
        override fun accept(error: Throwable?) {
            callBack(arrayListOf())
        }
    }

}
