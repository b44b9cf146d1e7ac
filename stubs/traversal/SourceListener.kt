// A jsoup node visitor: visit on entering a node, leave on leaving it.
package traversal

import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

interface SourceListener : NodeVisitor {
    fun visit(node: Node?, depth: Int)
    fun leave(node: Node?, depth: Int)
    override fun head(node: Node, depth: Int) = visit(node, depth)
    override fun tail(node: Node, depth: Int) = leave(node, depth)
}
