// Stand-in for AdMob's earned reward.
package com.google.android.gms.ads.rewarded

/**
 * Has no getAmount or getType, unlike the SDK's RewardItem.
 */
class RewardItem
