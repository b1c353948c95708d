/*
 * Keeps the in-memory list of DBInfo entries and finds an entry by an id derived from an alias and
 * a URL. Normalizers reshape both strings before they are joined and hashed into a name-based
 * UUID. findInfo tries several normalizer pairs so that differently normalized ids still match.
 * The list is loaded from GlobalStorage when the object is first used, and KeystoreDbStrategy
 * edits and saves it.
 */
package com.soltavia.csg4.services.database

import android.net.Uri
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import java.util.UUID

object DBInfoStorage {
  var infos = mutableListOf<DBInfo>()

  interface Normalizer {
    fun normalize(original: String): String
  }

  class NonNormalizer : Normalizer {
    override fun normalize(original: String): String {
      return original
    }
  }

  class LowerCaseNormalizer : Normalizer {
    override fun normalize(original: String): String {
      return original.lowercase(Locale.US).trim()
    }
  }

  /**
   * Applies the normalizers left to right, each one taking the previous output.
   */
  class ComposedNormalizer(vararg val normalizers: Normalizer) : Normalizer {
    override fun normalize(original: String): String {
      return normalizers.fold(original) { value, normalizer ->
        normalizer.normalize(value)
      }
    }
  }

  class HostOnlyNormalizer : Normalizer {
    override fun normalize(original: String): String {
      val parsed = Uri.parse(original)
      // A URL with no host gives the text "null".
      return parsed.host.toString()
    }
  }

  class HostAndPortNormalizer : Normalizer {
    override fun normalize(original: String): String {
      val parsed = Uri.parse(original)
      return parsed.host + ":" + parsed.port
    }
  }

  fun buildId(
    aliasNormalizer: Normalizer,
    alias: String,
    urlNormalizer: Normalizer,
    url: String
  ) = "${aliasNormalizer.normalize(alias)}${urlNormalizer.normalize(url)}".toByteArray().let {
    UUID.nameUUIDFromBytes(it).toString()
  }

  fun computeId(alias: String, value: String): String {
    val aliasNormalizer = LowerCaseNormalizer()
    val urlNormalizer = ComposedNormalizer(
      LowerCaseNormalizer(),
      HostOnlyNormalizer()
    )

    return buildId(
      aliasNormalizer,
      alias,
      urlNormalizer,
      value
    )
  }

  // Tries every normalizer combination so that ids stored with older normalization still match
  fun findInfo(alias: String, url: String) = listOf<Normalizer>(
    NonNormalizer(),
    LowerCaseNormalizer()
  ).firstNotNullOfOrNull { aliasNormalizer ->
    listOf<Normalizer>(
      HostOnlyNormalizer(),
      HostAndPortNormalizer(),
      ComposedNormalizer(
        LowerCaseNormalizer(),
        HostAndPortNormalizer()
      ),
      ComposedNormalizer(
        LowerCaseNormalizer(),
        HostOnlyNormalizer()
      )
    ).firstNotNullOfOrNull { urlNormalizer ->
      val id = buildId(aliasNormalizer, alias, urlNormalizer, url)
      // The entry's key field holds this id, and unlockWith also uses it as the keystore alias.
      infos.firstOrNull { it.key == id }
    }
  }

  private fun load() {
    GlobalStorage[GlobalKey.DB_INFO]?.let {
      val type = object : TypeToken<List<DBInfo>>() {}.type
      // The whole list is replaced only when stored JSON exists; otherwise it stays empty.
      infos = Gson().fromJson(it, type)
    }
  }

  init {
    load()
  }
}
