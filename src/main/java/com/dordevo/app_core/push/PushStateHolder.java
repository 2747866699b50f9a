package com.dordevo.app_core.push;

/**
 * Declares no members and holds no state.
 */
public final class PushStateHolder {

}
