/*
 * Holds the shared layout constants, key strings and enums of the score drawing code, plus a base
 * node for a doubly linked list of score objects. Each CMyObject links to its neighbours through
 * m_pLast and m_pNext. FunObjectAdd appends at the tail, and FunGetStr and FunGetEnd walk to
 * either end from any node. Positions arrive in page units of 0.01 mm on a 21000 by 29700 page.
 * The static converters scale them to pixel rectangles for a V canvas, used when not in landscape,
 * and an H canvas, used in landscape, each offset by ID_CANVAS_MARGIN. FunRecalculateCanvas sizes
 * those canvases from the display, while FunGetPaintType, FunGetFontID and FunGetTextBaselinePos
 * prepare Paint state, glyph strings and text positions.
 */
package com.bradeno.www.piano;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Base list node; FunGetNextLine casts nodes returned by FunGetNext to CMyObjectLine and
 * CMyObjectPage, so those are kept in lists of this type.
 */
public class CMyObject {

    public static final int ID_PAGE_INTERVAL = 8;
    public static final int ID_NOTE_STEM = 40;
    /**
     * Pixel offset added to every converted coordinate in FUN_NUMBE_TO_ANDROID and to the stacked
     * canvas height in FunRecalculateCanvas.
     */
    public static final int ID_CANVAS_MARGIN = 10;
    public static final int ID_WID_KEY = 5;
    public static final int ID_INTERVAL_STAFF = 10;

    /**
     * Page size in page units of 0.01 mm, i.e. 210 mm by 297 mm; coordinates are divided by these
     * to get a 0..1 fraction before scaling to pixels.
     */
    public static final float ID_PAGE_WID = 21000;
    public static final float ID_PAGE_HEI = 29700;
    /**
     * Width over height, 21000/29700 ≈ 0.7071; dividing a canvas width by it gives the matching
     * page height, e.g. 1080 px wide gives about 1527 px high.
     */
    public static final float ID_PAGE_FACT = ID_PAGE_WID / ID_PAGE_HEI;
    /**
     * These are fractions of the page width or height, not page units: 1260/21000 = 0.06 of the
     * width, 2250/29700 ≈ 0.0758 of the height. They can therefore be multiplied directly by a
     * pixel size.
     */
    public static final float ID_PAGE_MARGIN = 1260.0f / ID_PAGE_WID;
    public static final float ID_PAGE_LINE_OFFSET_X = 1530.0f / ID_PAGE_WID;
    public static final float ID_PAGE_LINE_OFFSET_X1 = 2660.0f / ID_PAGE_WID;
    public static final float ID_PAGE_LINE_STAFF_Y = 2250.0f / ID_PAGE_HEI;
    public static final float ID_PAGE_LINE_STAFF_Y1 = 2500.0f / ID_PAGE_HEI;
    public static final float ID_PAGE_LINE_START_Y = 2500.0f / ID_PAGE_HEI;
    public static final float ID_PAGE_LINE_START_Y1 = 5000.f / ID_PAGE_HEI;
    public static final float ID_PAGE_LINE_INTERVAL = 5500.0f / ID_PAGE_HEI;
    public static final float ID_PAGE_LINE_INTERVAL1 = 5000.f / ID_PAGE_HEI;

    /**
     * The server base paths are mutable statics, unlike the constants that follow, so other code
     * can reassign them at run time.
     */
    public static String g_cServer = "https://www.score-app.example/androidapp/";
    public static String g_cServerMusic = "https://www.score-app.example/xml/";
    public static final String g_cApkName = "EOPUpdate.apk";
    public static final String g_cJSON = "ver_2024.ini";
    public static final String g_cAppPath = "/data/bradeno/";
    public static final String g_cEopFilePath = "test/";

    public static final String g_cEopIndex = "index.html";
    public static final String g_cJSON_appname = "appname";
    public static final String g_cJSON_apkname = "apkname";
    public static final String g_cJSON_versionname = "versionName";
    public static final String g_cJSON_versioncode = "versionCode";

    /**
     * A single character in the Unicode private-use range, like the strings FunGetFontID returns;
     * how it looks depends on the typeface the Paint uses.
     */
    public static final String IDS_FONT_ARPE = "\uE17E";
    //顶点坐标描述符
    public static final String IDS_SEC_PAGE = "Page";
    public static final String IDS_SEC_PAGE_PAGENUM = "PageNum";
    public static final String IDS_SEC_PAGE_COPYRIGHT = "CopyRight";
    public static final String IDS_SEC_NOTE = "Note";
    public static final String IDS_SEC_CONT = "Container";
    public static final String IDS_SEC_LINE = "Line";
    public static final String IDS_SEC_MEUS = "Measure";
    public static final String IDS_SEC_PAGE_PAGENUM_RECT = "PageNumRect";
    public static final String IDS_SEC_PAGE_COPYRIGHT_RECT = "CopyRightRect";
    public static final String IDS_SEC_NOTE_RECT = "NoteRect";
    public static final String IDS_SEC_CONT_RECT = "ContainerRect";
    public static final String IDS_SEC_LINE_LINERECT = "LineRect";
    public static final String IDS_SEC_MEUS_RECT = "MeasureRect";
    public static final String IDS_SEC_MEUS_HIG_RECT = "DataHigRect";
    public static final String IDS_SEC_MEUS_LOW_RECT = "DataLowRect";
    public static final String IDS_SEC_MEUS_HIG = "DataHig";
    public static final String IDS_SEC_MEUS_LOW = "DataLow";
    public static final String IDS_SEC_NOTE_TEMPKEY_RECT = "TempKeyRect";
    public static final String IDS_SEC_MEUS_VALUE_TEMPO_RECT = "ValueTemopRect";

    public static final String IDS_SEC_MEUS_RET_COUNTS = "RetCounts";
    /**
     * Format templates whose %d is filled with an index, e.g.
     * String.format(IDS_SEC_MEUS_RET_RECTS, 2) gives "RetRects2", so each entry gets its own key.
     */
    public static final String IDS_SEC_MEUS_RET_RECTS = "RetRects%d";
    public static final String IDS_SEC_MEUS_RET_VALUES = "RetValues%d";
    public static final String IDS_SEC_NOTE_VALUE = "value";
    public static final String IDS_SEC_NOTE_TEMPKEY = "TempKey";
    public static final String IDS_SEC_NOTE_VELOCITY = "Velocity";
    public static final String IDS_SEC_MEUS_VALUE_WHKEYN = "ValueWhkeyN";
    public static final String IDS_SEC_MEUS_VALUE_WHKEY0 = "ValueWhKeyO";
    public static final String IDS_SEC_MEUS_VALUE_FALEN = "ValueFALen";
    public static final String IDS_SEC_MEUS_VALUE_BLINEL = "ValueBLineL";
    public static final String IDS_SEC_MEUS_VALUE_BLINER = "ValueBLineR";
    public static final String IDS_SEC_MEUS_VALUE_SPEED = "ValueSpeed";
    public static final String IDS_SEC_MEUS_VALUE_SPEEDT = "ValueSpeedT";
    public static final String IDS_SEC_MEUS_VALUE_TEMPOU = "ValueTempoU";
    public static final String IDS_SEC_MEUS_VALUE_TEMPOD = "ValueTemopD";
    public static final String IDS_SEC_MEUS_VALUE_COUNT = "BeamGroupCount";
    public static final String IDS_SEC_MEUS_VALUE_END = "BeamGroupEnd";
    public static final String IDS_SEC_MEUS_VALUE_MAIN = "BeamGroupMain";
    public static final String IDS_SEC_MEUS_BEAM_VALUE_MAIN_V = "BeamGroupMainV";
    public static final String IDS_SEC_MEUS_BEAM_VALUE_MAIN_VEND = "BeamGroupMainVEnd";
    public static final String IDS_SEC_MEUS_BEAM_VALUE_MAIN_VSTR = "BeamGroupMainVStr";
    public static final String IDS_SEC_MEUS_BEAM_VALUE_MAIN_VTYPE = "BeamGroupMainVType";
    public static final String IDS_SEC_MEUS_VALUE_STEM = "BeamGroupStem";
    public static final String IDS_SEC_MEUS_VALUE_STR = "BeamGroupStr";
    public static final String IDS_SEC_MEUS_VALUE_TYPE = "BeamGroupType";
    public static final String IDS_SEC_MEUS_BEAM = "Beam";
    public static final String IDS_SEC_MEUS_BEAM_GROUP = "BeamGroup";

    //存在否
    public static final String IDS_SEC_NOTE_ISGRAY = "IsGray";
    public static final String IDS_SEC_MEUS_ISSHOWMNUMS = "IsShowMNums";
    public static final String IDS_SEC_MEUS_ISSHOWSPEED = "IsShowSpeed";
    public static final String IDS_SEC_MEUS_ISSHOWSCORE = "IsShowScore";
    public static final String IDS_SEC_MEUS_ISSHOWWHKEY = "IsShowWhKey";
    public static final String IDS_SEC_MEUS_ISSHOWTEMPO = "IsShowTempo";
    public static final String IDS_SEC_CONT_HASGAP = "hasGap";
    public static final String IDS_SEC_CONT_HASSHORTEN = "hasShorten";
    public static final String IDS_SEC_CONT_NOTEAPRE = "NoteArpeggio";                      //琶音
    public static final String IDS_SEC_CONT_NOTEDOTS = "NoteDots";                            //附点
    public static final String IDS_SEC_CONT_NOTETYPE = "NoteType";                                  //音符类型
    public static final String IDS_SEC_CONT_INOTETYPE = "iNoteType";
    public static final String IDS_SEC_CONT_NOTEREST = "NoteIsRest";                                 //休止符
    public static final String IDS_SEC_CONT_NOTEARTI = "NoteArti";
    public static final String IDS_SEC_CONT_NOTETUPL = "NoteTupl";
    public static final String IDS_SEC_CONT_NOTETREMOLO = "NoteTremolo";

    //appggiatura
    public static final String IDS_SEC_NOTE_APPOGG_TYPE = "AppoggType";
    public static final String IDS_SEC_NOTE_APPOGG_FSTRECT = "Appogg1stRect";
    public static final String IDS_SEC_NOTE_APPOGG_SNDRECT = "Appogg2ndRect";
    public static final String IDS_SEC_NOTE_APPOGG_FSTVALUE = "Appogg1stValue";
    public static final String IDS_SEC_NOTE_APPOGG_SNDVALUE = "Appogg2ndValue";
    public static final String IDS_SEC_NOTE_APPOGG_FSTACC = "Appogg1stAcc";
    public static final String IDS_SEC_NOTE_APPOGG_FSTACCRECT = "Appogg1stAccRect";
    public static final String IDS_SEC_NOTE_APPOGG_SNDACC = "Appogg2ndAcc";
    public static final String IDS_SEC_NOTE_APPOGG_SNDACCRECT = "Appogg2ndAccRect";
    public static final String IDS_SEC_CONT_NOTEAPRE_RECT = "NoteArpeggioRect";
    public static final String IDS_SEC_CONT_NOTEARTI_RECT = "NoteArtiRect";
    public static final String IDS_SEC_CONT_NOTETUPL_RECT = "NoteTuplRect";
    public static final String IDS_SEC_CONT_NOTETREMOLO_RECT = "NoteTremoloRect";
    public static final String IDS_SEC_LINE_LINEBARCOUNT = "LineBarCount";
    public static final String IDS_SEC_LINE_LINEBARBEGIN = "LineBarBegin";

    //分谱 多个
    public static final String IDS_SEC_NOTE_LINE = "LinePos";
    public static final String IDS_SEC_NOTE_FINGER = "Finger";

    //音乐头部信息
    public static final String IDS_SCORE_TITLEMAIN = "TitleMain";
    public static final String IDS_SCORE_TITLEMAINR = "TitleMainR";
    public static final String IDS_SCORE_TITLESUB1 = "TitleSub1";
    public static final String IDS_SCORE_TITLESUB1R = "TitleSub1R";
    public static final String IDS_SCORE_SRCAUTHOR = "ScrAuthor";
    public static final String IDS_SCORE_SRCAUTHORR = "ScrAuthorR";
    public static final String IDS_SCORE_SCOMPOSER = "SComposer";
    public static final String IDS_SCORE_SCOMPOSERR = "SComposerR";
    public static final String IDS_SCORE_VERSION = "Version";
    public static final String IDS_SCORE_TEMPOTEXT = "TempoText";
    public static final String IDS_SCORE_TEMPORECT = "TempoRect";
    public static final String IDS_SCORE_KEYSITEXT = "KeySiText";
    public static final String IDS_SCORE_KEYSIRECT = "KeySiRect";
    public static final String IDS_SCORE_TIMESRECT = "TimeSRect";

    //连音括号 多个
    public static final String IDS_SCORE_TIES = "Ties";
    public static final String IDS_SCORE_TIES_NUMS = "TiesNums";
    public static final String IDS_SCORE_TIES_PART = "TiesPart";
    public static final String IDS_SCORE_TIES_PART_MEND = "TiesMEnd";
    public static final String IDS_SCORE_TIES_PART_MSTR = "TiesMStr";
    public static final String IDS_SCORE_TIES_PART_CEND = "TiesCEnd";
    public static final String IDS_SCORE_TIES_PART_CSTR = "TiesCStr";
    public static final String IDS_SCORE_TIES_PART_HIGH = "TiesIsHigh";
    public static final String IDS_SCORE_TIES_PART_RECT = "TiesRect";
    //反复记号 多个
    public static final String IDS_SCORE_JUMP = "Jump";
    public static final String IDS_SCORE_JUMP_NUMS = "JumpNums";
    public static final String IDS_SCORE_JUMP_PART = "JumpPart";
    public static final String IDS_SCORE_JUMP_PART_MEND = "JumpMEnd";
    public static final String IDS_SCORE_JUMP_PART_MSTR = "JumpMStr";
    public static final String IDS_SCORE_JUMP_PART_INDEX = "JumpIndex";

    /**
     * Neighbour links of the doubly linked list, null at either end. They are private, so apart
     * from the constructor only FunObjectAdd writes them, and the list grows only at its tail.
     */
    private CMyObject m_pLast;
    private CMyObject m_pNext;

    /**
     * Public data for subclasses and callers; this class only zeroes these in the constructor.
     */
    public int m_iIndex;
    public int m_iPageWidV;                                                    //页面宽度
    public int m_iPageWidH;
    public int m_iPageHeiV;
    public int m_iPageHeiH;
    public int m_iCounts;

    public float m_fTimeStr;
    public float m_fTimeEnd;
    public float m_fTimeTotal;

    public double m_dTimePerBeat;
    public double m_dTimePerQuater;

    /**
     * Zeroes every field and clears both links, so a new object is a one-element list for which
     * FunGetStr and FunGetEnd return itself.
     */
    public CMyObject() {
        m_iIndex = 0;
        m_iPageWidV = 0;
        m_iPageWidH = 0;
        m_iPageHeiV = 0;
        m_iPageHeiH = 0;
        m_iCounts = 0;

        m_fTimeStr = 0.f;
        m_fTimeEnd = 0.f;
        m_fTimeTotal = 0.f;

        m_dTimePerBeat = 0.f;
        m_dTimePerQuater = 0.f;

        m_pLast = null;
        m_pNext = null;
    }

    /**
     * Does nothing in the base class; because it is a public instance method, a subclass can
     * override it.
     */
    public void FunObjectCls() {
    }

    //----------------------------------------------------------------------------
    //| 功能：添加新的数据实例进入链表
    //| 输入：pObject,被添加的目标
    //| 返回：void
    //|---------------------------------------------------------------------------
    public void FunObjectAdd(CMyObject pObject) {
        // Walks forward from this node, not from the head. Calling it on any node still appends
        // after the true tail, at a cost that grows with the number of nodes after this one.
        CMyObject Current = this;
        CMyObject Last = null;
        while (Current != null) {
            Last = Current;
            Current = Current.m_pNext;
        }
        // Last always holds at least this node, because the loop runs at least once. Only
        // pObject's back link is set and its forward link is kept, so a chain that starts at
        // pObject is attached whole. pObject must be non-null and not already linked into this
        // list.
        if (Last != null) {
            Last.m_pNext = pObject;
            pObject.m_pLast = Last;
        }
    }

    //----------------------------------------------------------------------------
    //| 功能：获取链表的头指针
    //| 输入：
    //| 返回：链表的第一个实例
    //|---------------------------------------------------------------------------
    public CMyObject FunGetStr() {
        // Follows m_pLast until it is null and returns the last node reached; on a lone node that
        // is this.
        CMyObject Current = this;
        CMyObject Start = Current;
        while (Current != null) {
            Start = Current;
            Current = Current.m_pLast;
        }
        return Start;
    }

    //----------------------------------------------------------------------------
    //| 功能：获取链表的尾指针
    //| 输入：
    //| 返回：链表的最后一个实例
    //|---------------------------------------------------------------------------
    public CMyObject FunGetEnd() {
        // Same walk as FunGetStr but along m_pNext, so the variable named Start ends up holding
        // the tail.
        CMyObject Current = this;
        CMyObject Start = Current;

        while (Current != null) {
            Start = Current;
            Current = Current.m_pNext;
        }
        return Start;
    }

    //----------------------------------------------------------------------------
    //| 功能：获取链表中的前一个/后一个实例
    //| 输入：
    //| 返回：相邻的实例，没有时为null
    //|---------------------------------------------------------------------------
    public CMyObject FunGetLast() {
        return m_pLast;
    }

    public CMyObject FunGetNext() {
        return m_pNext;
    }

    //----------------------------------------------------------------------------
    //| 功能：删除目标（基类不做处理）
    //| 输入：pObject,将被删除的目标
    //| 返回：总是true
    //|---------------------------------------------------------------------------
    public boolean FunObjectDel(CMyObject pObject) {
        return true;
    }

    /**
     * Style keys for FunGetPaintType; only thirteen of these constants have a case there, and the
     * rest only get the black colour.
     */
    enum ConfigTargetScoreType {
        Conf_TitleMain,
        Conf_TitleSub1,
        Conf_ScrAuthor,
        Conf_SComposer,
        Conf_CopyRight,
        Conf_MeasureNum,
        Conf_Instrument,
        Conf_GF_Clef,
        Conf_Accidental_Staff,
        Conf_Tempo,
        Conf_TimeSig,
        Conf_Note_Sharp,
        Conf_Note_Staff,
        Conf_Note_Staff1,
        Conf_GF_Dot,
        Conf_GF_Dot1,
        Conf_PageNum,
        Conf_RepeatDot,
        Conf_Arp,
        Conf_Asf,
        Conf_JumpNum,
        Conf_Stem,
        Conf_Stem1,
        Conf_Rest,
        Conf_Note,
        Conf_TupletNum,
        Conf_Lyric,
        Conf_Velocity,
        Conf_Expression,
        Conf_Common,
        Conf_KeySig,
        Conf_BarLine,
        Conf_HintRect,
        Conf_SelectedEle,
        Conf_Accidental,
        Conf_Repeat_Fine,
        Conf_Repeat_DC,
        Conf_Repeat_DS,
        Conf_Repeat_SYM,
        Conf_Appogg_Note,
        Conf_Tremolo,
        Conf_Tremolo_Sym,
        Conf_Turn,
        Conf_Invert_Tura,
        Conf_Modent,
        Conf_Lower_Modent,
        Conf_Delay,
        Conf_Staccato,
        Conf_StaccatoE
    }

    ;

    public enum PlayType {
        Play_Type_Stop,
        Play_Type_Play,
        Play_Type_Pause
    }

    ;

    public static void FunGetPaintType(Paint paint, CMyObject.ConfigTargetScoreType iType) {
        paint.setColor(Color.BLACK);
        switch (iType) {
            case Conf_TitleMain:
                paint.setFakeBoldText(true);
                paint.setStrokeWidth(2);
                paint.setTextSize(36);
                paint.setTypeface(Typeface.SANS_SERIF);
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case Conf_TitleSub1:
                paint.setStrokeWidth(1);
                paint.setTextSize(24);
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            // Two types share one style by falling through: both are right-aligned at size 16.
            case Conf_ScrAuthor:
            case Conf_SComposer:
                paint.setStrokeWidth(1);
                paint.setTextSize(16);
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            case Conf_CopyRight:
                paint.setFakeBoldText(true);
                paint.setStrokeWidth(1);
                paint.setTextSize(24);
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case Conf_PageNum:
                paint.setStrokeWidth(1);
                paint.setTextSize(22);
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            case Conf_GF_Clef:
                paint.setStrokeWidth(1);
                paint.setTextSize(36);
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case Conf_Tempo:
                paint.setStrokeWidth(1);
                paint.setTextSize(36);
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case Conf_Note_Staff:
                paint.setStrokeWidth(1);
                paint.setTextSize(36);
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case Conf_Instrument:
                paint.setStrokeWidth(2);
                paint.setTextSize(36);
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case Conf_Note:
                paint.setStrokeWidth(1);
                paint.setTextSize(22);
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case Conf_Delay:
                paint.setStrokeWidth(1);
                paint.setTextSize(28);
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case Conf_Accidental:
                paint.setStrokeWidth(1);
                paint.setTextSize(20);
                paint.setTextAlign(Paint.Align.LEFT);
                break;
        }
    }

    /**
     * Looks up a one-character glyph string for an element kind and index. A combination with no
     * entry returns the empty string, which draws nothing.
     */
    public static String FunGetFontID(EleType eleType, int Id) {
        String cResult = "";
        // Note indexes 0 and 1 each have their own glyph; 2 through 6 share one.
        if (eleType == EleType.Ele_Note) {
            switch (Id) {
                case 0:
                    cResult = "\uE12B";
                    break;
                case 1:
                    cResult = "\uE12C";
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    cResult = "\uE12D";
                    break;
            }
        }

        // Rest indexes 0 to 6 each map to a different glyph; other indexes keep the empty result.
        if (eleType == EleType.Ele_Rest)
            switch (Id) {
                case 0:
                    cResult = "\uE100";
                    break;
                case 1:
                    cResult = "\uE101";
                    break;
                case 2:
                    cResult = "\uE107";
                    break;
                case 3:
                    cResult = "\uE109";
                    break;
                case 4:
                    cResult = "\uE10A";
                    break;
                case 5:
                    cResult = "\uE10B";
                    break;
                case 6:
                    cResult = "\uE10C";
                    break;
            }

        // Sharp indexes 0, 1 and 2 have glyphs; the tests are not in numeric order, which has no
        // effect because they exclude each other.
        if (eleType == EleType.Ele_Sharp) {
            if (Id == 0)
                cResult = "\uE10E";
            if (Id == 2)
                cResult = "\uE113";
            if (Id == 1)
                cResult = "\uE114";
        }

        // Digits come back as ordinary text, 1 to 9 giving "1" to "9"; 0 and anything above 9 give
        // the empty string.
        if (eleType == EleType.Ele_Num) {
            switch (Id) {
                case 1:
                    cResult = "1";
                    break;
                case 2:
                    cResult = "2";
                    break;
                case 3:
                    cResult = "3";
                    break;
                case 4:
                    cResult = "4";
                    break;
                case 5:
                    cResult = "5";
                    break;
                case 6:
                    cResult = "6";
                    break;
                case 7:
                    cResult = "7";
                    break;
                case 8:
                    cResult = "8";
                    break;
                case 9:
                    cResult = "9";
                    break;
            }
        }

        // Bar ignores Id and always returns its single glyph.
        if (eleType == EleType.Ele_Bar)
            cResult = "\uE127";
        return cResult;
    }

    /**
     * Returns the x to pass to drawText and sets the Paint alignment to match, so the text lands
     * left-aligned, centred or right-aligned inside rect. rectText is overwritten with the
     * measured bounds and then moved to that horizontal place.
     */
    public int FunGetTextBaselinePos(Rect rect, String cText, Paint pPaint, int iAlign, Rect rectText) {
        pPaint.getTextBounds(cText, 0, cText.length(), rectText);
        int width = rectText.width();
        // Baseline y that centres the text vertically. getTextBounds gives bounds relative to the
        // baseline, so subtracting their midpoint from rect's centre puts the ink midway. Example:
        // rect.top 100, height 40, bounds top -20 and bottom 4 give 100 + 20 - (-8) = 128, and the
        // ink spans 108 to 132 around 120.
        int heightPos = rect.top + (rect.height() / 2) - (rectText.top + rectText.bottom) / 2;
        int iPos = 0;
        // iAlign 0 is left, 1 is centre and 2 is right. Any other value leaves the Paint alignment
        // unchanged, returns 0 and keeps rectText.left as measured.
        if (iAlign == 0) {
            pPaint.setTextAlign(Paint.Align.LEFT);
            iPos = rect.left;
            rectText.left = iPos;
        }
        if (iAlign == 1) {
            pPaint.setTextAlign(Paint.Align.CENTER);
            iPos = rect.left + rect.width() / 2;
            rectText.left = iPos - width / 2;
        }
        if (iAlign == 2) {
            pPaint.setTextAlign(Paint.Align.RIGHT);
            iPos = rect.right;
            rectText.left = iPos - width;
        }
        // The width is kept from the measurement, so only left and right move.
        rectText.right = rectText.left + width;

        // bottom is set to the baseline y in rect's coordinates.
        rectText.bottom = heightPos;
        return iPos;
    }

    /**
     * Element kinds that choose the lookup table in FunGetFontID.
     */
    static enum EleType {
        Ele_Note,
        Ele_Rest,
        Ele_Sharp,
        Ele_Num,
        Ele_Bar,
    }

    ;

    /**
     * Parses "left,top,right,bottom" in page units and writes the same rectangle scaled twice:
     * into rectV using iWidV and iHeiV, and into rectH using iWidH and iHeiH.
     */
    public static void FUN_NUMBE_TO_ANDROID(String cText, Rect rectV, int iWidV, int iHeiV, Rect rectH, int iWidH, int iHeiH) {
        int iRightFlag = 0;
        int iLeftFlag = 0;
        int iTopFlag = 0;
        int iBottomFlag = 0;

        // Each field is cut out between commas. With fewer than three commas, indexOf returns -1
        // and substring throws. A field that is not a plain integer, including one with spaces,
        // makes Integer.valueOf throw NumberFormatException.
        iLeftFlag = cText.indexOf(",", iRightFlag);
        String cTemp = cText.substring(iRightFlag, iLeftFlag);
        iRightFlag = iLeftFlag + 1;

        rectV.left = Integer.valueOf(cTemp);
        rectH.left = Integer.valueOf(cTemp);

        int iLeft = iRightFlag;

        iTopFlag = cText.indexOf(",", iLeft);
        // iRightFlag equals iLeft at this point, so this takes the text between the first and
        // second commas.
        cTemp = cText.substring(iRightFlag, iTopFlag);
        iLeft = iTopFlag + 1;

        rectV.top = Integer.valueOf(cTemp);
        rectH.top = Integer.valueOf(cTemp);

        iBottomFlag = cText.indexOf(",", iLeft);

        cTemp = cText.substring(iLeft, iBottomFlag);

        rectV.right = Integer.valueOf(cTemp);
        rectH.right = Integer.valueOf(cTemp);

        // Everything after the third comma is read as the bottom value, so the text must end with
        // a number.
        cTemp = cText.substring(iBottomFlag + 1, cText.length());

        rectV.bottom = Integer.valueOf(cTemp);
        rectH.bottom = Integer.valueOf(cTemp);

        // Each value is divided by the page size, multiplied by the canvas size, truncated and
        // shifted by the margin. Example: "2100,2970,4200,5940" with iWidV 1000 and iHeiV 1414
        // gives left 2100/21000*1000 = 100, plus 10 = 110. Top is 2970/29700*1414 = 141.4,
        // truncated to 141, plus 10 = 151.
        rectV.left = (int) (((float) rectV.left / ID_PAGE_WID) * iWidV) + ID_CANVAS_MARGIN;
        rectV.right = (int) ((float) rectV.right / ID_PAGE_WID * iWidV) + ID_CANVAS_MARGIN;
        rectV.top = (int) ((float) rectV.top / ID_PAGE_HEI * iHeiV) + ID_CANVAS_MARGIN;
        rectV.bottom = (int) ((float) rectV.bottom / ID_PAGE_HEI * iHeiV) + ID_CANVAS_MARGIN;

        rectH.left = (int) ((float) rectH.left / ID_PAGE_WID * iWidH) + ID_CANVAS_MARGIN;
        rectH.right = (int) ((float) rectH.right / ID_PAGE_WID * iWidH) + ID_CANVAS_MARGIN;
        rectH.top = (int) ((float) rectH.top / ID_PAGE_HEI * iHeiH) + ID_CANVAS_MARGIN;
        rectH.bottom = (int) ((float) rectH.bottom / ID_PAGE_HEI * iHeiH) + ID_CANVAS_MARGIN;
    }

    /**
     * Sizes the score canvas from the current display. It records the screen size in MainActivity,
     * stores the page canvas sizes in CMyObjectScore statics and fills rectV and rectH. It then
     * has the score view measure the rectangle for the current orientation.
     * MainActivity.g_MainActivity must be set before this runs.
     */
    public void FunRecalculateCanvas(Rect rectV, Rect rectH, int scale) {
        DisplayMetrics dm = MainActivity.g_MainActivity.getResources().getDisplayMetrics();
        MainActivity.g_iScreenWid = dm.widthPixels;
        MainActivity.g_iScreenHig = dm.heightPixels;

        // Not in landscape, the V page is as wide as the screen width and the H page as wide as
        // the screen height; the landscape branch swaps the two metrics.
        if (!MainActivity.g_bLandScope) {
            CMyObjectScore.m_iPageCanvasWidV = dm.widthPixels;
            // Page height follows from the width through the page ratio, e.g. a width of 1080
            // gives 1080 / 0.7071 ≈ 1527.
            CMyObjectScore.m_iPageCanvasHeiV = (int) ((float) CMyObjectScore.m_iPageCanvasWidV / ID_PAGE_FACT);

            CMyObjectScore.m_iPageCanvasWidH = dm.heightPixels;
            CMyObjectScore.m_iPageCanvasHeiH = (int) ((float) CMyObjectScore.m_iPageCanvasWidH / ID_PAGE_FACT);
            // In slide mode 1 the width grows with scale, and the V height is 90% of the screen
            // height. Otherwise the height grows with scale: one page plus one pixel per step,
            // plus the margin. For example, page height 1527 with scale 3 gives 1528*3 + 10 =
            // 4594.
            if (MainActivity.g_iSettingsSlideMode == 1) {
                rectV.set(0, 0, CMyObjectScore.m_iPageCanvasWidV * scale, (int) (dm.heightPixels * 0.9f));
                rectH.set(0, 0, CMyObjectScore.m_iPageCanvasWidH * scale, CMyObjectScore.m_iPageCanvasHeiH);
            } else {
                rectV.set(0, 0, CMyObjectScore.m_iPageCanvasWidV, (CMyObjectScore.m_iPageCanvasHeiV + 1) * scale + ID_CANVAS_MARGIN);
                rectH.set(0, 0, CMyObjectScore.m_iPageCanvasWidH, (CMyObjectScore.m_iPageCanvasHeiH + 1) * scale + ID_CANVAS_MARGIN);
            }
            // Only rectV's size reaches the view in this branch; rectH is filled but only handed
            // back to the caller.
            MainActivity.g_MainActivity.m_ViewScore.fnMeasure(rectV.width(), rectV.height());
        } else {
            CMyObjectScore.m_iPageCanvasWidV = dm.heightPixels;
            CMyObjectScore.m_iPageCanvasHeiV = (int) ((float) CMyObjectScore.m_iPageCanvasWidV / ID_PAGE_FACT);

            CMyObjectScore.m_iPageCanvasWidH = dm.widthPixels;
            CMyObjectScore.m_iPageCanvasHeiH = (int) ((float) CMyObjectScore.m_iPageCanvasWidH / ID_PAGE_FACT);
            // Same rules with the metrics swapped, so the V height in slide mode is 90% of the
            // screen width.
            if (MainActivity.g_iSettingsSlideMode == 1) {
                rectV.set(0, 0, CMyObjectScore.m_iPageCanvasWidV * scale, (int) (dm.widthPixels * 0.9f));
                rectH.set(0, 0, CMyObjectScore.m_iPageCanvasWidH * scale, CMyObjectScore.m_iPageCanvasHeiH);
            } else {
                rectV.set(0, 0, CMyObjectScore.m_iPageCanvasWidV, (CMyObjectScore.m_iPageCanvasHeiV + 1) * scale + ID_CANVAS_MARGIN);
                rectH.set(0, 0, CMyObjectScore.m_iPageCanvasWidH, (CMyObjectScore.m_iPageCanvasHeiH + 1) * scale + ID_CANVAS_MARGIN);
            }
            // In landscape the view is measured with rectH instead.
            MainActivity.g_MainActivity.m_ViewScore.fnMeasure(rectH.width(), rectH.height());
        }
    }

    //----------------------------------------------------------------------------
    //| 功能：获取下一行，本页没有时取下一页的第一行
    //| 输入：pLine,当前行
    //| 返回：下一行，没有时为null
    //|---------------------------------------------------------------------------
    CMyObjectLine FunGetNextLine(CMyObjectLine pLine) {
        if (pLine.FunGetNext() != null) {
            return (CMyObjectLine) pLine.FunGetNext();
        }
        // Falls back only to the first line of the very next page. If that page has no lines, the
        // result is null even when later pages have lines. pLine.m_pObjectPage must be set.
        CMyObjectPage pPage = (CMyObjectPage) pLine.m_pObjectPage.FunGetNext();
        if (pPage != null && pPage.m_pObjectLine != null) {
            return pPage.m_pObjectLine;
        }
        return null;
    }

    enum KeyType {
        KeyType_None(-1),
        Key_Bass_7(0),
        Key_Bass_6(1),
        Key_Bass_5(2),
        Key_Bass_4(3),
        Key_Bass_3(4),
        Key_Bass_2(5),
        Key_Bass_1(6),
        Key_C(7),
        Key_Sharp_1(8),
        Key_Sharp_2(9),
        Key_Sharp_3(10),
        Key_Sharp_4(11),
        Key_Sharp_5(12),
        Key_Sharp_6(13),
        Key_Sharp_7(14);
        private int index;

        KeyType(int index) {
            this.index = index;
        }

        /**
         * Returns 7 for Key_C, 7 - n for each Key_Bass_n and 7 + n for each Key_Sharp_n, e.g.
         * Key_Bass_3 gives 4 and Key_Sharp_2 gives 9. KeyType_None and null give -1. The result
         * equals each constant's constructor argument but is computed from the comparisons.
         */
        public static int GetKeyValue(KeyType keyType) {
            int nType = -1;
            if (keyType == Key_Bass_7) nType = 0;
            if (keyType == Key_Bass_6) nType = 1;
            if (keyType == Key_Bass_5) nType = 2;
            if (keyType == Key_Bass_4) nType = 3;
            if (keyType == Key_Bass_3) nType = 4;
            if (keyType == Key_Bass_2) nType = 5;
            if (keyType == Key_Bass_1) nType = 6;
            if (keyType == Key_C) nType = 7;
            if (keyType == Key_Sharp_1) nType = 8;
            if (keyType == Key_Sharp_2) nType = 9;
            if (keyType == Key_Sharp_3) nType = 10;
            if (keyType == Key_Sharp_4) nType = 11;
            if (keyType == Key_Sharp_5) nType = 12;
            if (keyType == Key_Sharp_6) nType = 13;
            if (keyType == Key_Sharp_7) nType = 14;
            return nType;
        }

    }


    /**
     * Each constant's index doubles from 1 for Note_Whole to 64 for Note_64, e.g. Note_Eight is 8.
     */
    public enum NoteType {
        Note_Whole(1),
        Note_Half(2),
        Note_Quarter(4),
        Note_Eight(8),
        Note_Sixteen(16),
        Note_32(32),
        Note_64(64);

        private NoteType nt;
        public int index;

        NoteType(int index) {
            this.index = index;
        }

        /**
         * Maps 1, 2, 4, 8, 16, 32 or 64 to the constant with that index; any other number, such as
         * 0 or 3, falls back to Note_Quarter.
         */
        public static NoteType GetNoteValue(int nType) {
            NoteType nTemp = Note_Quarter;
            if (nType == 1) {
                nTemp = Note_Whole;
            }
            if (nType == 2) {
                nTemp = Note_Half;
            }
            if (nType == 4) {
                nTemp = Note_Quarter;
            }
            if (nType == 8) {
                nTemp = Note_Eight;
            }
            if (nType == 16) {
                nTemp = Note_Sixteen;
            }
            if (nType == 32) {
                nTemp = Note_32;
            }
            if (nType == 64) {
                nTemp = Note_64;
            }
            return nTemp;
        }

        public int GetNoteIndex() {
            return index;
        }
    }

    public enum NoteDotsType {
        Note_Dot_None,
        Note_Dot_1,
        Note_Dot_2
    }

    enum BarLineType {
        NORMAL_BAR,
        DOUBLE_BAR,
        START_REPEAT,
        END_REPEAT,
        DASH_BAR,
        END_BAR,
        END_START_REPEAT,
        HIDE_BAR,
        BAR_RPT_STR_LFT,
        BAR_RPT_STR_RHT,
        BAR_RPT_END_LFT,
        BAR_RPT_END_RHT,
        BAR_RPTD_STR_LFT,
        BAR_DBL_LFT,
        BAR_DBL_RHT
    }

    enum ACCType {
        Add_ACC,
        Desc_ACC,
        Restore_ACC,
        None_ACC
    }

    enum ArpeggioSubType {
        ArpeggioNormal,
        ArpeggioUp,
        ArpeggioDown,
        ArpeggioNone
    }

    enum Articulation_Sub_Type {
        Arti_Turn,                //回音
        Arti_Inverted_Tura,        //逆回音
        Arti_Modent,            //波音
        Arti_Lower_Modent,        //倒波音
        Arti_Delay,                //延音
        Arti_Tenuto,            //保持音
        Arti_Staccato,            //断音
        Arti_Staccato_E,        //强断音
        Arti_Accent,            //重音
        Arti_None
    }

    /**
     * Tuplet_n sits at ordinal n - 2, e.g. Tuplet_3 is ordinal 1, and Tuplet_None comes last at
     * ordinal 14.
     */
    enum Tuplet_Sub_Type {
        Tuplet_2,                //二连音
        Tuplet_3,                //三连音
        Tuplet_4,                //四连音
        Tuplet_5,                //五连音
        Tuplet_6,                //六连音
        Tuplet_7,                //七连音
        Tuplet_8,                //八连音
        Tuplet_9,                //九连音
        Tuplet_10,                //十连音
        Tuplet_11,
        Tuplet_12,
        Tuplet_13,
        Tuplet_14,
        Tuplet_15,
        Tuplet_None                //无
    }


    /**
     * Each value after Appoggiatura_None is a distinct bit (1, 2, 4, 8), so several can be held in
     * one int with | and tested with &.
     */
    enum Appoggiatura_Sub_Type {
        Appoggiatura_None(0),        //无
        Appoggiatura_Front(0x01),    //前倚音
        Appoggiatura_Back(0x02),    //后倚音
        Appoggiatura_Single(0x04),    //单倚音
        Appoggiatura_Double(0x08);    //双倚音
        public int index;

        Appoggiatura_Sub_Type(int index) {
            this.index = index;
        }
    }

    enum Reiteration_Sub_Type {
        REITERATION_NONE,        //无
        REITERATION_FINE,        //终止
        REITERATION_DAL_CAPO,    //D.C
        REITERATION_DAL_SEGNO,    //D.S
        REITERATION_SEGNO,
        REITERATION_JUMP,        //跳奏
        REITERATION_MINE,        //m
        REITERATION_MINE_TO        //m to
    }


    /**
     * Converts a length in points to pixels along one page axis: bWid selects the width scale with
     * iWid, otherwise the height scale with iHei is used.
     */
    public static int FUN_TO_ANDROID(int iValue, boolean bWid, int iWid, int iHei) {
        float fValue = 0;

        // 磅值换算为页面单位（0.01毫米）
        if (bWid) {
            // Points times 0.3527778 mm times 100 gives page units; dividing by the page size and
            // multiplying by the canvas size gives pixels. Example: 12 pt with iWid 1000 gives 12
            // * 35.27778 = 423.3 units, then / 21000 * 1000 = 20.16, returned as 20.
            fValue = (float) iValue * 100 * 0.3527778f;
            fValue /= ID_PAGE_WID;
            fValue *= iWid;
        } else {
            fValue = (float) iValue * 100 * 0.3527778f;
            fValue /= ID_PAGE_HEI;
            fValue *= iHei;
        }

        // The cast truncates toward zero, so fractions are dropped rather than rounded.
        return (int) fValue;
    }

}
