/*
 * Pairs each key constant with an integer code between 0x0000 and 0xFFFF and, separately, with a
 * text label. The code is held in one private field set by the constructor and read back through
 * getValue. The label comes from the switch in getString, which switches on the constant itself
 * and never on its number, so constants that share a code can still carry different labels. No
 * method here turns a number back into a constant, and two pairs of constants share a code, so any
 * such lookup elsewhere cannot tell those pairs apart. Neither method depends on anything but the
 * constant passed in, so calls can come in any order.
 */
package com.welvavik.mobile.remote.protocol;

/**
 * Declaration order is not numeric order. The ordinal of a constant differs from its code, and
 * eRcuKeyCode_NULL, declared last, holds the smallest code, 0x0000. Code that needs the number
 * must use getValue, not ordinal().
 */
public enum HuRcuKeyCode {
    /**
     * Codes cluster in blocks by the high nibble of the low byte, such as 0x001x for digits,
     * 0x002x for the colour keys and 0x005x for navigation; STANDBY stands alone at 0x0001.
     */
    eRcuKeyCode_STANDBY(0x0001),

    /**
     * Digit keys are 0x0010 plus the digit, so eRcuKeyCode_7 is 0x0010 + 7 = 0x0017, or 23 in
     * decimal.
     */
    eRcuKeyCode_0(0x0010),
    eRcuKeyCode_1(0x0011),
    eRcuKeyCode_2(0x0012),
    eRcuKeyCode_3(0x0013),
    eRcuKeyCode_4(0x0014),
    eRcuKeyCode_5(0x0015),
    eRcuKeyCode_6(0x0016),
    eRcuKeyCode_7(0x0017),
    eRcuKeyCode_8(0x0018),
    eRcuKeyCode_9(0x0019),
    /**
     * After 0x0019 the sequence continues with eRcuKeyCode_11 at 0x001A (26) and eRcuKeyCode_12 at
     * 0x001B (27). No constant holds a ten, and getString labels these two "11" and "12".
     */
    eRcuKeyCode_11(0x001A),
    eRcuKeyCode_12(0x001B),

    eRcuKeyCode_RED(0x0020),
    eRcuKeyCode_GREEN(0x0021),
    eRcuKeyCode_YELLOW(0x0022),
    eRcuKeyCode_BLUE(0x0023),

    eRcuKeyCode_INFO(0x0030),
    eRcuKeyCode_GUIDE(0x0031),
    eRcuKeyCode_MENU(0x0032),
    /**
     * eRcuKeyCode_HUB repeats MENU's code 0x0032, so getValue returns 50 for both, while getString
     * still tells them apart and labels HUB "HOME".
     */
    eRcuKeyCode_HUB(0x0032),
    eRcuKeyCode_QMENU(0x0033),
    eRcuKeyCode_FAVORITE(0x0034),
    eRcuKeyCode_CHLIST(0x0035),
    eRcuKeyCode_SETUP(0x0036),
    eRcuKeyCode_VFORMAT(0x0037),
    eRcuKeyCode_AUDIO(0x0038),
    eRcuKeyCode_SUBTITLE(0x0039),
    eRcuKeyCode_SLEEP(0x003A),

    /**
     * eRcuKeyCode_OPT and eRcuKeyCode_PLUS both carry 0x003B, the second pair with equal codes.
     * Java still treats them as distinct constants, so == and switch separate them even though
     * their numbers match.
     */
    eRcuKeyCode_OPT(0x003B),
    eRcuKeyCode_PLUS(0x003B),

    eRcuKeyCode_SCHEDULE(0x003C),
    eRcuKeyCode_MEDIA(0x003D),
    eRcuKeyCode_IP_BROWSER(0x003E),
    eRcuKeyCode_SELECT(0x003F),
    eRcuKeyCode_RESERVATION(0x0040),
    eRcuKeyCode_DLNA(0x0041),
    eRcuKeyCode_HDD(0x0042),
    eRcuKeyCode_VOD(0x0043),
    eRcuKeyCode_DISP_ON(0x0044),
    eRcuKeyCode_HOTKEY(0x0045),    
    /**
     * 0x0046 is skipped between HOTKEY and SMART_SEARCH, so codes within a block need not be
     * contiguous, and no constant has the value 0x0046.
     */
    eRcuKeyCode_SMART_SEARCH(0x0047),
    eRcuKeyCode_AUDIO_LANGUAGE(0x0048),
    eRcuKeyCode_FAVORITES(0x0049),
    eRcuKeyCode_PROGRAM(0x004A),
    eRcuKeyCode_PLAYLIST(0x004B),
    
    eRcuKeyCode_PAGEUP(0x0050),
    eRcuKeyCode_PAGEDOWN(0x0051),
    eRcuKeyCode_ARROWLEFT(0x0052),
    eRcuKeyCode_ARROWRIGHT(0x0053),
    eRcuKeyCode_ARROWUP(0x0054),
    eRcuKeyCode_ARROWDOWN(0x0055),
    eRcuKeyCode_BACK(0x0056),
    eRcuKeyCode_EXIT(0x0057),
    eRcuKeyCode_OK(0x0058),
    eRcuKeyCode_ERASE(0x0059),

    eRcuKeyCode_CH_PLUS(0x0060),
    eRcuKeyCode_CH_MINUS(0x0061),
    eRcuKeyCode_LAST(0x0062),
    eRcuKeyCode_TVRADIO(0x0063),
    eRcuKeyCode_COMBO(0x0064),
    eRcuKeyCode_FREESAT(0x0065),
    eRcuKeyCode_CH_INPUT(0x0066),
    eRcuKeyCode_NETWORK_TER(0x0067),
    eRcuKeyCode_NETWORK_BS(0x0068),
    eRcuKeyCode_NETWORK_CATV(0x0069),
    eRcuKeyCode_DATA(0x006A),
    eRcuKeyCode_DIGITS(0x006B),

    eRcuKeyCode_VOLUMEUP(0x0070),
    eRcuKeyCode_VOLUMEDOWN(0x0071),
    eRcuKeyCode_MUTE(0x0072),
    eRcuKeyCode_EXT_AV(0x0073),
    eRcuKeyCode_EXT_AV_PLUS(0x0074),
    eRcuKeyCode_EXT_AV_MINUS(0x0075),
    eRcuKeyCode_AVMODE(0x0076),
    eRcuKeyCode_FREEZE(0x0077),

    eRcuKeyCode_WIDE(0x0078),
    eRcuKeyCode_3D(0x0079),

    eRcuKeyCode_SOURCE(0x007A),
    eRcuKeyCode_MHP(0x007B),
    eRcuKeyCode_MYEPG(0x007C),
    eRcuKeyCode_TIVUEPG(0x007D),
    eRcuKeyCode_OTTV(0x007E),

    eRcuKeyCode_TEXT(0x0080),
    eRcuKeyCode_TEXT_OPTION(0x0081),
    eRcuKeyCode_TTX_HOLD(0x0082),
    eRcuKeyCode_TTX_REVEAL(0x0083),
    eRcuKeyCode_TTX_DOUBLE(0x0084),
    eRcuKeyCode_TTX_CANCEL(0x0085),
    eRcuKeyCode_TTX_INDEX(0x0086),
    eRcuKeyCode_TTX_SUBPAGE(0x0087),
    eRcuKeyCode_TTX_UPDATE(0x0088),

    eRcuKeyCode_PLAY(0x0090),
    eRcuKeyCode_PAUSE(0x0091),
    eRcuKeyCode_STOP(0x0092),
    eRcuKeyCode_RECORD(0x0093),
    eRcuKeyCode_FORWARD(0x0094),
    eRcuKeyCode_BACKWARD(0x0095),
    eRcuKeyCode_PREV(0x0096),
    eRcuKeyCode_NEXT(0x0097),
    eRcuKeyCode_REPLAY(0x0098),
    eRcuKeyCode_SKIP(0x0099),
    eRcuKeyCode_ADD_BOOKMARK(0x009A),
    eRcuKeyCode_BOOKMARK_LIST(0x009B),
    eRcuKeyCode_SLOW(0x009C),
    eRcuKeyCode_TSR(0x009D),

    eRcuKeyCode_QVIEW(0x00A0),
    eRcuKeyCode_ENERGY_GREEN(0x00A1),
    eRcuKeyCode_PSM(0x00A2),
    eRcuKeyCode_SSM(0x00A3),
    eRcuKeyCode_AD(0x00A4),
    eRcuKeyCode_ALERT(0x00A5),
    eRcuKeyCode_RECALL(0x00A6),
    eRcuKeyCode_SYSTEM(0x00A7),
    eRcuKeyCode_SETTING(0x00A8),
    eRcuKeyCode_OP_MODE(0x00A9),
    eRcuKeyCode_WELCOM(0x00AA),
    eRcuKeyCode_MAIL(0x00AB),
    /**
     * PIP_MOVE jumps to 0x00B2, leaving 0x00AC through 0x00B1 without a constant.
     */
    eRcuKeyCode_PIP_MOVE(0x00B2),

    eRcuKeyCode_HOTELMENU(0x00C0),
    eRcuKeyCode_SERVICEMODE(0x00C1),

    eRcuKeyCode_DISC(0x00D0),
    eRcuKeyCode_TRAY_OPEN(0x00D1),
    eRcuKeyCode_DISC_MENU(0x00D2),
    eRcuKeyCode_DUB(0x00D3),
    
    eRcuKeyCode_MODE_PVR(0x00E0),
    eRcuKeyCode_MODE_TV(0x00E1),
    eRcuKeyCode_MODE_DVD(0x00E2),
    eRcuKeyCode_MODE_AUDIO(0x00E3),
    eRcuKeyCode_MODE_WARNING(0x00E4),


    eRcuKeyCode_RECENT(0x00F0),
    eRcuKeyCode_HOME(0x00F1),
    eRcuKeyCode_BROWSER_PREV(0x00F2),
    eRcuKeyCode_BROWSER_NEXT(0x00F3),
    eRcuKeyCode_BROWSER_BOOKMARK(0x00F4),
    eRcuKeyCode_BROWSER_URL(0x00F5),

    /**
     * Codes from 0x0800 form a separate block counted up from that base, so eRcuKeyCode_FRONT_OK
     * is 0x0800 + 7 = 0x0807. The whole block sits above every code in the 0x00xx range, which
     * tops out at 0x00F5.
     */
    eRcuKeyCode_FRONT_STANDBY(0x0800),
    eRcuKeyCode_FRONT_EXT_AV(0x0801),
    eRcuKeyCode_FRONT_MENU(0x0802),
    eRcuKeyCode_FRONT_CH_PLUS(0x0803),
    eRcuKeyCode_FRONT_CH_MINUS(0x0804),
    eRcuKeyCode_FRONT_VOLUME_UP(0x0805),
    eRcuKeyCode_FRONT_VOLUME_DOWN(0x0806),
    eRcuKeyCode_FRONT_OK(0x0807),
    eRcuKeyCode_FRONT_ARROW_UP(0x0808),
    eRcuKeyCode_FRONT_ARROW_DOWN(0x0809),
    eRcuKeyCode_FRONT_ARROW_LEFT(0x080A),
    eRcuKeyCode_FRONT_ARROW_RIGHT(0x080B),
    eRcuKeyCode_FRONT_TVRADIO(0x080C),
    eRcuKeyCode_FRONT_GUIDE(0x080D),
    eRcuKeyCode_FRONT_BACK(0x080E),
    eRcuKeyCode_FRONT_INFO(0x080F),
    eRcuKeyCode_FRONT_STOP(0x0810),
    eRcuKeyCode_FRONT_PLAY_PAUSE(0x0811),
    eRcuKeyCode_FRONT_OPEN_CLOSE(0x0812),
    eRcuKeyCode_FRONT_HDD_DISC(0x0813),
    eRcuKeyCode_FRONT_TER_BS_CATV(0x0814),
    eRcuKeyCode_FRONT_PLAY_LIST(0x0815),
    eRcuKeyCode_FRONT_RECORD(0x0816),
    
    /**
     * FRONT_LOCK_OFF and FRONT_HIDDEN start a second sub-block at 0x0880, 0x80 above the block
     * base, so no constant holds 0x0817 through 0x087F.
     */
    eRcuKeyCode_FRONT_LOCK_OFF(0x0880),
    eRcuKeyCode_FRONT_HIDDEN(0x0881),

    /**
     * The SPECIAL codes lie in the 0xF1xx range and are not consecutive: CLEAR is at 0xF10E, then
     * MODE through SCREEN run from 0xF123 to 0xF126.
     */
    eRcuKeyCode_SPECIAL_CLEAR(0xF10E),
    eRcuKeyCode_SPECIAL_MODE(0xF123),
    eRcuKeyCode_SPECIAL_KEYBOARD(0xF124),
    eRcuKeyCode_SPECIAL_PC(0xF125),
    eRcuKeyCode_SPECIAL_SCREEN(0xF126),
    
    /**
     * Each UNI code is 0xF200 plus one distinct bit. SHIFT adds 0x01, CONTROL 0x02 and ALT 0x04,
     * up to HYPER at 0x40, so the low bytes of any two of them never share a set bit.
     */
    eRcuKeyCode_UNI_SHIFT(0xF201),
    eRcuKeyCode_UNI_CONTROL(0xF202),
    eRcuKeyCode_UNI_ALT(0xF204),
    eRcuKeyCode_UNI_ALTGR(0xF208),
    eRcuKeyCode_UNI_META(0xF210),
    eRcuKeyCode_UNI_SUPER(0xF220),
    eRcuKeyCode_UNI_HYPER(0xF240),

    /**
     * The CUSTOM codes occupy the 0xF5xx range: 0xF516, then 0xF553 and 0xF554.
     */
    eRcuKeyCOde_CUSTOM_PRESET_CH(0xF516),
    eRcuKeyCOde_CUSTOM_ETC(0xF553),
    eRcuKeyCOde_CUSTOM_RECOMMAND(0xF554),

    /**
     * eRcuKeyCode_UNKNOWN holds 0xFFFF, the largest code here, so every getValue result fits in 16
     * unsigned bits, from 0 to 65535.
     */
    eRcuKeyCode_UNKNOWN(0xFFFF),
    /**
     * eRcuKeyCode_NULL holds 0x0000 and has no case in getString, so it is the one constant that
     * reaches the default branch and gets the label "KEY CODE".
     */
    eRcuKeyCode_NULL(0x0000);
    
    /**
     * The constructor overwrites the 0 initializer for every constant, and nothing shown assigns
     * the field afterwards, so each constant keeps the code its declaration gave it.
     */
    private int mKeyCode = 0;

    /**
     * Runs once per constant when the enum class is initialised and stores the argument as given,
     * with no range check.
     */
    HuRcuKeyCode(int _keyCode) {
        mKeyCode = _keyCode;
    }

    /**
     * Returns the declared code, not the ordinal. For the shared pairs, HUB and MENU both return
     * 0x0032, and OPT and PLUS both return 0x003B.
     */
    public int getValue() {
        return mKeyCode;
    }

    /**
     * Builds the label by switching on the constant: each case assigns one literal and breaks, so
     * exactly one assignment decides the result. A null argument throws NullPointerException,
     * because a switch on a null enum reference fails before any case is tested. Labels are not
     * unique and do not always equal the constant name with its prefix removed, so a label cannot
     * be parsed back into a unique constant.
     */
    public static String getString(HuRcuKeyCode keyCode) {
        // This starting value matches the default branch, so the result is "KEY CODE" whenever no
        // named case applies.
        String keyCodeStr = "KEY CODE";

        switch (keyCode) {
            case eRcuKeyCode_STANDBY :          keyCodeStr = "STANDBY";    break;
            case eRcuKeyCode_0 :                keyCodeStr = "0";    break;
            case eRcuKeyCode_1 :                keyCodeStr = "1";    break;
            case eRcuKeyCode_2 :                keyCodeStr = "2";    break;
            case eRcuKeyCode_3 :                keyCodeStr = "3";    break;
            case eRcuKeyCode_4 :                keyCodeStr = "4";    break;
            case eRcuKeyCode_5 :                keyCodeStr = "5";    break;
            case eRcuKeyCode_6 :                keyCodeStr = "6";    break;
            case eRcuKeyCode_7 :                keyCodeStr = "7";    break;
            case eRcuKeyCode_8 :                keyCodeStr = "8";    break;
            case eRcuKeyCode_9 :                keyCodeStr = "9";    break;
            case eRcuKeyCode_11 :               keyCodeStr = "11";    break;
            case eRcuKeyCode_12 :               keyCodeStr = "12";    break;
            case eRcuKeyCode_RED :              keyCodeStr = "RED";    break;
            case eRcuKeyCode_GREEN :            keyCodeStr = "GREEN";    break;
            case eRcuKeyCode_YELLOW :           keyCodeStr = "YELLOW";    break;
            case eRcuKeyCode_BLUE :             keyCodeStr = "BLUE";    break;
            case eRcuKeyCode_INFO :             keyCodeStr = "INFO";    break;
            case eRcuKeyCode_GUIDE :            keyCodeStr = "GUIDE";    break;
            case eRcuKeyCode_MENU :             keyCodeStr = "MENU";    break;
            // HUB gets the label "HOME", the same text as eRcuKeyCode_HOME further down, so two
            // constants with different codes, 0x0032 and 0x00F1, yield equal strings.
            case eRcuKeyCode_HUB :        keyCodeStr = "HOME";    break;
            case eRcuKeyCode_QMENU :            keyCodeStr = "QMENU";    break;
            case eRcuKeyCode_FAVORITE :         keyCodeStr = "FAVORITE";    break;
            case eRcuKeyCode_CHLIST :           keyCodeStr = "CHLIST";    break;
            case eRcuKeyCode_SETUP :            keyCodeStr = "SETUP";    break;
            case eRcuKeyCode_VFORMAT :          keyCodeStr = "VFORMAT";    break;
            case eRcuKeyCode_AUDIO :            keyCodeStr = "AUDIO";    break;
            case eRcuKeyCode_SUBTITLE :         keyCodeStr = "SUBTITLE";    break;
            case eRcuKeyCode_SLEEP :            keyCodeStr = "SLEEP";    break;
            case eRcuKeyCode_OPT :              keyCodeStr = "OPT";    break;
            case eRcuKeyCode_PLUS :              keyCodeStr = "PLUS";    break;
            case eRcuKeyCode_SCHEDULE :         keyCodeStr = "SCHEDULE";    break;
            case eRcuKeyCode_MEDIA :            keyCodeStr = "MEDIA";    break;
            case eRcuKeyCode_IP_BROWSER :       keyCodeStr = "IP_BROWSER";    break;
            case eRcuKeyCode_SELECT :           keyCodeStr = "SELECT";    break;
            // The RESERVATION label ends in a tab character, so it is 12 characters long rather
            // than 11, and an equality test against "RESERVATION" without the tab fails.
            case eRcuKeyCode_RESERVATION :      keyCodeStr = "RESERVATION\t";    break;
            case eRcuKeyCode_DLNA :             keyCodeStr = "DLNA";    break;
            case eRcuKeyCode_HDD :              keyCodeStr = "HDD";    break;
            case eRcuKeyCode_VOD :              keyCodeStr = "VOD";    break;
            case eRcuKeyCode_DISP_ON :          keyCodeStr = "DISP_ON";    break;
            case eRcuKeyCode_HOTKEY :           keyCodeStr = "HOTKEY";    break;
            case eRcuKeyCode_SMART_SEARCH :     keyCodeStr = "SMART SEARCH";    break;
            case eRcuKeyCode_AUDIO_LANGUAGE :    keyCodeStr = "AUDIO LANGUAGE";    break;
            case eRcuKeyCode_FAVORITES :         keyCodeStr = "FAVORITES";    break;
            case eRcuKeyCode_PROGRAM :           keyCodeStr = "PROGRAM";    break;
            case eRcuKeyCode_PLAYLIST :          keyCodeStr = "PLAYLIST";    break;
            // Several labels are reworded from the name: PAGEUP gives "PAGE UP" and ARROWLEFT
            // gives just "LEFT", so a label cannot be derived from name().
            case eRcuKeyCode_PAGEUP :           keyCodeStr = "PAGE UP";    break;
            case eRcuKeyCode_PAGEDOWN :         keyCodeStr = "PAGE DOWN";    break;
            case eRcuKeyCode_ARROWLEFT :        keyCodeStr = "LEFT";    break;
            case eRcuKeyCode_ARROWRIGHT :       keyCodeStr = "RIGHT";    break;
            case eRcuKeyCode_ARROWUP :          keyCodeStr = "UP";    break;
            case eRcuKeyCode_ARROWDOWN :        keyCodeStr = "DOWN";    break;
            case eRcuKeyCode_BACK :             keyCodeStr = "BACK";    break;
            case eRcuKeyCode_EXIT :             keyCodeStr = "EXIT";    break;
            case eRcuKeyCode_OK :               keyCodeStr = "OK";    break;
            case eRcuKeyCode_ERASE :            keyCodeStr = "ERASE";    break;
            case eRcuKeyCode_CH_PLUS :          keyCodeStr = "CH_PLUS";    break;
            case eRcuKeyCode_CH_MINUS :         keyCodeStr = "CH_MINUS";    break;
            case eRcuKeyCode_LAST :             keyCodeStr = "LAST";    break;
            case eRcuKeyCode_TVRADIO :          keyCodeStr = "TVRADIO";    break;
            case eRcuKeyCode_COMBO :            keyCodeStr = "COMBO";    break;
            case eRcuKeyCode_FREESAT :          keyCodeStr = "FREESAT";    break;
            case eRcuKeyCode_CH_INPUT :         keyCodeStr = "CH_INPUT";    break;
            case eRcuKeyCode_NETWORK_TER :      keyCodeStr = "NETWORK_TER";    break;
            case eRcuKeyCode_NETWORK_BS :       keyCodeStr = "NETWORK_BS";    break;
            case eRcuKeyCode_NETWORK_CATV :     keyCodeStr = "NETWORK_CATV";    break;
            case eRcuKeyCode_DATA :             keyCodeStr = "DATA";    break;
            case eRcuKeyCode_DIGITS :           keyCodeStr = "DIGITS";    break;
            case eRcuKeyCode_VOLUMEUP :         keyCodeStr = "VOLUME UP";    break;
            case eRcuKeyCode_VOLUMEDOWN :       keyCodeStr = "VOLUME DOWN";    break;
            case eRcuKeyCode_MUTE :             keyCodeStr = "MUTE";    break;
            case eRcuKeyCode_EXT_AV :           keyCodeStr = "EXT_AV";    break;
            case eRcuKeyCode_EXT_AV_PLUS :      keyCodeStr = "EXT_AV_PLUS";    break;
            case eRcuKeyCode_EXT_AV_MINUS :     keyCodeStr = "EXT_AV_MINUS";    break;
            case eRcuKeyCode_AVMODE :           keyCodeStr = "AV MODE";    break;
            case eRcuKeyCode_FREEZE :           keyCodeStr = "FREEZE";    break;
            case eRcuKeyCode_WIDE :             keyCodeStr = "WIDE";    break;
            case eRcuKeyCode_3D :             keyCodeStr = "3D";    break;
            case eRcuKeyCode_SOURCE :           keyCodeStr = "SOURCE";    break;
            case eRcuKeyCode_MHP :              keyCodeStr = "MHP";    break;
            case eRcuKeyCode_MYEPG :            keyCodeStr = "MYEPG";    break;
            case eRcuKeyCode_TIVUEPG :          keyCodeStr = "TIVUEPG";    break;
            case eRcuKeyCode_OTTV :             keyCodeStr = "OTTV";    break;
            // TEXT is labelled "TELETEXT", another case where the label is not the name without
            // its prefix.
            case eRcuKeyCode_TEXT :             keyCodeStr = "TELETEXT";    break;
            case eRcuKeyCode_TEXT_OPTION :      keyCodeStr = "TEXT_OPTION";    break;
            case eRcuKeyCode_TTX_HOLD :         keyCodeStr = "TTX_HOLD";    break;
            case eRcuKeyCode_TTX_REVEAL :       keyCodeStr = "TTX_REVEAL";    break;
            case eRcuKeyCode_TTX_DOUBLE :       keyCodeStr = "TTX_DOUBLE";    break;
            case eRcuKeyCode_TTX_CANCEL :       keyCodeStr = "TTX_CANCEL";    break;
            case eRcuKeyCode_TTX_INDEX :        keyCodeStr = "TTX_INDEX";    break;
            case eRcuKeyCode_TTX_SUBPAGE :      keyCodeStr = "TTX_SUBPAGE";    break;
            case eRcuKeyCode_TTX_UPDATE :       keyCodeStr = "TTX_UPDATE";    break;
            // The PLAY label carries a trailing space and is five characters long; the QVIEW label
            // below also ends in a space.
            case eRcuKeyCode_PLAY :             keyCodeStr = "PLAY ";    break;
            case eRcuKeyCode_PAUSE :            keyCodeStr = "PAUSE";    break;
            case eRcuKeyCode_STOP :             keyCodeStr = "STOP";    break;
            case eRcuKeyCode_RECORD :           keyCodeStr = "RECORD";    break;
            case eRcuKeyCode_FORWARD :          keyCodeStr = "FAST FORWARD";    break;
            case eRcuKeyCode_BACKWARD :         keyCodeStr = "FAST BACKWARD";    break;
            case eRcuKeyCode_PREV :             keyCodeStr = "PREV";    break;
            case eRcuKeyCode_NEXT :             keyCodeStr = "NEXT";    break;
            case eRcuKeyCode_REPLAY :           keyCodeStr = "REPLAY";    break;
            case eRcuKeyCode_SKIP :             keyCodeStr = "SKIP";    break;
            case eRcuKeyCode_QVIEW :            keyCodeStr = "QVIEW ";    break;
            case eRcuKeyCode_ENERGY_GREEN :     keyCodeStr = "ENERGY_GREEN";    break;
            case eRcuKeyCode_PSM :              keyCodeStr = "PSM";    break;
            case eRcuKeyCode_SSM :              keyCodeStr = "SSM";    break;
            case eRcuKeyCode_AD :               keyCodeStr = "AD";    break;
            case eRcuKeyCode_ALERT :            keyCodeStr = "ALERT";    break;
            case eRcuKeyCode_RECALL :           keyCodeStr = "RECALL";    break;
            case eRcuKeyCode_SYSTEM :           keyCodeStr = "SYSTEM";    break;
            case eRcuKeyCode_SETTING :          keyCodeStr = "SETTING";    break;
            case eRcuKeyCode_OP_MODE :          keyCodeStr = "OP_MODE";    break;
            case eRcuKeyCode_WELCOM :           keyCodeStr = "WELCOM";    break;
            case eRcuKeyCode_MAIL :             keyCodeStr = "MAIL";    break;

            // These four playback cases come after MAIL even though their codes, 0x009A to 0x009D,
            // belong to the 0x009x block. Case order in a switch has no effect on the result.
            case eRcuKeyCode_ADD_BOOKMARK :             keyCodeStr = "ADD_BOOKMARK";    break;
            case eRcuKeyCode_BOOKMARK_LIST :             keyCodeStr = "BOOKMARK_LIST";    break;
            case eRcuKeyCode_SLOW :             keyCodeStr = "SLOW";    break;
            case eRcuKeyCode_TSR :             keyCodeStr = "TSR";    break;
            case eRcuKeyCode_PIP_MOVE :         keyCodeStr = "PIP_MOVE";    break;
            case eRcuKeyCode_HOTELMENU :        keyCodeStr = "HOTELMENU";    break;
            case eRcuKeyCode_SERVICEMODE :      keyCodeStr = "SERVICEMODE";    break;
            case eRcuKeyCode_DISC :             keyCodeStr = "DISC";    break;
            case eRcuKeyCode_TRAY_OPEN :        keyCodeStr = "TRAY_OPEN";    break;
            case eRcuKeyCode_DISC_MENU :        keyCodeStr = "DISC_MENU";    break;
            case eRcuKeyCode_DUB :             keyCodeStr = "DUB";    break;
			case eRcuKeyCode_MODE_PVR :         keyCodeStr = "MODE_PVR";    break;
            case eRcuKeyCode_MODE_TV :        keyCodeStr = "MODE_TV";    break;
            case eRcuKeyCode_MODE_DVD :      keyCodeStr = "MODE_DVD";    break;
            case eRcuKeyCode_MODE_AUDIO :        keyCodeStr = "MODE_AUDIO";    break;
            case eRcuKeyCode_MODE_WARNING :        keyCodeStr = "MODE_WARNING";    break;
            
            case eRcuKeyCode_RECENT :   keyCodeStr = "RECENT";    break;
            case eRcuKeyCode_HOME :     keyCodeStr = "HOME";    break;
            case eRcuKeyCode_BROWSER_PREV :   keyCodeStr = "BROWSER PREVIOUS";    break;
            case eRcuKeyCode_BROWSER_NEXT :   keyCodeStr = "BROWSER NEXT";    break;
            case eRcuKeyCode_BROWSER_BOOKMARK :   keyCodeStr = "BROWSER BOOKMARK";    break;
            case eRcuKeyCode_BROWSER_URL :    keyCodeStr = "BROWSER URL";    break;

            // No FRONT label is longer than 15 characters, so longer names are cut off.
            // FRONT_VOLUME_DOWN gives "FRONT_VOLUME_DO" and FRONT_ARROW_RIGHT gives
            // "FRONT_ARROW_RIG", while names of 15 characters or fewer, such as FRONT_PLAY_LIST,
            // appear in full.
            case eRcuKeyCode_FRONT_STANDBY :   keyCodeStr = "FRONT_STANDBY";    break;
            case eRcuKeyCode_FRONT_EXT_AV :     keyCodeStr = "FRONT_EXT_AV";    break;
            case eRcuKeyCode_FRONT_MENU :   keyCodeStr = "FRONT_MENU";    break;
            case eRcuKeyCode_FRONT_CH_PLUS :   keyCodeStr = "FRONT_CH_PLUS";    break;
            case eRcuKeyCode_FRONT_CH_MINUS :   keyCodeStr = "FRONT_CH_MINUS";    break;
            case eRcuKeyCode_FRONT_VOLUME_UP :   keyCodeStr = "FRONT_VOLUME_UP";    break;
            case eRcuKeyCode_FRONT_VOLUME_DOWN :   keyCodeStr = "FRONT_VOLUME_DO";    break;
            case eRcuKeyCode_FRONT_OK :     keyCodeStr = "FRONT_OK";    break;
            case eRcuKeyCode_FRONT_ARROW_UP :     keyCodeStr = "FRONT_ARROW_UP";    break;
            case eRcuKeyCode_FRONT_ARROW_DOWN :     keyCodeStr = "FRONT_ARROW_DOW";    break;
            case eRcuKeyCode_FRONT_ARROW_LEFT :     keyCodeStr = "FRONT_ARROW_LEF";    break;
            case eRcuKeyCode_FRONT_ARROW_RIGHT :     keyCodeStr = "FRONT_ARROW_RIG";    break;
            case eRcuKeyCode_FRONT_TVRADIO :     keyCodeStr = "FRONT_TVRADIO";    break;
            case eRcuKeyCode_FRONT_GUIDE :     keyCodeStr = "FRONT_GUIDE";    break;
            case eRcuKeyCode_FRONT_BACK :     keyCodeStr = "FRONT_BACK";    break;
            case eRcuKeyCode_FRONT_INFO :     keyCodeStr = "FRONT_INFO";    break;
            case eRcuKeyCode_FRONT_STOP :     keyCodeStr = "FRONT_STOP";    break;
            case eRcuKeyCode_FRONT_PLAY_PAUSE :     keyCodeStr = "FRONT_PLAY_PAUS";    break;
            case eRcuKeyCode_FRONT_OPEN_CLOSE :     keyCodeStr = "FRONT_OPEN_CLOS";    break;
            case eRcuKeyCode_FRONT_HDD_DISC :     keyCodeStr = "FRONT_HDD_DISC";    break;
            case eRcuKeyCode_FRONT_TER_BS_CATV :     keyCodeStr = "FRONT_TER_BS_CA";    break;
            case eRcuKeyCode_FRONT_PLAY_LIST:     keyCodeStr = "FRONT_PLAY_LIST";    break;
            case eRcuKeyCode_FRONT_RECORD:     keyCodeStr = "FRONT_RECORD";    break;

            case eRcuKeyCode_FRONT_LOCK_OFF:     keyCodeStr = "FRONT_LOCK_OFF";    break;
            case eRcuKeyCode_FRONT_HIDDEN:     keyCodeStr = "FRONT_HIDDEN";    break;

            // These labels repeat the constant name after its prefix, and longer ones are kept
            // whole: "SPECIAL_KEYBOARD" has 16 characters, unlike the 15-character limit on the
            // FRONT labels.
            case eRcuKeyCode_SPECIAL_CLEAR: keyCodeStr = "SPECIAL_CLEAR";break;
            case eRcuKeyCode_SPECIAL_MODE: keyCodeStr = "SPECIAL_MODE";break;
            case eRcuKeyCode_SPECIAL_KEYBOARD: keyCodeStr = "SPECIAL_KEYBOARD";break;
            case eRcuKeyCode_SPECIAL_PC: keyCodeStr = "SPECIAL_PC";break;
            case eRcuKeyCode_SPECIAL_SCREEN: keyCodeStr = "SPECIAL_SCREEN";break;
            
            case eRcuKeyCode_UNI_SHIFT: keyCodeStr = "UNI_SHIFT";  		break;
            case eRcuKeyCode_UNI_CONTROL: keyCodeStr = "UNI_CONTROL";	break;
            case eRcuKeyCode_UNI_ALT: keyCodeStr = "UNI_ALT"; 			break;
            case eRcuKeyCode_UNI_ALTGR: keyCodeStr = "UNI_ALTGR"; 		break;
            case eRcuKeyCode_UNI_META: keyCodeStr = "UNI_META"; 		break; 
            case eRcuKeyCode_UNI_SUPER: keyCodeStr = "UNI_SUPER";  	    break; 
            case eRcuKeyCode_UNI_HYPER: keyCodeStr = "UNI_HYPER"; 	    break; 
            case eRcuKeyCOde_CUSTOM_PRESET_CH: keyCodeStr = "CUSTOM_PRESET_CH";  	    break;
            case eRcuKeyCOde_CUSTOM_ETC: keyCodeStr = "CUSTOM_ETC";  	    break; 
            case eRcuKeyCOde_CUSTOM_RECOMMAND: keyCodeStr = "CUSTOM_RECOMMAND";  	    break;
            // UNKNOWN gets its own label, "UNKNOWN", distinct from the "KEY CODE" fallback that
            // NULL receives.
            case eRcuKeyCode_UNKNOWN: keyCodeStr = "UNKNOWN"; 	break;
               

            // Reached only by constants that have no case: eRcuKeyCode_NULL now, and any constant
            // added to the enum without a matching case. Such a constant would silently get "KEY
            // CODE", since a switch statement with a default compiles without covering every
            // constant.
            default:                        keyCodeStr = "KEY CODE";   break;
        }

        // Every path assigns one of the literals above, so the returned string is never null.
        return keyCodeStr;
    }
}
