/*
 * Hosts the account overview screen by putting a new AccountOverviewNewFragment, with an empty
 * argument Bundle, into the content_fragment container.
 */
package com.dordevo.trade.account.accountoverview.ui

import android.os.Bundle
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransBaseActivity

class AccountOverviewActivity : TransBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_analysis)
        val transaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        val accountOverviewFragment = AccountOverviewNewFragment.newInstance().also {
            it.arguments = bundle
        }
        transaction.replace(R.id.content_fragment, accountOverviewFragment)
        // This commit runs even if the activity state was already saved, but such a commit is not
        // kept across a state restore.
        transaction.commitAllowingStateLoss()
    }
}
