package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class LockMemberRule private constructor(memberId: String) : Rule() {

    companion object {
        fun newInstance(memberIds: String): LockMemberRule {
            return LockMemberRule(memberIds)
        }
    }

    /**
     * The left side is a three-element list, and the memberId string is passed to "inRange" as a
     * single value.
     */
    init {
        expr.clear()
        val exprs = listOf("\$devId", "lockRecognition", "\$allData")
        expr.add(exprs)
        expr.add("inRange")
        expr.add(memberId)
    }
}
