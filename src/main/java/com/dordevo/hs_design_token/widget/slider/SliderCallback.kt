/*
 * Declares SliderCallback, an empty interface with no members.
 */
package com.dordevo.hs_design_token.widget.slider

interface SliderCallback
