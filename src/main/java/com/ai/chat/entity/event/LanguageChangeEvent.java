package com.ai.chat.entity.event;

/**
 * @描述 语言切换回调
 */
public class LanguageChangeEvent {
}
