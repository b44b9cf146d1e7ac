package da

import com.google.android.gms.ads.rewarded.RewardItem

fun interface a_2 { fun onReward(item: RewardItem) }
