/*
 * Kotlin no-argument callback returning Unit, implementable as a Java lambda.
 */
package com.prireto.sc3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface Kotlin0Listener extends Function0<Unit> {
}
