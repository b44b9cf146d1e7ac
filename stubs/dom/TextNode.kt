// jsoup's text node.
package dom

typealias TextNode = org.jsoup.nodes.TextNode
