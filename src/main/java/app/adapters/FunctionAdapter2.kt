/*
 * Wraps a Kotlin function as a Guava Function, casting its result to CsgContact? when kind is 0
 * and to GroupMember? otherwise.
 */
package app.adapters

import com.soltavia.csg4.services.contact.CsgContact
import com.google.common.base.Function
import com.prireto.sc3.groups.cci.requests.GroupMember

class FunctionAdapter2(
    val function: (Any?) -> Any?,
    val kind: Int
) : Function<Any?, Any?> {

    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> function.invoke(input) as CsgContact?
            else -> function.invoke(input) as GroupMember?
        }
    }
}
