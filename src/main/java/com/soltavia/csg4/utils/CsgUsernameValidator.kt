package com.soltavia.csg4.utils

/**
 * Declares the validator type with no members.
 */
class CsgUsernameValidator
