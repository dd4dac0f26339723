package com.xiaomi.gamecenter.sdk.entry;

/** The signed-in player's level and VIP state, which the float menu shows once fetched. */
public class UserLevelAndVipInfo {
}
