/*
 * Empty final marker class with no fields, methods or behavior.
 */
package com.dordevo.detectlib;

public final class DetectLibMarker {}
