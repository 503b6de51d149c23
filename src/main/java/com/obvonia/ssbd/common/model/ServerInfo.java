package com.obvonia.ssbd.common.model;

/**
 * Value type of SelfBagDropCore.serverInfoDict, which nothing fills.
 */
public class ServerInfo {
}
