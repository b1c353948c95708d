/*
 * Creates a new PbxContactService for a Koin definition with no arguments and ignores the Scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.contact.PbxContactService

import org.koin.core.scope.Scope

internal object PbxContactServiceFactory : Function1<Scope, PbxContactService> {
  override fun invoke(_this__single: Scope): PbxContactService = PbxContactService()
}
