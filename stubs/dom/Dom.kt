// R8's names for jsoup's node types (served).
package dom

typealias Node = org.jsoup.nodes.Node
typealias Element = org.jsoup.nodes.Element
typealias TextNode = org.jsoup.nodes.TextNode
typealias RawTextNode = org.jsoup.nodes.CDataNode
