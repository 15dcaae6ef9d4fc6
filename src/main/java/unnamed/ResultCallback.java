/*
 * Single-method callback that receives a Result object.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Result result);
}
