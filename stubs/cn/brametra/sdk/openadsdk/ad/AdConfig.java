/*
 * Stand-in for the banner facade of the brametra open ad SDK (cn.brametra.sdk.openadsdk.ad), which
 * is not part of this source and whose ad service cannot be had: it loads no ad.
 */
package cn.brametra.sdk.openadsdk.ad;

public class AdConfig {
    private final String spaceId;
    private final int expectWidthDp;
    private final int expectHeightDp;

    private AdConfig(Builder builder) {
        spaceId = builder.spaceId;
        expectWidthDp = builder.expectWidthDp;
        expectHeightDp = builder.expectHeightDp;
    }

    public static class Builder {
        private String spaceId;
        private int expectWidthDp;
        private int expectHeightDp;

        public Builder setSpaceId(String spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder setExpectWidthDp(int expectWidthDp) {
            this.expectWidthDp = expectWidthDp;
            return this;
        }

        public Builder setExpectHeightDp(int expectHeightDp) {
            this.expectHeightDp = expectHeightDp;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
