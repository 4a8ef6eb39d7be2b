/*
 * Pans, pages and auto-scrolls a score canvas by changing its translationX and translationY from
 * touch gestures and playback calls. MainActivity.g_iSettingsSlideMode chooses between two bound
 * sets: 0 clamps drags to the maxTranslation* range, and 1 uses the m_maxTranslation*Slide range
 * plus m_iCurrentPage, which flings move one page at a time. distanceXTemp and distanceYTemp hold
 * the scroll offset, and the translation is set to its negative, so every path that moves the view
 * writes them back to keep the next drag continuous. FunInitCanvas stores the canvas size,
 * FunInitScreen derives bounds from it and the screen size, and onScaleEnd recomputes both after a
 * zoom. FunAutoScroll and fnAtuoScrollSlide move the view so the cursor rects from CMyObjectScore
 * stay inside the visible rect.
 */
package com.bradeno.www.ges;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradeno.www.piano.CMyObjectNote;
import com.bradeno.www.piano.CMyObjectScore;
import com.bradeno.www.piano.CScoreView;
import com.bradeno.www.piano.MainActivity;

/**
 * Handles gestures for the score view. Bounds are kept in offset space (offset = -translation) and
 * applied by clamping the accumulated offset before it is written back.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private View m_ViewScore;           // 乐谱画布
    private ViewGroup m_ViewGroup;      // 乐谱画布背景


    /**
     * Last zoom factor, stored by onScaleEnd or read from the scale listener during a slide-mode
     * scroll; auto-scroll multiplies the cursor rects by it.
     */
    private float scale = 1.0f;
    /**
     * Auto-scroll speed multiplier; the step is (int)(m_fSpeed * 40) pixels, e.g. 1.5 gives 60
     * before scaling.
     */
    private float m_fSpeed = 1.0f;

    /**
     * Accumulated scroll offsets: onScroll adds each GestureDetector distance and sets the
     * translation to the negated, clamped sum.
     */
    public float distanceXTemp = 0;
    public float distanceYTemp = 0;

    /**
     * Unscaled canvas size from FunInitCanvas.
     */
    private int m_iViewWidNormal = 0;
    private int m_iViewHeiNormal = 0;

    /**
     * Canvas size after the last free-mode zoom, i.e. normal size times scaleFactor.
     */
    private float m_fViewWidReal = 0;
    private float m_fViewHeiReal = 0;

    /**
     * Size of the screen area from FunInitScreen, used as the window the canvas must cover.
     */
    private int m_iViewWidParent = 0;
    private int m_iViewHeiParent = 0;

    /**
     * Free-mode offset range; Rht minus Lft equals how far the scaled canvas is wider than the
     * screen, and likewise Bot minus Top for height.
     */
    private float maxTranslationLft = 0.0f;
    private float maxTranslationTop = 0.0f;
    private float maxTranslationRht = 0.0f;
    private float maxTranslationBot = 0.0f;

    /**
     * Slide-mode offset range, relative to the whole canvas, so the left bound includes the width
     * of the pages before m_iCurrentPage.
     */
    private float m_maxTranslationLftSlide = 0;
    private float m_maxTranslationTopSlide = 0;
    private float m_maxTranslationRhtSlide = 0;
    private float m_maxTranslationBotSlide = 0;

    /**
     * Slide-mode page and canvas sizes; the page width comes from the screen width in
     * FunInitScreen and the page height from the canvas height in FunInitCanvas.
     */
    private int m_iPageWidNormalSlide = 0;
    private int m_iPageHeiNormalSlide = 0;
    private int m_iViewWidNormalSlide = 0;
    private int m_iViewHeiNormalSlide = 0;
    private float m_fViewWidRealSlide = 0;
    private float m_fViewHeiRealSlide = 0;


    /**
     * Zero-based page shown in slide mode; flings step it by one and page turns during playback
     * set it to the note's page index.
     */
    private int m_iCurrentPage = 0;

    ScrollGestureListener(CScoreView scaleView, ViewGroup pViewBg) {
        m_ViewScore = scaleView;
        m_ViewGroup = pViewBg;
    }

    /**
     * Reports the down event as consumed, so a view that returns the detector's result from
     * onTouchEvent keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * A tap is forwarded as a click on the score view, so its click listener runs.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        m_ViewScore.performClick();

        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Flings only page in slide mode; in free mode they fall through to the default handler.
        if (MainActivity.g_iSettingsSlideMode == 1) {

            // A fling that moved more than 200 px vertically is treated as vertical and swallowed
            // without paging.
            if (Math.abs(e1.getRawY() - e2.getRawY()) > 200) {
                return true;
            }

            // Slow flings below 150 px/s are swallowed too, so a drag that ends gently does not
            // turn the page.
            if (Math.abs(velocityX) < 150) {
                return true;
            }

            // Pages are laid side by side, with a width that depends on orientation: the
            // horizontal width in landscape and the vertical width otherwise.
            int iPageWid = CMyObjectScore.m_iPageCanvasWidH;
            if (MainActivity.g_bLandScope == false) {
                iPageWid = CMyObjectScore.m_iPageCanvasWidV;
            }

            // The finger moved more than 100 px left, so the next page is shown; the same move to
            // the right (below) shows the previous page.
            if (e1.getRawX() - e2.getRawX() > 100) {
                int[] iPos = new int[2];
                m_ViewScore.getLocationInWindow(iPos);
                // Nothing happens on the last page, but the fling is still consumed.
                if (m_iCurrentPage < MainActivity.m_pObjectScore.m_iCountPage - 1) {
                    MainActivity.g_MainActivity.bind.scaleGestureListener.ResetScale();

                    // Page n sits at translationX = -iPageWid * n; with iPageWid 1080 on page 2
                    // the view slides from -2160 to -3240 in 300 ms.
                    ObjectAnimator mAnimatorTran = ObjectAnimator.ofFloat(m_ViewScore, "translationX", -iPageWid * m_iCurrentPage, -iPageWid * (m_iCurrentPage + 1));
                    m_iCurrentPage++;
                    mAnimatorTran.setDuration(300);
                    mAnimatorTran.start();

                    // Each new page starts at its top.
                    m_ViewScore.setTranslationY(0);

                    android.graphics.Rect rtViewRect;
                    rtViewRect = new Rect();
                    m_ViewScore.getLocalVisibleRect(rtViewRect);

                    // Free-mode bounds are refreshed from the visible rect so that a switch back
                    // to free mode starts from this page.
                    maxTranslationLft = -rtViewRect.left - m_ViewScore.getTranslationX();
                    maxTranslationTop = -rtViewRect.top - m_ViewScore.getTranslationY();
                    maxTranslationRht = maxTranslationLft + (m_fViewWidReal - m_iViewWidParent);
                    maxTranslationBot = maxTranslationTop + (m_fViewHeiReal - m_iViewHeiParent);

                    if (MainActivity.g_bLandScope == false) {
                        m_maxTranslationLftSlide = -rtViewRect.left - m_ViewScore.getTranslationX();
                        m_maxTranslationRhtSlide = m_maxTranslationLftSlide + (m_fViewWidReal - m_iViewWidParent);
                        m_maxTranslationTopSlide = -rtViewRect.top - m_ViewScore.getTranslationY();
                        m_maxTranslationBotSlide = m_maxTranslationTopSlide + (m_fViewHeiReal - m_iViewHeiParent);
                    } else {
                        // In landscape the translation is set straight to the target page so the
                        // bounds read it: Lft = iPageWid * page and Rht = 0. With page 2 and width
                        // 1080, onScroll clamps any offset first to 0 and then up to 2160, holding
                        // the view on this page horizontally.
                        m_ViewScore.setTranslationX(-iPageWid * m_iCurrentPage);

                        m_maxTranslationLftSlide = -m_ViewScore.getTranslationX();
                        m_maxTranslationRhtSlide = m_maxTranslationLftSlide - iPageWid * m_iCurrentPage;
                        m_maxTranslationTopSlide = -rtViewRect.top - m_ViewScore.getTranslationY();
                        m_maxTranslationBotSlide = m_maxTranslationTopSlide + (m_fViewHeiReal - m_iViewHeiParent);
                        distanceYTemp = 0;
                    }
                }

                return true;
            } else if (e2.getRawX() - e1.getRawX() > 100) {
                int[] iPos = new int[2];
                m_ViewScore.getLocationInWindow(iPos);
                // On page 0 the fling is consumed without moving.
                if (m_iCurrentPage > 0) {
                    MainActivity.g_MainActivity.bind.scaleGestureListener.ResetScale();

                    // From page 2 with width 1080, the view slides from -2160 back to -1080.
                    ObjectAnimator mAnimatorTran = ObjectAnimator.ofFloat(m_ViewScore, "translationX", -iPageWid * m_iCurrentPage, -iPageWid * (m_iCurrentPage - 1));
                    m_iCurrentPage--;
                    mAnimatorTran.setDuration(300);
                    mAnimatorTran.start();

                    m_ViewScore.setTranslationY(0);

                    android.graphics.Rect rtViewRect;
                    rtViewRect = new Rect();
                    m_ViewScore.getLocalVisibleRect(rtViewRect);

                    maxTranslationLft = -rtViewRect.left - m_ViewScore.getTranslationX();
                    maxTranslationTop = -rtViewRect.top - m_ViewScore.getTranslationY();
                    maxTranslationRht = maxTranslationLft + (m_fViewWidReal - m_iViewWidParent);
                    maxTranslationBot = maxTranslationTop + (m_fViewHeiReal - m_iViewHeiParent);

                    if (MainActivity.g_bLandScope == false) {
                        m_maxTranslationLftSlide = -rtViewRect.left - m_ViewScore.getTranslationX();
                        m_maxTranslationRhtSlide = m_maxTranslationLftSlide + (m_fViewWidReal - m_iViewWidParent);
                        m_maxTranslationTopSlide = -rtViewRect.top - m_ViewScore.getTranslationY();
                        m_maxTranslationBotSlide = m_maxTranslationTopSlide + (m_fViewHeiReal - m_iViewHeiParent);
                    } else {
                        m_ViewScore.setTranslationX(-iPageWid * m_iCurrentPage);

                        m_maxTranslationLftSlide = -m_ViewScore.getTranslationX();
                        m_maxTranslationRhtSlide = m_maxTranslationLftSlide - iPageWid * m_iCurrentPage;
                        m_maxTranslationTopSlide = -rtViewRect.top - m_ViewScore.getTranslationY();
                        m_maxTranslationBotSlide = m_maxTranslationTopSlide + (m_fViewHeiReal - m_iViewHeiParent);
                        distanceYTemp = 0;
                    }
                }

                return true;
            }
        }

        // Only reached in free mode or when the horizontal travel was 100 px or less; the default
        // handler returns false.
        return super.onFling(e1, e2, velocityX, velocityY);
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (MainActivity.g_iSettingsSlideMode == 0) { // 自由模式
            // GestureDetector distances are the previous position minus the new one, so adding
            // them and negating the sum moves the view with the finger; each axis is clamped to
            // its free-mode range.
            distanceXTemp += distanceX;
            if (distanceXTemp > maxTranslationRht) {
                distanceXTemp = maxTranslationRht;
            }
            if (distanceXTemp < maxTranslationLft) {
                distanceXTemp = maxTranslationLft;
            }
            m_ViewScore.setTranslationX(-distanceXTemp);

            distanceYTemp += distanceY;
            if (distanceYTemp > maxTranslationBot) {
                distanceYTemp = maxTranslationBot;
            }
            if (distanceYTemp < maxTranslationTop) {
                distanceYTemp = maxTranslationTop;
            }
            // Y is animated over 100 ms and also set at once. For example, offset 500 plus
            // distance 40 against a bottom bound of 520 is clamped to 520, giving translationY
            // -520.
            ObjectAnimator mAnimatorTran = ObjectAnimator.ofFloat(m_ViewScore, "translationY", -distanceYTemp);
            mAnimatorTran.setDuration(100);
            mAnimatorTran.start();
            m_ViewScore.setTranslationY(-distanceYTemp);
        } else { // 滑屏模式

            // Slide mode takes the current zoom from the scale listener on every scroll step.
            scale = MainActivity.g_MainActivity.bind.scaleGestureListener.getScale();

            // A drag more than 100 px to the left that began under 150 ms ago is ignored here,
            // leaving the fast swipe to onFling.
            if (e1.getRawX() - e2.getRawX() > 100) {
                long time = e1.getEventTime();
                long time1 = e2.getEventTime();
                long steptime = time1 - time; // 当快速滑动的时候消耗事件越短
                if (steptime < 150) {
                    return true;
                }
            }

            // In landscape the view pans within the slide bounds at any zoom; the horizontal bound
            // set by paging keeps it on the current page.
            if (MainActivity.g_bLandScope == true) {
                distanceXTemp += distanceX;
                if (distanceXTemp > m_maxTranslationRhtSlide) {
                    distanceXTemp = m_maxTranslationRhtSlide;
                }
                if (distanceXTemp < m_maxTranslationLftSlide) {
                    distanceXTemp = m_maxTranslationLftSlide;
                }
                m_ViewScore.setTranslationX(-distanceXTemp);

                distanceYTemp += distanceY;
                if (distanceYTemp > m_maxTranslationBotSlide) {
                    distanceYTemp = m_maxTranslationBotSlide;
                }
                if (distanceYTemp < m_maxTranslationTopSlide) {
                    distanceYTemp = m_maxTranslationTopSlide;
                }
                m_ViewScore.setTranslationY(-distanceYTemp);
            } else {
                // In portrait an unzoomed page cannot be dragged; panning applies only while
                // zoomed.
                if (scale == 1) {
                    return true;
                }

                distanceXTemp += distanceX;
                if (distanceXTemp > m_maxTranslationRhtSlide) {
                    distanceXTemp = m_maxTranslationRhtSlide;
                }
                if (distanceXTemp < m_maxTranslationLftSlide) {
                    distanceXTemp = m_maxTranslationLftSlide;
                }
                m_ViewScore.setTranslationX(-distanceXTemp);

                distanceYTemp += distanceY;
                if (distanceYTemp > m_maxTranslationBotSlide) {
                    distanceYTemp = m_maxTranslationBotSlide;
                }
                if (distanceYTemp < m_maxTranslationTopSlide) {
                    distanceYTemp = m_maxTranslationTopSlide;
                }
                m_ViewScore.setTranslationY(-distanceYTemp);
            }
        }

        // Returns false after a pan.
        return false;
    }


    /**
     * Snaps the zoomed view so the current page leaves no gap at the window edges, then rebuilds
     * the slide bounds for the new size. Both horizontal checks use the position read before
     * either adjustment.
     */
    void onScaleEndSlideMode(float scaleFactor) {
        float TranX = m_ViewScore.getTranslationX();
        float TranY = m_ViewScore.getTranslationY();
        int[] iPos = new int[2];
        m_ViewScore.getLocationInWindow(iPos);
        // The canvas width is taken as one page, the screen width from FunInitScreen.
        m_iViewWidNormalSlide = m_iPageWidNormalSlide;
        m_fViewWidRealSlide = m_iViewWidNormalSlide * scaleFactor;
        m_fViewHeiRealSlide = m_iViewHeiNormalSlide * scaleFactor;

        // If the current page's left edge is at or right of the window's left edge, the view
        // shifts left by the gap. With page 1, page width 1080 and the view at x = -1000, the gap
        // is 80, so TranX drops by 80.
        if (iPos[0] + m_iViewWidNormalSlide * m_iCurrentPage >= 0) {
            TranX -= (iPos[0] + m_iViewWidNormalSlide * m_iCurrentPage);
            m_ViewScore.setTranslationX(TranX);
        }

        // This closes a gap on the right: with page width 1080, scale 1.5 (page 1620 wide), page 0
        // and x = -700, the right edge is at 920, so TranX rises by 160.
        if (iPos[0] < 0) {
            if (m_iViewWidNormalSlide - iPos[0] > m_fViewWidRealSlide * (m_iCurrentPage + 1)) {
                TranX += (m_iViewWidNormalSlide - iPos[0] - m_fViewWidRealSlide * (m_iCurrentPage + 1));
                m_ViewScore.setTranslationX(TranX);
            }
        }

        // A view pushed below the window top is lifted back to it.
        if (iPos[1] > 0) {
            TranY -= iPos[1];
            m_ViewScore.setTranslationY(TranY);
        }
        if (iPos[1] < 0) {
            // The bottom gap is measured against the canvas or, when the window is lower, the window.
            int iViewHeiSlide = Math.min(m_iViewHeiNormalSlide, m_iViewHeiParent);
            if (iViewHeiSlide > iPos[1] + m_fViewHeiRealSlide) {
                TranY += iViewHeiSlide - (iPos[1] + m_fViewHeiRealSlide);
                m_ViewScore.setTranslationY(TranY);
            }
        }

        android.graphics.Rect rtViewRect;
        rtViewRect = new Rect();
        m_ViewScore.getLocalVisibleRect(rtViewRect);

        Log.e("Log", "TranX:" + TranX + " TranY:" + TranY);
        
        // Portrait bounds: the left bound adds the scaled width of the earlier pages. The bottom
        // range is the slide height minus m_fViewHeiReal, which is the free-mode height.
        if (MainActivity.g_bLandScope == false) {
            m_maxTranslationLftSlide = -rtViewRect.left - m_ViewScore.getTranslationX() + m_iCurrentPage * m_fViewWidRealSlide;
            m_maxTranslationRhtSlide = m_maxTranslationLftSlide + (m_fViewWidRealSlide - m_iViewWidParent);
            m_maxTranslationTopSlide = -rtViewRect.top - m_ViewScore.getTranslationY();
            m_maxTranslationBotSlide = m_maxTranslationTopSlide + (m_fViewHeiRealSlide - m_fViewHeiReal);
        } else {
            // Landscape recomputes the scaled sizes from the page sizes and measures the bottom
            // range against the screen height.
            m_fViewWidRealSlide = m_iPageWidNormalSlide * scaleFactor;
            m_fViewHeiRealSlide = m_iPageHeiNormalSlide * scaleFactor;

            m_maxTranslationLftSlide = -rtViewRect.left - m_ViewScore.getTranslationX() + m_iCurrentPage * m_fViewWidRealSlide;
            m_maxTranslationRhtSlide = m_maxTranslationLftSlide + (m_fViewWidRealSlide - m_iViewWidParent);
            m_maxTranslationTopSlide = -rtViewRect.top - m_ViewScore.getTranslationY();
            m_maxTranslationBotSlide = m_maxTranslationTopSlide + (m_fViewHeiRealSlide - m_iViewHeiParent);
        }

        // Saved so auto-scroll scales the cursor rects to match the zoom.
        scale = scaleFactor;
    }

    /**
     * Called when a pinch ends. Slide mode goes to onScaleEndSlideMode; free mode aligns the whole
     * canvas to the window and rebuilds the free bounds.
     */
    void onScaleEnd(float scaleFactor) {

        if (MainActivity.g_iSettingsSlideMode == 1) {
            onScaleEndSlideMode(scaleFactor);
            return;
        }

        float TranX = m_ViewScore.getTranslationX();
        float TranY = m_ViewScore.getTranslationY();
        int[] iPos = new int[2];
        m_ViewScore.getLocationInWindow(iPos);
        // The new real size is the unscaled size times the final factor, not a product of earlier
        // factors.
        m_fViewWidReal = m_iViewWidNormal * scaleFactor;
        m_fViewHeiReal = m_iViewHeiNormal * scaleFactor;

        // A left edge inside the window is moved back to the window's left edge.
        if (iPos[0] > 0) {
            TranX -= iPos[0];
            m_ViewScore.setTranslationX(TranX);
        }

        // Closes a gap to the right of the canvas, measured against m_iViewWidNormal. With normal
        // width 1080, scale 2 (2160 wide) and x = -1500, 1080 + 1500 = 2580 > 2160, so TranX rises
        // by 420.
        if (iPos[0] < 0) {
            if (m_iViewWidNormal - iPos[0] > m_fViewWidReal) {
                TranX += (m_iViewWidNormal - iPos[0] - m_fViewWidReal);
                m_ViewScore.setTranslationX(TranX);
            }
        }

        // A top edge below the window top is lifted to it.
        if (iPos[1] > 0) {
            TranY -= iPos[1];
            m_ViewScore.setTranslationY(TranY);
        }

        if (iPos[1] < 0) {
            // The bottom gap is measured against the parent height here. Slide mode uses the lower
            // of the parent height and the unscaled canvas height.
            if (m_iViewHeiParent > iPos[1] + m_fViewHeiReal) {
                TranY += m_iViewHeiParent - (iPos[1] + m_fViewHeiReal);
                m_ViewScore.setTranslationY(TranY);
            }
        }

        android.graphics.Rect rtViewRect;
        rtViewRect = new Rect();
        m_ViewScore.getLocalVisibleRect(rtViewRect);

        Log.e("Log", "TranX:" + TranX + " TranY:" + TranY);

        // The offset range starts at the current offset and spans the scaled size minus the screen
        // size, so a drag cannot uncover empty space past the canvas.
        maxTranslationLft = -rtViewRect.left - m_ViewScore.getTranslationX();
        maxTranslationTop = -rtViewRect.top - m_ViewScore.getTranslationY();
        maxTranslationRht = maxTranslationLft + (m_fViewWidReal - m_iViewWidParent);
        maxTranslationBot = maxTranslationTop + (m_fViewHeiReal - m_iViewHeiParent);

        scale = scaleFactor;
    }

    /**
     * Outside slide mode, each call lifts the view by 20 px. When the move would pass the bottom
     * bound, the view is pinned there, playback is stopped and the play button state is set.
     */
    public void FunAutoScreen() {
        if (MainActivity.g_iSettingsSlideMode != 1) {
            float translationY = m_ViewScore.getTranslationY() - 20;
            // With bound 520 and translationY -510, the next value is -530; 530 > 520, so the view
            // is set to -520 and playback stops.
            if (Math.abs(translationY) > maxTranslationBot) {
                m_ViewScore.setTranslationY(-maxTranslationBot);
                MainActivity.g_MainActivity.fnPlayStatus(0);
                MainActivity.g_MainActivity.m_btn_play.FunSetStatus(true);
            } else {
                m_ViewScore.setTranslationY(translationY);
            }
        }
    }

    /**
     * Slide mode clears scale, translation, offsets and page outright. Otherwise the visible rect's
     * offsets are added back so the view's top edge returns into view, and the left edge too in
     * follow mode.
     */
    public void FunReset() {
        if (MainActivity.g_iSettingsSlideMode == 1) {
            m_ViewScore.setScaleX(1);
            m_ViewScore.setScaleY(1);
            m_ViewScore.setTranslationX(0);
            m_ViewScore.setTranslationY(0);
            m_iCurrentPage = 0;
            distanceXTemp = 0;
            distanceYTemp = 0;
            return;
        }

        android.graphics.Rect rtViewRect;
        rtViewRect = new Rect();
        m_ViewScore.getLocalVisibleRect(rtViewRect);

        float TranX = m_ViewScore.getTranslationX();
        float TranY = m_ViewScore.getTranslationY();
        if (MainActivity.g_bSettingsFollowMode == true) {
            m_ViewScore.setTranslationX(TranX + rtViewRect.left);
            m_ViewScore.setTranslationY(TranY + rtViewRect.top);
            // The horizontal offset follows the new translation so the next drag continues from
            // here.
            distanceXTemp = -m_ViewScore.getTranslationX();
        } else {
            m_ViewScore.setTranslationY(TranY + rtViewRect.top);
        }

        distanceYTemp = 0;
    }

    /**
     * Records the unscaled canvas size as both normal and real size for both modes, and puts the
     * view back to scale 1 with zero translation and offsets.
     */
    public void FunInitCanvas(int iWidth, int iHeight) {
        m_iViewWidNormal = iWidth;
        m_iViewHeiNormal = iHeight;
        m_fViewWidReal = m_iViewWidNormal;
        m_fViewHeiReal = m_iViewHeiNormal;

        m_iViewWidNormalSlide = iWidth;
        m_iViewHeiNormalSlide = iHeight;
        m_fViewWidRealSlide = iWidth;
        m_fViewHeiRealSlide = iHeight;
        // The slide page height is the full canvas height; the slide page width comes from the
        // screen size in FunInitScreen.
        m_iPageHeiNormalSlide = iHeight;

        m_ViewScore.setScaleX(1);
        m_ViewScore.setScaleY(1);

        scale = 1;

        distanceXTemp = 0;
        m_ViewScore.setTranslationX(0);

        distanceYTemp = 0;
        m_ViewScore.setTranslationY(0);
    }

    /**
     * Records the screen size, uses its width as the slide page width, and seeds both bound sets.
     * The right and bottom bounds use the canvas size stored by FunInitCanvas.
     */
    public void FunInitScreen(int iWidth, int iHeight) {
        m_iViewWidParent = iWidth;
        m_iViewHeiParent = iHeight;

        m_iPageWidNormalSlide = iWidth;

        // The range starts at the view's layout position and spans the size difference; a
        // 1080x1920 screen over a 1080x5000 canvas gives Rht 0 and Bot 3080.
        maxTranslationLft = m_ViewScore.getLeft();
        maxTranslationTop = m_ViewScore.getTop();
        maxTranslationRht = Math.abs(m_iViewWidParent - m_iViewWidNormal);
        maxTranslationBot = Math.abs(m_iViewHeiParent - m_iViewHeiNormal);
        // Both orientations get the same slide bounds; the right bound is one screen width per
        // page before m_iCurrentPage.
        if (MainActivity.g_bLandScope == false) {
            m_maxTranslationLftSlide = m_ViewScore.getLeft() - m_ViewScore.getTranslationX();
            m_maxTranslationRhtSlide = m_iViewWidParent * m_iCurrentPage;
            m_maxTranslationTopSlide = m_ViewScore.getTop();
            m_maxTranslationBotSlide = Math.abs(m_iViewHeiParent - m_fViewHeiRealSlide);
        } else {
            m_maxTranslationLftSlide = m_ViewScore.getLeft() - m_ViewScore.getTranslationX();
            m_maxTranslationRhtSlide = m_iViewWidParent * m_iCurrentPage;
            m_maxTranslationTopSlide = m_ViewScore.getTop();
            m_maxTranslationBotSlide = Math.abs(m_iViewHeiParent - m_fViewHeiRealSlide);
        }
    }

    /**
     * Takes effect on the next auto-scroll call, where it sets the step size.
     */
    public void FunSetSpeed(float fSpeed) {
        m_fSpeed = fSpeed;
    }

    /**
     * Moves the view so the playing position stays on screen. Vertically it looks at the last
     * measure and the destination measure, and horizontally at the cursor rect; slide mode goes to
     * fnAtuoScrollSlide.
     */
    public void FunAutoScroll(CMyObjectScore pObjectScore) {

        if (MainActivity.g_iSettingsSlideMode == 1) {
            fnAtuoScrollSlide(pObjectScore);
            return;
        }

        Rect rtRect = new Rect();
        Rect rtLastMeasure = new Rect();
        Rect rtDestMeasure = new Rect();

        // A return of -1 means there is no cursor to follow, and the view is left as it is.
        if (pObjectScore.FunGetCursor(rtRect, rtLastMeasure, rtDestMeasure) == -1) {
            return;
        }

        // Pixels moved per slow step before zoom, e.g. speed 1.0 gives 40.
        int iSpeed = (int) (m_fSpeed * 40);

        // The cursor rects are in unscaled canvas units and are multiplied by the zoom, truncating
        // to int, before being compared with the visible rect.
        rtRect = new Rect((int) (rtRect.left * scale), (int) (rtRect.top * scale), (int) (rtRect.right * scale), (int) (rtRect.bottom * scale));
        rtLastMeasure = new Rect((int) (rtLastMeasure.left * scale), (int) (rtLastMeasure.top * scale), (int) (rtLastMeasure.right * scale), (int) (rtLastMeasure.bottom * scale));
        rtDestMeasure = new Rect((int) (rtDestMeasure.left * scale), (int) (rtDestMeasure.top * scale), (int) (rtDestMeasure.right * scale), (int) (rtDestMeasure.bottom * scale));

        android.graphics.Rect rtViewRect;
        rtViewRect = new Rect();
        m_ViewScore.getLocalVisibleRect(rtViewRect);

        int[] iPos = new int[2];
        m_ViewScore.getLocationInWindow(iPos);
        float TranY = m_ViewScore.getTranslationY();
        float TranX = m_ViewScore.getTranslationX();

        // Records whether the destination measure is already fully visible; this decides whether
        // the view creeps forward when the last measure is in view.
        boolean bVisible1 = rtViewRect.contains(rtDestMeasure);

        // The last measure is not fully visible, so the view moves according to which edge it lies
        // past.
        if (rtViewRect.contains(rtLastMeasure) == false) {
            // The measure crosses the bottom edge. A bottom of 0 is treated as no measure and
            // nothing moves.
            if (rtLastMeasure.top < rtViewRect.bottom && rtLastMeasure.bottom > rtViewRect.bottom) { // 慢速滚动到新的X,Y
                if (0 == rtLastMeasure.bottom) {
                    return;
                }
                // rtLastMeasure.top + iPos[1] is the measure's top in window coordinates, so
                // subtracting it brings the measure to the window top. With TranY -300, top 1700
                // and iPos[1] -300, TranY becomes -1700, and a bottom bound of 1500 clamps it to
                // -1500.
                TranY -= rtLastMeasure.top + iPos[1];
                if (TranY < -maxTranslationBot) {
                    TranY = -maxTranslationBot;
                }
                m_ViewScore.setTranslationY(TranY);
                distanceYTemp = -m_ViewScore.getTranslationY();
            } else if (rtLastMeasure.top > rtViewRect.bottom) { // 滚动到新的Y
                // Measure fully below: fTmpTran is how much canvas lies below the window. With
                // height 5000, screen 1920 and iPos[1] -2000 it is 1080, so the view moves up
                // 1080; a larger overflow moves it up one screen height.
                float fTmpTran = m_fViewHeiReal - (m_iViewHeiParent - iPos[1]);
                if (fTmpTran < m_iViewHeiParent) {
                    m_ViewScore.setTranslationY(TranY - fTmpTran);
                } else {
                    m_ViewScore.setTranslationY(TranY - m_iViewHeiParent);
                }

                distanceYTemp = -m_ViewScore.getTranslationY();
            } else if (rtLastMeasure.bottom < rtViewRect.top) { // 慢速滚动到新的Y
                // Measure fully above the view: it is brought to the window top with no bottom
                // clamp.
                if (0 == rtLastMeasure.bottom) {
                    return;
                }
                TranY -= rtLastMeasure.top + iPos[1];
                m_ViewScore.setTranslationY(TranY);
                distanceYTemp = -m_ViewScore.getTranslationY();
            } else if (rtLastMeasure.top < rtViewRect.top && rtLastMeasure.bottom > rtViewRect.top) { // 慢速滚动到新的X,Y
                // The measure crosses the top edge; it is aligned to the top and clamped like the
                // bottom case.
                if (0 == rtLastMeasure.bottom) {
                    return;
                }
                TranY -= rtLastMeasure.top + iPos[1];
                if (TranY < -maxTranslationBot) {
                    TranY = -maxTranslationBot;
                }
                m_ViewScore.setTranslationY(TranY);
                distanceYTemp = -m_ViewScore.getTranslationY();
            }
        } else { // 在视野内
            // The last measure is visible but the destination is not, so the view may creep
            // forward by one step.
            if (bVisible1 == false) {
                // No step when the canvas bottom is already above the window bottom, or when a
                // step would push the last measure's top above the visible top.
                if (m_iViewHeiParent - iPos[1] > m_fViewHeiReal || rtLastMeasure.top - scale * iSpeed < rtViewRect.top) { // 不滚动，直接跳到近端的代码要求
                } else { // 缓慢滚动
                    TranY -= iSpeed * scale;
                    m_ViewScore.setTranslationY(TranY);

                    distanceYTemp = -m_ViewScore.getTranslationY();
                }

                // A destination rect with a zero top or bottom counts as absent and skips the
                // jumps.
                if (0 != rtDestMeasure.top && 0 != rtDestMeasure.bottom) {
                    if (rtRect.top > rtViewRect.bottom) { // 新的Y
                        float fTmpTran = m_fViewHeiReal - (m_iViewHeiParent - iPos[1]);
                        if (fTmpTran < m_iViewHeiParent) {
                            m_ViewScore.setTranslationY(TranY - fTmpTran);
                        } else {
                            m_ViewScore.setTranslationY(TranY - m_iViewHeiParent);
                        }
                    }

                    if (rtRect.bottom < rtViewRect.top) { // 新的Y
                        // The cursor is above the view: the last measure is aligned to the top.
                        // Adding the step back cancels the slow step when it was applied above.
                        float fEndTran = TranY - (rtLastMeasure.top + iPos[1]) + iSpeed * scale;
                        m_ViewScore.setTranslationY(fEndTran);
                    }
                }
            }
        }

        // 水平运动
        if (rtViewRect.contains(rtRect) == false) {
            if (rtRect.left > rtViewRect.right) { // 新的X
                // Horizontally, a cursor right of the view jumps one screen width, or less when
                // less canvas remains; TranX is the value read before any vertical move.
                float fTmpTranX = m_fViewWidReal - (m_iViewWidParent - iPos[0]);
                if (fTmpTranX < m_iViewWidParent) {
                    m_ViewScore.setTranslationX(TranX - fTmpTranX);
                } else {
                    m_ViewScore.setTranslationX(TranX - m_iViewWidParent);
                }
            }

            if (rtRect.right < rtViewRect.left) { // 新的X
                // A cursor left of the view brings the canvas's left edge back to the window's
                // left edge.
                m_ViewScore.setTranslationX(TranX + (-iPos[0]));
            }
        }
    }


    /**
     * Slide-mode auto-scroll. In landscape it follows the measures like FunAutoScroll but turns
     * the page when the last measure is above the view. In portrait it turns the page whenever the
     * next note is outside the visible rect.
     */
    public void fnAtuoScrollSlide(CMyObjectScore pObjectScore) {

        // Without a playing note there is nothing to follow.
        if (pObjectScore.m_pObjectNotePlay == null) {
            return;
        }

        android.graphics.Rect rtViewRect = new Rect();
        m_ViewScore.getLocalVisibleRect(rtViewRect);

        int[] iPos = new int[2];
        m_ViewScore.getLocationInWindow(iPos);

        // In landscape, pages can also scroll vertically, so the measure logic applies before any
        // page turn.
        if (MainActivity.g_bLandScope == true) {

            Rect rtRect = new Rect();
            Rect rtLastMeasure = new Rect();
            Rect rtDestMeasure = new Rect();

            if (pObjectScore.FunGetCursor(rtRect, rtLastMeasure, rtDestMeasure) == -1) {
                return;
            }

            int iSpeed = (int) (m_fSpeed * 40);

            rtRect = new Rect((int) (rtRect.left * scale), (int) (rtRect.top * scale), (int) (rtRect.right * scale), (int) (rtRect.bottom * scale));
            rtLastMeasure = new Rect((int) (rtLastMeasure.left * scale), (int) (rtLastMeasure.top * scale), (int) (rtLastMeasure.right * scale), (int) (rtLastMeasure.bottom * scale));
            rtDestMeasure = new Rect((int) (rtDestMeasure.left * scale), (int) (rtDestMeasure.top * scale), (int) (rtDestMeasure.right * scale), (int) (rtDestMeasure.bottom * scale));

            float TranY = m_ViewScore.getTranslationY();
            float TranX = m_ViewScore.getTranslationX();

            boolean bVisible1 = rtViewRect.contains(rtDestMeasure);

            if (rtViewRect.contains(rtLastMeasure) == false) {
                if (rtLastMeasure.top < rtViewRect.bottom && rtLastMeasure.bottom > rtViewRect.bottom) { // 慢速滚动到新的X,Y
                    if (0 == rtLastMeasure.bottom) {
                        return;
                    }
                    TranY -= rtLastMeasure.top + iPos[1];
                    if (TranY < -maxTranslationBot) {
                        TranY = -maxTranslationBot;
                    }
                    m_ViewScore.setTranslationY(TranY);
                    distanceYTemp = -m_ViewScore.getTranslationY();
                } else if (rtLastMeasure.top > rtViewRect.bottom) { // 滚动到新的Y
                    float fTmpTran = m_fViewHeiReal - (m_iViewHeiParent - iPos[1]);
                    if (fTmpTran < m_iViewHeiParent) {
                        m_ViewScore.setTranslationY(TranY - fTmpTran);
                    } else {
                        m_ViewScore.setTranslationY(TranY - m_iViewHeiParent);
                    }

                    distanceYTemp = -m_ViewScore.getTranslationY();
                } else if (rtLastMeasure.bottom < rtViewRect.top) { // 翻页
                    // A last measure above the view means playback has moved past it, so the view
                    // slides to the page that holds the next note; a missing next note ends the
                    // call.
                    CMyObjectNote pNoteLast = pObjectScore.m_pObjectNotePlay;
                    CMyObjectNote pNoteDest = pObjectScore.m_pObjectNotePlay.m_pObjectNoteNext;
                    if (pNoteDest == null || pNoteLast == null) {
                        return;
                    }
                    int iPageWid = CMyObjectScore.m_iPageCanvasWidH;
                    int iPageLastIndex = pNoteLast.m_pObjectContainer.m_pObjectPage.m_iIndex;
                    int iPageDestIndex = pNoteDest.m_pObjectContainer.m_pObjectPage.m_iIndex;
                    // The slide runs from the last note's page to the next note's page; with width
                    // 1080, pages 1 to 2 go from -1080 to -2160, and m_iCurrentPage follows the
                    // next note.
                    ObjectAnimator mAnimatorTran = ObjectAnimator.ofFloat(m_ViewScore, "translationX", -iPageWid * iPageLastIndex, -iPageWid * iPageDestIndex);
                    m_iCurrentPage = iPageDestIndex;
                    mAnimatorTran.setDuration(300);
                    mAnimatorTran.start();

                    // The new page starts at its top, and the slide bounds hold the view on it.
                    m_ViewScore.setTranslationY(0);
                    m_maxTranslationLftSlide = iPageWid * m_iCurrentPage;
                    m_maxTranslationRhtSlide = m_maxTranslationLftSlide;
                    distanceXTemp = m_maxTranslationLftSlide;
                    distanceYTemp = 0;
                } else if (rtLastMeasure.top < rtViewRect.top && rtLastMeasure.bottom > rtViewRect.top) { // 慢速滚动到新的X,Y
                    if (0 == rtLastMeasure.bottom) {
                        return;
                    }
                    TranY -= rtLastMeasure.top + iPos[1];
                    if (TranY < -maxTranslationBot) {
                        TranY = -maxTranslationBot;
                    }
                    m_ViewScore.setTranslationY(TranY);

                    distanceYTemp = -m_ViewScore.getTranslationY();
                }
            } else { // 在视野内
                if (bVisible1 == false) {
                    if (m_iViewHeiParent - iPos[1] > m_fViewHeiReal || rtLastMeasure.top - scale * iSpeed < rtViewRect.top) { // 不滚动，直接跳到近端的代码要求
                    } else { // 缓慢滚动
                        TranY -= iSpeed * scale;
                        m_ViewScore.setTranslationY(TranY);

                        distanceYTemp = -m_ViewScore.getTranslationY();
                    }

                    if (0 != rtDestMeasure.top && 0 != rtDestMeasure.bottom) {
                        if (rtRect.top > rtViewRect.bottom) { // 新的Y
                            float fTmpTran = m_fViewHeiReal - (m_iViewHeiParent - iPos[1]);
                            if (fTmpTran < m_iViewHeiParent) {
                                m_ViewScore.setTranslationY(TranY - fTmpTran);
                            } else {
                                m_ViewScore.setTranslationY(TranY - m_iViewHeiParent);
                            }
                        }

                        if (rtRect.bottom < rtViewRect.top) { // 新的Y
                            float fEndTran = TranY - (rtLastMeasure.top + iPos[1]) + iSpeed * scale;
                            m_ViewScore.setTranslationY(fEndTran);
                        }
                    }
                }
            }
        } else {
            // In portrait no vertical following is done; only whole-page moves happen.
            CMyObjectNote pNoteLast = pObjectScore.m_pObjectNotePlay;
            CMyObjectNote pNoteDest = pObjectScore.m_pObjectNotePlay.m_pObjectNoteNext;
            if (pNoteDest == null || pNoteLast == null) {
                return;
            }
            // Visibility is tested with the next note's portrait rect, m_rtNoteV.
            boolean bVisible = rtViewRect.contains(pNoteDest.m_rtNoteV);
            if (bVisible == false) {
                int iPageWid = CMyObjectScore.m_iPageCanvasWidV;
                int iPageLastIndex = pNoteLast.m_pObjectContainer.m_pObjectPage.m_iIndex;
                int iPageDestIndex = pNoteDest.m_pObjectContainer.m_pObjectPage.m_iIndex;
                // Same page slide as in landscape but with the portrait page width; if both notes
                // are on one page, start and end are equal.
                ObjectAnimator mAnimatorTran = ObjectAnimator.ofFloat(m_ViewScore, "translationX", -iPageWid * iPageLastIndex, -iPageWid * iPageDestIndex);
                m_iCurrentPage = iPageDestIndex;
                mAnimatorTran.setDuration(300);
                mAnimatorTran.start();
            }
        }
    }
}
