/*
 * Kotlin one-argument callback returning Unit, implementable as a Java lambda.
 */
package com.prireto.sc3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Kotlin1Listener<T> extends Function1<T, Unit> {
}
