/*
 * Declares an empty final class in the tools package, with no members.
 */
package com.draledor.common.tools;

public final class ToolsHolder {}
