/*
 * Lays out and paints one measure of a piano score on an Android Canvas, in staff notation or
 * numbered notation as MainActivity.g_bScoreType selects at init time. Initialization reads the
 * measure's XML element: display flags, key, time signature and speed. It computes the measure
 * duration and builds linked lists of treble and bass CMyObjectContainer objects. Drawing paints
 * bar lines, clef, key, time signature, containers, beams or repetition marks, using portrait (V)
 * or landscape (H) rectangles as MainActivity.g_bLandScope selects. Speed and key changes are
 * detected through static state shared across measures, so results depend on the order in which
 * measures are initialized.
 */
package com.bradeno.www.piano;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds layout for both orientations at once: every V rectangle has an H twin, so drawing only
 * chooses between stored rectangles.
 */
public class CMyObjectMeasure extends CMyObject{
    /**
     * Parent page; only FunInitMeasureNumbe assigns it, from the line's m_pObjectPage, so the
     * staff path leaves it at its null default.
     */
    public CMyObjectPage m_pObjectPage=null;
    public CMyObjectLine m_pObjectLine=null;
    /**
     * Heads of singly linked container lists, one per staff; the first container parsed becomes
     * the head, later ones are appended through FunObjectAdd, and the draw loops walk them with
     * FunGetNext.
     */
    public CMyObjectContainer m_pObjectContainerTreb = null;
    public CMyObjectContainer m_pObjectContainerBass = null;
    public song_event_t m_song_event_t=null;

    /**
     * m_iBeginBar is the score index of the line's first measure and m_iIndexMeasure the position
     * inside the line; their sum becomes m_iIndex, so m_iIndex == m_iBeginBar marks the first
     * measure of a line.
     */
    int m_iBeginBar,m_iIndexMeasure;

    float m_fFactorLen;

    /**
     * Each pair holds the space reserved for a part (m_iWid*) and the glyph width measured for it
     * (m_iWid*Real); drawing offsets a glyph by the difference, e.g. a tempo reserved as real + 4
     * starts 4 px in.
     */
    int m_iWidScore=0, m_iWidScoreReal=0;
    int m_iWidWhKey=0, m_iWidWhKeyReal=0;
    int m_iWidTempo=0, m_iWidTempoReal=0;

    /**
     * Bar line widths and fixed 10 px margins; together with the three part widths they sum into
     * m_iWidMeasureS in FunInitMeasureScore.
     */
    int m_iWidLineL=0;
    int m_iWidMariL=0, m_iWidMariR=0;
    int m_iWidLineR=0;

    /**
     * Display flags parsed from XML; Boolean.parseBoolean yields true only for the text "true" in
     * any letter case, so any other text hides the part.
     */
    boolean m_bFlagIsShowScore = false;
    boolean m_bFlagIsShowWhKey = false;
    boolean m_bFlagIsShowTempo = false;
    boolean m_bFlagIsShowMNums = false;
    boolean m_bFlagIsShowSpeed = false;

    /**
     * Key values are KeyType ordinals; the distance from 7 gives the accidental count (7 - v below
     * Key_C, v - 7 above), and a value of exactly 7 gives a count of 0.
     */
    int m_iValueKeyOd = 7;
    int m_iValueKeyNw = 7;
    int m_iValueTempoD = 0;
    int m_iValueTempoU = 0;
    /**
     * Speed feeds the 60000 / speed millisecond formula; m_iValueSpeedNote scales the beat count.
     * Both init paths overwrite these defaults.
     */
    int m_iValueSpeed = 72;
    int m_iValueSpeedNote =4;
    int m_iWidthKeyOd=0,m_iWidthKeyNw=0;
    int m_iWidthTempo=0,m_iWidthData=0;
    /**
     * Accidental counts for the old and new key, set by FunSetMeasureBSKey and recomputed in case
     * 3 of FunDrawMeasureWhKey.
     */
    int m_iNumsKeyOd=0,m_iNumsKeyNw=0;
    int m_iTempContainerPosH, m_iTempContainerPosV;

    int m_iWidMeasureS = 0;
    int m_iWidMeasureDH=0, m_iWidMeasureDV=0;

    /**
     * Baseline y for each of seven accidental slots, per staff (Treb/Bass) and per side of Key_C
     * (In above, De below); filled at the end of fnGetWidthWhKey from the portrait staff
     * rectangles.
     */
    int[] m_iBaseTrebKeyIn=new int[7];
    int[] m_iBaseBassKeyIn=new int[7];
    int[] m_iBaseTrebKeyDe=new int[7];
    int[] m_iBaseBassKeyDe=new int[7];

    /**
     * Glyph strings for the old key, the new key and the speed marker; the key glyphs come from
     * FunGetFontID.
     */
    String m_nFontIDKeyOd,m_nFontIDKeyNw,m_nFontIDSpeed;
    /**
     * Static across all measures: the new key of the last key change seen during initialization,
     * -1 before any; fnGetWidthWhKey uses it as the old key of the next change.
     */
    static int g_iTempKeyNew=-1;
    boolean m_bFlagIsShowKeyNw;
    /**
     * Selects the key-signature case in FunDrawMeasureWhKey: 0 none, 1 old and new on opposite
     * sides of Key_C, 2 new key only, 3 new key not further from 7 than the old one on the same
     * side. As an int field it starts at 0.
     */
    int m_nFlagShowKeyType;

    /**
     * Vertical gap between staff lines, taken from ID_INTERVAL_STAFF; the accidental tables and
     * the staff-mode time-signature baselines are multiples of it.
     */
    int m_iIntervalStaff=0;

    /**
     * m_rtMeasure* covers the whole measure, Hih/Low cover the treble and bass staves, and Data
     * covers the measure raised to its highest treble container.
     */
    Rect m_rtMeasureV = new Rect();
    Rect m_rtMeasureH = new Rect();
    Rect m_rtMeasureHihV = new Rect();
    Rect m_rtMeasureHihH = new Rect();
    Rect m_rtMeasureLowV = new Rect();
    Rect m_rtMeasureLowH = new Rect();
    Rect m_rtMeasureDataV = new Rect();
    Rect m_rtMeasureDataH = new Rect();
    Rect m_rtMeasureSpeedV = new Rect();
    Rect m_rtMeasureSpeedH = new Rect();
    Rect m_rtMeasureScoreHihV = new Rect();
    Rect m_rtMeasureScoreLowV = new Rect();
    Rect m_rtMeasureScoreHihH = new Rect();
    Rect m_rtMeasureScoreLowH = new Rect();
    Rect m_rtMeasureTempoHihV = new Rect();
    Rect m_rtMeasureTempoLowV = new Rect();
    Rect m_rtMeasureTempoHihH = new Rect();
    Rect m_rtMeasureTempoLowH = new Rect();
    Rect m_rtMeasureTempoV = new Rect();
    Rect m_rtMeasureTempoH = new Rect();
    /**
     * Numbered notation: the area from the end of each staff rectangle to the measure's right
     * edge, where fnDrawMeasureNumbeALine draws the right bar line.
     */
    Rect m_rtMeasureNumbeBarLineRHigV = new Rect();
    Rect m_rtMeasureNumbeBarLineRLowV = new Rect();
    Rect m_rtMeasureNumbeBarLineRHigH = new Rect();
    Rect m_rtMeasureNumbeBarLineRLowH = new Rect();

    /**
     * Shared paints: T for thin lines and 24 px text, B for 3 px lines, S for the thick bar stroke
     * (8 px in staff mode, 5 px in numbered mode), Beam for 5 px beams; both init paths set them
     * up at their end.
     */
    Paint m_pPaintT = new Paint();
    Paint m_pPaintB = new Paint();
    Paint m_pPaintS = new Paint();
    Paint m_pPaintScore = new Paint();
    Paint m_pPaintTempo = new Paint();
    Paint m_pPaintBeam = new Paint();

    /**
     * Code points in the typeface SplashActivity.g_pFontFace; the first two are drawn in the
     * treble and bass score rectangles, and the third is drawn twice per staff beside repeat bar
     * lines.
     */
    String m_cFontScoreHig = "\ue19e";
    String m_cFontScoreLow = "\ue19c";
    String m_cFontScoreLin = "\ue1b0";

    /**
     * Milliseconds per beat, computed as 60000 / m_iValueSpeed.
     */
    double m_dTimePerQuater;
    double m_dMeasureTempo;

    /**
     * Left and right bar line kinds; the staff path rewrites some of them to positional variants
     * in fnGetWidthLLine and fnGetWidthRLine, while the numbered path keeps the XML values.
     */
    BarLineType m_barLft,m_barRht;

    int m_iRepeatTime=2,m_iRepeatIndex=1;
    int m_iJumpTime=2,m_iJumpIndex=1;
    boolean m_bFlagJump = false;

    /**
     * Beam descriptions read by FunDrawMeasureBeams; only the first m_iBeamCount slots are read,
     * and this class never creates the entries, so each of those slots must hold an object before
     * drawing.
     */
    MEASURE_BEAM_INFO[] m_beamInfo = new MEASURE_BEAM_INFO[64];
    int m_iBeamCount=0;
    MEASURE_BEAM_INFO[] m_tuplInfo = new MEASURE_BEAM_INFO[8];
    int m_iTuplCount=0;
    int m_nRIndex=0,m_nRMeasureEnd;

    /**
     * Repetition marks, at most eight because of these array sizes; an m_iReiCounts above 8 makes
     * the parse loop index past the arrays. The m_bReiter* flags record which kinds occur in this
     * measure.
     */
    int m_iReiCounts=0;
    Reiteration_Sub_Type []m_eReiterationLft=new Reiteration_Sub_Type[8];
    Reiteration_Sub_Type []m_eReiterationRht=new Reiteration_Sub_Type[8];
    Rect []m_rtReiRectV=new Rect[8];
    Rect []m_rtReiRectH=new Rect[8];
    int m_nReiterationJumpNum;
    boolean m_bReiterFine=false;
    boolean m_bReiterDC=false;
    boolean m_bReiterDS=false;
    boolean m_bReiterSegno=false;
    boolean m_bReiterMine=false;
    boolean m_bReiterMineTo=false;
    boolean m_bReiterJump=false;

    /**
     * One beam group: endpoints for both orientations, stem direction, note type (16 and 32 add
     * extra beam lines), and up to four secondary segments (m_iV*), each with its own start and
     * end container and note type.
     */
    class MEASURE_BEAM_INFO{
        public int m_iCounts,m_iLineType,m_iIndexStr,m_iIndexEnd;
        public CMyObjectContainer[] m_pObject = new CMyObjectContainer[32];
        public Point m_ptStrH,m_ptEndH;
        public Point m_ptStrV,m_ptEndV;
        public int m_iLvStr,m_iLvEnd;
        public boolean m_bIsHigh;
        public boolean m_bIsStemUp=false;
        public int m_iNoteType;

        public int m_iVCounts;
        public int[] m_iVIndexStr = new int[4];
        public int[] m_iVIndexEnd = new int[4];
        public CMyObjectContainer m_pVObjectStr[] = new CMyObjectContainer[4];
        public CMyObjectContainer m_pVObjectEnd[] = new CMyObjectContainer[4];
        public int[]m_iVNoteType=new int[4];
        /**
         * Allocates the four points so their coordinates can be set in place and read without null
         * checks.
         */
        MEASURE_BEAM_INFO(){
            m_ptStrH=new Point();
            m_ptEndH=new Point();
            m_ptStrV=new Point();
            m_ptEndV=new Point();
        }
    }

    class MEASURE_TUPL_INFO{
        public CMyObjectContainer m_pTObjectStr=new CMyObjectContainer() ;
        public CMyObjectContainer m_pTObjectEnd=new CMyObjectContainer() ;
        Tuplet_Sub_Type m_eNoteTupl;
    }
    /**
     * Dispatches on the global MainActivity.g_bScoreType: true selects the staff layout and false
     * the numbered layout, and it returns whatever the chosen path returns.
     */
    public int FunInitMeasure(Element root, CMyObjectLine pb, int iIndexMeasure, int iBeginBar){
        if(MainActivity.g_bScoreType)
            return this.FunInitMeasureScore(root,pb,iIndexMeasure,iBeginBar);
        else
            return this.FunInitMeasureNumbe(root,pb,iIndexMeasure,iBeginBar);
    }
    //从页面得到当前小节信息：需要得到当前小节在页面中的位置和父行的信息
    public int FunInitMeasureScore(Element root,CMyObjectLine pb,int iIndexMeasure,int iBeginBar){
        // The parent line's page size and staff rectangles must already be set, because they are
        // copied or read below.
        m_pObjectLine=pb;
        m_iIndexMeasure=iIndexMeasure;
        m_iBeginBar = iBeginBar;
        m_iIndex = iIndexMeasure + iBeginBar;

        m_iPageWidV = m_pObjectLine.m_iPageWidV;
        m_iPageHeiV = m_pObjectLine.m_iPageHeiV;

        // Every tag read here must exist: item(0) returns null for a missing tag and
        // getTextContent then throws; Integer.valueOf and Float.valueOf throw
        // NumberFormatException on non-numeric text.
        String s0 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWSCORE).item(0).getTextContent();
        String s1 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWWHKEY).item(0).getTextContent();
        String s2 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWTEMPO).item(0).getTextContent();
        String s3 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWMNUMS).item(0).getTextContent();
        String s4 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWSPEED).item(0).getTextContent();

        m_bFlagIsShowScore =Boolean.parseBoolean(s0);
        m_bFlagIsShowWhKey =Boolean.parseBoolean(s1);
        m_bFlagIsShowTempo =Boolean.parseBoolean(s2);
        m_bFlagIsShowMNums =Boolean.parseBoolean(s3);
        m_bFlagIsShowSpeed =Boolean.parseBoolean(s4);

        // This old-key value is read again, and replaced when the key changes, inside
        // fnGetWidthWhKey.
        m_iValueKeyOd = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_WHKEY0).item(0).getTextContent()).intValue();
        m_iValueKeyNw = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_WHKEYN).item(0).getTextContent()).intValue();
        m_iValueTempoD = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_TEMPOD).item(0).getTextContent()).intValue();
        m_iValueTempoU = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_TEMPOU).item(0).getTextContent()).intValue();
        m_iValueSpeed = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_SPEED).item(0).getTextContent()).intValue();
        m_iValueSpeedNote = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_SPEEDT).item(0).getTextContent()).intValue();
        m_fFactorLen = Float.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_FALEN).item(0).getTextContent()).floatValue();

        // The score paint must get its type and typeface before fnGetWidthScore and
        // FunSetMeasureBSKey measure glyph widths with it below.
        FunGetPaintType(m_pPaintScore,ConfigTargetScoreType.Conf_GF_Clef);
        m_pPaintScore.setTypeface(SplashActivity.g_pFontFace);
        FunGetPaintType(m_pPaintTempo,ConfigTargetScoreType.Conf_Tempo);
        m_pPaintTempo.setTypeface(SplashActivity.g_pFontFace);
//      五线条间隔Y
        m_iIntervalStaff=ID_INTERVAL_STAFF;

        // The staff rectangles take their vertical extent from the line and have zero width;
        // fnGetWidthWhKey builds the accidental baselines from the bottom of the portrait ones, so
        // these must be set before it runs.
        m_rtMeasureHihV.set(0,m_pObjectLine.m_rtLineHihV.top,0,m_pObjectLine.m_rtLineHihV.bottom);
        m_rtMeasureLowV.set(0,m_pObjectLine.m_rtLineLowV.top,0,m_pObjectLine.m_rtLineLowV.bottom);
        m_rtMeasureHihH.set(0,m_pObjectLine.m_rtLineHihH.top,0,m_pObjectLine.m_rtLineHihH.bottom);
        m_rtMeasureLowH.set(0,m_pObjectLine.m_rtLineLowH.top,0,m_pObjectLine.m_rtLineLowH.bottom);

//小节宽度由各部分显示内容的宽度相加得到
        if (m_bFlagIsShowScore ==true)
            m_iWidScore = fnGetWidthScore();
        // A hidden part keeps a width of 0. The key width call also sets m_nFlagShowKeyType and
        // the accidental tables as side effects, which FunDrawMeasureWhKey relies on.
        if (m_bFlagIsShowWhKey ==true)
            m_iWidWhKey = fnGetWidthWhKey(root, iBeginBar);
        if (m_bFlagIsShowTempo ==true)
            m_iWidTempo = fnGetWidthTempo();

        // Both bar-line helpers also store the parsed, possibly rewritten, bar kinds in m_barLft
        // and m_barRht for drawing; a left bar line only adds width on the first measure of a
        // line.
        m_iWidLineL=fnGetWidthLLine(root, iBeginBar);
        m_iWidMariL = 10;
        m_iWidMariR = 10;
        m_iWidLineR=fnGetWidthRLine(root, iBeginBar);

        m_iWidMeasureS = m_iWidScore + m_iWidWhKey + m_iWidTempo + m_iWidLineL + m_iWidMariL + m_iWidMariR + m_iWidLineR;

        // MainActivity.g_iTempSpeed holds the speed of the previously initialized measure, so the
        // speed mark is forced on only where the speed changes; a later measure at the same speed
        // keeps its XML flag.
        if (MainActivity.g_iTempSpeed !=m_iValueSpeed){
            MainActivity.g_iTempSpeed = m_iValueSpeed;
            m_bFlagIsShowSpeed =true;
            m_nFontIDSpeed ="\ue1d8";
        }
//        根据四分音符的时值和拍号计算小节时长
        m_dTimePerQuater = 60000/(double)m_iValueSpeed;
        // Measure length in ms is the beat time times m_iValueSpeedNote * numerator / denominator.
        // Example: speed 72 gives 833.33 ms; with a note value of 4 in 3/4, 4 * 3 / 4 = 3 beats,
        // so the total is 2500 ms. The product is taken in int before the cast, and the division
        // is done in double.
        m_fTimeTotal=(float)m_dTimePerQuater*(float)((double)(m_iValueSpeedNote*m_iValueTempoU)/m_iValueTempoD);
        m_fTimeStr=0;
        m_fTimeEnd=m_fTimeTotal;
        NodeList nodeHig, nodeLow;
        // Treble and bass data come from the first HIG and LOW elements; both must exist, because
        // their getElementsByTagName calls are not guarded.
        nodeHig = root.getElementsByTagName(IDS_SEC_MEUS_HIG);
        nodeLow = root.getElementsByTagName(IDS_SEC_MEUS_LOW);
        Element eleDateHig = (Element) nodeHig.item(0);
        Element eleDateLow = (Element) nodeLow.item(0);

        NodeList songCHig = eleDateHig.getElementsByTagName(IDS_SEC_CONT);
        NodeList songCLow = eleDateLow.getElementsByTagName(IDS_SEC_CONT);

        // An empty staff leaves its list head null, and the draw loops treat a null head as
        // nothing to paint.
        boolean bEM = true;
        if (songCHig.getLength() == 0)
            bEM = false;

        boolean bEL = true;
        if (songCLow.getLength() == 0)
            bEL = false;

        if (bEM){
            for (int iIndexC = 0; iIndexC < songCHig.getLength(); iIndexC++) {
                Element eleTemp =(Element) songCHig.item(iIndexC);
                CMyObjectContainer temp = new CMyObjectContainer();
                // The first container becomes the list head and later ones are appended through
                // the head, which keeps the XML order.
                if (m_pObjectContainerTreb != null)
                    m_pObjectContainerTreb.FunObjectAdd(temp);
                else
                    m_pObjectContainerTreb = temp;
                // The container is linked before its init runs; it receives this measure, its
                // index within the staff, and true for the treble staff.
                temp.FunInitContainer(eleTemp,this,iIndexC,true);
                temp.m_eTypeTupl.ordinal();
            }
        }

        if (bEL){
            for (int i = 0; i < songCLow.getLength(); i++) {
                Element Tem = (Element) songCLow.item(i);
                CMyObjectContainer temp = new CMyObjectContainer();
                if (m_pObjectContainerBass != null)
                    m_pObjectContainerBass.FunObjectAdd(temp);
                else
                    m_pObjectContainerBass = temp;

                // false marks the bass staff.
                temp.FunInitContainer(Tem,this,i,false);
            }
        }

        m_pPaintT.setColor(Color.BLACK);
        m_pPaintT.setStrokeWidth(1f);
        m_pPaintT.setTextSize(24);

        m_pPaintB.setColor(Color.BLACK);
        m_pPaintB.setStrokeWidth(3f);

        m_pPaintS.setColor(Color.BLACK);
        m_pPaintS.setStrokeWidth(8f);

        m_pPaintBeam.setColor (Color.BLACK);
        m_pPaintBeam.setStrokeWidth(5);

        return m_iWidMeasureS;
    }

    //从页面得到当前小节信息：需要得到当前小节在页面中的位置和父页面的信息
    public int FunInitMeasureNumbe(Element root,CMyObjectLine pb,int iIndexMeasure,int iBeginBar){
        // The numbered layout reads stored rectangles instead of summing part widths; the page
        // link is taken first because every rectangle below is offset by the page origin.
        m_pObjectPage=pb.m_pObjectPage;
        m_pObjectLine=pb;
        m_iIndexMeasure=iIndexMeasure;
        m_iBeginBar = iBeginBar;
        this.m_iIndex =iBeginBar+iIndexMeasure;
        m_iPageWidV = m_pObjectLine.m_iPageWidV;
        m_iPageHeiV = m_pObjectLine.m_iPageHeiV;
        // No clef flag or old key is read here, so m_bFlagIsShowScore keeps its false default in
        // this path.
        String s1 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWWHKEY).item(0).getTextContent();
        String s2 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWTEMPO).item(0).getTextContent();
        String s3 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWMNUMS).item(0).getTextContent();
        String s4 = root.getElementsByTagName(IDS_SEC_MEUS_ISSHOWSPEED).item(0).getTextContent();

        m_bFlagIsShowWhKey =Boolean.parseBoolean(s1);
        m_bFlagIsShowTempo =Boolean.parseBoolean(s2);
        m_bFlagIsShowMNums =Boolean.parseBoolean(s3);
        m_bFlagIsShowSpeed =Boolean.parseBoolean(s4);

        m_iValueKeyNw=Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_WHKEYN).item(0).getTextContent()).intValue();

        m_iValueTempoD=(Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_TEMPOD).item(0).getTextContent()).intValue());
        m_iValueTempoU = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_TEMPOU).item(0).getTextContent()).intValue();

        // FUN_NUMBE_TO_ANDROID turns the stored rectangle text into a portrait and a landscape
        // rectangle, given the two canvas sizes; the result is relative to the page and is then
        // shifted by the page origin in each orientation.
        String RectTempo = root.getElementsByTagName(IDS_SEC_MEUS_VALUE_TEMPO_RECT).item(0).getTextContent();
        FUN_NUMBE_TO_ANDROID(RectTempo,m_rtMeasureTempoV,CMyObjectScore.m_iPageCanvasWidV,CMyObjectScore.m_iPageCanvasHeiV,
                m_rtMeasureTempoH,CMyObjectScore.m_iPageCanvasWidH,CMyObjectScore.m_iPageCanvasHeiH);

        // Example: a page origin of (0, 1200) and a stored top of 40 give an absolute top of 1240.
        m_rtMeasureTempoV.set(m_pObjectPage.m_rtPageV.left+m_rtMeasureTempoV.left,m_rtMeasureTempoV.top+m_pObjectPage.m_rtPageV.top,
        m_pObjectPage.m_rtPageV.left+m_rtMeasureTempoV.right,m_rtMeasureTempoV.bottom+m_pObjectPage.m_rtPageV.top);
        m_rtMeasureTempoH.set(m_pObjectPage.m_rtPageH.left+m_rtMeasureTempoH.left,m_rtMeasureTempoH.top+m_pObjectPage.m_rtPageH.top,
                m_pObjectPage.m_rtPageH.left+m_rtMeasureTempoH.right,m_rtMeasureTempoH.bottom+m_pObjectPage.m_rtPageH.top);

        // Bar kinds are enum ordinals, and an index outside values() throws
        // ArrayIndexOutOfBoundsException. This path keeps them as read, which is why
        // fnDrawMeasureNumbeALine tests DOUBLE_BAR and START_REPEAT rather than the rewritten
        // right-side kinds.
        BarLineType[] value=BarLineType.values();//得到所有枚举类的值
        String s5 = root.getElementsByTagName(IDS_SEC_MEUS_VALUE_BLINEL).item(0).getTextContent();
        m_barLft =value[Integer.valueOf(s5).intValue()];//左小节线的值

        String s6 =root.getElementsByTagName(IDS_SEC_MEUS_VALUE_BLINER).item(0).getTextContent();
        m_barRht =value[Integer.valueOf(s6).intValue()];//右小节线的值

        m_iValueSpeed = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_SPEED).item(0).getTextContent()).intValue();
        m_iValueSpeedNote = Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_SPEEDT).item(0).getTextContent()).intValue();

        m_fFactorLen = Float.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_FALEN).item(0).getTextContent()).floatValue();

        // Once offset, the measure rectangle also seeds the Data rectangle, whose top is raised
        // later to the highest treble container.
        String RectMeas = root.getElementsByTagName(IDS_SEC_MEUS_RECT).item(0).getTextContent();
        FUN_NUMBE_TO_ANDROID(RectMeas,m_rtMeasureV,CMyObjectScore.m_iPageCanvasWidV,CMyObjectScore.m_iPageCanvasHeiV,
                m_rtMeasureH,CMyObjectScore.m_iPageCanvasWidH,CMyObjectScore.m_iPageCanvasHeiH);
        m_rtMeasureV.set(m_pObjectPage.m_rtPageV.left+m_rtMeasureV.left,m_pObjectPage.m_rtPageV.top+m_rtMeasureV.top,
                m_pObjectPage.m_rtPageV.left+m_rtMeasureV.right,m_pObjectPage.m_rtPageV.top+m_rtMeasureV.bottom);
        m_rtMeasureH.set(m_pObjectPage.m_rtPageH.left+m_rtMeasureH.left,m_pObjectPage.m_rtPageH.top+m_rtMeasureH.top,
                m_pObjectPage.m_rtPageH.left+m_rtMeasureH.right,m_pObjectPage.m_rtPageH.top+m_rtMeasureH.bottom);
        m_rtMeasureDataV.set(m_rtMeasureV.left,m_rtMeasureV.top,m_rtMeasureV.right,m_rtMeasureV.bottom);
        m_rtMeasureDataH.set(m_rtMeasureH.left,m_rtMeasureH.top,m_rtMeasureH.right,m_rtMeasureH.bottom);

        // All eight slots get a Rect, including those beyond m_iReiCounts, so no slot is null.
        for(int i = 0; i < 8; i++){
            m_rtReiRectV[i]=new Rect();
            m_rtReiRectH[i]=new Rect();
        }
        // Each mark's tag names come from format strings that take the mark index; the loop
        // records the mark kind and sets the matching flag, and it never clears a flag.
        m_iReiCounts=Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_RET_COUNTS).item(0).getTextContent()).intValue();
        for (int i = 0; i < m_iReiCounts; i++){
            String s7 = String.format(IDS_SEC_MEUS_RET_VALUES,i);
            m_eReiterationRht[i] = Reiteration_Sub_Type.values()[Integer.valueOf(root.getElementsByTagName(s7).item(0).getTextContent()).intValue()];
            if (m_eReiterationRht[i]==Reiteration_Sub_Type.REITERATION_FINE)
                m_bReiterFine=true;
            if (m_eReiterationRht[i] == Reiteration_Sub_Type.REITERATION_DAL_CAPO)
                m_bReiterDC=true;
            if (m_eReiterationRht[i] == Reiteration_Sub_Type.REITERATION_DAL_SEGNO)
                m_bReiterDS=true;
            if (m_eReiterationRht[i] == Reiteration_Sub_Type.REITERATION_SEGNO)
                m_bReiterSegno=true;
            if (m_eReiterationRht[i] == Reiteration_Sub_Type.REITERATION_MINE)
                m_bReiterMine=true;
            if (m_eReiterationRht[i] == Reiteration_Sub_Type.REITERATION_MINE_TO)
                m_bReiterMineTo=true;
            if (m_eReiterationRht[i] == Reiteration_Sub_Type.REITERATION_JUMP)
                m_bReiterJump=true;
            String s8 = String.format(IDS_SEC_MEUS_RET_RECTS,i);
            String RectRet = root.getElementsByTagName(s8).item(0).getTextContent();
            FUN_NUMBE_TO_ANDROID(RectRet,m_rtReiRectV[i],CMyObjectScore.m_iPageCanvasWidV,CMyObjectScore.m_iPageCanvasHeiV,
                    m_rtReiRectH[i],CMyObjectScore.m_iPageCanvasWidH,CMyObjectScore.m_iPageCanvasHeiH);
            m_rtReiRectV[i].set(m_pObjectPage.m_rtPageV.left+m_rtReiRectV[i].left,m_pObjectPage.m_rtPageV.top+m_rtReiRectV[i].top,
                    m_pObjectPage.m_rtPageV.left+m_rtReiRectV[i].right,m_pObjectPage.m_rtPageV.top+m_rtReiRectV[i].bottom);
            m_rtReiRectH[i].set(m_pObjectPage.m_rtPageH.left+m_rtReiRectH[i].left,m_pObjectPage.m_rtPageH.top+m_rtReiRectH[i].top,
                    m_pObjectPage.m_rtPageH.left+m_rtReiRectH[i].right,m_pObjectPage.m_rtPageH.top+m_rtReiRectH[i].bottom);
        }
        // The tempo paint is center-aligned, so the x that fnDrawMeasureNumbeTempo passes is the
        // middle of each digit; the staff path never sets this alignment.
        FunGetPaintType(m_pPaintScore, ConfigTargetScoreType.Conf_GF_Clef);
        m_pPaintScore.setTypeface(SplashActivity.g_pFontFace);
        m_pPaintTempo.setStrokeWidth(1f);
        m_pPaintTempo.setTextAlign(Paint.Align.CENTER);
        m_pPaintTempo.setTypeface(SplashActivity.g_pFontFace);
        // Unlike the staff path, the speed glyph is assigned even when the speed is unchanged.
        m_nFontIDSpeed = "\ue1d8";
        if (MainActivity.g_iTempSpeed !=m_iValueSpeed) {
            MainActivity.g_iTempSpeed =m_iValueSpeed;
            m_bFlagIsShowSpeed =true;
        }
        // Same duration formula as the staff path; the denominator is cast explicitly here, with
        // the same result.
        m_dTimePerQuater = 60000 / (double) m_iValueSpeed;
        m_fTimeTotal = (float)m_dTimePerQuater*(float)((double)(m_iValueSpeedNote*m_iValueTempoU)/(double)m_iValueTempoD);
        m_fTimeStr=0;
        m_fTimeEnd=m_fTimeTotal;

        NodeList nodeHig, nodeLow;
        nodeHig = root.getElementsByTagName(IDS_SEC_MEUS_HIG);
        nodeLow = root.getElementsByTagName(IDS_SEC_MEUS_LOW);
        Element eleDateHig = (Element) nodeHig.item(0);
        Element eleDateLow = (Element) nodeLow.item(0);
        NodeList songCHig = eleDateHig.getElementsByTagName(IDS_SEC_CONT);
        NodeList songCLow = eleDateLow.getElementsByTagName(IDS_SEC_CONT);
        boolean bEM = true;
        if (songCHig.getLength()==0){
            bEM=false;
        }
        boolean bEL =true;
        if (songCLow.getLength() == 0){
            bEL =false;
        }
        if (m_pObjectPage.m_iIndex == 1){
            int iLineIndex = m_pObjectLine.m_iIndex;
        }
        if (bEM){
            for (int iIndexC = 0; iIndexC < songCHig.getLength(); iIndexC++){
                Element eleTemp = (Element)songCHig.item(iIndexC);
                // A null item is skipped; the bass loop has no such check.
                if (eleTemp == null)
                    continue;
                CMyObjectContainer temp = new CMyObjectContainer();
                if (m_pObjectContainerTreb != null){
                    m_pObjectContainerTreb.FunObjectAdd(temp);
                }else
                    m_pObjectContainerTreb =temp;
                // The treble staff rectangle is read and offset again on every pass with the same
                // values; it is in place before FunInitContainerNumbe runs, which receives this
                // measure.
                eleDateHig=(Element)nodeHig.item(0);
                String RectHig = eleDateHig.getElementsByTagName(IDS_SEC_MEUS_HIG_RECT).item(0).getTextContent();
                FUN_NUMBE_TO_ANDROID(RectHig,m_rtMeasureHihV,CMyObjectScore.m_iPageCanvasWidV,CMyObjectScore.m_iPageCanvasHeiV,
                        m_rtMeasureHihH,CMyObjectScore.m_iPageCanvasWidH,CMyObjectScore.m_iPageCanvasHeiH);
                m_rtMeasureHihV.set(m_pObjectPage.m_rtPageV.left+m_rtMeasureHihV.left,m_rtMeasureHihV.top+m_pObjectPage.m_rtPageV.top,
                        m_pObjectPage.m_rtPageV.left+m_rtMeasureHihV.right,m_rtMeasureHihV.bottom+m_pObjectPage.m_rtPageV.top);
                m_rtMeasureHihH.set(m_pObjectPage.m_rtPageH.left+m_rtMeasureHihH.left,m_rtMeasureHihH.top+m_pObjectPage.m_rtPageH.top,
                        m_pObjectPage.m_rtPageH.left+m_rtMeasureHihH.right,m_rtMeasureHihH.bottom+m_pObjectPage.m_rtPageH.top);

                temp.FunInitContainerNumbe(eleTemp,this,iIndexC ,true);
                // Tracks the smallest container top so the Data rectangles reach up to the highest
                // treble element; bass containers do not affect it. Example: a measure top of 300
                // and container tops of 280 and 290 leave 280.
                if (m_rtMeasureDataV.top>temp.m_iTopV){
                    m_rtMeasureDataV.top=temp.m_iTopV;
                    m_rtMeasureDataH.top=temp.m_iTopH;
                }
            }
        }
        if (bEL){
            for (int iIndexC = 0; iIndexC < songCLow.getLength(); iIndexC++){
                Element eleTemp = (Element)songCLow.item(iIndexC);
                CMyObjectContainer temp = new CMyObjectContainer();
                if (m_pObjectContainerBass != null)
                    m_pObjectContainerBass.FunObjectAdd(temp);
                else
                    m_pObjectContainerBass = temp;

                eleDateLow=(Element)nodeLow.item(0);
                String RectLow = eleDateLow.getElementsByTagName(IDS_SEC_MEUS_LOW_RECT).item(0).getTextContent();
                FUN_NUMBE_TO_ANDROID(RectLow,m_rtMeasureLowV,CMyObjectScore.m_iPageCanvasWidV,CMyObjectScore.m_iPageCanvasHeiV,
                        m_rtMeasureLowH,CMyObjectScore.m_iPageCanvasWidH,CMyObjectScore.m_iPageCanvasHeiH);
                m_rtMeasureLowV.set(m_pObjectPage.m_rtPageV.left+m_rtMeasureLowV.left,m_rtMeasureLowV.top+m_pObjectPage.m_rtPageV.top,
                        m_pObjectPage.m_rtPageV.left+m_rtMeasureLowV.right,m_rtMeasureLowV.bottom+m_pObjectPage.m_rtPageV.top);
                m_rtMeasureLowH.set(m_pObjectPage.m_rtPageH.left+m_rtMeasureLowH.left,m_rtMeasureLowH.top+m_pObjectPage.m_rtPageH.top,
                        m_pObjectPage.m_rtPageH.left+m_rtMeasureLowH.right,m_rtMeasureLowH.bottom+m_pObjectPage.m_rtPageH.top);

                temp.FunInitContainerNumbe(eleTemp,this,iIndexC,false);
            }
        }

        // The right bar-line areas run from each staff's right edge to the measure's right edge;
        // for example, a staff right of 700 and a measure right of 720 give an area 20 px wide.
        m_rtMeasureNumbeBarLineRHigV.set(m_rtMeasureHihV.right,m_rtMeasureHihV.top,m_rtMeasureV.right,m_rtMeasureHihV.bottom);
        m_rtMeasureNumbeBarLineRLowV.set(m_rtMeasureLowV.right,m_rtMeasureLowV.top,m_rtMeasureV.right,m_rtMeasureLowV.bottom);

        m_rtMeasureNumbeBarLineRHigH.set(m_rtMeasureHihH.right,m_rtMeasureHihH.top,m_rtMeasureH.right,m_rtMeasureHihH.bottom);
        m_rtMeasureNumbeBarLineRLowH.set(m_rtMeasureLowH.right,m_rtMeasureLowH.top,m_rtMeasureH.right,m_rtMeasureLowH.bottom);

        // The time-signature areas combine the tempo rectangle's x range with each staff's y
        // range.
        m_rtMeasureTempoHihV.set(m_rtMeasureTempoV.left,m_rtMeasureHihV.top,m_rtMeasureTempoV.right,m_rtMeasureHihV.bottom);
        m_rtMeasureTempoLowV.set(m_rtMeasureTempoV.left,m_rtMeasureLowV.top,m_rtMeasureTempoV.right,m_rtMeasureLowV.bottom);

        m_rtMeasureTempoHihH.set(m_rtMeasureTempoH.left,m_rtMeasureHihH.top,m_rtMeasureTempoH.right,m_rtMeasureHihH.bottom);
        m_rtMeasureTempoLowH.set(m_rtMeasureTempoH.left,m_rtMeasureLowH.top,m_rtMeasureTempoH.right,m_rtMeasureLowH.bottom);

        m_pPaintT.setColor(Color.BLACK);
        m_pPaintT.setStrokeWidth(1f);
        m_pPaintT.setTextSize(24);

        m_pPaintB.setColor(Color.BLACK);
        m_pPaintB.setStrokeWidth(3f);
        m_pPaintS.setColor(Color.BLACK);
        m_pPaintS.setStrokeWidth(5f);
        m_pPaintBeam.setColor (Color.BLACK);
        m_pPaintBeam.setStrokeWidth(5);
        // This path never assigns m_iWidMeasureS, so it returns the field's current value, which
        // is 0 on a fresh object.
        return m_iWidMeasureS;
    }

    /**
     * Staff-mode painting runs in a fixed order: clef, key, time signature, bar lines and speed,
     * then the treble and bass containers, then the beams, which are painted over the containers.
     * iLoc is 1 on the first measure of a line and 2 otherwise.
     */
    public void FunDrawMeasure(Canvas b){
        int iLoc = 2;
        if (m_iIndex == m_iBeginBar)
            iLoc = 1;

        if (m_bFlagIsShowScore ==true)
            FunDrawMeasureScore(b);
        if (m_bFlagIsShowWhKey ==true)
            FunDrawMeasureWhKey(b, iLoc);
        if (m_bFlagIsShowTempo ==true)
            FunDrawMeasureTempo(b, iLoc);
        FunDrawMeasureALine(b);
        if (m_bFlagIsShowSpeed ==true)
            FunDrawMeasureSpeed(b);
        CMyObjectContainer temp = m_pObjectContainerTreb;

        while (temp != null){
            temp.FunDrawContainerScore(b);
            temp = (CMyObjectContainer)temp.FunGetNext();
        }

        temp = m_pObjectContainerBass;
        while (temp != null){
            temp.FunDrawContainerScore(b);
            temp = (CMyObjectContainer)temp.FunGetNext();
        }

        FunDrawMeasureBeams(b);
    }

    /**
     * Draws the two score glyphs with their left edge on each rectangle's left and their baseline
     * on its bottom.
     */
    public void FunDrawMeasureScore(Canvas b) {
        boolean bLandScope = MainActivity.g_bLandScope;
        Rect rtScoreH, rtScoreL;

        if (bLandScope == true) {
            rtScoreH = m_rtMeasureScoreHihH;
            rtScoreL = m_rtMeasureScoreLowH;
        } else {
            rtScoreH = m_rtMeasureScoreHihV;
            rtScoreL = m_rtMeasureScoreLowV;
        }
        b.drawText(this.m_cFontScoreHig, rtScoreH.left, rtScoreH.bottom, m_pPaintScore);
        b.drawText(this.m_cFontScoreLow, rtScoreL.left, rtScoreL.bottom, m_pPaintScore);
    }

    /**
     * Case 0 draws nothing; it stays in effect for measures where fnGetWidthWhKey showed no key.
     */
    public void FunDrawMeasureWhKey(Canvas b, int iLoc) {
        if (m_nFlagShowKeyType == 0)
            return;

        boolean bLandScope = MainActivity.g_bLandScope;
        Rect rtH;
        int iWidH, iWidL;
        iWidH = iWidL = 0;

        // Only case 2 uses rtH; cases 1 and 3 take x from the portrait measure rectangle, and
        // every case takes y from the portrait-based accidental tables.
        rtH = bLandScope ? m_rtMeasureScoreHihH : m_rtMeasureScoreHihV;
        // Both locations give the same offset, the reserved clef width, so the key starts right
        // after the clef.
        if (iLoc == 1)
            iWidH = iWidL = m_iWidScore;
        if (iLoc == 2)
            iWidH = iWidL = m_iWidScore;


        Rect rtTemp = new Rect();
        int _iKeyOd,_iKeyNw;
        // Case 1 draws naturals (m_nFontIDKeyOd) at the old key's positions 5 px apart, then the
        // new key's glyphs; each key picks its table side from its own value relative to Key_C.
        if (m_nFlagShowKeyType == 1) {
            for (int i = 0; i < m_iNumsKeyOd; i++) {
                if (m_iValueKeyOd < KeyType.Key_C.ordinal()) {
                    _iKeyOd =m_iBaseTrebKeyDe[i];
                    _iKeyNw =m_iBaseBassKeyDe[i];

                } else {
                    _iKeyOd=m_iBaseTrebKeyIn[i];
                    _iKeyNw=m_iBaseBassKeyIn[i];
                }
                // rtTemp's bottom is the table baseline, so drawText puts the glyph on that staff
                // position; with a gap of 10 and a treble bottom of 200, De slot 1 gives y 165.
                rtTemp.set(m_rtMeasureV.left + iWidH + 5 * i, m_rtMeasureScoreHihV.top, m_rtMeasureV.left + iWidH + 5 * (i + 1), _iKeyOd);
                b.drawText(m_nFontIDKeyOd, rtTemp.left, rtTemp.bottom, m_pPaintTempo);
                rtTemp.set(m_rtMeasureV.left + iWidH + 5 * i, m_rtMeasureScoreLowV.top, m_rtMeasureV.left + iWidH + 5 * (i + 1),
                        _iKeyNw);
                b.drawText(m_nFontIDKeyOd, rtTemp.left, rtTemp.bottom, m_pPaintTempo);
            }
            String _temKeyNw=m_nFontIDKeyNw;
            // The new key continues from the right edge of the last natural.
            int _iHNL = rtTemp.right;
            for (int i = 0; i < m_iNumsKeyNw; i++) {
                if (m_iValueKeyNw < KeyType.Key_C.ordinal()) {
                    _iKeyOd=m_iBaseTrebKeyDe[i];
                    _iKeyNw=m_iBaseBassKeyDe[i];
                } else {
                    _iKeyOd=m_iBaseTrebKeyIn[i];
                    _iKeyNw=m_iBaseBassKeyIn[i];
                }
                rtTemp.set(_iHNL + i * 5, m_rtMeasureScoreHihV.top, _iHNL + (i + 1) * 5, _iKeyOd);
                b.drawText(_temKeyNw, rtTemp.left, rtTemp.bottom, m_pPaintTempo);
                rtTemp.set(_iHNL + i * 5, m_rtMeasureScoreLowV.top, _iHNL + (i + 1) * 5, _iKeyNw);
                b.drawText(_temKeyNw, rtTemp.left, rtTemp.bottom, m_pPaintTempo);
            }
        }

        if (m_nFlagShowKeyType == 2) {
            //在小节开始处显示新调号
            String _temFont = m_nFontIDKeyNw;
            for (int i = 0; i < m_iNumsKeyNw; i++) {
                // x = right edge of the score rectangle + (reserved - real width) + i * real width
                // / count. Example: real 30, reserved 34 and three glyphs give offsets 4, 14 and
                // 24. The division runs only inside the loop, so a count of 0 never divides.
                int _iHNL = rtH.right + (m_iWidWhKey - m_iWidWhKeyReal + m_iWidWhKeyReal / m_iNumsKeyNw * i);
                if (m_iValueKeyNw < KeyType.Key_C.ordinal()) {
                    _iKeyOd = m_iBaseTrebKeyDe[i];
                    _iKeyNw = m_iBaseBassKeyDe[i];
                } else {
                    _iKeyOd = m_iBaseTrebKeyIn[i];
                    _iKeyNw = m_iBaseBassKeyIn[i];
                }
                // Both staves share the glyph's x; only the table baselines differ.
                b.drawText(_temFont, _iHNL, _iKeyOd, m_pPaintTempo);
                b.drawText(_temFont, _iHNL, _iKeyNw, m_pPaintTempo);
            }
        }
        // Case 3: the counts are recomputed from the key values first, because FunSetMeasureBSKey
        // stored the old key's count in m_iNumsKeyNw when measuring the width.
        if (m_nFlagShowKeyType == 3) {
            if (m_iValueKeyNw < KeyType.Key_C.ordinal() && m_iValueKeyNw >= KeyType.Key_Bass_7.ordinal()) {
                m_iNumsKeyNw = 7 - m_iValueKeyNw;
            }
            if (m_iValueKeyNw > KeyType.Key_C.ordinal() && m_iValueKeyNw <= KeyType.Key_Sharp_7.ordinal()) {
                m_iNumsKeyNw = m_iValueKeyNw - 7;
            }
            if (m_iValueKeyNw == 7) {
                m_iNumsKeyNw = 0;
            }

            if (m_iValueKeyOd < KeyType.Key_C.ordinal() && m_iValueKeyOd >= KeyType.Key_Bass_7.ordinal()) {
                m_iNumsKeyOd = 7 - m_iValueKeyOd;
            }
            if (m_iValueKeyNw > KeyType.Key_C.ordinal() && m_iValueKeyNw <= KeyType.Key_Sharp_7.ordinal()) {
                m_iNumsKeyOd = m_iValueKeyOd - 7;
            }

            // Only the accidentals beyond the new count are visited, starting at index
            // m_iNumsKeyNw, and each gets a natural. Example: old 5, new 2 visits table entries
            // 2, 3 and 4.
            String _temFontOd = FunGetFontID(EleType.Ele_Sharp, ACCType.Restore_ACC.ordinal());
            for (int i = 0; i < m_iNumsKeyOd - m_iNumsKeyNw; i++) {
                if (m_iValueKeyOd < KeyType.Key_C.ordinal()) {
                    _iKeyOd=m_iBaseTrebKeyDe[m_iNumsKeyNw+i];
                    _iKeyNw=m_iBaseBassKeyDe[m_iNumsKeyNw+i];
                } else {
                    _iKeyOd=m_iBaseTrebKeyIn[m_iNumsKeyNw+i];
                    _iKeyNw=m_iBaseBassKeyIn[m_iNumsKeyNw+i];
                }
                rtTemp.set(m_rtMeasureV.left + iWidH + 5 * i, m_rtMeasureHihV.top, m_rtMeasureV.left + iWidH + 5 * (i + 1), _iKeyOd);
                b.drawText(_temFontOd, rtTemp.left, rtTemp.bottom, m_pPaintTempo);
                rtTemp.set(m_rtMeasureV.left + iWidH + 5 * i, m_rtMeasureLowV.top, m_rtMeasureV.left + iWidH + 5 * (i + 1), _iKeyNw);
                b.drawText(_temFontOd, rtTemp.left, rtTemp.bottom, m_pPaintTempo);
            }

            // The new key's glyphs follow the last natural, so the total number of glyphs equals
            // the old count, the same number the reserved width was measured for.
            String _temFont = m_nFontIDKeyNw;
            int _iHN = rtTemp.right;
            for (int i = 0; i < m_iNumsKeyNw; i++) {

                if (m_iValueKeyNw < KeyType.Key_C.ordinal()) {
                    _iKeyOd=m_iBaseTrebKeyDe[i];
                    _iKeyNw=m_iBaseBassKeyDe[i];
                } else {
                    _iKeyOd=m_iBaseTrebKeyIn[i];
                    _iKeyNw=m_iBaseBassKeyIn[i];
                }
                rtTemp.set(_iHN + i * 5, m_rtMeasureHihV.top, _iHN + (i + 1) * 5, _iKeyOd);
                b.drawText(_temFont, rtTemp.left, rtTemp.bottom, m_pPaintTempo);
                rtTemp.set(_iHN + i * 5, m_rtMeasureLowV.top, _iHN + (i + 1) * 5, _iKeyNw);
                b.drawText(_temFont, rtTemp.left, rtTemp.bottom, m_pPaintTempo);
            }
        }
    }

    /**
     * Staff-mode time signature: the same digits on both staves, with the numerator baseline two
     * staff gaps below the staff top and the denominator on the staff bottom, shifted right by
     * m_iWidTempo - m_iWidTempoReal. Example: top 100 and gap 10 put the numerator baseline at
     * 120.
     */
    public void FunDrawMeasureTempo(Canvas b, int iloc){
        Rect rtH, rtL;
        boolean bLandScope;

        bLandScope = MainActivity.g_bLandScope;
        if (bLandScope == true){
            rtH = m_rtMeasureTempoHihH;
            rtL = m_rtMeasureTempoLowH;
        }else{
            rtH = m_rtMeasureTempoHihV;
            rtL = m_rtMeasureTempoLowV;
        }
        //只需要绘制tempo的部分
        if (m_iValueTempoU >= 10){
            if (m_iValueTempoU == 10) {
                // 拍号分子为10
                int _iTemL = rtH.left+(m_iWidTempo - m_iWidTempoReal);
                String _temFont=FunGetFontID(EleType.Ele_Num, 1);
                b.drawText(_temFont, _iTemL, rtH.top + 2 * m_iIntervalStaff, m_pPaintTempo);
                _temFont=FunGetFontID(EleType.Ele_Num, 0);
                b.drawText(_temFont, _iTemL+14, rtH.top + 2 * m_iIntervalStaff, m_pPaintTempo);
                _temFont=FunGetFontID(EleType.Ele_Num, m_iValueTempoD);
                b.drawText(_temFont, _iTemL+8, rtH.bottom, m_pPaintTempo);

                b.drawText(FunGetFontID(EleType.Ele_Num, 1), _iTemL, rtL.top + 2 * m_iIntervalStaff, m_pPaintTempo);
                b.drawText(FunGetFontID(EleType.Ele_Num, 0), _iTemL+14, rtL.top + 2 * m_iIntervalStaff, m_pPaintTempo);
                b.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoD), _iTemL+8, rtL.bottom, m_pPaintTempo);
            }
            if(m_iValueTempoU == 12){
               // 拍号分子为12
                int _iTemL = rtH.left+(m_iWidTempo - m_iWidTempoReal);
                String _temFont=FunGetFontID(EleType.Ele_Num, 1);
                b.drawText(_temFont, _iTemL, rtH.top + 2 * m_iIntervalStaff, m_pPaintTempo);
                _temFont=FunGetFontID(EleType.Ele_Num, 2);
                b.drawText(_temFont, _iTemL+14, rtH.top + 2 * m_iIntervalStaff, m_pPaintTempo);
                _temFont=FunGetFontID(EleType.Ele_Num, m_iValueTempoD);
                b.drawText(_temFont, _iTemL+8, rtH.bottom, m_pPaintTempo);

                b.drawText(FunGetFontID(EleType.Ele_Num, 1), _iTemL, rtL.top + 2* m_iIntervalStaff, m_pPaintTempo);
                b.drawText(FunGetFontID(EleType.Ele_Num, 2), _iTemL+14, rtL.top + 2* m_iIntervalStaff, m_pPaintTempo);
                b.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoD), _iTemL+8, rtL.bottom, m_pPaintTempo);

            }
        }else{
            int _iTempL=rtH.left+(m_iWidTempo-m_iWidTempoReal);
            b.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoU), _iTempL,rtH.top+2*m_iIntervalStaff,m_pPaintTempo);
            b.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoD), _iTempL,rtH.bottom,m_pPaintTempo);
            b.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoU), _iTempL,rtL.top+2*m_iIntervalStaff,m_pPaintTempo);
            b.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoD), _iTempL,rtL.bottom,m_pPaintTempo);
        }
    }

    /**
     * Staff-mode bar lines: x comes from the measure rectangle plus the widths reserved before the
     * bar, and repeat dots use the line glyph 17 and 27 px below each staff top in a 50 px text
     * paint.
     */
    public void FunDrawMeasureALine(Canvas b) {
        boolean bLandScope;
        Rect rtH, rtDH, rtDL;

        bLandScope = MainActivity.g_bLandScope;
        if (bLandScope == true) {
            rtH = m_rtMeasureH;
            rtDH = m_rtMeasureHihH;
            rtDL = m_rtMeasureLowH;
        } else {
            rtH = m_rtMeasureV;
            rtDH = m_rtMeasureHihV;
            rtDL = m_rtMeasureLowV;
        }

        Paint PaintLine = new Paint();
        PaintLine.setStrokeWidth(10f);
        PaintLine.setTextSize(50);

        // Start repeat placed after the clef, key and time signature: dots 14 px in, a 3 px line
        // at 10 px and the thick line at 2 px. Only START_REPEAT draws on the left here.
        if (m_barLft == BarLineType.START_REPEAT) {
            b.drawText(m_cFontScoreLin, rtH.left + m_iWidScore + m_iWidWhKey + m_iWidTempo + 14, rtDH.top + 20 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.left + m_iWidScore + m_iWidWhKey + m_iWidTempo + 14, rtDH.top + 30 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.left + m_iWidScore + m_iWidWhKey + m_iWidTempo + 14, rtDL.top + 20 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.left + m_iWidScore + m_iWidWhKey + m_iWidTempo + 14, rtDL.top + 30 - 3, PaintLine);
            b.drawLine(rtH.left + m_iWidScore + m_iWidWhKey + m_iWidTempo + 10, rtH.top,
                    rtH.left + m_iWidScore + m_iWidWhKey + m_iWidTempo + 10, rtH.bottom, m_pPaintB);
            b.drawLine(rtH.left + m_iWidScore + m_iWidWhKey + m_iWidTempo + 2, rtH.top,
                    rtH.left + m_iWidScore + m_iWidWhKey + m_iWidTempo + 2, rtH.bottom, m_pPaintS);
        }

        if (m_barRht == BarLineType.BAR_RPT_STR_RHT) {
            b.drawText(m_cFontScoreLin, rtH.right - 6, rtDH.top + 20 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - 6, rtDH.top + 30 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - 6, rtDL.top + 20 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - 6, rtDL.top + 30 - 3, PaintLine);
            b.drawLine(rtH.right - 10, rtH.top,
                    rtH.right - 10, rtH.bottom, m_pPaintB);
            b.drawLine(rtH.right - m_iWidLineR, rtH.top,
                    rtH.right - m_iWidLineR, rtH.bottom, m_pPaintS);
        }

        if (m_barRht == BarLineType.BAR_RPT_END_RHT) {
            b.drawText(m_cFontScoreLin, rtH.right - m_iWidLineR, rtDH.top + 20 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - m_iWidLineR, rtDH.top + 30 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - m_iWidLineR, rtDL.top + 20 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - m_iWidLineR, rtDL.top + 30 - 3, PaintLine);

            b.drawLine(rtH.right - 8, rtH.top, rtH.right - 8, rtH.bottom, m_pPaintB);
            b.drawLine(rtH.right, rtH.top, rtH.right, rtH.bottom, m_pPaintS);
        }

        if (m_barRht == BarLineType.BAR_DBL_RHT) {
            b.drawLine(rtH.right - 3, rtH.top, rtH.right - 3, rtH.bottom, m_pPaintT);
            b.drawLine(rtH.right + 3, rtH.top, rtH.right + 3, rtH.bottom, m_pPaintT);
        }

        // 结束小节
        if (m_barRht == BarLineType.END_BAR) {
            b.drawLine(rtH.right - m_iWidLineR, rtH.top, rtH.right - m_iWidLineR, rtH.bottom, m_pPaintB);
            b.drawLine(rtH.right - 2, rtH.top, rtH.right - 2, rtH.bottom, m_pPaintS);
        }

        // Same drawing as BAR_RPT_END_RHT.
        if (m_barRht == BarLineType.END_REPEAT) {
            b.drawText(m_cFontScoreLin, rtH.right - m_iWidLineR, rtDH.top + 20 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - m_iWidLineR, rtDH.top + 30 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - m_iWidLineR, rtDL.top + 20 - 3, PaintLine);
            b.drawText(m_cFontScoreLin, rtH.right - m_iWidLineR, rtDL.top + 30 - 3, PaintLine);

            b.drawLine(rtH.right - 8, rtH.top, rtH.right - 8, rtH.bottom, m_pPaintB);
            b.drawLine(rtH.right, rtH.top, rtH.right, rtH.bottom, m_pPaintS);
        }
        // 普通小节线
        if (m_barRht == BarLineType.NORMAL_BAR) {
            b.drawLine(rtH.right, rtH.top, rtH.right, rtH.bottom, m_pPaintT);
        }

    }

    /**
     * The glyph and the text "=speed", e.g. "=72", are drawn only for the score's first measure
     * (m_iIndex 0), even when a later measure set the flag.
     */
    public void FunDrawMeasureSpeed(Canvas b) {
        if (m_bFlagIsShowSpeed == true) {
            Rect rtS;
            if (MainActivity.g_bLandScope == true) {
                rtS = m_rtMeasureSpeedH;
            } else {
                rtS = m_rtMeasureSpeedV;
            }
            String _temstr = String.format("=%d",m_iValueSpeed);
            if (m_iIndex==0) {
                b.drawText(m_nFontIDSpeed, rtS.left, rtS.bottom, m_pPaintScore);
                b.drawText(_temstr,rtS.left+20,rtS.bottom-8,m_pPaintT);
            }
        }
    }

    public void FunDrawMeasureBeams(Canvas b)
    {
        if (m_iBeamCount>0){
            for (int i=0;i<m_iBeamCount;i++){
                Point StrC,EndC;
                StrC=new Point();
                EndC=new Point();
                // The endpoints come from the stored pair for the active orientation.
                if (MainActivity.g_bLandScope ==true){
                    StrC.set(m_beamInfo[i].m_ptStrH.x,m_beamInfo[i].m_ptStrH.y);
                    EndC.set(m_beamInfo[i].m_ptEndH.x,m_beamInfo[i].m_ptEndH.y);
                }else{
                    StrC.set(m_beamInfo[i].m_ptStrV.x,m_beamInfo[i].m_ptStrV.y);
                    EndC.set(m_beamInfo[i].m_ptEndV.x,m_beamInfo[i].m_ptEndV.y);
                }
                // Stem-up beams stack extra lines downward (+6 and +12 px) and stem-down beams
                // stack them upward; 16 adds one line and 32 adds two.
                if (m_beamInfo[i].m_bIsStemUp ==true){
                    b.drawLine(StrC.x,StrC.y,EndC.x,EndC.y,m_pPaintBeam);
                    if (m_beamInfo[i].m_iNoteType == 16) {
                        b.drawLine(StrC.x, StrC.y+6, EndC.x, EndC.y+6, m_pPaintBeam);}
                    if (m_beamInfo[i].m_iNoteType == 32) {
                        b.drawLine(StrC.x, StrC.y+6, EndC.x, EndC.y+6, m_pPaintBeam);
                        b.drawLine(StrC.x, StrC.y+12, EndC.x, EndC.y+12, m_pPaintBeam);
                    }

                    // Secondary segments: Type = note type / 8 with integer division, so 16 gives
                    // 2 and 32 gives 4, placing the segment (Type - 1) * 6 px from the main beam,
                    // that is 6 px or 18 px.
                    if (m_beamInfo[i].m_iVCounts>0){
                        for (int j=0;j<m_beamInfo[i].m_iVCounts;j++){
                            CMyObjectContainer Str=m_beamInfo[i].m_pVObjectStr[j];
                            CMyObjectContainer End=m_beamInfo[i].m_pVObjectEnd[j];
                            int Type=m_beamInfo[i].m_iVNoteType[j]/8;
                            // When the start and end are the same container, a 12 px stub is drawn
                            // from its left edge; otherwise the segment joins the two containers
                            // 12 px right of each left edge.
                            if(Str==End){
                                if (MainActivity.g_bLandScope==true)
                                    b.drawLine(Str.m_rtContainerH.left,StrC.y+(Type-1)*6,End.m_rtContainerH.left+12,EndC.y+(Type-1)*6,m_pPaintBeam);
                                else
                                    b.drawLine(Str.m_rtContainerV.left,StrC.y+(Type-1)*6,End.m_rtContainerV.left+12,EndC.y+(Type-1)*6,m_pPaintBeam);
                            }else{
                                if (MainActivity.g_bLandScope ==true)
                                    b.drawLine(Str.m_rtContainerH.left+12,StrC.y+(Type-1)*6,End.m_rtContainerH.left+12,EndC.y+(Type-1)*6,m_pPaintBeam);
                                else
                                    b.drawLine(Str.m_rtContainerV.left+12, StrC.y + (Type - 1) * 6, End.m_rtContainerV.left+12, EndC.y + (Type - 1) * 6, m_pPaintBeam);
                            }
                        }
                    }
                }else{
                    // The stem-down main beam ends 2 px further right than the stored end point.
                    b.drawLine(StrC.x, StrC.y, EndC.x+2, EndC.y, m_pPaintBeam);
                    if (m_beamInfo[i].m_iNoteType == 16) {
                        b.drawLine(StrC.x, StrC.y-6, EndC.x, EndC.y-6, m_pPaintBeam);}
                    if (m_beamInfo[i].m_iNoteType == 32) {
                        b.drawLine(StrC.x, StrC.y-6, EndC.x, EndC.y-6, m_pPaintBeam);
                        b.drawLine(StrC.x, StrC.y-12, EndC.x, EndC.y-12, m_pPaintBeam);
                    }

                    if (m_beamInfo[i].m_iVCounts>0){
                        for (int j=0;j<m_beamInfo[i].m_iVCounts;j++){
                            CMyObjectContainer Str=m_beamInfo[i].m_pVObjectStr[j];
                            CMyObjectContainer End=m_beamInfo[i].m_pVObjectEnd[j];
                            int Type=m_beamInfo[i].m_iVNoteType[j]/8;
                            // Stem down: a stub runs from 16 px left of the container to its left
                            // edge, and joined segments run between the two left edges.
                            if(Str==End){
                                if (MainActivity.g_bLandScope==true)
                                    b.drawLine(Str.m_rtContainerH.left-16,StrC.y-(Type-1)*6,End.m_rtContainerH.left,EndC.y-(Type-1)*6,m_pPaintBeam);
                                else
                                    b.drawLine(Str.m_rtContainerV.left-16,StrC.y-(Type-1)*6,End.m_rtContainerV.left,EndC.y-(Type-1)*6,m_pPaintBeam);
                            }else{
                                if (MainActivity.g_bLandScope ==true)
                                    b.drawLine(Str.m_rtContainerH.left,StrC.y-(Type-1)*6,End.m_rtContainerH.left,EndC.y-(Type-1)*6,m_pPaintBeam);
                                else
                                    b.drawLine(Str.m_rtContainerV.left, StrC.y - (Type - 1) * 6, End.m_rtContainerV.left, EndC.y - (Type - 1) * 6, m_pPaintBeam);
                            }
                        }
                    }
                }
            }
        }
    }

    public void FunDrawMeasureReite(Canvas b){}

    public int FunSetWidthMeasure(Element root,int iIndexMeasure,int iBeginBar){

        return  0;}

    /**
     * Clef width is the glyph's bounds width plus a tenth, using integer division: 40 px gives 44
     * and 45 gives 49.
     */
    private int fnGetWidthScore(){
        Rect rtScore=new Rect();
        this.m_pPaintScore.getTextBounds(this.m_cFontScoreHig,0,this.m_cFontScoreHig.length(),rtScore);
        m_iWidScoreReal=rtScore.width();
        return m_iWidScoreReal+m_iWidScoreReal/10;
    }

    /**
     * Returns the key-signature width and, as side effects, fixes the old key, the drawing case
     * and both accidental tables; a key change is detected by comparing the XML new and old key
     * values.
     */
    private int fnGetWidthWhKey(Element root,int iBeginBar){
        int iValueNew,iValueOd,iReturn=0;

        iValueNew=m_iValueKeyNw=Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_WHKEYN).item(0).getTextContent()).intValue();
        iValueOd=m_iValueKeyOd=Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_WHKEY0).item(0).getTextContent()).intValue();
        if (iValueNew !=iValueOd){
            m_iWidthKeyNw=m_iWidthKeyOd=0;
            m_iNumsKeyNw=m_iNumsKeyOd=0;
            // When the key changes, the old key read from ValueWhKeyO just above is discarded and
            // replaced by g_iTempKeyNew, the new key of the score's previous change (-1 before its
            // first); g_iTempKeyNew then remembers the new key for the next change. If the new
            // key is Key_C itself, neither branch below matches, so iReturn stays 0 and
            // m_nFlagShowKeyType keeps its previous value.
            m_iValueKeyOd = g_iTempKeyNew;
            g_iTempKeyNew = iValueNew;
            // When the old key equals KeyType_None's value, only the new key is measured; it is
            // shown as case 2, or as case 0 if it needs no space.
            if (m_iValueKeyOd==KeyType.GetKeyValue(KeyType.KeyType_None)){
                iReturn=FunSetMeasureBSKey(m_iValueKeyNw,true);
                m_nFlagShowKeyType = iReturn==0?0:2;
            }else{
                //新旧调号分别在C调两侧
                if ((m_iValueKeyNw<KeyType.Key_C.ordinal()&&m_iValueKeyOd>KeyType.Key_C.ordinal())||(m_iValueKeyNw>KeyType.Key_C.ordinal()&&m_iValueKeyOd<KeyType.Key_C.ordinal())){
                    // Both keys are measured and their widths added: the old key as count * 6 px
                    // of naturals, the new key as glyph width * count + 4.
                    iReturn=FunSetMeasureBSKey(m_iValueKeyOd,false);
                    iReturn+=FunSetMeasureBSKey(m_iValueKeyNw,true);
                    m_nFlagShowKeyType = 1;
                }
                // Same side of Key_C, where the old key may be C itself: if the new key is further
                // from 7, it alone is drawn (case 2); otherwise the old key sets the width and
                // case 3 draws naturals for the excess. Example: old 12 and new 9 give 3 naturals
                // plus 2 new glyphs.
                if ((m_iValueKeyNw>KeyType.Key_C.ordinal()&&m_iValueKeyOd>=KeyType.Key_C.ordinal())||(m_iValueKeyNw<KeyType.Key_C.ordinal()&&m_iValueKeyOd<=KeyType.Key_C.ordinal())) {
                    if (m_iValueKeyNw > KeyType.Key_C.ordinal() && m_iValueKeyOd >= KeyType.Key_C.ordinal()) {
                        if (m_iValueKeyNw > m_iValueKeyOd) {
                            iReturn=FunSetMeasureBSKey(m_iValueKeyNw,true);
                            m_nFlagShowKeyType = iReturn==0?0:2;
                        } else {
                            iReturn=FunSetMeasureBSKey(m_iValueKeyOd,true);
                            m_nFlagShowKeyType = 3;
                        }
                    }
                    if (m_iValueKeyNw < KeyType.Key_C.ordinal() && m_iValueKeyOd <= KeyType.Key_C.ordinal()) {
                        if (m_iValueKeyNw < m_iValueKeyOd) {
                            iReturn=FunSetMeasureBSKey(m_iValueKeyNw,true);
                            m_nFlagShowKeyType = iReturn==0?0:2;
                        } else {
                            iReturn=FunSetMeasureBSKey(m_iValueKeyOd,true);
                            m_nFlagShowKeyType = 3;
                        }
                    }
                }
            }
        }else{
            //调号未变时只在起始小节显示
            if (m_iIndex==iBeginBar){
                // A measure that is not first in its line gets width 0 and keeps its case
                // unchanged.
                iReturn=FunSetMeasureBSKey(m_iValueKeyNw,true);
                m_nFlagShowKeyType = iReturn==0?0:2;
                }
        }
        // Baselines step up from the staff bottom in whole and half staff gaps, and
        // m_iIntervalStaff / 2 truncates for odd gaps. Example: gap 10 and treble bottom 200 give
        // De slots 180, 165, 185, 170, 190, 175 and 195.
        m_iBaseTrebKeyDe[0]=m_rtMeasureHihV.bottom-m_iIntervalStaff*2;
        m_iBaseTrebKeyDe[1]=m_rtMeasureHihV.bottom-m_iIntervalStaff*3-m_iIntervalStaff/2;
        m_iBaseTrebKeyDe[2]=m_rtMeasureHihV.bottom-m_iIntervalStaff*1-m_iIntervalStaff/2;
        m_iBaseTrebKeyDe[3]=m_rtMeasureHihV.bottom-m_iIntervalStaff*3;
        m_iBaseTrebKeyDe[4]=m_rtMeasureHihV.bottom-m_iIntervalStaff*1;
        m_iBaseTrebKeyDe[5]=m_rtMeasureHihV.bottom-m_iIntervalStaff*2-m_iIntervalStaff/2;
        m_iBaseTrebKeyDe[6]=m_rtMeasureHihV.bottom-m_iIntervalStaff*0-m_iIntervalStaff/2;
        m_iBaseBassKeyDe[0]=m_rtMeasureLowV.bottom-m_iIntervalStaff*1;
        m_iBaseBassKeyDe[1]=m_rtMeasureLowV.bottom-m_iIntervalStaff*2-m_iIntervalStaff/2;
        m_iBaseBassKeyDe[2]=m_rtMeasureLowV.bottom-m_iIntervalStaff*0-m_iIntervalStaff/2;
        m_iBaseBassKeyDe[3]=m_rtMeasureLowV.bottom-m_iIntervalStaff*2;
        m_iBaseBassKeyDe[4]=m_rtMeasureLowV.bottom-m_iIntervalStaff*0;
        m_iBaseBassKeyDe[5]=m_rtMeasureLowV.bottom-m_iIntervalStaff*1-m_iIntervalStaff/2;
        // Multiplying by -1 adds a gap, so this slot sits at bottom + gap - gap/2, half a gap
        // below the bottom line.
        m_iBaseBassKeyDe[6]=m_rtMeasureLowV.bottom-m_iIntervalStaff*(-1)-m_iIntervalStaff/2;
        // With the same numbers, the In slots are 160, 175, 155, 170, 185, 165 and 180.
        m_iBaseTrebKeyIn[0]=m_rtMeasureHihV.bottom-m_iIntervalStaff*4;
        m_iBaseTrebKeyIn[1]=m_rtMeasureHihV.bottom-m_iIntervalStaff*2-m_iIntervalStaff/2;
        m_iBaseTrebKeyIn[2]=m_rtMeasureHihV.bottom-m_iIntervalStaff*4-m_iIntervalStaff/2;
        m_iBaseTrebKeyIn[3]=m_rtMeasureHihV.bottom-m_iIntervalStaff*3;
        m_iBaseTrebKeyIn[4]=m_rtMeasureHihV.bottom-m_iIntervalStaff*1-m_iIntervalStaff/2;
        m_iBaseTrebKeyIn[5]=m_rtMeasureHihV.bottom-m_iIntervalStaff*3-m_iIntervalStaff/2;
        m_iBaseTrebKeyIn[6]=m_rtMeasureHihV.bottom-m_iIntervalStaff*2;
        m_iBaseBassKeyIn[0]=m_rtMeasureLowV.bottom-m_iIntervalStaff*3;
        m_iBaseBassKeyIn[1]=m_rtMeasureLowV.bottom-m_iIntervalStaff*1-m_iIntervalStaff/2;
        m_iBaseBassKeyIn[2]=m_rtMeasureLowV.bottom-m_iIntervalStaff*3-m_iIntervalStaff/2;
        m_iBaseBassKeyIn[3]=m_rtMeasureLowV.bottom-m_iIntervalStaff*2;
        m_iBaseBassKeyIn[4]=m_rtMeasureLowV.bottom-m_iIntervalStaff*0-m_iIntervalStaff/2;
        m_iBaseBassKeyIn[5]=m_rtMeasureLowV.bottom-m_iIntervalStaff*2-m_iIntervalStaff/2;
        m_iBaseBassKeyIn[6]=m_rtMeasureLowV.bottom-m_iIntervalStaff*1;
        return iReturn;
    }

    /**
     * Stores the glyph and count for one key and returns its width; -1 and Key_C return 0 and
     * change nothing.
     */
    public int FunSetMeasureBSKey(int valueKey,boolean _bKeyNew){
        if (valueKey==-1)
            return 0;
        if (valueKey==KeyType.Key_C.ordinal())
            return 0;
         // Old key: always the natural glyph, with 6 px per glyph (count * 5 + count), so 3 glyphs
         // give 18.
         if (_bKeyNew ==false){
            m_nFontIDKeyOd=FunGetFontID(EleType.Ele_Sharp,ACCType.Restore_ACC.ordinal());
            if (valueKey<KeyType.GetKeyValue(KeyType.Key_C)&&valueKey>=KeyType.GetKeyValue(KeyType.Key_Bass_7)){
                m_iNumsKeyOd=7-valueKey;
            }
             if (valueKey>KeyType.GetKeyValue(KeyType.Key_C)&&valueKey<=KeyType.GetKeyValue(KeyType.Key_Sharp_7)){
                m_iNumsKeyOd=valueKey-7;
            }
            return m_iNumsKeyOd*5+m_iNumsKeyOd;
        }else{
            // New key: the glyph and count depend on the side of Key_C; the width is the measured
            // glyph width times the count, kept in m_iWidWhKeyReal for the spacing in
            // FunDrawMeasureWhKey, plus 4. Example: a 10 px glyph and 3 glyphs give real 30 and a
            // return of 34.
            if (valueKey<KeyType.GetKeyValue(KeyType.Key_C)&&valueKey>=KeyType.GetKeyValue(KeyType.Key_Bass_7)){
                m_nFontIDKeyNw=FunGetFontID(EleType.Ele_Sharp,ACCType.Desc_ACC.ordinal());
                m_iNumsKeyNw=7-valueKey;
            }
            if (valueKey>KeyType.GetKeyValue(KeyType.Key_C)&&valueKey<=KeyType.GetKeyValue(KeyType.Key_Sharp_7)){
                m_nFontIDKeyNw=FunGetFontID(EleType.Ele_Sharp,ACCType.Add_ACC.ordinal());
                m_iNumsKeyNw=valueKey-7;
            }
            Rect temp=new Rect();
            this.m_pPaintScore.getTextBounds(m_nFontIDKeyNw,0,m_nFontIDKeyNw.length(),temp);
            m_iWidWhKeyReal=temp.width()*m_iNumsKeyNw;
            return m_iWidWhKeyReal+4;
        }
    }

    /**
     * Only numerators above 10 get the wider base of 15 units converted by FUN_TO_ANDROID plus the
     * larger share of page width; with a page width of 1080 that share truncates to 7, versus 2 in
     * the narrow case. 4 px is added to the real width.
     */
    private int fnGetWidthTempo(){

        if (m_iValueTempoU>10){
            m_iWidTempoReal=FUN_TO_ANDROID(15,true,m_iPageWidV,m_iPageHeiV)+(int)(m_iPageWidV*0.00714285714285714285714285f);
        }else{
            m_iWidTempoReal=FUN_TO_ANDROID(10,true,m_iPageWidV,m_iPageHeiV)+(int)(m_iPageWidV*0.00238095238095238095238095f);
        }

        return m_iWidTempoReal+4;
    }

    /**
     * Parses the left bar line into m_barLft before any early return, so drawing always sees it,
     * then returns its width; only the first measure of a line (m_iIndexMeasure 0) can get a
     * nonzero width.
     */
    public  int fnGetWidthLLine(Element root, int iBeginBar){
        int _iWid=0;
        BarLineType[] type=BarLineType.values();//得到所有枚举类的值
        m_barLft=type[Integer.valueOf(root.getElementsByTagName(IDS_SEC_MEUS_VALUE_BLINEL).item(0).getTextContent()).intValue()];
        if (m_iIndexMeasure !=0) {
            return 0;
        }
       if (m_barLft==BarLineType.NORMAL_BAR)
            return 0;

        if (m_barLft==BarLineType.BAR_RPT_STR_LFT)
            _iWid=5;

        {
            // Each later test sees the value an earlier test may have rewritten, but every rewrite
            // produces a kind that no later test checks, so at most one branch changes it. At a
            // line start a start repeat reserves 22 px; elsewhere it becomes the left positional
            // variant with 200 px.
            if (m_barLft==BarLineType.START_REPEAT){
                if (m_iIndex ==m_iBeginBar) {
                    m_barLft=BarLineType.START_REPEAT;
                    _iWid = 22;
                }else {
                    _iWid = 200;
                    m_barLft = BarLineType.BAR_RPT_STR_LFT;
                }
            }

            // An end repeat at a line start is hidden and keeps width 0.
            if (m_barLft==BarLineType.END_REPEAT){
                if (m_iIndex ==iBeginBar) {
                    m_barLft=BarLineType.HIDE_BAR;
                }else {
                    _iWid = 105;
                    m_barLft=BarLineType.BAR_RPT_END_LFT;
                }
            }

            // An end-start repeat at a line start is drawn as a plain start repeat but reserves
            // 250 px.
            if (m_barLft==BarLineType.END_START_REPEAT){
                if (m_iIndex ==iBeginBar) {
                    m_barLft=BarLineType.START_REPEAT;
                    _iWid = 250;
                }
                else {
                    m_barLft=BarLineType.BAR_RPTD_STR_LFT;
                    _iWid = 200;
                }
            }

            if (m_barLft==BarLineType.DOUBLE_BAR){
                if (m_iIndex ==iBeginBar) {
                    m_barLft=BarLineType.DOUBLE_BAR;
                    _iWid = 100;
                }
                else{
                m_barLft=BarLineType.BAR_DBL_LFT;
                _iWid = 50;}
            }
        }

        return _iWid;
    }

    /**
     * Returns the right bar width by kind, 0 for a normal bar; START_REPEAT and DOUBLE_BAR are
     * rewritten to their right-side kinds, which are the values FunDrawMeasureALine tests. Kinds
     * not listed keep width 0.
     */
    public int fnGetWidthRLine(Element root,int iBeginBar){
        String temBarR=root.getElementsByTagName(IDS_SEC_MEUS_VALUE_BLINER).item(0).getTextContent();
        m_barRht=BarLineType.values()[Integer.valueOf(temBarR).intValue()];
        int _iWid=0;
        if (m_barRht==BarLineType.NORMAL_BAR)
            _iWid=0;
//反复
        if (m_barRht==BarLineType.BAR_RPT_STR_RHT)
            _iWid=18;
        if (m_barRht==BarLineType.END_REPEAT|| m_barRht== BarLineType.BAR_RPT_END_RHT)
            _iWid=22;
        if (m_barRht==BarLineType.END_BAR)
            _iWid=10;
        if (m_barRht==BarLineType.START_REPEAT){
            _iWid=10;
            m_barRht=BarLineType.BAR_RPT_STR_RHT;
        }
        if (m_barRht==BarLineType.DOUBLE_BAR) {
            _iWid=6;
            m_barRht = BarLineType.BAR_DBL_RHT;
        }
        return _iWid;
    }

    /**
     * Numbered-mode painting: bar lines first, then the time signature, the treble and bass
     * containers, and the repetition marks last, so the marks are painted over the rest.
     */
    public void FunDrawMeasureNumbe(Canvas b) {
        Paint pPaintScore = new Paint();
        pPaintScore.setStrokeWidth(1f);
        pPaintScore.setStyle(Paint.Style.STROKE);

        fnDrawMeasureNumbeALine(b);

        if (m_bFlagIsShowTempo == true)
            fnDrawMeasureNumbeTempo(b);


        CMyObjectContainer temp = m_pObjectContainerTreb;
        while (temp != null) {
            temp.FunDrawContainerNumbe(b);
            temp = (CMyObjectContainer) temp.FunGetNext();
        }

        temp = m_pObjectContainerBass;
        while (temp != null) {
            temp.FunDrawContainerNumbe(b);
            temp = (CMyObjectContainer) temp.FunGetNext();
        }

        if (m_iReiCounts > 0)
            fnDrawMeasureNumbeReite(b);
    }

    /**
     * Draws each repetition mark in its stored rectangle; the text sizes and the Coda label gap
     * grow in landscape (26/16 px and 5 px in portrait, 42/30 px and 7 px in landscape).
     * FunGetTextBaselinePos returns the x used and fills rtText, whose bottom serves as the
     * baseline.
     */
    void fnDrawMeasureNumbeReite(Canvas b){
        Rect rtText=new Rect();
        Rect rtTemp;
        Paint pNomalp=new Paint();
        pNomalp.setStrokeWidth(2f);
        pNomalp.setTextAlign(Paint.Align.RIGHT);
        pNomalp.setTypeface(SplashActivity.g_pFontFace);

        Paint pnNormal=new Paint();
        pnNormal.setStrokeWidth(1f);
        pnNormal.setTextAlign(Paint.Align.LEFT);
        pnNormal.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
        int distans=0;
        for (int i=0;i<m_iReiCounts;i++){
            if (MainActivity.g_bLandScope==false){
                rtTemp=m_rtReiRectV[i];
                pNomalp.setTextSize(26);
                pnNormal.setTextSize(16);
                distans=5;
            }else{
                rtTemp=m_rtReiRectH[i];
                pNomalp.setTextSize(42);
                pnNormal.setTextSize(30);
                distans=7;
            }
            // The three text marks are measured with the symbol paint and drawn with the italic
            // sans-serif paint.
            if (m_eReiterationRht[i]== Reiteration_Sub_Type.REITERATION_FINE)
                b.drawText("fine.",FunGetTextBaselinePos(rtTemp,"fine.",pNomalp,0,rtText)
                      ,rtText.bottom,pnNormal);
            if (m_eReiterationRht[i]== Reiteration_Sub_Type.REITERATION_DAL_CAPO)
                b.drawText("D.C",FunGetTextBaselinePos(rtTemp,"D.C",pNomalp,0,rtText)
                        ,rtText.bottom,pnNormal);
            if (m_eReiterationRht[i]== Reiteration_Sub_Type.REITERATION_DAL_SEGNO)
                b.drawText("D.S",FunGetTextBaselinePos(rtTemp,"D.S",pNomalp,0,rtText)
                        ,rtText.bottom,pnNormal);
            if (m_eReiterationRht[i]== Reiteration_Sub_Type.REITERATION_SEGNO)
                b.drawText("\ue177",
                        FunGetTextBaselinePos(rtTemp,"\ue177",pNomalp,0,rtText),
                        rtText.bottom,pNomalp);
            // Jump marks draw nothing here.
            if (m_eReiterationRht[i]== Reiteration_Sub_Type.REITERATION_JUMP)
                continue;
            // Coda: the symbol at the position computed into rtText, and the word starting at the
            // symbol's horizontal middle, distans px lower.
            if (m_eReiterationRht[i]== Reiteration_Sub_Type.REITERATION_MINE) {
                FunGetTextBaselinePos(rtTemp,"\ue178", pNomalp,1,rtText);
                b.drawText("\ue178", rtText.left,rtText.bottom, pNomalp);
                b.drawText("Coda", rtText.left+rtText.width()/2, rtText.bottom+distans, pnNormal);
            }
            // To Coda: the text at the rectangle's bottom-left and the symbol at nine tenths of
            // the width with integer division; a width of 100 puts the symbol 90 px in, 2 px above
            // rtText's bottom.
            if (m_eReiterationRht[i]== Reiteration_Sub_Type.REITERATION_MINE_TO) {
                FunGetTextBaselinePos(rtTemp,"To Coda",pNomalp,1,rtText);
                b.drawText("To Coda",rtTemp.left,rtTemp.bottom,pnNormal);
                b.drawText("\ue178", rtTemp.left + rtTemp.width() / 10 * 9, rtText.bottom-2, pNomalp);
            }
        }
    }

    /**
     * Numbered-mode time signature; the score's first measure (m_iIndex 0) draws none. The paint
     * size and stroke are set on every call because m_pPaintTempo serves both orientations.
     */
    void fnDrawMeasureNumbeTempo(Canvas dc){
        if (m_iIndex==0) {
            return;
        }

        Rect rtTemp,rtTempLow;
        if (MainActivity.g_bLandScope==false){
            rtTemp=m_rtMeasureTempoHihV;
            rtTempLow=m_rtMeasureTempoLowV;
            m_pPaintTempo.setTextSize(20);
            m_pPaintTempo.setStrokeWidth(1f);
        }else{
            rtTemp=m_rtMeasureTempoHihH;
            rtTempLow=m_rtMeasureTempoLowH;
            m_pPaintTempo.setTextSize(40);
            m_pPaintTempo.setStrokeWidth(3f);
        }
        //只需要绘制tempo的部分
        if (m_iValueTempoU>=10){
            // Two-digit numerator: "1" a quarter of the width in and the second digit a quarter of
            // the width from the right, with the baseline 3 px above the middle.
            dc.drawText(FunGetFontID(EleType.Ele_Num, 1), rtTemp.left+rtTemp.width()/4, rtTemp.top + rtTemp.height()/2 - 3, m_pPaintTempo);
            dc.drawText(FunGetFontID(EleType.Ele_Num, 1), rtTempLow.left + rtTempLow.width()/4, rtTempLow.top + rtTempLow.height()/2 - 3, m_pPaintTempo);
            if(m_iValueTempoU==10){
                // 拍号分子为10
                dc.drawText(FunGetFontID(EleType.Ele_Num, 0), rtTemp.right - rtTemp.width()/4, rtTemp.top + rtTemp.height()/2 - 3, m_pPaintTempo);
                dc.drawText(FunGetFontID(EleType.Ele_Num, 0), rtTempLow.right - rtTemp.width()/4, rtTempLow.top + rtTempLow.height()/2 - 3, m_pPaintTempo);
            }
            if(m_iValueTempoU==12){
                // 拍号分子为12
                dc.drawText(FunGetFontID(EleType.Ele_Num, 2), rtTemp.right - rtTemp.width()/4, rtTemp.top + rtTemp.height()/2 - 3, m_pPaintTempo);
                dc.drawText(FunGetFontID(EleType.Ele_Num, 2), rtTempLow.right - rtTemp.width()/4, rtTempLow.top + rtTempLow.height()/2 - 3, m_pPaintTempo);
            }
        }else{
            // Single-digit numerator, centered with its baseline 3 px above the middle. Example:
            // top 100 and height 40 give a numerator baseline of 117, a fraction line at 120 and a
            // denominator baseline of 132.
            dc.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoU), rtTemp.left+rtTemp.width()/2, rtTemp.top + rtTemp.height()/2-3, m_pPaintTempo);
            dc.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoD), rtTemp.left+rtTemp.width()/2, rtTemp.bottom-8, m_pPaintTempo);

            dc.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoU), rtTempLow.left+rtTempLow.width()/2, rtTempLow.top + rtTempLow.height()/2-3, m_pPaintTempo);
            dc.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoD), rtTempLow.left+rtTempLow.width()/2, rtTempLow.bottom-8, m_pPaintTempo);
        }
        // The fraction line spans the full rectangle width at mid height on both staves.
        dc.drawLine(rtTemp.left,rtTemp.top+rtTemp.height()/2,rtTemp.right,rtTemp.top+rtTemp.height()/2,m_pPaintTempo);
        dc.drawLine(rtTempLow.left,rtTempLow.top+rtTempLow.height()/2,rtTempLow.right,rtTempLow.top+rtTempLow.height()/2,m_pPaintTempo);

        dc.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoD), rtTemp.left+rtTemp.width()/2, rtTemp.bottom-8, m_pPaintTempo);
        dc.drawText(FunGetFontID(EleType.Ele_Num, m_iValueTempoD), rtTempLow.left+rtTempLow.width()/2, rtTempLow.bottom-8, m_pPaintTempo);
    }

    /**
     * Numbered-mode bar lines in the right bar areas (treble rtTemp, bass rtTemp2), plus a left
     * bar at the line start; landscape uses thicker strokes (9/4 px versus 5/2 px) and a larger
     * end-bar inset.
     */
    void fnDrawMeasureNumbeALine(Canvas b) {
        Paint pBeginStyle,pStandardP,pNomalp;
        Rect rtline,rtTemp,rtTemp2,rtMeasure;
        int _iIndentify=2;

        if (MainActivity.g_bLandScope==false){
            rtTemp=m_rtMeasureNumbeBarLineRHigV;
            rtTemp2=m_rtMeasureNumbeBarLineRLowV;
            rtMeasure=m_rtMeasureHihV;
            rtline=m_pObjectLine.m_rtLineV;
            pBeginStyle=new Paint();
            pBeginStyle.setColor(Color.BLACK);
            pBeginStyle.setStrokeWidth(5f);
            pStandardP=new Paint();
            pStandardP.setColor(Color.BLACK);
            pStandardP.setStrokeWidth(2f);
            _iIndentify=2;
        }else{
            rtTemp=m_rtMeasureNumbeBarLineRHigH;
            rtTemp2=m_rtMeasureNumbeBarLineRLowH;
            rtMeasure=m_rtMeasureHihH;
            rtline=m_pObjectLine.m_rtLineH;
            pBeginStyle=new Paint();
            pBeginStyle.setColor(Color.BLACK);
            pBeginStyle.setStrokeWidth(9f);
            pStandardP=new Paint();
            pStandardP.setColor(Color.BLACK);
            pStandardP.setStrokeWidth(4f);
            _iIndentify=4;
        }

        pNomalp=new Paint();
        pNomalp.setStrokeWidth(1f);
        pNomalp.setStyle(Paint.Style.STROKE);

        if(m_barRht==BarLineType.NORMAL_BAR)
        {
            // Normal bar: one thin line centered in each area.
            b.drawLine(rtTemp.left+rtTemp.width()/2,rtTemp.top,rtTemp.left+rtTemp.width()/2,rtTemp.bottom,pStandardP);
            b.drawLine(rtTemp2.left+rtTemp2.width()/2,rtTemp2.top,rtTemp2.left+rtTemp2.width()/2,rtTemp2.bottom,pStandardP);
        }
        if(m_barRht==BarLineType.DOUBLE_BAR)
        {
            // Double bar: thin lines at one quarter and three quarters of the treble area's width,
            // on both staves.
            b.drawLine(rtTemp.left+rtTemp.width()/4,rtTemp.top,rtTemp.left+rtTemp.width()/4,rtTemp.bottom,pStandardP);
            b.drawLine(rtTemp.left+rtTemp.width()/4,rtTemp2.top,rtTemp.left+rtTemp.width()/4,rtTemp2.bottom,pStandardP);

            b.drawLine(rtTemp.right-rtTemp.width()/4,rtTemp.top,rtTemp.right-rtTemp.width()/4,rtTemp.bottom,pStandardP);
            b.drawLine(rtTemp.right-rtTemp.width()/4,rtTemp2.top,rtTemp.right-rtTemp.width()/4,rtTemp2.bottom,pStandardP);
        }

        if(m_barRht==BarLineType.START_REPEAT) {
            Paint pStartRe = new Paint();
            int textSize = 42;
            if (MainActivity.g_bLandScope)
                textSize = 54;
            pStartRe.setTextSize(textSize);
            pStartRe.setTypeface(SplashActivity.g_pFontFace);
            float _iW = (float)rtTemp.width()/3, _iStartW;
            _iStartW = rtTemp.left + _iW;
            _iStartW += _iW / 4;
            b.drawLine(rtTemp.left, rtTemp.top, rtTemp.left, rtTemp.bottom, pBeginStyle);
            b.drawLine(_iStartW, rtTemp.top, _iStartW, rtTemp.bottom, pStandardP);
            Rect rtL = new Rect(), rtAll = new Rect();
            rtAll.set((int)_iStartW, rtTemp.top, rtTemp.right, rtTemp.top+rtTemp.height()/2);
            int baseline = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pStartRe, 2, rtL);
            b.drawText(m_cFontScoreLin, baseline,
                    rtL.bottom, pStartRe);
            rtAll.set((int)_iStartW, rtTemp.top+rtTemp.height()/2, rtTemp.right, rtTemp.bottom);
            int baseline1 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pStartRe, 2, rtL);
            b.drawText(m_cFontScoreLin, baseline1,
                    rtL.bottom, pStartRe);

            b.drawLine(rtTemp2.left, rtTemp2.top,
                    rtTemp2.left, rtTemp2.bottom, pBeginStyle);
            b.drawLine(_iStartW, rtTemp2.top, _iStartW, rtTemp2.bottom, pStandardP);
            rtAll.set((int) _iStartW, rtTemp2.top, rtTemp2.right,
                    rtTemp2.top + rtTemp2.height() / 2);
            int baseline2 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pStartRe, 2, rtL);
            b.drawText(m_cFontScoreLin, baseline2,
                    rtL.bottom, pStartRe);
            rtAll.set((int) _iStartW, rtTemp2.top + rtTemp2.height() / 2,
                    rtTemp2.right, rtTemp2.bottom);
            int baseline3 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pStartRe, 2, rtL);
            b.drawText(m_cFontScoreLin, baseline3,
                    rtL.bottom, pStartRe);
        }
        //------------end of barline right start repeat
        if (m_barRht==BarLineType.END_REPEAT){

            // End repeat mirrors the start repeat: the thin line at right - 5w/12, the thick line
            // on the right edge, and the dots shifted right by half the glyph width from the
            // returned x.
            Paint pEndRe=new Paint();
            int textSize = 42;
            if (MainActivity.g_bLandScope)
                textSize = 54;
            pEndRe.setTextSize(textSize);
            pEndRe.setTypeface(SplashActivity.g_pFontFace);
            float _iW,_iStartW;
            //反复记号中细线的横坐标
            _iW=(float)rtTemp.width()/3;
            _iStartW=rtTemp.right-_iW;
            _iStartW-=_iW/4;

            Rect rtL = new Rect(), rtAll = new Rect();
            rtAll.set(rtTemp.left, rtTemp.top, rtTemp.right, rtTemp.top+rtTemp.height()/2);
            int baseline2 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndRe, 0, rtL);
            b.drawText(m_cFontScoreLin, baseline2 + rtL.width() / 2,
                    rtL.bottom, pEndRe);
            rtAll.set(rtTemp.left, rtTemp.top+rtTemp.height()/2, rtTemp.right, rtTemp.bottom);
            int baseline1 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndRe, 0, rtL);
            b.drawText(m_cFontScoreLin, baseline1 + rtL.width() / 2,
                    rtL.bottom, pEndRe);

            b.drawLine(_iStartW,rtTemp.top,_iStartW,rtTemp.bottom,pStandardP);
            b.drawLine(rtTemp.right,rtTemp.top,rtTemp.right,rtTemp.bottom,pBeginStyle);

            rtAll.set(rtTemp2.left, rtTemp2.top, rtTemp2.right, rtTemp2.top + rtTemp2.height() / 2);
            int baseline4 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndRe, 0, rtL);
            b.drawText(m_cFontScoreLin, baseline4 + rtL.width() / 2,
                    rtL.bottom, pEndRe);
            rtAll.set(rtTemp.left, rtTemp2.top + rtTemp2.height() / 2, rtTemp2.right, rtTemp2.bottom);
            int baseline3 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndRe, 0, rtL);
            b.drawText(m_cFontScoreLin, baseline3 + rtL.width() / 2,
                    rtL.bottom, pEndRe);

            b.drawLine(_iStartW, rtTemp2.top, _iStartW, rtTemp2.bottom, pStandardP);
            b.drawLine(rtTemp2.right, rtTemp2.top, rtTemp2.right, rtTemp2.bottom, pBeginStyle);
        }

        // End-start repeat: thin, thick and thin lines at 30%, 50% and 70% of the width (a width
        // of 40 gives 12, 20 and 28 px). The left dots are left-aligned; the right dots are
        // right-aligned and end half a glyph width before the right edge.
        if (m_barRht==BarLineType.END_START_REPEAT){//end_start repeat drawing
            Paint pEndStartRepeat=new Paint();
            pEndStartRepeat.setTypeface(SplashActivity.g_pFontFace);
            int _iWid=0;
            _iWid=rtTemp.width();
            float _iStartW=rtTemp.right;
            int textSize = 42;
            if (MainActivity.g_bLandScope)
                textSize = 50;
            pEndStartRepeat.setTextSize(textSize);

            Rect rtL = new Rect(), rtAll = new Rect();
            pEndStartRepeat.setTextAlign(Paint.Align.LEFT);
            rtAll.set(rtTemp.left, rtTemp.top, rtTemp.right, rtTemp.top+rtTemp.height()/2);
            int baseline2 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndStartRepeat, 0, rtL);
            b.drawText(m_cFontScoreLin, baseline2 + rtL.width() / 2,
                    rtL.bottom, pEndStartRepeat);
            rtAll.set(rtTemp.left, rtTemp.top+rtTemp.height()/2, rtTemp.right, rtTemp.bottom);
            int baseline1 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndStartRepeat, 0, rtL);
            b.drawText(m_cFontScoreLin, baseline1 + rtL.width() / 2,
                    rtL.bottom, pEndStartRepeat);
            b.drawLine(rtTemp.left+_iWid*0.30f,rtTemp.top,rtTemp.left+_iWid*0.30f,rtTemp.bottom,pStandardP);
            b.drawLine(rtTemp.left+_iWid/2,rtTemp.top,rtTemp.left+_iWid/2,rtTemp.bottom,pBeginStyle);
            b.drawLine(rtTemp.right-_iWid*0.30f,rtTemp.top,rtTemp.right-_iWid*0.30f,rtTemp.bottom,pStandardP);

            rtAll.set(rtTemp2.left, rtTemp2.top, rtTemp2.right, rtTemp2.top + rtTemp2.height() / 2);
            int baseline4 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndStartRepeat, 0, rtL);
            b.drawText(m_cFontScoreLin, baseline4 + rtL.width() / 2,
                    rtL.bottom, pEndStartRepeat);
            rtAll.set(rtTemp.left, rtTemp2.top + rtTemp2.height() / 2, rtTemp2.right, rtTemp2.bottom);
            int baseline3 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndStartRepeat, 0, rtL);
            b.drawText(m_cFontScoreLin, baseline3 + rtL.width() / 2,
                    rtL.bottom, pEndStartRepeat);

            pEndStartRepeat.setTextAlign(Paint.Align.RIGHT);
            rtAll.set(rtTemp.left, rtTemp.top, rtTemp.right, rtTemp.top + rtTemp.height() / 2);
            FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndStartRepeat, 0, rtL);
            b.drawText(m_cFontScoreLin, _iStartW - rtL.width() / 2,
                    rtL.bottom, pEndStartRepeat);
            rtAll.set(rtTemp.left, rtTemp.top + rtTemp.height() / 2, rtTemp.right, rtTemp.bottom);
            FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndStartRepeat, 0, rtL);
            b.drawText(m_cFontScoreLin, _iStartW - rtL.width() / 2,
                    rtL.bottom, pEndStartRepeat);

            b.drawLine(rtTemp.left+_iWid*0.30f,rtTemp2.top,rtTemp.left+_iWid*0.30f,rtTemp2.bottom,pStandardP);
            b.drawLine(rtTemp.left+_iWid/2,rtTemp2.top,rtTemp.left+_iWid/2,rtTemp2.bottom,pBeginStyle);
            b.drawLine(rtTemp.right-_iWid*0.30f,rtTemp2.top,rtTemp.right-_iWid*0.30f,rtTemp2.bottom,pStandardP);

            rtAll.set(rtTemp2.left, rtTemp2.top, rtTemp2.right, rtTemp2.top + rtTemp2.height() / 2);
            FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndStartRepeat, 0, rtL);
            b.drawText(m_cFontScoreLin, _iStartW - rtL.width() / 2,
                    rtL.bottom, pEndStartRepeat);
            rtAll.set(rtTemp.left, rtTemp2.top + rtTemp2.height() / 2, rtTemp2.right, rtTemp2.bottom);
            FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pEndStartRepeat, 0, rtL);
            b.drawText(m_cFontScoreLin, _iStartW - rtL.width() / 2,
                    rtL.bottom, pEndStartRepeat);
        }
        //------------end of barline right end-start repeat

        if (m_barRht==BarLineType.END_BAR){
            // End bar: the thick line inset by _iIndentify from the right edge and the thin line
            // on the left edge, on both staves.
            b.drawLine(rtTemp.right-_iIndentify,rtTemp.top,rtTemp.right-_iIndentify,rtTemp.bottom,pBeginStyle);
            b.drawLine(rtTemp2.right-_iIndentify,rtTemp2.top,rtTemp2.right-_iIndentify,rtTemp2.bottom,pBeginStyle);
            b.drawLine(rtTemp.left,rtTemp.top,rtTemp.left,rtTemp.bottom,pStandardP);
            b.drawLine(rtTemp2.left,rtTemp2.top,rtTemp2.left,rtTemp2.bottom,pStandardP);
        }

        // The left bar is drawn only for the first measure of a line, at the line rectangle's left
        // edge.
        if (m_barLft==BarLineType.NORMAL_BAR){
           if (m_iIndexMeasure==0)
            b.drawLine(rtline.left,rtline.top,rtline.left,rtline.bottom,pStandardP);}

        // The left start repeat fills the gap between the line's left edge and the treble staff's
        // left edge: the thick line at the gap's left and the thin line one sixth in. The dot x
        // starts at _iStartW plus a tenth of that absolute x; for example, line left 50 and staff
        // left 110 give width 60, the thin line at 60 and dots from 66.
        if (m_barLft==BarLineType.START_REPEAT) {
            if (m_iIndexMeasure == 0) {
                int textSize = 42;
                if (MainActivity.g_bLandScope)
                    textSize = 50;
                Rect rtMeasureSR = new Rect(rtline.left, rtline.top, rtMeasure.left, rtline.bottom);
                Paint pStartRe = new Paint();
                pStartRe.setTextSize(textSize);
                pStartRe.setTypeface(SplashActivity.g_pFontFace);
                float _iWidth = (float) rtMeasureSR.width() / 6, _iStartW;
                _iStartW = rtMeasureSR.left + _iWidth;
                b.drawLine(rtMeasureSR.left, rtMeasureSR.top, rtMeasureSR.left, rtMeasureSR.bottom, pBeginStyle);
                b.drawLine(_iStartW, rtline.top, _iStartW, rtline.bottom, pStandardP);
                Rect rtL = new Rect(), rtAll = new Rect();
                rtAll.set((int)(_iStartW + _iStartW / 10), rtTemp.top, rtMeasureSR.right,
                        rtTemp.top + rtTemp.height() / 2);
                int baseline = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pStartRe, 0, rtL);
                b.drawText(m_cFontScoreLin, baseline,
                        rtL.bottom, pStartRe);
                rtAll.set((int)(_iStartW + _iStartW / 10), rtTemp.top + rtTemp.height() / 2,
                        rtMeasureSR.right, rtTemp.bottom);
                int baseline1 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pStartRe, 0, rtL);
                b.drawText(m_cFontScoreLin, baseline1,
                        rtL.bottom, pStartRe);
                rtAll.set((int)(_iStartW + _iStartW / 10), rtTemp2.top, rtMeasureSR.right,
                        rtTemp2.top + rtTemp2.height() / 2);
                int baseline2 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pStartRe, 0, rtL);
                b.drawText(m_cFontScoreLin, baseline2,
                        rtL.bottom, pStartRe);
                rtAll.set((int)(_iStartW + _iStartW / 10), rtTemp2.top + rtTemp2.height() / 2,
                        rtMeasureSR.right, rtTemp2.bottom);
                int baseline3 = FunGetTextBaselinePos(rtAll, m_cFontScoreLin, pStartRe, 0, rtL);
                b.drawText(m_cFontScoreLin, baseline3,
                        rtL.bottom, pStartRe);
            }
        }
    }
}
