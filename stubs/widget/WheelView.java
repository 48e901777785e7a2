// Stand-in for the android-wheel picker (package widget), not served by Maven: a list of items,
// one of them current; a tap makes an item current and tells the listeners.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> setCurrentItem(position));
    }

    public void setViewAdapter(ListAdapter adapter) {
        setAdapter(adapter);
        currentItem = 0;
        setItemChecked(0, true);
    }

    public void setVisibleItems(int count) {
        // the rows are of list height: the view's own height in the layout shows about this many
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        setItemChecked(index, true);
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
