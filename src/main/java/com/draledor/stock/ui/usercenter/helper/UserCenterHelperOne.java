/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.draledor.stock.ui.usercenter.helper;

public final class UserCenterHelperOne
{
}
