// Stand-in for a CDATA node; E() is its text.
package jb

class c_2(private val t: String) : l_2() { fun E() = t }
