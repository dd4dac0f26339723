package com.xiaomi.gamecenter.sdk.account;

/** Stand-in for the game centre's long-link account properties, which the service keeps for a signed-in player. */
public class MilinkAccountProps {
}
