/*
 * Holds the parse-error message, read once from string resources when the interface is
 * initialized.
 */
package com.draledor.network.rx;

import com.dordevo.lib.basekit.utils.ResUtils;
import com.dordevo.network.R;
import com.draledor.common.domain.IBean;

public interface JsonErrorConstants<T extends IBean> {

    String jsonParseError = ResUtils.getString(R.string.json_parse_error);
}
