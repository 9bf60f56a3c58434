// Stand-in for the Rong IM SDK, which no registry serves: the states of a conversation's real-time
// location share.
package io.rong.imlib.location;

public class RealTimeLocationConstant {

    /**
     * IDLE: nobody shares. INCOMING: another user started and this user has not joined.
     * OUTGOING: this user started. CONNECTED: this user joined.
     */
    public enum RealTimeLocationStatus {
        RC_REAL_TIME_LOCATION_STATUS_IDLE,
        RC_REAL_TIME_LOCATION_STATUS_INCOMING,
        RC_REAL_TIME_LOCATION_STATUS_OUTGOING,
        RC_REAL_TIME_LOCATION_STATUS_CONNECTED
    }
}
