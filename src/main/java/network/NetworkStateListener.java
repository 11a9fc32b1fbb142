package network;

import com.ai.chat.utils.network.NetworkUtil;

/**
 * Told by NetStateChangeReceiver when the connection is lost or comes back.
 */
public interface NetworkStateListener {

    void onNetworkLost();

    void onNetworkAvailable(NetworkUtil.NetworkType type);
}
