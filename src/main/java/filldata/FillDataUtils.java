/*
 * Looks up fill data by type; findFillData returns null for every type, and getFillData returns
 * that result unchanged.
 */
package filldata;

import com.dordevo.trade.common.bean.IFillDataType;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class FillDataUtils {

  @Nullable
  public static List findFillData(IFillDataType type) {
    return null;
  }

  public static List getFillData(IFillDataType type) {
    return findFillData(type);
  }
}
