/*
 * Response bean whose data holds a version, a type and a list of string-array rows;
 * BondData.toString prints each row through Arrays.toString so the array contents show instead of
 * array identities.
 */
package com.draledor.stock.db;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BondChangesBean extends BaseBean {

    public static class BondData implements IBean {
        private String version;
        private String type;
        /**
         * Each entry is a String[] row; row lengths are not checked anywhere here.
         */
        private List<String[]> list;

        public List<String[]> getList() {
            return list;
        }

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public void setList(List<String[]> list) {
            this.list = list;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Every row is followed by a comma and a space, the last one too; rows {a, b} and {c}
            // give "[a, b], [c], ", and a null list leaves that part empty.
            StringBuffer s = new StringBuffer();
            if (list != null) {
                Iterator<String[]> iterator = list.iterator();
                while (iterator.hasNext()) {
                    s.append(Arrays.toString(iterator.next()) + ", ");
                }
            }
            return "BondData{" +
                    "version='" + version + '\'' +
                    ", type='" + type + '\'' +
                    ", list=" + s.toString() +
                    '}';
        }
    }

    /**
     * Null until setData is called; getData returns it unchecked.
     */
    private BondData data;

    public BondData getData() {
        return data;
    }

    public void setData(BondData data) {
        this.data = data;
    }
}
