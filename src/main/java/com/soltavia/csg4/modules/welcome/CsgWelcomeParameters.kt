/*
 * Welcome screen parameters: a CsgParameters subtype with no members of its own.
 */
package com.soltavia.csg4.modules.welcome

import com.soltavia.csg4.modules.base.CsgParameters

internal class CsgWelcomeParameters : CsgParameters<CsgWelcomeParameters>()
