// Stand-in for the components a factory may look up.
package app.listener

interface ComponentLookup
