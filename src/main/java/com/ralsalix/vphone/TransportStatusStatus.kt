package com.ralsalix.vphone

/**
 * Transport Status Enum
 */
public enum class TransportStatusStatus {
  /**
   * Order matters: ordinals are exchanged with native code.
   */
  RUNNING,
  RECONNECTING,
  TIMEOUT
}
