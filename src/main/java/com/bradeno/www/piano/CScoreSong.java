/*
 * Steps through a preallocated buffer of song events during playback. `song_update` adds elapsed
 * time to `song_timer` and handles every event that is now due. It sends MIDI according to the
 * channel filter, moves the score cursor, stops at the terminator event and loops between the A-B
 * bounds. `song_position_play` and `m_iSongIndex` must stay in step, with the position equal to
 * `song_buffer_event[m_iSongIndex]`. The start, stop and seek methods all set both together.
 */
package com.bradeno.www.piano;

import android.graphics.Rect;

class CScoreSong {
    CMyObjectScore m_pScore = null;
    boolean  m_bFlagPlay;
    boolean  m_bFlagPause;
    int iPartAIndex = 0;
    int iPartBIndex = 0;
    int m_iSongIndex = 0;
    public song_event_t       song_position_play;
    /**
     * Must be set before `song_play_start` does anything.
     */
    public song_event_t       song_position_end;

    /**
     * Allocates all 100000 events up front. Indexes beyond that throw.
     */
    CScoreSong(){//10W个
        song_buffer_event = new song_event_t[100000];
        for( int nIndex = 0; nIndex < 100000; nIndex++ ){
            song_buffer_event[nIndex] = new song_event_t();
        }
    }

    public void song_update(double dt, float  fSpeed,MainActivity activity){
        if (song_is_playing()) {
            // The step is scaled by speed, so dt 10 at speed 1.5 adds 15 to the timer.
            song_timer += dt*fSpeed;
            // Loops until it reaches an event not yet due, so one late tick catches up on every
            // overdue event.
            while( song_position_play!=null && song_position_end!=null ){
                // An event with `nFlag` 10 ends the song: playback resets and the activity's play
                // type becomes stop.
                if( song_position_play.nFlag==10 ) {
                    //通知停止
                    song_play_stop();
                    activity.m_ePlayType = CMyObject.PlayType.Play_Type_Stop;
                    break;
                }
                //是否播放
                if( song_position_play.time <= song_timer ) {
                    if( song_position_play.pObject!=null ) {
                        // Events with `eventByte2` of 0 and rests are never sent. Channel -100
                        // sends nothing, 0 sends everything, 1 sends only objects whose
                        // `m_bFlagIsHand` is false, and -1 sends only those where it is true.
                        if( song_position_play.eventByte2 !=0 && !song_position_play.pObject.m_pObjectContainer.m_bFlagIsRest ) {
                            if( MainActivity.g_iChannel != -100 ) {
                                if (MainActivity.g_iChannel == 0) {//单播
                                    activity.FunSendMidi(song_position_play.eventByte1, song_position_play.eventByte2, song_position_play.eventByte3, song_position_play.eventByte4, song_timer,song_position_play.time);
                                }else if( MainActivity.g_iChannel == 1 ) {
                                    if( song_position_play.pObject != null && !song_position_play.pObject.m_bFlagIsHand )
                                        activity.FunSendMidi(song_position_play.eventByte1, song_position_play.eventByte2, song_position_play.eventByte3, song_position_play.eventByte4, song_timer,song_position_play.time);
                                }else if( MainActivity.g_iChannel == -1 ){
                                    if( song_position_play.pObject != null && song_position_play.pObject.m_bFlagIsHand )
                                        activity.FunSendMidi(song_position_play.eventByte1, song_position_play.eventByte2, song_position_play.eventByte3, song_position_play.eventByte4, song_timer,song_position_play.time);
                                }
                            }
                        }
                        // Events whose first byte is -128 do not move the cursor.
                        if (song_position_play.eventByte1 != -128) {
                            //判断当前是否有效果
                            if( song_position_play.m_bFlag ) {
                                // A whole-note rest does not move the cursor.
                                if( song_position_play.pObject.m_pObjectContainer.m_bFlagIsRest &&
                                        song_position_play.pObject.m_pObjectContainer.m_ntNoteType == CMyObject.NoteType.Note_Whole ) {
                                }else{
                                    //获取下一个物体
                                    song_event_t pEventNext = song_buffer_event[m_iSongIndex + 1];
                                    int indexAdd = 1;
                                    while (pEventNext.nFlag != 10 && ( pEventNext.eventByte1 == -128 ||
                                            ( pEventNext.pObject.m_pObjectContainer.m_bFlagIsRest && pEventNext.pObject.m_pObjectContainer.m_ntNoteType == CMyObject.NoteType.Note_Whole ) ) ) {
                                        pEventNext = song_buffer_event[m_iSongIndex + (++indexAdd)];
                                    }
                                    if (pEventNext.nFlag != 10) {
                                        song_position_play.pObject.m_pObjectNoteNext = pEventNext.pObject;
                                        //下一个在右侧或在下一行时设置光标
                                        Rect rect0 = null;
                                        Rect rect1 = null;
                                        if( MainActivity.g_bLandScope ){
                                            rect0 = song_position_play.pObject.m_rtNoteH;
                                            rect1 = pEventNext.pObject.m_rtNoteH;
                                        }else{
                                            rect0 = song_position_play.pObject.m_rtNoteV;
                                            rect1 = pEventNext.pObject.m_rtNoteV;
                                        }
                                        // The cursor moves only when the next note lies further
                                        // right or lower. A next note at the same left and top, as
                                        // in a chord, leaves it in place.
                                        if (rect0.left < rect1.left || rect1.top > rect0.top) {
                                            activity.FunSetCursor(song_position_play.pObject, song_position_play.time, 0.0);
                                        }
                                    } else {
                                        // With no later note, the next link is cleared and the
                                        // cursor stays on this note.
                                        song_position_play.pObject.m_pObjectNoteNext = null;
                                        activity.FunSetCursor(song_position_play.pObject, song_position_play.time, 0.0);
                                    }
                                }
                            }
                        }
                    }
                    if( song_position_play!=null ) {
                        if( activity.g_bFlagPart ) {//A-B开启
                            if( activity.m_pObjectPartA != null && activity.m_pObjectPartB!= null) {
                                // At B's index, `FunSetABStart` is called and this thread sleeps
                                // for one second. The loop then ends without advancing, so the B
                                // event is not passed.
                                if (m_iSongIndex == iPartBIndex) {
                                    MainActivity.g_MainActivity.FunSetABStart();
                                    try { Thread.sleep(1000);
                                    }catch (Exception ee){
                                    }
                                    break;
                                }else {
                                    m_iSongIndex++;
                                    song_position_play = song_buffer_event[m_iSongIndex];
                                }
                            }else {//A-B已关闭
                                m_iSongIndex++;
                                song_position_play = song_buffer_event[m_iSongIndex];
                            }
                        }else {//A-B未开启
                            m_iSongIndex++;
                            song_position_play = song_buffer_event[m_iSongIndex];
                        }
                    }
                }else{
                    break;
                }
            }//end while
        }//end if
    }
    public int song_get_time() {
        // Truncates the fractional timer.
        return (int)song_timer;
    }
    void song_set_time() {
        song_timer = 0;
    }
    void song_play_init(boolean bIsSetTempo) {
        // Rewinds to the first event and resets the timer to zero.
        song_position_play =song_buffer_event[0] ;
        m_iSongIndex = 0;
        song_set_time();
    }
    void song_play_start() {
        // Without an end event, start does nothing and leaves the play flag false.
        if (song_position_end == null)
            return;
        if( song_position_play != null ){
            //A-B 时定位
            if( !m_bFlagPause && MainActivity.g_MainActivity.g_bFlagPart ) {
                if( MainActivity.g_MainActivity.m_pObjectPartA != null && MainActivity.g_MainActivity.m_pObjectPartB != null ) {
                    iPartAIndex = -1;
                    iPartBIndex = -1;
                    m_iSongIndex = 0;
                    song_event_t nextSong = null;
                    // Scans from index 0. The first event in A's measure sets the start position
                    // and timer. B is the last event before the measure index passes B's, or
                    // before the end event. The index then rewinds to A.
                    do {
                        if (song_buffer_event[m_iSongIndex].pObjectMeasure.m_iIndex == MainActivity.g_MainActivity.m_pObjectPartA.m_iIndex) {
                            if (iPartAIndex == -1) {
                                song_position_play = song_buffer_event[m_iSongIndex];
                                iPartAIndex = m_iSongIndex;
                                song_timer = song_position_play.time;
                            }
                        }
                        m_iSongIndex++;
                        nextSong = song_buffer_event[m_iSongIndex];
                        if( nextSong == song_position_end ) {
                            iPartBIndex = m_iSongIndex - 1;
                            //重新定位开始
                            m_iSongIndex = iPartAIndex;
                            break;
                        }
                        // For example, with A at measure 3 and B at measure 5, the scan stops at
                        // the first event in measure 6, and `iPartBIndex` is the index just before
                        // it.
                        if (nextSong.pObjectMeasure.m_iIndex > MainActivity.g_MainActivity.m_pObjectPartB.m_iIndex ) {
                            iPartBIndex = m_iSongIndex - 1;
                            //重新定位开始
                            m_iSongIndex = iPartAIndex;
                            break;
                        }
                    } while (true);
                }
            }
            // Clearing pause here makes the next start count as fresh.
            m_bFlagPause = false;
        }
        m_bFlagPlay = true;
    }
    void song_play_pause(boolean pause) {
        // Keeps the position and timer, so a later start resumes from the same spot.
        m_bFlagPlay = false;
        m_bFlagPause = true;
    }

    void song_play_stop() {
        m_bFlagPlay = false;
        m_bFlagPause = false;
        song_set_time();
        song_position_play = song_buffer_event[0];
        m_iSongIndex = 0;
        // Besides resetting position and timer, stop destroys the activity's timer and clears the
        // cursor.
        MainActivity.g_MainActivity.fnDestroyTimer();
        MainActivity.g_MainActivity.FunSetCursor(null, 0.0, 0.0);
    }

    void song_play_pos(song_event_t pos) {
        this.song_position_play = pos;
        this.song_timer = song_position_play.time;
        // An event's `m_iIndex` must equal its buffer slot, or the index and the position would
        // point to different events.
        this.m_iSongIndex = song_position_play.m_iIndex;
    }

    boolean song_is_playing(){
        return m_bFlagPlay;
    }

    boolean song_is_pause(){
        return m_bFlagPause;
    }

    /**
     * Uses the same units as each event's `time`, which due events are compared against.
     */
    double         song_timer;
    song_event_t[] song_buffer_event ;
}
