/*
 * Wraps a page of records in datas, which is null rather than empty when the reply omits it.
 */
package com.solneza.daxiangapp.bean;

import java.util.List;

/**
 * A page of the user's browse, favourite or inquiry records.
 */
public class EquipListBean {
    private List<EquipBean> datas;

    public List<EquipBean> getDatas() {
        return datas;
    }

    public void setDatas(List<EquipBean> datas) {
        this.datas = datas;
    }
}
