// Stand-in for the OpenVPN engine library's ConnectionStatus: only the levels this app and the
// stand-in service use.
package de.blinkt.openvpn.core;

/**
 * Unlike the library's enum, this one does not implement Parcelable.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED
}
