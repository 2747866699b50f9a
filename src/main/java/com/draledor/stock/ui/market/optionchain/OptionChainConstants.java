/*
 * Final holder class that currently declares no constants or members.
 */
package com.draledor.stock.ui.market.optionchain;

public final class OptionChainConstants {

}
