package com.pay.agent.model;

/** Stand-in for the payment SDK's description of a pay agent: the pay type it serves and its attribute. */
public interface PayAgentInfo {
    int getPayType();

    int getPayAttribute();
}
