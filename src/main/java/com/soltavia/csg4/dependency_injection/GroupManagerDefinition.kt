/*
 * Keeps one factory instance whose invocation constructs a new GroupManager, and nothing is
 * resolved from the supplied scope.
 */
package com.soltavia.csg4.dependency_injection

import com.prireto.sc3.groups.GroupManager

import org.koin.core.scope.Scope

internal class GroupManagerDefinition private constructor() : Function1<Scope, GroupManager> {
    override fun invoke(scope: Scope): GroupManager {
        return GroupManager()
    }

    companion object {
        val instance: GroupManagerDefinition = GroupManagerDefinition()
    }
}
