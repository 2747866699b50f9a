package com.dordevo.widget.manager

/**
 * The font-size settings: the app-wide one and the modules that have their own; each is stored
 * under its name.
 */
enum class FontType {
    ALL,
    QUOTE,
    WEB,
    TRADE
}
