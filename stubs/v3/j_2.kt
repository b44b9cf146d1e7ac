// Stand-in for the uploader: i is its event store (b() forgets dropped events).
package v3

class j_2(@JvmField val i: w3.o)
