/*
 * Converts call statistics report lists between native handles and Kotlin: at reads each element
 * by index into a new ArrayList, and initList builds a new native list from each element's locked
 * handle.
 */
package com.ralsalix.vphone

class ListCallStatisticsReportUtils private constructor(){
  companion object {

    @JvmStatic fun at(list_ptr: Long, destroy: Boolean): List<CallStatisticsReport> {
      try {
        val res = ArrayList<CallStatisticsReport>()
        val count = CSide.vphone_list_call_statistics_report_size(list_ptr)
        // A count of 0 gives the empty range 0..-1, so an empty list is returned.
        for (i: Long in 0 .. (count - 1)) {
          val next = CSide.vphone_list_call_statistics_report_at(list_ptr, i)
          res.add(CallStatisticsReportFromC(next, false))
        }
        return res
      } finally {
        // Runs in finally, so the native list is destroyed even if reading an element throws.
        if (destroy) {
          CSide.vphone_list_call_statistics_report_destruct(list_ptr)
        }
      }
    }

    @JvmStatic fun initList(elements: List<CallStatisticsReport>): Long {
      val res = CSide.vphone_list_call_statistics_report_init()
      for (next in elements) {
        CSide.vphone_list_call_statistics_report_push_back(res, next._lock()._self)
      }
      return res
    }
  }
}
