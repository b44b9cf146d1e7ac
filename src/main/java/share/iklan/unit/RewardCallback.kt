/*
 * A single-method callback for an earned reward, declared as a fun interface so a lambda can serve
 * as one.
 */
package share.iklan.unit

import com.google.android.gms.ads.rewarded.RewardItem

fun interface RewardCallback { fun onReward(item: RewardItem) }
