/*
 * Holds one security's naming and market metadata, built from a split string record by one of two
 * factories: convert for full rows and convertFromBond for shorter bond rows. Both return null on
 * a null or too-short array and otherwise fill a new instance by fixed index.
 */
package com.draledor.stock.net.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class StockNetBean implements IBean, Serializable {
    public String code; // 股票代码
    public String dataType;
    public String cnName; // 名称
    public String enName; // 英文名称
    public String ftName; // 繁体名称
    public String cnSpell; // 拼音
    public String cnSpellAbbr; //拼音缩写
    public String marketType; // 市场
    public String boardType; // 板块
    public String alias1;
    public String alias2;
    public String subtype;


    /**
     * Needs at least 13 entries because index 12 is the last one read; for example, a 12-element
     * row returns null.
     */
    public static StockNetBean convert(String[] data) {
        if (data == null || data.length < 13) return null;

        StockNetBean ret = new StockNetBean();

        // Index 0 is never read; mapping starts at index 1.
        ret.dataType = data[1];
        ret.code = data[2]; //股票代码
        ret.cnName = data[3]; //名称
        ret.enName = data[4]; //英文名称
        ret.cnSpell = data[5]; // 拼音
        ret.cnSpellAbbr = data[6]; //拼音缩写
        ret.ftName = data[7]; //繁体名
        ret.marketType = data[8]; // 市场类型
        ret.boardType = data[9]; // 板块
        ret.alias1 = data[10];  //其他1
        ret.alias2 = data[11]; // 其他2
        ret.subtype = data[12]; // 子类型

        return ret;
    }

    /**
     * Reads only indices 1 to 7, so 8 entries suffice.
     */
    public static StockNetBean convertFromBond(String[] data) {
        if (data == null || data.length < 8) return null;

        StockNetBean ret = new StockNetBean();

        ret.dataType = data[1];
        ret.code = data[2]; //股票代码
        ret.cnName = data[3]; //名称
        ret.enName = data[4]; //英文名称
        ret.cnSpell = data[5]; // 拼音
        ret.cnSpellAbbr = data[6]; //拼音缩写
        ret.ftName = data[7]; //繁体名
        // The fields that bond rows lack are set to empty strings rather than left null, so
        // toString and callers see "" for them.
        ret.marketType = ""; // 市场类型
        ret.boardType = ""; // 板块
        ret.alias1 = "";  //其他1
        ret.alias2 = ""; // 其他2
        ret.subtype = ""; // 子类型

        return ret;
    }

    @Override
    public String toString() {
        return "StockNetBean{" +
                "code='" + code + '\'' +
                ", dataType='" + dataType + '\'' +
                ", cnName='" + cnName + '\'' +
                ", enName='" + enName + '\'' +
                ", ftName='" + ftName + '\'' +
                ", cnSpell='" + cnSpell + '\'' +
                ", cnSpellAbbr='" + cnSpellAbbr + '\'' +
                ", marketType='" + marketType + '\'' +
                ", boardType='" + boardType + '\'' +
                ", alias1='" + alias1 + '\'' +
                ", alias2='" + alias2 + '\'' +
                ", subtype='" + subtype + '\'' +
                '}';
    }
}
