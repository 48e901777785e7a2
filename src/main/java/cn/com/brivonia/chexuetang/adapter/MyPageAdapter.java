/*
 * Shows a fixed list of views that were built in advance as ViewPager pages, and each page's key
 * object is the view itself. A view is attached to the container when its page is created and
 * detached when the page is destroyed, while the list keeps it for later use.
 */
package cn.com.brivonia.chexuetang.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyPageAdapter  extends PagerAdapter {
        public List<View> listViews; // content

        public MyPageAdapter(List<View> listViews) { // constructor
            this.listViews = listViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) { // remove one page
            container.removeView(listViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {  // instantiate one page

            try {
                // An Android view can have only one parent, so a view still attached elsewhere is
                // first removed from that parent, because adding it directly would throw. Any
                // exception is only printed, and the view is still returned.
                if (listViews.get(position).getParent() == null){
                    container.addView(listViews.get(position), 0);
                }else {
                    ((ViewGroup)listViews.get(position).getParent()).removeView(listViews.get(position));
                    container.addView(listViews.get(position), 0);//添加页卡
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return listViews.get(position);
        }

        @Override
        public int getCount() { // how many pages
            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) { // distinguish if it is created by object
            // Compares by identity because instantiateItem returns the list's own view as the key.
            return arg0 == arg1;
        }


}
