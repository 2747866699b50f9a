/*
 * Declares an empty final class with no members.
 */
package com.dordevo.live.repo;

public final class RepoHolder {
}
