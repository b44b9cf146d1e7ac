package share.iklan.unit

import com.google.android.gms.ads.rewarded.RewardItem
import da.a_2

object RewardUnit { fun onRewardEarned(callback: a_2, rewardItem: RewardItem) = callback.onReward(rewardItem) }
