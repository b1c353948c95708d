package com.prireto.sc3.storage.dao;

public enum DbKeyExchangeType {
  KEY_UP(0), KEY_DOWN(1);

  private int code;

  DbKeyExchangeType(int code) {
    this.code = code;
  }

  /** Returns the key exchange type for the numeric code, or null if none matches. */
  public static DbKeyExchangeType getKeyExchangeType(int code) {
    // Linear scan over the constants. An unknown code returns null instead of throwing.
    for (DbKeyExchangeType state : values()) {
      if (state.getCode() == code) {
        return state;
      }
    }

    return null;
  }

  /** Returns the numeric code. */
  public int getCode() {
    return code;
  }
}
