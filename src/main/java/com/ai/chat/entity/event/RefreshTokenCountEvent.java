/*
 * Carries no data, so an instance means something only through its type.
 */
package com.ai.chat.entity.event;

public class RefreshTokenCountEvent {
}
