package com.draledor.stock.ui.quotes.com;

/**
 * A row that carries a volume and a turnover, shown by the number mode of {@link NumberConfig}.
 */
public interface VolumeTurnOverInfo {
    String getFormatVolume();

    String getFormatTurnOver();

    double getOriginalVolume();

    double getOriginalTurnOver();
}
