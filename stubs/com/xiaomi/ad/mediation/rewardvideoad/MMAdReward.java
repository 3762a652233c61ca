/*
 * Stand-in for the Xiaomi mediation SDK (not served by any registry): the reward that a fully
 * played video earns, as the request's config named it.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
