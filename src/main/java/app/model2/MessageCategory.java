/*
 * Lists message categories as bare constants, None first, without numeric codes.
 */
package app.model2;

public enum MessageCategory {
  None, Info, InfoSingle, InfoMulti, InfoOther, Trade, Account;
}
