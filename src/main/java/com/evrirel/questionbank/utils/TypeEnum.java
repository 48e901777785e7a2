package com.evrirel.questionbank.utils;

/**
 * Display names of the licences (the codes of GetPayTypeSubject).
 */
public enum TypeEnum {
    CAR(GetPayTypeSubject.JSZ_XC, "小车"),
    TRUCK(GetPayTypeSubject.JSZ_HC, "货车"),
    BUS(GetPayTypeSubject.JSZ_KC, "客车");

    private final int code;
    private final String name;

    TypeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The licence's name, or 题库 for a licence without one. */
    public static String getNameByCode(int code) {
        for (TypeEnum type : values()) {
            if (type.code == code) {
                return type.name;
            }
        }
        return "题库";
    }
}
