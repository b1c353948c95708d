/*
 * Creates a new StorageAgent for a Koin definition and ignores the Scope passed in.
 */
package com.soltavia.csg4.dependency_injection

import com.prireto.sc3.storage.StorageAgent

import org.koin.core.scope.Scope

internal object StorageAgentFactory : Function1<Scope, StorageAgent> {
  override fun invoke(_this__single: Scope): StorageAgent = StorageAgent()
}
