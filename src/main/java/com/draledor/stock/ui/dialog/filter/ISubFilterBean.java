/*
 * Describes one selectable option of a filter category by its code and display name.
 */
package com.draledor.stock.ui.dialog.filter;

import com.draledor.common.domain.IBean;

public interface ISubFilterBean extends IBean {

    String getSubTypeCode();

    String getSubTypeName();

    void setSubTypeName(String name);
}
