/*
 * Holds an asset balance reply: a data wrapper with one balance item per account kind, each
 * pairing a numeric balance with a string field that starts as empty rather than null.
 */
package com.dordevo.trade.account.accountoverview.bean;

import com.draledor.common.domain.BaseBean;

public class AssetBalanceBean extends BaseBean {

    public DataBean data;

    public class DataBean extends BaseBean {

        public class AssetitemBean extends BaseBean {
            public double assetBalance;
            public String gfFetchBalanceT = "";


        }



        public AssetitemBean acUS;
        public AssetitemBean acHK;
        public AssetitemBean acAqumon;

        public AssetitemBean acVT;
        public AssetitemBean acCrypto;   //加密货币账户
    }



}
