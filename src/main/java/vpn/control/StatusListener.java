package vpn.control;

/**
 * Told of each new VpnManager state: 1 starting, 2 connected, 3 stopped.
 */
public interface StatusListener {
    void onStateChanged(int state);
}
