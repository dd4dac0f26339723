package com.qq.e.base;

/** Stand-in for the ad SDK's marker of the start page; a start page is a page too. */
public interface IStart extends IBase {
}
