// Stand-in for a breadcrumb handler.
package trail

interface TrailHandler
