/*
 * Declares a final class with no members.
 */
package com.dordevo.post.post.service;

public final class PostServiceHolder {
}
