package com.dordevo.app_core.push;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class PushChannelHolder {

}
