/*
 * Pauses the shared music service when the phone goes into a call, and may resume it when the call
 * state returns to idle. An outgoing-call broadcast is handled by its action alone. Any other
 * broadcast reads the current state from TelephonyManager rather than from the intent. The static
 * ringing flag and incomingNumber keep the last ringing event beyond a single receiver object.
 */
package com.evvirel.iplaymtg.news.radio.radio_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.lifecycle.MusicServiceConnection;

public class MyPhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = MyPhoneStateReceiver.class.getSimpleName();
    /**
     * Set on a ringing state and cleared on an outgoing call.
     */
    private static boolean ringing = false;
    private static String incomingNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
            ringing = false;
            intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // Any exception from the shared service, including one from an unset service field, is
            // printed and dropped so the broadcast still completes.
            try{
                if(MusicServiceConnection.musicService.isPlaying()){
                    MusicServiceConnection.musicService.pausePlayback();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = tm.getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    try{
                        // Resumes only when the service's playing flag is set and pausedByPhone is
                        // clear; pausePlayback sets pausedByPhone to true.
                        if(MusicServiceConnection.musicService.playing && !MusicServiceConnection.musicService.pausedByPhone)
                            MusicServiceConnection.musicService.resumePlayback();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // Off-hook covers both an answered call and one being dialled, so playback is
                // paused here as well as on ringing.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try{
                        if(MusicServiceConnection.musicService.isPlaying()){
                            MusicServiceConnection.musicService.pausePlayback();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    ringing = true;
                    // Reads the caller number from the broadcast's "incoming_number" extra; it
                    // stays null when that extra is absent.
                    incomingNumber = intent.getStringExtra("incoming_number");
                    try{
                        if(MusicServiceConnection.musicService.isPlaying()){
                            MusicServiceConnection.musicService.pausePlayback();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
