/*
 * Shows one ListView holding a single dangerous-goods entry (licence id 22) through
 * MyCourseTypeAdapter with group number 5. It follows the same pattern as the driving fragment.
 * The host must implement LicenceCheckInterface and is called on a tap that changes the licence. A
 * LicenceChangeEvent from EventBus replaces the adapter with one built for the new id.
 * Registration spans onCreate to onDestroy.
 */
package cn.com.brivonia.chexuetang.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.LicenceCheckInterface;
import cn.com.brivonia.chexuetang.event.LicenceChangeEvent;
import cn.com.brivonia.chexuetang.user.bean.CourseBean;
import cn.com.brivonia.chexuetang.user.util.MyCourseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LicenceSafeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private LicenceCheckInterface licenceCheckInterface;
    private List<CourseBean> list_1;
    private Context context;
    private int type_id;
    private ListView list_driving;

    public static LicenceSafeFragment newInstance(int type_id){
        LicenceSafeFragment safeFragment=new LicenceSafeFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type_id",type_id);
        safeFragment.setArguments(bundle);
        return safeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException during attach if the host activity lacks
        // LicenceCheckInterface.
        licenceCheckInterface=(LicenceCheckInterface)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments=getArguments();
        if (arguments!=null){
            // No arguments leaves type_id at 0, so the single entry (22) still counts as a change
            // when tapped.
            type_id=arguments.getInt("type_id");//当前的驾照
        }
        context=getActivity();
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_licence_safe,container,false);
        list_driving=view.findViewById(R.id.list_driving);
        initDrivingList();
        list_driving.setOnItemClickListener(this);

        return view;
    }

    private void initDrivingList() {
        list_1=new ArrayList<>();
        // The only entry; its licnece_id of 22 is what a tap reports to the host.
        CourseBean course1 = new CourseBean(R.drawable.safe_teach_dangrous, R.string.string_dangerous,22,R.drawable.save_teach_dangrous_a);
        list_1.add(course1);
        // Group number 5 marks this list apart from the driving fragment's groups 1 to 4.
        list_driving.setAdapter(new MyCourseTypeAdapter(context, list_1,5,type_id));
    }

    /**
     * The default POSTING thread mode runs this on the poster's thread, so the adapter swap needs
     * the event posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(LicenceChangeEvent info) {

        if (info != null) {
            type_id=info.licence_id;
            // A new adapter over the same one-item list, built with the updated type_id.
            list_driving.setAdapter(new MyCourseTypeAdapter(context, list_1,5,type_id));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CourseBean course = (CourseBean) parent.getItemAtPosition(position);
        // Example: with type_id already 22, tapping the entry does nothing; with type_id 2, it
        // sets 22 and notifies the host.
        if (course.licnece_id!=0 && course.licnece_id!=type_id){
            type_id=course.licnece_id;
            licenceCheckInterface.checkLicenceId(type_id);
        }
    }
}
