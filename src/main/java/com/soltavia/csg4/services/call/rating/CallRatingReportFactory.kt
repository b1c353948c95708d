/*
 * An internal class with no members, constructed by the rating exporter.
 */
package com.soltavia.csg4.services.call.rating

internal class CallRatingReportFactory {

}
