// Stand-in for an analytics event receiver.
package events

import android.os.Bundle

fun interface EventReceiver { fun onEvent(bundle: Bundle?) }
