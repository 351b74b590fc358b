/*
 * Starts a camera auto-focus when the preview surface is tapped, and reports completion to the
 * activity's shared autoFocusCallback.
 */
package com.altaro.j.color_blindness_camera;

import android.view.View;

class AutoFocusClickListener implements android.view.View.OnClickListener {  
    final M_Activity_Main activity;  
      
    AutoFocusClickListener(M_Activity_Main host)  
    {  
        this.activity = host;  
    }  
    @Override
    public void onClick(View v) {
        // The camera field is null before surfaceCreated opens it and after it is released, so a
        // tap then does nothing.
        if(activity.camera != null) {
            activity.camera.autoFocus(activity.autoFocusCallback);
        }
    }
}
