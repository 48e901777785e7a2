/*
 * Same expandable, one-open-group list as the first chapter fragment, but backed by
 * Course2Adapter, and tapping a child opens the media player on that item. The factory puts the
 * nodes and a starting group index into the arguments. onCreate reads them back, and onCreateView
 * builds the adapter and the click handling. Expanding a group collapses every other group, which
 * is what the child-click lookup depends on.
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
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.study.Course2Adapter;
import cn.com.brivonia.chexuetang.study.bean.DivBean;

import demo.play.MediaPlayActivity;

import java.util.ArrayList;

public class ProjectChapterFragment2 extends Fragment implements ExpandableListView.OnGroupExpandListener {

    private ExpandableListView course_expand_listview;
    private Course2Adapter courseAdapter;
    private ArrayList<DivBean> nodes;
    /**
     * -1 means no group opens at start, and the value is kept when no arguments were given.
     */
    private int groupPosition = -1;

    /**
     * The nodes and the index travel in the arguments and are read back in onCreate.
     */
    public static ProjectChapterFragment2 instance(ArrayList<DivBean> nodes, int groupPosition) {

        ProjectChapterFragment2 fragment = new ProjectChapterFragment2();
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
        courseAdapter = new Course2Adapter(getActivity(), nodes);
        course_expand_listview.setAdapter(courseAdapter);
        courseAdapter.notifyDataSetChanged();
        // Only a negative index, such as the default -1, skips expansion; any other index is
        // passed through as given.
        if (groupPosition >= 0) {
            course_expand_listview.expandGroup(groupPosition);
        }

        course_expand_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group index is used as a flat row position. This finds the group bean
                // because onGroupExpand keeps only the tapped child's group open, so each group
                // above it fills one row. For example, a child of group 2 reads row 2, assuming no
                // header rows.
                DivBean bean = (DivBean) parent.getItemAtPosition(groupPosition);
                DivBean divBean = bean.children.get(childPosition);

                // The player gets type 3 and the tapped child bean under the key divBean.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);// 播放类型
                bundle.putSerializable("divBean", divBean);
                UIManager.turnToAct(getActivity(), MediaPlayActivity.class, bundle);

                // Returning true marks the click as handled.
                return true;
            }
        });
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
        // A retained instance keeps nodes and groupPosition across configuration changes.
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
        // Collapses every group except the one opening; the child-click lookup relies on this.
        for (int i = 0; i < courseAdapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                course_expand_listview.collapseGroup(i);
            }
        }

    }
}
