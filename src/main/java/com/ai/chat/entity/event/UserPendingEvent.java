package com.ai.chat.entity.event;

/**
 * @描述 用户放入Pending事件
 */
public class UserPendingEvent {
}
