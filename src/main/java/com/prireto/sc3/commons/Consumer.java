/*
 * Single-method callback that receives one value and returns nothing.
 */
package com.prireto.sc3.commons;

public interface Consumer<T> {
    void accept(T arg);
}
