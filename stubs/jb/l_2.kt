// Stand-in for a document node with children; traverse walks it depth-first with a visitor.
package jb

import lb.e_2

open class l_2(private vararg val kids: l_2) {
    fun traverse(v: e_2, depth: Int = 0) {
        v.c(this, depth)
        kids.forEach { it.traverse(v, depth + 1) }
        v.e(this, depth)
    }
}
