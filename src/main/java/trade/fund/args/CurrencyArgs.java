/*
 * Page parameter carrying an ICurrencyType in its public currency field to the receiving container
 * page.
 */
package trade.fund.args;

import com.dordevo.trade.common.basefragment.BaseContainerFragment;
import com.dordevo.trade.fund.account.util.ICurrencyType;

/*币种*/
public class CurrencyArgs extends BaseContainerFragment.PageParam {

    public ICurrencyType currency;

    public CurrencyArgs(ICurrencyType currencyType) {
        currency = currencyType;
    }
}
