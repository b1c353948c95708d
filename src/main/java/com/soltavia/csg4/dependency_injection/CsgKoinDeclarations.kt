package com.soltavia.csg4.dependency_injection

import org.koin.core.module.Module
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

/** [singleIf] with the condition taking the scope as an argument. */
fun <T> Scope.resolveIf(condition: (Scope) -> Boolean, init: () -> T): T = singleIf({ condition(this) }, init)

/** [singleIf] on [scope], as the generated definition factories call it. */
fun <T> createIf(scope: Scope, condition: (Scope) -> Boolean, definition: () -> T): T = scope.resolveIf(condition, definition)

/** A single definition that resolves only while [condition] holds. */
inline fun <reified T> Module.singleIf(noinline condition: () -> Boolean, noinline definition: Scope.() -> T) =
    single { singleIf({ condition() }) { definition(this) } }

/** A factory definition that resolves only while [condition] holds. */
inline fun <reified T> Module.factoryIf(noinline condition: () -> Boolean, noinline definition: Scope.() -> T) =
    factory { singleIf({ condition() }) { definition(this) } }
