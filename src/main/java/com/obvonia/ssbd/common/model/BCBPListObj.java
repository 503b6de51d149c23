/*
 * Wraps a list of BCBPStrObj entries, each carrying one BCBP string.
 */
package com.obvonia.ssbd.common.model;

import java.util.List;

public class BCBPListObj {
    private List<BCBPStrObj> BCBPList;

    public List<BCBPStrObj> getBCBPList() {
        return BCBPList;
    }

    public void setBCBPList(List<BCBPStrObj> BCBPList) {
        this.BCBPList = BCBPList;
    }

    /**
     * Not static, so code creating one with new needs an enclosing BCBPListObj instance.
     */
    public class BCBPStrObj {
        private String BCBP;

        public String getBCBP() {
            return BCBP;
        }

        public void setBCBP(String BCBP) {
            this.BCBP = BCBP;
        }
    }


}
