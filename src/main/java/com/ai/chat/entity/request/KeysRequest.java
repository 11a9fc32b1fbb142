/*
 * Adds no members; its parameters come from BaseRequest's inherited getParams.
 */
package com.ai.chat.entity.request;

public class KeysRequest extends BaseRequest {
}
