/*
 * Binds one recent holding-change row by hand. The test inflates the row layout in an
 * AppCompat-themed context and fills a content bean that sets no data type. It then calls
 * convertItem on a fragment that is never attached, and checks that the portfolio percentage
 * reaches its text view.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderSharesHeldChangeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapter.ItemViewHolder;

/**
 * A row of the recent holding changes (DistributedParticularRecentFragment) as the list binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributedParticularRecentFragmentTest {

    @Test
    public void aRowWithoutDataTypeIsShown() {
        // ContextThemeWrapper gives the application context an AppCompat theme for the layout. The
        // null parent inflates the row on its own, as a list holder would use it.
        View row = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar))
                .inflate(R.layout.qt_fragment_distributed_particular_recent_item, null);
        HolderSharesHeldChangeBean.HolderSharesHeldChangeContent item = new HolderSharesHeldChangeBean.HolderSharesHeldChangeContent();
        item.setSecurityName("Tencent");
        item.setSecurityCode("00700");
        item.setPortfolioPer("12.5%");

        // The fragment is never added to an activity, so convertItem is exercised with only the
        // holder and the item.
        new DistributedParticularRecentFragment<>().convertItem(new ItemViewHolder(row), item);

        assertEquals("12.5%", ((TextView) row.findViewById(R.id.tv_hold_portfolio)).getText().toString());
    }
}
