/*
 * Handles uncaught exceptions on a crash path: it shows a short toast, waits, schedules
 * MainActivity to launch about one second later through AlarmManager, and then closes the app's
 * activities through finishActivity.
 */
package com.Qualatix.weartogether.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.Qualatix.weartogether.MainActivity;
import com.Qualatix.weartogether.MyApplication;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {   
    public static final String TAG = "CatchExcep";
    MyApplication application;
   
    /**
     * The default handler at the moment this object was built. It is used only when
     * handleException returns false.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public UnCeHandler(MyApplication application) {   
    		this.application=application;
    		 mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();   
    	}  

    public void uncaughtException(Thread thread, Throwable ex) {       
        // handleException returns false only for a null Throwable, and then the saved default
        // handler runs. If there is no saved handler, the restart path below is taken anyway.
        if (!handleException(ex) && mDefaultHandler != null) {   
               mDefaultHandler.uncaughtException(thread, ex);   
         } else {   
             try {   
                  // The two-second pause gives the toast thread time to show its message before
                  // the activities close.
                  Thread.sleep(2000);   
              } catch (InterruptedException e) {   
                  Log.e(TAG, "error : ", e);   
              }
         // schedule a restart of the main screen, then close all activities
         Intent intent = new Intent(application.getApplicationContext(),
        		 MainActivity.class);   
         // NEW_TASK is needed because the launch comes from the application context, not from an
         // activity.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           PendingIntent restartIntent = PendingIntent.getActivity(application
                          .getApplicationContext(), 0,intent,PendingIntent.FLAG_IMMUTABLE);
   
                       AlarmManager mgr = (AlarmManager) application   
                              .getSystemService(Context.ALARM_SERVICE);   
             // RTC uses wall-clock time and does not wake the device, so the launch fires about
             // one second after the alarm is set, or later once the device is awake.
             mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,   
                      restartIntent);   
   
              application.finishActivity();    
         }   
    }   
   
    private boolean handleException(Throwable ex) {   
           if (ex == null) {   
                    return false;   
            }

           // show the toast on a thread with its own looper
           new Thread() {   
                 public void run() {   
                        // Looper.prepare lets the toast be created on this new thread, and
                        // Looper.loop then keeps that thread running so the toast can be shown.
                        Looper.prepare();
						MyToast.makeText(application.getApplicationContext(),
								"\u7a0b\u5e8f\u5f02\u5e38,\u5373\u5c06\u9000\u51fa", Toast.LENGTH_SHORT).show();
                        Looper.loop();   
                 }   
          }.start();   

           return true;   
     }   
}
