/*
 * Static rules keyed on subject and licence ids. Subjects pair up as 1↔4, 66↔67 and 70↔73 for the
 * other-subject lookup. The pay type separates the second subject of each pair from the rest. A
 * licence counts as VIP only for the three licence constants.
 */
package com.evrirel.questionbank.utils;

//根据科目一或者科目四以及驾照类型获取属于自己vip的练习类型和另一个科目
public class GetPayTypeSubject {
    public static final int JSZ_XC = 2; //小车
    public static final int JSZ_HC=3;//货车
    public static final int JSZ_KC=4;//客车

    /**
     * Unknown ids map to 0, e.g. 66 gives 67 and 5 gives 0; applying it twice returns the starting
     * id for the six paired ids.
     */
    public static int getOtherSubjectId(int subjectType){
        switch (subjectType) {
            case 1:
                subjectType=4;
                break;
            case 4:
                subjectType=1;
                break;
            case 66:
                subjectType=67;
                break;
            case 67:
                subjectType=66;
                break;
            case 70:
                subjectType=73;
                break;
            case 73:
                subjectType=70;
                break;
            default:
                subjectType=0;
                break;
        }
        return subjectType;
    }

    //科目四类科目(4、67、73)返回2，其余返回1
    public static int getSubjectPayType(int subjectType){
        // The value 2 reuses the car licence constant; every id not listed, including unknown ones
        // such as 0, gets 1.
        int payType;
        if(subjectType==4||subjectType==67||subjectType==73){
            payType=JSZ_XC;
        }else{
            payType=1;
        }
        return payType;
    }

    /**
     * True exactly for JSZ_XC, JSZ_HC and JSZ_KC.
     */
    public static boolean isVipLic(int licenceId){
        if(licenceId==2||licenceId==3||licenceId==4){
            return true;
        }
        return false;
    }

}
