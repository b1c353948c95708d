package com.soltavia.csg4.dependency_injection

import org.koin.core.scope.Scope

/**
 * Returns the result of [definition] if [condition] holds for this scope,
 * otherwise throws [CsgKoinIllegalStateException].
 */
fun <T> Scope.singleIf(condition: Scope.() -> Boolean, definition: () -> T): T {
    // The condition is evaluated on every resolution, before the definition runs.
    if(condition(this)) {
        return definition()
    }

    // A false condition never yields a value; resolution fails here.
    throw CsgKoinIllegalStateException()
}
