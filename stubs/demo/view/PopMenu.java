// Stand-in for the CC video demo (demo.view.PopMenu): a drop-down list of choices (e.g. video
// definitions) with the checked one marked; a tap reports its index.
package demo.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PopMenu {
    private final Context context;
    private PopupWindow popupWindow;
    private final ListView listView;
    private final List<String> items = new ArrayList<>();
    private int checked;
    private OnItemClickListener listener;

    public PopMenu(Context context, int backgroundRes, int checked) {
        this.context = context;
        this.checked = checked;
        listView = new ListView(context);
        listView.setBackgroundResource(backgroundRes);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            this.checked = position;
            refresh();
            popupWindow.dismiss();
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    public void addItems(String[] newItems) {
        for (String item : newItems) {
            items.add(item);
        }
        refresh();
    }

    private void refresh() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            labels.add(i == checked ? "✓ " + items.get(i) : items.get(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
