/*
 * Builds and paints one line of a piano score on an Android Canvas. An init method reads a line
 * element of parsed XML and fills portrait (V) and landscape (H) rectangles from the owning page's
 * sizes and offsets, then creates the line's measures. A draw method later paints staves or a
 * bracket, the starting bar number and each measure. MainActivity.g_bScoreType picks between the
 * staff pair (FunInitLineScore, FunDrawLineScore) and the Numbe pair (FunInitLineNumbe,
 * FunDrawLineNumbe), and MainActivity.g_bLandScope is read at draw time to choose the V or H
 * rectangles. Init must run before drawing, because the draw methods read only what init stored.
 */
package com.bradeno.www.piano;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One line of the score, holding its page, its score, up to ten measures and the layout rectangles
 * the draw methods read. The inherited index and page-size fields are set during init.
 */
public class CMyObjectLine extends CMyObject {
    /**
     * Parent page, set by both init methods. Its rectangles, margins and line offsets drive every
     * position computed here.
     */
    public CMyObjectPage m_pObjectPage =null;
    /**
     * Score that owns the page, taken from the page. Every new measure is added to its
     * g_pObjectMeasure.
     */
    public CMyObjectScore m_pObjectScore=null;
    /**
     * Fixed capacity of ten: a line element with more than ten measure children makes the init
     * loops throw ArrayIndexOutOfBoundsException. Unfilled slots stay null, so the draw loops
     * depend on m_iLineBarCount not exceeding the measures parsed.
     */
    CMyObjectMeasure[] m_pObjectMeasure =new CMyObjectMeasure[10];

    int m_iLineBarBegin=0;                //本行起始小节序号
    int m_iLineBarCount=0;               //本行有多少小节
    int m_iPageLineOffsetXV=0;           //行偏离page框的左边，竖屏
    int m_iPageLineOffSetYV=0,m_iPageLineStartYV=0,m_iPageLineIntervalV=0;
    int m_iLineOffsetXLftH=0,m_iLineOffsetXRhtH = 0;             //line偏离page框的左边、右边，横屏
    int m_iLineOffsetYBot=0;              //line偏离page框的底部

    /**
     * Outer box around the line, including padding. In the Numbe layout its top is raised to
     * enclose the highest measure data area.
     */
    public Rect m_rtLineBoundingV = new Rect();
    public Rect m_rtLineBoundingH = new Rect();
    Rect m_rtLineV = new Rect();                //line竖屏全域
    Rect m_rtLineH = new Rect();
    Rect m_rtLineHihV = new Rect(),m_rtLineLowV = new Rect();                 //line竖屏高、低音谱域
    Rect m_rtLineHihH = new Rect(),m_rtLineLowH = new Rect();                 //line横屏高、低音谱域
    Rect m_rtBracketV = new Rect(),m_rtBracketH = new Rect(),m_rtOrderV = new Rect();
    Rect m_rtClefHih = new Rect();
    int m_iLineHeightV =0,m_iLineHeightH =0;     //每行高度,分配给每行的高度;属于PAGE的高度，并不全是每个LINE的高度
    int m_iLineMarTopV =0,m_iLineMarTopH =0;
    int m_iLineMarMidV =0,m_iLineMarMidH =0;
    int m_iLineMarBotV =0,m_iLineMarBotH =0;
    /**
     * Vertical distance between adjacent staff lines; a five-line staff spans four of these. Only
     * FunInitLineScore sets it.
     */
    int m_iIntervalStaff =0;

    /**
     * Paint shared by the staff lines and the bar number text. Its color, size and alignment are
     * changed by the init and draw calls and carry over between calls.
     */
    Paint m_ptLine = new Paint();

    /**
     * Returns the chosen init method's result, which is always true in both. Bad input surfaces as
     * exceptions instead. Each draw method reads only the rectangles its own init method fills.
     */
    public boolean FunInitLine(Element eLine,CMyObjectPage pObjectPage,int iIndex){
        boolean bReturn=false;
        if(MainActivity.g_bScoreType) bReturn= FunInitLineScore(eLine,pObjectPage,iIndex);
        else  bReturn= FunInitLineNumbe(eLine,pObjectPage,iIndex);
        return  bReturn;
    }

    /**
     * Staff layout: computes treble and bass staff rectangles from the page's offsets and this
     * line's index, then creates the measures and splits the line's spare width among them. The
     * page's rectangles and offsets must already be set.
     */
    public boolean FunInitLineScore(Element eLine,CMyObjectPage pObjectPage,int iIndex){
        m_ptLine.setColor(Color.BLACK);
        m_ptLine.setTextSize(24);
        //(1) set information about this Line, INDEX, parent, LineBarCount, LineBarBegin
        NodeList nlLineBarCount =eLine.getElementsByTagName(IDS_SEC_LINE_LINEBARCOUNT);       //LineBarCount
        // The loop runs once and reads only the first matching element. A missing element gives a
        // null item and a NullPointerException, and non-numeric text throws NumberFormatException.
        for(int iii=0;iii<1;iii++) m_iLineBarCount= Integer.valueOf(nlLineBarCount.item(iii).getTextContent());
        NodeList nlLineBarBegin =eLine.getElementsByTagName(IDS_SEC_LINE_LINEBARBEGIN);       //LineBarBegin
        for(int iii=0;iii<1;iii++) m_iLineBarBegin= Integer.valueOf(nlLineBarBegin.item(iii).getTextContent());

        // Position within the page. It multiplies the portrait line step and, on the first page,
        // selects the landscape row.
        this.m_iIndex =iIndex;                         //Line 自己的INDEX,page 也有它自己的INDEX
        this.m_pObjectPage = pObjectPage;
        m_pObjectScore =m_pObjectPage.m_pObjectScore;

        //(2) set rectangle scale
        m_iPageWidV = m_pObjectPage.m_iPageWidV;
        m_iPageHeiV = m_pObjectPage.m_iPageHeiV;
        m_iPageWidH = m_pObjectPage.m_iPageWidH;
        m_iPageHeiH = m_pObjectPage.m_iPageHeiH;
        // Page-level line spacing is reused as is, while the staff spacing comes from the fixed
        // constant.
        m_iIntervalStaff = ID_INTERVAL_STAFF;
        int iiIndex = 0;
        // Only the first page (index 0) sets the row heights and iiIndex. On later pages iiIndex
        // stays 0 and the row heights keep their current field values.
        if(m_pObjectPage.m_iIndex ==0)                                                   //第一页
        {
            if(m_iIndex ==0) m_iPageLineOffsetXV = m_pObjectPage.m_iPageLineOffsetX1V;
            m_iPageLineOffSetYV = m_pObjectPage.m_iPageLineOffSetY1V;
            m_iPageLineStartYV = m_pObjectPage.m_iPageLineStartY;
            m_iPageLineIntervalV = m_pObjectPage.m_iPageLineInterval1;                   //行间距用m_iPageLineInterval1

            // Example: an 1800 pixel page with a staff spacing of 15 gives a row height of (1800 -
            // 60) / 6 = 290.
            m_iLineHeightV = (m_iPageHeiV - m_iIntervalStaff*4)/6;                       //第一页的行高为屏高的1/6
            m_iLineHeightH = (m_iPageHeiH - m_iIntervalStaff*4)/6;
            iiIndex = m_iIndex +1;
        }
        else
        {
            // Later pages use the page's general Y offset and the alternate start value.
            m_iPageLineOffSetYV = m_pObjectPage.m_iPageLineOffSetYV;
            m_iPageLineStartYV = m_pObjectPage.m_iPageLineStartY1;
            m_iPageLineIntervalV = m_pObjectPage.m_iPageLineInterval1;                   //行间距用m_iPageLineInterval1
        }
        // Treble staff: spans the page width inside the margin, with the X offset added on the
        // left. Its top is page top + Y offset + index × line step, and it is four spacings tall.
        // Example: page top 0, offset 200, step 300 and index 2 give a top of 800.
        m_rtLineHihV.set(m_pObjectPage.m_rtPageV.left+ m_pObjectPage.m_iPageMargin +m_iPageLineOffsetXV,m_pObjectPage.m_rtPageV.top+ m_iPageLineOffSetYV +m_iPageLineIntervalV *m_iIndex,
                m_pObjectPage.m_rtPageV.right- m_pObjectPage.m_iPageMargin,m_pObjectPage.m_rtPageV.top+ m_iPageLineOffSetYV +m_iPageLineIntervalV *m_iIndex+ m_iIntervalStaff *4);    //高音谱区域
        // Bass staff: same horizontal span, moved down from the treble top by m_iPageLineStartYV
        // and again four spacings tall.
        m_rtLineLowV.set(m_pObjectPage.m_rtPageV.left+ m_pObjectPage.m_iPageMargin +m_iPageLineOffsetXV,m_pObjectPage.m_rtPageV.top+ m_iPageLineOffSetYV +m_iPageLineIntervalV *m_iIndex+ m_iPageLineStartYV,
                m_pObjectPage.m_rtPageV.right- m_pObjectPage.m_iPageMargin,m_pObjectPage.m_rtPageV.top+ m_iPageLineOffSetYV +m_iPageLineIntervalV *m_iIndex+ m_iPageLineStartYV + m_iIntervalStaff *4);//低音谱区

        // Landscape row for this line. The sides move in by the left and right offset fields, the
        // top adds the page margin to row iiIndex, and the bottom is the end of that row without
        // the margin.
        m_rtLineBoundingH.set(m_pObjectPage.m_rtPageH.left+this.m_iLineOffsetXLftH,
                m_pObjectPage.m_rtPageH.top+ m_pObjectPage.m_iPageMargin +m_iLineHeightH *iiIndex,
                m_pObjectPage.m_rtPageH.right-this.m_iLineOffsetXRhtH,
                m_pObjectPage.m_rtPageH.top+ m_iLineHeightH *(iiIndex+1));
        // The landscape staves lie in that row, below a pad of 2.71% of page height as in portrait.
        m_rtLineHihH.set(m_rtLineBoundingH.left,m_rtLineBoundingH.top+(int)(m_iPageHeiH*0.0271),m_rtLineBoundingH.right,m_rtLineBoundingH.top+(int)(m_iPageHeiH*0.0271)+ m_iIntervalStaff *4);    //高音谱区域
        // In landscape the bass staff sits m_iLineMarMidH below the treble bottom, with the same
        // width.
        m_rtLineLowH.set(m_rtLineBoundingH.left,m_rtLineHihH.bottom+this.m_iLineMarMidH,m_rtLineBoundingH.right,m_rtLineHihH.bottom+this.m_iLineMarMidH+ m_iIntervalStaff *4);
        // Combined rectangle from the treble top to the bass bottom. Its width is the space the
        // measures share below.
        m_rtLineV.set(m_rtLineHihV.left, m_rtLineHihV.top, m_rtLineHihV.right, m_rtLineLowV.bottom);         //行的全域
        m_rtLineH.set(m_rtLineHihH.left, m_rtLineHihH.top, m_rtLineHihH.right, m_rtLineLowH.bottom);
        // Example: a portrait page 1800 pixels high gives (int)48.78 = 48 pixels of padding above
        // and below.
        m_rtLineBoundingV.set(m_rtLineV.left,m_rtLineV.top -(int)(m_iPageHeiV*0.0271),m_rtLineV.right,
                m_rtLineV.bottom+(int)(m_iPageHeiV*0.0271));      //行的外框，上下各留出余量
        // A 19 pixel wide strip ending one pixel left of the staves; fnDrawBracket scales its
        // curve into this box.
        m_rtBracketV.set(m_rtLineV.left-20,m_rtLineV.top,m_rtLineV.left-1,m_rtLineV.bottom);    //BarCounts,and '['
        m_rtBracketH.set(m_rtLineH.left-20,m_rtLineH.top,m_rtLineH.left-1,m_rtLineH.bottom);

        //(3) init Measures
        NodeList nlMain =eLine.getElementsByTagName(IDS_SEC_MEUS);         //Measures
        // Each measure's init returns its minimum width. The sum is subtracted from the line width
        // to get the spare width.
        int iTotalMeasureMinLen=0;                              //所有小节的最小宽度之和（除了'{','[',仅指measure)
        for(int iii=0;iii<nlMain.getLength();iii++){           //循环调用每个line内的小节
            Element eMeasure = (Element) nlMain.item(iii);
            CMyObjectMeasure pObjectMeasure = new CMyObjectMeasure();      //新建小节对象
            // The first measure of the whole score becomes the score's g_pObjectMeasure, and each
            // later one is passed to its FunObjectAdd.
            if(m_pObjectScore.g_pObjectMeasure!=null){m_pObjectScore.g_pObjectMeasure.FunObjectAdd(pObjectMeasure);}
            else{m_pObjectScore.g_pObjectMeasure =pObjectMeasure;}
            // Local slot by position in this line; an eleventh child overflows the array.
            m_pObjectMeasure[iii] = pObjectMeasure;
            // The measure receives this line, its position in the line and the line's first bar
            // number.
            iTotalMeasureMinLen += pObjectMeasure.FunInitMeasure(eMeasure,this,iii,m_iLineBarBegin);        //根据一个Line配置下的每一小节
        }

        //(4) init MeasureRect
        int iLeaveRectV = 0,iLeaveRectH = 0,iLeaveLen = 0,iCeilLen = 0,iUsedLenV = 0,iUsedLenH = 0;
        // Spare width for portrait and landscape. If the minimum widths exceed the line width,
        // this and every share below are negative.
        iLeaveRectV = m_rtLineV.width()-iTotalMeasureMinLen;            //可分配给小节的剩余宽度
        iLeaveRectH = m_rtLineH.width()-iTotalMeasureMinLen;
        for(int iii=0;iii<m_iLineBarCount;iii++){           //循环调用每个line内的小节
            Element eMeasure = (Element) nlMain.item(iii);
            // Each measure's share is its m_fFactorLen fraction of the spare width, truncated
            // toward zero. iLeaveLen holds the portrait share and iCeilLen the landscape one.
            iLeaveLen = (int)(iLeaveRectV * m_pObjectMeasure[iii].m_fFactorLen);
            iCeilLen = (int)(iLeaveRectH * m_pObjectMeasure[iii].m_fFactorLen);
            // The last measure takes what is left, so truncation losses go to it and the shares
            // add up exactly. Example: spare 1000 with factors 0.333, 0.333 and 0.334 gives 333,
            // 333, then 1000 - 666 = 334.
            if(iii ==m_iLineBarCount-1) {iLeaveLen = iLeaveRectV-iUsedLenV;iCeilLen = iLeaveRectH-iUsedLenH;}   //最后一小节取余下的全部宽度
            iUsedLenV += iLeaveLen;
            iUsedLenH += iCeilLen;
            // The loop runs over m_iLineBarCount measures in the same element order as the loop
            // above.
            m_pObjectMeasure[iii].FunSetWidthMeasure(eMeasure,iLeaveLen,iCeilLen);
        }
        return true;
    }


    /**
     * Draws the staff layout from the rectangles and measure slots that FunInitLineScore filled.
     * The portrait or landscape set is chosen again on every call.
     */
    public void FunDrawLineScore(Canvas canvas){
        //(0)  选择竖屏(高低音谱)或横屏数据（音谱）
        Rect rtLineHih= new Rect(),rtLineLow= new Rect(),rtBracket= new Rect();
        // The placeholder Rects are replaced by references to the fields, so drawing never changes
        // the stored layout.
        if(MainActivity.g_bLandScope){rtLineHih=m_rtLineHihH; rtLineLow=m_rtLineLowH; rtBracket=m_rtBracketH;}
        else{ rtLineHih=m_rtLineHihV; rtLineLow=m_rtLineLowV; rtBracket=m_rtBracketV;}
        //(1) Draw Line(5)
        for(int iref=0;iref<5;iref++)
        {
            // Five lines at 0 to 4 spacings from each staff top. The fifth lands on the rectangle
            // bottom, which was set four spacings down.
            canvas.drawLine(rtLineHih.left,rtLineHih.top+ m_iIntervalStaff *iref,rtLineHih.right,rtLineHih.top+ m_iIntervalStaff *iref,m_ptLine);
            canvas.drawLine(rtLineLow.left,rtLineLow.top+ m_iIntervalStaff *iref,rtLineLow.right,rtLineLow.top+ m_iIntervalStaff *iref,m_ptLine);
        }
        //(2) Left line & bracket
        canvas.drawLine(rtLineHih.left,rtLineHih.top,rtLineHih.left,rtLineLow.bottom,m_ptLine);        //左
        // Drawn after the staff lines, using its own fill paint.
        fnDrawBracket(canvas,rtBracket);

        //(3)BarCount
        canvas.drawText(String.format("(%d)",this.m_iLineBarBegin+1),rtLineHih.left,rtLineHih.top-30,m_ptLine);

        //(4)Draw Measures
        for(int iii=0;iii<m_iLineBarCount;iii++){
            // Each measure draws itself after the line's frame, so measure content paints over the
            // staff lines.
            m_pObjectMeasure[iii].FunDrawMeasure(canvas); }   //绘制Line内的每一个小节
    }

//--------------------------------------------------------------------------------------
//  function-----------------FunInitLineNumbe-----------------
//  双谱简译版本
//--------------------------------------------------------------------------------------
    public boolean FunInitLineNumbe(Element eLine,CMyObjectPage pObjectPage,int iIndex){
        //(1) set information about this Line, INDEX, parent, LineRect, LineBarCount, LineBarBegin
        m_pObjectScore =pObjectPage.m_pObjectScore;
        // Numbe layout: reads the line's rectangle from the LineRect text instead of deriving it
        // from the line index. It then offsets that rectangle by the page origin, pads a bounding
        // box and creates the measures without sharing out width.
        m_ptLine.setColor(Color.BLACK);
        m_ptLine.setTextSize(20);

        NodeList nlLineRect =eLine.getElementsByTagName(IDS_SEC_LINE_LINERECT);     //LineRect
        for(int iii=0;iii<1;iii++){
            String sCoor = nlLineRect.item(iii).getTextContent();
            // Only the first LineRect is used. It fills m_rtLineV and m_rtLineH, given the score's
            // portrait and landscape canvas sizes.
            FUN_NUMBE_TO_ANDROID(sCoor,m_rtLineV,CMyObjectScore.m_iPageCanvasWidV,CMyObjectScore.m_iPageCanvasHeiV,
                    m_rtLineH,CMyObjectScore.m_iPageCanvasWidH,CMyObjectScore.m_iPageCanvasHeiH);}            //Coor转换
        NodeList nlLineBarCount =eLine.getElementsByTagName(IDS_SEC_LINE_LINEBARCOUNT);       //LineBarCount
        // Same single-element parsing as the staff layout, with the same exceptions on missing or
        // non-numeric text.
        for(int iii=0;iii<1;iii++) m_iLineBarCount= Integer.valueOf(nlLineBarCount.item(iii).getTextContent());
        NodeList nlLineBarBegin =eLine.getElementsByTagName(IDS_SEC_LINE_LINEBARBEGIN);       //LineBarBegin
        for(int iii=0;iii<1;iii++) m_iLineBarBegin= Integer.valueOf(nlLineBarBegin.item(iii).getTextContent());

        this.m_iIndex =iIndex;                         //Line 自己的INDEX,page 也有它自己的INDEX
        this.m_pObjectPage = pObjectPage;
        m_pObjectScore =m_pObjectPage.m_pObjectScore;

        //(2) set rectangle scale
        m_iPageWidV = this.m_pObjectPage.m_iPageWidV;
        m_iPageHeiV = this.m_pObjectPage.m_iPageHeiV;
        m_iPageWidH = this.m_pObjectPage.m_iPageWidH;
        m_iPageHeiH = this.m_pObjectPage.m_iPageHeiH;
        // Example: the X offset is 7.14% of the portrait page width, 77 pixels for a 1080 pixel
        // page.
        m_iPageLineOffsetXV = (int)(m_iPageWidV*0.0714f);                       //线段位置与PAGE左的边距
        if(m_pObjectPage.m_iIndex ==0)                                          //第一页
        {
            // First page: Y offset 19%, line step 4.76% and bottom reserve 9.5% of page height. A
            // 1920 pixel page gives 364, 91 and 182.
            m_iPageLineOffSetYV = (int)(m_iPageHeiV*0.1900f);
            m_iPageLineStartYV =  m_pObjectPage.m_iPageLineStartY;
            m_iPageLineIntervalV =(int)(m_iPageHeiV*0.0476f);
            // Uses m_iIntervalStaff as it stands, because this method never sets it (0 on a fresh
            // object).
            m_iLineHeightH = (m_iPageHeiH - m_iIntervalStaff *4)/6;
            m_iLineOffsetYBot =(int)(m_iPageHeiV*0.0950f);
        }
        else
        {
            // Later pages copy the page values and leave m_iLineOffsetYBot at its current value.
            m_iPageLineOffSetYV = m_pObjectPage.m_iPageLineOffSetYV;
            m_iPageLineStartYV = m_pObjectPage.m_iPageLineStartY1;
            m_iPageLineIntervalV = m_pObjectPage.m_iPageLineInterval1;                   //行间距用m_iPageLineInterval1
        }
        // Example: with the numbers above and four lines, (1920 - 364 - 182) / 4 = 343. A page
        // with zero lines throws ArithmeticException.
        m_iLineHeightV = (m_iPageHeiV - m_iPageLineOffSetYV - m_iLineOffsetYBot)/m_pObjectPage.m_iCountsLine;   //可用高度平分给每行
        // The parsed coordinates are taken as page-relative, and adding the page origin places
        // them on the canvas.
        m_rtLineV.set(m_pObjectPage.m_rtPageV.left+m_rtLineV.left,m_pObjectPage.m_rtPageV.top+m_rtLineV.top,
                m_pObjectPage.m_rtPageV.left+m_rtLineV.right,m_pObjectPage.m_rtPageV.top+m_rtLineV.bottom);         //行的全域
        m_rtLineH.set(m_pObjectPage.m_rtPageH.left+m_rtLineH.left,m_pObjectPage.m_rtPageH.top+m_rtLineH.top,
                m_pObjectPage.m_rtPageH.left+m_rtLineH.right,m_pObjectPage.m_rtPageH.top+m_rtLineH.bottom);

        // Padding goes only above the line here; the measure loop may raise the top further.
        m_rtLineBoundingV.set(m_rtLineV.left,m_rtLineV.top-(int)(m_iPageHeiV*0.0271),m_rtLineV.right,
                       m_rtLineV.bottom);      //行的外框，上方留出余量
        m_rtLineBoundingH.set(m_rtLineH.left,m_rtLineH.top-(int)(m_iPageHeiH*0.0271),m_rtLineH.right,
                        m_rtLineH.bottom);
        // The portrait bracket is 10 pixels wide with a 5 pixel gap to the line; the landscape one
        // is 25 wide.
        m_rtBracketV.set(m_rtLineV.left-15,m_rtLineV.top,m_rtLineV.left-5,m_rtLineV.bottom);    //BarCounts,and '['
        m_rtBracketH.set(m_rtLineH.left-30,m_rtLineH.top,m_rtLineH.left-5,m_rtLineH.bottom);

        //(3) init Measures
        NodeList nlMain =eLine.getElementsByTagName(IDS_SEC_MEUS); //Measures
        for(int iii=0;iii<nlMain.getLength();iii++){           //循环调用每个line内的小节
            Element eMeasure = (Element) nlMain.item(iii);
            CMyObjectMeasure pObjectMeasure = new CMyObjectMeasure();      //新建小节对象
            if(m_pObjectScore.g_pObjectMeasure!=null){m_pObjectScore.g_pObjectMeasure.FunObjectAdd(pObjectMeasure);}
            else{m_pObjectScore.g_pObjectMeasure =pObjectMeasure;}
            m_pObjectMeasure[iii] = pObjectMeasure;
            pObjectMeasure.FunInitMeasureNumbe(eMeasure,this,iii,this.m_iLineBarBegin);        //根据一个Line配置下的每一小节
            // This check must follow the measure's init, which fills its data rectangles. Example:
            // a bounding top of 500 moves to 470 when a measure's data starts at 470. The
            // landscape top is updated only when the portrait comparison triggers.
            if(this.m_rtLineBoundingV.top>pObjectMeasure.m_rtMeasureDataV.top){this.m_rtLineBoundingV.top= pObjectMeasure.m_rtMeasureDataV.top;this.m_rtLineBoundingH.top=pObjectMeasure.m_rtMeasureDataH.top;}  //外框上沿取各小节数据区的最高处
        }
        // Always true; bad input surfaces as exceptions.
        return true;
    }

    /**
     * Draws the Numbe layout: the bracket, then the starting bar number ending at the line's left
     * edge, then each measure.
     */
    public void FunDrawLineNumbe(Canvas canvas){
        //(0)  选择竖屏或横屏数据
        Rect rtLineHV= new Rect(),rtBracketV= new Rect();
        // Text sizes set here are overwritten below before this method draws any text.
        if(MainActivity.g_bLandScope){rtLineHV=m_rtLineH; rtBracketV=m_rtBracketH; m_ptLine.setTextSize(36);}
        else{ rtLineHV=m_rtLineV; rtBracketV=m_rtBracketV; m_ptLine.setTextSize(22);}
        //(1) bracket
        fnDrawBracket(canvas,rtBracketV);

        //(2)BarCount
        String strBarBegin = String.format("(%d)",this.m_iLineBarBegin+1);
        int iTop,iLeft;
        if(!MainActivity.g_bLandScope) {
            // Portrait bar number: size 18, with its baseline 16 pixels above the line top.
            m_ptLine.setTextSize(18);
            iTop=rtLineHV.top-16;
            iLeft =rtBracketV.right;
        }
        else {
            // Landscape bar number: size 32, with its baseline 28 pixels above the line top.
            m_ptLine.setTextSize(32);
            iTop=rtLineHV.top-28;
            iLeft =rtBracketV.right;
        }
        Rect rt = new Rect();
        m_ptLine.getTextBounds(strBarBegin,0,strBarBegin.length(),rt);
        // Right alignment makes the text end at the line's left edge. The alignment stays on
        // m_ptLine for any later draw using that paint.
        m_ptLine.setTextAlign(Paint.Align.RIGHT);
        // Example: a line beginning at bar index 8 shows "(9)".
        canvas.drawText(strBarBegin,rtLineHV.left,iTop,m_ptLine);

        for(int iii=0;iii<m_iLineBarCount;iii++){              //循环调用每个line内的小节
            // Measures draw after the bar number, each reading its own stored layout.
            m_pObjectMeasure[iii].FunDrawMeasureNumbe(canvas); }
    }

//--------------------------------------------------------------------------------------
//  function-----------------fnDrawBracket()-----------------
//  用贝塞尔曲线绘制左侧的花括号
//--------------------------------------------------------------------------------------
    private void fnDrawBracket(Canvas canvas,Rect rtBracket)
    {
        // Fills a curly brace scaled into rtBracket from a fixed outline. Coordinates use units
        // where 700 spans the box width and 7100 spans half its height, mapped as iWidth*x/700 +
        // left and iHeight*y/7100 + top. Multiplying before dividing keeps integer precision. A
        // new anti-aliased fill paint is made on each call.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        int iii=0,jjj=0;                           //数组序号
        // Halving the height lets the upper contour cover 0 to 7100 units, the top half, while the
        // lower contour reaches 14124 units, just short of the full height.
        int iWidth = rtBracket.width(),iHeight = rtBracket.height()/2;        //括号宽度与半高
        int iLeft=rtBracket.left,iTop=rtBracket.top;
        // Both branches build identical point tables, so the shape differs between orientations
        // only through the rectangle passed in.
        if(!MainActivity.g_bLandScope)
        {
            //构建Path
            //上段：起点加8段曲线
            int[][] iPtPoints0 = new int[25][];
            // Example: for the 19 pixel staff-layout box, x = 19*692/700 = 18 pixels from the
            // left. Values above 700, such as 740, place points past the right edge (20 pixels
            // here).
            iPtPoints0[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 5052 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 3908 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 2796 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 1700 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 1148 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 436 / 700 + iLeft,iHeight * 612 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 732 / 700 + iLeft,iHeight * 132 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 124 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 124 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 116 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 100 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 716 / 700 + iLeft,iHeight * 76 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 700 / 700 + iLeft,iHeight * 76 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 76 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 676 / 700 + iLeft,iHeight * 76 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 668 / 700 + iLeft,iHeight * 92 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 284 / 700 + iLeft,iHeight * 708 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 1420 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 2140 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 3300 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 4420 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 5532 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 6084 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 436 / 700 + iLeft,iHeight * 6604 / 7100 + iTop};iii++;
            iPtPoints0[iii] = new int[]{iWidth * 140 / 700 + iLeft,iHeight * 7084 / 7100 + iTop};iii++;        //上下段交点

            // 25 points: one start point, then eight cubic segments, each made of two control
            // points and an end point.
            path.moveTo(iPtPoints0[0][0],iPtPoints0[0][1]);                       //开始的点
            // Segment i uses points 3i+1 to 3i+3, so each end point is where the next segment
            // starts.
            for(int i=0;i<8;i++)
            {
                jjj = i*3;
                path.cubicTo(iPtPoints0[jjj+1][0],iPtPoints0[jjj+1][1],
                        iPtPoints0[jjj+2][0],iPtPoints0[jjj+2][1],iPtPoints0[jjj+3][0],iPtPoints0[jjj+3][1]);    //两个控制点+结束点
            }

            //下段：起点加10段曲线
            int[][] iPtPoints1 = new int[31][];
            iii=0;
            // The lower contour starts a new subpath at the middle height (7100 units), just below
            // where the upper contour ended.
            iPtPoints1[iii] = new int[]{iWidth * 140 / 700 + iLeft,iHeight * 7100 / 7100 + iTop};iii++;    //下段的首点
            iPtPoints1[iii] = new int[]{iWidth * 436 / 700 + iLeft,iHeight * 7596 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 8116 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 8668 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 9780 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 10900 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 12060 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 12780 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 284 / 700 + iLeft,iHeight * 13492 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 668 / 700 + iLeft,iHeight * 14108 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 676 / 700 + iLeft,iHeight * 14124 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 14124 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 700 / 700 + iLeft,iHeight * 14124 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 716 / 700 + iLeft,iHeight * 14124 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 14100 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 14084 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 14076 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 14076 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 732 / 700 + iLeft,iHeight * 14068 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 436 / 700 + iLeft,iHeight * 13588 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 13052 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 12500 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 11404 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 10292 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 9148 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 8420 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 564 / 700 + iLeft,iHeight * 7724 / 7100 + iTop};iii++;
            // Innermost point of the brace tip, at the middle height.
            iPtPoints1[iii] = new int[]{iWidth * 188 / 700 + iLeft,iHeight * 7100 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 564 / 700 + iLeft,iHeight * 6476 / 7100 + iTop};iii++;
            iPtPoints1[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 5780 / 7100 + iTop};iii++;
            // Ends at the upper contour's start point; filling closes each contour with a straight
            // line back to its own start.
            iPtPoints1[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 5052 / 7100 + iTop};iii++;

            // 31 points: one start point plus ten cubic segments.
            path.moveTo(iPtPoints1[0][0],iPtPoints1[0][1]);                       //开始的点
            for(int i=0;i<10;i++)
            {
                jjj = i*3;
                path.cubicTo(iPtPoints1[jjj+1][0],iPtPoints1[jjj+1][1],
                        iPtPoints1[jjj+2][0],iPtPoints1[jjj+2][1],iPtPoints1[jjj+3][0],iPtPoints1[jjj+3][1]);    //两个控制点+结束点
            }
        }
        else {
            //构建Path
            //上段：起点加8段曲线
            int[][] iPtPoints9 = new int[25][];
            // Same table as the portrait branch. iii is still 0 because the portrait branch did
            // not run.
            iPtPoints9[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 5052 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 3908 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 2796 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 1700 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 1148 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 436 / 700 + iLeft,iHeight * 612 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 732 / 700 + iLeft,iHeight * 132 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 124 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 124 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 116 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 100 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 716 / 700 + iLeft,iHeight * 76 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 700 / 700 + iLeft,iHeight * 76 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 76 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 676 / 700 + iLeft,iHeight * 76 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 668 / 700 + iLeft,iHeight * 92 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 284 / 700 + iLeft,iHeight * 708 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 1420 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 2140 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 3300 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 4420 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 5532 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 6084 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 436 / 700 + iLeft,iHeight * 6604 / 7100 + iTop};iii++;
            iPtPoints9[iii] = new int[]{iWidth * 140 / 700 + iLeft,iHeight * 7084 / 7100 + iTop};iii++;        //上下段交点

            path.moveTo(iPtPoints9[0][0],iPtPoints9[0][1]);                       //开始的点
            for(int i=0;i<8;i++)
            {
                jjj = i*3;
                path.cubicTo(iPtPoints9[jjj+1][0],iPtPoints9[jjj+1][1],
                        iPtPoints9[jjj+2][0],iPtPoints9[jjj+2][1],iPtPoints9[jjj+3][0],iPtPoints9[jjj+3][1]);    //两个控制点+结束点
            }

            //下段：起点加10段曲线
            int[][] iPtPoints10 = new int[31][];
            iii=0;
            iPtPoints10[iii] = new int[]{iWidth * 140 / 700 + iLeft,iHeight * 7100 / 7100 + iTop};iii++;    //下段的首点
            iPtPoints10[iii] = new int[]{iWidth * 436 / 700 + iLeft,iHeight * 7596 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 8116 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 8668 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 532 / 700 + iLeft,iHeight * 9780 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 10900 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 12060 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 156 / 700 + iLeft,iHeight * 12780 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 284 / 700 + iLeft,iHeight * 13492 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 668 / 700 + iLeft,iHeight * 14108 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 676 / 700 + iLeft,iHeight * 14124 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 14124 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 700 / 700 + iLeft,iHeight * 14124 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 716 / 700 + iLeft,iHeight * 14124 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 14100 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 14084 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 14076 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 740 / 700 + iLeft,iHeight * 14076 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 732 / 700 + iLeft,iHeight * 14068 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 436 / 700 + iLeft,iHeight * 13588 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 13052 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 12500 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 340 / 700 + iLeft,iHeight * 11404 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 10292 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 9148 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 8420 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 564 / 700 + iLeft,iHeight * 7724 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 188 / 700 + iLeft,iHeight * 7100 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 564 / 700 + iLeft,iHeight * 6476 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 5780 / 7100 + iTop};iii++;
            iPtPoints10[iii] = new int[]{iWidth * 692 / 700 + iLeft,iHeight * 5052 / 7100 + iTop};iii++;

            path.moveTo(iPtPoints10[0][0],iPtPoints10[0][1]);                       //开始的点
            for(int i=0;i<10;i++)
            {
                jjj = i*3;
                path.cubicTo(iPtPoints10[jjj+1][0],iPtPoints10[jjj+1][1],
                        iPtPoints10[jjj+2][0],iPtPoints10[jjj+2][1],iPtPoints10[jjj+3][0],iPtPoints10[jjj+3][1]);    //两个控制点+结束点
            }
        }

        // Both contours are filled with the Path's default winding fill rule.
        canvas.drawPath(path,paint);
    }
}
