/*
 * Lifecycle events for the whole app and for its activities.
 */
package com.soltavia.csg4.services.applifecycle

enum class ApplicationLifeCycleEvent {
    APP_BACKGROUNDED,
    APP_FOREGROUNDED,

    ACTIVITY_RESUMED,
    ACTIVITY_PAUSED,

    APP_CLOSED,
}
