/*
 * Shows four ListViews of licence categories, each backed by a fixed list of CourseBeans and a
 * MyCourseTypeAdapter built with a group number from 1 to 4 and the current licence id type_id.
 * The host activity must implement LicenceCheckInterface, which onAttach casts to. Tapping an
 * entry with a nonzero, different licnece_id updates type_id and reports it to the host. A
 * LicenceChangeEvent from EventBus rebuilds all four adapters with the new id. The fragment is
 * registered with EventBus in onCreate and unregistered in onDestroy, so it receives events for
 * its whole lifetime, not just while its view exists.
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

public class LicenceDrivingFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The selected licence id: seeded from the arguments, then replaced by taps and by
     * LicenceChangeEvent. It is passed to every adapter.
     */
    private int type_id;
    private Context context;

    /**
     * The lists are kept as fields so the event handler can build new adapters over the same beans
     * without recreating them.
     */
    private List<CourseBean> list_1;
    private List<CourseBean> list_2;
    private List<CourseBean> list_3;
    private List<CourseBean> list_4;

    private LicenceCheckInterface licenceCheckInterface;

    private ListView list_driving;
    private ListView list_continue;
    private ListView list_qualication;
    private ListView list_fullMark;


    /**
     * The id goes into the arguments Bundle, which Android keeps when it re-creates the fragment,
     * rather than into a field that would be lost.
     */
    public static LicenceDrivingFragment newInstance(int type_id){
        LicenceDrivingFragment DriverFragment=new LicenceDrivingFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type_id",type_id);
        DriverFragment.setArguments(bundle);

        return DriverFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement LicenceCheckInterface makes this cast throw
        // ClassCastException during attach.
        this.licenceCheckInterface= (LicenceCheckInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments=getArguments();
        if (arguments!=null){
            // Without arguments, type_id stays 0, and no entry uses that id.
            type_id=arguments.getInt("type_id");
        }
        // The activity is passed to every adapter as its context.
        context=getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_licence_driving,container,false);

        list_driving=view.findViewById(R.id.list_driving);
        list_continue=view.findViewById(R.id.list_continue);
        list_qualication=view.findViewById(R.id.list_qualification);
        list_fullMark=view.findViewById(R.id.list_fullMark);
        // These calls need the four ListViews found above, because each one sets its adapter
        // directly.
        initDrivingList();
        initcontimueList();
        initnetList();
        initfullList();

        // One handler serves all four lists; it tells them apart only by the CourseBean returned
        // for the tapped row.
        list_driving.setOnItemClickListener(this);
        list_continue.setOnItemClickListener(this);
        list_qualication.setOnItemClickListener(this);
        list_fullMark.setOnItemClickListener(this);

        return view;
    }

    private void initfullList() {
        list_4=new ArrayList<>();
        CourseBean course4_1 = new CourseBean(R.drawable.full_twl_has, R.string.traffic_laws,13,R.drawable.full_twl_active);
        // licnece_id 0 makes this row inert in onItemClick, no matter what type_id is.
        CourseBean course4_2 = new CourseBean(R.drawable.check_no, R.string.traffic_check,0,R.drawable.check_no);
        list_4.add(course4_1);
        list_4.add(course4_2);
        // Group 4. The adapter receives the group number and the current licence id alongside the
        // beans.
        list_fullMark.setAdapter(new MyCourseTypeAdapter(context, list_4,4,type_id));

    }

    private void initnetList() {
        list_3=new ArrayList<>();
        // The six qualification entries map to licence ids 16, 18, 19, 20, 24 and 25.
        CourseBean course3_1 = new CourseBean(R.drawable.netcar_has, R.string.string_net_car,16,R.drawable.qual_netcar_active);
        CourseBean course3_2 = new CourseBean(R.drawable.bus_has, R.string.string_bus_car,18,R.drawable.qual_bus_active);
        CourseBean course3_3 = new CourseBean(R.drawable.truck_has, R.string.string_truck_car,19,R.drawable.qual_truck_active);
        CourseBean course3_4 = new CourseBean(R.drawable.tb_bas, R.string.string_trcukandbus,20,R.drawable.qual_tb_active);
        CourseBean course3_5 = new CourseBean(R.drawable.taxi_has, R.string.string_taix,24,R.drawable.qual_taxi_active);
        CourseBean course3_6 = new CourseBean(R.drawable.dangrous_has, R.string.string_dangerous,25,R.drawable.qual_dangrous_active);
        list_3.add(course3_1);
        list_3.add(course3_2);
        list_3.add(course3_3);
        list_3.add(course3_4);
        list_3.add(course3_5);
        list_3.add(course3_6);
        list_qualication.setAdapter(new MyCourseTypeAdapter(context, list_3,3,type_id));
    }

    private void initcontimueList() {
        list_2=new ArrayList<>();
        // The continuing-education entries use ids 8, 9, 7, 11, 21 and 32. Their icons are shared
        // with other lists, but their ids differ, e.g. bus is 4 here vs 18 in qualifications.
        CourseBean course2_1 = new CourseBean(R.drawable.bus_has, R.string.string_bus_driver,8,R.drawable.continue_bus_active);
        CourseBean course2_2 = new CourseBean(R.drawable.truck_has, R.string.string_truck_driver,9,R.drawable.continue_truck_active);
        CourseBean course2_3 = new CourseBean(R.drawable.coach_has, R.string.string_coach,7,R.drawable.continue_coach_active);
        CourseBean course2_4 = new CourseBean(R.drawable.taxi_has, R.string.string_taix,11,R.drawable.continue_taxi_active);
        CourseBean course2_5 = new CourseBean(R.drawable.dangrous_has, R.string.string_dangerous,21,R.drawable.continue_dan_active);
        CourseBean course2_6 = new CourseBean(R.drawable.netcar_has, R.string.string_net_car,32,R.drawable.continue_net_active);
        list_2.add(course2_1);
        list_2.add(course2_2);
        list_2.add(course2_3);
        list_2.add(course2_4);
        list_2.add(course2_5);
        list_2.add(course2_6);
        list_continue.setAdapter(new MyCourseTypeAdapter(context, list_2,2,type_id));

    }

    private void initDrivingList() {
        list_1=new ArrayList<>();
        CourseBean course1 = new CourseBean(R.drawable.car_has, R.string.string_small_car,2,R.drawable.driving_car_active);
        CourseBean course2 = new CourseBean(R.drawable.bus_has, R.string.string_bus_car,4,R.drawable.driving_bus_active);
        CourseBean course3 = new CourseBean(R.drawable.truck_has, R.string.string_truck_car,3,R.drawable.driving_truck_active);
        // The motorcycle entry uses licence id 0, so tapping it never changes the licence.
        CourseBean course4 = new CourseBean(R.drawable.moto_no, R.string.string_motor,0,R.drawable.moto_no);
        list_1.add(course1);
        list_1.add(course2);
        list_1.add(course3);
        list_1.add(course4);
        list_driving.setAdapter(new MyCourseTypeAdapter(context, list_1,1,type_id));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter's item at each position is the CourseBean it was given.
        CourseBean course = (CourseBean) parent.getItemAtPosition(position);
        // Example with type_id 2: tapping bus (4) sets type_id to 4 and calls the host; tapping
        // car (2) again does nothing; tapping motorcycle (0) does nothing.
        if (course.licnece_id!=0 && course.licnece_id!=type_id){
            type_id=course.licnece_id;
            // The lists keep their current adapters here. They are rebuilt with the new type_id
            // only when a LicenceChangeEvent arrives.
            licenceCheckInterface.checkLicenceId(type_id);
        }
    }

    /**
     * With EventBus's default POSTING mode, this runs on the poster's thread whatever the method
     * name says, so the adapter updates below need the event posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(LicenceChangeEvent info) {
        if (info != null) {
            type_id=info.licence_id;
            // New adapters are built for all four lists rather than updating the old ones, so each
            // gets the new type_id.
            list_driving.setAdapter(new MyCourseTypeAdapter(context, list_1,1,type_id));
            list_continue.setAdapter(new MyCourseTypeAdapter(context, list_2,2,type_id));
            list_qualication.setAdapter(new MyCourseTypeAdapter(context, list_3,3,type_id));
            list_fullMark.setAdapter(new MyCourseTypeAdapter(context, list_4,4,type_id));
        }
    }


}
