package com.xiaomi.gamecenter.sdk;

/** The answer to a reward-order query. */
public interface RewardListener {
    void onSuccess(String cpOrderId, String signature, boolean hasReward);

    void onError(int status);
}
