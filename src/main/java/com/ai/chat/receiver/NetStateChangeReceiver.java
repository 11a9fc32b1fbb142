/*
 * Tracks connectivity through one receiver instance, held in a lazily built holder and shared by
 * the static register, unregister and listener methods. Each connectivity broadcast re-reads the
 * network type through NetworkUtil. Only when the type differs from the last recorded one are
 * listeners told, with onNetworkLost for NETWORK_NO or onNetworkAvailable for any other type. The
 * starting type is read when the instance is first created, so a first broadcast reporting that
 * same type notifies no one.
 */
package com.ai.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ai.chat.app.AppApplication;
import com.ai.chat.utils.network.NetworkUtil;

import network.NetworkStateListener;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {
    public NetStateChangeReceiver() {
        listeners = new ArrayList<>();
        // The initial state is seeded here, so listeners hear only changes after start-up and not
        // the state the device already had.
        networkType = NetworkUtil.getNetworkType(AppApplication.getInstance());
    }

    /**
     * 当前的 网络状态
     */
    private NetworkUtil.NetworkType networkType;

    /**
     * 网络状态 监听器
     */
    private List<NetworkStateListener>listeners;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter in register matches only this action; this check still keeps any other
        // delivered intent from re-reading the network.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkUtil.NetworkType type = NetworkUtil.getNetworkType(context);
            onNetworkChanged(type);
        }
    }

    private void onNetworkChanged(NetworkUtil.NetworkType netWorkType) {
        // Only transitions are reported. For example, going from NETWORK_NO to another type fires
        // onNetworkAvailable once, while a repeat report of the same type fires nothing.
        if (networkType == netWorkType) {
            //同一种状态，无需通知
            return;
        }
        // The new type is stored before listeners run, so a broadcast arriving during notification
        // compares against it.
        networkType = netWorkType;
        if (networkType == NetworkUtil.NetworkType.NETWORK_NO) {
            //无网络
            for (NetworkStateListener listener : listeners) {
                listener.onNetworkLost();
            }
        } else {
            for (NetworkStateListener listener : listeners) {
                listener.onNetworkAvailable(networkType);
            }
        }
    }

    /**
     * 添加 网络 监听器
     *
     * @param listener 监听器
     */
    public static void addListener(NetworkStateListener listener) {
        if (listener == null) {
            return;
        }
        // The contains check keeps a listener from being added twice, which would make it get two
        // callbacks per change.
        if (!InstanceHolder.instance.listeners.contains(listener)) {
            InstanceHolder.instance.listeners.add(listener);
        }
    }

    /**
     * 注册 广播接受者
     *
     * @param context context
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // The first touch of InstanceHolder creates the shared instance, so listeners added
        // earlier and this registration refer to the same object.
        context.registerReceiver(InstanceHolder.instance, filter);
    }

    /**
     * 移除监听器
     *
     * @param listener 监听器
     */
    public static void removeListener(NetworkStateListener listener) {
        if (listener == null) {
            return;
        }
        if (InstanceHolder.instance.listeners == null) {
            return;
        }
        InstanceHolder.instance.listeners.remove(listener);
    }

    /**
     * 解注册 广播接受者
     *
     * @param context context
     */
    public static void unregister(Context context) {
        //广播解注册
        context.unregisterReceiver(InstanceHolder.instance);
    }

    /**
     * The JVM initializes this holder class once, on first access, so the receiver is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static final NetStateChangeReceiver instance = new NetStateChangeReceiver();
    }
}
