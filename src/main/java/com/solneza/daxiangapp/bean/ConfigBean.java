/*
 * Nests the list of home entrances and a share block that holds a visibility flag and a title.
 */
package com.solneza.daxiangapp.bean;

import java.util.List;

/**
 * App configuration: the home entrances and the share switch.
 */
public class ConfigBean {
    /**
     * Each entry is a HomeTabBean; null when the reply omits the key.
     */
    private List<HomeTabBean> entrances;
    private ShareBean share;

    public List<HomeTabBean> getEntrances() {
        return entrances;
    }

    public void setEntrances(List<HomeTabBean> entrances) {
        this.entrances = entrances;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public static class ShareBean {
        /**
         * Reads false when the field is absent from the reply.
         */
        private boolean shareShow;
        private String title;

        public boolean isShareShow() {
            return shareShow;
        }

        public void setShareShow(boolean shareShow) {
            this.shareShow = shareShow;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
