/*
 * Twenty-five int codes, CODE_1 to CODE_25. The values rise by one, except from CODE_9 to CODE_10,
 * where they rise by two, so a value can't be worked out from its index. As interface fields they
 * are implicitly public, static and final.
 */
package com.qihoo.yunpan.core.manager;

public interface ServerMessageCodes {
    int CODE_1 = 406323200;

    int CODE_2 = 406323201;

    int CODE_3 = 406323202;

    int CODE_4 = 406323203;

    int CODE_5 = 406323204;

    int CODE_6 = 406323205;

    int CODE_7 = 406323206;

    int CODE_8 = 406323207;

    int CODE_9 = 406323208;

    int CODE_10 = 406323210;

    int CODE_11 = 406323211;

    int CODE_12 = 406323212;

    int CODE_13 = 406323213;

    int CODE_14 = 406323214;

    int CODE_15 = 406323215;

    int CODE_16 = 406323216;

    int CODE_17 = 406323217;

    int CODE_18 = 406323218;

    int CODE_19 = 406323219;

    int CODE_20 = 406323220;

    int CODE_21 = 406323221;

    int CODE_22 = 406323222;

    int CODE_23 = 406323223;

    int CODE_24 = 406323224;

    int CODE_25 = 406323225;

}
