// jsoup's node.
package dom

typealias Node = org.jsoup.nodes.Node
