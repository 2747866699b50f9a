/*
 * Column configuration for the A-share ETF list. It extends the base builder's items with price,
 * change, volume, turnover and ratio columns, along with their formats and rise/fall key pairs. It
 * also scales the text size up with the quote font setting. The secondary sort key is the
 * change-rate column.
 */
package com.dordevo.etf;

import androidx.annotation.Nullable;

import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontType;
import com.draledor.stock.ui.widget.scroll.IFormat;
import com.draledor.stock.ui.widget.scroll.PercentFormat;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.SingleFormat;
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EtfScrollItemBuilder extends ScrollItemBuilder{

    @Override
    public int getTextSize() {
        // Only ever enlarges the text. A scale above 1 multiplies the base size and truncates,
        // e.g. base 14 at scale 1.2 gives (int)16.8 = 16; a scale of 1 or below keeps the base
        // size.
        float size = FontManager.getScaleFromSp(FontType.QUOTE);
        if(size > 1.0f){
            return (int)(super.getTextSize() * size);
        }else{
            return super.getTextSize();
        }
    }

    //点击副字段时，需要排序的字段名
    @Override
    @Nullable
    public String getOrderKey2() {
        return "highAndLowLimited";
    }

    @NotNull
    @Override
    public LinkedHashMap<String, Integer> getAllItems() {
        // Builds on the base items. Because this is a LinkedHashMap, a key the base already holds
        // keeps its position and only its title is replaced, while new keys are appended in the
        // order below.
        LinkedHashMap<String, Integer> items = super.getAllItems();
        items.put("lastPrice", com.dordevo.quotes.R.string.last_price);//现价
        items.put("highAndLowLimited", com.dordevo.quotes.R.string.rise_fall_rate);//涨跌幅

        items.put("highAndLow", com.dordevo.quotes.R.string.change_amount);//涨跌额
        items.put("speed", com.dordevo.quotes.R.string.market_up_down_speed);//涨速

        items.put("volume", com.dordevo.quotes.R.string.title_volume);//成交量
        items.put("turnover", com.dordevo.quotes.R.string.turnOver);//成交额

        items.put("turnoverRatio", com.dordevo.quotes.R.string.title_turnOverRatio);//换手率
        items.put("swing", com.dordevo.quotes.R.string.market_zhenfu);//振幅

        items.put("comShsVal", com.dordevo.quotes.R.string.title_ltz);//流通值
        items.put("totalMarketCap", com.dordevo.quotes.R.string.title_totalMarketCap);//总市值
        items.put("relativeRatio", com.dordevo.quotes.R.string.component_stock_turnover_relative_ratio);//量比
        items.put("entrustRatio", com.dordevo.quotes.R.string.component_wb);//委比
        return items;
    }

    /**
     * 对应key的值的格式化
     */
    @NotNull
    @Override
    protected Map<String, IFormat> getFormatItems() {
        Map<String, IFormat> formatItems = super.getFormatItems();

        // Keys not listed here keep whatever format the base map gives them.
        formatItems.put("highAndLow", new SingleFormat());
        formatItems.put("highAndLowLimited", new SinglePercentFormat());
        formatItems.put("speed", new PercentFormat());
        formatItems.put("entrustRatio", new PercentFormat());
        return formatItems;
    }

    /**
     * 设置默认高亮显示的key
     */
    @NotNull
    @Override
    protected Map<String, String> getRiseFallItems() {
        Map<String, String> riseFallItems = super.getRiseFallItems();
        // Price, change rate and change amount all pair with the change-amount key, whereas
        // EtfFilterScrollItemBuilder pairs them with the change-rate key.
        riseFallItems.put("lastPrice", "highAndLow");
        riseFallItems.put("highAndLowLimited", "highAndLow");
        riseFallItems.put("highAndLow", "highAndLow");
        return riseFallItems;
    }
}
