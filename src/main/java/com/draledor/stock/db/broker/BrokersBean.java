package com.draledor.stock.db.broker;

import java.util.List;

/**
 * The broker table reply: a status block and the rows (each row a string array; BrokerMapping reads
 * the layout).
 */
public class BrokersBean {
    public Ro ro;
    public List<String[]> data;

    public static class Ro {
        public boolean ok;
    }
}
