/*
 * Shows a list of course nodes in an expandable list, with only one group open at a time. The
 * factory packs the nodes and a starting group index into the arguments. onCreate unpacks them,
 * and onCreateView builds a CourseAdapter over the nodes and opens the starting group if it
 * exists. The fragment is its own expand listener, so opening any group collapses all the others.
 */
package cn.com.brivonia.chexuetang.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.study.CourseAdapter;
import cn.com.brivonia.chexuetang.study.bean.DivBean;

import java.util.ArrayList;

public class ProjectChapterFragment extends Fragment implements ExpandableListView.OnGroupExpandListener {

    private ExpandableListView course_expand_listview;
    private CourseAdapter courseAdapter;
    private ArrayList<DivBean> nodes;
    /**
     * -1 means no group opens at start; the value stays -1 when there are no arguments.
     */
    private int groupPosition = -1;

    /**
     * Build through this method rather than the constructor, so the nodes and the index are stored
     * in the arguments and read back in onCreate.
     */
    public static ProjectChapterFragment instance(ArrayList<DivBean> nodes, int groupPosition) {

        ProjectChapterFragment fragment = new ProjectChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("childNodes", nodes);
        bundle.putInt("groupPosition", groupPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_course, container, false);

        course_expand_listview = view.findViewById(R.id.course_expand_listview);
        course_expand_listview.setGroupIndicator(null);
        course_expand_listview.setOnGroupExpandListener(this);
        // nodes was set in onCreate, which runs before onCreateView.
        courseAdapter = new CourseAdapter(getActivity(), nodes);
        course_expand_listview.setAdapter(courseAdapter);
        courseAdapter.notifyDataSetChanged();

        // Expansion is skipped for -1 and for an index past the end, e.g. index 3 with 3 groups.
        // Because the -1 test runs first, nodes.size() is never reached when the arguments were
        // absent.
        if (groupPosition > -1 && nodes.size() > groupPosition) {
            course_expand_listview.expandGroup(groupPosition);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            nodes = (ArrayList<DivBean>) bundle.getSerializable("childNodes");
            groupPosition = bundle.getInt("groupPosition");
        }
        // A retained instance keeps nodes and groupPosition on the same object across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // With groups 0 to 4 and group 2 opening, groups 0, 1, 3 and 4 are collapsed, so at most
        // one stays open.
        for (int i = 0; i < courseAdapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                course_expand_listview.collapseGroup(i);
            }
        }

    }
}
