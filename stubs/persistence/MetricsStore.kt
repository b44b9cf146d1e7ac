// Stand-in for the event store's read side (w3.o).
package persistence

interface MetricsStore { fun load(): Any? }
