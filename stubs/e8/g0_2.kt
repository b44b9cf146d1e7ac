// Stand-in for messaging's service connection; a_2 is a bind request and b its task.
package e8

import com.google.android.gms.tasks.TaskCompletionSource

class g0_2 { class a_2 { val b = TaskCompletionSource<Void?>() } }
