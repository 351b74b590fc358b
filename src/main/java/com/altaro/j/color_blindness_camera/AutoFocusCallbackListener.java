/*
 * Callback that the main activity passes to Camera.autoFocus; it keeps a reference to the
 * activity, and its handler takes no action when focusing finishes.
 */
package com.altaro.j.color_blindness_camera;

import android.hardware.Camera;

class AutoFocusCallbackListener implements android.hardware.Camera.AutoFocusCallback  {  
    final M_Activity_Main activity;  
      
    AutoFocusCallbackListener(M_Activity_Main host)  {  
        this.activity = host;  
    }  
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        
    }
}
