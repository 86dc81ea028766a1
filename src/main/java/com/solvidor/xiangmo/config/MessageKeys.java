/*
 * Gathers string keys and short codes in one place, so that code storing a value under a key and
 * code reading it agree on the same text. Keys are upper-case strings. Codes are small ints or
 * one- to two-letter strings, and this class does not interpret any of them.
 */
package com.solvidor.xiangmo.config;

public class MessageKeys {
    public static final String keyPp = "PP";
    public static final String keyPm = "PM";
    public static final String keyType = "TYPE";
    public static final String keyNickname = "NICKNAME";
    public static final String keyTime = "TIME";
    public static final String keyAvatar = "AVATAR";
    public static final String keySender = "SENDER";
    public static final String keySrcType = "SRCTYPE";
    public static final String keySrcContent = "SRCCONTENT";
    public static final String keyContent = "CONTENT";
    public static final String keyModel = "MODEL";
    public static final String keyScharticle = "SCHARTICLE";
    public static final String keyPanoramaModel = "PANORAMA_MODEL";
    public static final String keyRouteSchedule = "ROUTE_SCHEDULE";
    public static final String keyRouteModel = "ROUTE_ROUTEMODEL";
    public static final String keyRouteIsMy = "ROUTE_ROUTEISMY";
    /**
     * Each typeCode equals the number in its name, so typeCode14 is 14. The set has gaps, for
     * instance no 8 or 10.
     */
    public static final int typeCode4 = 4;
    public static final int typeCode5 = 5;
    public static final int typeCode6 = 6;
    public static final int typeCode7 = 7;
    public static final int typeCode9 = 9;
    public static final int typeCode14 = 14;
    public static final int typeCode15 = 15;
    public static final int typeCode20 = 20;
    public static final int typeCode21 = 21;

    /**
     * These digit codes are strings, so compare them with equals: codeOne is the text "1", not the
     * int 1.
     */
    public static final String codeOne = "1";
    public static final String codeTwo = "2";
    public static final String codeThree = "3";
    public static final String codeFour = "4";

    public static final String codeB = "B";
    public static final String codeP = "P";

    /**
     * keyNtfUserId is a key, not a code, even though it sits among the letter codes.
     */
    public static final String keyNtfUserId = "NTF_USERID";

    public static final String codeD = "D";
    public static final String codeI = "I";
    public static final String codeLi = "LI";

    public static final String keyCitySource = "CITYSOURCE";

    public static final String codeK = "K";
    public static final String codeL = "L";
    public static final String codeM = "M";
    public static final String codeN = "N";

    public static final String codeO = "O";

    public static final String codePo = "PO";
}
