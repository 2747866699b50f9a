package unnamed

import com.draledor.common.domain.IBean

// Exchange rates for each pair of CNY, HKD and USD
data class ExchangeRate(
    val CNYHKD: RateBean,
    val CNYUSD: RateBean,
    val HKDCNY: RateBean,
    val HKDUSD: RateBean,
    val USDCNY: RateBean,
    val USDHKD: RateBean
) : IBean
