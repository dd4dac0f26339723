package com.qq.e.base;

/** Stand-in for the ad SDK's page marker interface. */
public interface IInApp {
}
