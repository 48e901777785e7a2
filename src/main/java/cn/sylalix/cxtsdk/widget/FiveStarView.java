/*
 * Star-rating row that inflates a layout of star ImageViews and sets their images from a float
 * rating. setRating splits the rating into whole stars and a tenths digit. It marks stars before
 * the whole count as full and the rest as empty. It then shows the next star as full when the
 * tenths digit is 5 or more.
 */
package cn.sylalix.cxtsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sylalix.cxtsdk.R;

public class FiveStarView extends LinearLayout {
    private LinearLayout starContainer;
    //可修改的图标源
    private int fullStarRes = R.drawable.fly__ic_star_difficult_f;
    private int emptyStarRes = R.drawable.fly__ic_star_difficult_e;

    public FiveStarView(Context context) {
        super(context);
        initView(context);
    }

    public FiveStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (!isInEditMode()) {
            // Skipped in edit mode, which leaves starContainer unset there.
            addView(starContainer = (LinearLayout) inflate(context, R.layout.fly__view_five_start, null));
        }
    }

    public void setRating(float rating) {
        // Example: 3.6 becomes 36, which gives 3 whole stars and a digit of 6, so star index 3 is
        // also full. With 3.4, star index 3 stays empty.
        int multipliedRating = (int) (rating * 10);
        int wholeStars = multipliedRating / 10;
        int partialStar = multipliedRating % 10;

        int childCount = starContainer.getChildCount();

        // A rating of 5 or more fills every star and returns before the partial-star lookup at
        // index wholeStars.
        if (wholeStars >= 5) {
            for (int i = 0; i < childCount; i++) {
                ImageView star = (ImageView) starContainer.getChildAt(i);
                star.setImageResource(fullStarRes);
            }
            return;
        }

        for (int i = 0; i < childCount; i++) {
            ImageView star = (ImageView) starContainer.getChildAt(i);
            if (i < wholeStars) {
                star.setImageResource(fullStarRes);
            } else {
                star.setImageResource(emptyStarRes);
            }
        }

        ImageView partialStarView = (ImageView) starContainer.getChildAt(wholeStars);
        partialStarView.setImageResource(getPartialStarRes(partialStar));
    }

    /**
     * Maps a tenths digit to an icon: 5 to 9 give full, and anything else gives empty.
     */
    private int getPartialStarRes(int partialStar) {
        switch (partialStar) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return fullStarRes;
            default:
                return emptyStarRes;
        }
    }

}
