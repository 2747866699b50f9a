/*
 * Checks GsonUtils.fromJson on a small IBean class. A well-formed object fills every field, and a
 * number field given as text reads as 0 while the other fields still fill. An object that cannot
 * be read yields null.
 */
package common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draledor.common.domain.IBean;

import org.junit.Test;

import java.util.List;

public class GsonUtilsTest {

    public static class Holding implements IBean {
        String name;
        int amount;
        List<String> lots;
        Holding parent;
    }

    @Test
    public void readsABean() {
        Holding h = GsonUtils.fromJson("{\"name\":\"AAPL\",\"amount\":3,\"lots\":[\"a\"]}", Holding.class);
        assertEquals("AAPL", h.name);
        assertEquals(3, h.amount);
        assertEquals(1, h.lots.size());
    }

    @Test
    public void aNumberGivenAsTextReadsAsZeroAndKeepsTheRest() {
        Holding h = GsonUtils.fromJson("{\"name\":\"AAPL\",\"amount\":\"n/a\",\"lots\":[\"a\"]}", Holding.class);
        assertEquals("AAPL", h.name);
        assertEquals(0, h.amount);
        assertEquals(1, h.lots.size());
    }

    @Test
    public void aBeanThatCannotBeReadIsNull() {
        // The nested parent's "lots" is an object where a list is expected, and the whole read
        // must then return null rather than a partial bean.
        assertNull(GsonUtils.fromJson("{\"name\":\"AAPL\",\"parent\":{\"lots\":{\"x\":1}}}", Holding.class));
    }
}
