/*
 * Extends the xUtils RequestParams so that each body parameter is also kept in a string map, which
 * lets the request be printed. The constructor adds every given pair and then a sign value,
 * computed by GetMapParams from the constructor's map alone. Values added later with put are sent
 * and printed but are not part of that signature.
 */
package cn.com.brivonia.chexuetang.util;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class MyRequestParams extends RequestParams {
    HashMap<String,String> params = new HashMap<>();
    public MyRequestParams(Map<String,String> myParams) {
        for (Map.Entry<String,String> entry:myParams.entrySet()){
            addBodyParameter(entry.getKey(),entry.getValue());
            params.put(entry.getKey(),entry.getValue());
        }
        // Computed before any put call, so it covers only the entries passed to the constructor.
        String sign = GetMapParams.getSNString(myParams);
        addBodyParameter("sign",sign);
        params.put("sign",sign);
    }

    public void put(String key,String value){
        addBodyParameter(key,value);
        params.put(key,value);
    }

    public String getParams(){
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String,String> entry:params.entrySet()){
            // Order follows the HashMap, not insertion order, and values are appended without URL
            // encoding.
            stringBuilder.append(entry.getKey()+"="+entry.getValue()+"&");
        }
        // Drops the trailing '&'. The constructor always adds sign, so the builder is never empty
        // by this point.
        if (stringBuilder.length()>0){
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        return stringBuilder.toString();
    }
}
