/*
 * Holds a native X509Utils handle, optionally retaining it on construction and passing it to the
 * destruct call when finalized.
 */
package com.ralsalix.vcore

class X509UtilsFromC(self:Long, retain:Boolean) : X509Utils()
{
	var _self:Long = (if (retain) CSide.vcore_x509utils_retain(self) else self);
	fun _retain():Long
	{
		return CSide.vcore_x509utils_retain(_self)
	}
	override fun finalize()
	{
		CSide.vcore_x509utils_destruct(_lock()._self)
	}
	
	override fun _lock():X509UtilsFromC
	{
		return this
	}
	public companion object {
	}
}
