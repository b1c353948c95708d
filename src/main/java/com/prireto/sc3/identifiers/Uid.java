/*
 * Immutable holder of an identifier string with no checks, so value may be null or empty.
 */
package com.prireto.sc3.identifiers;

public class Uid
{
    public final String value;

    public Uid(String value)
    {
        this.value = value;
    }
}
