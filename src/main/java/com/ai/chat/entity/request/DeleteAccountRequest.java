/*
 * Declares no fields, so getParams returns an empty map.
 */
package com.ai.chat.entity.request;

public class DeleteAccountRequest extends BaseRequest {
}
