package platform.push.event;

/**
 * Posted when the push server has accepted the connection's credentials.
 */
public enum LoginEvent {
    LOGIN_OK
}
