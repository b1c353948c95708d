/*
 * Wraps a target object and a type code so one Runnable can run one of two actions: type 0 cancels
 * a scheduled release on a PartialWakelockHandler, and any other type logs out an
 * ApplicationController.
 */
package com.prireto.sc3.utils;

import com.soltavia.csg4.utils.ApplicationController;

/**
 * Runnable that dispatches to its target according to the given type.
 */
public final class TaskRunnable implements Runnable {

    public final int type;
    public final Object target;

    public TaskRunnable(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((PartialWakelockHandler) target).cancelScheduledRelease();
                break;
            default:
                ((ApplicationController) target).logout();
                throw null;
        }
    }
}
