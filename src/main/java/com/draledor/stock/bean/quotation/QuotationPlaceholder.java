/*
 * Empty final class that declares no members; it cannot be subclassed and carries no data.
 */
package com.draledor.stock.bean.quotation;

public final class QuotationPlaceholder {
}
