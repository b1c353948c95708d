/*
 * Item kinds; getVariant maps native codes to these by position, so their order matters.
 */
package com.ralsalix.backup

enum class CsgBackupItemVariant
{
    ERROR,
    END,
    CONTACT,
    PBX_EXTENSION}
