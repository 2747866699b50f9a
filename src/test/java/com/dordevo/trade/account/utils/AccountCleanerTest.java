/*
 * AccountCleaner is driven through static methods, so tearDown removes the listener and clears the
 * record to keep tests from seeing each other's state. The first test records accounts with
 * updateAccounts, checks the product of the base and HKD factors and the bond check callbacks,
 * then clears the record and compares the listener calls it heard. The second shows
 * queryAccountStatus answering onError while no investor answer is recorded, then reporting the
 * three flags once updateInvestor has stored them.
 */
package com.dordevo.trade.account.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class AccountCleanerTest {

    private final List<String> heard = new ArrayList<>();

    private final AccountCleaner.AccountStatusListener listener = new AccountCleaner.AccountStatusListener() {
        @Override
        public void onStatusChanged(boolean loginChanged, boolean ftOpen, boolean usOpen) {
            heard.add(loginChanged + "/" + ftOpen + "/" + usOpen);
        }
    };

    @After
    public void tearDown() {
        AccountCleaner.removeStatusListener(listener);
        AccountCleaner.clearAccounts();
    }

    @Test
    public void statusAnswersFollowTheRecordAndTheTradeLoginClearsIt() {
        AccountCleaner.addStatusListener(listener);
        AccountCleaner.updateAccounts(1, 2, 0, 2, 0);
        // HK fund status = base factor (1 with an account) x HKD factor; no US account.
        assertEquals(2, AccountCleaner.getBaseFactor() * AccountCleaner.getHkdFactor());
        boolean[] bond = new boolean[2];
        // With this record, asking with true answers true and asking with false answers false; the
        // array lets the lambdas hand their results out.
        AccountCleaner.checkBondAccount(true, ok -> bond[0] = ok);
        AccountCleaner.checkBondAccount(false, ok -> bond[1] = ok);
        assertTrue(bond[0]);
        assertFalse(bond[1]);

        AccountCleaner.clearAccounts();
        assertEquals(0, AccountCleaner.getAccountType());
        // One call comes from the update, with loginChanged false, and one from the clear, with
        // loginChanged true and both flags off.
        assertEquals(List.of("false/true/false", "true/false/false"), heard);
    }

    @Test
    public void queryWithoutRecordedAnswerReportsError() {
        List<String> answers = new ArrayList<>();
        AccountCleaner.AccountStatusListener query = new AccountCleaner.AccountStatusListener() {
            @Override
            public void onAccountStatus(boolean hasTradeAccount, boolean hasProInvestor, boolean isProInvestor) {
                answers.add("status " + hasTradeAccount + hasProInvestor + isProInvestor);
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        };
        AccountCleaner.queryAccountStatus(query);
        AccountCleaner.updateInvestor(true, false, false);
        AccountCleaner.queryAccountStatus(query);
        assertEquals(List.of("error", "status truefalsefalse"), answers);
    }
}
