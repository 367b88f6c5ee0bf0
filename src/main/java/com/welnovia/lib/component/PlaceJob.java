package com.welnovia.lib.component;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Placeholder job service of the container's manifest, named by ComponentNames. */
public class PlaceJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
