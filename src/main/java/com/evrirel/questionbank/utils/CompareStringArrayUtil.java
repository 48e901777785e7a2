/*
 * Compares an old and a new string array and returns a map whose "addArr" entry holds the elements
 * only in the new array and whose "deleteArr" entry holds those only in the old one, each in its
 * source order.
 */
package com.evrirel.questionbank.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * 比较两个数组的操作(增加和删除操作)
 */
public class CompareStringArrayUtil {
    /**
     * Each element is checked with a linear ArrayUtils.contains, so the cost is old length × new
     * length; duplicates are kept, e.g. olds {a,b} and news {b,c,c} give addArr {c,c} and
     * deleteArr {a}; a null array fails in the for-each loop.
     */
    public static Map<String, String[]> compareStringArray(String[] olds, String[] news) {
        String[] addArr;
        List addList = new ArrayList();
        String[] deleteArr;
        List deleteList = new ArrayList();
        Map<String, String[]> op ;
        for (String old : olds) {
            if (!ArrayUtils.contains(news, old)) {
                deleteList.add(old);
            }
        }
        for (String news2 : news) {
            if (!ArrayUtils.contains(olds, news2)) {
                addList.add(news2);
            }
        }
        addArr = (String[]) addList.toArray(new String[0]);
        deleteArr = (String[]) deleteList.toArray(new String[0]);
        op = new HashMap<String, String[]>();
        op.put("addArr", addArr);
        op.put("deleteArr", deleteArr);
        return op;
    }
}
