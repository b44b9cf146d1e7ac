// Stand-in for a component registry and its callback marker.
package support

interface Registry { interface Callback }
