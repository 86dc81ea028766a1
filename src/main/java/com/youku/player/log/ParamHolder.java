package com.youku.player.log;

/**
 * Package-private holder. Its fields are package-private too, so code in this package reads them
 * directly; only param28 and param29 have getters.
 */
class ParamHolder {
    /**
     * Declaration order does not follow the numeric suffixes, so look a field up by name. Unset
     * String fields stay null.
     */
    String param77;
    String param78;
    String param79;
    String param80;
    String param01;
    String param02;
    String param03;
    String param04;
    String param05;
    String param06;
    String param07;
    /**
     * The only boolean field, which defaults to false.
     */
    boolean param08;
    String param09;

    String param41;
    String param42;
    String param43;
    String param44;
    String param45;
    String param46;
    String param47;
    String param48;
    String param49;
    String param50;

    String param51;
    String param52;
    String param53;
    String param54;
    String param55;
    String param56;
    String param57;
    String param58;
    String param59;
    String param60;

    String param61;
    String param62;
    String param63;
    String param64;
    String param65;
    String param66;
    String param67;
    String param68;
    String param69;
    String param70;

    String param71;
    String param72;
    String param73;
    String param74;
    String param75;
    /**
     * The only int field, which defaults to 0 rather than null.
     */
    int param76;
    String param26;
    String param31;
    String param32;
    String param33;

    String param34;
    String param35;
    String param36;
    String param37;
    String param38;
    String param39;
    String param40;
    String param10;
    String param11;
    String param12;

    String param13;
    String param14;
    String param15;
    String param16;
    String param17;
    String param18;
    String param19;
    String param20;
    String param21;
    String param22;

    String param23;
    String param24;

    /**
     * This setter is declared before its field; Java accepts members in any order.
     */
    public void setParam27(String param27) {
        this.param27 = param27;
    }

    String param27;

    public void setParam56(String param56) {
        this.param56 = param56;
    }

    public void setParam57(String param57) {
        this.param57 = param57;
    }

    public void setParam58(String param58) {
        this.param58 = param58;
    }

    public void setParam59(String param59) {
        this.param59 = param59;
    }

    public void setParam60(String param60) {
        this.param60 = param60;
    }

    public void setParam61(String param61) {
        this.param61 = param61;
    }

    public void setParam62(String param62) {
        this.param62 = param62;
    }

    public void setParam63(String param63) {
        this.param63 = param63;
    }

    public void setParam64(String param64) {
        this.param64 = param64;
    }

    public void setParam65(String param65) {
        this.param65 = param65;
    }

    public void setParam66(String param66) {
        this.param66 = param66;
    }

    public void setParam67(String param67) {
        this.param67 = param67;
    }

    public void setParam68(String param68) {
        this.param68 = param68;
    }

    public void setParam69(String param69) {
        this.param69 = param69;
    }

    public void setParam70(String param70) {
        this.param70 = param70;
    }

    public void setParam71(String param71) {
        this.param71 = param71;
    }

    public void setParam72(String param72) {
        this.param72 = param72;
    }

    public void setParam73(String param73) {
        this.param73 = param73;
    }

    public void setParam74(String param74) {
        this.param74 = param74;
    }

    public void setParam75(String param75) {
        this.param75 = param75;
    }

    /**
     * Takes an int to match param76.
     */
    public void setParam76(int param76) {
        this.param76 = param76;
    }

    public void setParam77(String param77) {
        this.param77 = param77;
    }

    public void setParam78(String param78) {
        this.param78 = param78;
    }

    public void setParam79(String param79) {
        this.param79 = param79;
    }

    public void setParam80(String param80) {
        this.param80 = param80;
    }

    public void setParam01(String param01) {
        this.param01 = param01;
    }

    public void setParam02(String param02) {
        this.param02 = param02;
    }

    public void setParam03(String param03) {
        this.param03 = param03;
    }

    public void setParam04(String param04) {
        this.param04 = param04;
    }

    public void setParam05(String param05) {
        this.param05 = param05;
    }

    public void setParam06(String param06) {
        this.param06 = param06;
    }

    public void setParam07(String param07) {
        this.param07 = param07;
    }

    /**
     * Takes a boolean to match param08.
     */
    public void setParam08(boolean param08) {
        this.param08 = param08;
    }

    public void setParam09(String param09) {
        this.param09 = param09;
    }


    public void setParam10(String param10) {
        this.param10 = param10;
    }

    public void setParam11(String param11) {
        this.param11 = param11;
    }

    public void setParam12(String param12) {
        this.param12 = param12;
    }

    public void setParam13(String param13) {
        this.param13 = param13;
    }

    public void setParam14(String param14) {
        this.param14 = param14;
    }

    public void setParam15(String param15) {
        this.param15 = param15;
    }

    public void setParam16(String param16) {
        this.param16 = param16;
    }

    public void setParam17(String param17) {
        this.param17 = param17;
    }

    public void setParam18(String param18) {
        this.param18 = param18;
    }

    public void setParam19(String param19) {
        this.param19 = param19;
    }

    public void setParam20(String param20) {
        this.param20 = param20;
    }

    public void setParam21(String param21) {
        this.param21 = param21;
    }

    public void setParam22(String param22) {
        this.param22 = param22;
    }

    public void setParam23(String param23) {
        this.param23 = param23;
    }

    public void setParam24(String param24) {
        this.param24 = param24;
    }

    public void setParam25(String param25) {
        this.param25 = param25;
    }

    public void setParam26(String param26) {
        this.param26 = param26;
    }

    public void setParam30(String param30) {
        this.param30 = param30;
    }

    public void setParam31(String param31) {
        this.param31 = param31;
    }

    public void setParam32(String param32) {
        this.param32 = param32;
    }

    public void setParam33(String param33) {
        this.param33 = param33;
    }

    public void setParam34(String param34) {
        this.param34 = param34;
    }

    public void setParam35(String param35) {
        this.param35 = param35;
    }

    public void setParam36(String param36) {
        this.param36 = param36;
    }

    public void setParam37(String param37) {
        this.param37 = param37;
    }

    public void setParam38(String param38) {
        this.param38 = param38;
    }

    public void setParam39(String param39) {
        this.param39 = param39;
    }

    public void setParam40(String param40) {
        this.param40 = param40;
    }

    public void setParam41(String param41) {
        this.param41 = param41;
    }

    public void setParam42(String param42) {
        this.param42 = param42;
    }

    public void setParam43(String param43) {
        this.param43 = param43;
    }

    public void setParam44(String param44) {
        this.param44 = param44;
    }

    public void setParam45(String param45) {
        this.param45 = param45;
    }

    public void setParam46(String param46) {
        this.param46 = param46;
    }

    public void setParam47(String param47) {
        this.param47 = param47;
    }

    public void setParam48(String param48) {
        this.param48 = param48;
    }


    public void setParam49(String param49) {
        this.param49 = param49;
    }
    public void setParam50(String param50) {
        this.param50 = param50;
    }

    public void setParam51(String param51) {
        this.param51 = param51;
    }

    public void setParam52(String param52) {
        this.param52 = param52;
    }

    public void setParam53(String param53) {
        this.param53 = param53;
    }

    public void setParam54(String param54) {
        this.param54 = param54;
    }

    public void setParam55(String param55) {
        this.param55 = param55;
    }


    /**
     * param25 and param30 are declared here, away from their setters.
     */
    String param25;
    String param30;
    String param28;

    /**
     * One of the only two getters in this class.
     */
    public String getParam28() {
        return param28;
    }

    public void setParam28(String param28) {
        this.param28 = param28;
    }

    public String getParam29() {
        return param29;
    }

    public void setParam29(String param29) {
        this.param29 = param29;
    }

    /**
     * Declared after its accessors; the order has no effect.
     */
    String param29;
}
