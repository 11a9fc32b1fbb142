package com.ai.chat.entity.event;

/**
 * Carries no data: the server asked for a newer app version (code 1023).
 */
public class UpgradeEvent {
}
