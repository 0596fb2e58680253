/*
 * Carries a member's id, number, name and type, each null until set.
 */
package com.rendania.rendania.http.json

class JSMemberInfo  {
    var member_id: String? = null
    var member_no: Int? = null
    var name: String? = null
    var member_type: String? = null
}
