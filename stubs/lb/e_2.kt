// Stand-in for a node visitor: c on entering a node, e on leaving it.
package lb

import jb.l_2

interface e_2 {
    fun c(node: l_2, i: Int)
    fun e(node: l_2, i: Int)
}
