/*
 * Seven int codes, 0 through 6, each defined as the previous one plus one.
 */
package cn.com.brivonia.chexuetang.mine.bean;

public class UserVerifyConstants {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Each value chains off the one above, so inserting a line shifts every later code.
     */
    public static final int FACE_TYPE = DEFAULT_TYPE+1;
    public static final int MESS_TYPE = FACE_TYPE+1;
    public static final int QUESTION_TYPE = MESS_TYPE+1;
    public static final int FACECOL_TYPE = QUESTION_TYPE+1;
    public static final int LIVE_TYPE = FACECOL_TYPE+1;
    public static final int NOT_TAKE_PHOTO = LIVE_TYPE+1;

}
