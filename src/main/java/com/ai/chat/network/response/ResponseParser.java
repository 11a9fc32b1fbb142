/*
 * Turns a raw response string into calls on one callback. Each constructor stores the string, the
 * data class and one callback; parse picks the envelope shape from which callback is set, checking
 * list first, then map, then the plain HttpResponse. A code from 200 to 299 is success and reaches
 * the callback after a full Gson parse; any other code goes to a failure callback and can post
 * EventBus events, clear the user token or save upgrade info. Problems found before a code is
 * known are reported with local codes 0xff00 to 0xff03.
 */
package com.ai.chat.network.response;

import android.text.TextUtils;

import app.prefs.AppPrefs;

import com.ai.chat.entity.common.PopInfoBean;
import com.ai.chat.entity.common.UpgradeInfoBean;
import com.ai.chat.entity.event.APIErrorEvent;
import com.ai.chat.entity.event.OtherDevicesLoginEvent;
import com.ai.chat.entity.event.ShowPopInfoEvent;
import com.ai.chat.entity.event.TokenExpiresEvent;
import com.ai.chat.entity.event.UpgradeEvent;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogUtils;

/** 解析响应数据 */
public class ResponseParser {

  private String response;

  /**
   * Class handed to the envelope's fromJson: the list element, map value or plain data type.
   */
  public Class clazz;

  private ResponseParserCallBack responseParserCallBack;

  private ResponseParserCallBackCommon responseParserCallBackCommon;

  private ResponseParserCallBackForList mResponseParserCallBackForList;

  private ResponseParserCallBackForMap mResponseParserCallBackForMap;

  public ResponseParser(
      String response,
      Class clazz,
      ResponseParserCallBack responseParserCallBack) {
    this.response = response;
    this.clazz = clazz;
    this.responseParserCallBack = responseParserCallBack;
  }

  public ResponseParser(
          String response,
          Class clazz,
          ResponseParserCallBackForList responseParserCallBackForList) {
    this.response = response;
    this.clazz = clazz;
    this.mResponseParserCallBackForList = responseParserCallBackForList;
  }

  public ResponseParser(
          String response,
          Class clazz,
          ResponseParserCallBackForMap responseParserCallBackForMap) {
    this.response = response;
    this.clazz = clazz;
    this.mResponseParserCallBackForMap = responseParserCallBackForMap;
  }

  public ResponseParser(
          String response,
          Class clazz,
          ResponseParserCallBackCommon responseCommonCallBack) {
    this.response = response;
    this.clazz = clazz;
    this.responseParserCallBackCommon = responseCommonCallBack;
  }

  String avatar0="\"avatar\":\"0\"";
  String thumb0="\"thumb\":\"0\"";
  String voice0="\"voice\":\"0\"";

  String avatarNull="\"avatar\":null";
  String thumbNull="\"thumb\":null";
  String voiceNull="\"voice\":null";

  String list0="\"list\":";

  String dataWithList="\"code\":200,\"list\":";

  /**
   * Success is 200 or any other code from 201 to 299.
   */
  private boolean isHttpOK(int httpCode) {
    boolean ret = false;

    if (httpCode == 200) {
      ret = true;
    } else {
      if (httpCode > 200 && httpCode < 300) {
        ret = true;
      }
    }

    return ret;
  }

  /**
   * Side effects for certain failure codes, run after the callback has been told; for 1000 the
   * stored token is cleared before TokenExpiresEvent is posted, so subscribers already see it
   * cleared. Codes not listed do nothing.
   */
  private void checkErrorCode(int code,List<Integer> list){
    switch (code){
      case 1020:
      case 1022:
        APIErrorEvent errorEvent=new APIErrorEvent();
        errorEvent.setCode(code);
        EventBus.getDefault().post(errorEvent);
        break;
      case 1023:
        // 需要版本更新
        LogUtils.logDebug("[Upgrade]需要版本更新！");
        UpgradeEvent upgradeEvent=new UpgradeEvent();
        EventBus.getDefault().post(upgradeEvent);
        break;
      case 1000:
        // Token 过期，需要重新登录
        LogUtils.logDebug("[Firebase][Token]登录~~~重新登录！");
        LogUtils.logDebug("[Firebase][Token]xx Token过期~~~重新登录！");
        AppPrefs.setUserToken("");
        TokenExpiresEvent tokenExpiresEvent=new TokenExpiresEvent();
        EventBus.getDefault().post(tokenExpiresEvent);
        break;

      case 1001:
        // 处理其它设备登录
        OtherDevicesLoginEvent devicesLoginEvent=new OtherDevicesLoginEvent();
        EventBus.getDefault().post(devicesLoginEvent);
        break;

      default:
        break;
    }
  }

  /**
   * List wins over map, and map wins over plain. The common callback gets an envelope with just
   * the code and message.
   */
  private void onFailure(int errorCode,String errorMessage,boolean isList,boolean isMap){
    if (isList){
      if (mResponseParserCallBackForList != null) mResponseParserCallBackForList.onFailure(errorCode, errorMessage);
    }else {
      if (isMap){
        if (mResponseParserCallBackForMap != null) mResponseParserCallBackForMap.onFailure(errorCode, errorMessage);
      }else {
        if (responseParserCallBack != null) responseParserCallBack.onFailure(errorCode, errorMessage);
        if (responseParserCallBackCommon != null) {
          HttpResponse failure = new HttpResponse();
          failure.setCode(errorCode);
          failure.setMessage(errorMessage);
          responseParserCallBackCommon.onFailure(failure);
        }
      }
    }
  }

  /**
   * Posts only when the envelope and its popUps are both non-null.
   */
  private void sendPopInfo(HttpResponse response){
    if (response!=null){
      if (response.getPopUps() != null){
        ShowPopInfoEvent event = new ShowPopInfoEvent();
        event.setResponse(response);
        EventBus.getDefault().post(event);
      }
    }
  }

  /**
   * Accepts any JSON value, not only an object: an array such as [1] passes here, then fails the
   * JSONObject constructor in parse and is reported as 0xff02.
   */
  public boolean isJson(String json){
    // 首先判断response是不是空字符串
    if (TextUtils.isEmpty(json)) {
      return false;
    }
    try {
      new JsonParser().parse(json);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * Runs synchronously on the calling thread, so callbacks fire there. It reads code, message and
   * popUps first with org.json; only a success code triggers the full typed Gson parse.
   */
  public void parse(boolean decrypt) {

    boolean isList=false;
    boolean isMap=false;

    HttpResponseForList listResponse=null;
    HttpResponseForMap mapResponse=null;
    HttpResponse commonResponse=null;

    List<Integer> list=null;

    int code = -1;
    String message = "";

    int errorCode = 0;
    String errorMessage = "";

    Gson gson;
    PopInfoBean popUps;
    UpgradeInfoBean upgradeInfoBean;
    JSONObject responseJsonObj;

    // Each constructor sets one callback, so at most one of these flags is true; neither means the
    // plain HttpResponse shape.
    if (mResponseParserCallBackForList!=null){
      isList=true;
    }

    if (mResponseParserCallBackForMap!=null){
      isMap=true;
    }

    // Null or empty input fails with 0xff00 (65280) before any parsing.
    if (TextUtils.isEmpty(response)) {
      LogUtils.logDebug("response is null");
      errorCode = 0xff00;
      errorMessage = "response is null！";
      onFailure(errorCode,errorMessage,isList,isMap);
      return;
    }

    try{
      String newResponse=response;
      if (!isJson(newResponse)){
        errorCode=0xff01;
        errorMessage = "response not a json string！";
        onFailure(errorCode,errorMessage,isList,isMap);
        LogUtils.logDebug("newResponse = " + newResponse);
        return;
      }

      responseJsonObj=new JSONObject(newResponse);

      // 没有 code 时按失败处理，不解析其它字段
      if (!responseJsonObj.isNull("code")){
        code = responseJsonObj.getInt("code");

        if (!responseJsonObj.isNull("message")){
          message = responseJsonObj.getString("message");
        }
        // error is read second, so it replaces message: message "a" with error "b" reports "b".
        if (!responseJsonObj.isNull("error")){
          message = responseJsonObj.getString("error");
        }

        popUps = null;
        if (!responseJsonObj.isNull("popUps")){
          popUps = PopInfoBean.createPopInfoBean(responseJsonObj.getString("popUps"));
        }

        // Failure envelopes are built by hand, not by Gson, so their data is always null.
        if (!isHttpOK(code)) {
          // 非成功状态

          // 处理需要版本更新的情况
          if (code == 1023){
            if (!responseJsonObj.isNull("data")){
              upgradeInfoBean = UpgradeInfoBean.createUpgradeInfoBean(responseJsonObj.getString("data"));
              LogUtils.logDebug("[Upgrade]需要版本更新！");
              AppPrefs.setUpgradeInfo(upgradeInfoBean);
            }
          }

          if (isList){
            listResponse=new HttpResponseForList();
            listResponse.setCode(code);
            listResponse.setMessage(message);
            listResponse.setData(null);
            listResponse.setPopUps(popUps);
          }else {
            if (isMap){
              mapResponse=new HttpResponseForMap();
              mapResponse.setCode(code);
              mapResponse.setMessage(message);
              mapResponse.setData(null);
              mapResponse.setPopUps(popUps);
            }
          }
          // Built for every failure whatever the callback kind, since the common callback and the
          // pop-up event both read it.
          commonResponse = new HttpResponse();
          commonResponse.setCode(code);
          commonResponse.setMessage(message);
          commonResponse.setData(null);
          commonResponse.setPopUps(popUps);


          // data is tried as a list of integers; any other shape is caught and list stays null.
          // The list is only passed on to checkErrorCode.
          if (!responseJsonObj.isNull("data")) {
            String dataStr = responseJsonObj.getString("data");
            gson=new Gson();
            try {
                list = gson.fromJson(dataStr, new TypeToken<ArrayList<Integer>>() {}.getType());
            } catch (JsonSyntaxException e) {
              e.printStackTrace();
            }

            if (list != null) {
              LogUtils.logDebug("成功获取data");
            }
          }

        } else {
          // The whole string is parsed again by Gson into the typed envelope, and code and message
          // are re-read from it. A Gson error here is not a JSONException, so it ends in the
          // 0xff03 branch.
          if (isList){
            listResponse=HttpResponseForList.fromJson(newResponse,clazz);
            code = listResponse.getCode();
            message = listResponse.getMessage();
          }else {
            if (isMap){
              mapResponse=HttpResponseForMap.fromJson(newResponse,clazz);
              code = mapResponse.getCode();
              message = mapResponse.getMessage();
            }else {
              commonResponse=HttpResponse.fromJson(newResponse,clazz);
              code = commonResponse.getCode();
              message = commonResponse.getMessage();
            }
          }

        }
      }

      // Decides the callback from the final code, which on the success path came from the typed
      // envelope.
      if (isHttpOK(code)) {

        if (isList){
          if (mResponseParserCallBackForList != null) {
            mResponseParserCallBackForList.onSuccess(listResponse.getData(),listResponse.getPage());
          }
        }else {
          if (isMap){
            if (mResponseParserCallBackForMap != null) {
              mResponseParserCallBackForMap.onSuccess(mapResponse.getData(),mapResponse.getPage());
            }
          }else {
            // The plain path calls whichever of these two callbacks the constructor set.
            if (responseParserCallBackCommon != null) {
              responseParserCallBackCommon.onSuccess(commonResponse.getData());
            }
            if (responseParserCallBack != null) {
              responseParserCallBack.onSuccess(commonResponse.getData());
            }
          }
        }

      } else {

        // A common callback gets the whole envelope with popUps; otherwise the code and message go
        // through onFailure to the one callback that is set.
        if (responseParserCallBackCommon != null) {
          responseParserCallBackCommon.onFailure(commonResponse);
        }else {
          onFailure(code,message,isList,isMap);
        }

        // Pop-up events are only sent for 1033 and 1037, from the plain envelope built above.
        if (code==1033 || code==1037 ) {
          // 发送弹窗信息
          sendPopInfo(commonResponse);
        }

        // Runs after the callback; e.g. for code 1000 the callback hears the failure first, then
        // the token is cleared and TokenExpiresEvent posted.
        checkErrorCode(code,list);
      }
    }catch (JSONException e) {
      e.printStackTrace();
      errorCode = 0xff02;
      errorMessage = "Json解析失败！";
      onFailure(errorCode,errorMessage,isList,isMap);
    } catch (Exception ex) {
      ex.printStackTrace();
      errorCode = 0xff03;
      errorMessage = ex.getMessage();
      onFailure(errorCode,errorMessage,isList,isMap);
    }
  }

}
