/*
 * Wheel data whose items and selection are java.util.Date values.
 */
package com.dordevo.hs_design_token.widget.wheel

import java.util.Date

interface DateWheelData : IWheelData<Date>
