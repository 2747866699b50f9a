/*
 * An empty class with no members or behaviour of its own.
 */
package com.dordevo.global.application;

public class AppBase {}
