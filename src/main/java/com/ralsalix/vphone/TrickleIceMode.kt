package com.ralsalix.vphone

/**
 * Enum used to configure the use of Trickle Ice.
 */
public enum class TrickleIceMode {
  /**
   * Order matters if ordinals are exchanged with native code.
   */
  DISABLED_MODE,
  HALF_MODE,
  FULL_MODE
}
