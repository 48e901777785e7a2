/*
 * Draws one answer-option row of a quiz question, picking the letter badge or a correct or wrong
 * mark for that row. The question comes from the shared Configuration.questionList at the item's
 * current_num. The row's position is both the index into the option list and, plus one, the option
 * number compared with the question's answer string. Each bind first resets the row to its plain
 * letter badge and enables it, and question_type then decides which mark, if any, replaces that.
 * Types 1 and 3 compare the answer with the one-based position; type 2 checks option signs against
 * a comma-separated answer and, for a wrong submission, uses CompareStringArrayUtil's deleteArr
 * and addArr entries.
 */
package com.evrirel.questionbank.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.model.AnswerModel;
import com.evrirel.questionbank.model.AnswerSelModel;
import com.evrirel.questionbank.utils.CompareStringArrayUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AnswerAdapter extends BaseQuickAdapter<AnswerSelModel, BaseViewHolder> {

    /**
     * The holder and views from the bind in progress; normal() reads baseViewHolder for resources,
     * so these hold valid values only while convert is running.
     */
    BaseViewHolder baseViewHolder;
    TextView selectText;
    TextView selectTitleText;

    public AnswerAdapter(int layoutResId, List<AnswerSelModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AnswerSelModel item) {
        selectText = holder.getView(R.id.select_text);
        selectTitleText = holder.getView(R.id.select_title_text);
        // Must be assigned before normal() below, because normal() takes its colour resources from
        // this field.
        baseViewHolder = holder;

        // Resets the badge on every bind because holders are reused, and a reused row would
        // otherwise keep the mark and disabled state of the option it showed before.
        normal(holder.getPosition(), selectText);
        holder.itemView.setEnabled(true);
        List<AnswerModel> appList = null;
        // Options come from the already built itemList when isUpdate is set; otherwise they are
        // parsed from the question's items JSON text.
        if (Configuration.questionList.get(item.getCurrent_num()).isUpdate) {
            appList = Configuration.questionList.get(item.getCurrent_num()).itemList;
        } else {
            Gson gson = new Gson();
            // The regex "\\\\" matches a single backslash, so every backslash is removed before
            // parsing; for example an escaped \" becomes a plain quote.
            appList = gson.fromJson(Configuration.questionList.get(item.getCurrent_num()).items.replaceAll("\\\\", ""), new TypeToken<List<AnswerModel>>() {
            }.getType());
        }
        // The row position indexes the option list, so the list needs at least as many entries as
        // there are rows.
        selectTitleText.setText(appList.get(holder.getPosition()).item_title);

        switch (Configuration.questionList.get(item.getCurrent_num()).question_type) {
            case 1://单选
                // The answer holds the one-based option number as a string, so the row at position
                // 2 matches answer "3"; that row is locked and shows the correct mark.
                if (item.isAnswer_sel() && Configuration.questionList.get(item.getCurrent_num()).answer.equals(holder.getPosition() + 1 + "")) {
                    holder.itemView.setEnabled(false);
                    selectText.setBackgroundResource(R.mipmap.big_correct_img);
                    selectText.setText("");
                    selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_green));
                } else if (item.isChecked()) {
                    holder.itemView.setEnabled(false);
                    if (Configuration.questionList.get(item.getCurrent_num()).answer.equals(holder.getPosition() + 1 + "")) {
                        selectText.setBackgroundResource(R.mipmap.big_correct_img);
                        selectText.setText("");
                        selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_green));
                    } else if (!item.isCorrect()) {
                        selectText.setBackgroundResource(R.mipmap.big_error_img);
                        selectText.setText("");
                        selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_red));
                    }
                }
                break;
            case 2://多选
                // A checked multi-choice item locks every row; an unchecked one only shows whether
                // the option is currently picked.
                if (item.isChecked()) {
                    holder.itemView.setEnabled(false);
                    if (item.isCorrect()) {
                        // contains() is a substring test on the whole answer, so with answer "1,3"
                        // an option whose sign is 3 gets the correct mark.
                        if (Configuration.questionList.get(item.getCurrent_num()).answer.contains(appList.get(holder.getPosition()).sign + "")) {
                            selectText.setBackgroundResource(R.mipmap.big_correct_img);
                            selectText.setText("");
                            selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_green));
                        } else {
                            if (Configuration.questionList.get(item.getCurrent_num()).question_type != 2) {
                                normal(holder.getPosition(), selectText);
                            }

                        }
                    } else {
                        String[] answerStrArr = Configuration.questionList.get(item.getCurrent_num()).answer.split(",");
                        // With no recorded user answer the bind stops here, and the row stays
                        // locked with its plain letter badge.
                        if (item.getAnswer_string() == null) {
                            return;
                        }
                        String[] userStrArr = item.getAnswer_string().split(",");
                        // The loops below read deleteArr and addArr only by comparing their
                        // entries with this row's one-based number.
                        Map<String, String[]> stringArrayMap = CompareStringArrayUtil.compareStringArray(userStrArr, answerStrArr);
                        System.out.println("deleteArr: " + Arrays.asList(stringArrayMap.get("deleteArr")));
                        System.out.println("addArr: " + Arrays.asList(stringArrayMap.get("addArr")));
                        // This first marks the row by answer membership; matches in the two loops
                        // below can then replace that mark.
                        if (Configuration.questionList.get(item.getCurrent_num()).answer.contains(appList.get(holder.getPosition()).sign + "")) {
                            selectText.setBackgroundResource(R.mipmap.big_correct_img);
                            selectText.setText("");
                            selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_green));
                        } else {
                            if (Configuration.questionList.get(item.getCurrent_num()).question_type == 2) {
                                selectText.setBackgroundResource(R.mipmap.big_error_img);
                                selectText.setText("");
                                selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_red));
                            } else {
                                normal(holder.getPosition(), selectText);
                            }
                        }

                        // An entry matching this row turns it red; an empty entry ends the whole
                        // bind, so later entries and the addArr loop are skipped for this row.
                        for (int i = 0; i < Arrays.asList(stringArrayMap.get("deleteArr")).size(); i++) {
                            if (Arrays.asList(stringArrayMap.get("deleteArr")).get(i).equals("") || Arrays.asList(stringArrayMap.get("deleteArr")).get(i) == null) {
                                return;
                            }

                            if ((holder.getPosition() + 1 + "").equals(Arrays.asList(stringArrayMap.get("deleteArr")).get(i))) {

                                selectText.setBackgroundResource(R.mipmap.big_error_img);
                                selectText.setText("");
                                selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_red));

                            }
                        }


                        // An entry matching this row gives it the correct_bg badge with white
                        // letter text at size 15; an empty entry ends the bind here as well.
                        for (int i = 0; i < Arrays.asList(stringArrayMap.get("addArr")).size(); i++) {
                            if (Arrays.asList(stringArrayMap.get("addArr")).get(i).equals("") || Arrays.asList(stringArrayMap.get("addArr")).get(i) == null) {
                                return;
                            }
                            if ((holder.getPosition() + 1 + "").equals(Arrays.asList(stringArrayMap.get("addArr")).get(i))) {
                                selectText.setBackgroundResource(R.mipmap.correct_bg);
                                selectText.setTextSize(15);
                                String item1 = Arrays.asList(stringArrayMap.get("addArr")).get(i);
                                // Converts the entry "1" to "4" into index 0 to 3 and then into
                                // the letter A to D; for example entry "2" on the row at position
                                // 1 shows "B". Other values keep -1 and leave the text set by
                                // normal().
                                int optionIndex = -1;
                                switch (item1) {
                                    case "1":
                                        optionIndex = 0;
                                        break;
                                    case "2":
                                        optionIndex = 1;
                                        break;
                                    case "3":
                                        optionIndex = 2;
                                        break;
                                    case "4":
                                        optionIndex = 3;
                                        break;
                                }

                                switch (optionIndex) {
                                    case 0:
                                        selectText.setText("A");
                                        break;

                                    case 1:
                                        selectText.setText("B");
                                        break;

                                    case 2:
                                        selectText.setText("C");
                                        break;

                                    case 3:
                                        selectText.setText("D");
                                        break;
                                }

                                selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_white));
                            }
                        }
                    }
                } else if (item.isAnswer_sel()) {
                    selectText.setBackgroundResource(R.mipmap.bule_sel);
                    selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_white));

                } else {
                    selectText.setBackgroundResource(R.mipmap.circle_white_img);
                    selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.text_color1));

                }
                break;
            // Type 3 follows the same marking rules as type 1, comparing the answer with the
            // one-based row number.
            case 3:
                if (item.isAnswer_sel() && Configuration.questionList.get(item.getCurrent_num()).answer.equals(holder.getPosition() + 1 + "")) {
                    holder.itemView.setEnabled(false);
                    selectText.setBackgroundResource(R.mipmap.big_correct_img);
                    selectText.setText("");
                    selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_green));
                } else if (item.isChecked()) {
                    holder.itemView.setEnabled(false);
                    if (Configuration.questionList.get(item.getCurrent_num()).answer.equals(holder.getPosition() + 1 + "")) {
                        selectText.setBackgroundResource(R.mipmap.big_correct_img);
                        selectText.setText("");
                        selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_green));
                    } else if (!item.isCorrect()) {
                        selectText.setBackgroundResource(R.mipmap.big_error_img);
                        selectText.setText("");
                        selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_red));
                    }
                }
                break;
        }
    }

    /**
     * Sets the letter from the position (0 to 3 give A to D; any other position keeps its old
     * text) and restores the white circle and default text colour; it depends on baseViewHolder
     * having been set by convert.
     */
    private void normal(int layoutPosition, TextView selectText) {
        switch (layoutPosition) {
            case 0:
                selectText.setText("A");
                break;

            case 1:
                selectText.setText("B");
                break;

            case 2:
                selectText.setText("C");
                break;

            case 3:
                selectText.setText("D");
                break;
        }

        selectText.setBackgroundResource(R.mipmap.circle_white_img);
        selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.text_color1));
    }

}
