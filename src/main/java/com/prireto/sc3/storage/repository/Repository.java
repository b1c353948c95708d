/*
 * Marker interface with no methods that bounds which types getRepository can return.
 */
package com.prireto.sc3.storage.repository;

public interface Repository {}
