package cn.com.brivonia.chexuetang.mine.bean;

/**
 * Reply of the ad placement call (placeEnter): the material to show at the bottom of the Mine tab.
 */
public class AdIndexBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String materialPath;
        private int materialId;
        private int placeMaterialId;

        public String getMaterialPath() {
            return materialPath;
        }

        public int getMaterialId() {
            return materialId;
        }

        public int getPlaceMaterialId() {
            return placeMaterialId;
        }
    }
}
