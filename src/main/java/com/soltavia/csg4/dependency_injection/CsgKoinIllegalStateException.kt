/*
 * Thrown by singleIf when a definition's condition is false; it carries no message.
 */
package com.soltavia.csg4.dependency_injection

internal class CsgKoinIllegalStateException : IllegalStateException()
