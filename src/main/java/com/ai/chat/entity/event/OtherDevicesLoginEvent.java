package com.ai.chat.entity.event;

/**
 * Carries no data: the account was signed in on another device (code 1001).
 */
public class OtherDevicesLoginEvent {
}
