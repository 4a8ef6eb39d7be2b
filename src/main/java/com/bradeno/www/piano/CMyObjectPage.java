/*
 * Lays out and draws one page of a sheet, either in score mode or in Numbe mode, chosen by
 * MainActivity.g_bScoreType. Init computes a portrait (V) and a landscape (H) page rectangle, the
 * header and footer text positions, and a chain of CMyObjectLine objects built from the page
 * element's line children. Draw picks the V or H set from MainActivity.g_bLandScope, fills the
 * page white, adds the header on the first page only, then the footer, then each line. Init must
 * run before draw. In Numbe slide mode, init of page 0 also moves the parent score's header
 * rectangles.
 */
package com.bradeno.www.piano;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CMyObjectPage extends CMyObject
{
    /**
     * Page frame in canvas coordinates; every V-suffixed value is used when
     * MainActivity.g_bLandScope is false, every H one when it is true.
     */
    Rect	m_rtPageV = new Rect();
    Rect	m_rtPageH = new Rect();
    CMyObjectScore	m_pObjectScore = null;		// 上级对象
    CMyObjectLine	m_pObjectLine = null;		// 对象

    /**
     * X positions of the header strings on the first page; score mode centres them from the
     * measured text width, Numbe mode takes them from the parent score's rectangles.
     */
    int				m_iTitleMainV = 0;
    int             m_iTitleMainH = 0;

    int				m_iTitleSub1V = 0;
    int             m_iTitleSub1H = 0;

    int				m_iScrAuthorV = 0;
    int             m_iScrAuthorH = 0;
    int				m_iSComposerV = 0;
    int             m_iSComposerH = 0;
    int 			m_iCopyRightV = 0;
    int				 m_iCopyRightH = 0;
    int				m_iPagesNumsV = 0;
    int				m_iPagesNumsH = 0;
    int 			m_iPageMargin = 0;			//左右边距

    private int 			m_iBlTitleMain = 0;
    private int 			m_iBlTitleSub1 = 0;
    private int 			m_iBlScrAuthor = 0;
    private int 			m_iBlSComposer = 0;
    private int 			m_iBlBottomInf = 0;//下方的4个位置的基线统一

    /**
     * Configured by FunGetPaintType during init; Numbe draw overwrites the text size of all of
     * these except m_pPaintSComposer on every call.
     */
    private Paint 			m_pPaintTitleMain = new Paint();
    private Paint 			m_pPaintTitleSub1 = new Paint();
    private Paint 			m_pPaintScrAuthor = new Paint();
    private Paint 			m_pPaintSComposer = new Paint();
    private Paint 			m_pPaintCopyRight = new Paint();
    private Paint 			m_pPaintPageNumsV = new Paint();
    private Paint 			m_pPaintNumbeBox = new Paint();

    /**
     * Footer text built during init; draw skips a footer string when it compares unequal to ""
     * fails.
     */
    private String 			m_cPageNumsV = new String();

    private String 			m_cCopyRight = new String();

    /**
     * Numbe-mode footer rectangles, already translated into canvas coordinates by init.
     */
    Rect	m_rtPageNumsV = new Rect();
    Rect	m_rtPageNumsH = new Rect();
    Rect	m_rtCopyRightV = new Rect();
    Rect	m_rtCopyRightH = new Rect();

    /**
     * Count of line elements under this page's element, equal to the length of the m_pObjectLine
     * chain once init finishes.
     */
    int						m_iCountsLine = 0;

    /**
     * Score-mode layout values scaled from a reference page of 700 by 594 units to the real page
     * size.
     */
    int				m_iPageLineOffsetXV = 0;
    int				m_iPageLineOffsetX1V = 0;	//从第二行开始的line x偏移值
    int			    m_iPageLineOffSetYV = 0;
    int				m_iPageLineOffSetY1V = 0;	//从第二行开始的 line y偏移值
    int				m_iPageLineStartY = 0;
    int				m_iPageLineStartY1 = 0;		//第一个line起始高度
    int				m_iPageLineInterval = 0;
    int             m_iPageLineInterval1 = 0;//2行开始的行距

    int				m_iPageLineOffsetXRhtV = 0;	//line出现第2音群，起点偏移横坐标
    int				m_iPageLineOffsetXRhtH = 0;
    int				m_iPageLineOffsetXLftH = 0;
    int				m_iPageLineOffsetXLft1H = 0;	//从第二行开始的line x偏移值
    int				m_iPageLineOffSetYH = 0;
    int				m_iPageLineOffSetY1H = 0;	//从第二行开始的 line y偏移值

    double 		m_dSpeed = 0;

    /**
     * FunDrawPage tests the same global flag, so it must hold the same value between init and
     * draw, or draw reads fields the other init never filled.
     */
    public boolean FunInitPage(Element eleOne, CMyObjectScore pParent, int iIndex)
    {
        if (MainActivity.g_bScoreType) {
            return FunInitPageScore(eleOne, pParent, iIndex);
        } else {
            return FunInitPageNumbe(eleOne, pParent, iIndex);
        }
    }

    public void FunDrawPage(Canvas sCan)
    {
        if (MainActivity.g_bScoreType) {
            FunDrawPageScore(sCan);
        } else {
            FunDrawPageNumbe(sCan);
        }
    }

    /**
     * Sizes the page, stacks portrait pages downward, measures and places the header only for the
     * first page, then sets the footer and builds the line chain.
     */
    public boolean FunInitPageScore(Element eleOne, CMyObjectScore pParent, int iIndex)
    {
        m_pObjectScore = pParent;		// page的父对象为score
        m_iIndex = iIndex;
        // The page is the canvas cell shrunk by 20, leaving a 10-unit border on each side; a
        // canvas width of 720 gives 700.
        m_iPageWidV = CMyObjectScore.m_iPageCanvasWidV - 20;
        m_iPageHeiV = CMyObjectScore.m_iPageCanvasHeiV - 20;

        m_iPageWidH = CMyObjectScore.m_iPageCanvasWidH - 20;
        m_iPageHeiH = CMyObjectScore.m_iPageCanvasHeiH - 20;

        // Margin is 6 percent of the portrait width: 700 gives 42.
        m_iPageMargin = (int)(m_iPageWidV * 0.06f );

        // Each ratio maps reference units onto the real page: at width 700 the full-line offset is
        // 51, at height 594 the first line starts at 45.
        m_iPageLineOffsetXV = (int)(m_iPageWidV * (51.0f/700.0f));	//完整line的左右偏移
        m_iPageLineOffsetX1V = (int)(m_iPageWidV * (57 / 450.0f));
        m_iPageLineOffSetYV = (int)(m_iPageHeiV * (50.0f/594.0f));	//每行line的上下边界
        m_iPageLineOffSetY1V = (int)(m_iPageHeiV * (100.0f/594.0f));
        m_iPageLineStartY = (int)(m_iPageHeiV * (45.0f/594.0f));
        m_iPageLineStartY1 = (int)(m_iPageHeiV * (50.0f/594.0f));
        m_iPageLineInterval = (int)(m_iPageHeiV * (110.0f/594.0f));//第1行的行距
        m_iPageLineInterval1 = (int)(m_iPageHeiV * (100.0f/594.0f));//从第二行开始的行距

        Rect rtTmp = new Rect();
        // A non-null FunGetLast() is treated as the previous page; portrait pages stack 8 units
        // below it, so a previous bottom of 584 gives a top of 592.
        if(FunGetLast()!= null){
            CMyObjectPage lastPage = (CMyObjectPage)FunGetLast();
            m_rtPageV.set(10, lastPage.m_rtPageV.bottom + 8, m_iPageWidV + 10,
                    lastPage.m_rtPageV.bottom + 8 + m_iPageHeiV);
            // Landscape pages are placed by index alone, one page height per row: index 2 with
            // height 500 spans 1000 to 1500.
            m_rtPageH.set(10, m_iPageHeiH * m_iIndex, m_iPageWidH,
                    m_iPageHeiH * (m_iIndex + 1));

        }else{
            m_rtPageV.set(10, 10, m_iPageWidV + 10, m_iPageHeiV + 10);
            m_rtPageH.set(10, m_iPageHeiH * m_iIndex, m_iPageWidH,
                    m_iPageHeiH * (m_iIndex + 1));
            // Only the first page measures the header texts; rtTmp keeps the composer's measured
            // bounds afterwards, and the landscape page-number position below reuses that width.
            FunGetPaintType(m_pPaintTitleMain, ConfigTargetScoreType.Conf_TitleMain);
            m_pPaintTitleMain.getTextBounds(m_pObjectScore.m_cTitleMain, 0, m_pObjectScore.m_cTitleMain.length(), rtTmp);
            // Centring: half the page width minus half the text width, for example 700/2 - 200/2 =
            // 250.
            m_iTitleMainV = (m_iPageWidV / 2) - (rtTmp.width() / 2);
            m_iTitleMainH = (m_iPageWidH / 2) - (rtTmp.width() / 2);
            m_iBlTitleMain = (int)(m_iPageHeiV * (40.0f/594.0f));

            FunGetPaintType(m_pPaintTitleSub1, ConfigTargetScoreType.Conf_TitleSub1);
            m_pPaintTitleSub1.getTextBounds(m_pObjectScore.m_cTitleSub1, 0, m_pObjectScore.m_cTitleSub1.length(), rtTmp);
            m_iTitleSub1V = (m_iPageWidV / 2) - (rtTmp.width() / 2);
            m_iTitleSub1H = (m_iPageWidH / 2) - (rtTmp.width() / 2);
            m_iBlTitleSub1 = (int)(m_iPageHeiV * (58.0f/594.0f));

            FunGetPaintType(m_pPaintScrAuthor, ConfigTargetScoreType.Conf_ScrAuthor);
            m_pPaintScrAuthor.getTextBounds(m_pObjectScore.m_cScrAuthor, 0, m_pObjectScore.m_cScrAuthor.length(), rtTmp);
            // Author and composer are right-aligned inside the line offset: 700 - 51 - 150 = 499.
            m_iScrAuthorV = m_iPageWidV - m_iPageLineOffsetXV - rtTmp.width();
            m_iScrAuthorH = m_iPageWidH - m_iPageLineOffsetXLftH - rtTmp.width();
            m_iBlScrAuthor = (int)(m_iPageHeiV * (70.0f/594.0f));

            FunGetPaintType(m_pPaintSComposer, ConfigTargetScoreType.Conf_SComposer);
            m_pPaintSComposer.getTextBounds(m_pObjectScore.m_cSComposer, 0, m_pObjectScore.m_cSComposer.length(), rtTmp);
            m_iSComposerV = m_iPageWidV - m_iPageLineOffsetXV - rtTmp.width();
            m_iSComposerH = m_iPageWidH - m_iPageLineOffsetXLftH - rtTmp.width();
            m_iBlSComposer = (int)(m_iPageHeiV * (80.0f/594.0f));
        }

        FunGetPaintType(m_pPaintCopyRight, ConfigTargetScoreType.Conf_CopyRight);
        m_cCopyRight = eleOne.getElementsByTagName(IDS_SEC_PAGE_COPYRIGHT).item(0).getTextContent();
        m_iCopyRightV =  m_rtPageV.left + m_iPageLineOffsetXV;
        m_iCopyRightH = m_rtPageH.left + m_iPageLineOffsetXLftH;
        // Page numbers are 1-based: index 0 of 3 pages gives "Page 1 /Total 3".
        m_cPageNumsV =  String.format("Page %d /Total %d", m_iIndex + 1, m_pObjectScore.m_iCountPage);
        // The portrait page number starts 200 units left of the page's right edge; both footer
        // strings sit on a baseline 10 above the page bottom.
        m_iPagesNumsV = m_rtPageV.right - 200;
        m_iPagesNumsH =  m_rtPageH.right - m_iPageLineOffsetXLftH - (rtTmp.width());
        m_iBlBottomInf = m_rtPageV.bottom - 10;
        NodeList nLine = eleOne.getElementsByTagName(IDS_SEC_LINE);
        m_iCountsLine = nLine.getLength();
        // The first line becomes the chain head and later ones are appended through the head's
        // FunObjectAdd; each is linked before FunInitLine runs with its position i.
        for (int i = 0; i < m_iCountsLine; ++i)
        {
            Element eleTmp1 = (Element)nLine.item(i);
            CMyObjectLine objTmp = new CMyObjectLine();
            if (m_pObjectLine != null)
            {
                m_pObjectLine.FunObjectAdd(objTmp);
            }
            else{
                m_pObjectLine = objTmp;
            }
            objTmp.FunInitLine(eleTmp1, this, i);
        }

        return true;
    }

    /**
     * Paints the white page, the first-page header at fixed baselines, the footer, then every line
     * in chain order, so the lines land on top.
     */
    public void FunDrawPageScore(Canvas sCan)
    {
        Rect pPage;
        int iTitleMain, iTitleSub1, iScrAuthor, iSComposer, iCopyRight, iPageNums;

        // Choosing the orientation once lets the rest of the method draw from a single set of
        // values.
        if (!MainActivity.g_bLandScope)
        {
            pPage = m_rtPageV;
            iTitleMain = m_iTitleMainV;
            iTitleSub1 = m_iTitleSub1V;
            iScrAuthor = m_iScrAuthorV;
            iSComposer = m_iSComposerV;
            iCopyRight = m_iCopyRightV;
            iPageNums = m_iPagesNumsV;
        }
        else
        {
            pPage = m_rtPageH;
            iTitleMain = m_iTitleMainH;
            iTitleSub1 = m_iTitleSub1H;
            iScrAuthor = m_iScrAuthorH;
            iSComposer = m_iSComposerH;
            iCopyRight = m_iCopyRightH;
            iPageNums = m_iPagesNumsH;
        }
        Paint bg = new Paint();
        bg.setColor(Color.WHITE);
        sCan.drawRect(pPage, bg);
        if (m_iIndex == 0)
        {
            if (m_pObjectScore.m_cTitleMain != "")
            {
                sCan.drawText(m_pObjectScore.m_cTitleMain, iTitleMain, m_iBlTitleMain, m_pPaintTitleMain);
            }
            if (m_pObjectScore.m_cTitleSub1 != "")
            {
                sCan.drawText(m_pObjectScore.m_cTitleSub1, iTitleSub1, m_iBlTitleSub1, m_pPaintTitleSub1);
            }
            if (m_pObjectScore.m_cScrAuthor != "")
            {
                sCan.drawText(m_pObjectScore.m_cScrAuthor, iScrAuthor, m_iBlScrAuthor, m_pPaintScrAuthor);
            }
            if (m_pObjectScore.m_cSComposer != "")
            {
                sCan.drawText(m_pObjectScore.m_cSComposer, iSComposer, m_iBlSComposer, m_pPaintSComposer);
            }

        }
        if (m_cPageNumsV != "") {
            sCan.drawText(m_cPageNumsV, iPageNums, m_iBlBottomInf, m_pPaintPageNumsV);
        }
        if (m_cCopyRight != "") {
            sCan.drawText(m_cCopyRight, iCopyRight, m_iBlBottomInf, m_pPaintCopyRight);
        }
        CMyObjectLine objLine = m_pObjectLine;
        while(objLine != null)
        {
            objLine.FunDrawLineScore(sCan);
            objLine = (CMyObjectLine)objLine.FunGetNext();
        }

    }

    /**
     * Slide mode 1 places pages side by side, each filling one canvas cell; other modes stack them
     * downward with a 10-unit inset. Header anchors come from the score's rectangles, and the
     * footer rectangles come from strings in the element converted by FUN_NUMBE_TO_ANDROID.
     */
    public boolean FunInitPageNumbe(Element eleOne, CMyObjectScore pParent, int iIndex)
    {
        m_pObjectScore = pParent;		// page的父对象为score
        m_iIndex = iIndex;

        // Inset is 0 in slide mode 1 and 10 otherwise.
        int offset = (MainActivity.g_iSettingsSlideMode == 1) ? 0 : 10;
        m_iPageWidV = CMyObjectScore.m_iPageCanvasWidV - 20;
        // Height shrinks by 10 here, against 20 in score mode.
        m_iPageHeiV = CMyObjectScore.m_iPageCanvasHeiV - 10;
        m_iPageWidH = CMyObjectScore.m_iPageCanvasWidH - 20;
        m_iPageHeiH = CMyObjectScore.m_iPageCanvasHeiH - 10;
        m_iPageMargin = (int)(m_iPageWidV * 0.06f );

        Rect rtTmp = new Rect();
        if(FunGetLast()!= null){
            CMyObjectPage lastPage = (CMyObjectPage)FunGetLast();
            if(MainActivity.g_iSettingsSlideMode == 1){
                // Page i occupies column i; portrait pages are centred vertically, so a canvas
                // height of 1000 with a page height of 800 gives top 100 and bottom 900.
                m_rtPageV.set(CMyObjectScore.m_iPageCanvasWidV * m_iIndex,
                        (m_pObjectScore.m_rtCanvasV.height() - CMyObjectScore.m_iPageCanvasHeiV) / 2,
                        CMyObjectScore.m_iPageCanvasWidV * (m_iIndex + 1),
                        (m_pObjectScore.m_rtCanvasV.height() - CMyObjectScore.m_iPageCanvasHeiV) / 2 + CMyObjectScore.m_iPageCanvasHeiV);
                m_rtPageH.set(CMyObjectScore.m_iPageCanvasWidH * m_iIndex,
                        0,
                        CMyObjectScore.m_iPageCanvasWidH * (m_iIndex + 1),
                        CMyObjectScore.m_iPageCanvasHeiH);
            }else{
                // Outside slide mode both orientations stack 8 units below the previous page.
                m_rtPageV.set(offset, lastPage.m_rtPageV.bottom + 8, m_iPageWidV + offset,
                        lastPage.m_rtPageV.bottom + 8 + m_iPageHeiV);
                m_rtPageH.set(offset, lastPage.m_rtPageH.bottom + 8, m_iPageWidH + offset, lastPage.m_rtPageH.bottom + 8 + m_iPageHeiH);
            }
        }else{
            if(MainActivity.g_iSettingsSlideMode == 1){
                m_rtPageV.set(0,
                        (m_pObjectScore.m_rtCanvasV.height() - CMyObjectScore.m_iPageCanvasHeiV) / 2,
                        CMyObjectScore.m_iPageCanvasWidV,
                        (m_pObjectScore.m_rtCanvasV.height() - CMyObjectScore.m_iPageCanvasHeiV) / 2 + CMyObjectScore.m_iPageCanvasHeiV);
                m_rtPageH.set(0, 0,  CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
                // Moves the score's portrait header rectangles down by this page's top so they
                // land on the centred page; the shift adds to their current values, so each run of
                // page 0's init moves them again.
                m_pObjectScore.m_rtTitleMainV.set(m_pObjectScore.m_rtTitleMainV.left, m_rtPageV.top + m_pObjectScore.m_rtTitleMainV.top,
                        m_pObjectScore.m_rtTitleMainV.right, m_rtPageV.top + m_pObjectScore.m_rtTitleMainV.bottom);
                m_pObjectScore.m_rtTitleSub1V.set(m_pObjectScore.m_rtTitleSub1V.left, m_rtPageV.top + m_pObjectScore.m_rtTitleSub1V.top,
                        m_pObjectScore.m_rtTitleSub1V.right, m_rtPageV.top + m_pObjectScore.m_rtTitleSub1V.bottom);
                m_pObjectScore.m_rtScrAuthorV.set(m_pObjectScore.m_rtScrAuthorV.left, m_rtPageV.top + m_pObjectScore.m_rtScrAuthorV.top,
                        m_pObjectScore.m_rtScrAuthorV.right, m_rtPageV.top + m_pObjectScore.m_rtScrAuthorV.bottom);
                m_pObjectScore.m_rtSComposerV.set(m_pObjectScore.m_rtSComposerV.left, m_rtPageV.top + m_pObjectScore.m_rtSComposerV.top,
                        m_pObjectScore.m_rtSComposerV.right, m_rtPageV.top + m_pObjectScore.m_rtSComposerV.bottom);
                m_pObjectScore.m_rtTimeSV.set(m_pObjectScore.m_rtTimeSV.left, m_rtPageV.top + m_pObjectScore.m_rtTimeSV.top,
                        m_pObjectScore.m_rtTimeSV.right, m_rtPageV.top + m_pObjectScore.m_rtTimeSV.bottom);
                m_pObjectScore.m_rtKeySiV.set(m_pObjectScore.m_rtKeySiV.left, m_rtPageV.top + m_pObjectScore.m_rtKeySiV.top,
                        m_pObjectScore.m_rtKeySiV.right, m_rtPageV.top + m_pObjectScore.m_rtKeySiV.bottom);
                m_pObjectScore.m_rtTempoV.set(m_pObjectScore.m_rtTempoV.left, m_rtPageV.top + m_pObjectScore.m_rtTempoV.top,
                        m_pObjectScore.m_rtTempoV.right, m_rtPageV.top + m_pObjectScore.m_rtTempoV.bottom);
            }else{
                m_rtPageV.set(offset, offset, m_iPageWidV + offset, m_iPageHeiV + offset);
                m_rtPageH.set(offset, offset, m_iPageWidH + offset, m_iPageHeiH + offset);
            }

            FunGetPaintType(m_pPaintTitleMain, ConfigTargetScoreType.Conf_TitleMain);
            m_pPaintTitleMain.getTextBounds(m_pObjectScore.m_cTitleMain, 0, m_pObjectScore.m_cTitleMain.length(), rtTmp);
            // Titles are anchored at the horizontal centre of the score's rectangle; the bounds
            // measured into rtTmp do not feed these positions.
            m_iTitleMainV = m_pObjectScore.m_rtTitleMainV.left + (m_pObjectScore.m_rtTitleMainV.width() / 2);
            m_iTitleMainH = m_pObjectScore.m_rtTitleMainH.left + (m_pObjectScore.m_rtTitleMainH.width() / 2);

            FunGetPaintType(m_pPaintTitleSub1, ConfigTargetScoreType.Conf_TitleSub1);
            m_pPaintTitleSub1.getTextBounds(m_pObjectScore.m_cTitleSub1, 0, m_pObjectScore.m_cTitleSub1.length(), rtTmp);
            m_iTitleSub1V = m_pObjectScore.m_rtTitleSub1V.left + (m_pObjectScore.m_rtTitleSub1V.width() / 2);
            m_iTitleSub1H = m_pObjectScore.m_rtTitleSub1H.left + (m_pObjectScore.m_rtTitleSub1H.width() / 2);

            FunGetPaintType(m_pPaintScrAuthor, ConfigTargetScoreType.Conf_ScrAuthor);
            m_pPaintScrAuthor.getTextBounds(m_pObjectScore.m_cScrAuthor, 0, m_pObjectScore.m_cScrAuthor.length(), rtTmp);
            // Author is anchored at its rectangle's right edge, composer 10 units inside it.
            m_iScrAuthorV = m_pObjectScore.m_rtScrAuthorV.right;
            m_iScrAuthorH = m_pObjectScore.m_rtScrAuthorH.right;

            FunGetPaintType(m_pPaintSComposer, ConfigTargetScoreType.Conf_SComposer);
            m_pPaintSComposer.getTextBounds(m_pObjectScore.m_cSComposer, 0, m_pObjectScore.m_cSComposer.length(), rtTmp);
            m_iSComposerV = m_pObjectScore.m_rtSComposerV.right - 10;
            m_iSComposerH = m_pObjectScore.m_rtSComposerH.right - 10;

            // Replaces the field's initial paint with a new one on the first page only.
            m_pPaintNumbeBox = new Paint();
            m_pPaintNumbeBox.setStrokeWidth(2);
        }
        FunGetPaintType(m_pPaintCopyRight, ConfigTargetScoreType.Conf_CopyRight);
        String cCopyRight = eleOne.getElementsByTagName(IDS_SEC_PAGE_COPYRIGHT).item(0).getTextContent();
        m_cCopyRight = "sheetmusic.example";
        cCopyRight = eleOne.getElementsByTagName(IDS_SEC_PAGE_COPYRIGHT_RECT).item(0).getTextContent();
        // FUN_NUMBE_TO_ANDROID fills both rectangles, which the next two sets treat as
        // page-relative and shift by the page's top-left: page (10, 592) and rect (20, 700, ...)
        // give (30, 1292, ...).
        FUN_NUMBE_TO_ANDROID(cCopyRight, m_rtCopyRightV, CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                m_rtCopyRightH, CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
        m_rtCopyRightV.set(m_rtPageV.left + m_rtCopyRightV.left, m_rtPageV.top + m_rtCopyRightV.top,
                m_rtPageV.left + m_rtCopyRightV.right, m_rtPageV.top + m_rtCopyRightV.bottom);
        m_rtCopyRightH.set(m_rtPageH.left + m_rtCopyRightH.left, m_rtPageH.top + m_rtCopyRightH.top,
                m_rtPageH.left + m_rtCopyRightH.right, m_rtPageH.top + m_rtCopyRightH.bottom);

        FunGetPaintType(m_pPaintPageNumsV, ConfigTargetScoreType.Conf_PageNum);
        // Same 1-based text as score mode, without the space before the slash.
        m_cPageNumsV =  String.format("Page %d/Total %d",  m_iIndex + 1, m_pObjectScore.m_iCountPage);
        String cPageNums = eleOne.getElementsByTagName(IDS_SEC_PAGE_PAGENUM_RECT).item(0).getTextContent();
        FUN_NUMBE_TO_ANDROID(cPageNums, m_rtPageNumsV, CMyObjectScore.m_iPageCanvasWidV, CMyObjectScore.m_iPageCanvasHeiV,
                m_rtPageNumsH, CMyObjectScore.m_iPageCanvasWidH, CMyObjectScore.m_iPageCanvasHeiH);
        m_rtPageNumsV.set(m_rtPageV.left + m_rtPageNumsV.left, m_rtPageV.top + m_rtPageNumsV.top,
                m_rtPageV.left + m_rtPageNumsV.right, m_rtPageV.top + m_rtPageNumsV.bottom);
        m_rtPageNumsH.set(m_rtPageH.left + m_rtPageNumsH.left, m_rtPageH.top + m_rtPageNumsH.top,
                m_rtPageH.left + m_rtPageNumsH.right, m_rtPageH.top + m_rtPageNumsH.bottom);

        // Builds the chain the same way as score mode, initialising each line with
        // FunInitLineNumbe instead.
        NodeList nLine = eleOne.getElementsByTagName(IDS_SEC_LINE);
        m_iCountsLine = nLine.getLength();
        for (int i = 0; i < m_iCountsLine; ++i)
        {
            Element eleTmp1 = (Element)nLine.item(i);
            CMyObjectLine objTmp = new CMyObjectLine();
            if (m_pObjectLine != null)
            {
                m_pObjectLine.FunObjectAdd(objTmp);
            }
            else{
                m_pObjectLine = objTmp;
            }
            objTmp.FunInitLineNumbe(eleTmp1, this, i);
        }

        return true;
    }

    /**
     * Sets orientation-dependent values and text sizes, fills the page white, shades any selected
     * part, draws the first-page header with key, time signature and tempo, then the footer and
     * the lines.
     */
    public void FunDrawPageNumbe(Canvas sCan)
    {
        Rect pPage, rtTitleMain, rtTitleSub1, rtScrAuthor, rtSComposer, rtPageNums, rtCopyRight, rtKeySi, rtTimeS, rtTempo;
        int iTitleMain, iTitleSub1, iScrAuthor, iSComposer;

        if (!MainActivity.g_bLandScope)
        {
            pPage = m_rtPageV;
            iTitleMain = m_iTitleMainV;
            iTitleSub1 = m_iTitleSub1V;
            iScrAuthor = m_iScrAuthorV;
            iSComposer = m_iSComposerV;
            rtTitleMain = m_pObjectScore.m_rtTitleMainV;
            rtTitleSub1 = m_pObjectScore.m_rtTitleSub1V;
            rtScrAuthor = m_pObjectScore.m_rtScrAuthorV;
            rtSComposer = m_pObjectScore.m_rtSComposerV;
            rtPageNums = m_rtPageNumsV;
            rtCopyRight = m_rtCopyRightV;
            rtKeySi = m_pObjectScore.m_rtKeySiV;
            rtTimeS = m_pObjectScore.m_rtTimeSV;
            rtTempo = m_pObjectScore.m_rtTempoV;

            // Portrait sizes are smaller; because they are set on every draw, an orientation
            // change takes effect at the next draw.
            m_pPaintTitleMain.setTextSize(36);
            m_pPaintTitleSub1.setTextSize(24);
            m_pPaintScrAuthor.setTextSize(20);
            m_pPaintNumbeBox.setTextSize(22);
            m_pPaintPageNumsV.setTextSize(22);
            m_pPaintCopyRight.setTextSize(22);
        }
        else
        {
            pPage = m_rtPageH;
            iTitleMain = m_iTitleMainH;
            iTitleSub1 = m_iTitleSub1H;
            iScrAuthor = m_iScrAuthorH;
            iSComposer = m_iSComposerH;
            rtTitleMain = m_pObjectScore.m_rtTitleMainH;
            rtTitleSub1 = m_pObjectScore.m_rtTitleSub1H;
            rtScrAuthor = m_pObjectScore.m_rtScrAuthorH;
            rtSComposer = m_pObjectScore.m_rtSComposerH;
            rtPageNums = m_rtPageNumsH;
            rtCopyRight = m_rtCopyRightH;
            rtKeySi = m_pObjectScore.m_rtKeySiH;
            rtTimeS = m_pObjectScore.m_rtTimeSH;
            rtTempo = m_pObjectScore.m_rtTempoH;

            m_pPaintTitleMain.setTextSize(64);
            m_pPaintTitleSub1.setTextSize(42);
            m_pPaintScrAuthor.setTextSize(36);
            m_pPaintNumbeBox.setTextSize(34);
            m_pPaintPageNumsV.setTextSize(34);
            m_pPaintCopyRight.setTextSize(34);
        }
        Paint bg = new Paint();
        bg.setColor(Color.WHITE);
        sCan.drawRect(pPage, bg);
        // Shades grey the measures whose index lies between part A and part B inclusive (A at 3
        // and B at 5 gives 3, 4 and 5), walking the score's whole measure chain; this runs after
        // the white fill and before any text, so the text stays on top.
        if (MainActivity.g_MainActivity.g_bFlagPart) {
            bg.setColor(Color.rgb(217, 217, 217));
            CMyObjectMeasure objTmp = m_pObjectScore.g_pObjectMeasure;
            if(MainActivity.g_MainActivity.m_pObjectPartA != null && MainActivity.g_MainActivity.m_pObjectPartB != null){
                while(objTmp != null)
                {
                    if(MainActivity.g_MainActivity.m_pObjectPartA.m_iIndex <= objTmp.m_iIndex && MainActivity.g_MainActivity.m_pObjectPartB.m_iIndex >= objTmp.m_iIndex){
                        // Measures whose line belongs to another page are skipped by comparing the
                        // owning page reference.
                        if(objTmp.m_pObjectLine.m_pObjectPage == this){
                            if (!MainActivity.g_bLandScope)
                                sCan.drawRect(objTmp.m_rtMeasureV, bg);
                            else
                                sCan.drawRect(objTmp.m_rtMeasureH, bg);
                        }
                    }
                    objTmp = (CMyObjectMeasure)objTmp.FunGetNext();
                }
            }
            
        }
        if (m_iIndex == 0)
        {
            Paint pPen = new Paint();
            pPen.setStrokeWidth(1);
            if (m_pObjectScore.m_cTitleMain != ""){
                // Baseline sits one fifth of the rectangle's height above its bottom: top 40 and
                // bottom 90 give 80.
                sCan.drawText(m_pObjectScore.m_cTitleMain, iTitleMain, rtTitleMain.bottom - (rtTitleMain.height() / 5), m_pPaintTitleMain);
            }
            if (m_pObjectScore.m_cTitleSub1 != ""){
                sCan.drawText(m_pObjectScore.m_cTitleSub1, iTitleSub1, rtTitleSub1.bottom - (rtTitleSub1.height() / 5), m_pPaintTitleSub1);
            }
            if (m_pObjectScore.m_cScrAuthor != ""){
                sCan.drawText(m_pObjectScore.m_cScrAuthor, iScrAuthor, rtScrAuthor.bottom - (rtScrAuthor.height() / 5), m_pPaintScrAuthor);
            }
            if (m_pObjectScore.m_cSComposer != ""){
                sCan.drawText(m_pObjectScore.m_cSComposer, iSComposer, rtSComposer.bottom - (rtSComposer.height() / 5), m_pPaintScrAuthor);
            }

            int iTextWidth = 0;
            if (!MainActivity.g_bLandScope)
                pPen.setTextSize(22);
            else
                pPen.setTextSize(42);
            Rect rtTmp = new Rect();
            // 最左面调式文字
            iTextWidth = FunGetTextBaselinePos(rtKeySi, m_pObjectScore.m_sKeySi, pPen, 1, rtTmp);
            sCan.drawText(m_pObjectScore.m_sKeySi, iTextWidth, rtTmp.bottom, pPen);

            // i1 is the stroke width of the fraction bar and i2 its overhang on each side.
            int i1, i2;
            if (!MainActivity.g_bLandScope){
                pPen.setTextSize(20);
                i1 = 2;
                i2 = 1;
            }else{
                pPen.setTextSize(36);
                i1 = 3;
                i2 = 2;
            }
            String cUp = FunGetFontID(EleType.Ele_Num, m_pObjectScore.g_pObjectMeasure.m_iValueTempoU);
            String cDown = FunGetFontID(EleType.Ele_Num, m_pObjectScore.g_pObjectMeasure.m_iValueTempoD);
            // Splits the time-signature rectangle into halves: top 100 with height 60 gives
            // 100–130 for the upper number and 130–160 for the lower.
            Rect rtUp = new Rect(rtTimeS.left, rtTimeS.top, rtTimeS.right, rtTimeS.top + (rtTimeS.height() / 2));
            Rect rtDown = new Rect(rtTimeS.left, rtUp.bottom, rtTimeS.right, rtTimeS.bottom);
            sCan.drawText(cUp, FunGetTextBaselinePos(rtUp, cUp, pPen, 1, rtTmp), rtTmp.bottom - 1, pPen);
            sCan.drawText(cDown, FunGetTextBaselinePos(rtDown, cDown, pPen, 1, rtTmp), rtDown.bottom, pPen);
            pPen.setStrokeWidth(i1);
            // rtTmp was last filled by the lower-number call, so the bar spans that number's
            // extent plus i2 on each side, on the midline; reordering the two drawText calls
            // changes the bar.
            sCan.drawLine(rtTmp.left - i2, rtUp.bottom, rtTmp.right + i2, rtUp.bottom, pPen);

            if (!MainActivity.g_bLandScope)
            {
                pPen.setTextSize(40);
            }
            else
            {
                pPen.setTextSize(60);
            }

            // The speed symbol uses the splash font, and the previous typeface is restored before
            // the tempo text is drawn.
            Typeface pOld = pPen.getTypeface();
            pPen.setTypeface(SplashActivity.g_pFontFace);
            iTextWidth = FunGetTextBaselinePos(rtTempo, m_pObjectScore.g_pObjectMeasure.m_nFontIDSpeed, pPen, 0, rtTmp);
            sCan.drawText(m_pObjectScore.g_pObjectMeasure.m_nFontIDSpeed, iTextWidth, rtTempo.bottom, pPen);

            if (!MainActivity.g_bLandScope)
            {
                pPen.setTextSize(26);
            }
            else
            {
                pPen.setTextSize(48);
            }
            pPen.setTypeface(pOld);
            Rect rtTmp1 = new Rect();
            rtTmp1.set(rtTempo.left + rtTmp.width(), rtTempo.top, rtTempo.right, rtTempo.bottom);
            // The tempo text starts half a symbol width past rtTmp's right edge: right 140 and
            // width 40 give 160.
            sCan.drawText(m_pObjectScore.m_sTemop, rtTmp.right + (rtTmp.width() / 2), rtTempo.bottom, pPen);
        }

        if (m_cPageNumsV != "") {
            sCan.drawText(m_cPageNumsV, rtPageNums.right, rtPageNums.top, m_pPaintPageNumsV);
        }
        if (m_cCopyRight != "") {
            sCan.drawText(m_cCopyRight, rtCopyRight.left, rtCopyRight.top, m_pPaintCopyRight);
        }
        // Lines are drawn last, over the header, footer and shading.
        CMyObjectLine objLine = m_pObjectLine;
        while(objLine != null)
        {
            objLine.FunDrawLineNumbe(sCan);
            objLine = (CMyObjectLine)objLine.FunGetNext();
        }

    }
}
