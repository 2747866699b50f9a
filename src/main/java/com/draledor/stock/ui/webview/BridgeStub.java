/*
 * Final class with an empty body; it declares no members of its own.
 */
package com.draledor.stock.ui.webview;

public final class BridgeStub {
}
