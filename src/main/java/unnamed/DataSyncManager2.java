/*
 * Runs the registered StateQuery tasks in list order as an upload pass or a download pass. Each
 * pass is wrapped in an Observable that emits integer progress and then completes. Both passes
 * synchronize on one lock, so two passes never run at once. startUploadSync runs the upload pass
 * on the io scheduler and observes it on the main thread.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DataSyncManager2 implements DataSyncManager{
    /**
     * Read by both passes in insertion order; tasks are appended only through addSyncTask.
     */
    private final List<StateQuery> syncTasks = new ArrayList<>();
    private final Object lock = new Object();

    public void addSyncTask(StateQuery task) {
        syncTasks.add(task);
    }

    public Observable<Integer> createUploadObservable() {
        return Observable.create(emitter -> {
            // Avoid multiple thread upload together
            synchronized (lock) {
                Logger2.log(">");
                Logger2.log(">");
                Logger2.log(">>>>>>>>>>>>>>>>>>>>");
                Logger2.log("Start sync data to server");
                float progress = 0;
                emitter.onNext((int) progress);
                for (int i = 0; i < syncTasks.size(); i++) {
                    StateQuery task = syncTasks.get(i);
                    // isThird() runs only for tasks whose isSecond() returns true; neither return
                    // value is kept.
                    if (task.isSecond()) {
                        task.isThird();
                    }
                    // Progress is index over last index. With three tasks it emits 0, 50 and 100
                    // after tasks 0, 1 and 2. With one task, 0/0f is NaN and the int cast yields
                    // 0, so the explicit 100 after the loop is what reports completion.
                    progress = i / (float)(syncTasks.size() - 1) * 100;
                    emitter.onNext((int) progress);
                }

                progress = 100;
                emitter.onNext((int) progress);
                emitter.onComplete();
                Logger2.log("Sync data to server complete");
                Logger2.log("");
                Logger2.log("<<<<<<<<<<<<<<<<<<<<");
            }
        });
    }

    @Override
    public Observable<Integer> createDownloadObservable() {
        return Observable.create(emitter -> {
            // Avoid multiple thread sync together
            synchronized (lock) {
                Logger2.log(">>>>>>>>>>>>>>>>>>>>");
                Logger2.log("");
                Logger2.log("Start sync data from server");
                float progress = 0;
                emitter.onNext((int) progress);
                for (int i = 0; i < syncTasks.size(); i++) {
                    StateQuery task = syncTasks.get(i);
                    task.isFirst();
                    progress = i / (float)(syncTasks.size() - 1) * 100;
                    emitter.onNext((int) progress);
                }
                emitter.onComplete();
                Logger2.log("Sync data from server complete");
                Logger2.log("");
                Logger2.log("<<<<<<<<<<<<<<<<<<<<");
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void startUploadSync() {
        createUploadObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( totalPercent -> {
                }, Logger2::logThrowable);
    }
}
