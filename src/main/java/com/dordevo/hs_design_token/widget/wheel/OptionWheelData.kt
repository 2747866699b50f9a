/*
 * Narrows wheel data to String items for option pickers.
 */
package com.dordevo.hs_design_token.widget.wheel

interface OptionWheelData : IWheelData<String>
