/*
 * Describes one broker with a display code (item), its numeric code (itemOriginal), a name, an
 * optional BuySellEntity and a type string. itemOf builds the zero-padded form that goes in item.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

/**
 * 券商entity
 */

public class BrokerEntity extends BaseBean {
    private static final int ITEM_LENGTH = 4;//总长
    public String item;//券商编号
    public int itemOriginal;//原始的券商编号
    public String name;//券商名称
    public BuySellEntity entity;
    public String type;//股票净类型

    /**
     * Placeholder broker whose item and name are empty strings. Its entity and type stay null and
     * itemOriginal stays 0.
     */
    public static BrokerEntity getBlank4Trans(){
        BrokerEntity trans=new BrokerEntity();
        trans.item="";
        trans.name="";
        return trans;
    }
    /**
     * Left-pads the decimal form of item with zeros to ITEM_LENGTH characters, so 25 gives "0025".
     * A code of four or more digits, such as 12345, comes back unchanged because addedCount is
     * then zero or negative and the loop does not run.
     */
    public static String itemOf(int item){
        StringBuilder rect = new StringBuilder();
        rect.append(item);
        int addedCount=ITEM_LENGTH-rect.length();
        for(int i=0;i<addedCount;i++){
            rect.insert(0,'0');
        }
        return rect.toString();
    }

    public BuySellEntity getEntity() {
        return entity;
    }

    public String getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setEntity(BuySellEntity entity) {
        this.entity = entity;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
