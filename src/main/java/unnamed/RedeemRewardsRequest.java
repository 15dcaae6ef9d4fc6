/*
 * A request subclass that reports the outcome of a reward redemption to a dg1.g callback. On
 * failure, the callback gets false and a gg1 that carries the status code and the error text with
 * a fixed prefix. On success, it reads the amount and the bucket from its own JSON (ˆ()) and
 * lowers that bucket's stored value through ʽ by the amount. It reports success only when the
 * amount is positive and otherwise sends error -107. ʻ() drops the callback, after which neither
 * path calls back.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class RedeemRewardsRequest extends vg1 {
    dg1.g mCallback;

    public RedeemRewardsRequest(String requestPath, JSONObject params, Context context) {
        super(requestPath, params, context);
    }

    @Override
    public void ʻ() {
        this.mCallback = null;
    }

    @Override
    public boolean ˎ() {
        return false;
    }

    @Override
    public void ʻ(int statusCode, String error) {
        // Copied to a local so the null check and the call use the same reference.
        dg1.g callback = this.mCallback;
        if (callback != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Trouble redeeming rewards. ");
            stringBuilder.append(error);
            callback.ʻ(false, new gg1(stringBuilder.toString(), statusCode));
        }
    }

    @Override
    public void ʻ(JsonResponse response, dg1 BranchInstance) {
        JSONObject obj = ˆ();
        boolean bucketFound = false;
        // Proceeds only when the JSON is non-null and has both the bucket key and the amount key.
        if (!(obj == null || !obj.has(ng1.Bucket.ʻ()) || !obj.has(ng1.Amount.ʻ()))) {
            try {
                int amountToRedeem = obj.getInt(ng1.Amount.ʻ());
                String bucket = obj.getString(ng1.Bucket.ʻ());
                if (amountToRedeem > 0) {
                    bucketFound = true;
                }
                // Runs whatever the sign of the amount, so a zero or negative amount still changes
                // the stored value while the callback reports failure.
                ʽ.ʾ(bucket, ʽ.ʽ(bucket) - amountToRedeem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.mCallback != null) {
            boolean changeSuccessful;
            gg1 error = null;
            if (bucketFound) {
                changeSuccessful = true;
            } else {
                changeSuccessful = false;
            }
            if (!bucketFound) {
                error = new gg1("Trouble redeeming rewards.", -107);
            }
            this.mCallback.ʻ(changeSuccessful, error);
        }
    }
}
