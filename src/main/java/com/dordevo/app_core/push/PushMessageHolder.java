package com.dordevo.app_core.push;

/**
 * Declares no members; holds no message data.
 */
public final class PushMessageHolder {

}
