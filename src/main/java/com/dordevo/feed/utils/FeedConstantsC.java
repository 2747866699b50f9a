/*
 * An empty final class; it declares no fields or methods.
 */
package com.dordevo.feed.utils;

public final class FeedConstantsC {
}
