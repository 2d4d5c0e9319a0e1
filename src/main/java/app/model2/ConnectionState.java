/*
 * Lists connection states as bare constants, None first, with no attached codes.
 */
package app.model2;

public enum ConnectionState {
  None, End, Full, Send, Connected, Connecting, Disconnected, WaitOTP, ForceChgPW;
}
