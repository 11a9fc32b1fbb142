package listener;

import com.ai.chat.utils.network.NetworkUtil;

import network.NetworkStateListener;

/**
 * An activity's network callbacks: showOffMask when the connection is lost, onNetworkStateChanged
 * when it comes back.
 */
public interface ActivityListener extends NetworkStateListener {

    void showOffMask();

    void onNetworkStateChanged(NetworkUtil.NetworkType type);

    @Override
    default void onNetworkLost() {
        showOffMask();
    }

    @Override
    default void onNetworkAvailable(NetworkUtil.NetworkType type) {
        onNetworkStateChanged(type);
    }
}
