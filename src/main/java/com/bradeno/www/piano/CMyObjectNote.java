/*
 * Models one note or rest of a piano score and draws it in two notations: a staff glyph and a
 * digit-based numbered notation. For the staff, FunInitNote reads the note element and the owning
 * container, picking glyphs and a time span; FunSetWidthNote then lays out the boxes, and
 * FunDrawNoteScore paints them. For numbered notation, FunInitNoteNumbe reads page-relative boxes,
 * turns the pitch into a digit and octave count with fnGetNumbers, and shifts times for arpeggios,
 * grace notes and ornaments; FunDrawNoteNumbe paints the result. Drawing code reads
 * MainActivity.g_bLandScope to use the H boxes and sizes in landscape and the V ones in portrait.
 * fnGetNumbers overwrites m_iNumbeOctiva, so grace-note drawing saves and restores it.
 */
package com.bradeno.www.piano;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.w3c.dom.Element;

////////////////////
public class CMyObjectNote extends CMyObject {

    /**
     * Set only by FunInitNoteNumbe, by following the container's measure, line and page links; its
     * V and H page rectangles shift every numbered-notation box into place.
     */
    public CMyObjectPage m_pObjectPage = null;
    /**
     * Both init methods store this first, because everything after reads the container's note
     * type, rest flag, times and boxes.
     */
    public CMyObjectContainer m_pObjectContainer = null;
	public CMyObjectNote m_pObjectNoteNext = null; // 同属一个Container下的音符
    /**
     * Each V/H pair in this class holds the same item for portrait (V) and landscape (H) layout.
     * Drawing picks one of the pair by MainActivity.g_bLandScope, so both members of a pair must
     * be kept up to date together.
     */
    public Rect m_rtNoteV = new Rect();
	public Rect m_rtNoteH = new Rect();
	/**
	 * Pitch number from the note element. fnGetNumbers maps it to a digit and an octave; for
	 * example, 60 with base tone 0 gives "1" in octave 0.
	 */
	int m_iNoteValues;

    /**
     * Accidentals of the main note and of the first and second grace notes, taken by ordinal from
     * ACCType.values(); None_ACC means none is drawn.
     */
    CMyObject.ACCType m_accType;
    CMyObject.ACCType m_accAppoggTypeFst;
    CMyObject.ACCType m_accAppoggTypeSnd;

    /**
     * FunSetWidthNote computes the stem tail lengths only while this is false.
     */
    boolean m_bFlagIsBeam;
    boolean m_bFlagIsGray;
    /**
     * Always the inverse of the container's m_bFlagIsHigh. FunInitNoteNumbe computes m_iNoteTopV
     * and m_iNoteTopH only when this is false.
     */
    boolean m_bFlagIsHand;
    /**
     * 0 means no grace note. Staff code compares it with 1 and 2 as whole values. Numbered code
     * reads it as bits: 1 takes grace time from the note's start, 2 from its end, 4 marks one
     * grace note and 8 marks two.
     */
    int m_iFlagAppoType;
    /**
     * Staff step of the note; each step is 5 pixels, with positive values higher (m_iPosBaseV =
     * zero line minus 5 per step). Beyond ±5, ledger lines are drawn.
     */
    int m_iPosLine;

    int m_iNoteFinger;
    CMyObject.NoteDotsType m_ntDotsType;

	/**
	 * Boxes for the first and second augmentation dot. FunSetWidthNoteDots fills them, and
	 * FunDrawNoteDots uses their left and top as the text origin.
	 */
	Rect m_rtDots1V = new Rect();
    Rect m_rtDots1H = new Rect();
    Rect m_rtDots2V = new Rect();
    Rect m_rtDots2H = new Rect();
	
	/**
	 * Values 1, 2 and 3 each select a glyph drawn 10 pixels left of the staff note; any other
	 * value draws nothing.
	 */
	int m_iTempKey = 0;

    String m_cNoteIDNote;
    String m_cNoteIDRest;
    String m_cNoteIDTail;

    int m_iNoteVeloct;

    /**
     * Y of the staff reference, 20 pixels below the note box top, and the note baseline derived
     * from it and m_iPosLine.
     */
    int m_iPosZeroV ;
    int m_iPosBaseV ;

    /**
     * Stem tail lengths, |steps·5 + ID_NOTE_STEM| upward and |steps·5 − ID_NOTE_STEM| downward.
     */
    int m_iLenTailUp;
    int m_iLenTailDn;

    /**
     * fnGetNumbers sets this from -4 to 4; positive values stack dots above the digit and negative
     * ones below.
     */
    int m_iNumbeOctiva = 0; // 多少只八度
    /**
     * fnGetDelayLinesCnt gives 3 for a whole note, 1 or 2 for a half note and 0 for other types.
     */
    int m_iDelayLinesCnt = 0; //  音符后面的线的个数
    
    Paint m_pPaintNote = new Paint();

    Rect m_rtNoteNumV = new Rect();
    Rect m_rtNoteNumH = new Rect();
    Rect m_rtNoteAccV = new Rect();
    Rect m_rtNoteAccH = new Rect();

    /**
     * Pitch numbers of the first and second grace note, turned into digits by fnGetNumbers at draw
     * time.
     */
    int m_iNoteAppoggValueFst;
    int m_iNoteAppoggValueSnd;
    /**
     * These boxes stay null unless their flag bits are set in FunInitNoteNumbe; the grace-note
     * drawing reads them only under the same bits.
     */
    Rect m_rtNoteAppoggFH;
    Rect m_rtNoteAppoggFV;
    Rect m_rtNoteAppoggSH;
    Rect m_rtNoteAppoggSV;

    /**
     * Start and end times of the first and second grace note, carved out of the main note's span
     * in FunInitNoteNumbe.
     */
    float m_fTimeStrAppoggF = 0.0F;
    float m_fTimeEndAppoggF = 0.0F;
    float m_fTimeStrAppoggS = 0.0F;
    float m_fTimeEndAppoggS = 0.0F;

    /**
     * Last accidental glyph looked up. m_ptNumbeNoteAcc paints both accidentals and grace-note
     * digits, so each draw path sets its own text size first.
     */
    String m_cFontNumbeAcc = "";
    Paint m_ptNumbeNoteAcc = new Paint();

    /**
     * When m_bNoteBot is true, FunDrawNoteNumbe draws extension lines, and low-octave dots drop
     * further by the container's underline count.
     */
    boolean m_bNoteBot = false;
    boolean m_bNoteTop = false;
    int m_iNoteTopV = 0;
    int m_iNoteTopH = 0;
    int m_iNoteBotV = 0;
    int m_iNoteBotH = 0;

    /**
     * Each field is read as the text of the first element with its tag. A missing tag makes
     * item(0) null and throws; non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    public void FunInitNote(Element pXmlMyContent, CMyObjectContainer pObjectConti, int iIndex){

        m_pObjectContainer = pObjectConti;

        m_iIndex = iIndex;
        
        m_iNoteValues = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_VALUE).item(0).getTextContent());
        m_iNoteVeloct = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_VELOCITY).item(0).getTextContent());
        m_iNoteFinger = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_FINGER).item(0).getTextContent());
        m_iPosLine =  Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_LINE).item(0).getTextContent());
        m_iTempKey = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_TEMPKEY).item(0).getTextContent());

        // Boolean.valueOf gives true only for "true" in any letter case, so any other text leaves
        // the note black.
        m_bFlagIsGray =  Boolean.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_ISGRAY).item(0).getTextContent());
        m_iFlagAppoType = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_TYPE).item(0).getTextContent());

        m_bFlagIsHand = !m_pObjectContainer.m_bFlagIsHigh ;

        // create note and blank ID

        switch (m_pObjectContainer.m_ntNoteType){
            case Note_Whole:
                m_cNoteIDRest = "\ue100";
                m_cNoteIDNote = "\ue12b";
                m_cNoteIDTail = "";
				m_pObjectContainer.m_bFlagIsStem = false;	// 全音没有音干和符尾
                break;
            case Note_Half:
                m_cNoteIDRest = "\ue101";
                m_cNoteIDNote = "\ue12c";
                m_cNoteIDTail = "";
                break;
            case Note_Quarter:
                m_cNoteIDRest = "\ue107";
                m_cNoteIDNote = "\ue12d";
                m_cNoteIDTail = "";
                break;
            case Note_Eight:
                m_cNoteIDRest = "\ue109";
                m_cNoteIDNote = "\ue12d" ;
                m_cNoteIDTail = "";
                break;
            case Note_Sixteen:
                m_cNoteIDRest = "\ue10a";
                m_cNoteIDNote = "\ue12d";
                m_cNoteIDTail = "";
                break;
            case Note_32:
                m_cNoteIDRest = "\ue10b";
                m_cNoteIDNote = "\ue12d";
                m_cNoteIDTail = "";
                break;
            case Note_64:
                m_cNoteIDRest = "\ue10c";
                m_cNoteIDNote = "\ue12d";
                m_cNoteIDTail = "";
                break;
            default:
                break;
        }

        // Start from the container's span; the branches below may replace the start with the
        // previous note's end.
        m_fTimeStr = m_pObjectContainer.m_fTimeStr;
        m_fTimeEnd = m_pObjectContainer.m_fTimeEnd - 20;  //时间转化误差

        // 倚音时间轴
        if( m_iFlagAppoType != 0){
            // A grace note lasts a sixteenth of the container's beat time (30 for a beat of 480).
            // This end is computed from the container start, before type 2 moves the start.
            m_fTimeEnd = m_fTimeStr+(float)m_pObjectContainer.m_dTimePerBeat/16;
            if( m_iFlagAppoType == 2 ) {  // 倚音时需要和对应的音符位置一样
                if( FunGetLast() != null ){
                    m_fTimeStr = FunGetLast().m_fTimeEnd;
                }
            }
        } else {
            // Ordinary notes begin where the note from FunGetLast ends, when it returns one, so
            // notes in a chain follow each other in time.
            if( FunGetLast() != null ){
                m_fTimeStr = FunGetLast().m_fTimeEnd;
            }
        }

        // set paint type
        m_pPaintNote.setTypeface(SplashActivity.g_pFontFace);
        // The staff-note paint style is applied after the shared font face, on the paint
        // FunDrawNoteScore uses.
        FunGetPaintType(m_pPaintNote, CMyObject.ConfigTargetScoreType.Conf_Note_Staff );
    }

    
    // 初始化音符显示界面
    public int FunSetWidthNote(int iModeStyle, int iType){

        m_rtNoteV.set(m_pObjectContainer.m_rtContainerV);
		m_rtNoteH.set(m_pObjectContainer.m_rtContainerH);
    	
        // note box
		m_iPosZeroV = m_rtNoteV.top+20;
        m_iPosBaseV =  m_iPosZeroV - (m_iPosLine * 5);

        // note IDE
        if( m_pObjectContainer.m_bFlagIsRest ){
            if( m_pObjectContainer.m_ntNoteType == NoteType.Note_Whole) {
                m_iPosLine= 2;
                m_iPosBaseV -= 10;

				m_rtNoteV.left	+= m_rtNoteV.width()/2-10;  // 全休止符向中间移动
				m_rtNoteH.left	+= m_rtNoteH.width()/2-10;
            } else {

                // Other rests sit on the zero line; notes sit on their computed baseline.
                m_rtNoteV.bottom = m_iPosZeroV;
				m_rtNoteH.bottom = m_iPosZeroV;
            }
        } else {
			
            m_rtNoteV.bottom  = m_iPosBaseV;
			m_rtNoteH.bottom  = m_iPosBaseV;
            // Tail
			if( m_bFlagIsBeam == false ){
				m_iLenTailUp = Math.abs(m_iPosLine*5+ID_NOTE_STEM);
	            m_iLenTailDn = Math.abs(m_iPosLine*5-ID_NOTE_STEM);
			}
        }

		// Grace notes shrink to a 10-pixel column left of the container box and reach 60 pixels
		// lower. Type 1 spans 22 to 12 pixels left; type 2 spans 12 to 0.
		if( m_iFlagAppoType == 1){  // 前倚音
			m_rtNoteV.set(m_rtNoteV.left-22, m_rtNoteV.top, m_rtNoteV.left-12, m_rtNoteV.bottom+60);
			m_rtNoteH.set(m_rtNoteH.left-22, m_rtNoteH.top, m_rtNoteH.left-12, m_rtNoteH.bottom+60);
		}

		if( m_iFlagAppoType == 2){	// 后倚音
			m_rtNoteV.set(m_rtNoteV.left-12, m_rtNoteV.top, m_rtNoteV.left, m_rtNoteV.bottom+60);
			m_rtNoteH.set(m_rtNoteH.left-12, m_rtNoteH.top, m_rtNoteH.left, m_rtNoteH.bottom+60);
		}
		// point
		if( m_ntDotsType != NoteDotsType.Note_Dot_None ){
			FunSetWidthNoteDots();
		}

        return 0;
    }
    
	void FunSetWidthNoteDots(){
       	if( m_ntDotsType == NoteDotsType.Note_Dot_None ){ return; }

    	int iPosLine = m_iPosLine;
    	if( iPosLine%2 == 0 ){ iPosLine++; }
			
		m_rtDots1V.set(m_rtNoteV.left+10, m_iPosZeroV-iPosLine*5+1,  m_rtNoteV.right+5, m_iPosZeroV-iPosLine*5);
		m_rtDots1H.set(m_rtNoteH.left+10, m_iPosZeroV-iPosLine*5+1,  m_rtNoteH.right+5, m_iPosZeroV-iPosLine*5);
		m_rtDots2V.set(m_rtDots1V.right, m_iPosZeroV-iPosLine*5+1,  m_rtDots1V.right+150, m_iPosZeroV-iPosLine*5);
		m_rtDots2H.set(m_rtDots1H.right, m_iPosZeroV-iPosLine*5+1,  m_rtDots1H.right+150, m_iPosZeroV-iPosLine*5);
    }

    /**
     * Paints the staff glyph at the box left and m_iPosBaseV, then temporary-key glyphs, ledger
     * lines and dots. iOffsetUpDn stays 0, so every added vertical offset here is zero.
     */
    public void FunDrawNoteScore(Canvas pCanvas){

		Rect rtNoteV;
		if( MainActivity.g_bLandScope == true ){
			rtNoteV = m_rtNoteH;
		} else {
			rtNoteV = m_rtNoteV;
		}
		
		int iOffsetUpDn = 0;

        if ( m_bFlagIsGray ) {
        	m_pPaintNote.setColor( 0xFF808080 ); // 灰色的，不能播放
        } else {
            m_pPaintNote.setColor( Color.BLACK );
        }
        
    	// A plain note shows the rest or note glyph picked in FunInitNote by the container's rest
    	// flag; a grace note uses its own fixed glyphs instead.
    	if( m_iFlagAppoType == 0 ){
	        if (m_pObjectContainer.m_bFlagIsRest){
	            pCanvas.drawText(m_cNoteIDRest, rtNoteV.left, m_iPosBaseV+iOffsetUpDn, m_pPaintNote);
	        } else {
				pCanvas.drawText(m_cNoteIDNote, rtNoteV.left, m_iPosBaseV+iOffsetUpDn, m_pPaintNote);
	        }
    	} else {
    		if( m_iFlagAppoType == 1 ){
				// 前倚音
                pCanvas.drawText("\ue1d8", rtNoteV.left, m_iPosBaseV+iOffsetUpDn, m_pPaintNote);
    		}
    		// For type 2 at index 0, two glyphs are drawn, the second 12 pixels right and 40
    		// higher. At a later index, a glyph is drawn only when the previous note in the
    		// container's array is a type-1 grace note.
    		if( m_iFlagAppoType == 2 ){
				// 后倚音
                if( m_iIndex > 0 ){
                    CMyObjectNote pObjPrevious = m_pObjectContainer.m_pObjectNote[m_iIndex - 1];
					if( pObjPrevious != null && pObjPrevious.m_iFlagAppoType == 1 ) {
						pCanvas.drawText("\ue1d8", rtNoteV.left, m_iPosBaseV + iOffsetUpDn, m_pPaintNote);
					}
                } else {
                    pCanvas.drawText("\ue1d9", rtNoteV.left, m_iPosBaseV+iOffsetUpDn, m_pPaintNote);
					pCanvas.drawText("\ue195", rtNoteV.left+12, m_iPosBaseV-40+iOffsetUpDn, m_pPaintNote);
                }
    		}
    	}

    	if( m_iTempKey == 1 ){
            pCanvas.drawText("\ue10e", rtNoteV.left-10, m_iPosBaseV+iOffsetUpDn, m_pPaintNote);
		}
	   	if( m_iTempKey == 2 ){
            pCanvas.drawText("\ue114", rtNoteV.left-10, m_iPosBaseV+iOffsetUpDn, m_pPaintNote);
        }
    	if( m_iTempKey == 3 ){
            pCanvas.drawText("\ue113", rtNoteV.left-10, m_iPosBaseV+iOffsetUpDn, m_pPaintNote);
        }
    	if(!m_pObjectContainer.m_bFlagIsRest){
    		if( m_iPosLine < -5 || m_iPosLine > 5){
                Paint paintLine =  new Paint();
				int iLineCnt = (Math.abs(m_iPosLine)-6)/2 + 1;
				paintLine.setStrokeWidth(1);
                for (int i=0; i<iLineCnt; i++){
					int iPosY = 0;
					if( m_iPosLine < -5 ){
						iPosY = m_iPosZeroV+(i+3)*10;
					}
					if( m_iPosLine > 5 ){
						iPosY = m_iPosZeroV-(i+3)*10;
					}
					// Whole-note ledger lines span 28 pixels, others 21, both starting 5 pixels
					// left of the box.
					if( m_pObjectContainer.m_ntNoteType ==  NoteType.Note_Whole ) {
						pCanvas.drawLine(rtNoteV.left - 5, iPosY + iOffsetUpDn, rtNoteV.left + 23, iPosY + iOffsetUpDn, paintLine);
					} else {
						pCanvas.drawLine(rtNoteV.left - 5, iPosY + iOffsetUpDn, rtNoteV.left + 16, iPosY + iOffsetUpDn, paintLine);
					}
                }
    		}
    	}

		FunDrawNoteDots( pCanvas );

    }
	
	/**
	 * Draws one or two size-50 "." texts with their baselines at the dot boxes' top; the second
	 * only for Note_Dot_2.
	 */
	void FunDrawNoteDots( Canvas pCanvas ){
       	if( m_ntDotsType == NoteDotsType.Note_Dot_None ){ return; }

        Paint paint =  new Paint();
        paint.setStrokeWidth(10);
        paint.setTextSize(50);
        if ( m_bFlagIsGray ) {
            paint.setColor( 0xFF808080 );
        } else {
            paint.setColor( Color.BLACK );
        }

		Rect rtDots1V = m_rtDots1V;
		Rect rtDots2V = m_rtDots2V;
		if( MainActivity.g_bLandScope == true ){
			rtDots1V = m_rtDots1H;
			rtDots2V = m_rtDots2H;
		}
        pCanvas.drawText(".", rtDots1V.left, rtDots1V.top, paint);
        if( m_ntDotsType == NoteDotsType.Note_Dot_2 ){
            pCanvas.drawText(".", rtDots2V.left, rtDots2V.top, paint);
        }
	}

    // 获取音符编号 m_iNoteValues
    private String fnGetNumbers( int iNoteValues, int iBaseTone ){
        // Returns the digit for a pitch relative to a key, and as a side effect sets
        // m_iNumbeOctiva. Rests return "0" and leave the octave untouched.
        if( m_pObjectContainer.m_bFlagIsRest ){ return "0"; }

        int iOffsetPosition;
		// Key offsets: base tone 7, and any value not listed, uses 0.
		switch( iBaseTone ){
            // base value , offset to C
            case 0: case 12:
                iOffsetPosition = -1;
                break;
            case 1: case 13:
                iOffsetPosition = 6;
                break;
            case 2: case 14:
                iOffsetPosition = 1;
                break;
            case 3:
                iOffsetPosition = -4;
                break;
            case 4:
                iOffsetPosition = 3;
                break;
            case 5:
                iOffsetPosition = -2;
                break;
            case 6:
                iOffsetPosition = 5;
                break;
            case 8:
                iOffsetPosition = 7;
                break;
            case 9:
                iOffsetPosition = 2;
                break;
            case 10:
                iOffsetPosition = -3;
                break;
            case 11:
                iOffsetPosition = 4;
                break;
            default:
                iOffsetPosition = 0;
        }

        // Example: pitch 62 with base tone 2 gives offset 1, so 61: remainder 1 gives "1" and
        // quotient 5 gives octave 0.
        iNoteValues = iNoteValues - iOffsetPosition;

        // 普通音
        int iValMod = iNoteValues%12;
        int iQuotient = iNoteValues/12;
        String str="";
        // Sharp remainders share the digit below them (1 → "1", 3 → "2"). Java's % keeps the sign,
        // so a negative value matches no case and returns an empty string.
        switch( iValMod ){
            case 0: case 1: // C
                str = "1";
                break;
            case 2: case 3: // D
                str = "2";
                break;
            case 4: // E
                str = "3";
                break;
            case 5: case 6: // F
                str = "4";
                break;
            case 7: case 8: // G
                str = "5";
                break;
            case 9: case 10: // A
                str = "6";
                break;
            case 11: // B
                str = "7";
                break;
            default:
                break;
        }
        // Octave
        switch( iQuotient ){
            case 1:
                m_iNumbeOctiva = -4;
                break;
            case 2:
                m_iNumbeOctiva = -3;
                break;
            case 3:
                m_iNumbeOctiva = -2;
                break;
            case 4:
                m_iNumbeOctiva = -1;
                break;
            case 5:
                m_iNumbeOctiva = 0;
                break;
            case 6:
                m_iNumbeOctiva = 1;
                break;
            case 7:
                m_iNumbeOctiva = 2;
                break;
            case 8:
                m_iNumbeOctiva = 3;
                break;
            case 9:
                m_iNumbeOctiva = 4;
                break;
            default:
                break;
        }
        return str;
    }

    // 音符后面的附加线
    private int fnGetDelayLinesCnt(){
        // Whole notes give 3. Half notes give 2 with Note_Dot_1, otherwise 1 from the starting
        // value. Every other type gives 0.
        int iCnt = 1;
        switch ( m_pObjectContainer.m_ntNoteType ) {
            case Note_Whole:
                iCnt = 3;
                break;
            case Note_Half:
                if ( m_ntDotsType == NoteDotsType.Note_Dot_1 ) {
                    iCnt = 2;
                }
                break;
            default:
                iCnt = 0;
                break;
        }
        return iCnt;
    }

    // 播放时, 音符显示的简谱构建

    public void FunInitNoteNumbe(Element pXmlMyContent, CMyObjectContainer pObjectConti, int iIndex){

        // Order matters: boxes, pitch and flags, grace data, then the digit (which needs the
        // measure key), times, text widths, octave tops, and finally the accidental paint.
        m_pObjectContainer = pObjectConti;
        m_pObjectPage = m_pObjectContainer.m_pObjectMeasure.m_pObjectLine.m_pObjectPage;

        m_iIndex = iIndex;

        // rect reset
        FUN_NUMBE_TO_ANDROID( pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_RECT).item(0).getTextContent(), m_rtNoteV, CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                m_rtNoteH, CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
        // Shifts by the page origin. With page left 40 and top 300, a raw box (10,20,30,60)
        // becomes (50,320,70,360).
        m_rtNoteV.set(m_pObjectPage.m_rtPageV.left+m_rtNoteV.left, m_rtNoteV.top+m_pObjectPage.m_rtPageV.top, m_pObjectPage.m_rtPageV.left+m_rtNoteV.right, m_rtNoteV.bottom+m_pObjectPage.m_rtPageV.top);
        m_rtNoteH.set(m_pObjectPage.m_rtPageH.left+m_rtNoteH.left, m_rtNoteH.top+m_pObjectPage.m_rtPageH.top, m_pObjectPage.m_rtPageH.left+m_rtNoteH.right, m_rtNoteH.bottom+m_pObjectPage.m_rtPageH.top);

        m_iNoteValues = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_VALUE).item(0).getTextContent());
        m_iNoteVeloct = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_VELOCITY).item(0).getTextContent());
        m_iNoteFinger = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_FINGER).item(0).getTextContent());
        m_iPosLine =  Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_LINE).item(0).getTextContent());
        // 变音设置
        m_accType = ACCType.values()[Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_TEMPKEY).item(0).getTextContent())];
        // The accidental box is read only for non-rest notes that have an accidental, matching the
        // draw-time test.
        if( m_accType != ACCType.None_ACC && !m_pObjectContainer.m_bFlagIsRest ){
            FUN_NUMBE_TO_ANDROID( pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_TEMPKEY_RECT).item(0).getTextContent(), m_rtNoteAccV, CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                    m_rtNoteAccH, CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
            m_rtNoteAccV.set(m_pObjectPage.m_rtPageV.left+m_rtNoteAccV.left, m_pObjectPage.m_rtPageV.top+m_rtNoteAccV.top, m_pObjectPage.m_rtPageV.left+m_rtNoteAccV.right, m_pObjectPage.m_rtPageV.top+m_rtNoteAccV.bottom);
            m_rtNoteAccH.set(m_pObjectPage.m_rtPageH.left+m_rtNoteAccH.left, m_pObjectPage.m_rtPageH.top+m_rtNoteAccH.top, m_pObjectPage.m_rtPageH.left+m_rtNoteAccH.right, m_pObjectPage.m_rtPageH.top+m_rtNoteAccH.bottom);
        }

        m_bFlagIsGray =  Boolean.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_ISGRAY).item(0).getTextContent());

        m_iFlagAppoType = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_TYPE).item(0).getTextContent());
        // note second
        if( m_iFlagAppoType != 0 ) {
            // fst
            if( (m_iFlagAppoType&1) != 0 ) {
                m_rtNoteAppoggFV = new Rect();
                m_rtNoteAppoggFH = new Rect();
                FUN_NUMBE_TO_ANDROID(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_FSTRECT).item(0).getTextContent(), m_rtNoteAppoggFV, CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                        m_rtNoteAppoggFH, CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
                m_rtNoteAppoggFV.set(m_pObjectPage.m_rtPageV.left + m_rtNoteAppoggFV.left, m_pObjectPage.m_rtPageV.top + m_rtNoteAppoggFV.top, m_pObjectPage.m_rtPageV.left + m_rtNoteAppoggFV.right, m_pObjectPage.m_rtPageV.top + m_rtNoteAppoggFV.bottom);
                m_rtNoteAppoggFH.set(m_pObjectPage.m_rtPageH.left + m_rtNoteAppoggFH.left, m_pObjectPage.m_rtPageH.top + m_rtNoteAppoggFH.top, m_pObjectPage.m_rtPageH.left + m_rtNoteAppoggFH.right, m_pObjectPage.m_rtPageH.top + m_rtNoteAppoggFH.bottom);
                m_iNoteAppoggValueFst = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_FSTVALUE).item(0).getTextContent());
                m_accAppoggTypeFst = ACCType.values()[Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_FSTACC).item(0).getTextContent())];
                if ((m_iFlagAppoType & 8) != 0) {
                    m_rtNoteAppoggSV = new Rect();
                    m_rtNoteAppoggSH = new Rect();
                    FUN_NUMBE_TO_ANDROID(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_SNDRECT).item(0).getTextContent(), m_rtNoteAppoggSV, CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                            m_rtNoteAppoggSH, CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
                    m_rtNoteAppoggSV.set(m_pObjectPage.m_rtPageV.left + m_rtNoteAppoggSV.left, m_pObjectPage.m_rtPageV.top + m_rtNoteAppoggSV.top, m_pObjectPage.m_rtPageV.left + m_rtNoteAppoggSV.right, m_pObjectPage.m_rtPageV.top + m_rtNoteAppoggSV.bottom);
                    m_rtNoteAppoggSH.set(m_pObjectPage.m_rtPageH.left + m_rtNoteAppoggSH.left, m_pObjectPage.m_rtPageH.top + m_rtNoteAppoggSH.top, m_pObjectPage.m_rtPageH.left + m_rtNoteAppoggSH.right, m_pObjectPage.m_rtPageH.top + m_rtNoteAppoggSH.bottom);
                    m_iNoteAppoggValueSnd = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_SNDVALUE).item(0).getTextContent());
                    m_accAppoggTypeSnd = ACCType.values()[Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_SNDACC).item(0).getTextContent())];
                }
            }
            // middle
            if( (m_iFlagAppoType&2) != 0 ) {
                m_rtNoteAppoggFV = new Rect();
                m_rtNoteAppoggFH = new Rect();
                FUN_NUMBE_TO_ANDROID(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_FSTRECT).item(0).getTextContent(), m_rtNoteAppoggFV, CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                        m_rtNoteAppoggFH, CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
                m_rtNoteAppoggFV.set(m_pObjectPage.m_rtPageV.left + m_rtNoteAppoggFV.left, m_pObjectPage.m_rtPageV.top + m_rtNoteAppoggFV.top, m_pObjectPage.m_rtPageV.left + m_rtNoteAppoggFV.right, m_pObjectPage.m_rtPageV.top + m_rtNoteAppoggFV.bottom);
                m_rtNoteAppoggFH.set(m_pObjectPage.m_rtPageH.left + m_rtNoteAppoggFH.left, m_pObjectPage.m_rtPageH.top + m_rtNoteAppoggFH.top, m_pObjectPage.m_rtPageH.left + m_rtNoteAppoggFH.right, m_pObjectPage.m_rtPageH.top + m_rtNoteAppoggFH.bottom);
                m_iNoteAppoggValueFst = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_FSTVALUE).item(0).getTextContent());
                m_accAppoggTypeFst = ACCType.values()[Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_FSTACC).item(0).getTextContent())];
                if ((m_iFlagAppoType & 8) != 0) {
                    m_rtNoteAppoggSV = new Rect();
                    m_rtNoteAppoggSH = new Rect();
                    FUN_NUMBE_TO_ANDROID(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_SNDRECT).item(0).getTextContent(), m_rtNoteAppoggSV, CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                            m_rtNoteAppoggSH, CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
                    m_rtNoteAppoggSV.set(m_pObjectPage.m_rtPageV.left + m_rtNoteAppoggSV.left, m_pObjectPage.m_rtPageV.top + m_rtNoteAppoggSV.top, m_pObjectPage.m_rtPageV.left + m_rtNoteAppoggSV.right, m_pObjectPage.m_rtPageV.top + m_rtNoteAppoggSV.bottom);
                    m_rtNoteAppoggSH.set(m_pObjectPage.m_rtPageH.left + m_rtNoteAppoggSH.left, m_pObjectPage.m_rtPageH.top + m_rtNoteAppoggSH.top, m_pObjectPage.m_rtPageH.left + m_rtNoteAppoggSH.right, m_pObjectPage.m_rtPageH.top + m_rtNoteAppoggSH.bottom);
                    m_iNoteAppoggValueSnd = Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_SNDVALUE).item(0).getTextContent());
                    m_accAppoggTypeSnd = ACCType.values()[Integer.valueOf(pXmlMyContent.getElementsByTagName(IDS_SEC_NOTE_APPOGG_SNDACC).item(0).getTextContent())];
                }
            }
        }

        m_bFlagIsHand = !m_pObjectContainer.m_bFlagIsHigh ;

        // 音符
        m_cNoteIDNote = fnGetNumbers( m_iNoteValues, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw );
        m_dTimePerQuater = m_pObjectContainer.m_dTimePerQuater;

        m_fTimeStr = m_pObjectContainer.m_fTimeStr;
        m_fTimeEnd = m_pObjectContainer.m_fTimeEnd - 20;  //时间转化误差

        // 分解和弦
        if( m_pObjectContainer.m_eTypeArpe != ArpeggioSubType.ArpeggioNone ) {
            // 根据当前在分解和弦处于是第几个音符来创作一定的时间差
            if( m_pObjectContainer.m_eTypeArpe == ArpeggioSubType.ArpeggioUp || m_pObjectContainer.m_eTypeArpe == ArpeggioSubType.ArpeggioNormal ){
                m_fTimeStr = m_fTimeStr+m_iIndex*(float)(m_dTimePerQuater/16);
            }
            if( m_pObjectContainer.m_eTypeArpe == ArpeggioSubType.ArpeggioDown ) {
                m_fTimeStr = m_fTimeStr+(m_pObjectContainer.m_iNoteCounts-1-m_iIndex)*(float)(m_dTimePerQuater/16);
            }
        }

        //  倚音
        if( m_iFlagAppoType != 0 ){
            // b is a sixteenth of the beat time.
            float g_fBubbleNotesList = (float)m_pObjectContainer.m_dTimePerBeat/16;
            // Bit 1 takes grace time from the start. With s=1000, b=30 and bit 8: first grace
            // 1000–1030, second 1030–1060, main note from 1060. Bit 4 alone gives 1000–1030 and
            // main from 1030.
            if( (m_iFlagAppoType&1) != 0 ){
                // 偶发时间
                if( (m_iFlagAppoType&4) != 0 ) {
                    m_fTimeStrAppoggF = m_fTimeStr;
                    m_fTimeStr = m_fTimeStr+g_fBubbleNotesList;
                    m_fTimeEndAppoggF = m_fTimeStr;
                }
                if( (m_iFlagAppoType&8) != 0 ) {
                    m_fTimeStrAppoggF = m_fTimeStr;
                    m_fTimeStr = m_fTimeStr+g_fBubbleNotesList;
                    m_fTimeEndAppoggF = m_fTimeStr;
                    m_fTimeStrAppoggS = m_fTimeStr;
                    m_fTimeStr = m_fTimeStr+g_fBubbleNotesList;
                    m_fTimeEndAppoggS = m_fTimeStr;
                }
            }
            // Bit 2 takes grace time from the end e. Bit 4: grace e−b to e, main ends at e−b. Bit
            // 8: first e−2b to e−b, second e−b to e, main ends at e−2b.
            if( (m_iFlagAppoType&2) != 0 ){
                // 奇发时间
                if( (m_iFlagAppoType&4) != 0 ) {
                    m_fTimeStrAppoggF = m_fTimeEnd-g_fBubbleNotesList;
                    m_fTimeEndAppoggF = m_fTimeEnd;
                    m_fTimeEnd = m_fTimeStrAppoggF;
                }
                if( (m_iFlagAppoType&8) != 0 ) {
                    m_fTimeStrAppoggF = m_fTimeEnd-g_fBubbleNotesList-g_fBubbleNotesList;
                    m_fTimeEndAppoggF = m_fTimeEnd-g_fBubbleNotesList;
                    m_fTimeStrAppoggS = m_fTimeEndAppoggF;
                    m_fTimeEndAppoggS = m_fTimeStrAppoggS+g_fBubbleNotesList;
                    m_fTimeEnd = m_fTimeStrAppoggF;
                }
            }
        }

		// A mordent delays the start by a quarter of the total time, a turn by 3/32: a total of
		// 960 gives 240 and 90.
		if( m_pObjectContainer.m_eTypeArti == Articulation_Sub_Type.Arti_Modent ){
			m_fTimeStr += m_pObjectContainer.m_fTimeTotal/4;
		}
		if( m_pObjectContainer.m_eTypeArti == Articulation_Sub_Type.Arti_Turn ){  // 回音记号
			m_fTimeStr += m_pObjectContainer.m_fTimeTotal/32*3;
		}

        //////////////////////////////////////////////////////////////////
        Rect rect = new Rect();
		// The digit box width is the glyph width measured with each orientation's shared paint;
		// the H box gets 2 extra pixels.
		MainActivity.g_ptNumbeNoteV.setTextAlign(Paint.Align.LEFT);
		MainActivity.g_ptNumbeNoteV.getTextBounds(m_cNoteIDNote, 0, m_cNoteIDNote.length(), rect);
        m_rtNoteNumV.set(m_rtNoteV.left, m_rtNoteV.top, m_rtNoteV.left+rect.width(), m_rtNoteV.bottom);

		MainActivity.g_ptNumbeNoteH.setTextAlign(Paint.Align.LEFT);
		MainActivity.g_ptNumbeNoteH.getTextBounds(m_cNoteIDNote, 0, m_cNoteIDNote.length(), rect);
        m_rtNoteNumH.set(m_rtNoteH.left, m_rtNoteH.top, m_rtNoteH.left+rect.width(), m_rtNoteH.bottom);
        m_rtNoteNumH.right += 2;

		if( m_cNoteIDNote == "1" ){   // 矫正1音符的位置
			m_rtNoteNumV.right += 3; 
			m_rtNoteNumH.right += 5;
		}

        //////////////////////////////////////////////////////////////////

        // others init
        m_iDelayLinesCnt = fnGetDelayLinesCnt();

		// With octave 2, the V top is box top − 3 − 12 and the H top is box top − 6 − 16; negative
		// octaves use the box top unchanged.
		if( !m_bFlagIsHand ){
			if( m_iNumbeOctiva >=0 ){
				m_iNoteTopV = m_rtNoteV.top-3-m_iNumbeOctiva*6;
	        	m_iNoteTopH = m_rtNoteH.top-6-m_iNumbeOctiva*8;
			} else {
				m_iNoteTopV = m_rtNoteV.top;
	        	m_iNoteTopH = m_rtNoteH.top;
			}
		}
        
        m_ptNumbeNoteAcc.setTypeface(SplashActivity.g_pFontFace);
        FunGetPaintType(m_ptNumbeNoteAcc, CMyObject.ConfigTargetScoreType.Conf_Accidental );

    }

    // 构建音符的界面数据
    public void FunDrawNoteNumbe(Canvas pCanvas){
        
        // Landscape doubles the line stroke to 2.
        Paint pNoteLinesP =  new Paint();
		pNoteLinesP.setStrokeWidth(1);
		pNoteLinesP.setStyle(Paint.Style.STROKE);
        
		Paint pNoteNumbeP;
		Rect rtNoteV,rtNoteStdV,rtNoteNumV;
		if( MainActivity.g_bLandScope == false ){
			
			rtNoteV = m_rtNoteV;
			rtNoteStdV = m_pObjectContainer.m_rtNoteStdV;
			rtNoteNumV = m_rtNoteNumV;
			pNoteNumbeP = MainActivity.g_ptNumbeNoteV;
			
		} else {
			
			rtNoteV = m_rtNoteH;
			rtNoteStdV = m_pObjectContainer.m_rtNoteStdH;
			rtNoteNumV = m_rtNoteNumH;
			pNoteLinesP.setStrokeWidth(2);
			pNoteNumbeP = MainActivity.g_ptNumbeNoteH;
			
		}

		if ( m_bFlagIsGray ) {
            pNoteNumbeP.setColor( 0xFF808080 );
        } else {
        	pNoteNumbeP.setColor( Color.BLACK );
        }

		// main
        if ( m_pObjectContainer.m_bFlagIsRest ){

            // draw notes
            if( m_pObjectContainer.m_ntNoteType == NoteType.Note_Whole ){
            	
                // A whole rest repeats its digit four times at quarter widths: width 120 puts them
                // at 0, 30, 60 and 90.
                for (int i=0; i<4; i++){
                    pCanvas.drawText(m_cNoteIDNote, rtNoteV.left+rtNoteV.width()*i/4, rtNoteV.bottom, pNoteNumbeP);
                }
                
            } else if( m_pObjectContainer.m_ntNoteType == NoteType.Note_Half ){ // half note: 2 notes, 3 with a dot
                int iNoteTurns = 2;
                if( m_ntDotsType == NoteDotsType.Note_Dot_1 ) { iNoteTurns = 3; }
                for (int i=0; i< iNoteTurns; i++){
                    pCanvas.drawText(m_cNoteIDNote, rtNoteV.left+rtNoteV.width()*i/iNoteTurns, rtNoteV.bottom, pNoteNumbeP);
                }
            } else {
            	pCanvas.drawText(m_cNoteIDNote, rtNoteV.left, rtNoteV.bottom, pNoteNumbeP);
            }
            
        } else {
        	
        	pCanvas.drawText(m_cNoteIDNote, rtNoteV.left, rtNoteV.bottom, pNoteNumbeP);

            if (m_bNoteBot){
                // delay lines
                int iDelayLines = m_iDelayLinesCnt;
                if( (m_pObjectContainer.m_ntNoteType == NoteType.Note_Half)
                	&&(m_ntDotsType == NoteDotsType.Note_Dot_1 )){
                    // fnGetDelayLinesCnt ran before the container handed this note its dots, so
                    // it counted 1 for every half note; the dot's line is added here, giving 2.
                    iDelayLines = iDelayLines +1;
                }
                //
                for (int i=0; i< iDelayLines; i++){
                    // Line i sits at width/(n+1)·(i+1) on the vertical middle, as long as the
                    // container's standard note width. For n=3 and width 80, lines start at 20, 40
                    // and 60.
                    pCanvas.drawLine(rtNoteV.left+rtNoteV.width()/(iDelayLines+1)*(i+1),
                			rtNoteV.top+rtNoteV.height()/2,
                			rtNoteV.left+rtNoteV.width()/(iDelayLines+1)*(i+1)+rtNoteStdV.width(),
                			rtNoteV.top+rtNoteV.height()/2, pNoteLinesP); 
                }
            }
        }
        
        // 各种附带点
		fnDrawNoteNumbeDots(pCanvas, rtNoteV);
		// Dots come before the accidental and grace notes. Rests skip the accidental; any nonzero
		// grace flag draws grace notes.
		fnDrawNoteNumbePitchDot(pCanvas, rtNoteV, rtNoteNumV);
		
		// 变音
        if( m_accType != ACCType.None_ACC && !m_pObjectContainer.m_bFlagIsRest ){ // 休止符没有变音符号
			fnDrawNoteNumbeAcc(pCanvas);
        }

        // 倚音
        if( m_iFlagAppoType != 0 ){
			fnDrawNoteNumbeAppogg(pCanvas);
        }
    }
    
	// 附点
	void fnDrawNoteNumbeDots( Canvas pCanvas, Rect rtNoteV ){
		// Portrait uses size 30 with dots 13 and 18 pixels right; landscape uses size 50 with 24
		// and 30, each baseline slightly below mid-height.
		if( m_ntDotsType == NoteDotsType.Note_Dot_None ){ return; }

        Paint paintPoint =  new Paint();
        paintPoint.setTypeface(SplashActivity.g_pFontFace);
        paintPoint.setTextAlign(Paint.Align.LEFT);

		int iLeftOffset, iRightOffset, iBottomOffset;
		
		if( MainActivity.g_bLandScope == false ){  // 竖屏
		
			paintPoint.setTextSize(30);			
			iLeftOffset = 13;
			iRightOffset = 18;
			iBottomOffset = +2;
			
		} else {
			
			paintPoint.setTextSize(50);
			iLeftOffset = 24;
			iRightOffset = 30;
			iBottomOffset = +6;
		}


		if ( m_bFlagIsGray ) {
            paintPoint.setColor( 0xFF808080 );
        } else {
            paintPoint.setColor( Color.BLACK );
        }
    	
    	// The first dot is skipped for half notes, and the second is drawn for Note_Dot_2 whatever
    	// the type.
    	if( m_pObjectContainer.m_ntNoteType != NoteType.Note_Half ){  // 2分音符没有点
	        pCanvas.drawText(".", rtNoteV.left+iLeftOffset, rtNoteV.top+rtNoteV.height()/2+iBottomOffset, paintPoint);
    	}
        if( m_ntDotsType == NoteDotsType.Note_Dot_2 ){
	        pCanvas.drawText(".", rtNoteV.left+iRightOffset, rtNoteV.top+rtNoteV.height()/2+iBottomOffset, paintPoint);
        }
	}
	
	// 各种八度数组 . : 
	void fnDrawNoteNumbePitchDot( Canvas pCanvas, Rect rtNoteV, Rect rtNoteNumV ){
		
        //////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////
        Paint paintPoint =  new Paint();
        paintPoint.setTypeface(SplashActivity.g_pFontFace);
        paintPoint.setTextAlign(Paint.Align.LEFT);

		int iOffsetUp, iOffsetDn;
		
		if( MainActivity.g_bLandScope == false ){  // 竖屏
			paintPoint.setStrokeWidth(1);
			paintPoint.setTextSize(30);
			iOffsetUp	= -3;
			iOffsetDn	= +6;
			if( m_bNoteBot ){
				// Low dots drop 3 more per underline: 2 underlines give 6+6=12 in portrait;
				// landscape replaces its base with 12+6=18.
				iOffsetDn += m_pObjectContainer.m_iUnderlineCn*3;
			}
		} else {
			paintPoint.setStrokeWidth(2);
			paintPoint.setTextSize(50);
			iOffsetUp	= -6;
			iOffsetDn	= +8;
			if( m_bNoteBot ){
				iOffsetDn = 12 + m_pObjectContainer.m_iUnderlineCn*3;
			}
		}
		
		int iValOffset, iPosX, iPosY;

		if( MainActivity.g_bLandScope == false ){  // 竖屏
			// Dots step upward for positive octaves and downward otherwise, 6 pixels in portrait
			// and 8 in landscape, centred on the digit box.
			iValOffset 		= m_iNumbeOctiva > 0 ? -6 : 6;
			iPosX			= rtNoteNumV.left+rtNoteNumV.width()/2;
		} else {
			iValOffset 	= m_iNumbeOctiva > 0 ? -8 : 8;
			iPosX			= rtNoteNumV.left+rtNoteNumV.width()/2-2;
		}
		// 高八度点在上方, 低八度点在下方
		iPosY = m_iNumbeOctiva > 0 ? rtNoteV.top+iOffsetUp : rtNoteV.bottom+iOffsetDn;

		if ( m_bFlagIsGray ) {
            paintPoint.setColor( 0xFF808080 );
        } else {
            paintPoint.setColor( Color.BLACK );
        }
    	
        // The loop runs |m_iNumbeOctiva| times, so octave 0 draws no dots.
        for (int i=0; i< Math.abs(m_iNumbeOctiva); i++){
            pCanvas.drawText(".", iPosX, iPosY+iValOffset*i, paintPoint);
	        m_iPosLine = iPosY+iValOffset*(i+1);
        }
	}
	
	// 升降还原号
	void fnDrawNoteNumbeAcc( Canvas pCanvas ){

		// The glyph comes from FunGetFontID with Ele_Sharp and the accidental's ordinal; portrait
		// uses size 20 at bottom − 12, landscape size 32 at bottom − 18.
		Rect rtNoteAccV;
		if( MainActivity.g_bLandScope == false ){  // 竖屏
			rtNoteAccV = m_rtNoteAccV;
			m_ptNumbeNoteAcc.setTextSize(20);
			m_cFontNumbeAcc = FunGetFontID( CMyObject.EleType.Ele_Sharp, m_accType.ordinal());
            pCanvas.drawText(m_cFontNumbeAcc, rtNoteAccV.left+2, rtNoteAccV.bottom-12, m_ptNumbeNoteAcc);
		} else {
			rtNoteAccV = m_rtNoteAccH;
			m_ptNumbeNoteAcc.setTextSize(32);
			m_cFontNumbeAcc = FunGetFontID( CMyObject.EleType.Ele_Sharp, m_accType.ordinal());
            pCanvas.drawText(m_cFontNumbeAcc, rtNoteAccV.left+2, rtNoteAccV.bottom-18, m_ptNumbeNoteAcc);
		}
	}

	// 倚音
	void fnDrawNoteNumbeAppogg( Canvas pCanvas ){
		
		// iIsLand is 1 in portrait and 0 in landscape; it nudges only the front-grace dots 1 pixel
		// right in portrait.
		Rect rtNoteAppoggFV, rtNoteAppoggSV;
		int iIsLand;

		if( MainActivity.g_bLandScope == false ){  // 竖屏

			rtNoteAppoggFV = m_rtNoteAppoggFV;
			rtNoteAppoggSV = m_rtNoteAppoggSV;
			m_ptNumbeNoteAcc.setTextSize(20);
			iIsLand = 1;
		}else{

			rtNoteAppoggFV = m_rtNoteAppoggFH;
			rtNoteAppoggSV = m_rtNoteAppoggSH;
			m_ptNumbeNoteAcc.setTextSize(40);
			iIsLand = 0;
		}

        // 前倚音
        if( (m_iFlagAppoType&1) != 0 ){
	        if( (m_iFlagAppoType&4) != 0 ){ // 前 - 偶

				// fnGetNumbers below overwrites m_iNumbeOctiva with the grace note's octave; the
				// saved value is restored at the end of this block.
				int iTempNumbeOctiva = m_iNumbeOctiva;
		        pCanvas.drawText(fnGetNumbers(m_iNoteAppoggValueFst, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw),
                        rtNoteAppoggFV.left,
						rtNoteAppoggFV.bottom,
						m_ptNumbeNoteAcc );


		        // The accidental goes half a box width left of the grace digit. Its smaller size
		        // stays on the shared paint until the next setTextSize.
		        if( m_accAppoggTypeFst != CMyObject.ACCType.None_ACC ){
		        		
				    if( MainActivity.g_bLandScope == false ){
		            	m_ptNumbeNoteAcc.setTextSize(16);
				    }else{
		            	m_ptNumbeNoteAcc.setTextSize(32);
				    }
	            	String strType = FunGetFontID( CMyObject.EleType.Ele_Sharp, m_accAppoggTypeFst.ordinal());
					Rect rect = new Rect();
		            rect.set( rtNoteAppoggFV.left-rtNoteAppoggFV.width()/2,
		                      rtNoteAppoggFV.top-rtNoteAppoggFV.height(),
		          			  rtNoteAppoggFV.left,
		                      rtNoteAppoggFV.bottom);
		            // draw acc
		            pCanvas.drawText(strType, rect.left, rect.bottom-rect.height()/2, m_ptNumbeNoteAcc );
		        }

// lines
		 		pCanvas.drawLine(rtNoteAppoggFV.left-1, rtNoteAppoggFV.bottom+3,
		  						rtNoteAppoggFV.right-2, rtNoteAppoggFV.bottom+3, m_ptNumbeNoteAcc); 
					
// dots
				int iOffsetUp = rtNoteAppoggFV.top+3;
				int iOffsetDn = rtNoteAppoggFV.bottom+3+2;
				// Dots use the grace note's octave, stepping 3 pixels in portrait and 6 in
				// landscape, above for positive octaves and below otherwise.
				for( int i=0; i<Math.abs(m_iNumbeOctiva); i++ ){
					int iOffsetY = m_iNumbeOctiva > 0 ? iOffsetUp : iOffsetDn;
					int iValOffset = 3;
					if( MainActivity.g_bLandScope == false ){  // 竖屏
						iValOffset 	= m_iNumbeOctiva > 0 ? -3 : 3;
					}else{
						iValOffset 	= m_iNumbeOctiva > 0 ? -6 : 6;
					}
					pCanvas.drawText(".", rtNoteAppoggFV.left-3+(rtNoteAppoggFV.right-3-(rtNoteAppoggFV.left-2))/2+iIsLand,
										iOffsetY+iValOffset*i,
										m_ptNumbeNoteAcc);
				}

// arc
				RectF rectArc = new RectF(rtNoteAppoggFV.left+(rtNoteAppoggFV.right-rtNoteAppoggFV.left)/2,
                						rtNoteAppoggFV.bottom-2,
            							rtNoteAppoggFV.left+(rtNoteAppoggFV.right-rtNoteAppoggFV.left)/2+12,
                						rtNoteAppoggFV.bottom+10);
				// The arc box is about 12 pixels wide, starting at the grace digit's centre.
				Paint pPaintArc = new Paint();
				pPaintArc.setAntiAlias(true);   		             //设置画笔的锯齿效果 
				pPaintArc.setDither(true);
				pPaintArc.setStrokeWidth(1);
				pPaintArc.setColor(Color.BLACK); 
				pPaintArc.setStyle(Paint.Style.STROKE);    //空心弧 
				if( MainActivity.g_bLandScope == false ){  // 竖屏
					rectArc.set(rectArc.left-1, rectArc.top+2, rectArc.right-1, rectArc.bottom);
				} else {
					rectArc.set(rectArc.left-1, rectArc.top+2, rectArc.right+1, rectArc.bottom+3);
					pPaintArc.setStrokeWidth(2);
				}
		    	// Start 180 with sweep −90 draws the quarter from the box's left point to its
		    	// bottom point.
		    	pCanvas.drawArc(rectArc, 180, -90, false, pPaintArc);

				// store value
				m_iNumbeOctiva = iTempNumbeOctiva;

	        }
	        if( (m_iFlagAppoType&8) != 0 ){ // 前 - 奇
				int iTempNumbeOctiva = m_iNumbeOctiva;
		        // fnGetNumbers also writes m_iNumbeOctiva, so it is called again before each dot row
		        // below; the saved value is restored at the end of this block.
		        String strFst0 = fnGetNumbers(m_iNoteAppoggValueFst, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw);
				String strSnd0 = fnGetNumbers(m_iNoteAppoggValueSnd, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw);
		        pCanvas.drawText(strFst0, rtNoteAppoggFV.left, rtNoteAppoggFV.bottom, m_ptNumbeNoteAcc );
		        pCanvas.drawText(strSnd0, rtNoteAppoggSV.left, rtNoteAppoggSV.bottom, m_ptNumbeNoteAcc );

		        // In the two-note form, accidental baselines sit at their box's vertical middle, 2
		        // pixels right.
		        if( m_accAppoggTypeFst != CMyObject.ACCType.None_ACC ){
				    if( MainActivity.g_bLandScope == false ){
		            	m_ptNumbeNoteAcc.setTextSize(16);
				    }else{
		            	m_ptNumbeNoteAcc.setTextSize(32);
				    }
		            String strType = FunGetFontID( CMyObject.EleType.Ele_Sharp, m_accAppoggTypeFst.ordinal());
					Rect rect = new Rect();
		            rect.set( rtNoteAppoggFV.left-rtNoteAppoggFV.width()/2,
		                      rtNoteAppoggFV.top-rtNoteAppoggFV.height(),
		          			  rtNoteAppoggFV.left,
		                      rtNoteAppoggFV.bottom);
		            // draw acc
		            pCanvas.drawText(strType, rect.left+2, rect.top+rect.height()/2, m_ptNumbeNoteAcc );
		        }
		        if( m_accAppoggTypeSnd != CMyObject.ACCType.None_ACC ){
				    if( MainActivity.g_bLandScope == false ){
		            	m_ptNumbeNoteAcc.setTextSize(16);
				    }else{
		            	m_ptNumbeNoteAcc.setTextSize(32);
				    }
	            	String strType = FunGetFontID( CMyObject.EleType.Ele_Sharp, m_accAppoggTypeSnd.ordinal());
					Rect rect = new Rect();
		            rect.set( rtNoteAppoggSV.left-rtNoteAppoggSV.width()/2,
		          			  rtNoteAppoggSV.top-rtNoteAppoggSV.height(),
		          			  rtNoteAppoggSV.left,
		                      rtNoteAppoggSV.bottom);
		            // draw acc
		            pCanvas.drawText(strType, rect.left+2, rect.top+rect.height()/2, m_ptNumbeNoteAcc );
		        }

// lines
		  		pCanvas.drawLine(rtNoteAppoggFV.left-2, rtNoteAppoggFV.bottom+3,
		          				rtNoteAppoggSV.right-3, rtNoteAppoggFV.bottom+3, m_ptNumbeNoteAcc);
		  		// Two underlines at +3 and +6 span from the first grace box to the right of the
		  		// second.
		  		pCanvas.drawLine(rtNoteAppoggFV.left-2, rtNoteAppoggFV.bottom+6,
		          				rtNoteAppoggSV.right-3, rtNoteAppoggFV.bottom+6, m_ptNumbeNoteAcc);

// dots
				// fst
				fnGetNumbers(m_iNoteAppoggValueFst, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw);	// each row of dots takes its own note's octave
				// Dot steps here are fixed at 3 pixels in both orientations.
				int iOffsetUp = rtNoteAppoggFV.top+3;
				int iOffsetDn = rtNoteAppoggFV.bottom+3+2;
				for( int i=0; i<Math.abs(m_iNumbeOctiva); i++ ){
					int iOffsetY = m_iNumbeOctiva > 0 ? iOffsetUp : iOffsetDn;
					int iValOffset 	= m_iNumbeOctiva > 0 ? -3 : 3;
					pCanvas.drawText(".", rtNoteAppoggFV.left-3+(rtNoteAppoggFV.right-3-(rtNoteAppoggFV.left-2))/2+iIsLand,
										iOffsetY+iValOffset*i,
										m_ptNumbeNoteAcc);
				}
				// snd
				fnGetNumbers(m_iNoteAppoggValueSnd, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw);
				iOffsetUp = rtNoteAppoggSV.top+3;
				iOffsetDn = rtNoteAppoggSV.bottom+3+2;
				for( int i=0; i<Math.abs(m_iNumbeOctiva); i++ ){
					int iOffsetY = m_iNumbeOctiva > 0 ? iOffsetUp : iOffsetDn;
					int iValOffset = m_iNumbeOctiva > 0 ? -3 : 3;
					pCanvas.drawText(".", rtNoteAppoggSV.left-3+(rtNoteAppoggSV.right-3-(rtNoteAppoggSV.left-2))/2+iIsLand,
										iOffsetY+iValOffset*i,
										m_ptNumbeNoteAcc);
				}
				
// arc
				RectF rectArc = new RectF(rtNoteAppoggFV.left+(rtNoteAppoggSV.right-rtNoteAppoggFV.left)/2,
                						rtNoteAppoggFV.bottom+3,
            							rtNoteAppoggFV.left+(rtNoteAppoggFV.right-rtNoteAppoggFV.left)/2+15,
                						rtNoteAppoggFV.bottom+12);
				// The arc starts midway between the first box's left and the second box's right.
				Paint pPaintArc = new Paint();
				pPaintArc.setAntiAlias(true);   		             //设置画笔的锯齿效果 
				pPaintArc.setDither(true);
				pPaintArc.setStrokeWidth(1);
				pPaintArc.setColor(Color.BLACK); 
				pPaintArc.setStyle(Paint.Style.STROKE);    //空心弧 
				// Landscape enlarges the arc box and thickens the stroke; portrait keeps the base
				// box.
				if( MainActivity.g_bLandScope == true ){  // 横屏
					rectArc.set(rectArc.left-3, rectArc.top-5, rectArc.right+10, rectArc.bottom+10);
					pPaintArc.setStrokeWidth(2);
				}
		    	pCanvas.drawArc(rectArc, 180, -90, false, pPaintArc);

				// store value
				m_iNumbeOctiva = iTempNumbeOctiva;

	        }
        }

        // 后倚音
        if( (m_iFlagAppoType&2) != 0 ) {
	        // The single grace note after the main note is drawn without an accidental, and its
	        // dots get no iIsLand nudge.
	        if( (m_iFlagAppoType&4) != 0 ){ // 偶发
				int iTempNumbeOctiva = m_iNumbeOctiva;
		        pCanvas.drawText(fnGetNumbers(m_iNoteAppoggValueFst, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw),
							rtNoteAppoggFV.left,
							rtNoteAppoggFV.bottom,
							m_ptNumbeNoteAcc );

// lines
		  		pCanvas.drawLine(rtNoteAppoggFV.left-2, rtNoteAppoggFV.bottom+3,
		          				rtNoteAppoggFV.right-3, rtNoteAppoggFV.bottom+3, m_ptNumbeNoteAcc);

// dots
				int iOffsetUp = rtNoteAppoggFV.top+3;
				int iOffsetDn = rtNoteAppoggFV.bottom+3+2;
				for( int i=0; i<Math.abs(m_iNumbeOctiva); i++ ){
					int iOffsetY = m_iNumbeOctiva > 0 ? iOffsetUp : iOffsetDn;
					int iValOffset = 3;
					if( MainActivity.g_bLandScope == false ){  // 竖屏
						iValOffset 	= m_iNumbeOctiva > 0 ? -3 : 3;
					}else{
						iValOffset 	= m_iNumbeOctiva > 0 ? -6 : 6;
					}
					pCanvas.drawText(".", rtNoteAppoggFV.left-3+(rtNoteAppoggFV.right-3-(rtNoteAppoggFV.left-2))/2,
										iOffsetY+iValOffset*i,
										m_ptNumbeNoteAcc);
				}

// arc
				RectF rectArc = new RectF(rtNoteAppoggFV.left+(rtNoteAppoggFV.right-rtNoteAppoggFV.left)/2-12,
                						  rtNoteAppoggFV.bottom-3,
            							  rtNoteAppoggFV.left+(rtNoteAppoggFV.right-rtNoteAppoggFV.left)/2,
                						  rtNoteAppoggFV.bottom+10);
				// The arc box ends at the grace digit's centre and extends 12 pixels left.
				Paint pPaintArc = new Paint();
				pPaintArc.setAntiAlias(true);   		             //设置画笔的锯齿效果 
				pPaintArc.setDither(true);
				pPaintArc.setStrokeWidth(1);
				pPaintArc.setColor(Color.BLACK); 
				pPaintArc.setStyle(Paint.Style.STROKE);    //空心弧 
		    	// Start 0 with sweep 90 draws the quarter from the box's right point to its bottom
		    	// point, mirroring the front arc.
		    	pCanvas.drawArc(rectArc, 0, 90, false, pPaintArc);   //绘制圆弧 

				// store value
				m_iNumbeOctiva = iTempNumbeOctiva;

	        }
	        if( (m_iFlagAppoType&8) != 0 ){ // 奇发
				int iTempNumbeOctiva = m_iNumbeOctiva;
				// Same as the front pair: each dot row takes its own grace value's octave until
				// m_iNumbeOctiva is restored.
				String strFst0 = fnGetNumbers(m_iNoteAppoggValueFst, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw);
				String strSnd0 = fnGetNumbers(m_iNoteAppoggValueSnd, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw);
		        pCanvas.drawText(strFst0, rtNoteAppoggFV.left, rtNoteAppoggFV.bottom, m_ptNumbeNoteAcc );
		        pCanvas.drawText(strSnd0, rtNoteAppoggSV.left, rtNoteAppoggSV.bottom, m_ptNumbeNoteAcc );

// lines
		  		pCanvas.drawLine(rtNoteAppoggFV.left-2, rtNoteAppoggFV.bottom+3,
		  						rtNoteAppoggSV.right-3, rtNoteAppoggFV.bottom+3, m_ptNumbeNoteAcc); 
		  		pCanvas.drawLine(rtNoteAppoggFV.left-2, rtNoteAppoggFV.bottom+6,
		  						rtNoteAppoggSV.right-3, rtNoteAppoggFV.bottom+6, m_ptNumbeNoteAcc); 

// dots
				fnGetNumbers(m_iNoteAppoggValueFst, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw);	// each row of dots takes its own note's octave
				// As in the front pair, the first grace note's octave sets this dot row, then the
				// second's sets the next row.
				int iOffsetUp = rtNoteAppoggFV.top+3;
				int iOffsetDn = rtNoteAppoggFV.bottom+3+2;
				for( int i=0; i<Math.abs(m_iNumbeOctiva); i++ ){
					int iOffsetY = m_iNumbeOctiva > 0 ? iOffsetUp : iOffsetDn;
					int iValOffset 	= m_iNumbeOctiva > 0 ? -3 : 3;
					pCanvas.drawText(".", rtNoteAppoggFV.left-3+(rtNoteAppoggFV.right-3-(rtNoteAppoggFV.left-2))/2,
										iOffsetY+iValOffset*i,
										m_ptNumbeNoteAcc);
				}
				fnGetNumbers(m_iNoteAppoggValueSnd, m_pObjectContainer.m_pObjectMeasure.m_iValueKeyNw);
				iOffsetUp = rtNoteAppoggSV.top+3;
				iOffsetDn = rtNoteAppoggSV.bottom+3+2;
				for( int i=0; i<Math.abs(m_iNumbeOctiva); i++ ){
					int iOffsetY = m_iNumbeOctiva > 0 ? iOffsetUp : iOffsetDn;
					int iValOffset = m_iNumbeOctiva > 0 ? -3 : 3;
					pCanvas.drawText(".", rtNoteAppoggSV.left-3+(rtNoteAppoggSV.right-3-(rtNoteAppoggSV.left-2))/2,
										iOffsetY+iValOffset*i,
										m_ptNumbeNoteAcc);
				}
// arc
				RectF rectArc = new RectF(rtNoteAppoggFV.left,
            						rtNoteAppoggFV.bottom+2,
                					rtNoteAppoggFV.left+(rtNoteAppoggSV.right-rtNoteAppoggFV.left)/2,
									rtNoteAppoggFV.bottom+13);
				Paint pPaintArc = new Paint();
				pPaintArc.setAntiAlias(true);   		             //设置画笔的锯齿效果 
				pPaintArc.setDither(true);
				pPaintArc.setStrokeWidth(1);
				pPaintArc.setColor(Color.BLACK); 
				pPaintArc.setStyle(Paint.Style.STROKE);    //空心弧 
		    	pCanvas.drawArc(rectArc, 0, 90, false, pPaintArc);   //绘制圆弧 
				// store value
				m_iNumbeOctiva = iTempNumbeOctiva;

	        }
        }

	}


}
