package com.dordevo.hs_design_token.widget.headernav

/**
 * Header Nav Item, define header data
 */
interface TextNavItem : DataHolder<String>
