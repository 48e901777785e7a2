/*
 * Maps the nested answer onto ResultBean, which holds one bean per subject. Part1Bean and
 * Part4Bean declare the same five fields and getters but are separate types, so code written for
 * one does not accept the other. Unlike ReviewModel, valid, remain and learned are ints here,
 * while success stays text.
 */
package cn.com.brivonia.chexuetang.mine.bean;

/**
 * Jiangxi submission progress ({result: {part1, part4}}): per subject the submission status,
 * success "1"/"0", valid, remaining and made-up minutes.
 */
public class ReviewModel2 {
    /**
     * No setter or constructor fills this, so it stays null unless the object is populated
     * reflectively, as by a JSON parser.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private Part1Bean part1;
        private Part4Bean part4;

        public Part1Bean getPart1() {
            return part1;
        }

        public Part4Bean getPart4() {
            return part4;
        }

        /**
         * success is compared as text ("1" or "0"), while the minute counts are ints and default
         * to 0 when the field is absent.
         */
        public static class Part1Bean {
            private int status;
            private String success;
            private int valid;
            private int remain;
            private int learned;

            public int getStatus() {
                return status;
            }

            public String getSuccess() {
                return success;
            }

            public int getValid() {
                return valid;
            }

            public int getRemain() {
                return remain;
            }

            public int getLearned() {
                return learned;
            }
        }

        /**
         * Same five fields as Part1Bean, kept as its own type for the part4 key.
         */
        public static class Part4Bean {
            private int status;
            private String success;
            private int valid;
            private int remain;
            private int learned;

            public int getStatus() {
                return status;
            }

            public String getSuccess() {
                return success;
            }

            public int getValid() {
                return valid;
            }

            public int getRemain() {
                return remain;
            }

            public int getLearned() {
                return learned;
            }
        }
    }
}
