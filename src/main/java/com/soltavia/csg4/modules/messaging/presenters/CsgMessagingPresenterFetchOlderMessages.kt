/*
 * Suspending extension that passes the loading of older messages to the presenter's
 * listDataSource.
 */
package com.soltavia.csg4.modules.messaging.presenters

suspend fun CsgMessagingPresenter.fetchOlderMessages() {
    val dataSource = listDataSource
    dataSource.fetchOlderMessages()
}
