/*
 * Round-trips a watchlist query answer through the protobuf wire format, then parses another from
 * text format. The binary half writes one stock and checks that its count, name and order number
 * come back. The text half checks that the field names optionStocks, securityCode and dataType
 * exist exactly as written, because TextFormat.merge matches fields by name.
 */
package com.dordevo.protobuf.response;

import static org.junit.Assert.assertEquals;

import com.dordevo.protobuf.vo.MemberOptionalStockProto.MemberOptionalStock;
import com.google.protobuf.TextFormat;

import org.junit.Test;

/** The watchlist query answer reads back the stocks it was written with, in binary and text form. */
public class OptStockQueryResponseTest {
    @Test
    public void theAnswerCarriesItsStocks() throws Exception {
        OptStockQueryResponseProto.OptStockQueryResponse sent = OptStockQueryResponseProto.OptStockQueryResponse.newBuilder()
                .addOptionStocks(MemberOptionalStock.newBuilder().setSecurityCode("00700").setName("Acme").setOrderNum(2))
                .build();
        OptStockQueryResponseProto.OptStockQueryResponse read =
                OptStockQueryResponseProto.OptStockQueryResponse.parseFrom(sent.toByteArray());
        assertEquals(1, read.getOptionStocksCount());
        assertEquals("Acme", read.getOptionStocks(0).getName());
        assertEquals(2, read.getOptionStocks(0).getOrderNum());
        // A fresh builder, so the stock parsed from text sits at index 0, apart from the binary
        // message.
        OptStockQueryResponseProto.OptStockQueryResponse.Builder parsed = OptStockQueryResponseProto.OptStockQueryResponse.newBuilder();
        TextFormat.merge("optionStocks { securityCode: \"AAPL\" dataType: \"US\" }", parsed);
        assertEquals("AAPL", parsed.getOptionStocks(0).getSecurityCode());
    }
}
