/*
 * Wraps the Observable with RxLifecycle so it completes at the owner's lifecycle event that
 * matches the one active when it was subscribed.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Observable

fun <T> Observable<T>.bindToLifecycle(owner: LifecycleOwner): Observable<T> {
    return this.compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle())
}
