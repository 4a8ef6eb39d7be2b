/*
 * Mutable record with package-private fields and no methods; every field starts at zero or null
 * except m_bFlag, which starts true.
 */
package com.bradeno.www.piano;

/**
 * One playback event: CMyObjectScore fills the list, CScoreSong walks it. eventByte1 is the
 * status (0x90 on, 0x80 off), 2 the note, 3 the velocity, 4 the hand (0 right, 1 left).
 */
class song_event_t {
    float time = 0;
    byte eventByte1 = 0;
    byte eventByte2 = 0;
    byte eventByte3 = 0;
    byte eventByte4 = 0;
    CMyObjectNote pObject = null;	//音符
    CMyObjectMeasure pObjectMeasure = null;	//所在小节
    int m_iIndex = 0;	//在缓冲区中的序号
    int nFlag = 0;	//1 小节首, 2 事件, 10 结束
    boolean m_bFlag = true;	//装饰音为false
}
