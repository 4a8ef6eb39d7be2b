/*
 * Runs an endless polling loop: it sleeps 500 ms while no song exists or it is not playing.
 * Otherwise it sleeps 10 ms and advances the song by 10 scaled by `g_fSpeed`.
 */
package com.bradeno.www.piano;

public class CMyThread extends Thread {
    public CMyObjectScore m_pObjectScore = null;
    MainActivity activity ;
    CMyThread(){
    }

    @Override
    public void run() {
        while (true) {
            try {
                if( m_pObjectScore == null || m_pObjectScore.m_pScoreSong == null ){
                    sleep(500);
                    continue;
                }
                if (m_pObjectScore.m_pScoreSong.song_is_playing() ){
                    sleep(10);
                    // The 10.0 step is fixed; the time actually slept is not measured.
                    m_pObjectScore.m_pScoreSong.song_update(10.0,MainActivity.g_fSpeed,activity);
                }else {
                    sleep(500);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
