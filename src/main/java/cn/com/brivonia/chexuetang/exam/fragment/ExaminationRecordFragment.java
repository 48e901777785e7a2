/*
 * Shows a user's past exam results for one question set: a line chart of the scores, a line of
 * text with the best score, and a list of attempt records. The QuestionCountBean arrives through
 * the arguments Bundle and is read back in onCreate. onCreateView splits its comma-separated
 * scores for drawXYLineView and its pipe-separated info into RecordBean rows for GradeListAdapter.
 * With no bean or no scores, the whole layout root is made invisible, which hides its content but
 * keeps its space.
 */
package cn.com.brivonia.chexuetang.exam.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.adapter.GradeListAdapter;
import cn.com.brivonia.chexuetang.bean.RecordBean;
import cn.com.brivonia.chexuetang.exam.bean.QuestionCountBean;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 历史成绩
 */
public class ExaminationRecordFragment extends Fragment {

    /**
     * Holds the chart that drawXYLineView builds and appends as a GraphicalView.
     */
    private FrameLayout exam_xy_view;
    private QuestionCountBean questionCountBean;
    private ListView grade_listView;
    private TextView text_highest_grade;
    private List<RecordBean> list;
    private Context context;

    public ExaminationRecordFragment() {
        // Required empty public constructor
    }

    /**
     * 用来获取参数
     *
     * @return A new instance of fragment ExaminationRecordFragment.
     */
    public static ExaminationRecordFragment newInstance(QuestionCountBean bean) {
        ExaminationRecordFragment fragment = new ExaminationRecordFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable so it survives recreation of the fragment; onCreate casts it
        // back to QuestionCountBean.
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionCountBean = (QuestionCountBean) getArguments().getSerializable("bean");
        }
        context = getActivity();
        // This list lives as long as the fragment. onCreateView clears it before appending.
        list = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_examination_record, container, false);
        exam_xy_view = (FrameLayout) view.findViewById(R.id.exam_xy_view);
        grade_listView = (ListView) view.findViewById(R.id.grade_listView);
        View layout_root = view.findViewById(R.id.layout_root);
        text_highest_grade = (TextView) view.findViewById(R.id.text_highest_grade);
        // INVISIBLE rather than GONE, so the page keeps its size while showing nothing.
        if (questionCountBean == null) {
            layout_root.setVisibility(View.INVISIBLE);
        } else {
            if (!MyTextUtils.isEmpty(questionCountBean.scores)) {

                // Every entry must parse as a double in drawXYLineView. For example, "60,85" gives
                // two chart points after the origin.
                String[] scores = questionCountBean.scores.split(",");
                drawXYLineView(scores);

                String info = questionCountBean.info;

                // This text is set only when scores is non-empty; if info is empty, the chart and
                // this text still show, but no adapter is set on the list.
                text_highest_grade.setText("您的最高历史成绩为" + questionCountBean.max + "分");
                String[] s1;
                if (!MyTextUtils.isEmpty(info)) {
                    // The escape is needed because split takes a regex. For example, info
                    // "90,a,b,1|75,c" gives two records: the first gets all four fields, and the
                    // second gets only pass_score because its split has two parts.
                    s1 = info.split("\\|");
                    list.clear();
                    for (int i = 0; i < s1.length; i++) {
                        RecordBean recordBean;
                        String[] s2 = s1[i].split(",");
                        recordBean = new RecordBean();
                        if (s2.length == 4) {
                            recordBean.score = s2[0];
                            recordBean.user_time = s2[1];
                            recordBean.sub_time = s2[2];
                            recordBean.is_passed = s2[3];
                        }
                        // Applied to every row, malformed ones included, so each row carries the
                        // bean's pass_score.
                        recordBean.pass_score = questionCountBean.pass_score;
                        list.add(recordBean);
                    }
                    grade_listView.setAdapter(new GradeListAdapter(context, list));
                }
            } else {
                layout_root.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    //绘制成绩
    private void drawXYLineView(String[] scores) {
        // Builds a single-series line chart, with one XYSeriesRenderer and one XYSeries, each
        // created by a loop that runs once.
        String[] titles = new String[]{"分数", "次数"};

        List<double[]> values = new ArrayList<double[]>();
        List<int[]> colors = new ArrayList<int[]>();
        List<String[]> points = new ArrayList<String[]>();

        // value, point and color each have one slot per score, and color's length later bounds the
        // loop that fills the series.
        double[] value = new double[scores.length];
        String[] point = new String[scores.length];
        int[] color = new int[scores.length];

        for (int i = 0; i < scores.length; i++) {
            value[i] = Double.parseDouble(scores[i]);
            color[i] = Color.parseColor("#23ade5");
            point[i] = (scores[i] + "分");
        }
        colors.add(color);
        values.add(value);
        points.add(point);

        // 动态布局部分声明
        // 渲染器
        XYMultipleSeriesRenderer renderer = null;
        int[] cls = new int[]{Color.parseColor("#23ade5")};
        PointStyle[] pst = new PointStyle[]{PointStyle.CIRCLE};
        renderer = new XYMultipleSeriesRenderer();
        // Runs once, matching the single colour in cls and the single style in pst; a second
        // series would need an entry in both arrays.
        for (int i = 0; i < 1; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(cls[i]);
            r.setFillPoints(true);
            r.setPointStyle(pst[i]);
            r.setLineWidth(1);//设置线宽
            r.setChartValuesTextSize(20);//设置数值字体大小
            renderer.addSeriesRenderer(r);
        }

        renderer.setAxisTitleTextSize(16);// 设置轴标题文字的大小
        renderer.setChartTitleTextSize(25);// 设置整个图表标题文字大小
        renderer.setLabelsTextSize(18);// 设置轴刻度文字的大小
        renderer.setLegendTextSize(18);// 设置图例文字大小

        renderer.setChartTitle("");
        renderer.setXTitle("次数");
        renderer.setYTitle("分数");
        // The axes are fixed at 0 to 10 attempts and 0 to 100 points, and pan and zoom are turned
        // off below, so an eleventh attempt or a score above 100 falls outside the fixed view.
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(10);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(100);
        // 设置坐标轴线条颜色
        renderer.setAxesColor(Color.parseColor("#666666"));
        renderer.setXLabelsColor(Color.parseColor("#666666"));
        renderer.setYLabelsColor(0, Color.parseColor("#666666"));

        renderer.setLabelsColor(Color.parseColor("#666666"));
        renderer.setTextTypeface("sans_serif", Typeface.BOLD);// 设置文字样式,如斜体、粗体等

        //设置坐标轴刻度数量
        renderer.setXLabels(10);
        renderer.setYLabels(10);

        renderer.setXLabelsAlign(Paint.Align.CENTER);//设置x轴刻度文字的位置
        renderer.setYLabelsAlign(Paint.Align.LEFT);

        renderer.setPanEnabled(false, false);// 设置可否手动拖动
        renderer.setZoomEnabled(false);
        renderer.setZoomButtonsVisible(false);// 设置可否点击放大缩小按钮
        renderer.setZoomRate(1.1f);// 设置放大缩小比例
        // 设置柱间距
        renderer.setBarSpacing(1);
        renderer.setShowGrid(true);

        // 数据集部分声明
        XYMultipleSeriesDataset dataset = null;
        dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < 1; i++) {
            XYSeries series = new XYSeries("");
            // The origin comes first, so score k sits at x = k + 1. For example, scores 60 and 85
            // give the points (0,0), (1,60) and (2,85).
            series.add(0, 0);
            for (int k = 0; k < color.length; k++) {
                series.add(k + 1, values.get(i)[k]);
            }
            dataset.addSeries(series);
        }

        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
            // Labels each point with its value, drawn at an offset of 31 from the point.
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setDisplayChartValuesDistance(31);//值与附文本的距离
        }
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);

        // 图表：折线图
        GraphicalView chartView = ChartFactory.getLineChartView(getActivity(), dataset, renderer);
        // onCreateView inflates a new container each time it runs, so each view gets exactly one
        // chart.
        exam_xy_view.addView(chartView);

    }

}
