// Stand-in for the Facebook SDK's internal Utility object (sign-in and analytics SDK, not rebuilt); the app
// only reaches it by reflection to set a field before privacy consent, which this stand-in doesn't hold.
package com.facebook.internal

object Utility
