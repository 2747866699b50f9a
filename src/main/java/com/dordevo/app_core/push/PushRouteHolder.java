package com.dordevo.app_core.push;

/**
 * No members; nothing here routes or dispatches.
 */
public final class PushRouteHolder {

}
