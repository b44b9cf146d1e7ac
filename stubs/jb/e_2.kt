// Stand-in for a text node; E() is its text.
package jb

class e_2(private val t: String) : l_2() { fun E() = t }
