/*
 * Callback contract through which a job reports its outcome: success, or failure with a reason.
 */
package com.prireto.sc3.strategies;

import com.soltavia.csg4.api.CsgJobFailureReason;
import com.soltavia.csg4.api.vault.CsgJob;

public interface JobCompletionListener {

    void onSuccess(CsgJob job);

    void onFailure(CsgJob job, CsgJobFailureReason failureReason);
}
