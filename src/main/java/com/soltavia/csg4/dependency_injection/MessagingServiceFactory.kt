/*
 * Creates a new MessagingService for a Koin definition with no arguments and ignores the Scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.messaging.MessagingService

import org.koin.core.scope.Scope

internal object MessagingServiceFactory : Function1<Scope, MessagingService> {
  override fun invoke(_this__single: Scope): MessagingService = MessagingService()
}
