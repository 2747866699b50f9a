/* Stand-in for the ID-card OCR SDK (engine, card fields, capture screen): there is no OCR engine or camera
 * here, so the engine never starts (TR_StartUP answers TR_FAIL) and no card is ever read. */
package com.idcard;

/** Engine kinds. */
public enum h_2 { TIDCARD2, TUNCERTAIN, TIDLPR, TIDXSZCARD, TIDJSZCARD, TIDPASSPORT, TIDSSCCARD, TIDTICKET, TIDBIZLIC }
