// Stand-in for a data node; E() is its text.
package jb

class d_2(private val t: String) : l_2() { fun E() = t }
