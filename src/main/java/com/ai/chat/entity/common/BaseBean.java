/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.ai.chat.entity.common;

public class BaseBean {
}
