// Stand-in for the native library "vphone" (libvphone), which can't be had here. The Robolectric shadows in this
// folder hand every native method of the com.ralsalix bindings to this engine: a handle table for ref/getref/unref,
// strings, binaries and lists by handle, the prepared _vtable_*/async callbacks invoked by name, plain objects that
// keep what is set, and the small account and call logic of VPhoneJobs. The SIP/VoIP engine itself is not rebuilt.
package com.ralsalix.standin

import java.lang.reflect.Method

object NativeEngine {
    class NString(val bytes: ByteArray)
    class NBinary(val buf: ByteArray)
    class Prepared(private val method: Method) {
        val name: String = method.name

        fun invoke(vararg args: Any?): Any? {
            val types = method.parameterTypes
            val converted = Array(types.size) { i -> coerce(args.getOrNull(i), types[i]) }
            return method.invoke(null, *converted)
        }
    }

    /** A native object: created here (props only) or a *_subclass of a Kotlin object (ref and its vtables). */
    class NObject(val type: String) {
        val props = HashMap<String, Any?>()
        var ref = 0L
        val vtables = HashMap<String, Prepared>()
    }

    private val table = HashMap<Long, Any?>()
    private var next = 0x1000L
    private val prefixes = listOf("score_legacy_", "vphone_", "messaging_", "backup_", "vcore_")

    @JvmStatic @Synchronized
    fun put(value: Any?): Long {
        next += 8
        table[next] = value
        return next
    }

    @JvmStatic @Synchronized
    fun get(handle: Long): Any? = table[handle]

    @JvmStatic @Synchronized
    fun unref(handle: Long) {
        table.remove(handle)
    }

    @JvmStatic
    fun str(value: String): Long = put(NString(value.toByteArray(Charsets.UTF_8)))

    @JvmStatic
    fun text(handle: Long): String = (get(handle) as? NString)?.let { String(it.bytes, Charsets.UTF_8) } ?: ""

    @JvmStatic
    fun prepare(cls: Any?, name: String, signature: String): Long {
        val params = Regex("\\[*(L[^;]*;|[JIZDSBCF])").findAll(signature.substringBefore(')')).count()
        val method = (cls as Class<*>).declaredMethods.first { it.name == name && it.parameterTypes.size == params }
        method.isAccessible = true
        return put(Prepared(method))
    }

    /** Invokes the prepared callback behind a handle (a vtable entry or an async completion). */
    @JvmStatic
    fun callback(cb: Long, vararg args: Any?): Any? = (get(cb) as Prepared).invoke(*args)

    @JvmStatic
    fun memget(ptr: Long, size: Long): ByteArray = (get(ptr) as NBinary).buf.copyOf(size.toInt())

    @JvmStatic
    fun memcpy(ptr: Long, data: ByteArray) {
        data.copyInto((get(ptr) as NBinary).buf)
    }

    @JvmStatic
    fun newObject(type: String, vararg props: Pair<String, Any?>): Long = put(NObject(type).also { it.props.putAll(props) })

    @JvmStatic
    fun obj(handle: Long): NObject? = get(handle) as? NObject

    /** Tells the observers registered on an object (vphone Observer subclasses) that it changed. */
    @JvmStatic
    fun notifyObservers(target: NObject) {
        @Suppress("UNCHECKED_CAST")
        val observers = (target.props["observers"] as? List<Long>)?.toList() ?: return
        for (observer in observers) {
            val o = obj(observer) ?: continue
            o.vtables["_vtable_onChanged_impl"]?.invoke(o.ref, 0L)
        }
    }

    // One entry per kind of result, so each shadow returns its declared type.
    @JvmStatic fun j(fn: String, vararg a: Any?): Long = toLong(call(fn, 'J', a))
    @JvmStatic fun i(fn: String, vararg a: Any?): Int = toLong(call(fn, 'I', a)).toInt()
    @JvmStatic fun s(fn: String, vararg a: Any?): Short = toLong(call(fn, 'S', a)).toShort()
    @JvmStatic fun d(fn: String, vararg a: Any?): Double = (call(fn, 'D', a) as? Number)?.toDouble() ?: 0.0
    @JvmStatic fun z(fn: String, vararg a: Any?): Boolean = when (val r = call(fn, 'Z', a)) {
        is Boolean -> r
        is Number -> r.toLong() != 0L
        else -> false
    }
    @JvmStatic fun b(fn: String, vararg a: Any?): ByteArray = call(fn, 'B', a) as? ByteArray ?: ByteArray(0)
    @JvmStatic fun o(fn: String, vararg a: Any?): Any? = call(fn, 'L', a)
    @JvmStatic fun v(fn: String, vararg a: Any?) {
        call(fn, 'V', a)
    }

    @Synchronized
    private fun call(fn: String, kind: Char, a: Array<out Any?>): Any? {
        when (fn) {
            "ref" -> return put(a[0])
            "getref" -> return get(a[0] as Long)
            "unref" -> return unref(a[0] as Long)
            "prepare" -> return prepare(a[0], a[1] as String, a[2] as String)
            "memget" -> return memget(a[0] as Long, (a[1] as Number).toLong())
            "memcpy" -> return memcpy(a[0] as Long, a[1] as ByteArray)
        }
        (VPhoneJobs.handlers[fn] ?: ScoreLegacyJobs.handlers[fn])?.let { return it(a) }
        if (fn.startsWith("call_void_any_string")) return callback(a[0] as Long, *a.copyOfRange(1, a.size))
        val rest = prefixes.firstOrNull { fn.startsWith(it) }?.let { fn.removePrefix(it) } ?: fn
        if (rest.startsWith("list_")) return list(rest.substringAfterLast('_').let { if (it == "back") "push_back" else it }, a)
        val type = rest.substringBefore('_')
        val method = rest.substringAfter('_', "")
        when (method) {
            "retain", "weak_ptr" -> return a[0]
            "destruct", "weak_destruct" -> return null
            "weak_lock" -> return if (a[0] != 0L && table.containsKey(a[0])) a[0] else 0L
            "subclass" -> return subclass(type, a)
        }
        when (type) {
            "string" -> return when (method) {
                "init" -> put(NString((a[0] as ByteArray).let { b -> b.copyOf(b.indexOf(0).takeIf { it >= 0 } ?: b.size) }))
                "c_str" -> (get(a[0] as Long) as? NString)?.bytes ?: ByteArray(0)
                else -> ((get(a[0] as Long) as? NString)?.bytes?.size ?: 0).toLong()
            }
            "binary" -> return when (method) {
                "init" -> put(NBinary(ByteArray((a[0] as Number).toInt())))
                "data" -> a[0]
                else -> ((get(a[0] as Long) as? NBinary)?.buf?.size ?: 0).toLong()
            }
        }
        val self = (a.firstOrNull() as? Long)?.let { obj(it) }?.takeIf { it.type == type }
            ?: return if (kind == 'J') newObject(type) else null
        if (self.ref != 0L) {
            val camel = method.split('_').mapIndexed { n, p -> if (n == 0) p else p.replaceFirstChar { c -> c.uppercase() } }.joinToString("")
            self.vtables["_vtable_${camel}_impl"]?.let { return it.invoke(self.ref, 0L, *a.copyOfRange(1, a.size)) }
        }
        return bag(self, method, a, kind)
    }

    /** A plain object keeps what is set and gives it back; a setter returns the object itself. */
    private fun bag(self: NObject, method: String, a: Array<out Any?>, kind: Char): Any? {
        if (method.startsWith("set_") && a.size == 2) {
            self.props[method.removePrefix("set_")] = a[1]
            return a[0]
        }
        val key = method.removePrefix("get_").removePrefix("is_")
        return self.props[key] ?: if (kind == 'J' && a.size == 1 && key != method) 0L else null
    }

    private fun subclass(type: String, a: Array<out Any?>): Long {
        val o = NObject(type)
        for (arg in a) {
            when (val target = (arg as? Long)?.let { get(it) }) {
                is Prepared -> o.vtables[target.name] = target
                null, is NObject, is NString, is NBinary, is ArrayList<*> -> {}
                else -> o.ref = arg as Long
            }
        }
        return put(o)
    }

    private fun list(op: String, a: Array<out Any?>): Any? {
        if (op == "init") return put(ArrayList<Any?>())
        @Suppress("UNCHECKED_CAST")
        val list = get(a[0] as Long) as? ArrayList<Any?> ?: return 0L
        return when (op) {
            "size" -> list.size.toLong()
            "at" -> list[(a[1] as Number).toInt()]
            "push_back" -> list.add(a[1]).let { null }
            else -> null
        }
    }

    @JvmStatic
    fun toLong(r: Any?): Long = when (r) {
        is Number -> r.toLong()
        is Boolean -> if (r) 1L else 0L
        else -> 0L
    }

    private fun coerce(v: Any?, type: Class<*>): Any? = when (type) {
        java.lang.Long.TYPE -> toLong(v)
        Integer.TYPE -> toLong(v).toInt()
        java.lang.Short.TYPE -> toLong(v).toShort()
        java.lang.Boolean.TYPE -> v as? Boolean ?: (toLong(v) != 0L)
        java.lang.Double.TYPE -> (v as? Number)?.toDouble() ?: 0.0
        else -> v
    }
}
