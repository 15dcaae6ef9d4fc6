package unnamed;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build.VERSION_CODES;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v21.JobProxy21;

/**
 * Extends the job library's API 21 scheduler proxy for Android N and later. It checks scheduled
 * state by job id with getPendingJob, passes flex time straight to JobInfo.Builder.setPeriodic,
 * and adds the NOT_ROAMING network type.
 */
@TargetApi(VERSION_CODES.N)
public class JobSchedulerProxy24 extends JobProxy21 {

    public JobSchedulerProxy24(Context context) {
        this(context, "JobProxy24");
    }

    public JobSchedulerProxy24(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public boolean isPlatformJobScheduled(JobRequest request) {
        try {
            int jobId = request.getJobId();
            JobScheduler jobScheduler = getJobScheduler();
            // getPendingJob gives null when no job with this id is pending, and isJobInfoScheduled
            // decides from that result. Any exception is logged and counts as not scheduled.
            JobInfo jobInfo = jobScheduler.getPendingJob(jobId);

            return isJobInfoScheduled(jobInfo, request);
        } catch (Exception e) {
            mCat.e(e);
            return false;
        }
    }

    @Override
    protected JobInfo.Builder createBuilderPeriodic(JobInfo.Builder builder, long intervalMs, long flexMs) {
        return builder.setPeriodic(intervalMs, flexMs);
    }

    @Override
    public void plantPeriodicFlexSupport(JobRequest job) {
        // we have flex support
        mCat.w("plantPeriodicFlexSupport called although flex is supported");
        // Only a warning is added before the parent's behaviour, since createBuilderPeriodic here
        // already passes the flex value to the platform.
        super.plantPeriodicFlexSupport(job);
    }

    @Override
    protected int convertNetworkType(JobRequest.NetworkType networkType) {
        switch (networkType) {
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;
            default:
                return super.convertNetworkType(networkType);
        }
    }
}
