/*
 * Declares an empty final class with no members.
 */
package com.dordevo.web.bridge;

public final class BridgeHelper {
}
