/*
 * Two-valued proximity setting with the constants NEAR and FAR.
 */
package com.prireto.sc3.commons;

public enum ProximityType {

    NEAR,

    FAR;
}
