/*
 * Shows the course rule text from RuleModel.getRule, or the placeholder text when no rule object
 * or an empty rule text is found; it takes no arguments and has no presenter.
 */
package cn.com.brivonia.chexuetang.studyonline.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

/**
 * 课程规则
 */
public class StudyRuleFragment extends BaseFragment {

    private String rule;
    private TextView text_rule;

    public StudyRuleFragment() {
    }

    public static StudyRuleFragment newInstance() {
        return new StudyRuleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_rule, container, false);
        text_rule = view.findViewById(R.id.text_rule);
        // Fetched each time the view is built, so the text reflects whatever RuleModel returns at
        // that moment.
        RuleModel ruleBean = RuleModel.getRule(getActivity());
        if (ruleBean == null) {
            text_rule.setText("暂无规则");
            return view;
        }
        rule = ruleBean.getRule_content();
        if (!MyTextUtils.isEmpty(rule)) {
            text_rule.setText(rule);
        } else {
            text_rule.setText("暂无规则");
        }
        return view;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
