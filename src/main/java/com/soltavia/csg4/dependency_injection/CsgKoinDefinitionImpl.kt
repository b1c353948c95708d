/*
 * An empty internal class; the initializer constructs one and discards it.
 */
package com.soltavia.csg4.dependency_injection

internal class CsgKoinDefinitionImpl
