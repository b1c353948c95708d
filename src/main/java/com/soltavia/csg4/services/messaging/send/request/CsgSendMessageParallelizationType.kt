package com.soltavia.csg4.services.messaging.send.request

/**
 * Read by whoever schedules send requests to decide whether one may run alongside others.
 */
enum class CsgSendMessageParallelizationType {
    /**
     * The send operation shares a resource with other send requests, therefore these requests are not run in parallel.
     */
    NO_PARALLELIZATION,

    /**
     * The send operation does not share any resources with other send requests, therefore they can run in parallel.
     */
    PARALLEL
}
