/*
 * Lists broker identifiers as plain constants, with None declared first and no attached data.
 */
package app.model2;

public enum BrokerCode {
  None,
  AFEDEMO,
  HSC,
  SSI,
  OCS,
  TVS,
  ACBS,
  SABS,
  SBBS,
  GLS,
  KVS,
  VDS,
  TC,
  DA,
  EMP,
  PT,
  FS,
  FF,
  MD,
  JMC,
  NU,
  PFS,
  CUS,
  JY,
  UPBEST,
  SB,
  LC,
  SMX,
  ZH,
  WOND,
  LW,
  GEO,
  TS;
}
