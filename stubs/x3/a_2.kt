// Stand-in for the upload guard; a_3 is a critical section.
package x3

interface a_2 { fun interface a_3 { fun d(): Any? } }
