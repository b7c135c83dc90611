// Stands in for the iterator of the stdlib sequence R8 named oa.g.
package pa

class b_2(sequence: oa.g) : Iterator<Any?> by sequence.source.iterator()
