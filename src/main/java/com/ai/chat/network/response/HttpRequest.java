/*
 * Generic holder that carries one payload in its public reqData field.
 */
package com.ai.chat.network.response;

public class HttpRequest<T> {
  public T reqData;

  public HttpRequest(){

  }

  public HttpRequest(T reqData){
    this();
    this.reqData=reqData;
  }
}
