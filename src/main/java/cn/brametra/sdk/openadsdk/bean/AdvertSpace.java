/*
 * Serializable data model for one advert space: the space carries an id, a type string, an
 * auto-fetch interval and a list of AdvertBean entries, and each entry holds its own ContentBean
 * and a list of TrackInfo records. Objects are built empty and filled through setters, so every
 * reference field is null and every number 0 until set. Because all four classes implement
 * Serializable, a whole space with its nested entries can go through Java serialization, provided
 * the List instances assigned to it are serializable too.
 */
package cn.brametra.sdk.openadsdk.bean;

import java.io.Serializable;
import java.util.List;

public class AdvertSpace implements Serializable{
    /**
     * Stored as given with no range check; 0 until set.
     */
    private int autoFetchIntervalSecond;

    public int getAutoFetchIntervalSecond() {
        return autoFetchIntervalSecond;
    }

    public void setAutoFetchIntervalSecond(int autoFetchIntervalSecond) {
        this.autoFetchIntervalSecond = autoFetchIntervalSecond;
    }

    /**
     * One advert entry in the space's list; being static, it can be created without an enclosing
     * AdvertSpace instance. It does not override toString, so AdvertSpace.toString prints each
     * entry in Object's default class-and-hash form rather than listing its fields.
     */
    public static class AdvertBean implements Serializable{
        private int advertId;
        private ContentBean content;
        private String description;
        private int displayOrder;
        /**
         * Kept as a long alongside the string in expiredTimeInfo; the two are set independently
         * and nothing here keeps them consistent.
         */
        private long expiredTime;
        private String expiredTimeInfo;
        private String label;
        private float lr;
        /**
         * TrackInfo records for this entry; null until setOutsideStatistics is called, and the
         * getter hands back the stored list object itself.
         */
        private List<TrackInfo> outsideStatistics;
        private int resourceId;
        private int showSecond;
        /**
         * Same pairing as expiredTime: a long here and a separate string in startTimeInfo, each
         * set on its own.
         */
        private long startTime;
        private String startTimeInfo;
        private String title;
        private String type;

        public int getAdvertId() {
            return advertId;
        }

        public ContentBean getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public long getExpiredTime() {
            return expiredTime;
        }

        public String getExpiredTimeInfo() {
            return expiredTimeInfo;
        }

        public String getLabel() {
            return label;
        }

        public float getLr() {
            return lr;
        }

        public List<TrackInfo> getOutsideStatistics() {
            return outsideStatistics;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getShowSecond() {
            return showSecond;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStartTimeInfo() {
            return startTimeInfo;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAdvertId(int advertId) {
            this.advertId = advertId;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setExpiredTimeInfo(String expiredTimeInfo) {
            this.expiredTimeInfo = expiredTimeInfo;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLr(float lr) {
            this.lr = lr;
        }

        public void setOutsideStatistics(List<TrackInfo> outsideStatistics) {
            this.outsideStatistics = outsideStatistics;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public void setShowSecond(int showSecond) {
            this.showSecond = showSecond;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStartTimeInfo(String startTimeInfo) {
            this.startTimeInfo = startTimeInfo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Pairs a type string with an onlineTrack string; toString wraps both in single quotes, so
         * an unset value prints as 'null'.
         */
        public static class TrackInfo implements Serializable{
            private String onlineTrack;
            private String type;

            public String getOnlineTrack() {
                return onlineTrack;
            }

            public String getType() {
                return type;
            }

            public void setOnlineTrack(String onlineTrack) {
                this.onlineTrack = onlineTrack;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "TrackInfo{" +
                        "onlineTrack='" + onlineTrack + '\'' +
                        ", type='" + type + '\'' +
                        '}';
            }
        }

        /**
         * Content identifiers for an entry. The setters for key, title, appId and slotId return
         * this so they can be chained, e.g. new ContentBean().setAppId(a).setSlotId(s).
         */
        public static class ContentBean implements Serializable{
            private String key;
            /**
             * 广告内容的标题字段
             */
            private String title;
            private String appId;
            private String slotId;
            private String placementId;

            public String getAppId() {
                return appId;
            }

            public String getKey() {
                return key;
            }

            public String getPlacementId() {
                return placementId;
            }

            public String getSlotId() {
                return slotId;
            }

            public String getTitle() {
                return title;
            }

            public ContentBean setAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public ContentBean setKey(String key) {
                this.key = key;
                return this;
            }

            /**
             * Unlike the other setters here it returns void, so in a chain it can only come last.
             */
            public void setPlacementId(String placementId) {
                this.placementId = placementId;
            }

            public ContentBean setSlotId(String slotId) {
                this.slotId = slotId;
                return this;
            }

            public ContentBean setTitle(String title) {
                this.title = title;
                return this;
            }

            /**
             * Lists all five fields in declaration order, each wrapped in single quotes.
             */
            @Override
            public String toString() {
                return "ContentBean{" +
                        "key='" + key + '\'' +
                        ", title='" + title + '\'' +
                        ", appId='" + appId + '\'' +
                        ", slotId='" + slotId + '\'' +
                        ", placementId='" + placementId + '\'' +
                        '}';
            }
        }

    }

    /**
     * Entries of the space; null until setList is called, and getList returns this same list
     * object.
     */
    private List<AdvertBean> list;
    private int spaceId;
    private String type;

    public List<AdvertBean> getList() {
        return list;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public String getType() {
        return type;
    }

    public void setList(List<AdvertBean> list) {
        this.list = list;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints only spaceId and list; type and autoFetchIntervalSecond are left out, and a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "AdvertSpace{" +
                "spaceId=" + spaceId +
                ", list=" + list +
                '}';
    }
}
