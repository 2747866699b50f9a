package com.dordevo.hs_design_token.widget.emptystatus

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dordevo.hs_design_token.R

/**
 * The empty-state presets of [DTEmptyStatusView]: no data (ED), no network (EN), page not found
 * (E404) and an error (EC); the _NB ones show no action button.
 */
enum class EmptyStatusEnum(
    @StringRes val hintText: Int,
    @DrawableRes val icon: Int?,
    @StringRes val actionText: Int?
) {
    ED(R.string.dt_empty_no_data, R.drawable.img_default_nodata, R.string.dt_empty_refresh),
    EN(R.string.dt_empty_no_network, R.drawable.img_default_nonetwork, R.string.dt_empty_retry),
    E404(R.string.dt_empty_not_found, R.drawable.img_default_nodata, R.string.dt_empty_refresh),
    ED_NB(R.string.dt_empty_no_data, R.drawable.img_default_nodata, null),
    EN_NB(R.string.dt_empty_no_network, R.drawable.img_default_nonetwork, null),
    E404_NB(R.string.dt_empty_not_found, R.drawable.img_default_nodata, null),
    EC(R.string.dt_empty_error, R.drawable.img_default_nonetwork, R.string.dt_empty_retry),
}
