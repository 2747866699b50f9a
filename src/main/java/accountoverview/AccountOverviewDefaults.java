/*
 * Fills in default arguments for AccountOverviewRepository.getAccountOverview and forwards the
 * call with the same continuation. Bits 4, 8, 16 and 32 of mask replace simulation, mt4_accounts,
 * equity_data and async with FALSE, null, null and FALSE. The broker arguments always pass
 * through, and a non-null handler throws.
 */
package accountoverview;

import com.hs.kmp.trade.account.accountoverview.domain.repository.AccountOverviewRepository;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class AccountOverviewDefaults {
   // Bridge for default arguments: each set bit in mask selects the default value of that parameter.
   public static Object getAccountOverviewWithDefaults(AccountOverviewRepository repository, String broker_currency, String broker_id, Boolean simulation, List mt4_accounts, Integer equity_data, Boolean async, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAccountOverview");
      } else {
         // For example, mask 12 sets bits 4 and 8, so simulation becomes FALSE and mt4_accounts
         // becomes null while the rest pass through.
         Boolean simulationArg = (mask & 4) != 0 ? Boolean.FALSE : simulation;
         List accountsArg = (mask & 8) != 0 ? null : mt4_accounts;
         Integer equityDataArg = (mask & 16) != 0 ? null : equity_data;
         Boolean asyncArg = (mask & 32) != 0 ? Boolean.FALSE : async;
         return repository.getAccountOverview(broker_currency, broker_id, simulationArg, accountsArg, equityDataArg, asyncArg, continuation);
      }
   }
}
