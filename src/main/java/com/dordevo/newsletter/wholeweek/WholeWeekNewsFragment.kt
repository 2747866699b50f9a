package com.dordevo.newsletter.wholeweek

import com.draledor.fragment.BaseFragment

/**
 * Round-the-clock flash news channel (T1002) of the news tab; WholeWeekNewsAdapter is handed it.
 */
class WholeWeekNewsFragment : BaseFragment()
