/* Stand-in for the ID-card OCR SDK (engine, card fields, capture screen): there is no OCR engine or camera
 * here, so the engine never starts (TR_StartUP answers TR_FAIL) and no card is ever read. */
package com.idcard;

/** Engine parameters. */
public enum e_2 { T_SET_HEADIMG, T_SET_RECMODE }
