package com.soltavia.csg4

/**
 * Holds extensions only; applying them is up to callers.
 */
class CsgListExtender<T>(val extensions: List<CsgListExtension<T>>)
