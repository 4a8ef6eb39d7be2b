package com.bradeno.www.piano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CMyObjectScore extends CMyObject {
    /**
     * Page canvas sizes for portrait (V) and landscape (H). FunInitFile and FunInitTies pass them
     * to FUN_NUMBE_TO_ANDROID with every rectangle read from the file, so they must hold the
     * target sizes before a file is loaded. Being static, they are shared by every instance.
     */
    public static int m_iPageCanvasWidV  ;       // 画布竖屏显示时的宽
    public static int m_iPageCanvasHeiV  ;       // 画布竖屏显示时的高
    public static int m_iPageCanvasWidH  ;       // 画布横屏显示时的宽
    public static int m_iPageCanvasHeiH  ;       // 画布横屏显示时的高

    /**
     * Head of the page list. The first page read becomes the head, and later pages are attached to
     * it through FunObjectAdd.
     */
    public CMyObjectPage m_pObjectPage = null;

    /**
     * Head of the measure list. FunInitData, FunInitJump, FunInitTies and FunGetMeasureSel all
     * start their walks here, and FunExitFile sets it to null.
     */
    public CMyObjectMeasure g_pObjectMeasure = null;
    /**
     * Measure the user tapped, found by FunGetMeasureSel; FunDrawScore outlines it in blue while
     * it is non-null.
     */
    public CMyObjectMeasure m_pObjectSelect = null;
    /**
     * Playback model rebuilt by every FunInitData call; it links back to this score and owns the
     * event buffer that FunInitMidi fills.
     */
    public CScoreSong m_pScoreSong = null;
    /**
     * Version text from the last loaded file; static, so it is shared by all instances.
     */
    static String m_cVersion = "";

    public String m_cTitleMain = "";    
    public String m_cTitleSub1 = "";
    public String m_cScrAuthor = "";
    public String m_cSComposer = "";
    /**
     * Number of page elements in the file; it sizes the canvas and bounds the page-building loop.
     */
    public int m_iCountPage = 0;

    /**
     * Whole-canvas rectangles, passed with the page count to FunRecalculateCanvas when a file is
     * loaded.
     */
    public Rect m_rtCanvasV = new Rect();     // 画布竖屏显示时的矩形
    public Rect m_rtCanvasH = new Rect();      // 画布横屏显示时的矩形

    /**
     * Next free slot in the song event buffer; reset by FunInitData and advanced once per copied
     * event in FunInitMidi.
     */
    private int m_iData = 0;
    /**
     * Start time of the measure FunInitMidi is emitting, kept as the running sum of m_fTimeTotal
     * over the measures already emitted; a measure played twice because of a repeat is counted
     * twice.
     */
    private float m_dTime = 0;

    /**
     * Cursor bar for the note being played, set by FunSetCursor for both orientations and drawn by
     * FunDrawCursors.
     */
    public Rect m_rtCursorV = new Rect(); // 光标的竖屏位置
    public Rect m_rtCursorH = new Rect(); // 光标的横屏位置

    public Rect m_rtTitleMainV = new Rect();
    public Rect m_rtTitleSub1V = new Rect();
    public Rect m_rtScrAuthorV = new Rect();
    public Rect m_rtSComposerV = new Rect();

    public Rect m_rtTitleMainH = new Rect();
    public Rect m_rtTitleSub1H = new Rect();
    public Rect m_rtScrAuthorH = new Rect();
    public Rect m_rtSComposerH = new Rect();

    public Rect m_rtTimeSV = new Rect();
    public Rect m_rtTempoV = new Rect();
    public Rect m_rtKeySiV = new Rect();

    public Rect m_rtTimeSH = new Rect();
    public Rect m_rtTempoH = new Rect();
    public Rect m_rtKeySiH = new Rect();

    /**
     * Key-signature and tempo text read from the file, stored as plain strings.
     */
    public String m_sKeySi = new String();
    public String m_sTemop = new String();

    /**
     * Paint used only for the jump index label; FunDrawOrgJump sets its text size before each
     * draw.
     */
    private Paint m_ptLeftPiano = new Paint();
    /**
     * Stroke for ties and jump brackets: FunInitTies sets it up at the end as a black, 2-pixel,
     * antialiased stroke, and all tie and bracket drawing uses it.
     */
    private Paint m_ptTies = new Paint();
    /**
     * Cursor fill: FunInitFile makes it red, and FunDrawCursors lowers its alpha to 100 of 255
     * before each draw.
     */
    private Paint m_ptCursor = new Paint();

    /**
     * Note the cursor currently marks; written by FunSetCursor and read by FunGetCursor, which
     * returns -1 while it is null.
     */
    public CMyObjectNote m_pObjectNotePlay=null;

    // 连音线
    private class SINFOTIE
    {
        /**
         * Tie record. FunInitTies first sets these four references to null and fills them only
         * when a measure or container with the matching index is found, so an unmatched end stays
         * null.
         */
        CMyObjectMeasure    m_pMeasureStr = new CMyObjectMeasure();
        CMyObjectMeasure    m_pMeasureEnd = new CMyObjectMeasure();
        CMyObjectContainer  m_pContainerStr = new CMyObjectContainer();
        CMyObjectContainer  m_pContainerEnd = new CMyObjectContainer();
        /**
         * True when the tie belongs to the treble containers, false for the bass containers.
         */
        boolean             m_bIsHigh;
        /**
         * Shape chosen by FunInitTies: 0 or 1 when the two ends lie on different lines, 2 or 3 on
         * the same line, with 1 and 3 kept for chords whose note values match. The value stays -1
         * when an end could not be resolved.
         */
        int                 m_iTieType = -1;
        /**
         * Tie bounds from the file, already shifted by the start page's origin;
         * FunDrawNumbeOrgTies draws from them.
         */
        Rect m_rtRectV = new Rect();   // 窗口显示矩形
        Rect m_rtRectH = new Rect();   // 窗口显示矩形
    }

    private class JUMPINFO
    {
        /**
         * Label index drawn beside the bracket; one record per jump part, spanning from
         * m_pMeasureStr to m_pMeasureEnd.
         */
        int                 m_iJumpIndex = 0;
        CMyObjectMeasure    m_pMeasureStr = new CMyObjectMeasure();
        CMyObjectMeasure    m_pMeasureEnd = new CMyObjectMeasure();
        /**
         * Bracket bounds, copied from the start measure's first m_rtReiRect entries.
         */
        Rect m_rtJumpV = new Rect(); // 矩形
        Rect m_rtJumpH = new Rect(); // 矩形
    }

    /**
     * Fixed pool of at most 512 tie records. m_iInfoTies is the count read from the file and
     * bounds the drawing loops.
     */
    private SINFOTIE[] m_pInfoTie = new SINFOTIE[512];
    private int m_iInfoTies = 0;

    /**
     * Fixed pool of at most 16 jump records. m_iInfoJump is the count read from the file and
     * bounds FunDrawOrgJump.
     */
    private JUMPINFO[] m_pInfoJump = new JUMPINFO[16];
    private int m_iInfoJump=0;

    /**
     * Loads a score file and rebuilds everything derived from it. Returns false on
     * parser-configuration, I/O or XML syntax errors. Other failures throw out of this method, for
     * example a missing element that makes item(0) return null, or text that Integer.valueOf
     * rejects. Prior state is cleared first, so a failed load leaves no earlier score behind.
     */
    public boolean FunInitFile(String sFileIn,Context pContext) {
        // Runs first so that old pages, measures and playback are cleared even if the new file
        // then fails.
        FunExitFile();
        // With an empty path nothing is loaded, and the method still returns true.
        if( sFileIn != "") {
            InputStream is = null;
            try {   // 尝试打开并加载文件
                is = new FileInputStream(sFileIn);
                // Each single-valued field below is read as the text of the first element with
                // that tag anywhere under the root.
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document document = builder.parse(is);
                Element root = document.getDocumentElement();
                NodeList pNodeList = null;
                Element pNode = null;
                int i = 0;
                pNodeList = root.getElementsByTagName(IDS_SCORE_VERSION);
                pNode = (Element) pNodeList.item(0);
                String sNodeValue = pNode.getTextContent();
                m_cVersion = sNodeValue;

                pNodeList = root.getElementsByTagName(IDS_SEC_PAGE);// 有几页

                // The page count sizes the whole canvas through FunRecalculateCanvas; the same
                // count later drives the page-building loop.
                m_iCountPage = pNodeList.getLength();
                FunRecalculateCanvas(m_rtCanvasV, m_rtCanvasH, m_iCountPage);

                pNodeList = root.getElementsByTagName(IDS_SCORE_TITLEMAIN); //主标题
                pNode = (Element) pNodeList.item(0);
                m_cTitleMain = pNode.getTextContent();

                pNodeList = root.getElementsByTagName(IDS_SCORE_TITLESUB1); //标题
                pNode = (Element) pNodeList.item(0);
                m_cTitleSub1 = pNode.getTextContent();

                pNodeList = root.getElementsByTagName(IDS_SCORE_SRCAUTHOR); //歌词
                pNode = (Element) pNodeList.item(0);
                m_cScrAuthor = pNode.getTextContent();

                pNodeList = root.getElementsByTagName(IDS_SCORE_SCOMPOSER); //作曲
                pNode = (Element) pNodeList.item(0);
                m_cSComposer = pNode.getTextContent();

                pNodeList = root.getElementsByTagName(IDS_SCORE_TITLEMAINR);
                pNode = (Element) pNodeList.item(0);
                // Each layout rectangle arrives as text and is converted twice, once against the
                // portrait page size and once against the landscape one, filling the V and H
                // copies.
                FUN_NUMBE_TO_ANDROID(pNode.getTextContent(),
                        m_rtTitleMainV,m_iPageCanvasWidV,m_iPageCanvasHeiV,
                        m_rtTitleMainH,m_iPageCanvasWidH,m_iPageCanvasHeiH);

                pNodeList = root.getElementsByTagName(IDS_SCORE_TITLESUB1R);
                pNode = (Element) pNodeList.item(0);
                FUN_NUMBE_TO_ANDROID(pNode.getTextContent(),
                        m_rtTitleSub1V,m_iPageCanvasWidV,m_iPageCanvasHeiV,
                        m_rtTitleSub1H,m_iPageCanvasWidH,m_iPageCanvasHeiH);

                pNodeList = root.getElementsByTagName(IDS_SCORE_SRCAUTHORR);
                pNode = (Element) pNodeList.item(0);
                FUN_NUMBE_TO_ANDROID(pNode.getTextContent(),
                        m_rtScrAuthorV,m_iPageCanvasWidV,m_iPageCanvasHeiV,
                        m_rtScrAuthorH,m_iPageCanvasWidH,m_iPageCanvasHeiH);

                pNodeList = root.getElementsByTagName(IDS_SCORE_SCOMPOSERR);
                pNode = (Element) pNodeList.item(0);
                FUN_NUMBE_TO_ANDROID(pNode.getTextContent(),
                        m_rtSComposerV,m_iPageCanvasWidV,m_iPageCanvasHeiV,
                        m_rtSComposerH,m_iPageCanvasWidH,m_iPageCanvasHeiH);

                pNodeList = root.getElementsByTagName(IDS_SCORE_KEYSIRECT);
                pNode = (Element) pNodeList.item(0);
                FUN_NUMBE_TO_ANDROID(pNode.getTextContent(),
                        m_rtKeySiV,m_iPageCanvasWidV,m_iPageCanvasHeiV,
                        m_rtKeySiH,m_iPageCanvasWidH,m_iPageCanvasHeiH);

                pNodeList = root.getElementsByTagName(IDS_SCORE_TEMPORECT);
                pNode = (Element) pNodeList.item(0);
                FUN_NUMBE_TO_ANDROID(pNode.getTextContent(),
                        m_rtTempoV,m_iPageCanvasWidV,m_iPageCanvasHeiV,
                        m_rtTempoH,m_iPageCanvasWidH,m_iPageCanvasHeiH);

                pNodeList = root.getElementsByTagName(IDS_SCORE_TIMESRECT);
                pNode = (Element) pNodeList.item(0);
                FUN_NUMBE_TO_ANDROID(pNode.getTextContent(),
                        m_rtTimeSV,m_iPageCanvasWidV,m_iPageCanvasHeiV,
                        m_rtTimeSH,m_iPageCanvasWidH,m_iPageCanvasHeiH);

                pNodeList = root.getElementsByTagName(IDS_SCORE_KEYSITEXT);
                pNode = (Element) pNodeList.item(0);
                m_sKeySi = pNode.getTextContent();

                pNodeList = root.getElementsByTagName(IDS_SCORE_TEMPOTEXT);
                pNode = (Element) pNodeList.item(0);
                m_sTemop = pNode.getTextContent();

                // The page list is fetched again; it holds the same elements counted above.
                pNodeList = root.getElementsByTagName(IDS_SEC_PAGE);// 有几页

                // Pages are created in file order with their position i. The first becomes the
                // list head, and each later one is appended through the head before FunInitPage
                // fills it from its element.
                for (i = 0; i < m_iCountPage; i++) {
                    Element pNodePage = (Element) pNodeList.item(i);
                    pNodePage.getAttribute("id");
                    CMyObjectPage pObjectPage = new CMyObjectPage();

                    if(m_pObjectPage != null) {
                        m_pObjectPage.FunObjectAdd(pObjectPage);
                    }
                    else {
                        m_pObjectPage = pObjectPage;
                    }
                    // FunInitPage runs only after the page is linked, and it receives this score,
                    // so page-building code can reach the score's fields while it initializes.
                    pObjectPage.FunInitPage(pNodePage,this,i);
                }

                // Order matters here. FunInitJump marks measures with m_bFlagJump, which
                // FunInitData reads. Both FunInitJump and FunInitTies look measures up in the list
                // headed by g_pObjectMeasure, so the pages must already be built.
                FunInitJump(root); // 重复, 作反复的数据进行分析
                FunInitTies(root); // 连音线: 作连音线的数据进行分析

                // The playback buffer is built last, once the jump flags exist.
                FunInitData(); // 作MIDI 的数据进行分析

                m_ptCursor.setColor(Color.RED); // 定义光标的颜色
            } catch (ParserConfigurationException e) {  e.printStackTrace(); return false;
            } catch (IOException e) {  e.printStackTrace(); return false;
            } catch (SAXException e) { e.printStackTrace(); return false;
            } finally {
                // The stream is closed on every path, including the error returns above.
                try { if (is != null) is.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
      return true;
    }
    /**
     * Walks the measures in performance order and emits each visited measure's events into a fresh
     * CScoreSong buffer. The repeat, DC, DS and coda state on the measures is cleared as it is
     * used, so a second call over the same loaded measures takes a different path. Always returns
     * true.
     */
    public boolean FunInitData() {

        // A new song object is made on every call, replacing the previous one together with its
        // buffer.
        m_pScoreSong = new CScoreSong();
        m_pScoreSong.m_pScore = this;
        // Events are written in place into the song's own buffer, from slot 0 upward through
        // m_iData.
        song_event_t[] pBiffer = m_pScoreSong.song_buffer_event;
        m_iData = 0;
        m_dTime = 0;
        // pObject moves only where a branch below moves it. A branch that sets it to a measure
        // without calling FunGetNext makes that same measure the next one emitted.
        CMyObjectMeasure pObject = g_pObjectMeasure;
        boolean bReiterDC = false;
        boolean bReiterDS = false;

        while(pObject != null) {
            // A jump-flagged measure whose m_iJumpIndex is 0 is skipped without emitting anything.
            // The repeat branch below zeroes m_iJumpIndex on flagged measures before the second
            // pass, so measures under a jump bracket play only on the first pass.
            if (pObject.m_bFlagJump) // 若跳转标志成立
            {
                if (pObject.m_iJumpIndex == 0) // 但没有跳转索引
                {
                    pObject = (CMyObjectMeasure) pObject.FunGetNext();
                    continue;
                }
            }
            // Emission happens before any navigation, so a measure that ends a repeat or holds a
            // DC, DS or Fine mark is itself played first.
            FunInitMidi(pObject, pBiffer);

            // End of a repeat that is still on its first pass, marked by m_iRepeatIndex 1.
            if ((pObject.m_barRht == BarLineType.END_REPEAT || pObject.m_barRht == BarLineType.END_START_REPEAT)
                    && pObject.m_iRepeatIndex == 1) // 反复
             {
                // Cleared so that reaching this barline again moves on instead of looping forever.
                pObject.m_iRepeatIndex = 0;
                // Walks backward, starting at the current measure itself, to the nearest measure
                // that opens a repeat; that measure is played next. Example: measure 2 opens and
                // measure 4 ends a repeat, giving the order 1,2,3,4,2,3,4,5. A measure that both
                // opens and ends a repeat plays itself twice.
                while (pObject != null) {
                    if (pObject.m_bFlagJump) pObject.m_iJumpIndex = 0;  // 反复第二遍时, 无跳转标志
                    if (pObject.m_barLft == BarLineType.START_REPEAT
                            || pObject.m_barLft == BarLineType.END_START_REPEAT) {
                        break;
                    }
                    pObject = (CMyObjectMeasure) pObject.FunGetLast();
                }
                // With no repeat start before it, playback restarts at the first measure.
                if (pObject == null) pObject = g_pObjectMeasure;
            } else if (pObject.m_bReiterDC) {
                // The DC flag is cleared so the second pass does not jump back again, and the
                // restart begins at the first measure. From then on, a measure marked Fine ends
                // the walk after it has been emitted; before any DC, Fine is ignored.
                pObject.m_bReiterDC = false;
                bReiterDC = true;
                pObject = g_pObjectMeasure;
            }
            else if (pObject.m_bReiterFine && bReiterDC) break; //Fine:
            else if (pObject.m_bReiterDS) {
                // DS: the flag is cleared, and the search for the segno measure starts at this
                // measure and goes backward. Playback resumes at the measure after the segno, or
                // at the first measure when none is found.
                pObject.m_bReiterDS = false;
                while ((pObject != null) && (!pObject.m_bReiterSegno)) {
                     pObject= (CMyObjectMeasure)pObject.FunGetLast(); // 查找记号 Segno
                }
                if (pObject != null  ) {
                    pObject = (CMyObjectMeasure) pObject.FunGetNext(); //找到记号, 从记号开始反復
                } else pObject = g_pObjectMeasure;// 没找到记号的情况
                    // Enables the coda check, which is ignored until a DS jump has happened.
                    bReiterDS = true;
            } else if ((pObject.m_bReiterMine || pObject.m_bReiterMineTo) && bReiterDS == true) {
                // The current measure's coda mark is cleared first, so the forward search, which
                // starts at this very measure, passes it and stops at the next measure marked
                // m_bReiterMine; playback continues after that one. If none exists, the walk
                // continues from the second measure of the list.
                pObject.m_bReiterMine = false;
                while ((pObject != null) && (!pObject.m_bReiterMine)) {
                      pObject=(CMyObjectMeasure)pObject.FunGetNext(); // 查找记号Coda
                }
                if (pObject == null)  pObject = g_pObjectMeasure;
                pObject = (CMyObjectMeasure)pObject.FunGetNext();

            } else
                pObject = (CMyObjectMeasure) pObject.FunGetNext();
        }

        // The slot just past the last written event becomes the end marker, with nFlag set to 4 +
        // 4 + 2, that is 10.
        m_pScoreSong.song_position_end = pBiffer[m_iData];
        m_pScoreSong.song_position_end.nFlag = 4 + 4 + 2;
        return true;
    }

    /**
     * Collects every event of one measure into a list kept sorted by time, rounds the times to two
     * decimals and copies them into pBuffer from m_iData on, tagging each with this measure;
     * afterwards m_dTime moves past the measure. Treble containers are handled before bass
     * containers. Within each container, all start-of-sound events are inserted before that
     * container's off events.
     */
    public void FunInitMidi (CMyObjectMeasure pObject,song_event_t[] pBuffer) {
        int i = 0;
        // Insertion rule used here and in every helper: a new event goes before the first existing
        // event whose time is greater than or equal to its own, otherwise at the end. With list
        // times 0, 1, 1, a new event at time 1 lands at index 1, ahead of both equal entries, so
        // among equal times the event inserted later comes first.
        ArrayList<song_event_t> songlist = new ArrayList<song_event_t>();
        song_event_t pEventTemp1 = null;
        song_event_t pEventSrc = null;
        song_event_t pEventTemp0 = null;

        // Treble pass. Containers are followed through FunGetNext until null, and the bass pass
        // below repeats the same steps with eventByte4 set to 1.
        CMyObjectContainer pContainerTreb = pObject.m_pObjectContainerTreb;//高音音符区域
        while (pContainerTreb != null) {
            for (int j = 0; j < pContainerTreb.m_iCounts; j++) {
                CMyObjectNote pNote = pContainerTreb.m_pObjectNote[j];
                // Bit 1 of m_iFlagAppoType inserts the grace-note events before the main note's on
                // event, and bit 2, checked after it, inserts them afterward. Because the list is
                // sorted, the bits only change the order among events with equal times.
                if ((pNote.m_iFlagAppoType & 1) != 0) {
                    // 倚音符第一音符 ON 的数据
                    FunInitMidiAsf(pNote, songlist, true, m_dTime);

                    // 倚音符第一音符 OFF 的数据
                    FunInitMidiAsf(pNote, songlist, false, m_dTime);
                }

                // Ornaments are chosen from the container's articulation, so every note of a chord
                // gets its own ornament events at its own pitch. Ornaments and bit-1 grace notes
                // are emitted even when the note is gray.
                if (pNote.m_pObjectContainer.m_eTypeArti == Articulation_Sub_Type.Arti_Modent)//装饰音: 颤音
                {
                    // 颤音ON 的数据
                    FunInitMidiModent(pNote, songlist, true, m_dTime);

                    // 颤音OFF 的数据
                    FunInitMidiModent(pNote, songlist, false, m_dTime);
                }
                if (pNote.m_pObjectContainer.m_eTypeArti == Articulation_Sub_Type.Arti_Turn)//装饰音: 回音
                {
                    // 回音On 的数据
                    FunInitMidiTurn(pNote, songlist, true, m_dTime);

                    //回音OFF 的数据
                    FunInitMidiTurn(pNote, songlist, false, m_dTime);
                }
                // Any nonzero m_nTremolo adds the alternating tremolo events.
                if (pNote.m_pObjectContainer.m_nTremolo != 0)//震音On 的数据
                {
                    FunInitMidiTrem(pNote, songlist, true, m_dTime);
                    //震音OFF 的数据
                    FunInitMidiTrem(pNote, songlist, false, m_dTime);
                }
                // Gray notes get no on event here, yet the off loop below still emits an off event
                // for them.
                if (!pNote.m_bFlagIsGray) {
                     pEventTemp1 = new song_event_t();
                    pEventTemp1.time = m_dTime + pNote.m_fTimeStr; //起始时间
                    // 0x90 is the MIDI note-on status; eventByte2 holds the note number cast to a
                    // byte.
                    pEventTemp1.eventByte1 = (byte) 0x90;  // 第1字节的( ON )事件
                    byte byTemp2 = (byte) pNote.m_iNoteValues;
                    pEventTemp1.eventByte2 = byTemp2;
                    // A note value of 0 gets velocity 1. Any other note uses m_iNoteVeloct
                    // unscaled, unlike the ornament helpers, which scale it by 127/100.
                    int iVel = (pEventTemp1.eventByte2 == 0) ? 1 : pNote.m_iNoteVeloct;
                    pEventTemp1.eventByte3 = (byte) (iVel); //力度值
                    pEventTemp1.eventByte4 = 0;
                    pEventTemp1.pObject = pNote;

                    for (i = 0; i < songlist.size(); i++) {
                        pEventSrc = songlist.get(i);
                        if (pEventTemp1.time > pEventSrc.time) continue;
                        songlist.add(i, pEventTemp1);
                        pEventTemp1 = null;
                        break;
                    }
                    if (pEventTemp1 != null) songlist.add(pEventTemp1);
                    if ((pNote.m_iFlagAppoType & 2) != 0)//是否倚音符: 第二音符 ON 的数据
                    {
                        // 倚音符第一音符 ON 的数据
                        FunInitMidiAsf(pNote, songlist, true, m_dTime);

                         //倚音符第一音符 OFF 的数据
                        FunInitMidiAsf(pNote, songlist, false, m_dTime);
                    }
                } //end if is not Gray
         } //end for note
            // Off events for all notes of the container, timed at m_dTime plus each note's
            // m_fTimeEnd; 0x80 is the MIDI note-off status. Because of the insertion rule, an off
            // event at the same time as an on event already in the list is placed before it.
            for (int j = 0; j < pContainerTreb.m_iCounts; j++) {
                pEventTemp0 = new song_event_t();
                CMyObjectNote pNote = pContainerTreb.m_pObjectNote[j];
                pEventTemp0.time = m_dTime + pNote.m_fTimeEnd; // 音结束时间
                pEventTemp0.eventByte1 = (byte) 0x80; // 第1字节的( OFF )事件
                pEventTemp0.eventByte2 = (byte) pNote.m_iNoteValues;
                int iByteTemp=(pEventTemp0.eventByte2==0)?1:pNote.m_iNoteVeloct;
                pEventTemp0.eventByte3 = (byte) (iByteTemp); //力度值
                pEventTemp0.eventByte4 = 0;
                pEventTemp0.pObject = pNote;
                for (i = 0; i < songlist.size(); i++) {
                    pEventSrc = songlist.get(i);
                    if (pEventTemp0.time > pEventSrc.time) continue;
                    songlist.add(i, pEventTemp0);
                    pEventTemp0 = null;
                    break;
                }
                if (pEventTemp0 != null) songlist.add(pEventTemp0);
           } // end for note
        pContainerTreb=(CMyObjectContainer)pContainerTreb.FunGetNext();
      }

        CMyObjectContainer pContainerBass = pObject.m_pObjectContainerBass;//低音音符区域
        while (pContainerBass != null) {
            for (int j = 0; j < pContainerBass.m_iCounts; j++) {
                CMyObjectNote pNote = pContainerBass.m_pObjectNote[j];
                //倚音符
                if ((pNote.m_iFlagAppoType & 1) != 0) {
                    // 倚音符第一音符 ON 的数据
                    FunInitMidiAsf(pNote, songlist, true, m_dTime);
                    // 倚音符第一音符 OFF 的数据
                    FunInitMidiAsf(pNote, songlist, false, m_dTime);
                }

                if (pNote.m_pObjectContainer.m_eTypeArti == Articulation_Sub_Type.Arti_Modent) {
                    //颤音ON 的数据
                    FunInitMidiModent(pNote, songlist, true, m_dTime);
                    //颤音OFF 的数据
                    FunInitMidiModent(pNote, songlist, false, m_dTime);
                }

                if (pNote.m_pObjectContainer.m_eTypeArti == Articulation_Sub_Type.Arti_Turn)//回音On 的数据
                {
                    FunInitMidiTurn(pNote, songlist, true, m_dTime);
                    //  回音OFF 的数据
                    FunInitMidiTurn(pNote, songlist, false, m_dTime);
                }

                if (pNote.m_pObjectContainer.m_nTremolo != 0)// 震音On 的数据
                {
                    FunInitMidiTrem(pNote, songlist, true, m_dTime);
                    //震音OFF 的数据
                    FunInitMidiTrem(pNote, songlist, false, m_dTime);
                }

                if (!pNote.m_bFlagIsGray) {
                    pEventTemp1 = new song_event_t();
                    pEventTemp1.time = m_dTime + pNote.m_fTimeStr; //起始时间
                    pEventTemp1.eventByte1 = (byte) 0x90; // 第1字节的( ON )事件
                    byte byTemp2 = (byte) pNote.m_iNoteValues;
                    pEventTemp1.eventByte2 = byTemp2;
                    int iVel = (pEventTemp1.eventByte2 == 0) ? 1 :  pNote.m_iNoteVeloct;
                    pEventTemp1.eventByte3 = (byte) (iVel); //力度值
                    // eventByte4 is 1 for bass-container events and 0 for treble. The ornament and
                    // grace helpers always write 0, even for bass notes.
                    pEventTemp1.eventByte4 = 1;//左右手区分
                    pEventTemp1.pObject = pNote;

                    for (i = 0; i < songlist.size(); i++) {
                        pEventSrc = songlist.get(i);
                        if (pEventTemp1.time > pEventSrc.time) continue;
                        songlist.add(i, pEventTemp1);
                        pEventTemp1 = null;
                        break;
                    }
                    if (pEventTemp1 != null) songlist.add(pEventTemp1);
                    if ((pNote.m_iFlagAppoType & 2) != 0)//是否倚音符
                    {
                        // 倚音符第一音符 ON 的数据
                        FunInitMidiAsf(pNote, songlist, true, m_dTime);
                        //倚音符第一音符 OFF 的数据
                        FunInitMidiAsf(pNote, songlist, false, m_dTime);
                    }
                }
            } // end for note
            for (int j = 0; j < pContainerBass.m_iCounts; j++) {
                pEventTemp0 = new song_event_t();
                CMyObjectNote pNote = pContainerBass.m_pObjectNote[j];
                pEventTemp0.time = m_dTime + pNote.m_fTimeEnd; // 音结束时间
                pEventTemp0.eventByte1 = (byte) 0x80; // 第1字节的( OFF )事件
                pEventTemp0.eventByte2 = (byte) pNote.m_iNoteValues;
                int iByteTemp=(pEventTemp0.eventByte2==0)?1:pNote.m_iNoteVeloct;
                pEventTemp0.eventByte3 = (byte) (iByteTemp); // 力度值
                pEventTemp0.eventByte4 = 1; // 左右手区分
                pEventTemp0.pObject = pNote;

                for (i = 0; i < songlist.size(); i++) {
                    pEventSrc = songlist.get(i);
                    if (pEventTemp0.time > pEventSrc.time) continue;
                    songlist.add(i, pEventTemp0);
                    pEventTemp0 = null;
                    break;
                }
                if (pEventTemp0 != null) songlist.add(pEventTemp0);
            } // end for note

            pContainerBass = (CMyObjectContainer) pContainerBass.FunGetNext();
        } // end while container

        // Copy phase: the fields are copied into existing buffer slots rather than storing the
        // list's objects, so pBuffer must already hold an element at every index reached.
        for (i = 0; i < songlist.size(); i++)
        {
            pEventSrc = songlist.get(i);
              // Times are rounded half-up to two decimals through BigDecimal: 1.23456 becomes 1.23
              // and 0.125 becomes 0.13. The rounded value is also written back to the list entry.
              pEventSrc.time= new BigDecimal(pEventSrc.time)
                                        .setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
            pBuffer[m_iData].time = pEventSrc.time;
            pBuffer[m_iData].eventByte1 = pEventSrc.eventByte1;
            pBuffer[m_iData].eventByte2 = pEventSrc.eventByte2;
            pBuffer[m_iData].eventByte3 = pEventSrc.eventByte3;
            pBuffer[m_iData].eventByte4 = pEventSrc.eventByte4;
            pBuffer[m_iData].pObject = pEventSrc.pObject;
            // Every copied event records the measure that emitted it and its own buffer index.
            pBuffer[m_iData].pObjectMeasure = pObject;
            pBuffer[m_iData].m_iIndex = m_iData;
            pBuffer[m_iData].m_bFlag = pEventSrc.m_bFlag;
            m_iData++;

            // The measure's first event gets nFlag 1 and becomes its m_song_event_t, the seek
            // target FunGetMeasureSel uses; later events get 2. A measure emitted again by a
            // repeat ends up pointing at the first event of its latest pass.
            if (i == 0) {
                pBuffer[m_iData - 1].nFlag = 1;
                pObject.m_song_event_t = pBuffer[m_iData - 1];
            }
            else {
                pBuffer[m_iData - 1].nFlag = 2;
            }
        }


        // The last event of a non-empty measure gets nFlag 2; for a one-event measure this
        // replaces the 1 set above.
        if (songlist.size() > 0) pBuffer[m_iData - 1].nFlag = 2;
        songlist.clear();
        // Advances by the measure's full length even when it produced no events, so silent
        // measures still take time.
        m_dTime += pObject.m_fTimeTotal;
    }
    /**
     * Emits three short notes in a row at two above, equal to and two below the note's value, each
     * lasting 1/32 of the container's m_fTimeTotal. For a container starting at 0 with total 96
     * and note 60, on events are 62 at 0, 60 at 3 and 58 at 6, with off events at 3, 6 and 9.
     * FunInitMidi calls it once with bIsON true and once with false, and each call adds three
     * events.
     */
    void FunInitMidiTurn(CMyObjectNote pObject, ArrayList<song_event_t> m_Songlist, boolean bIsON, double dStartTime)
    {
        int i = 0;
        for(i = 0 ; i < 3 ; i ++)
        {
            song_event_t TempPostion = new song_event_t();
            if(bIsON)
            {
                TempPostion.time = (float)dStartTime + pObject.m_pObjectContainer.m_fTimeStr +
                        pObject.m_pObjectContainer.m_fTimeTotal / 32.0f * i;
                TempPostion.eventByte1 = (byte) 0x90;
            }
          else
            {
                TempPostion.time = (float)dStartTime + pObject.m_pObjectContainer.m_fTimeStr +
                        pObject.m_pObjectContainer.m_fTimeTotal / 32.0f * (i + 1);
                TempPostion.eventByte1 = (byte) 0x80;
            }
            if(i == 0)TempPostion.eventByte2 = (byte) (pObject.m_iNoteValues + 2) ;
            if(i == 1)TempPostion.eventByte2 = (byte) (pObject.m_iNoteValues ) ;
            if(i == 2)TempPostion.eventByte2 = (byte) (pObject.m_iNoteValues - 2) ;
            int iTemp=(TempPostion.eventByte2==0)?1:pObject.m_iNoteVeloct;

            // Velocity is scaled by 127/100 in integer math: 80 gives 101 and 100 gives 127.
            // Results stay within 0..127 for velocities 0..100.
            TempPostion.eventByte3 = (byte) (iTemp * 127 / 100);
            TempPostion.eventByte4 = 0;
            TempPostion.pObject = pObject;
            TempPostion.m_bFlag = false;
            song_event_t pTempPostion = null;

            for (int j = 0; j < m_Songlist.size(); j++) {
                pTempPostion = m_Songlist.get(j);
                if (TempPostion.time > pTempPostion.time) continue;
                m_Songlist.add(j, TempPostion);
                TempPostion = null;
                break;
            }
            if (TempPostion != null) m_Songlist.add(TempPostion);
        }
    }
    /**
     * Emits two overlapping notes per call. The written pitch sounds for the first eighth of the
     * container length, then the pitch two above sounds from 1 before that point until 1 before
     * the quarter mark. With start 0 and total 96: written note on at 0, off at 12; upper note on
     * at 11, off at 23. FunInitMidi makes the on and off calls separately.
     */
    void FunInitMidiModent(CMyObjectNote pObject, ArrayList<song_event_t> listEvent,
                                           boolean bIsOn, double dStartTime)
    {
        song_event_t pEvent = new song_event_t();
        if(bIsOn)
        {
            pEvent.time = (float) dStartTime + pObject.m_pObjectContainer.m_fTimeStr;
            pEvent.eventByte1 = (byte) 0x90;
        }
        else
        {
            pEvent.time = (float) dStartTime + pObject.m_pObjectContainer.m_fTimeStr +
                    (pObject.m_pObjectContainer.m_fTimeTotal / 8.0f );
            pEvent.eventByte1 = (byte) 0x80;
        }
        pEvent.eventByte2 = (byte) pObject.m_iNoteValues;
        int iTemp=(pEvent.eventByte2==0)?1:pObject.m_iNoteVeloct;
        pEvent.eventByte3 = (byte) (iTemp * 127 / 100);
        pEvent.eventByte4 = 0;
        pEvent.pObject = pObject;
        pEvent.m_bFlag = false;
        song_event_t pTempPosition = null;

        for (int i = 0; i < listEvent.size(); i++) {
            pTempPosition = listEvent.get(i);
            if (pEvent.time > pTempPosition.time) continue;
            listEvent.add(i, pEvent);
            pEvent = null;
            break;
        }
        if (pEvent != null) listEvent.add(pEvent); // 添加此音

        pEvent = new song_event_t();

        if(bIsOn)
        {
            pEvent.time = (float) dStartTime + pObject.m_pObjectContainer.m_fTimeStr +
                    pObject.m_pObjectContainer.m_fTimeTotal / 8.0f - 1;
            pEvent.eventByte1 = (byte) 0x90;
        }
        else
        {
            pEvent.time = (float) dStartTime + pObject.m_pObjectContainer.m_fTimeStr +
                    pObject.m_pObjectContainer.m_fTimeTotal / 4.0f - 1;
            pEvent.eventByte1 = (byte)0x80;
        }

        pEvent.eventByte2 = (byte)(pObject.m_iNoteValues + 2);
        iTemp=(pEvent.eventByte2==0)?1:pObject.m_iNoteVeloct;
        pEvent.eventByte3 = (byte)(iTemp * 127 / 100);
        pEvent.eventByte4 = 0;
        pEvent.pObject = pObject;
        pEvent.m_bFlag = false;

        for (int i = 0; i < listEvent.size(); i++) {
            pTempPosition = listEvent.get(i);
            if (pEvent.time > pTempPosition.time) continue;
            listEvent.add(i, pEvent);
            pEvent = null;
            break;
        }

        if (pEvent != null) listEvent.add(pEvent);
    }
    /**
     * Alternates the note two below and the written note in steps of 1/8 of the container's
     * m_fTimeTotal, while a step's start does not pass the container's m_fTimeEnd. With start 0,
     * total 96 and end 96, i runs from 0 to 8, giving ons at 0, 12, …, 96 and offs at 12, …, 108.
     * The on and off calls walk the same i values, so their counts match.
     */
    void FunInitMidiTrem(CMyObjectNote pObject, ArrayList<song_event_t> listEvent,
                                           boolean bIsOn, double dStartTime)
    {
        int i = 0;
        while(true)
        {
            song_event_t pEvent = new song_event_t();
            // The limit test uses container-relative times, before dStartTime is added.
            if((pObject.m_pObjectContainer.m_fTimeStr + (pObject.m_pObjectContainer.m_fTimeTotal / 8.0f) * i )>
                    pObject.m_pObjectContainer.m_fTimeEnd)
            {
                break;
            }
            if(bIsOn)
            {
                pEvent.time = (float) dStartTime + pObject.m_pObjectContainer.m_fTimeStr +
                        (pObject.m_pObjectContainer.m_fTimeTotal / 8.0f * i );
                pEvent.eventByte1 = (byte) 0x90;
            }
            else
            {
                pEvent.time = (float) dStartTime + pObject.m_pObjectContainer.m_fTimeStr +
                        (pObject.m_pObjectContainer.m_fTimeTotal / 8.0f )*(i+1);
                pEvent.eventByte1 = (byte) 0x80;
            }
            // Even steps, starting with the first, take the pitch two below the note.
            if((i % 2) == 0)  pEvent.eventByte2 = (byte)(pObject.m_iNoteValues - 2) ;
              else  pEvent.eventByte2 = (byte) pObject.m_iNoteValues;

            int iTemp=(pEvent.eventByte2==0)?1:pObject.m_iNoteVeloct;
            pEvent.eventByte3 = (byte) (iTemp * 127 / 100);
            pEvent.eventByte4 = 0;
            pEvent.pObject = pObject;
            pEvent.m_bFlag = false;
            song_event_t pTempEvent = null;

            for (int j = 0; j < listEvent.size(); j++) {
                pTempEvent = listEvent.get(j);
                if (pEvent.time > pTempEvent.time) continue;
                listEvent.add(j, pEvent);
                pEvent = null;
                break;
            }

            if (pEvent != null) listEvent.add(pEvent);
            i++;
        }
    }

    /**
     * Emits the grace-note events of a note when m_iFlagAppoType is nonzero. The first grace note
     * uses m_iNoteAppoggValueFst with its F time fields; when bit 8 is set, a second uses
     * m_iNoteAppoggValueSnd with its S fields. Each time is the note's field plus dStartTime, and
     * bIsOn picks the start or end time and the on or off status.
     */
    void FunInitMidiAsf(CMyObjectNote pObject, ArrayList<song_event_t> listEvent,
                                          boolean bIsOn, double dStartTime){
        song_event_t pEventTemp0;

      if(pObject.m_iFlagAppoType != 0)
       {
               pEventTemp0 = new song_event_t();
               if(bIsOn)
              {
                      pEventTemp0.time = (float)dStartTime + pObject.m_fTimeStrAppoggF;//倚音开始时间
                      pEventTemp0.eventByte1 = (byte)0x90;
               }
             else
             {
                     pEventTemp0.time = (float)dStartTime + pObject.m_fTimeEndAppoggF;
                     pEventTemp0.eventByte1 = (byte)0x80;
             }
              pEventTemp0.eventByte2 = (byte)pObject.m_iNoteAppoggValueFst;
              int iTemp=(pEventTemp0.eventByte2==0)?1:pObject.m_iNoteVeloct;
              pEventTemp0.eventByte3 = (byte)(iTemp * 127 / 100);
              pEventTemp0.eventByte4 =0;
              pEventTemp0.pObject = pObject;
              pEventTemp0.m_bFlag = false;
              song_event_t pTempPosition = null;

            int i;
            for (i = 0; i < listEvent.size(); i++) {
                pTempPosition = listEvent.get(i);
                if (pEventTemp0.time > pTempPosition.time) continue;
                listEvent.add(i, pEventTemp0);
                pEventTemp0 = null;
                break;
            }
            if (pEventTemp0 != null) listEvent.add(pEventTemp0);
            if((pObject.m_iFlagAppoType&8)!=0){
                pEventTemp0= new song_event_t();
                if(bIsOn){
                    pEventTemp0.time = (float)dStartTime +pObject.m_fTimeStrAppoggS;
                    pEventTemp0.eventByte1 = (byte)0x90;
                }else{
                    pEventTemp0.time =(float)dStartTime + pObject.m_fTimeEndAppoggS;
                    pEventTemp0.eventByte1 =(byte) 0x80;
                }
                pEventTemp0.eventByte2 = (byte) pObject.m_iNoteAppoggValueSnd;
                iTemp=(pEventTemp0.eventByte2==0)?1:pObject.m_iNoteVeloct;
                pEventTemp0.eventByte3 = (byte) (iTemp * 127 / 100);
                pEventTemp0.eventByte4 = 0;
                pEventTemp0.pObject = pObject;
                pEventTemp0.m_bFlag = false;

                for (i = 0; i < listEvent.size(); i++) {
                    pTempPosition = listEvent.get(i);
                    if (pEventTemp0.time > pTempPosition.time) continue;
                    listEvent.add(i, pEventTemp0);
                    pEventTemp0 = null;
                    break;
                }
                if (pEventTemp0 != null)listEvent.add(pEventTemp0);
            }
       }
    }

    /**
     * Reads jump brackets from the first jump element: the declared count goes into m_iInfoJump,
     * then each part becomes one JUMPINFO with its label index and the measures it spans, found by
     * m_iIndex. Every measure from start to end is flagged m_bFlagJump for FunInitData. The end
     * measure must come after the start in the list, because the marking walk moves forward from
     * the start until it meets the end.
     */
    public boolean FunInitJump(Element pRootNode) {
        Element pJumpNode = (Element) pRootNode.getElementsByTagName(IDS_SCORE_JUMP).item(0);
        NodeList pNodeList = null;
        Element pNode = null;

        pNodeList = pJumpNode.getElementsByTagName(IDS_SCORE_JUMP_NUMS);
        pNode = (Element) pNodeList.item(0);
        String sNodeValue = pNode.getTextContent();
        // m_iInfoJump comes from the count element, not from the number of parts, and it is what
        // FunDrawOrgJump loops over.
        m_iInfoJump = Integer.valueOf(sNodeValue);

        NodeList pJumpParts = pJumpNode.getElementsByTagName(IDS_SCORE_JUMP_PART);
        for (int i = 0; i < pJumpParts.getLength(); i++) {
            Element pPart;
            //读取反复的索引数
            pPart = (Element) pJumpParts.item(i);
            NodeList pList = pPart.getElementsByTagName(IDS_SCORE_JUMP_PART_INDEX);
            pNode = (Element) pList.item(0);
            int iJumpIndex = Integer.valueOf(pNode.getTextContent());

            //读取反复的起始小节
            pList = pPart.getElementsByTagName(IDS_SCORE_JUMP_PART_MSTR);
            pNode = (Element) pList.item(0);
            int iMeasureStr = Integer.valueOf(pNode.getTextContent());

            //读取反复的结束小节
            pList = pPart.getElementsByTagName(IDS_SCORE_JUMP_PART_MEND);
            pNode = (Element) pList.item(0);
            int iMeasureEnd = Integer.valueOf(pNode.getTextContent());

            // Both measure references start as null and are filled only when a measure with the
            // matching index exists.
            m_pInfoJump[i] = new JUMPINFO();
            m_pInfoJump[i].m_pMeasureStr = null;
            m_pInfoJump[i].m_pMeasureEnd = null;
            m_pInfoJump[i].m_iJumpIndex = iJumpIndex;

            // 根据小节id 找到对应的小节
            CMyObjectMeasure pMeasure = g_pObjectMeasure;
            // Scans the whole list without stopping, so if two measures share an index the later
            // one wins. The start measure's first m_rtReiRect entries become the bracket's
            // rectangles.
            while (pMeasure != null) {
                if (pMeasure.m_iIndex == iMeasureStr) {
                    m_pInfoJump[i].m_pMeasureStr = pMeasure;
                    pMeasure.m_bFlagJump = true;
                    // 对范文跳转矩形赋值
                    m_pInfoJump[i].m_rtJumpV.set(pMeasure.m_rtReiRectV[0]);
                    m_pInfoJump[i].m_rtJumpH.set(pMeasure.m_rtReiRectH[0]);
                }
                if (pMeasure.m_iIndex == iMeasureEnd) {
                    m_pInfoJump[i].m_pMeasureEnd = pMeasure;
                    pMeasure.m_bFlagJump = true;
                }
                pMeasure = (CMyObjectMeasure) pMeasure.FunGetNext();
            }
            // Flags every measure between start and end; the end measure itself was already
            // flagged in the scan.
            pMeasure = m_pInfoJump[i].m_pMeasureStr;
            while (pMeasure != m_pInfoJump[i].m_pMeasureEnd) {
                pMeasure.m_bFlagJump = true;
                pMeasure = (CMyObjectMeasure) pMeasure.FunGetNext();
            }
        }
        return true;
    }
    /**
     * Reads ties: the declared count goes into m_iInfoTies, then each part supplies start and end
     * measure indices, container indices and a staff. The method resolves these to objects, sorts
     * the tie's shape into m_iTieType and converts its file rectangle to page coordinates. A tie
     * with any unresolved end keeps type -1 and unconverted rectangles. Finally it sets up the tie
     * paint.
     */
    public boolean FunInitTies(Element pRootNode) {
        Element pTiesNode = (Element) pRootNode.getElementsByTagName(IDS_SCORE_TIES).item(0);
        NodeList pNodeList = null;
        Element pNode = null;
        String sNodeValue = "";

        pNodeList = pTiesNode.getElementsByTagName(IDS_SCORE_TIES_NUMS);
        pNode = (Element) pNodeList.item(0);
        sNodeValue = pNode.getTextContent();
        m_iInfoTies = Integer.valueOf(sNodeValue);

        NodeList pTiePartes = pTiesNode.getElementsByTagName(IDS_SCORE_TIES_PART);//小节里的连音线
        for (int i = 0; i < pTiePartes.getLength(); i++) // 逐个读取连音线
        {
            Element pPart = null;

            pPart = (Element) pTiePartes.item(i);
            NodeList pList = pPart.getElementsByTagName(IDS_SCORE_TIES_PART_MSTR);
            pNode = (Element) pList.item(0);
            int iMeasureStr = Integer.valueOf(pNode.getTextContent()); //第几小节
            pList = pPart.getElementsByTagName(IDS_SCORE_TIES_PART_MEND);
            pNode = (Element) pList.item(0);
            int iMeasureEnd = Integer.valueOf(pNode.getTextContent());
            pList = pPart.getElementsByTagName(IDS_SCORE_TIES_PART_CSTR);
            pNode = (Element) pList.item(0);
            int iContainerStr = Integer.valueOf(pNode.getTextContent());    //音符起始拍子
            pList = pPart.getElementsByTagName(IDS_SCORE_TIES_PART_CEND);
            pNode = (Element) pList.item(0);
            int iContainerEnd = Integer.valueOf(pNode.getTextContent());    //音符结束拍子

            m_pInfoTie[i] = new SINFOTIE();
            m_pInfoTie[i].m_pMeasureStr = null;
            m_pInfoTie[i].m_pMeasureEnd = null;
            m_pInfoTie[i].m_pContainerStr = null;
            m_pInfoTie[i].m_pContainerEnd = null;
            // Boolean.valueOf gives true only for the text true, in any letter case; anything else
            // selects the bass containers.
            m_pInfoTie[i].m_bIsHigh = Boolean.valueOf(pPart.getElementsByTagName(IDS_SCORE_TIES_PART_HIGH).item(0).getTextContent());
            // 根据小节id 找到对应的小节
            CMyObjectMeasure pMeasure = g_pObjectMeasure;
            // Like the jump scan, this visits every measure and keeps the last match.
            while (pMeasure != null) {
                if (pMeasure.m_iIndex == iMeasureStr) {
                    m_pInfoTie[i].m_pMeasureStr = pMeasure;
                }
                if (pMeasure.m_iIndex == iMeasureEnd) {
                    m_pInfoTie[i].m_pMeasureEnd = pMeasure;
                }
                pMeasure = (CMyObjectMeasure) pMeasure.FunGetNext();
            }
            // 根据音符索引寻找对应的音符
            CMyObjectContainer pContainer;

            // Containers are searched only in the chosen staff of each end measure, and the last
            // container with the matching m_iIndex is kept.
            if (m_pInfoTie[i].m_bIsHigh) {
                pContainer = m_pInfoTie[i].m_pMeasureStr.m_pObjectContainerTreb;
            }
            else {
                pContainer = m_pInfoTie[i].m_pMeasureStr.m_pObjectContainerBass;
            }
            while (pContainer != null) {
                if (pContainer.m_iIndex == iContainerStr) {
                    m_pInfoTie[i].m_pContainerStr = pContainer;
                }
                pContainer = (CMyObjectContainer) pContainer.FunGetNext();
            }
            if (m_pInfoTie[i].m_bIsHigh) {
                pContainer = m_pInfoTie[i].m_pMeasureEnd.m_pObjectContainerTreb;
            }
            else {
                pContainer = m_pInfoTie[i].m_pMeasureEnd.m_pObjectContainerBass;
            }

            while (pContainer != null) {
                if (pContainer.m_iIndex == iContainerEnd) {
                    m_pInfoTie[i].m_pContainerEnd = pContainer;
                }
                pContainer = (CMyObjectContainer) pContainer.FunGetNext();

            }
            // 判断连音线类型
            CMyObjectLine pLineStr = m_pInfoTie[i].m_pMeasureStr.m_pObjectLine;
            CMyObjectLine pLineEnd = m_pInfoTie[i].m_pMeasureEnd.m_pObjectLine;
            CMyObjectMeasure pMeasrueStr = m_pInfoTie[i].m_pMeasureStr;
            CMyObjectMeasure pMeasrueEnd = m_pInfoTie[i].m_pMeasureEnd;
            CMyObjectContainer pContainerStr = m_pInfoTie[i].m_pContainerStr;
            CMyObjectContainer pContainerEnd = m_pInfoTie[i].m_pContainerEnd;

            // Classification needs both lines, both measures and both containers. Same line and
            // measure with adjacent containers gives 3 for matching chords, else 2. Same line and
            // measure, not adjacent, gives 2. Same line but another measure gives 2, unless the
            // start is its staff's last container and the end its first; then the chord test picks
            // 3 or 2. Different lines use the same boundary test for 0, or the chord test for 1 or
            // 0.
            if (pLineStr != null && pLineEnd != null && pMeasrueStr != null &&
                    pMeasrueEnd != null && pContainerStr != null && pContainerEnd != null) {
                {
                    // 比较起始音符的行数和结束音符的行数
                    if (pLineStr.m_iIndex == pLineEnd.m_iIndex) // 音符处于同一行
                    {
                        // 比较其小节索引
                        if (pMeasrueStr.m_iIndex == pMeasrueEnd.m_iIndex) {
                            // 比较其音符位置
                            if (pContainerStr.m_iIndex == pContainerEnd.m_iIndex - 1) {
                                boolean bIsCombin = false;

                                // Single notes never count as a chord: bIsCombin stays false
                                // unless both containers hold the same number of notes and that
                                // number is above one.
                                if (pContainerStr.m_iCounts == pContainerEnd.m_iCounts) {
                                    // 比较音符同步键是否相同
                                    if (pContainerStr.m_iCounts > 1) {
                                        bIsCombin = true;
                                        for (int j = 0; j < pContainerStr.m_iCounts; j++) {
                                            //音符的值
                                            if (pContainerStr.m_pObjectNote[j].m_iNoteValues ==
                                                    pContainerEnd.m_pObjectNote[j].m_iNoteValues)
                                                bIsCombin = true;
                                            else {
                                                bIsCombin = false;
                                                break;
                                            }
                                        }
                                    }
                                }//if Counts == Counts
                                if (bIsCombin)  m_pInfoTie[i].m_iTieType = 3; //同步键
                                else m_pInfoTie[i].m_iTieType = 2;    // 组合键
                            } // if 两个音符不能连着
                            else m_pInfoTie[i].m_iTieType = 2;    // 组合键
                        }
                        else{
                            if (pContainerStr.FunGetNext() != null ||
                                    pContainerEnd.FunGetLast() != null){
                                m_pInfoTie[i].m_iTieType = 2;    // 组合键
                              }
                            else{
                                // In this loop and the cross-line one, each pair overwrites
                                // bIsCombin without stopping, so the last pair of notes decides.
                                // The adjacent-container loop above stops at the first mismatch.
                                boolean bIsCombin=false;
                                if (pContainerStr.m_iCounts==pContainerEnd.m_iCounts){
                                if (pContainerStr.m_iCounts > 1) {
                                    bIsCombin = true;
                                    for (int j = 0; j < pContainerStr.m_iCounts; j++) {
                                        if (pContainerStr.m_pObjectNote[j].m_iNoteValues ==
                                                pContainerEnd.m_pObjectNote[j].m_iNoteValues)
                                            bIsCombin = true;
                                        else
                                            bIsCombin = false;
                                    }
                                }
                                }
                                if (bIsCombin)   m_pInfoTie[i].m_iTieType = 3;//同步键
                                else m_pInfoTie[i].m_iTieType = 2;// 组合键
                            }
                        }
                    }
                    else // 两个音符不同一行
                    {
                        //判断音符是否在边框开头和结尾
                        if (pContainerStr.FunGetNext() != null ||
                                pContainerEnd.FunGetLast() != null)
                        {
                            m_pInfoTie[i].m_iTieType = 0;  // 普通连音线
                        } else
                        {
                            boolean bIsCombin=false;
                            if (pContainerStr.m_iCounts==pContainerEnd.m_iCounts){
                                if (pContainerStr.m_iCounts > 1) {
                                     bIsCombin = true;
                                    for (int j = 0; j < pContainerStr.m_iCounts; j++) {
                                        if (pContainerStr.m_pObjectNote[j].m_iNoteValues ==
                                                pContainerEnd.m_pObjectNote[j].m_iNoteValues)
                                            bIsCombin = true;
                                        else     bIsCombin = false;
                                     }
                                }
                            }
                            if (bIsCombin) m_pInfoTie[i].m_iTieType = 1;  //跨行同步键
                            else m_pInfoTie[i].m_iTieType = 0;    //普通连音线
                        }
                    }
                }
                // The file rectangle is converted for both orientations, then shifted by the start
                // measure's page origin into canvas coordinates. For example, a tie at (10, 40) on
                // a page whose portrait rect starts at (0, 1200) ends up at (10, 1240).
                FUN_NUMBE_TO_ANDROID(pPart.getElementsByTagName(IDS_SCORE_TIES_PART_RECT).item(0).getTextContent()
                        ,m_pInfoTie[i].m_rtRectV,m_iPageCanvasWidV,m_iPageCanvasHeiV,m_pInfoTie[i].m_rtRectH,
                        m_iPageCanvasWidH,m_iPageCanvasHeiH);

                CMyObjectPage pPage = m_pInfoTie[i].m_pMeasureStr.m_pObjectPage;

                m_pInfoTie[i].m_rtRectV.set(pPage.m_rtPageV.left+m_pInfoTie[i].m_rtRectV.left,
                           m_pInfoTie[i].m_rtRectV.top+pPage.m_rtPageV.top,
                            pPage.m_rtPageV.left+m_pInfoTie[i].m_rtRectV.right,
                            m_pInfoTie[i].m_rtRectV.bottom+pPage.m_rtPageV.top);

                m_pInfoTie[i].m_rtRectH.set(pPage.m_rtPageH.left+m_pInfoTie[i].m_rtRectH.left,
                                 m_pInfoTie[i].m_rtRectH.top+pPage.m_rtPageH.top,
                                 pPage.m_rtPageH.left+m_pInfoTie[i].m_rtRectH.right,
                                 m_pInfoTie[i].m_rtRectH.bottom+pPage.m_rtPageH.top);
            }
        }
        // The paint is set up after the loop, once per load.
        m_ptTies.setAntiAlias(true);                       //去除尖锐化
        m_ptTies.setDither(true);                           //使用抖动技术
        m_ptTies.setStrokeWidth(2);
        m_ptTies.setColor(Color.BLACK);
        m_ptTies.setStyle(Paint.Style.STROKE);              // 画笔风格
        return true;
    }
    /**
     * Clears the titles, drops the page and measure lists, resets CMyObjectMeasure.g_iTempKeyNew
     * to -1 and stops playback when a song exists and reports that it is playing.
     */
    public void FunExitFile() {
        m_cTitleMain= "";
        m_cTitleSub1= "";
        m_cScrAuthor= "";
        m_cSComposer= "";

        g_pObjectMeasure= null;
        m_pObjectPage= null;
        CMyObjectMeasure.g_iTempKeyNew= -1;
        if( m_pScoreSong != null  ) {
           if  (m_pScoreSong.song_is_playing()) m_pScoreSong.song_play_stop();
        }
    }

    /**
     * Draws in layers, each over the previous one: pages, ties, jump brackets, then the play
     * cursor while a song is playing, then the selected measure's outline. Always returns true.
     */
    public boolean FunDrawScore(Canvas canvas) {
        CMyObjectPage ppage = m_pObjectPage;
        while (ppage != null) {
            ppage.FunDrawPage(canvas);
            ppage = (CMyObjectPage) ppage.FunGetNext();
        }

        // MainActivity.g_bScoreType chooses between the curve-based tie drawing and the
        // rectangle-based one.
        if(MainActivity.g_bScoreType) FunDrawScoreOrgTies(canvas);
        else FunDrawNumbeOrgTies(canvas);

        FunDrawOrgJump(canvas);
        if( (m_pScoreSong != null) && (m_pScoreSong.song_is_playing())){
            FunDrawCursors(canvas);
        }

        if( m_pObjectSelect != null){
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLUE);
            Rect rtMeasureDataRect;

            // Portrait outlines the V data rect with a 2-pixel stroke; landscape outlines the H
            // rect with 3 pixels.
            if( !MainActivity.g_bLandScope ) {
                rtMeasureDataRect = m_pObjectSelect.m_rtMeasureDataV;

                paint.setStrokeWidth(2);
            }
            else {
                rtMeasureDataRect = m_pObjectSelect.m_rtMeasureDataH;
                paint.setStrokeWidth(3);
            }
            canvas.drawRect(rtMeasureDataRect, paint);
        }
        return true;
    }

    // 画连音线相关的内容
    void FunDrawScoreOrgTies(Canvas canvas) {
        // 判断连音线类型
        int   i = 0;
        // 若有连音线数据 时
        for(i = 0; i < m_iInfoTies; i ++) {
            // 画连音线
            FunDrawScoreOrgTieMode(canvas, m_pInfoTie[i].m_iTieType, m_pInfoTie[i].m_pContainerStr, m_pInfoTie[i].m_pContainerEnd);
            // The call above draws each tie with the type stored by FunInitTies. The block below
            // classifies the tie again from the live objects, using the same rules, and draws with
            // that result as well, so when the two agree the same path is stroked twice.
            int iTieType = 0;
            CMyObjectLine pLineStr = m_pInfoTie[i].m_pMeasureStr.m_pObjectLine;
            CMyObjectLine pLineEnd = m_pInfoTie[i].m_pMeasureEnd.m_pObjectLine;
            CMyObjectMeasure            pMeasrueStr = m_pInfoTie[i].m_pMeasureStr;
            CMyObjectMeasure            pMeasrueEnd = m_pInfoTie[i].m_pMeasureEnd;
            CMyObjectContainer    pContainerStr = m_pInfoTie[i].m_pContainerStr;
            CMyObjectContainer    pContainerEnd = m_pInfoTie[i].m_pContainerEnd;
            if (pLineStr != null && pLineEnd != null && pMeasrueStr != null &&
                    pMeasrueEnd != null && pContainerStr != null && pContainerEnd != null) {
                // 比较起始音符的行数和结束音符的行数
                if (pLineStr.m_iIndex == pLineEnd.m_iIndex)  //音符同一行
                {
                    // 比较其小节索引
                    if (pMeasrueStr.m_iIndex == pMeasrueEnd.m_iIndex) {
                        // 比较其音符位置
                        if (pContainerStr.m_iIndex == pContainerEnd.m_iIndex - 1) {
                            boolean bIsCombin = false;

                            if (pContainerStr.m_iCounts == pContainerEnd.m_iCounts) {
                                // 比较音符同步键是否相同
                                if (pContainerStr.m_iCounts > 1) {
                                    bIsCombin = true;
                                    for (int j1 = 0; j1 < pContainerStr.m_iCounts; j1++) {
                                        if (pContainerStr.m_pObjectNote[j1].m_iNoteValues ==
                                                pContainerEnd.m_pObjectNote[j1].m_iNoteValues)
                                            bIsCombin = true;
                                        else {
                                            bIsCombin = false;
                                            break;
                                        }
                                    }
                                }//if Counts > 1
                            }//if Counts == Counts
                            if (bIsCombin)  // 是同步键
                            {
                                iTieType = 3;
                                FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd);
                            } else  // 是组合键
                            {
                                iTieType = 2;
                                FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd);
                            }
                        } // if 两个音符不能连着
                        else      // 是组合键
                        {
                            iTieType = 2;
                            FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd);
                        }
                    }//if 小节索引
                    else { // 两个音符在同一行, 但不在同一个小节
                        if ((pContainerStr.FunGetNext() != null) ||
                                (pContainerEnd.FunGetLast() != null)) {
                            iTieType = 2;
                            FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd); //画组合键
                        } else// 否之超过本行
                        {
                            boolean bIsCombin=false;
                            if (pContainerStr.m_iCounts==pContainerEnd.m_iCounts){
                                if (pContainerStr.m_iCounts > 1) {
                                    bIsCombin = true;
                                    for (int j1 = 0; j1 < pContainerStr.m_iCounts; j1++) {
                                        if (pContainerStr.m_pObjectNote[j1].m_iNoteValues ==
                                                pContainerEnd.m_pObjectNote[j1].m_iNoteValues)
                                              bIsCombin = true;
                                        else    bIsCombin = false;
                                    }
                                }
                            }
                            if (bIsCombin){
                                iTieType = 3;
                                FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd);
                            }
                            else  {
                                iTieType = 2;
                                FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd);
                            }
                        }
                    }
                }
                else { // 两个音符不同一行
                    if ((pContainerStr.FunGetNext() != null) ||
                            (pContainerEnd.FunGetLast() != null)) {
                        iTieType = 0;  // 普通连音线
                        FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd);
                    } else  // 否之超过本行
                    {
                        boolean bIsCombin=false;
                        if (pContainerStr.m_iCounts==pContainerEnd.m_iCounts){
                        if (pContainerStr.m_iCounts > 1) {
                            bIsCombin = true;
                            for (int j1 = 0; j1 < pContainerStr.m_iCounts; j1++) {
                                if (pContainerStr.m_pObjectNote[j1].m_iNoteValues == pContainerEnd.m_pObjectNote[j1].m_iNoteValues)
                                    bIsCombin = true;

                                else      bIsCombin = false;
                            }
                        }
                       }
                        if (bIsCombin){
                            iTieType = 1;  //跨行同步键
                            FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd);
                        }
                        else  {
                            iTieType = 0;    //普通连音线
                            FunDrawScoreOrgTieMode(canvas, iTieType, pContainerStr, pContainerEnd);
                        }
                    }
                }
            } // if pLineStr
        }
    }

    /**
     * Draws one tie between two containers in the shape tiemode names, using the current
     * orientation's rectangles. Heights are m_iPosZeroV plus 5 pixels per staff-line step. Each
     * curve is a cubic Bézier whose control points sit a fraction of the horizontal span in from
     * each end and bulge by a smaller fraction. For start (100, 200) and end (420, 200), the 1/8
     * and 1/16 case gives control points (140, 220) and (380, 220) for a downward curve. Modes
     * other than 0 to 3 draw nothing.
     */
    void FunDrawScoreOrgTieMode(Canvas canvas, int tiemode, CMyObjectContainer Container1, CMyObjectContainer Container2){
        Point ptTieStart = new Point();
        Point ptTieEnd = new Point();
        Point ptTieCon1 = new Point();
        Point ptTieCon2 = new Point();
        Point ptLineStart = new Point();
        Point ptLineEnd = new Point();
        Point ptLineCon1 = new Point();
        Point ptLineCon2 = new Point();

        int               iStemLmin = 0;
        Path              Line_1 = new Path();
        Rect            rtContainerStart ;  //第一个音符矩形
        Rect           rtContainerEnd;     // 第二个音符的矩形
        Rect           rtMeasreStart ;     // 第一个音符所在小节的矩形
        Rect           rtMeasreEnd ;       // 第二个音符所在小节的矩形
        Rect            rtLineStart;        // 第一个音符所在行的矩形
        Rect           rtLineEnd   ;       // 第二个音符所在行的矩形
        int                   iPosZeroV1 = 0;
        int                   iPosZeroV2 = 0;
        //跟随横屏,竖屏变化
        if (MainActivity.g_bLandScope == true) {
            rtContainerStart = Container1.m_rtContainerH;
            rtContainerEnd = Container2.m_rtContainerH;
            rtMeasreStart = Container1.m_pObjectMeasure.m_rtMeasureH;
            rtMeasreEnd =Container2.m_pObjectMeasure.m_rtMeasureH;
            rtLineStart = Container1.m_pObjectMeasure.m_pObjectLine.m_rtLineH;
            rtLineEnd = Container2.m_pObjectMeasure.m_pObjectLine.m_rtLineH;
            iPosZeroV1 = Container1.m_iPosZeroV;
            iPosZeroV2 = Container2.m_iPosZeroV;
        }else {
            rtContainerStart = Container1.m_rtContainerV;
            rtContainerEnd = Container2.m_rtContainerV;
            rtMeasreStart = Container1.m_pObjectMeasure.m_rtMeasureV;
            rtMeasreEnd =Container2.m_pObjectMeasure.m_rtMeasureV;
            rtLineStart = Container1.m_pObjectMeasure.m_pObjectLine.m_rtLineV;
            rtLineEnd = Container2.m_pObjectMeasure.m_pObjectLine.m_rtLineV;
            iPosZeroV1 = Container1.m_iPosZeroV;
            iPosZeroV2 = Container2.m_iPosZeroV;
        }
        // 根据连音线的类型类型画线
        if (tiemode == 0){  //普通连音线
            // Mode 0 spans two lines. One curve runs from the start note to the right edge of its
            // line, and a second runs from past the end line's first-measure widths m_iWidScore,
            // m_iWidWhKey and m_iWidTempo to the end note. With matching stem directions, the
            // curves sit below for stem-up containers that have a stem, and above otherwise.
            if (Container1.m_bFlagIsStUp == Container2.m_bFlagIsStUp) { // 上弯
                if (Container1.m_bFlagIsStUp && Container1.m_bFlagIsStem) {
                    // iStemLmin is assigned inside the expression and reused for the end point, so
                    // both ends sit at the same height: an m_iNoteLineMax of -3 gives 5, placing
                    // the curve 25 pixels below zero.
                    ptTieStart.set(rtContainerStart.left + 8, iPosZeroV1 + 5 * (iStemLmin = Math.abs(Container1.m_iNoteLineMax) + 2));
                    ptTieEnd.set(rtLineStart.right, iPosZeroV1 + 5 * iStemLmin);
                    ptTieCon1.set(ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 8, ptTieStart.y + (ptTieEnd.x - ptTieStart.x) / 16);
                    ptTieCon2.set(ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 8, ptTieEnd.y + (ptTieEnd.x - ptTieStart.x) / 16);

                    Line_1.reset();
                    Line_1.moveTo(ptTieStart.x, ptTieStart.y);
                    Line_1.cubicTo(ptTieCon1.x, ptTieCon1.y, ptTieCon2.x, ptTieCon2.y, ptTieEnd.x, ptTieEnd.y);
                    canvas.drawPath(Line_1, m_ptTies);

                    // 第二个音弯在第一个小节的最低音符下面
                    //  第二个音符在第一个小节的，且第一个音在第N小节的情况下
                    //  一个小节的共有两个音且分别在上和下的情况
                    CMyObjectMeasure pObjectMeasure = Container2.m_pObjectMeasure.m_pObjectLine.m_pObjectMeasure[0];
                    ptLineStart.set(rtLineEnd.left + pObjectMeasure.m_iWidScore + pObjectMeasure.m_iWidWhKey + pObjectMeasure.m_iWidTempo,0);
                   // On the second line the curve starts below the first measure's lowest treble
                   // note when that note goes below -3, two extra steps further down; otherwise it
                   // starts 30 pixels below zero. A minimum of -5 gives 5*(-5-2) = -35, so the
                   // start is 35 pixels below zero.
                   if (pObjectMeasure.m_pObjectContainerTreb.m_iNoteLineMin < -3){
                       ptLineStart.y = iPosZeroV2 - 5*(pObjectMeasure.m_pObjectContainerTreb.m_iNoteLineMin-2);
                   }else  ptLineStart.y = iPosZeroV2 + (6 * 5);
                     ptLineEnd.set(rtContainerEnd.left+8,iPosZeroV2 + 5*( iStemLmin = Math.abs(Container2.m_iNoteLineMax)+2));
                     ptLineCon1.set(ptLineStart.x + (ptLineEnd.x - ptLineStart.x) / 8, ptLineStart.y + (ptLineEnd.x - ptLineStart.x) / 16);
                     ptLineCon2.set(ptLineEnd.x - (ptLineEnd.x - ptLineStart.x) / 8, ptLineEnd.y + (ptLineEnd.x - ptLineStart.x) / 16);

                     Line_1.reset();
                     Line_1.moveTo(ptLineStart.x, ptLineStart.y);
                     Line_1.cubicTo(ptLineCon1.x, ptLineCon1.y, ptLineCon2.x, ptLineCon2.y, ptLineEnd.x, ptLineEnd.y);
                     canvas.drawPath(Line_1, m_ptTies);
            }
                // This is the complement of the condition above, so exactly one of the two curve
                // pairs is drawn; this pair arches upward.
                if(!Container1.m_bFlagIsStUp  || !Container1.m_bFlagIsStem){
                    ptTieStart.set(rtContainerStart.left + 8, iPosZeroV1-5*(iStemLmin = Math.abs(Container1.m_iNoteLineMax)+2)); //起始点音符的矩形
                    ptTieEnd.set(rtLineStart.right,iPosZeroV1 - 5 * (iStemLmin));    //终点直线的右终点
                    ptTieCon1.set(ptTieStart.x + (ptTieEnd.x -ptTieStart.x)/8, ptTieStart.y -(ptTieEnd.x -ptTieStart.x)/ 16);
                    ptTieCon2.set(ptTieEnd.x - (ptTieEnd.x - ptTieStart.x)/8, ptTieEnd.y-(ptTieEnd.x -ptTieStart.x)/ 16);
                    Line_1.reset();
                    Line_1.moveTo(ptTieStart.x, ptTieStart.y);
                    Line_1.cubicTo(ptTieCon1.x, ptTieCon1.y, ptTieCon2.x, ptTieCon2.y, ptTieEnd.x, ptTieEnd.y);
                    canvas.drawPath(Line_1,m_ptTies);
                 // 第二个音弯在第一个小节的最高音符上
                    CMyObjectMeasure pObjectMeasure = Container2.m_pObjectMeasure.m_pObjectLine.m_pObjectMeasure[0];
                    ptLineStart.set(rtLineEnd.left + pObjectMeasure.m_iWidScore + pObjectMeasure.m_iWidWhKey + pObjectMeasure.m_iWidTempo,0);
                    // Mirror of the lower case: the curve starts above the first measure's highest
                    // treble note when that note is above 3, otherwise 30 pixels above zero.
                    if (pObjectMeasure.m_pObjectContainerTreb.m_iNoteLineMax > 3 ){
                          ptLineStart.y = iPosZeroV2-5*(pObjectMeasure.m_pObjectContainerTreb.m_iNoteLineMax+2);
                     }else  ptLineStart.y = iPosZeroV2-(6*5); // 若最高音是小于+2线(+7) 弯起上-2线 第一行的情况
                     ptLineEnd.set(rtContainerEnd.left+8,iPosZeroV2-5*(iStemLmin =Math.abs(Container2.m_iNoteLineMax)+2));//起始点音符的矩形
                     ptLineCon1.set(ptLineStart.x + (ptLineEnd.x - ptLineStart.x) / 8, ptLineStart.y - (ptLineEnd.x - ptLineStart.x) / 16);
                     ptLineCon2.set(ptLineEnd.x - (ptLineEnd.x - ptLineStart.x ) / 8, ptLineEnd.y - (ptLineEnd.x - ptLineStart.x) / 16);

                     Line_1.reset();
                     Line_1.moveTo(ptLineStart.x, ptLineStart.y);
                     Line_1.cubicTo(ptLineCon1.x, ptLineCon1.y, ptLineCon2.x, ptLineCon2.y, ptLineEnd.x, ptLineEnd.y);
                     canvas.drawPath(Line_1, m_ptTies);

                }
                }else{ // 否则画弯线
                    // With differing stem directions, each note of the start container gets its
                    // own arch one step above its m_iPosLine, on both lines. The heights on both
                    // lines come from Container1's notes. This branch draws only when the start
                    // container is not stem-up or has no stem.
                    if (!Container1.m_bFlagIsStUp || !Container1.m_bFlagIsStem) {
                    // 每个音单独画一条线
                    for (int i = 0; i < Container1.m_iCounts; i++) {
                        ptTieStart.set(rtContainerStart.left + 8, iPosZeroV1-(Container1.m_pObjectNote[i].m_iPosLine+1) * 5);
                        ptTieEnd.set(rtLineStart.right, iPosZeroV1-(Container1.m_pObjectNote[i].m_iPosLine+1) * 5);
                        ptTieCon1.set(ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 8, ptTieStart.y - (ptTieEnd.x - ptTieStart.x) / 16);
                        ptTieCon2.set(ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 8, ptTieEnd.y - (ptTieEnd.x - ptTieStart.x) / 16);

                        Line_1.reset();
                        Line_1.moveTo(ptTieStart.x, ptTieStart.y);
                        Line_1.cubicTo(ptTieCon1.x, ptTieCon1.y, ptTieCon2.x, ptTieCon2.y, ptTieEnd.x, ptTieEnd.y);
                        canvas.drawPath(Line_1, m_ptTies);


                        // 第二个音弯在第一个小节的最低音符下面
                        CMyObjectMeasure pObjectMeasure = Container2.m_pObjectMeasure.m_pObjectLine.m_pObjectMeasure[0];
                        ptLineStart.set(rtLineEnd.left + pObjectMeasure.m_iWidScore + pObjectMeasure.m_iWidWhKey + pObjectMeasure.m_iWidTempo, iPosZeroV2 - (Container1.m_pObjectNote[i].m_iPosLine + 1) * 5);
                        ptLineEnd.set(rtContainerEnd.left , iPosZeroV2-(Container1.m_pObjectNote[i].m_iPosLine+1)*5 );
                        ptLineCon1.set(ptLineStart.x + (ptLineEnd.x - ptLineStart.x) / 8, ptLineStart.y - (ptLineEnd.x - ptLineStart.x) / 16);
                        ptLineCon2.set(ptLineEnd.x - (ptLineEnd.x - ptLineStart.x) / 8, ptLineEnd.y - (ptLineEnd.x - ptLineStart.x) / 16);

                        Line_1.reset();
                        Line_1.moveTo(ptLineStart.x, ptLineStart.y);
                        Line_1.cubicTo(ptLineCon1.x, ptLineCon1.y, ptLineCon2.x, ptLineCon2.y, ptLineEnd.x, ptLineEnd.y);
                        canvas.drawPath(Line_1, m_ptTies);
                    }
                }
            }
        }
        // Mode 1 draws the same per-note arches over two lines as the mixed-stem branch of mode 0,
        // under the same stem condition.
        if (tiemode == 1) //跨行的同步键
        {
            if (!Container1.m_bFlagIsStUp || !Container1.m_bFlagIsStem) {
                for (int i = 0; i < Container1.m_iCounts; i++) {
                    ptTieStart.set(rtContainerStart.left+8 , iPosZeroV1 -(Container1.m_pObjectNote[i].m_iPosLine+1)*5);
                    ptTieEnd.set(rtLineStart.right, iPosZeroV1 -(Container1.m_pObjectNote[i].m_iPosLine+1)*5);
                    ptTieCon1.set(ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 8, ptTieStart.y - (ptTieEnd.x -ptTieStart.x) / 16);
                    ptTieCon2.set(ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 8, ptTieEnd.y - (ptTieEnd.x - ptTieStart.x) / 16);

                    Line_1.reset();
                    Line_1.moveTo(ptTieStart.x, ptTieStart.y);
                    Line_1.cubicTo(ptTieCon1.x, ptTieCon1.y, ptTieCon2.x, ptTieCon2.y, ptTieEnd.x, ptTieEnd.y);
                    canvas.drawPath(Line_1, m_ptTies);

                    //线
                    CMyObjectMeasure pObjectMeasure = Container2.m_pObjectMeasure.m_pObjectLine.m_pObjectMeasure[0];
                    ptLineStart.set(rtLineEnd.left + pObjectMeasure.m_iWidScore + pObjectMeasure.m_iWidWhKey + pObjectMeasure.m_iWidTempo, iPosZeroV2 - (Container1.m_pObjectNote[i].m_iPosLine+1)*5);
                    ptLineEnd.set(rtContainerEnd.left , iPosZeroV2 - (Container1.m_pObjectNote[i].m_iPosLine+1)*5);
                    ptLineCon1.set(ptLineStart.x + (ptLineEnd.x - ptLineStart.x) / 8, ptLineStart.y - (ptLineEnd.x - ptLineStart.x) / 16);
                    ptLineCon2.set(ptLineEnd.x - (ptLineEnd.x - ptLineStart.x) / 8, ptLineEnd.y - (ptLineEnd.x - ptLineStart.x) / 16);

                    Line_1.reset();
                    Line_1.moveTo(ptLineStart.x, ptLineStart.y);
                    Line_1.cubicTo(ptLineCon1.x, ptLineCon1.y, ptLineCon2.x, ptLineCon2.y, ptLineEnd.x, ptLineEnd.y);
                    canvas.drawPath(Line_1, m_ptTies);
                }
            }
        }
        // Mode 2 draws a single curve between the extreme notes of the two containers.
        if (tiemode == 2) //组合键
        {
            // 为真时连音线画在音符下方
            boolean bIsTieBelow;

            // The curve goes below when exactly one container has a stem and either is stem-up.
            // When both or neither have stems, it goes below only if both are stem-up.
            if (Container1.m_bFlagIsStem != Container2.m_bFlagIsStem) {
                bIsTieBelow = Container1.m_bFlagIsStUp | Container2.m_bFlagIsStUp;
            } else {
                bIsTieBelow = Container1.m_bFlagIsStUp && Container2.m_bFlagIsStUp;
            }
            if (bIsTieBelow) {
                ptTieStart.x = rtContainerStart.left + 8;
                // Below the note, the curve sits at zero plus |m_iNoteLineMax - 2| steps; above
                // it, at zero minus (m_iNoteLineMax + 2) steps. A line maximum of 1 gives 5 pixels
                // below, or 15 pixels above.
                ptTieStart.y = iPosZeroV1+Math.abs(Container1.m_iNoteLineMax-2)*5;

                ptTieEnd.x = rtContainerEnd.left+8;
                ptTieEnd.y = iPosZeroV2+Math.abs(Container2.m_iNoteLineMax-2)*5;

                // Spans wider than 2000 pixels use the flatter 1/8 and 1/16 control offsets;
                // shorter ones use 1/4 and 1/8. A span of 80 gives control points 20 in from each
                // end and 10 off the line.
                if ((ptTieEnd.x - ptTieStart.x) > 2000) {
                    ptTieCon1.x =  ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 8;
                    ptTieCon1.y =  ptTieStart.y + (ptTieEnd.x - ptTieStart.x) / 16;
                    ptTieCon2.x =  ptTieEnd.x -(ptTieEnd.x - ptTieStart.x) / 8;
                    ptTieCon2.y = ptTieEnd.y +(ptTieEnd.x - ptTieStart.x) / 16;
                } else {
                    ptTieCon1.x = ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 4;
                    ptTieCon1.y = ptTieStart.y + (ptTieEnd.x - ptTieStart.x) / 8;
                    ptTieCon2.x = ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 4;
                    ptTieCon2.y = ptTieEnd.y + (ptTieEnd.x - ptTieStart.x) / 8;
                }
            } else {
                ptTieStart.x = rtContainerStart.left + 8;
                ptTieStart.y = iPosZeroV1-(Container1.m_iNoteLineMax+2)*5;

                ptTieEnd.x = rtContainerEnd.left + 8;
                ptTieEnd.y = iPosZeroV2-(Container2.m_iNoteLineMax+2)*5 ;

                if ((ptTieEnd.x - ptTieStart.x) > 2000) {

                    ptTieCon1.x =ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 8;
                    ptTieCon1.y =ptTieStart.y - (ptTieEnd.x - ptTieStart.x) / 16;
                    ptTieCon2.x =ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 8;
                    ptTieCon2.y =ptTieEnd.y - (ptTieEnd.x - ptTieStart.x) / 16;
                } else {
                    ptTieCon1.x=ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 4;
                    ptTieCon1.y =ptTieStart.y - (ptTieEnd.x - ptTieStart.x) / 8;
                    ptTieCon2.x =ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 4;
                    ptTieCon2.y =ptTieEnd.y - (ptTieEnd.x - ptTieStart.x) / 8;
                }
            }
            Line_1.reset();
            Line_1.moveTo(ptTieStart.x, ptTieStart.y);
            Line_1.cubicTo(ptTieCon1.x, ptTieCon1.y, ptTieCon2.x, ptTieCon2.y, ptTieEnd.x, ptTieEnd.y);
            canvas.drawPath(Line_1, m_ptTies);
        }

        // Mode 3 draws one curve per note pair, from note i of the start to note i of the end, so
        // the end container must hold at least Container1.m_iCounts notes; both classifiers pick 3
        // only when the counts are equal.
        if(tiemode == 3){//同步键
            // 为真时连音线画在音符下方
            boolean bIsTieBelow;

            if(Container1.m_bFlagIsStem != Container2.m_bFlagIsStem) {
                bIsTieBelow = Container1.m_bFlagIsStUp | Container2.m_bFlagIsStUp;
            }else{
                bIsTieBelow = Container1.m_bFlagIsStUp && Container2.m_bFlagIsStUp;
            }
            for(int i = 0; i < Container1.m_iCounts; i++)
            {
                if(bIsTieBelow)
                {
                    ptTieStart.x = rtContainerStart.left+8 ;
                    // Below the note, the curve sits one step under its m_iPosLine; above it, one
                    // step over. The end x uses the container's left edge without the 8-pixel
                    // inset used at the start.
                    ptTieStart.y = iPosZeroV1-(Container1.m_pObjectNote[i].m_iPosLine-1)*5;

                    ptTieEnd.x = rtContainerEnd.left ;
                    ptTieEnd.y = iPosZeroV2-(Container2.m_pObjectNote[i].m_iPosLine-1)*5;

                    if((ptTieEnd.x - ptTieStart.x) > 2000 )
                    {
                        ptTieCon1.x =ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 8;
                        ptTieCon1.y =ptTieStart.y + (ptTieEnd.x - ptTieStart.x) / 16;
                        ptTieCon2.x =ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 8;
                        ptTieCon2.y =ptTieEnd.y + (ptTieEnd.x - ptTieStart.x) / 16;
                    }else
                    {
                        ptTieCon1.x =ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 4;
                        ptTieCon1.y =ptTieStart.y + (ptTieEnd.x - ptTieStart.x) / 8;
                        ptTieCon2.x =ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 4;
                        ptTieCon2.y =ptTieEnd.y + (ptTieEnd.x - ptTieStart.x) / 8;
                    }
                }
                else
                {
                    ptTieStart.x = rtContainerStart.left+8 ;
                    ptTieStart.y = iPosZeroV1-(Container1.m_pObjectNote[i].m_iPosLine+1)*5;

                    ptTieEnd.x = rtContainerEnd.left ;
                    ptTieEnd.y = iPosZeroV2-(Container2.m_pObjectNote[i].m_iPosLine+1)*5;

                    if((ptTieEnd.x - ptTieStart.x) > 2000 )
                    {
                        ptTieCon1.x =ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 8;
                        ptTieCon1.y =ptTieStart.y - (ptTieEnd.x - ptTieStart.x) / 16;
                        ptTieCon2.x =ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 8;
                        ptTieCon2.y =ptTieEnd.y - (ptTieEnd.x - ptTieStart.x) / 16;
                    }else
                    {
                        ptTieCon1.x =ptTieStart.x + (ptTieEnd.x - ptTieStart.x) / 4;
                        ptTieCon1.y =ptTieStart.y - (ptTieEnd.x - ptTieStart.x) / 8;
                        ptTieCon2.x =ptTieEnd.x - (ptTieEnd.x - ptTieStart.x) / 4;
                        ptTieCon2.y =ptTieEnd.y - (ptTieEnd.x - ptTieStart.x) / 8;
                    }
                }
                Line_1.reset();
                Line_1.moveTo(ptTieStart.x,ptTieStart.y);
                Line_1.cubicTo(ptTieCon1.x,ptTieCon1.y,ptTieCon2.x,ptTieCon2.y,ptTieEnd.x,ptTieEnd.y);
                canvas.drawPath(Line_1,m_ptTies);
            }
        }
    }

    /**
     * Draws ties for the rectangle-based layout from the page-space rectangles stored by
     * FunInitTies. Arc boxes are 30 pixels wide with a 5-pixel gap in landscape, and 20 and 3 in
     * portrait. Angles run clockwise from three o'clock, so a 180-start, 90-sweep arc is the
     * upper-left quarter and -90/90 is the upper-right. The loop stops at the first empty tie
     * slot.
     */
    void FunDrawNumbeOrgTies(Canvas canvas) {
        Rect            rtRectConneid;     //连音线的矩形
        Rect            rtLineStart;       // 第一个音符所在行的矩形
        Rect           rtMeasreEnd ;     // 第二个音符所在小节的矩形
        Rect           rtLineEnd ;      // 第二个音符所在行的矩形
        Rect            rtContainerStart;  //第一个音符矩形
        Rect            rtContainerEnd;    //第二个音符矩形

        int                rtTop = 0;
        int               iCurve = 0;       //弧线的宽度
        int               iGap = 0;
        int               centerPointTemp=0;
        Point ptDown;
        Point ptGrow;

        for(int i = 0; i < m_iInfoTies; i++)   {
            if(m_pInfoTie[i] != null) {
                ptDown = new Point();
                ptGrow = new Point();

                CMyObjectLine pLineStart = m_pInfoTie[i].m_pMeasureStr.m_pObjectLine;
                CMyObjectLine pLineEnd = m_pInfoTie[i].m_pMeasureEnd.m_pObjectLine;
                CMyObjectMeasure pMeasureStart = m_pInfoTie[i].m_pMeasureStr;
                CMyObjectMeasure pMeasureEnd = m_pInfoTie[i].m_pMeasureEnd;
                CMyObjectContainer pContainerStart = m_pInfoTie[i].m_pContainerStr;
                CMyObjectContainer pContainerEnd = m_pInfoTie[i].m_pContainerEnd;
                if ( pLineStart != null && pLineEnd != null &&  pMeasureStart != null &&
                        pMeasureEnd != null && pContainerStart != null && pContainerEnd != null)
                {
                    if (MainActivity.g_bLandScope == true)
                    {
                        rtRectConneid = m_pInfoTie[i].m_rtRectH;
                        rtLineStart = pLineStart.m_rtLineH;
                        rtMeasreEnd = pMeasureEnd.m_rtMeasureH;
                        rtLineEnd = pLineEnd.m_rtLineH;
                        // Horizontal center of the end note's m_rtNoteStd box; the second half of
                        // a cross-line tie ends its arc here.
                        centerPointTemp = pContainerEnd.m_rtNoteStdH.left + pContainerEnd.m_rtNoteStdH.width() / 2;
                        rtContainerStart = pContainerStart.m_rtContainerH;
                        rtContainerEnd = pContainerEnd.m_rtContainerH;
                        iCurve = 30; iGap = 5;
                    }else
                    {
                        rtRectConneid = m_pInfoTie[i].m_rtRectV;
                        rtLineStart = pLineStart.m_rtLineV;
                        rtMeasreEnd = pMeasureEnd.m_rtMeasureV;
                        rtLineEnd = pLineEnd.m_rtLineV;
                        centerPointTemp = pContainerEnd.m_rtNoteStdV.left + pContainerEnd.m_rtNoteStdV.width()/2;

                        rtContainerStart = pContainerStart.m_rtContainerV;
                        rtContainerEnd = pContainerEnd.m_rtContainerV;
                        iCurve = 20;  iGap = 3;
                     }
                    // On the same line the tie is a flat-topped arch: two quarter arcs joined by a
                    // straight top line. When the arc boxes leave no room between them, it is
                    // instead a single half-ellipse over the whole rectangle.
                    if (pLineStart.m_iIndex == pLineEnd.m_iIndex) // 音符处于同一行
                    {
                        RectF rcTie1 = new RectF(rtRectConneid.left, rtRectConneid.top, rtRectConneid.left+iCurve, rtRectConneid.bottom);
                        RectF rcTie2 = new RectF(rtRectConneid.right-iCurve, rtRectConneid.top, rtRectConneid.right, rtRectConneid.bottom);
                        // Compares the right arc box's center x with the left box's left edge plus
                        // half its height. A rect 100 wide and 20 high at x 0 with iCurve 20 gives
                        // 90 against 10, so the flat-topped form is used.
                        if ((rcTie2.left + rcTie2.width() / 2.0f) > (rcTie1.left + rcTie1.height() / 2.0f))
                        {
                            canvas.drawArc(rcTie1, 180,  90, false, m_ptTies);
                            canvas.drawArc(rcTie2, -90,  90, false, m_ptTies);
                            canvas.drawLine(rcTie1.right - rcTie1.width() / 2.0f , rcTie1.top,
                                    rcTie2.left + rcTie2.width() / 2.0f, rcTie1.top, m_ptTies);

                        } else
                        {
                            rcTie1.set(rcTie1.left, rcTie1.top, rcTie2.right, rcTie1.bottom);
                            canvas.drawArc(rcTie1, 180,  180, false, m_ptTies);
                        }
                    } else // 音符跨行
                    {
                        // Across lines, the first half is the upper-left quarter arc plus a line
                        // to 5 pixels before the start line's right edge. The line is drawn only
                        // when that edge lies past the arc's start.
                        RectF rcTie1 = new RectF(rtRectConneid.left, rtRectConneid.top, rtRectConneid.left+iCurve, rtRectConneid.bottom);
                        canvas.drawArc(rcTie1, 180, 90, false, m_ptTies);
                        if ((rtLineStart.right - 5) > (rcTie1.left + rcTie1.height() / 2.0f))
                        {
                            canvas.drawLine(rcTie1.right - rcTie1.width() / 2.0f , rcTie1.top,
                                    rtLineStart.right - 5, rcTie1.top, m_ptTies);
                        }
                        // The second half keeps the tie's vertical offset from its start
                        // container. A tie top of 340 over a container top of 300 gives 40, so
                        // with the end container at top 520 the second arc box starts at 560.
                        rtTop = rtRectConneid.top - rtContainerStart.top;
                        RectF rcTie2 =  new RectF(centerPointTemp - iCurve, rtContainerEnd.top+rtTop,
                                centerPointTemp, rtContainerEnd.top + rtTop +rtRectConneid.height());
                        canvas.drawArc(rcTie2, -90,90 ,
                                false, m_ptTies);
                        // The second top line runs leftward from the arc's top to iGap pixels
                        // before the end measure's left edge.
                        canvas.drawLine(rcTie2.right - rcTie2.width() / 2.0f , rcTie2.top, rtMeasreEnd.left - iGap,
                                rcTie2.top, m_ptTies);
                    }
                }
            }
            else break;
        }
    }
    /**
     * Draws each jump bracket: a left vertical line, a top line to the right edge of the end
     * measure's m_rtMeasureHih rect, a closing vertical line there, and a label made of
     * FunGetFontID(Ele_Num, index) followed by a period. A bracket spanning lines continues on
     * every following line at the same offset from that line's top, starting at the line's first
     * measure.
     */
    void FunDrawOrgJump(Canvas canvas) {
        // 判断反复类型
        Rect            rtJump = new Rect();        // 反复文本矩形
        for(int i = 0; i < m_iInfoJump; i++) {
            String  sTemp;
            CMyObjectMeasure pMeasureStart = m_pInfoJump[i].m_pMeasureStr;
            CMyObjectMeasure pMeasureEnd = m_pInfoJump[i].m_pMeasureEnd;
            Rect            rtJumpRange;        // 跳转矩形
            Rect            rtEnd;              // 对应的小节的矩形
            Rect           rtLineStart;    // 第一个音符所在行
            Rect            rtLineEnd;    // 第二个音符所在行
            int     iLandStart = 0;
            Rect            rtMeasureEnd;   // 第二个音符所在小节的矩形
            int    iStartGap = 0;
            int   iValuesGap = 0;

            // Landscape uses text size 26, line inset 8 and label shift 4; portrait uses 20, 5 and
            // 2.
            if (MainActivity.g_bLandScope == true)
            {
                iValuesGap = 26;
                iStartGap = 8;
                iLandStart = 4;

                rtJumpRange = m_pInfoJump[i].m_rtJumpH;      // 跳转矩形
                rtEnd  = pMeasureEnd.m_rtMeasureHihH;         // 结束矩形
                rtJump.set(rtJumpRange.left + iLandStart, rtJumpRange.top, rtJumpRange.right, rtJumpRange.bottom);
                rtLineStart = pMeasureStart.m_pObjectLine.m_rtLineH;
                rtLineEnd = pMeasureEnd.m_pObjectLine.m_rtLineH;
            }
            else
            {
                iValuesGap = 20;
                iLandStart = 2;

                iStartGap = 5;
                rtJumpRange = m_pInfoJump[i].m_rtJumpV;       // 跳转矩形
                rtEnd = pMeasureEnd.m_rtMeasureHihV;        // 结束矩形
                rtJump.set(rtJumpRange.left+iLandStart, rtJumpRange.top, rtJumpRange.right, rtJumpRange.bottom);
                rtLineStart = pMeasureStart.m_pObjectLine.m_rtLineV;
                rtLineEnd = pMeasureEnd.m_pObjectLine.m_rtLineV;
            }
            // 画左边竖线
            canvas.drawLine(rtJumpRange.left+iStartGap, rtJumpRange.bottom, rtJumpRange.left+iStartGap, rtJumpRange.top, m_ptTies);

            // 画上边横线及右边竖线
            if (pMeasureStart.m_pObjectLine.m_iIndex == pMeasureEnd.m_pObjectLine.m_iIndex)
            {
                // When start and end share a line, the top line and the closing vertical end at
                // the end measure's right edge.
                canvas.drawLine(rtJumpRange.left+iStartGap, rtJumpRange.top, rtEnd.right, rtJumpRange.top, m_ptTies);
                canvas.drawLine(rtEnd.right, rtJumpRange.bottom, rtEnd.right, rtJumpRange.top, m_ptTies);
            } else
            {
                canvas.drawLine(rtJumpRange.left+iStartGap, rtJumpRange.top, rtLineStart.right, rtJumpRange.top, m_ptTies);
                // Offset of the bracket top from its line's top, reused to place the segment on
                // each later line. A bracket top of 410 on a line starting at 400 gives 10, so on
                // a line starting at 900 the segment is drawn at 910.
                int tempHight = rtJumpRange.top - rtLineStart.top;
                CMyObjectLine pLine = pMeasureStart.m_pObjectLine;

                // Walks the lines with FunGetNextLine. Middle lines get a full-width segment; the
                // end line gets a segment to the end measure's right edge plus the closing
                // vertical, and then the walk stops. If the end line is never reached, the walk
                // ends when no line follows.
                while ((pLine = FunGetNextLine(pLine)) != null)
                {
                    if (MainActivity.g_bLandScope == true)
                    {
                        rtLineStart = pLine.m_rtLineH;
                        rtMeasureEnd = pLine.m_pObjectMeasure[0].m_rtMeasureH;
                    }
                    else
                    {
                        rtLineStart = pLine.m_rtLineV;
                        rtMeasureEnd = pLine.m_pObjectMeasure[0].m_rtMeasureV;
                    }
                    if (pLine == pMeasureEnd.m_pObjectLine) {
                        canvas.drawLine(rtMeasureEnd.left, rtLineStart.top+tempHight, rtEnd.right, rtLineStart.top+tempHight, m_ptTies);
                        canvas.drawLine(rtEnd.right, rtLineEnd.top+tempHight, rtEnd.right, rtLineEnd.top + tempHight+rtJumpRange.height(), m_ptTies);
                        break;
                    }
                    canvas.drawLine(rtMeasureEnd.left, rtLineStart.top+tempHight, rtLineStart.right, rtLineStart.top + tempHight, m_ptTies);
                }
            }
            // 拼写反复文本
            sTemp = FunGetFontID(EleType.Ele_Num, m_pInfoJump[i].m_iJumpIndex);
            m_ptLeftPiano.setTextSize(iValuesGap);
            // The label baseline sits one sixth of the bracket height above its bottom, so a
            // 30-pixel bracket puts it 5 pixels up.
            canvas.drawText(sTemp+".", rtJump.left + iStartGap, rtJump.bottom - rtJump.height()/6, m_ptLeftPiano);
        }
    }

    /**
     * Fills the cursor rect of the current orientation in translucent red.
     */
    void FunDrawCursors(Canvas canvas) {
        // 光标的显示
        Rect rt;

        if (MainActivity.g_bLandScope) rt = m_rtCursorH;
        else              rt = m_rtCursorV;
        m_ptCursor.setAlpha(100);
        canvas.drawRect(rt, m_ptCursor);
    }

    /**
     * Places the cursor on a note in both orientations at once: from the note's left edge over the
     * full height of its measure, 12 pixels wide in portrait and 18 in landscape. It also records
     * the note for FunGetCursor.
     */
    void FunSetCursor(CMyObjectNote pObjectNote) {
        m_rtCursorV.set(pObjectNote.m_rtNoteV.left, pObjectNote.m_pObjectContainer.m_pObjectMeasure.m_rtMeasureV.top,
                pObjectNote.m_rtNoteV.left + 12, pObjectNote.m_pObjectContainer.m_pObjectMeasure.m_rtMeasureV.bottom);
        m_rtCursorH.set(pObjectNote.m_rtNoteH.left, pObjectNote.m_pObjectContainer.m_pObjectMeasure.m_rtMeasureH.top,
                pObjectNote.m_rtNoteH.left + 18, pObjectNote.m_pObjectContainer.m_pObjectMeasure.m_rtMeasureH.bottom);
        m_pObjectNotePlay  =pObjectNote;
    }

    //判断和设置播放用光标的位置
    public int FunGetCursor(Rect freshRect,Rect rtLine,Rect rtSeparateLine){
        // Reports where the cursor is so the view can repaint. Returns -1 with no current note.
        // Returns 0 when the note's line is the last line of the last page, leaving the rects
        // untouched. Otherwise returns 1, setting freshRect to the cursor, rtLine to the current
        // line's bounds, and rtSeparateLine to the cursor's width over the following line's
        // height.
        CMyObjectLine pLine=null;
        CMyObjectLine nextLine=null;
           if (m_pObjectNotePlay==null)  return -1;

        pLine =m_pObjectNotePlay.m_pObjectContainer.m_pObjectMeasure.m_pObjectLine;
        // The following line is the next one on the same page, or else the first line of the next
        // page.
        nextLine=(CMyObjectLine)pLine.FunGetNext();
        if (nextLine==null){
            CMyObjectPage nextPage=(CMyObjectPage)pLine.m_pObjectPage.FunGetNext();
            if (nextPage == null) return 0;
            nextLine = nextPage.m_pObjectLine;
        }
        if (!MainActivity.g_bLandScope){
            freshRect.set(m_rtCursorV);
            rtLine.set(pLine.m_rtLineBoundingV);

            if (nextLine !=null)
                rtSeparateLine.set(m_rtCursorV.left,nextLine.m_rtLineBoundingV.top,
                        m_rtCursorV.right,nextLine.m_rtLineBoundingV.bottom);
         }else {
            freshRect.set(m_rtCursorH);
            rtLine.set(pLine.m_rtLineBoundingH);

            if (nextLine !=null)
                rtSeparateLine.set(m_rtCursorH.left,nextLine.m_rtLineBoundingH.top,
                        m_rtCursorH.right,nextLine.m_rtLineBoundingH.bottom);
        }
        return 1;
       }


    //进入选段，设置播放选择区
    void FunGetMeasureSel(Point ptPoint){
        // Handles a tap on the score. If the more window is showing and no AB window is visible,
        // the tap closes the more window, resets its button and ends there. If the AB window is
        // visible but its abpart button is off, the tap closes the AB window, resets the more
        // button, hides the more window and ends there. Only with the abpart button on does
        // selection go ahead.
        if (MainActivity.g_MainActivity.m_wndMore != null && MainActivity.g_MainActivity.m_wndMore.isShowing()) {
            if ((MainActivity.g_MainActivity.m_wndABsc==null) || (!MainActivity.g_MainActivity.m_wndABsc.isShowing())){
                MainActivity.g_MainActivity.m_wndMore.dismiss();
                MainActivity.g_MainActivity.m_btn_more.FunSetStatus(true) ;
                return ;
            } else {
                if (!MainActivity.g_MainActivity.m_wndABsc.m_btn_abpart.FunGetStatus()){
                    MainActivity.g_MainActivity.m_wndABsc.dismiss();
                    MainActivity.g_MainActivity.m_btn_more.FunSetStatus(true) ;
                    if (MainActivity.g_MainActivity.m_wndMore.isShowing()) {
                        MainActivity.g_MainActivity.m_wndMore.FunDismiss();
                        MainActivity.g_MainActivity.FunSetStopBtnPos(false);
                    }
                    return ;
                }
            }
        }

        // The selection is cleared before the hit test, so a tap outside every measure leaves
        // nothing selected.
        m_pObjectSelect=null;
       CMyObjectMeasure pObject= g_pObjectMeasure;
       while (pObject != null) {
           Rect rtTemp;
           if (MainActivity.g_bLandScope != true) rtTemp = pObject.m_rtMeasureDataV;
           else                      rtTemp = pObject.m_rtMeasureDataH;

           // The first measure whose data rect for the current orientation contains the point is
           // selected, and the score view is invalidated so the outline is redrawn.
           if (rtTemp.contains(ptPoint.x, ptPoint.y)) {

               m_pObjectSelect = pObject;
               MainActivity.g_MainActivity.m_ViewScore.invalidate();
               break;
           }
          pObject = (CMyObjectMeasure) pObject.FunGetNext();
      }

        // Playback is moved to the selected measure's first event as recorded by FunInitMidi; when
        // the measure has no recorded event, no seek happens.
        if( m_pObjectSelect != null){
            if(m_pObjectSelect.m_song_event_t != null){
                if(m_pObjectSelect.m_song_event_t.time ==0){
                    m_pScoreSong.song_play_pos(m_pObjectSelect.m_song_event_t);
                }else
                    m_pScoreSong.song_play_pos(m_pObjectSelect.m_song_event_t);
            }
        }
    }


}
