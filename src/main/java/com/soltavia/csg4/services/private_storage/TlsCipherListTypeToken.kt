/*
 * Subclassing TypeToken keeps the generic type List<TlsCipher> available to Gson at runtime.
 */
package com.soltavia.csg4.services.private_storage

import com.ralsalix.vphone.TlsCipher
import com.google.gson.reflect.TypeToken

class TlsCipherListTypeToken: TypeToken<List<TlsCipher>>()
