package com.xiaomi.gamecenter.sdk;

/** The sign-in provider the platform's start is made for. */
public class MiOauthProvider {
}
