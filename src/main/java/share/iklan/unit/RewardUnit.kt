/*
 * Hands an earned reward to the given callback unchanged.
 */
package share.iklan.unit

import com.google.android.gms.ads.rewarded.RewardItem

object RewardUnit { fun onRewardEarned(callback: RewardCallback, rewardItem: RewardItem) = callback.onReward(rewardItem) }
