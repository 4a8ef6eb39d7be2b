/*
 * Holds the notes that sound together at one moment, up to 16 of them, and turns its XML element
 * into timing, layout rectangles and drawing calls for both staff and numbered notation.
 * Initialisation goes through FunInitContainer (staff) or FunInitContainerNumbe (numbered). Both
 * read the type, dots, arpeggio, articulation and tuplet values, compute a duration, chain the
 * start time to the previous container's end and build each CMyObjectNote. Drawing goes through
 * FunDrawContainerScore or FunDrawContainerNumbe, which use the V rectangles when
 * MainActivity.g_bLandScope is false and the H ones when it is true. The layout helpers read note
 * rectangles, stem end points and m_iPosZeroV, so these must already be set when they run.
 */
package com.bradeno.www.piano;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 文件名称: CMyObjectContainer
 *
 * 功能描述: 音符容器，包含同一时刻的一组音符
 *
 */
public class CMyObjectContainer extends CMyObject{
    /**
     * Page that owns this container; only FunInitContainerNumbe sets it, from the measure's line,
     * and its page rectangles supply the origin added to every rectangle read from XML.
     */
    public CMyObjectPage m_pObjectPage = null;

    public CMyObjectMeasure m_pObjectMeasure;
    /**
     * Notes of this container in XML order; the init methods fill slots 0..m_iCounts-1, and a
     * container element with more than 16 note elements throws ArrayIndexOutOfBoundsException.
     */
    CMyObjectNote[] m_pObjectNote = new CMyObjectNote[16];
    CMyObjectNote[] m_pObjectTemp = new CMyObjectNote[16];

    boolean m_bFlagIsHigh = false;        //是否是高音部的音符
    boolean m_bFlagIsRest = false;      //是否是休止符

    /**
     * Overwritten by each note as it is built, so after initialisation it holds the gray flag of
     * the last note; the staff stem and flag use it to choose gray or black.
     */
    boolean m_bFlagIsGray = false;      //是否是灰色音符
    boolean m_bFlagIsStem = true; //是否显示符杆
    boolean m_bFlagIsBeam = false;    //本容器是否有符尾
    /**
     * FunDrawContainerStem shifts the stem by a pixel in opposite directions depending on this
     * flag, and FunSetWidthContainerNoteArti uses it to decide whether the articulation goes above
     * the stem end.
     */
    boolean m_bFlagIsStUp = false;    //符杆是否在上，否则在下
    int m_iNoteType = 0;            //音符的类型，全音符，二分音符等等
    CMyObject.NoteType m_ntNoteType;        //当前音符的时值

    CMyObject.NoteDotsType m_ntDotsType;        //是否有附点

    int m_ntNoteDuplReal;    //真正的时值，如果有多连音的话，这个值不为0，

    /**
     * Every V/H rectangle pair in this class keeps a V copy that is used when
     * MainActivity.g_bLandScope is false and an H copy that is used when it is true.
     */
    Rect m_rtContainerV = new Rect();       //当前Container 在谱纸上的位置，考虑一部分倚音的位置，所以比较靠前
    Rect m_rtContainerH = new Rect();       //当前Container 在谱纸上的位置，考虑一部分倚音的位置，所以比较靠前

    Rect m_rtArpeV = new Rect();        //琶音的位置
    Rect m_rtArpeH = new Rect();        //琶音的位置
    CMyObject.ArpeggioSubType m_eTypeArpe;         //琶音类型
    Rect m_rtArtiV = new Rect();        //装饰音的位置
    Rect m_rtArtiH = new Rect();        //装饰音的位置
    CMyObject.Articulation_Sub_Type m_eTypeArti;        //装饰音类型
    Rect m_rtTuplV = new Rect();        //多连音的位置
    Rect m_rtTuplH = new Rect();        //多连音的位置
    CMyObject.Tuplet_Sub_Type m_eTypeTupl;      //多连音类型
    Rect m_rtTremoloV = new Rect();    //碎颤音的位置
    Rect m_rtTremoloH = new Rect();    //碎颤音的位置
    /**
     * Tremolo count read from XML; 0 means none, and only the value 2 adds the repeated wave
     * glyphs in FunDrawContainerNumbeTrem.
     */
    int m_nTremolo;                    //是否有碎颤音，记入次数
    int m_iWidContainerV = 0; //容器的宽度
    int m_iWidContainerH = 0; //容器的宽度
    /**
     * Reference y for FunSetWidthContainerNoteArti in both orientations; articulations sit at
     * fixed offsets above it, or 5 px per note line above it.
     */
    int m_iPosZeroV;
    int m_iLenTailUp = 0;
    int m_iLenTailDn = 0;
    int m_iWidNote;
    /**
     * Highest and lowest m_iPosLine among the notes, gathered only by the staff branch of
     * FunInitContainer.
     */
    int m_iNoteLineMax = 0, m_iNoteLineMin = 0;
    int iLine;
    Point m_ptStemStrV = new Point();
    Point m_ptStemEndV = new Point();
    Point m_ptStemStrH = new Point();
    Point m_ptStemEndH = new Point();

    Point m_ptBeamStr;
    Point m_ptBeamEnd;

    Paint m_pPaintTail = new Paint();// 符尾的画笔
    Paint m_pPatinArpe = new Paint();// 琶音的画笔
    Paint m_pPatinArti = new Paint();// 装饰音的画笔
    String m_cFontIDArpi = "";
    boolean m_bFlagFold;        //多个音符连接在一起的折叠模式
    boolean m_bIsUp;  //当折叠模式的时候，表示是向上折叠还是向下折叠

    CMyObjectNote m_pObjectBot = new CMyObjectNote();//记录休止符，修正模式下的最下面位置
    CMyObjectNote m_pObjectTop = new CMyObjectNote();//最上面的音符

    boolean m_bNumbeGap = false;       //两个数字谱之间的空隔，如果有空格需要考虑
    boolean m_bNumbeShorten = false;    //是否是简化显示
    /**
     * 0 for whole, half and quarter types, otherwise 1 to 4 from fnGetUnderlineCn;
     * FunDrawUnderline reads the next container's value to decide which lines join across.
     */
    int m_iUnderlineCn = 0;              //下划线的条数，用来表示音符的时值
    /**
     * 0 means not yet set: the note loop in FunInitContainerNumbe takes the first note's top while
     * the value is still 0 and afterwards keeps the smallest top.
     */
    int m_iTopV = 0;                 //开始位置
    int m_iBotV = 0;                 //开始位置
    int m_iTopH = 0;                 //开始位置
    int m_iBotH = 0;                 //开始位置

    int m_iNoteCounts = 0;            //音符个数
    /**
     * Reference rectangle of the note whose number sits below the container top (or of a rest);
     * underlines hang from its bottom, and the previous container's joined underlines run up to
     * its left edge.
     */
    Rect m_rtNoteStdV = new Rect();         //标准位置
    Rect m_rtNoteStdH = new Rect();         //标准位置

    /**
     * Set only on the container that completes a tuplet group. The static m_iTuplNums, shared by
     * every container, counts tuplet containers in the order FunInitContainerNumbe runs, so the
     * bracket is drawn once per group.
     */
    boolean m_bFlagTupl = false;      //是否有 多连音标记
    // //////////////////////////////////数值曲谱相关结束///////////////////////

    static int m_iTuplNums;

    /**
     * 功  能: 初始化Contain类
     *
     * @param    pNode    数据偏移
     * @param    pTmpTS  上一级对象指针
     * @return 容器的宽度
     */
    public int FunInitContainer(Element pNode, CMyObjectMeasure pTmpTS, int ii, boolean bIsH) {
        // Staff-path initialisation; it does not set m_pObjectPage or read any rectangle from XML.
        // Each value is the text of the first descendant element with that tag. A missing tag
        // gives a null item and a NullPointerException, and a number past an enum's values()
        // length throws ArrayIndexOutOfBoundsException.
        m_pObjectMeasure = pTmpTS;
        m_iIndex = ii;   //容器的排列序号

        // 读取当前容器的时值
        NodeList node_NodeType = pNode.getElementsByTagName(IDS_SEC_CONT_NOTETYPE);
        m_ntNoteType = CMyObject.NoteType.GetNoteValue(Integer.valueOf(node_NodeType.item(0).getTextContent()));

        // 是否是休止符
        NodeList node_NoteIsRest = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEREST);
        m_bFlagIsRest = Boolean.valueOf((node_NoteIsRest.item(0).getTextContent()));
        //附点个数
        NodeList node_NoteDots = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEDOTS);
        m_ntDotsType = NoteDotsType.values()[Integer.valueOf(node_NoteDots.item(0).getTextContent())];

        //琶音类型
        NodeList node_NoteArpe = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEAPRE);
        m_eTypeArpe = ArpeggioSubType.values()[Integer.valueOf(node_NoteArpe.item(0).getTextContent())];
        //装饰音类型
        NodeList node_NoteArti = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEARTI);
        m_eTypeArti = Articulation_Sub_Type.values()[Integer.valueOf(node_NoteArti.item(0).getTextContent())];
        //多连音类型
        NodeList node_NoteTupl = pNode.getElementsByTagName(IDS_SEC_CONT_NOTETUPL);
        m_eTypeTupl = Tuplet_Sub_Type.values()[Integer.valueOf(node_NoteTupl.item(0).getTextContent())];

        m_bFlagIsHigh = bIsH;
        m_iUnderlineCn = fnGetUnderlineCn(); //时值下划线的条数

        // 时值
        m_dTimePerBeat = (double) m_pObjectMeasure.m_fTimeTotal / m_pObjectMeasure.m_iValueTempoU; // 每拍时值

        // The time per beat is the measure's total time over its upper tempo value, and the note's
        // share is that times the lower tempo value over the note's index. For example, a total of
        // 2.0 with values 4 and 4 and an index of 8 gives 0.5 per beat and 0.25 for the note.
        m_fTimeTotal = (float) (m_dTimePerBeat * ((double) m_pObjectMeasure.m_iValueTempoD / m_ntNoteType.GetNoteIndex()));
        // One dot multiplies by 1.5 and two dots by 1.75, so 0.25 becomes 0.375 or 0.4375.
        if(m_ntDotsType == NoteDotsType.Note_Dot_1) m_fTimeTotal += (m_fTimeTotal/2f);
        if(m_ntDotsType == NoteDotsType.Note_Dot_2) m_fTimeTotal = m_fTimeTotal + m_fTimeTotal/2f + m_fTimeTotal/4f;
        // A tuplet scales the duration by 2/(ordinal()+2), where ordinal()+2 is the number the
        // drawing code prints; ordinal 1 gives ×2/3, turning 0.25 into about 0.1667.
        if(m_eTypeTupl != Tuplet_Sub_Type.Tuplet_None) m_fTimeTotal = m_fTimeTotal * 2f / (m_eTypeTupl.ordinal()+2);

        // 该容器时间从小节的开始时间定义，（如果小节在最前面），或者从前一个音符开始
        // 所以需要先得到前一个容器

        CMyObjectContainer pTmpObjectContainer = (CMyObjectContainer) (FunGetLast());
        // Containers are chained in time: with a previous container this one starts at that
        // container's m_fTimeEnd, otherwise at the measure start. The containers must therefore be
        // initialised in order, each after its predecessor's end time is final.
        if (pTmpObjectContainer != null) {
            m_fTimeStr = pTmpObjectContainer.m_fTimeEnd;
            m_fTimeEnd = m_fTimeStr + m_fTimeTotal;
        } else {
            m_fTimeStr = m_pObjectMeasure.m_fTimeStr;
            m_fTimeEnd = m_fTimeStr + m_fTimeTotal;
        }

// 获取所有的音符
        CMyObjectNote pObjectNote;
        NodeList node_Note = pNode.getElementsByTagName(IDS_SEC_NOTE);
        // MainActivity.g_bScoreType selects FunInitNote with line-range tracking; otherwise notes
        // are built with FunInitNoteNumbe and m_iNoteLineMax/Min keep their previous values.
        if (MainActivity.g_bScoreType) {
            for (int jj = 0; jj < node_Note.getLength(); jj++) {
                Element xml_Note = (Element) node_Note.item(jj);
                pObjectNote = new CMyObjectNote();
                pObjectNote.FunInitNote(xml_Note, this, jj);
                // Dots belong to the container, so each note takes the container's dot type after
                // its own initialisation.
                pObjectNote.m_ntDotsType = m_ntDotsType;
                m_pObjectNote[jj] = pObjectNote;
                m_iCounts++;

                m_bFlagIsGray = pObjectNote.m_bFlagIsGray;
                //找到所有音符的最高点和最低点，用于画符杆使用
                if (jj == 0) {
                    // The first note seeds both extremes, so the later min/max comparisons never
                    // involve the initial 0.
                    m_iNoteLineMax = m_iNoteLineMin = m_pObjectNote[jj].m_iPosLine;
                } else {
                    m_iNoteLineMax = Math.max(m_iNoteLineMax, m_pObjectNote[jj].m_iPosLine);
                    m_iNoteLineMin = Math.min(m_iNoteLineMin, m_pObjectNote[jj].m_iPosLine);
                }
            }
        }
        else {
            for (int jj = 0; jj < node_Note.getLength(); jj++) {
                Element xml_Note = (Element) node_Note.item(jj);
                pObjectNote = new CMyObjectNote();
                pObjectNote.FunInitNoteNumbe(xml_Note, this, jj);
                pObjectNote.m_ntDotsType = m_ntDotsType;

                m_pObjectNote[jj] = pObjectNote;
                m_iCounts++;

                m_bFlagIsGray = pObjectNote.m_bFlagIsGray;
            }
        }


        // 设置符杆的画笔位置
        m_pPaintTail.setTypeface(SplashActivity.g_pFontFace);
        // Both paints get the staff style here; the articulation paint is configured only in
        // FunInitContainerNumbe.
        FunGetPaintType(m_pPaintTail, ConfigTargetScoreType.Conf_Note_Staff);

        //设置琶音 的画笔位置
        m_pPatinArpe.setTypeface(SplashActivity.g_pFontFace);
        FunGetPaintType(m_pPatinArpe, ConfigTargetScoreType.Conf_Note_Staff);

        // Returns the V width field, which this method does not change.
        return (m_iWidContainerV);
    }

    /**
     * 功  能: 返回多连音类型的序号
     *
     * @return 多连音类型的序号
     */
    public int FunSetWidthContainer(int fTimePerWidV, int iIndex) {
        // Both arguments are ignored; the result is only the tuplet's ordinal.
        return m_eTypeTupl.ordinal();
    }

    /**
     * 功  能: 设置琶音的位置
     */
    void FunSetWidthContainerNoteArpe() {
        // Walks the notes from last to first, but only the two ends matter: the last note's bottom
        // becomes the arpeggio top and the first note's bottom its bottom. With no notes, only the
        // left and right edges are set.
        for (int iIndex = m_iCounts - 1; iIndex >= 0; iIndex--) {
            if (iIndex == m_iCounts - 1) {
                m_rtArpeV.top = m_pObjectNote[iIndex].m_rtNoteV.bottom;
                m_rtArpeH.top = m_pObjectNote[iIndex].m_rtNoteH.bottom;
            }
            if (iIndex == 0) {
                m_rtArpeV.bottom = m_pObjectNote[iIndex].m_rtNoteV.bottom;
                m_rtArpeH.bottom = m_pObjectNote[iIndex].m_rtNoteH.bottom;
            }
        }
        // The arpeggio takes a 10 px strip that ends at the container's left edge.
        m_rtArpeV.left = m_rtContainerV.left - 10;
        m_rtArpeV.right = m_rtContainerV.left;
        m_rtArpeH.left = m_rtContainerH.left - 10;
        m_rtArpeH.right = m_rtContainerH.left;
    }

    /**
     * 功  能: 设置延音记号的位置
     */
    void FunSetWidthContainerNoteArti() {
        m_cFontIDArpi = "\uE158";
        // With the stem up, the mark goes into a band 20 to 10 px above the stem end, but only
        // while that end is more than 20 px above m_iPosZeroV. Otherwise it uses the fixed band 40
        // to 30 px above m_iPosZeroV.
        if (m_bFlagIsStUp) {    //符杆向上，放在符杆末端之上
            if (m_ptStemEndV.y < m_iPosZeroV - 20) {
                m_rtArtiV.set(m_rtContainerV.left + 10, m_ptStemEndV.y - 20, m_rtContainerV.right, m_ptStemEndV.y - 10);
                m_rtArtiH.set(m_rtContainerH.left + 10, m_ptStemEndH.y - 20, m_rtContainerH.right, m_ptStemEndH.y - 10);
            } else {
                m_rtArtiV.set(m_rtContainerV.left + 10, m_iPosZeroV - 40, m_rtContainerV.right, m_iPosZeroV - 30);
                m_rtArtiH.set(m_rtContainerH.left + 10, m_iPosZeroV - 40, m_rtContainerH.right, m_iPosZeroV - 30);
            }
        } else if (m_iNoteLineMax > 3) {    //最高音符较高时，放在最高音符之上
            m_rtArtiV.set(m_rtContainerV.left + 10, m_iPosZeroV - Math.abs(m_iNoteLineMax) * 10 / 2 - 20,
                    m_rtContainerV.right, m_iPosZeroV - Math.abs(m_iNoteLineMax) * 10 / 2 - 15);
            m_rtArtiH.set(m_rtContainerH.left + 10, m_iPosZeroV - Math.abs(m_iNoteLineMax) * 10 / 2 - 20,
                    m_rtContainerH.right, m_iPosZeroV - Math.abs(m_iNoteLineMax) * 10 / 2 - 15);
        } else {
            m_rtArtiV.set(m_rtContainerV.left + 10, m_iPosZeroV - 40, m_rtContainerV.right, m_iPosZeroV - 30);
            m_rtArtiH.set(m_rtContainerH.left + 10, m_iPosZeroV - 40, m_rtContainerH.right, m_iPosZeroV - 30);
        }
    }

    /**
     * 功  能: 获得时值减半后的音符类型
     *
     * @param NoteTypeA 音符类型
     * @return 时值减半后的音符类型
     */

    CMyObject.NoteType GetFirstDividNoteType(CMyObject.NoteType NoteTypeA) {
        // Maps each type to the next shorter one, whole to half down to 32nd to 64th; Note_64 and
        // any other value return Note_Quarter.
        if (NoteTypeA == NoteType.Note_Whole) return (NoteType.Note_Half);
        if (NoteTypeA == NoteType.Note_Half) return (NoteType.Note_Quarter);
        if (NoteTypeA == NoteType.Note_Quarter) return (NoteType.Note_Eight);
        if (NoteTypeA == NoteType.Note_Eight) return (NoteType.Note_Sixteen);
        if (NoteTypeA == NoteType.Note_Sixteen) return (NoteType.Note_32);
        if (NoteTypeA == NoteType.Note_32) return (NoteType.Note_64);
        return (NoteType.Note_Quarter);
    }

    // ////////////////////////以下是数值曲谱的函数定义////////////////////////
    private int fnGetUnderlineCn() {
        // Numbered notation shows duration with underlines: none for quarter and longer, then one
        // more for each shorter type, so a 16th gets 2 and an unlisted type gets 0.
        int iRes = 0;
        switch (m_ntNoteType) {
            case Note_Whole:
            case Note_Half:
            case Note_Quarter:
                iRes = 0;
                break;
            case Note_Eight:
                iRes = 1;
                break;
            case Note_Sixteen:
                iRes = 2;
                break;
            case Note_32:
                iRes = 3;
                break;
            case Note_64:
                iRes = 4;
                break;
            default:
                break;
        }
        return iRes;
    }


    /**
     * 功  能: 初始化Contain类
     *
     * @param    pNode    数据偏移
     * @param    pTmpTS  上一级对象指针
     * @return 容器的宽度
     */
    public int FunInitContainerNumbe(Element pNode, CMyObjectMeasure pTmpTS, int ii, boolean bIsH) {
        // Numbered-path initialisation. It needs the measure's line and page to exist, because
        // every rectangle read below is shifted by the page origin. A missing tag makes item(0)
        // null and throws.
        m_iIndex = ii;   //容器的排列序号
        m_pObjectMeasure = pTmpTS;
        m_pObjectPage = m_pObjectMeasure.m_pObjectLine.m_pObjectPage;
        m_bFlagIsHigh = bIsH;
        m_dTimePerQuater = m_pObjectMeasure.m_dTimePerQuater;   //4分音符的时值为多少秒

        // 读取当前容器的时值
        NodeList node_hasGap = pNode.getElementsByTagName(IDS_SEC_CONT_HASGAP);
        // The gap and shorten flags decide in FunDrawUnderline whether underlines stop at this
        // note or run on into the next one.
        m_bNumbeGap = Boolean.valueOf(node_hasGap.item(0).getTextContent());

        NodeList node_hasShorten = pNode.getElementsByTagName(IDS_SEC_CONT_HASSHORTEN);
        m_bNumbeShorten = Boolean.valueOf(node_hasShorten.item(0).getTextContent());


        //音符类型
        NodeList node_NodeType = pNode.getElementsByTagName(IDS_SEC_CONT_NOTETYPE);
        m_ntNoteType = CMyObject.NoteType.GetNoteValue(Integer.valueOf(node_NodeType.item(0).getTextContent()));


        //是否是休止符,
        NodeList node_NoteIsRest = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEREST);
        m_bFlagIsRest = Boolean.valueOf((node_NoteIsRest.item(0).getTextContent()));
        //附点个数
        NodeList node_NoteDots = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEDOTS);
        m_ntDotsType = NoteDotsType.values()[Integer.valueOf(node_NoteDots.item(0).getTextContent())];
        //琶音类型
        NodeList node_NoteArpe = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEAPRE);
        m_eTypeArpe = ArpeggioSubType.values()[Integer.valueOf(node_NoteArpe.item(0).getTextContent())];
        // Only a present arpeggio has a rectangle element. FUN_NUMBE_TO_ANDROID fills the V and H
        // rects from its text, using the two canvas sizes, and set() then adds the page origin and
        // lifts the box 7 px.
        if (m_eTypeArpe != ArpeggioSubType.ArpeggioNone) {
            NodeList nodeArpeRect = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEAPRE_RECT);
            FUN_NUMBE_TO_ANDROID(nodeArpeRect.item(0).getTextContent(), m_rtArpeV,
                    CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                    m_rtArpeH,
                    CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
            m_rtArpeV.set(m_pObjectPage.m_rtPageV.left  +m_rtArpeV.left, m_pObjectPage.m_rtPageV.top +   m_rtArpeV.top - 7,
                    m_pObjectPage.m_rtPageV.left + m_rtArpeV.right, m_pObjectPage.m_rtPageV.top + m_rtArpeV.bottom - 7);
            m_rtArpeH.set(m_pObjectPage.m_rtPageH.left  +m_rtArpeH.left, m_pObjectPage.m_rtPageH.top + m_rtArpeH.top - 7,
                    m_pObjectPage.m_rtPageH.left + m_rtArpeH.right, m_pObjectPage.m_rtPageH.top +  m_rtArpeH.bottom - 7);
        }

        //碎颤音
        NodeList noteTremolo = pNode.getElementsByTagName(IDS_SEC_CONT_NOTETREMOLO);
        m_nTremolo = Integer.valueOf(noteTremolo.item(0).getTextContent());
        // A nonzero tremolo count reads its rectangle the same way, shifted by the page origin
        // only.
        if (m_nTremolo != 0) {
            NodeList nodeTremRect = pNode.getElementsByTagName(IDS_SEC_CONT_NOTETREMOLO_RECT);
            FUN_NUMBE_TO_ANDROID(nodeTremRect.item(0).getTextContent(), m_rtTremoloV,
                    CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                    m_rtTremoloH,
                    CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
            m_rtTremoloV.set(m_pObjectPage.m_rtPageV.left + m_rtTremoloV.left, m_pObjectPage.m_rtPageV.top + m_rtTremoloV.top,
                    m_pObjectPage.m_rtPageV.left + m_rtTremoloV.right, m_pObjectPage.m_rtPageV.top + m_rtTremoloV.bottom);
            m_rtTremoloH.set(m_pObjectPage.m_rtPageH.left + m_rtTremoloH.left, m_pObjectPage.m_rtPageH.top + m_rtTremoloH.top,
                    m_pObjectPage.m_rtPageH.left + m_rtTremoloH.right, m_pObjectPage.m_rtPageH.top + m_rtTremoloH.bottom);
        }

        //装饰音类型
        NodeList node_NoteArti = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEARTI);
        m_eTypeArti = Articulation_Sub_Type.values()[Integer.valueOf(node_NoteArti.item(0).getTextContent())];
        if (m_eTypeArti != Articulation_Sub_Type.Arti_None) {
            NodeList nodeArtiRect = pNode.getElementsByTagName(IDS_SEC_CONT_NOTEARTI_RECT);
            FUN_NUMBE_TO_ANDROID(nodeArtiRect.item(0).getTextContent(), m_rtArtiV,
                    CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                    m_rtArtiH,
                    CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
            m_rtArtiV.set(m_pObjectPage.m_rtPageV.left + m_rtArtiV.left, m_pObjectPage.m_rtPageV.top + m_rtArtiV.top,
                    m_pObjectPage.m_rtPageV.left + m_rtArtiV.right, m_pObjectPage.m_rtPageV.top + m_rtArtiV.bottom);
            m_rtArtiH.set(m_pObjectPage.m_rtPageH.left + m_rtArtiH.left, m_pObjectPage.m_rtPageH.top + m_rtArtiH.top,
                    m_pObjectPage.m_rtPageH.left + m_rtArtiH.right, m_pObjectPage.m_rtPageH.top + m_rtArtiH.bottom);
        }

        //多连音类型
        NodeList node_NoteTupl = pNode.getElementsByTagName(IDS_SEC_CONT_NOTETUPL);
        m_eTypeTupl = Tuplet_Sub_Type.values()[Integer.valueOf(node_NoteTupl.item(0).getTextContent())];
        // For a tuplet the static counter advances; when it reaches ordinal()+2, this container
        // gets m_bFlagTupl and the counter restarts. With ordinal 1, every third tuplet container
        // is marked.
        if (m_eTypeTupl != Tuplet_Sub_Type.Tuplet_None) {
            NodeList nodetupletRect = pNode.getElementsByTagName(IDS_SEC_CONT_NOTETUPL_RECT);
            FUN_NUMBE_TO_ANDROID(nodetupletRect.item(0).getTextContent(), m_rtTuplV,
                    CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                    m_rtTuplH,
                    CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
            m_rtTuplV.set(m_pObjectPage.m_rtPageV.left + m_rtTuplV.left, m_pObjectPage.m_rtPageV.top + m_rtTuplV.top,
                    m_pObjectPage.m_rtPageV.left + m_rtTuplV.right, m_pObjectPage.m_rtPageV.top + m_rtTuplV.bottom);
            m_rtTuplH.set(m_pObjectPage.m_rtPageH.left + m_rtTuplH.left, m_pObjectPage.m_rtPageH.top + m_rtTuplH.top,
                    m_pObjectPage.m_rtPageH.left + m_rtTuplH.right, m_pObjectPage.m_rtPageH.top + m_rtTuplH.bottom);
            m_iTuplNums++;
            int iIndex = m_eTypeTupl.ordinal()+2;
            if (m_iTuplNums == iIndex) {
                m_bFlagTupl = true;
                m_iTuplNums = 0;
            }
        }

        // The container rectangle is read for every container and shifted into page coordinates
        // like the others; the note loop below compares note tops against it.
        NodeList nodeRect = pNode.getElementsByTagName(IDS_SEC_CONT_RECT);
        FUN_NUMBE_TO_ANDROID(nodeRect.item(0).getTextContent(), m_rtContainerV,
                CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                m_rtContainerH,
                CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);

        m_rtContainerV.set(m_pObjectPage.m_rtPageV.left + m_rtContainerV.left, m_pObjectPage.m_rtPageV.top + m_rtContainerV.top,
                m_pObjectPage.m_rtPageV.left + m_rtContainerV.right, m_pObjectPage.m_rtPageV.top + m_rtContainerV.bottom);
        m_rtContainerH.set(m_pObjectPage.m_rtPageH.left + m_rtContainerH.left, m_pObjectPage.m_rtPageH.top + m_rtContainerH.top,
                m_pObjectPage.m_rtPageH.left + m_rtContainerH.right, m_pObjectPage.m_rtPageH.top + m_rtContainerH.bottom);

        //时值下划线的条数
        m_iUnderlineCn = fnGetUnderlineCn();
// 时值
        CMyObject.NoteType ntNoteTypeTup = m_ntNoteType;        //多连音折算后的音符类型
        // Tuplet notes are timed through GetNoteValue of the written index with integer division:
        // halved for Tuplet_3, divided by 4 for Tuplet_5 to Tuplet_7 and by 8 for Tuplet_9 to
        // Tuplet_15. Other tuplet kinds keep the written type.
        if (m_eTypeTupl != Tuplet_Sub_Type.Tuplet_None) {
            if (m_eTypeTupl == Tuplet_Sub_Type.Tuplet_3) {
                ntNoteTypeTup = CMyObject.NoteType.GetNoteValue(ntNoteTypeTup.index / 2);
            } else if (m_eTypeTupl.ordinal() >= Tuplet_Sub_Type.Tuplet_5.ordinal()
                    && m_eTypeTupl.ordinal() <= Tuplet_Sub_Type.Tuplet_7.ordinal()) {
                ntNoteTypeTup = CMyObject.NoteType.GetNoteValue(ntNoteTypeTup.index / 4);
            } else if (m_eTypeTupl.ordinal() >= Tuplet_Sub_Type.Tuplet_9.ordinal()
                    && m_eTypeTupl.ordinal() <= Tuplet_Sub_Type.Tuplet_15.ordinal()) {
                ntNoteTypeTup = CMyObject.NoteType.GetNoteValue(ntNoteTypeTup.index / 8);
            }
        }
        m_dTimePerBeat = (double) m_pObjectMeasure.m_fTimeTotal / m_pObjectMeasure.m_iValueTempoU; // 每拍时值
        m_fTimeTotal = (float) (m_dTimePerBeat * ((double) m_pObjectMeasure.m_iValueTempoD / m_ntNoteType.GetNoteIndex()));
        if (m_ntDotsType == NoteDotsType.Note_Dot_1) m_fTimeTotal += (m_fTimeTotal / 2f);
        if (m_ntDotsType == NoteDotsType.Note_Dot_2)
            m_fTimeTotal = m_fTimeTotal + m_fTimeTotal / 2f + m_fTimeTotal / 4f;
        // For tuplets the dotted value above is replaced: the duration is recomputed from the
        // converted type and divided by ordinal()+2. A converted share of 0.5 under ordinal 1
        // gives about 0.1667.
        if (m_eTypeTupl != Tuplet_Sub_Type.Tuplet_None) {
            m_fTimeTotal = (float) (m_dTimePerBeat * ((double) m_pObjectMeasure.m_iValueTempoD / ntNoteTypeTup.GetNoteIndex()));
            m_fTimeTotal /= (m_eTypeTupl.ordinal() + 2);
        }

        // 该容器时间从小节的开始时间定义，（如果小节在最前面），或者从前一个音符开始
        // 所以需要先得到前一个容器

        CMyObjectContainer pTmpObjectContainer = (CMyObjectContainer) (FunGetLast());
        if (pTmpObjectContainer != null) {
            m_fTimeStr = pTmpObjectContainer.m_fTimeEnd;
            m_fTimeEnd = m_fTimeStr + m_fTimeTotal;
        } else {
            m_fTimeStr = m_pObjectMeasure.m_fTimeStr;
            m_fTimeEnd = m_fTimeStr + m_fTimeTotal;
        }

// 获取所有的音符
        CMyObjectNote pObjectNote;
        NodeList node_Note = pNode.getElementsByTagName(IDS_SEC_NOTE);
        // Kept apart from m_iCounts, which grows by one per note and is not reset by this method.
        m_iNoteCounts = node_Note.getLength();
        for (int jj = 0; jj < node_Note.getLength(); jj++) {
            Element xml_Note = (Element) node_Note.item(jj);
            pObjectNote = new CMyObjectNote();
            pObjectNote.FunInitNoteNumbe(xml_Note, this, jj);
            pObjectNote.m_ntDotsType = m_ntDotsType;

            m_pObjectNote[jj] = pObjectNote;
            m_iCounts++;
            m_bFlagIsGray = pObjectNote.m_bFlagIsGray;
            // A note whose number lies below the container top becomes the underline reference and
            // is flagged m_bNoteBot, and if several qualify the last one wins. A rest note not
            // below it uses its number box with one extra pixel at the bottom.
            if (pObjectNote.m_rtNoteNumV.top > m_rtContainerV.top) { //一般音符，音符比码杆高，音符时值线突出要显示，并且该音符赋值
                m_rtNoteStdV.set(pObjectNote.m_rtNoteNumV);
                pObjectNote.m_bNoteBot = true;
                m_iBotV = pObjectNote.m_rtNoteV.bottom;     //底部音符
            } else if (m_bFlagIsRest) {   //有码杆的休止符
                m_rtNoteStdV.set(pObjectNote.m_rtNoteNumV.left, pObjectNote.m_rtNoteNumV.top, pObjectNote.m_rtNoteNumV.right, pObjectNote.m_rtNoteNumV.bottom + 1);
            }
            // The first note seeds the top from m_rtNoteV; later notes are compared by
            // m_rtNoteNumV.top, and the note with the smallest top becomes m_pObjectTop.
            if (m_iTopV == 0) {
                m_pObjectTop = pObjectNote;
                m_iTopV = pObjectNote.m_rtNoteV.top;
            } else if (m_iTopV > pObjectNote.m_rtNoteNumV.top) {
                m_pObjectTop = pObjectNote;
                m_iTopV = pObjectNote.m_rtNoteNumV.top;
            }

            if (pObjectNote.m_rtNoteNumH.top > m_rtContainerH.top) { //一般音符，音符比码杆高，音符时值线突出要显示，并且该音符赋值
                m_rtNoteStdH.set(pObjectNote.m_rtNoteNumH);
                pObjectNote.m_bNoteBot = true;
            } else if (m_bFlagIsRest) {   //有码杆的休止符
                m_rtNoteStdH.set(pObjectNote.m_rtNoteNumH.left, pObjectNote.m_rtNoteNumH.top, pObjectNote.m_rtNoteNumH.right, pObjectNote.m_rtNoteNumH.bottom + 1);
            }
            // The H pass repeats this on the H rectangles and also assigns m_pObjectTop, so when
            // the two layouts disagree, m_pObjectTop follows the H comparison.
            if (m_iTopH == 0) {
                m_pObjectTop = pObjectNote;
                m_iTopH = pObjectNote.m_rtNoteNumH.top;
            } else if (m_iTopH > pObjectNote.m_rtNoteNumH.top) {
                m_pObjectTop = pObjectNote;
                m_iTopH = pObjectNote.m_rtNoteNumH.top;
            }
        }

        // 设置符杆的画笔位置
        m_pPaintTail.setTypeface(SplashActivity.g_pFontFace);
        FunGetPaintType(m_pPaintTail, ConfigTargetScoreType.Conf_Note_Staff);

        //设置琶音 的画笔位置
        m_pPatinArpe.setTypeface(SplashActivity.g_pFontFace);
        FunGetPaintType(m_pPatinArpe, ConfigTargetScoreType.Conf_Note_Staff);

        //设置装饰音的画笔位置
        m_pPatinArti.setTypeface(SplashActivity.g_pFontFace);
        // The articulation paint takes the Conf_Delay style; the numbered draw methods set its
        // size before each use.
        FunGetPaintType(m_pPatinArti, ConfigTargetScoreType.Conf_Delay);   //风格与延音一致

        return (m_iWidContainerV);
    }

    /**
     * 功  能: 画数字曲谱的容器
     *
     * @param canvas 画布对象
     */
    public void FunDrawContainerNumbe(Canvas canvas) {
        Rect rtNoteStd;
        Rect rtArpe;
        Rect rtTupl;
        Rect rtTremolo;

        // Portrait selects the V rectangles and text size 30 for the arpeggio paint; landscape
        // selects the H ones and 36.
        if (!MainActivity.g_bLandScope) {
            rtNoteStd = m_rtNoteStdV;
            rtArpe = m_rtArpeV;
            rtTupl = m_rtTuplV;
            rtTremolo = m_rtTremoloV;
            m_pPatinArpe.setTextSize(30);
        } else {
            rtNoteStd = m_rtNoteStdH;
            rtArpe = m_rtArpeH;
            rtTupl = m_rtTuplH;
            rtTremolo = m_rtTremoloH;
            m_pPatinArpe.setTextSize(36);
        }

        // Notes are drawn first, then the underlines, arpeggio, tremolo and articulation; the
        // tuplet bracket is drawn only on the container that closed its group.
        for (int iIndex = 0; iIndex < m_iCounts; iIndex++) {
            m_pObjectNote[iIndex].FunDrawNoteNumbe(canvas);
        }

        FunDrawUnderline(canvas, rtNoteStd);   //画下划线

        if (m_eTypeArpe != ArpeggioSubType.ArpeggioNone) {     //当是琶音的时候
            FunDrawContainerNumbeArpe(canvas, rtArpe);
        }

        if (m_nTremolo != 0) {     //碎颤音
            FunDrawContainerNumbeTrem(canvas, rtTremolo);
        }

        if (m_eTypeArti != CMyObject.Articulation_Sub_Type.Arti_None) {    //装饰音效果
            FunDrawContainerNumbeArti(canvas);
        }

        if (m_eTypeTupl != Tuplet_Sub_Type.Tuplet_None && m_bFlagTupl) {       //多连音效果
            FunDrawContainerNumbeTupl(canvas, rtTupl);
        }


    }

    /**
     * 功  能: 画下划线（表示数字谱的音符时值）
     *
     * @param canvas 画布对象
     */
    void FunDrawUnderline(Canvas canvas, Rect rtUnderline) {
        Paint paint = new Paint();
        int iHeight; //线间距
        if (!MainActivity.g_bLandScope) {
            paint.setStrokeWidth(1);
            iHeight = 3;
        } else {
            paint.setStrokeWidth(2);
            iHeight = 5;
        }
        paint.setStyle(Paint.Style.STROKE);

        int iWidth = rtUnderline.width();   //下划线的长

        // FunGetNext() supplies the following container. Its reference rect sets how far joined
        // underlines reach, and in shorten mode its line count decides which lines join.
        CMyObjectContainer pTmpContainer = (CMyObjectContainer) FunGetNext();
        int iUnderlineCn = 0;           //与后一个音符相连的下划线条数
        if (m_bNumbeShorten && pTmpContainer != null) {
            iUnderlineCn = pTmpContainer.m_iUnderlineCn;
        }
        // Without a gap, the line runs from this note's left edge to the next note's reference
        // left edge plus 2 px, so consecutive underlines meet.
        if (pTmpContainer != null && m_bNumbeGap == false) {     //没有空格的时候，下划线延伸到后一个音符
            if (!MainActivity.g_bLandScope) {
                iWidth = pTmpContainer.m_rtNoteStdV.left - rtUnderline.left;
            } else {
                iWidth = pTmpContainer.m_rtNoteStdH.left - rtUnderline.left;
            }
            iWidth += 2;
        }

        int iUndelineNum = fnGetUnderlineCn();  // 下划线条数
        for (int ii = 0; ii < iUndelineNum; ii++) {
            int iShorten = 0;
            if (m_bNumbeGap == true || (m_bNumbeShorten && ii > iUnderlineCn - 1)) iShorten = 1;
            else iShorten = 0;
            // Line ii sits (ii+1)*iHeight below the reference bottom, e.g. bottom+3 and bottom+6
            // in portrait.
            int iPosLine = rtUnderline.bottom + iHeight + iHeight * ii;
            // A rest takes the reference bottom of the next container when that one is not a rest,
            // else of the previous container, so its underlines line up with its neighbours'.
            if (m_bFlagIsRest) { //休止符画下划线的处理
                if (pTmpContainer != null && !pTmpContainer.m_bFlagIsRest) {
                    Rect rtTemp;
                    if (!MainActivity.g_bLandScope) {
                        rtTemp = pTmpContainer.m_rtNoteStdV;
                    } else {
                        rtTemp = pTmpContainer.m_rtNoteStdH;
                    }
                    iPosLine = rtTemp.bottom + iHeight + iHeight * ii;       //当休止符后面有数字谱的时候
                } else {
                    CMyObjectContainer pLastContainer = (CMyObjectContainer) FunGetLast();
                    if (pLastContainer != null) {
                        Rect rtTemp;
                        if (!MainActivity.g_bLandScope) {
                            rtTemp = pLastContainer.m_rtNoteStdV;
                        } else {
                            rtTemp = pLastContainer.m_rtNoteStdH;
                        }
                        iPosLine = rtTemp.bottom + iHeight + iHeight * ii;       //为了和前面音符画的下划线在一条线上
                    }
                }
            }
            int iLineWidth = iShorten != 0 ? rtUnderline.width() : iWidth;
            canvas.drawLine(rtUnderline.left, iPosLine, rtUnderline.left + iLineWidth, iPosLine, paint);
        }
    }

    /**
     * 功  能: 画琶音
     *
     * @param canvas 画布对象
     */
    void FunDrawContainerNumbeArpe(Canvas canvas, Rect rtArpe) {
        // Draws the arpeggio as a column of repeated glyphs down the box. The glyph bounds'
        // top+bottom shifts the baseline by about half the glyph so the column starts centred on
        // the box top.
        Rect rtTmpTextRect = new Rect();
        String strNote = "";
        strNote = IDS_FONT_ARPE;
        m_pPatinArpe.getTextBounds(strNote, 0, strNote.length(), rtTmpTextRect);
        int iAddFactorV = rtTmpTextRect.top + rtTmpTextRect.bottom;
        int iDrawY = 0;     //画琶音点的位置

        int iPosY;
        int iPointNum = 1;   //向上的琶音只在第一个位置画箭头

        for (int ii = 0; true; ii++) {
            iPosY = rtArpe.top - iAddFactorV / 2;   //针对文字设置的偏移一半（大约）

            // Each step moves down by the glyph height minus 5 px, so segments overlap. The loop
            // ends only once the offset passes the box height, which needs a glyph taller than 5
            // px. With a 60 px box and a 20 px glyph, glyphs land at offsets 15, 30, 45 and 60,
            // and 75 stops the loop.
            iDrawY += (rtTmpTextRect.height() - 5);

            if (iDrawY > rtArpe.height()) break;

            int iAddTmpY = 0;     //画琶音点的位置

            if (m_eTypeArpe == CMyObject.ArpeggioSubType.ArpeggioUp && iPointNum == 1) { //向上的琶音，需要参见点的位置
                strNote = "\uE181";
                iAddTmpY = iDrawY;
                canvas.drawText(strNote, rtArpe.left, iPosY + iAddTmpY, m_pPatinArpe);
                iPointNum = 0;
                continue;
            } else {
                strNote = IDS_FONT_ARPE;
                iAddTmpY = iDrawY;
            }

            canvas.drawText(strNote, rtArpe.left, iPosY + iAddTmpY, m_pPatinArpe);

        }
        if (m_eTypeArpe == CMyObject.ArpeggioSubType.ArpeggioDown) {
            strNote = "\uE180";
            int iAddTmpY = iDrawY;
            iPosY = rtArpe.top - iAddFactorV / 2;   //针对文字设置的偏移一半（大约）
            canvas.drawText(strNote, rtArpe.left, iPosY + iAddTmpY, m_pPatinArpe);
        }
    }

    /**
     * 功  能: 画碎颤音
     *         1：单颤音，2：双颤音， 3：三颤音，4：四颤音
     *
     * @param canvas 画布对象
     */
    void FunDrawContainerNumbeTrem(Canvas canvas, Rect rtTremolo) {
        Rect rect = new Rect();
        Rect rtMeasure, rtContainer;
        int iStep = 0;

        // The orientation chooses the container rect, a 6 or 8 px horizontal step and text size 24
        // or 36 for the shared articulation paint.
        if (!MainActivity.g_bLandScope) {
            rtMeasure = m_pObjectMeasure.m_rtMeasureV;
            rtContainer = m_rtContainerV;
            iStep = 6;
            m_pPatinArti.setTextSize(24);
        } else {
            rtMeasure = m_pObjectMeasure.m_rtMeasureH;
            rtContainer = m_rtContainerH;
            iStep = 8;
            m_pPatinArti.setTextSize(36);
        }

        String strTemp = "\uE171";

        // FunGetTextBaselinePos fills rect for the glyph within rtTremolo; the glyph is drawn with
        // its baseline at rect.bottom and shifted right by the step.
        FunGetTextBaselinePos(rtTremolo, strTemp, m_pPatinArti, 0, rect);
        canvas.drawText(strTemp, rect.left + iStep, rect.bottom, m_pPatinArti);

        if (m_nTremolo == 2) {  //双颤音，沿容器宽度画波形
            int iPosY = rtTremolo.bottom - rtTremolo.height() / 2;     //位置高度位置
            int iWidth = rect.width() + rect.left + iStep; //颤音起点
            while (iWidth <= rtContainer.right) {
                m_pPatinArti.setTextSize(18);
                canvas.drawText("\uE185", iWidth, iPosY, m_pPatinArti);
                FunGetTextBaselinePos(rtTremolo, "\uE185", m_pPatinArti, 0, rect);

                iWidth += rect.width()-2;             //这里调整合适的颤音坐标
            }
        }
    }

    /**
     * 功  能: 画装饰音效果
     *
     * @param canvas 画布对象
     */
    void FunDrawContainerNumbeArti(Canvas canvas) {
        // Draws at most one mark, chosen by m_eTypeArti. Most are placed at left + width/2 -
        // width/5 of the measured glyph, about 0.3 of its width (6 px for a 20 px glyph). The two
        // mordents go 2 px further right, and the staccato marks sit at the box's left edge.
        Rect rect = new Rect();

        String strTu;
        Rect rtArti;
        if (!MainActivity.g_bLandScope) {
            rtArti = m_rtArtiV;
            m_pPatinArti.setTextSize(22);
        } else {
            rtArti = m_rtArtiH;
            m_pPatinArti.setTextSize(42);
        }
        if (m_eTypeArti == CMyObject.Articulation_Sub_Type.Arti_Turn) {   // 回音
            strTu = "\uE16F";
            FunGetTextBaselinePos(rtArti, strTu, m_pPatinArti, 0, rect);
            canvas.drawText(strTu, rtArti.left + rect.width() / 2 - rect.width() / 5, rect.bottom, m_pPatinArti);
        }
        if (m_eTypeArti == CMyObject.Articulation_Sub_Type.Arti_Inverted_Tura) {  // 倒回音
            strTu = "\uE170";
            FunGetTextBaselinePos(rtArti, strTu, m_pPatinArti, 0, rect);
            canvas.drawText(strTu, rtArti.left + rect.width() / 2 - rect.width() / 5, rect.bottom, m_pPatinArti);
        }

        if (m_eTypeArti == CMyObject.Articulation_Sub_Type.Arti_Modent) {  // 上波音
            strTu = "\uE183";
            FunGetTextBaselinePos(rtArti, strTu, m_pPatinArti, 0, rect);
            canvas.drawText(strTu, rtArti.left + rect.width() / 2 - rect.width() / 5 + 2, rect.bottom, m_pPatinArti);
        }

        if (m_eTypeArti == CMyObject.Articulation_Sub_Type.Arti_Lower_Modent) {   // 下波音
            strTu = "\uE184";
            // The lower mordent always uses size 24, replacing the portrait or landscape size set
            // above.
            m_pPatinArti.setTextSize(24);
            FunGetTextBaselinePos(rtArti, strTu, m_pPatinArti, 0, rect);
            canvas.drawText(strTu, rtArti.left + rect.width() / 2 - rect.width() / 5 + 2, rect.bottom, m_pPatinArti);
        }

        if (m_eTypeArti == CMyObject.Articulation_Sub_Type.Arti_Delay) {   // 延音
            strTu = "\uE158";
            FunGetTextBaselinePos(rtArti, strTu, m_pPatinArti, 0, rect);
            canvas.drawText(strTu, rtArti.left + rect.width() / 2 - rect.width() / 5, rect.bottom, m_pPatinArti);
        }

        if (m_eTypeArti == CMyObject.Articulation_Sub_Type.Arti_Staccato) {   // 断音记号,*记号
            strTu = "\uE1DB";
            FunGetTextBaselinePos(rtArti, strTu, m_pPatinArti, 0, rect);
            canvas.drawText(strTu, rtArti.left, rect.bottom, m_pPatinArti);
        }

        if (m_eTypeArti == CMyObject.Articulation_Sub_Type.Arti_Staccato_E) {   // 断音记号,*记号
            strTu = "\uE1DC";
            FunGetTextBaselinePos(rtArti, strTu, m_pPatinArti, 0, rect);
            canvas.drawText(strTu, rtArti.left, rect.bottom, m_pPatinArti);
        }
    }

    /**
     * 功  能: 画多连音标记
     *
     * @param canvas 画布对象
     */
    void FunDrawContainerNumbeTupl(Canvas canvas, Rect rtSanlian) {
        // The rtSanlian argument is replaced by the stored tuplet rect, the same object, so
        // setting its right edge to the first note's right changes m_rtTuplV or m_rtTuplH itself.
        // At least one note must exist.
        Paint pTriplePaint = new Paint();   // 多连音画笔
        Paint pNoteTextPaint = new Paint();     // 音符的标志画笔

        pTriplePaint.setAntiAlias(true);
        pTriplePaint.setDither(true);
        pTriplePaint.setStrokeWidth(2);
        pTriplePaint.setColor(Color.BLACK);
        pTriplePaint.setStyle(Paint.Style.STROKE);

        if (!MainActivity.g_bLandScope) {
            rtSanlian = m_rtTuplV;
            rtSanlian.right = m_pObjectNote[0].m_rtNoteNumV.right;
            pNoteTextPaint.setTextSize(16);
        } else {
            rtSanlian = m_rtTuplH;
            rtSanlian.right = m_pObjectNote[0].m_rtNoteNumH.right;
            pNoteTextPaint.setTextSize(24);
        }

        // The printed number is ordinal()+2, centred horizontally with its baseline 6 px above the
        // box bottom.
        int iIndex = m_eTypeTupl.ordinal() + 2;
        Rect rt = new Rect();
        String strNote = String.format("%d", iIndex);

        pNoteTextPaint.getTextBounds(strNote, 0, strNote.length(), rt);
        canvas.drawText(strNote, rtSanlian.left + (rtSanlian.width() - rt.width()) / 2, rtSanlian.bottom - 6, pNoteTextPaint);

        RectF rcFTupl = new RectF();

        // Two quarter arcs of 20 px ovals, centred 10 px in from each bottom corner, bend from the
        // corner up to the bracket line at bottom-10. Android measures angles clockwise from 3
        // o'clock, so 180 to 270 and -90 to 0 give the left and right hooks.
        rcFTupl.set(rtSanlian.left, rtSanlian.bottom - 10, rtSanlian.left + 20, rtSanlian.bottom + 10);
        canvas.drawArc(rcFTupl, 180, 90, false, pTriplePaint);
        rcFTupl.set(rtSanlian.right - 20, rtSanlian.bottom - 10, rtSanlian.right, rtSanlian.bottom + 10);
        canvas.drawArc(rcFTupl, -90, 90, false, pTriplePaint);
        // The straight parts run inward from the arcs and stop width/2 minus the number width from
        // each side. A 60 px box with an 8 px number gives segments up to left+22 and from
        // right-22, leaving the middle for the number.
        canvas.drawLine(rtSanlian.left + 10, rtSanlian.bottom - 10,
                rtSanlian.left + (rtSanlian.width() / 2 - rt.width()), rtSanlian.bottom - 10, pTriplePaint);
        canvas.drawLine(rtSanlian.right - 10, rtSanlian.bottom - 10,
                rtSanlian.right - (rtSanlian.width() / 2 - rt.width()), rtSanlian.bottom - 10, pTriplePaint);

    }
    //画container
    public void FunDrawContainerScore(Canvas canvas) {
        // Notes are always drawn, but a rest stops here, so it gets no stem, arpeggio or delay
        // mark.
        for (int iIndex = 0; iIndex < m_iCounts; iIndex++) {
            m_pObjectNote[iIndex].FunDrawNoteScore(canvas);
        }

        if (m_bFlagIsRest) {
            return;
        }
        FunDrawContainerStem(canvas);

        FunDrawContainerArpe(canvas);

        FunDrawContainerArti(canvas);
    }


    /**
     * 功  能: 画符杆
     */
    void FunDrawContainerStem(Canvas canvas) {
        Point ptStemStr;
        Point ptStemEnd;
        // Landscape uses the H stem points and portrait the V ones; both must already hold the
        // stem's start and end.
        if (MainActivity.g_bLandScope) {
            ptStemStr = m_ptStemStrH;
            ptStemEnd = m_ptStemEndH;
        } else {
            ptStemStr = m_ptStemStrV;
            ptStemEnd = m_ptStemEndV;
        }

        Paint pm = new Paint();
        pm.setStrokeWidth(2.0f);
        if (!m_pObjectNote[0].m_bFlagIsGray) {
            pm.setColor(Color.BLACK);
        } else {
            pm.setColor(Color.BLACK);
        }

        // Beamed stems are drawn 1 px left when up and 1 px right when down, with no flag;
        // unbeamed stems are drawn in gray 0xFF808080 when the container is gray.
        if (m_bFlagIsStem == true) {//符杆
            if (m_bFlagIsBeam) {
                if (m_bFlagIsStUp) {  //符杆向上
                    canvas.drawLine(ptStemStr.x - 1, ptStemStr.y - 1, ptStemEnd.x - 1, ptStemEnd.y, pm);
                } else {  //符杆向下
                    canvas.drawLine(ptStemStr.x + 1, ptStemStr.y + 1, ptStemEnd.x + 1, ptStemEnd.y, pm);
                }
            } else {
                if (m_bFlagIsGray)
                    pm.setColor(0xFF808080);
                else
                    pm.setColor(Color.BLACK);
                // 画杆
                if (m_bFlagIsStUp) {  //符杆向上
                    canvas.drawLine(ptStemStr.x - 1, ptStemStr.y, ptStemEnd.x - 1, ptStemEnd.y, pm);
                } else {  //符杆向下
                    canvas.drawLine(ptStemStr.x, ptStemStr.y + 1, ptStemEnd.x, ptStemEnd.y, pm);
                }

                // Unbeamed eighths and shorter get a flag glyph at the stem end. The glyph is
                // chosen by stem direction and type and drawn with m_pPaintTail, coloured like the
                // stem.
                if (m_ntNoteType == CMyObject.NoteType.Note_Eight || m_ntNoteType == CMyObject.NoteType.Note_Sixteen
                        || m_ntNoteType == CMyObject.NoteType.Note_32 || m_ntNoteType == CMyObject.NoteType.Note_64) { //八分及更短的音符
                    //画小尾巴
                    Point pos = new Point();
                    String strNote = new String();
                    if (m_bFlagIsStUp) {
                        pos.set(ptStemEnd.x, ptStemEnd.y);
                        if (m_ntNoteType == NoteType.Note_Eight) strNote = "\uE190";
                        if (m_ntNoteType == NoteType.Note_Sixteen) strNote = "\uE191";
                        if (m_ntNoteType == NoteType.Note_32) strNote = "\uE192";
                    }//符杆向上
                    else {
                        pos.set(ptStemEnd.x, ptStemEnd.y);
                        if (m_ntNoteType == NoteType.Note_Eight) strNote = "\uE194";
                        if (m_ntNoteType == NoteType.Note_Sixteen) strNote = "\uE197";
                        if (m_ntNoteType == NoteType.Note_32) strNote = "\uE198";
                    }

                    if(m_bFlagIsGray) m_pPaintTail.setColor(0xFF808080);
                    else m_pPaintTail.setColor(Color.BLACK);
                    canvas.drawText(strNote, pos.x, pos.y, m_pPaintTail);
                }
            }
        }
    }

    /**
     * 功  能: 画琶音
     */
    void FunDrawContainerArpe(Canvas canvas) {

        // Staff arpeggio: one glyph with its baseline on the box bottom, then one more every 16 px
        // upward while the offset stays within the box height. A 40 px box gets glyphs at bottom,
        // bottom-16 and bottom-32.
        if (m_eTypeArpe != CMyObject.ArpeggioSubType.ArpeggioNone) {     //当是琶音的时候
            Rect rtArpe;
            if (MainActivity.g_bLandScope) {
                rtArpe = m_rtArpeH;
            } else {
                rtArpe = m_rtArpeV;
            }
            String strNote = "";
            strNote = IDS_FONT_ARPE;
            canvas.drawText(strNote, rtArpe.left, rtArpe.bottom, m_pPatinArpe);
            for (int i = 16; i <= rtArpe.height(); i += 16) {
                Rect rect = new Rect();
                rect.set(rtArpe);
                rect.bottom-=i;
                canvas.drawText(strNote, rect.left, rect.bottom, m_pPatinArpe);
            }
        }
    }

    /**
     * 功  能: 画延音
     */
    void FunDrawContainerArti(Canvas canvas) {
        // In staff mode only Arti_Delay is drawn, at the box's bottom-left, using the arpeggio
        // paint m_pPatinArpe rather than m_pPatinArti.
        if (m_eTypeArti == Articulation_Sub_Type.Arti_Delay) {     //延音
            Rect rt;
            if (MainActivity.g_bLandScope) {
                rt = m_rtArtiH;
            } else {
                rt = m_rtArtiV;
            }
            m_cFontIDArpi = "\uE158";
            canvas.drawText(m_cFontIDArpi, rt.left, rt.bottom, m_pPatinArpe);
        }
    }
}
