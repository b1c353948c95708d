/*
 * Creates a new MessageService for a Koin definition and ignores the Scope argument.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.message.MessageService

import org.koin.core.scope.Scope

internal object MessageServiceFactory : Function1<Scope, MessageService> {
  override fun invoke(_this__single: Scope): MessageService = MessageService()
}
