/*
 * Stages reported for creating a group: in progress, done or failed.
 */
package com.soltavia.csg4.services.group

enum class CsgGroupCreationEvent {
    CREATING, CREATED, FAILED
}
